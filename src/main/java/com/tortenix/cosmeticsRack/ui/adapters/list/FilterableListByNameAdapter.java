/*
 * Named-list adapter for items: the row title and the filter use the item name, the summary line
 * shows the brand name, and the row id is the item id.
 */
package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.content.Context;

import com.tortenix.cosmeticsRack.core.serializables.Item;

import java.util.List;

/**
 * Adapter over items showing name and brand, filtered on the item name.
 */
public class FilterableListByNameAdapter extends FilterableNamedListAdapter<Item> {

    public FilterableListByNameAdapter(Context context, List<Item> items) {
        super(context, items);
    }

    @Override
    String title(Item item) {
        return item.getItemName();
    }

    @Override
    String summary(Item item) {
        return item.getBrandName();
    }

    @Override
    Integer id(Item item) {
        return item.getItemId();
    }
}
