/*
 * Shows types in a grid, each with its name and a count followed by a location word, and narrows
 * them by a name search. It keeps the full list and a filtered list, which starts as the same list
 * object. Counts, positions and ids all read the filtered list. TypeFilter builds a new list from
 * the full list off the UI thread, and publishResults swaps it in before the grid redraws.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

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

public class FilterableGridByTypeAdapter extends BaseAdapter implements Filterable {

    private List<Type> types;
    private List<Type> filteredTypes;
    private Context context;
    /**
     * This stays empty unless a type id is given. In that case a count of 12 shows as "12 " with a
     * trailing space.
     */
    private String locationIdentifier = "";

    @Override
    public Object getItem(int position) {
        return getFilteredType(position);
    }

    public FilterableGridByTypeAdapter(Context context, List<Type> types, Integer typeId) {
        this.context = context;
        this.types = types;
        this.filteredTypes = types;

        // UrlManager maps the type id to the word shown after every count in this grid.
        if (typeId != null) {
            this.locationIdentifier = new UrlManager().getLocationIdentifier(typeId);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Type type = getFilteredType(position);
        ViewHolder holder;

        // A reused view already carries the holder that was stored in its tag when it was
        // inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.stub_grid_item, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }


        holder.title.setText(type.getTypeName());
        // The same identifier follows every cell's count, because it is chosen once in the
        // constructor.
        holder.subtitle.setText(type.getTypeCount().toString() + " " + this.locationIdentifier);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new TypeFilter();

    }

    @Override
    public int getCount() {
        return this.filteredTypes.size();
    }

    private Type getFilteredType(int position) {
        return this.filteredTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        Type type = this.filteredTypes.get(position);
        // The id comes from the type itself, so it stays stable when searches reorder positions.
        return type.getTypeId();
    }

    private class TypeFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lower-cased, so the match ignores case, and an empty constraint
            // matches every type name.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Type> list = types;

            int count = list.size();
            final ArrayList<Type> nlist = new ArrayList<>(count);

            Type filterableType;

            for (int i = 0; i < count; i++) {
                filterableType = list.get(i);
                if (filterableType.getTypeName().toLowerCase().contains(filterString)) {
                    nlist.add(filterableType);
                }
            }

            Ln.d("Found " + nlist.size() + " results");
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // filteredTypes must be replaced before notifyDataSetChanged, so the grid reads the
            // new count and positions.
            filteredTypes = (List<Type>) results.values;
            Ln.d("Publishing " + filteredTypes.size() + " results");
            notifyDataSetChanged();
        }

    }

    static class ViewHolder {
        @BindView(R.id.stub_grid_item_title)
        TextView title;
        @BindView(R.id.stub_grid_item_subtitle)
        TextView subtitle;

        /**
         * ButterKnife fills the two annotated fields from the views inside the inflated cell.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
