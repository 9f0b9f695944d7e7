/*
 * Supplies rows for a searchable list of cosmetics items, each showing name, brand, rack status, a
 * worn date and a thumbnail. The full list and the shown subset start as the same list. getCount,
 * getItem, getItemId and getView all read the subset, which only ItemFilter replaces. getView
 * reuses recycled rows through a tagged ViewHolder and formats the worn timestamp. It then loads
 * either a bundled drawable or a remote image through Picasso, depending on the low-data setting,
 * Wi-Fi state and image name.
 */
package com.tortenix.cosmeticsRack.ui.adapters.list;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterableListByNameWithWornDateAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Item> items, filteredItems;
    /**
     * Overwritten with the current Wi-Fi state on every getView call and read only within that
     * call.
     */
    private NetworkInfo mWifi;
    private ConnectivityManager connManager;
    private SharedPreferences preferences;

    public FilterableListByNameWithWornDateAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Item item = getFilteredItem(position);

        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so its views are not looked up
        // again; a new row is inflated, bound once and tagged for reuse.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_worn_date, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        String d = null;
        try {
            // The timestamp is treated as seconds and scaled to milliseconds. Multiplying by the
            // long 1000L keeps the product in long arithmetic, so 1500000000 becomes 1500000000000
            // instead of overflowing int. Any exception here, such as a null timestamp, leaves d
            // null.
            long time = item.getWornTimestamp().intValue() * 1000L;
            DateFormat dfYMD2 = new SimpleDateFormat("MM/dd/yy", Locale.US);
            Ln.d(dfYMD2.format(time));
            d = dfYMD2.format(time);
        } catch (Exception e) {
        }

        holder.title.setText(item.getItemName());
        holder.summary.setText(item.getBrandName());
        holder.info.setText(String.format("WORN %s",d));
        holder.rackState.setText(item.getRackStatus());

        // The placeholder drawable is used in low-data mode without wifi, or when there is no
        // image name. A missing name includes the literal text "null" and an empty string. Wi-Fi
        // is asked for each row, and a device without Wi-Fi counts as not connected.
        mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (((mWifi == null || !mWifi.isConnected()) && preferences.getBoolean("enable_low_data", false))
                || item.getImage() == null
                || item.getImage().equals("null")
                || item.getImage().equals("")) {
            Picasso.with(context)
                    .load(R.drawable.lipstick)
                    .into(holder.thumbnail);
        } else {
            // fit and centerCrop scale the download to the ImageView's measured size, and the same
            // bundled drawable shows while loading and if the load fails.
            Picasso.with(context)
                    .load("https://api.cosmeticsrack.example/cosmeticsrack_image_uploads_01202015/" + item.getImage())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.lipstick)
                    .error(R.drawable.lipstick)
                    .into(holder.thumbnail);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.list_item_title)
        TextView title;

        @BindView(R.id.list_item_summary)
        TextView summary;

        @BindView(R.id.list_item_rack_state)
        TextView rackState;

        @BindView(R.id.list_item_info)
        TextView info;

        @BindView(R.id.list_item_thumbnail)
        ImageView thumbnail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilteredItem(position);
    }

    private Item getFilteredItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        Item s = filteredItems.get(position);
        // Row ids come from the item's own id, so an item keeps its id when filtering moves its
        // position.
        return s.getItemId().intValue();
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter; every one reads the full items list and writes
        // filteredItems.
        return new ItemFilter();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test on the item name over the full list,
            // not the current subset. Shortening the text therefore widens the results again, and
            // an empty constraint keeps every item. For example, lip keeps an item named Matte
            // Lipstick.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Item> list = items;

            int count = list.size();
            final ArrayList<Item> nlist = new ArrayList<Item>(count);

            Item item;

            for (int i = 0; i < count; i++) {
                item = list.get(i);
                if (item.getItemName().toLowerCase().contains(filterString)) {
                    nlist.add(item);
                }
            }

            Ln.d("Found " + nlist.size() + " results");

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs this on the UI thread after performFiltering finishes on a worker
            // thread. The list is swapped before notifying so that the redrawn rows read the new
            // subset.
            filteredItems = (List<Item>) results.values;

            Ln.d("Publishing " + filteredItems.size() + " results");

            notifyDataSetChanged();
        }
    }
}
