/*
 * Supplies rows for a searchable history list, with each entry's action as title and its timestamp
 * as a full date and time. wornLogItems and filteredWornLogItems begin as one list, and all
 * lookups read the filtered one. WornLogItemFilter replaces the filtered list with the entries
 * whose action contains the search text. Row ids are positions, and a location label is computed
 * in the constructor when a location id is given.
 */
package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.UrlManager;
import com.tortenix.cosmeticsRack.core.serializables.HistoryItem;
import com.tortenix.cosmeticsRack.util.Ln;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterableListHistoryAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<HistoryItem> wornLogItems, filteredWornLogItems;
    private String locationIdentifier = "";

    public FilterableListHistoryAdapter(Context context, List<HistoryItem> wornLogItems, Integer locationId) {
        this.context = context;
        this.wornLogItems = wornLogItems;
        this.filteredWornLogItems = wornLogItems;
        if (locationId != null){
            locationIdentifier = new UrlManager().getLocationIdentifier(locationId);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        HistoryItem wornLogItem = getFilteredWornLogItem(position);

        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag; a new one is inflated, bound and
        // tagged once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_text, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        String d = null;
        try {
            // Seconds become milliseconds in long arithmetic, so 1500000000 becomes 1500000000000.
            // Locale.US keeps day names, month names and AM/PM in English whatever the device
            // language. Any failure, such as a null timestamp, leaves d null.
            long time = wornLogItem.getTimestamp().intValue() * 1000L;
            DateFormat dfYMD2 = new SimpleDateFormat("EEE, MMM d, yyyy (h:mm a)", Locale.US);
            Ln.d(dfYMD2.format(time));
            d = dfYMD2.format(time);
        } catch (Exception e) {
        }

        holder.title.setText(wornLogItem.getAction());
        // A null d shows as empty text in the TextView.
        holder.summary.setText(d);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.list_item_title)
        TextView title;

        @BindView(R.id.list_item_summary)
        TextView summary;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return filteredWornLogItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilteredWornLogItem(position);
    }


    private HistoryItem getFilteredWornLogItem(int position) {
        return filteredWornLogItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so an entry's id can change when a filter is
        // applied.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new WornLogItemFilter();
    }

    private class WornLogItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match on the action over the full list. An empty search
            // keeps every entry, and shortening the text restores hidden rows.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<HistoryItem> list = wornLogItems;

            int count = list.size();
            final ArrayList<HistoryItem> nlist = new ArrayList<HistoryItem>(count);

            HistoryItem wornLogItem;

            for (int i = 0; i < count; i++) {
                wornLogItem = list.get(i);
                if (wornLogItem.getAction().toLowerCase().contains(filterString)) {
                    nlist.add(wornLogItem);
                }
            }

            Ln.d("Found " + nlist.size() + " results");

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the filtered list is swapped before notifyDataSetChanged so
            // that the redrawn rows read the new entries.
            filteredWornLogItems = (List<HistoryItem>) results.values;

            Ln.d("Publishing " + filteredWornLogItems.size() + " results");

            notifyDataSetChanged();
        }
    }
}
