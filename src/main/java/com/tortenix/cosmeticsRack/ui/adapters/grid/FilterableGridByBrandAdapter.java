/*
 * Feeds a grid of brand tiles that a name search can narrow. The full brand list sits beside a
 * filtered list, and getCount, getItem, getItemId and getView all read the filtered one, so a
 * position always means a tile on screen. BrandFilter builds a new list of brands whose names
 * contain the query, ignoring case, and publishResults swaps it in and asks the grid to redraw.
 * Each tile shows the brand name over its count and a location label.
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
import com.tortenix.cosmeticsRack.core.serializables.Brand;
import com.tortenix.cosmeticsRack.util.Ln;

import java.util.ArrayList;
import java.util.List;

public class FilterableGridByBrandAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<Brand> brands;
    /**
     * Begins as the very list passed in, so every brand shows until a filter result replaces it
     * with a separate list.
     */
    private List<Brand> filteredBrands;
    /**
     * Stays empty when the constructor gets a null location id; otherwise UrlManager supplies the
     * label shown after each count.
     */
    private String locationIdentifier = "";

    public FilterableGridByBrandAdapter(Context c, List<Brand> brands, Integer locationId) {
        this.context = c;
        this.brands = brands;
        this.filteredBrands = brands;

        if (locationId != null) {
            UrlManager urlManager = new UrlManager();
            this.locationIdentifier = urlManager.getLocationIdentifier(locationId);
        }
    }

    private Brand getFilteredBrand(int position) {
        return (Brand) filteredBrands.get(position);
    }

    @Override
    public int getCount() {
        return filteredBrands.size();
    }

    @Override
    public Object getItem(int i) {
        return getFilteredBrand(i);
    }

    @Override
    public long getItemId(int i) {
        Brand brand = filteredBrands.get(i);
        return brand.getBrandId().intValue();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Brand brand = getFilteredBrand(i);

        // A reused tile already carries its holder in its tag, so the view lookups happen once per
        // inflated tile rather than on every call.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.stub_grid_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.title.setText(brand.getBrandName());

        holder.subtitle.setText(brand.getBrandCount().toString() + " " + locationIdentifier);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.stub_grid_item_title)
        TextView title;
        @BindView(R.id.stub_grid_item_subtitle)
        TextView subtitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Filter getFilter() {
        return new BrandFilter();
    }

    private class BrandFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both sides makes the match case-insensitive: query "ros" keeps "Rose
            // Gold" and drops "Plum". An empty query keeps every brand, since every string
            // contains the empty string.
            String charString = constraint.toString().toLowerCase();
            FilterResults filteredResult = new FilterResults();
            // Searches the full list each time, not the current result, so a shorter query brings
            // hidden brands back.
            final List<Brand> list = brands;

            int count = list.size();
            final ArrayList<Brand> nlist = new ArrayList<>(count);

            Brand brand;
            for (int i = 0; i < count; i++) {
                brand = list.get(i);
                if (brand.getBrandName().toLowerCase().contains(charString)) {
                    nlist.add(brand);
                }
            }

            Ln.d("Found " + nlist.size() + " results");
            filteredResult.values = nlist;
            filteredResult.count = nlist.size();

            return filteredResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering finishes on a worker thread; the new
            // list replaces the old one and notifyDataSetChanged makes the grid re-read count and
            // views.
            filteredBrands = (ArrayList<Brand>) results.values;
            Ln.d("Publishing " + filteredBrands.size() + " results");
            notifyDataSetChanged();
        }

    }
}
