/*
 * Backs an ArrayAdapter of brands with a name search. brands holds the full list, while
 * listBrandsArrayList holds what is shown and is read by the count, position, id and name lookups.
 * BrandFilter scans brands for names containing the typed text. publishResults then replaces the
 * shown list and either notifies a change or invalidates the data when nothing matched.
 */
package com.tortenix.cosmeticsRack.ui.adapters.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.serializables.Brand;

import java.util.ArrayList;
import java.util.List;

public class itemBrandFilterAdapter extends ArrayAdapter implements Filterable {
    /**
     * This is public, so outside code can read the shown list. It starts as the same object as
     * brands.
     */
    public ArrayList<Brand> listBrandsArrayList;
    private List<Brand> brands;
    private final BrandFilter filter=new BrandFilter();

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    public itemBrandFilterAdapter(Context context, List<Brand> brands) {
        super(context, R.layout.brand_dropdown_item, brands);
        // The cast requires the caller to pass an ArrayList, or construction throws
        // ClassCastException.
        listBrandsArrayList = (ArrayList<Brand>) brands;
        this.brands=brands;
    }

    @Override
    public int getCount() {
        return listBrandsArrayList.size();
    }

    private Brand getBrand(int position) {
        return listBrandsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listBrandsArrayList.get(position).getBrandId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds or reuses the row from brand_dropdown_item, whose root must be a
        // TextView. Its text is then replaced with the brand's name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Brand brand = getBrand(position);
        view.setText(brand.getBrandName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * The name is taken from the shown list, so the position must be one counted by getCount.
     */
    public final String getItemName(int position) {
        return listBrandsArrayList.get(position).getBrandName();
    }


    private class BrandFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // For example, with 10 brands and the constraint "VEL", every brand whose lower-cased
            // name contains "vel" is kept, in the original order.
            ArrayList<Brand> filteredList = new ArrayList<Brand>();

            if (constraint != null) {
                // The search always runs over every brand, even after a search that matched none.
                if (brands!=null && brands.size() > 0) {


                    for (Brand brand : brands) {

                        if (brand.getBrandName().toLowerCase().contains(
                                constraint.toString().toLowerCase())) {
                            filteredList.add(brand);



                        }
                    }
                }
                results.values = filteredList;

            }
            else
            {
                // A null constraint hands back brands itself, so publishing restores the full
                // list. The cast in publishResults works because the constructor already required
                // an ArrayList.
                results.values = brands;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Results from this filter are never null, so every publish replaces
            // listBrandsArrayList, even with an empty list.
            ArrayList<Brand> filteredList = (ArrayList<Brand>) results.values;
            if (filteredList != null) {
                listBrandsArrayList = filteredList;

            }

            // When no brand matched, the view is told the data is invalid. Otherwise it just
            // redraws with the new list.
            if (listBrandsArrayList.size()>0) { notifyDataSetChanged(); }
            else { notifyDataSetInvalidated();}

        }
    }
}
