/*
 * Spinner adapter over colours. Each row is the platform drop-down TextView showing the colour
 * name, for both the closed view and the drop-down list, and the row id is the colour id.
 */
package com.tortenix.cosmeticsRack.ui.adapters.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortenix.cosmeticsRack.core.serializables.Color;

import java.util.List;

/**
 * Spinner adapter over colours, showing the colour name; the row id is the colour id.
 */
public class itemColorAdapter extends ArrayAdapter<Color> {
    /**
     * The same list instance that the ArrayAdapter holds, so changes made through the adapter show
     * up here.
     */
    public List<Color> colors;

    public itemColorAdapter(Context context, List<Color> colors) {
        super(context, android.R.layout.simple_spinner_dropdown_item, colors);
        this.colors = colors;
    }

    @Override
    public long getItemId(int position) {
        // getSelectedItemId on the spinner yields this colour id.
        return colors.get(position).getColorId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The toString() text that super sets is replaced by the colour name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(colors.get(position).getColorName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse getView, so they look the same as the closed view.
        return getView(position, convertView, parent);
    }
}
