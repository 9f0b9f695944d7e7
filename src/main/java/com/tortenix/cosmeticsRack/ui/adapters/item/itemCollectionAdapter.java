/*
 * Spinner adapter over collections. The closed view and the drop-down rows both use the platform's
 * drop-down item layout with the collection name as their text, and row ids come from the data
 * rather than from the position.
 */
package com.tortenix.cosmeticsRack.ui.adapters.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortenix.cosmeticsRack.core.serializables.Collection;

import java.util.List;

/**
 * Spinner adapter over a brand's collections, showing the collection name; the row id is the
 * collection id.
 */
public class itemCollectionAdapter extends ArrayAdapter<Collection> {
    /**
     * The same list the ArrayAdapter holds, so add or remove calls on the adapter are also seen
     * here.
     */
    public List<Collection> collections;

    public itemCollectionAdapter(Context context, List<Collection> collections) {
        super(context, android.R.layout.simple_spinner_dropdown_item, collections);
        this.collections = collections;
    }

    @Override
    public long getItemId(int position) {
        // Spinner.getSelectedItemId therefore returns the collection id, not the position.
        return collections.get(position).getCollectionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates or reuses the TextView and fills it with the item's toString(); the
        // collection name then replaces that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(collections.get(position).getCollectionName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Routing drop-down rows through getView keeps the open list identical to the closed view.
        return getView(position, convertView, parent);
    }
}
