package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;


import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.UrlManager;
import com.tortenix.cosmeticsRack.core.serializables.Color;
import com.tortenix.cosmeticsRack.util.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over colors showing name and count. It filters by a case-insensitive substring match on
 * the name.
 */
public class FilterableListByColorAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Color> colors, filteredColors;
    private String locationIdentifier = "";

    public FilterableListByColorAdapter(Context context, List<Color> colors, Integer locationId) {
        this.context = context;
        this.colors = colors;
        this.filteredColors = colors;
        // Without a location id the suffix stays empty, so a count of 3 shows as "3 ".
        if (locationId != null){
            locationIdentifier = new UrlManager().getLocationIdentifier(locationId);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Color color = getFilteredColor(position);

        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag, so views are bound only on fresh
        // inflation.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_text, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.title.setText(color.getColorName());
        holder.summary.setText(color.getColorCount().toString() + " " + locationIdentifier);

        return convertView;
    }

    static class ViewHolder {
        TextView title;

        TextView summary;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.list_item_title);
            summary = (TextView) view.findViewById(R.id.list_item_summary);
        }
    }

    @Override
    public int getCount() {
        return filteredColors.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilteredColor(position);
    }

    private Color getFilteredColor(int position) {
        return filteredColors.get(position);
    }

    @Override
    public long getItemId(int position) {
        Color color = filteredColors.get(position);
        // The id is narrowed to int before being widened to long.
        return color.getColorId().intValue();
    }

    @Override
    public Filter getFilter() {
        return new ColorFilter();
    }

    private class ColorFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on a worker thread. An empty constraint matches every color.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // The scan always covers the full list, so a shorter query widens the results again.
            final List<Color> list = colors;

            int count = list.size();
            final ArrayList<Color> nlist = new ArrayList<Color>(count);

            Color filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.getColorName().toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            Ln.d("Found " + nlist.size() + " results");

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread. Swapping the list before notifyDataSetChanged keeps the
            // count and rows consistent.
            filteredColors = (List<Color>) results.values;

            Ln.d("Publishing " + filteredColors.size() + " results");

            notifyDataSetChanged();
        }
    }
}
