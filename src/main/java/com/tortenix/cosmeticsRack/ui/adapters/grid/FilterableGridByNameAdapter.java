/*
 * Feeds a grid of item tiles, each with a name, brand and picture, that a search on item name can
 * narrow. The full list sits beside a filtered list read by every position-based method;
 * ItemFilter builds a case-insensitive match list on a worker thread and publishResults swaps it
 * in and redraws. getView fills a reused or new tile and chooses the picture: the lipstick
 * drawable in low-data mode off Wi-Fi or when the item has no image name, otherwise a Picasso
 * download from a fixed image path.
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

import java.util.ArrayList;
import java.util.List;

public class FilterableGridByNameAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<Item> items;
    /**
     * Shares the passed-in list object until a published filter result replaces it.
     */
    private List<Item> filteredItems;
    private SharedPreferences preferences;
    private ConnectivityManager connManager;
    /**
     * Holds only the Wi-Fi state read for the latest row; getView overwrites it each time.
     */
    private NetworkInfo mWifi;

    public FilterableGridByNameAdapter(Context c, List<Item> items) {
        this.context = c;
        this.items = items;
        this.filteredItems = items;
        // Read on every getView call, so switching the low-data setting takes effect on the next
        // tiles drawn.
        preferences = PreferenceManager.getDefaultSharedPreferences(c);
        connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private Item getFilteredItem(int position) {
        return (Item) filteredItems.get(position);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int i) {
        return getFilteredItem(i);
    }

    @Override
    public long getItemId(int i) {
        Item item = filteredItems.get(i);
        return item.getItemId().intValue();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Item item = getFilteredItem(i);

        if (view != null) {
            // A reused tile keeps its holder in its tag, so view lookups happen only when a tile
            // is inflated.
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.stub_grid_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.title.setText(item.getItemName());

        holder.subtitle.setText(item.getBrandName());

        // low-data mode off Wi-Fi shows only the placeholder image. Wi-Fi is asked for each row,
        // and a device without Wi-Fi counts as not connected.
        mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mWifi == null || !mWifi.isConnected()) && preferences.getBoolean("enable_low_data", false)) {
            Picasso
                    .with(context)
                    .load(R.drawable.lipstick)
                    .into(holder.image);
        } else {
            // The literal text "null", an empty string and a real null all count as no image.
            if ("null".equals(item.getImage()) || "".equals(item.getImage()) || item.getImage() == null) {
                Picasso
                        .with(context)
                        .load(R.drawable.lipstick)
                        .into(holder.image);
            } else {
                // The image name is appended to a fixed path; fit and centerCrop size the picture
                // to the image view, and the lipstick drawable shows while loading and if the
                // download fails.
                Picasso
                        .with(context)
                        .load("https://api.images.example/cosmeticsrack_image_uploads_01202015/" + item.getImage())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.lipstick)
                        .error(R.drawable.lipstick)
                        .into(holder.image);
            }
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.stub_grid_item_title)
        TextView title;
        @BindView(R.id.stub_grid_item_subtitle)
        TextView subtitle;
        @BindView(R.id.stub_grid_item_image)
        ImageView image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public Filter getFilter() {
        return new ItemFilter();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Query and names are lowercased, so "gloss" keeps "Lip Gloss"; an empty query keeps
            // every item.
            String charString = constraint.toString().toLowerCase();
            FilterResults filteredResult = new FilterResults();
            // Filters the full list each time, so a shorter query brings hidden items back.
            final List<Item> list = items;

            int count = list.size();
            final ArrayList<Item> nlist = new ArrayList<>(count);

            Item item;
            for (int i = 0; i < count; i++) {
                item = list.get(i);
                if (item.getItemName().toLowerCase().contains(charString)) {
                    nlist.add(item);
                }
            }

            Ln.d("Found " + nlist.size() + " results");
            filteredResult.values = nlist;
            filteredResult.count = nlist.size();

            return filteredResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the new list backs getCount and getView, and
            // notifyDataSetChanged redraws the grid.
            filteredItems = (ArrayList<Item>) results.values;
            Ln.d("Publishing " + filteredItems.size() + " results");
            notifyDataSetChanged();
        }

    }
}
