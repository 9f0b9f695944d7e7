/*
 * Supplies rows for a searchable list of types, each showing a type name and its count followed by
 * a location label. The full list and the shown subset start as one list. Every count, item and
 * view lookup reads the subset, and TypeFilter replaces it with name matches taken from the full
 * list. The location label is fetched once in the constructor when a location id is given.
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
import com.tortenix.cosmeticsRack.core.serializables.Type;
import com.tortenix.cosmeticsRack.util.Ln;

import java.util.ArrayList;
import java.util.List;

public class FilterableListByTypeAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Type> types, filteredTypes;
    /**
     * Stays empty when no location id is passed, so the summary then ends in a trailing space
     * after the count.
     */
    private String locationIdentifier = "";

    public FilterableListByTypeAdapter(Context context, List<Type> types, Integer locationId) {
        this.context = context;
        this.types = types;
        this.filteredTypes = types;
        if (locationId != null){
            locationIdentifier = new UrlManager().getLocationIdentifier(locationId);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Type type = getFilteredType(position);

        ViewHolder holder;
        // Reused rows already hold their ViewHolder in the tag; new rows are inflated from the
        // text layout, bound and tagged once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_text, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.title.setText(type.getTypeName());
        // Count and label are joined with one space, so a count of 5 with label X reads 5 X.
        holder.summary.setText(type.getTypeCount().toString() + " " + locationIdentifier);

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
        return filteredTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilteredType(position);
    }

    private Type getFilteredType(int position) {
        return filteredTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        Type type = filteredTypes.get(position);
        // Ids follow the type's own id rather than its position, so a type keeps its id across
        // filtering.
        return type.getTypeId().intValue();
    }

    @Override
    public Filter getFilter() {
        return new TypeFilter();
    }

    private class TypeFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match on the type name over the full types list. An empty
            // constraint keeps every type, and shorter text widens the results again.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Type> list = types;

            int count = list.size();
            final ArrayList<Type> nlist = new ArrayList<Type>(count);

            Type type;

            for (int i = 0; i < count; i++) {
                type = list.get(i);
                if (type.getTypeName().toLowerCase().contains(filterString)) {
                    nlist.add(type);
                }
            }

            Ln.d("Found " + nlist.size() + " results");

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread with the list built in performFiltering; notifying after the
            // swap makes the list redraw from the new subset.
            filteredTypes = (List<Type>) results.values;

            Ln.d("Publishing " + filteredTypes.size() + " results");

            notifyDataSetChanged();
        }
    }
}
