/*
 * Lists brands by name and offers a name filter. getCount, getItem, getItemId and getView all read
 * brands, the list that was passed in. BrandFilter keeps the names in brands that contain the
 * typed text. When there is at least one match, publishResults stores them in listBrandsArrayList,
 * and then asks views to redraw.
 */
package com.tortenix.cosmeticsRack.ui.adapters.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.serializables.Brand;

import java.util.ArrayList;
import java.util.List;

public class itemBrandAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    private ArrayList<Brand> listBrandsArrayList;
    private List<Brand> brands;
    /**
     * One filter is created per adapter and returned by every getFilter call.
     */
    private final BrandFilter filter;

    public itemBrandAdapter(Activity activity, List<Brand> brands) {
        super();
        this.activity = activity;
        this.brands = brands;
        // This is the same list object as brands. The cast throws ClassCastException unless the
        // caller passes an ArrayList.
        listBrandsArrayList = (ArrayList<Brand>) brands;

        filter = new BrandFilter();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return brands.get(position).getBrandId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        // A row is inflated only when there is no view to reuse. Otherwise the given view is
        // relabelled.
        if (convertView == null) {
            myView = activity.getLayoutInflater().inflate(R.layout.brand_item, null);
        }
        TextView brandName = (TextView)myView.findViewById(R.id.brand_name);
        brandName.setText(brands.get(position).getBrandName());
        return myView;
    }

    @Override
    public Filter getFilter() {
        return filter;

    }

    private class BrandFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // With a null constraint, values stays null, and publishResults leaves
            // listBrandsArrayList as it was before redrawing.
            if (constraint != null) {

                List<Brand> filteredList = new ArrayList<Brand>();

                // The loop runs only while listBrandsArrayList is non-empty, and it scans brands,
                // the full passed-in list.
                if (listBrandsArrayList!=null && listBrandsArrayList.size() > 0) {
                    for (Brand brand : brands) {
                        // The match ignores case because both the name and the constraint are
                        // lower-cased.
                        if (brand.getBrandName().toLowerCase().contains(
                                constraint.toString().toLowerCase())) {
                            filteredList.add(brand);
                        }
                    }
                }

                results.values = filteredList;
            }
            return results;

        }

        @Override
        protected void publishResults(final CharSequence constraint, FilterResults results) {
            ArrayList<Brand> filteredList = (ArrayList<Brand>) results.values;
            // An empty or missing result keeps the previous listBrandsArrayList, so a search with
            // no matches leaves it unchanged.
            if (filteredList != null && !filteredList.isEmpty()) {
                listBrandsArrayList = filteredList;
            }
            notifyDataSetChanged();
        }
    }


}
