/*
 * Spinner adapter over types with colour-style rows: the platform drop-down TextView with the type
 * name, and the type id as row id. The extra name lookup lets a caller select the spinner entry
 * matching a known type name.
 */
package com.tortenix.cosmeticsRack.ui.adapters.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortenix.cosmeticsRack.core.serializables.Type;

import java.util.List;

/**
 * Spinner adapter over types, showing the type name; the row id is the type id.
 */
public class itemTypeAdapter extends ArrayAdapter<Type> {
    /**
     * The same list instance that the ArrayAdapter holds, so the name search also sees items added
     * through the adapter.
     */
    public List<Type> types;

    public itemTypeAdapter(Context context, List<Type> types) {
        super(context, android.R.layout.simple_spinner_dropdown_item, types);
        this.types = types;
    }

    @Override
    public long getItemId(int position) {
        // getSelectedItemId on the spinner yields this type id.
        return types.get(position).getTypeId();
    }

    /**
     * Position of the type with this name, or -1.
     */
    public Integer getPosition(String typeName) {
        // Case-sensitive linear scan where the first match wins: for types [Lipstick, Gloss],
        // "Gloss" gives 1 and "gloss" gives -1. This overloads ArrayAdapter.getPosition(T) rather
        // than overriding it.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getTypeName().equals(typeName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type name replaces the toString() text that super sets.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(types.get(position).getTypeName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse getView, so they match the closed view.
        return getView(position, convertView, parent);
    }
}
