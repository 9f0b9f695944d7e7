/*
 * Feeds a grid of color tiles that a name search can narrow, each tile tinted with its own color.
 * The full color list sits beside a filtered list that every position-based method reads.
 * ColorFilter builds a case-insensitive name-match list on a worker thread, and publishResults
 * swaps it in on the UI thread and redraws. getView fills a reused or new tile with the name, the
 * count plus a location label, and a background parsed from the color's hex string.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.UrlManager;
import com.tortenix.cosmeticsRack.core.serializables.Color;
import com.tortenix.cosmeticsRack.util.Ln;

import java.util.ArrayList;
import java.util.List;

public class FilterableGridByColorAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<Color> colors;
    /**
     * Shares the passed-in list object until the first published filter result replaces it.
     */
    private List<Color> filteredColors;
    /**
     * Left empty when no location id is given; otherwise UrlManager supplies the label placed
     * after each count.
     */
    private String locationIdentifier = "";

    public FilterableGridByColorAdapter(Context c, List<Color> colors, Integer locationId) {
        this.context = c;
        this.colors = colors;
        this.filteredColors = colors;

        if (locationId != null) {
            UrlManager urlManager = new UrlManager();
            this.locationIdentifier = urlManager.getLocationIdentifier(locationId);
        }
    }

    private Color getFilteredColor(int position) {
        return (Color) filteredColors.get(position);
    }

    @Override
    public int getCount() {
        return filteredColors.size();
    }

    @Override
    public Object getItem(int i) {
        return getFilteredColor(i);
    }

    @Override
    public long getItemId(int i) {
        Color color = filteredColors.get(i);
        // Position indexes the filtered list, so the id belongs to the tile shown there, not to
        // the same index in the full list.
        return color.getColorId().intValue();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Color color = getFilteredColor(i);

        if (view != null) {
            // Reused tiles keep their holder in the tag, so the bound views are found only when a
            // tile is first inflated.
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.stub_grid_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.title.setText(color.getColorName());

        holder.subtitle.setText(color.getColorCount().toString() + " " + locationIdentifier);

        // A recycled tile starts again from the default background. Only a present hex value is
        // parsed. parseColor takes forms such as "#FF0000" and throws IllegalArgumentException
        // otherwise.
        holder.background.setBackgroundResource(0);
        if (color.getColorHex() != null && !color.getColorHex().isEmpty()) {
            try {
                holder.background.setBackgroundColor(android.graphics.Color.parseColor(color.getColorHex()));
            } catch (Exception e) {
                // an unparsable hex value leaves the default background
            }
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.stub_grid_item_title)
        TextView title;
        @BindView(R.id.stub_grid_item_subtitle)
        TextView subtitle;
        @BindView(R.id.stub_grid_item_container)
        RelativeLayout background;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Filter getFilter() {
        return new ColorFilter();
    }

    private class ColorFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both the query and each name are lowercased, so "red" keeps "Ruby Red" and drops
            // "Nude"; an empty query keeps every color.
            String charString = constraint.toString().toLowerCase();
            FilterResults filteredResult = new FilterResults();
            // Always filters the full list, never the previous result, so deleting characters
            // brings colors back.
            final List<Color> list = colors;

            int count = list.size();
            final ArrayList<Color> nlist = new ArrayList<>(count);

            Color color;
            for (int i = 0; i < count; i++) {
                color = list.get(i);
                if (color.getColorName().toLowerCase().contains(charString)) {
                    nlist.add(color);
                }
            }

            Ln.d("Found " + nlist.size() + " results");
            filteredResult.values = nlist;
            filteredResult.count = nlist.size();

            return filteredResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The worker-thread result becomes the list behind getCount and getView, and
            // notifyDataSetChanged makes the grid redraw from it.
            filteredColors = (ArrayList<Color>) results.values;
            Ln.d("Publishing " + filteredColors.size() + " results");
            notifyDataSetChanged();
        }

    }
}
