package com.tortenix.cosmeticsRack.ui.fragments;

import android.widget.AbsListView;
import android.widget.ListView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.serializables.Item;

/**
 * The list form of FilterableBaseFragment; item pages (comments, history) also carry their item.
 */
public abstract class FilterableBaseListFragment<E> extends FilterableBaseFragment<E> {

    public ListView listView;
    protected Item item;

    @Override
    int layout() {
        return R.layout.fragment_filterable_list;
    }

    @Override
    AbsListView rows() {
        return listView;
    }

    @Override
    void onRowClick(int position) {
        onListItemClick(listView, position);
    }

    /**
     * A tapped row; rows that open nothing keep this default.
     */
    public void onListItemClick(ListView l, int position) {
    }

    /**
     * Opens the gallery of the item whose lists are shown; item pages override it.
     */
    protected void openGallery() {
    }

    /**
     * Opens the edit page of the item whose lists are shown; item pages override it.
     */
    protected void editItem() {
    }
}
