/*
 * Reuses the fetch, display and filter flow of the worn-count grid and swaps only its two hooks:
 * the list request and the adapter.
 */
package com.tortenix.cosmeticsRack.ui.fragments.grid;

import android.widget.BaseAdapter;

import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.adapters.grid.FilterableGridByNameWithWornDateAdapter;

import java.util.List;

/**
 * The rack as a grid ordered by the date each item was last worn.
 */
public class FilterableGridByNameWithWornDateFragment extends FilterableGridByNameWithWornCountFragment {

    @Override
    protected List<Item> getListItemsFromApi() {
        // Still a blocking call on the worker thread, now to the worn-date rack list.
        return APIService.getTokenService(getActivity(), apiKey).getRackListByWornDate();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built over the same items field that the parent's task fills.
        return new FilterableGridByNameWithWornDateAdapter(getActivity(), items);
    }
}
