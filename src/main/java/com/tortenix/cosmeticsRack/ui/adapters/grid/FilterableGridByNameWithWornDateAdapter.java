/*
 * Shows items in a grid with their name, brand, the date they were last worn and an image, and
 * narrows them by a name search. The adapter keeps the full list and a filtered list, which starts
 * out as the same list object. Every count, position and id lookup reads the filtered list.
 * ItemFilter builds a new list from the full list off the UI thread, and publishResults swaps it
 * in and redraws the grid. Each cell's holder is built once per inflated view and is kept in that
 * view's tag.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.util.Ln;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterableGridByNameWithWornDateAdapter extends BaseAdapter implements Filterable {

    /**
     * Full list that every search scans; nothing here adds to it or removes from it.
     */
    private List<Item> items;
    /**
     * What the grid shows. Each published search replaces this list rather than editing it.
     */
    private List<Item> filteredItems;
    private Context context;
    private SharedPreferences preferences;


    private android.net.ConnectivityManager connManager;
    /**
     * Every getView call overwrites this, so it only holds the Wi-Fi state from the most recent
     * cell.
     */
    private NetworkInfo mWifi;

    @Override
    public Object getItem(int position) {
        return getFilteredItem(position);
    }

    public FilterableGridByNameWithWornDateAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Item item = getFilteredItem(position);
        ViewHolder holder;

        // A reused view already carries the holder that was set in its tag when it was inflated
        // below.
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.stub_grid_item_with_info, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // If anything below throws, readableTime stays null and the cell reads "WORN null".
        String readableTime = null;
        try {
            // The worn timestamp is in seconds. Multiplying by 1000 gives the milliseconds
            // SimpleDateFormat expects, and the pattern prints a two-digit month, day and year.
            long timestamp = item.getWornTimestamp() * 1000L;
            String formatStr = "MM/dd/yy";
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.US);
            Ln.d(sdf.format(timestamp));
            readableTime = sdf.format(timestamp);
        } catch (Exception e) {

        }

        holder.title.setText(item.getItemName());
        holder.subtitle.setText(item.getBrandName());

        holder.info.setText(String.format("WORN %s", readableTime));

        // && binds before ||, so the placeholder is used when (no Wi-Fi and low-data mode is on),
        // or when the image name is null, the text "null" or empty. Wi-Fi is asked for each cell,
        // and a device without Wi-Fi counts as not connected.
        mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mWifi == null || !mWifi.isConnected()) && this.preferences.getBoolean("enable_low_data", false)||item.getImage()==null||"null".equals(item.getImage())||"".equals(item.getImage())) {
            Picasso.with(context)
                    .load(R.drawable.lipstick)
                    .into(holder.image);
        } else {
            // Picasso fits and center-crops the uploaded image to the cell, and shows the lipstick
            // drawable both while loading and if the load fails.
            Picasso.with(context)
                    .load("https://api.images.example/cosmeticsrack_image_uploads_01202015/" + item.getImage())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.lipstick)
                    .error(R.drawable.lipstick)
                    .into(holder.image);
        }


        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new ItemFilter();

    }

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }

    /**
     * Positions index the filtered list, so the same position can point to a different item after
     * a search is published.
     */
    private Item getFilteredItem(int position) {
        return this.filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item itself, not from its position, so it stays the same across
        // searches.
        Item item = this.filteredItems.get(position);
        return item.getItemId();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lower-cased, so the match ignores case. For example, "Red" becomes
            // "red" and matches "Ruby red gloss". An empty constraint is contained in every name,
            // so it brings back all items.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Item> list = items;

            int count = list.size();
            final ArrayList<Item> nlist = new ArrayList<>(count);

            Item filterableItem;

            // Matches are added in the full list's order, so the search keeps the original
            // ordering.
            for (int i = 0; i < count; i++) {
                filterableItem = list.get(i);
                if (filterableItem.getItemName().toLowerCase().contains(filterString)) {
                    nlist.add(filterableItem);
                }
            }

            Ln.d("Found " + nlist.size() + " results");
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // This runs on the UI thread. filteredItems must be replaced before
            // notifyDataSetChanged, so the grid reads the new count and positions.
            filteredItems = (List<Item>) results.values;
            Ln.d("Publishing " + filteredItems.size() + " results");
            notifyDataSetChanged();
        }

    }

    /**
     * The fields are package-private so the binding class can fill and clear them.
     */
    static class ViewHolder {
        @BindView(R.id.stub_grid_item_title)
        TextView title;
        @BindView(R.id.stub_grid_item_subtitle)
        TextView subtitle;
        @BindView(R.id.stub_grid_item_info)
        TextView info;
        @BindView(R.id.stub_grid_item_image)
        ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
