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
import com.tortenix.cosmeticsRack.core.serializables.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over items showing name and brand. It filters by a case-insensitive substring match on
 * the item name.
 */
public class FilterableListByNameAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Item> items, filteredItems;

    public FilterableListByNameAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_text, parent, false);
        }
        Item item = filteredItems.get(position);
        ((TextView) convertView.findViewById(R.id.list_item_title)).setText(item.getItemName());
        ((TextView) convertView.findViewById(R.id.list_item_summary)).setText(item.getBrandName());
        return convertView;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return filteredItems.get(position).getItemId();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint.toString().toLowerCase();
                ArrayList<Item> found = new ArrayList<>();
                for (Item item : items) {
                    if (item.getItemName().toLowerCase().contains(filterString)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredItems = (List<Item>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
