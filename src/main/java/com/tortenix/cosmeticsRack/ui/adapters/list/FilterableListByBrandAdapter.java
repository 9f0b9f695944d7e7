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
import com.tortenix.cosmeticsRack.core.serializables.Brand;
import com.tortenix.cosmeticsRack.util.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over brands showing name and count. It filters by a case-insensitive substring match on
 * the name.
 */
public class FilterableListByBrandAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Brand> brands, filteredBrands;
    private String locationIdentifier = "";

    public FilterableListByBrandAdapter(Context context, List<Brand> brands, Integer locationId) {
        this.context = context;
        this.brands = brands;
        this.filteredBrands = brands;
        // Without a location id the suffix stays empty, so a count of 3 shows as "3 ".
        if (locationId != null){
            locationIdentifier = new UrlManager().getLocationIdentifier(locationId);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Brand brand = getFilteredBrand(position);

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

        holder.title.setText(brand.getBrandName());
        holder.summary.setText(brand.getBrandCount().toString() + " " + locationIdentifier);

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
        return filteredBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilteredBrand(position);
    }

    private Brand getFilteredBrand(int position) {
        return filteredBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        Brand brand = filteredBrands.get(position);
        // The id is narrowed to int before being widened to long.
        return brand.getBrandId().intValue();
    }

    @Override
    public Filter getFilter() {
        return new BrandFilter();
    }

    private class BrandFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on a worker thread. An empty constraint matches every brand.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // The scan always covers the full list, so a shorter query widens the results again.
            final List<Brand> list = brands;

            int count = list.size();
            final ArrayList<Brand> nlist = new ArrayList<Brand>(count);

            Brand filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.getBrandName().toLowerCase().contains(filterString)) {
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
            filteredBrands = (List<Brand>) results.values;

            Ln.d("Publishing " + filteredBrands.size() + " results");

            notifyDataSetChanged();
        }
    }
}
