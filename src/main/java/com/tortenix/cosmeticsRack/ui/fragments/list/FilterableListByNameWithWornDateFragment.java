package com.tortenix.cosmeticsRack.ui.fragments.list;

import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Item;

import java.util.List;

/**
 * The rack ordered by the date each item was last worn.
 */
public class FilterableListByNameWithWornDateFragment extends FilterableListByNameWithWornCountFragment {

    @Override
    protected List<Item> getListItemsFromApi() {
        return APIService.getTokenService(getActivity(), apiKey).getRackListByWornDate();
    }
}
