/*
 * Base adapter whose subclasses supply only an entry's title, summary and id. It keeps the full
 * list and the list currently shown. getCount, getItem, getItemId and getView all read the shown
 * list, while the filter always searches the full list and then swaps its result in as the shown
 * list.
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

import com.tortenix.cosmeticsRack.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over named entries showing a title and a summary per row. It filters by a
 * case-insensitive substring match on the title.
 */
public abstract class FilterableNamedListAdapter<T> extends BaseAdapter implements Filterable {
    private Context context;
    private List<T> entries, filteredEntries;

    FilterableNamedListAdapter(Context context, List<T> entries) {
        this.context = context;
        this.entries = entries;
        // Both fields start as the same list, so every entry is shown until a filter is applied.
        this.filteredEntries = entries;
    }

    abstract String title(T entry);

    abstract String summary(T entry);

    abstract Integer id(T entry);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_text, parent, false);
        }
        T entry = filteredEntries.get(position);
        ((TextView) convertView.findViewById(R.id.list_item_title)).setText(title(entry));
        ((TextView) convertView.findViewById(R.id.list_item_summary)).setText(summary(entry));
        return convertView;
    }

    @Override
    public int getCount() {
        return filteredEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The subclass's Integer id is unboxed into the long row id.
        return id(filteredEntries.get(position));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased, so "LIP" matches "Lip Gloss" and "red lipstick"; an
                // empty constraint matches every entry.
                String filterString = constraint.toString().toLowerCase();
                ArrayList<T> found = new ArrayList<>();
                // Filter runs this on a worker thread and reads only the full list, so the shown
                // list stays untouched until publishResults.
                for (T entry : entries) {
                    if (title(entry).toLowerCase().contains(filterString)) {
                        found.add(entry);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaced on the UI thread; the notify call then makes the view redraw with the
                // new count.
                filteredEntries = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
