/*
 * Supplies rows for a searchable list of comments, with the comment text as title and its date
 * string as summary. comments and filteredComments start as the same list, and counts, items and
 * views all read filteredComments. CommentFilter replaces filteredComments with the comments whose
 * text contains the typed string, ignoring case. A location label is computed in the constructor
 * when a location id is given.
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
import com.tortenix.cosmeticsRack.core.serializables.Comment;
import com.tortenix.cosmeticsRack.util.Ln;

import java.util.ArrayList;
import java.util.List;

public class FilterableListCommentsAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Comment> comments, filteredComments;
    private String locationIdentifier = "";

    public FilterableListCommentsAdapter(Context context, List<Comment> comments, Integer locationId) {
        this.context = context;
        this.comments = comments;
        this.filteredComments = comments;
        if (locationId != null){
            locationIdentifier = new UrlManager().getLocationIdentifier(locationId);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Comment comment = getFilteredComment(position);

        ViewHolder holder;

        // A recycled row keeps its ViewHolder as the tag; only a new row is inflated, bound and
        // tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_text, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.title.setText(comment.getComment());
        // The date appears as the exact string the Comment returns, with no reformatting.
        holder.summary.setText(comment.getDate());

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
        return filteredComments.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilteredComment(position);
    }


    private Comment getFilteredComment(int position) {
        return filteredComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so the same comment can get a different id after
        // filtering.
        return position;
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter; all of them read comments and write filteredComments.
        return new CommentFilter();
    }

    private class CommentFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The search always runs over the full comments list, so deleting characters brings
            // back hidden rows, and an empty string keeps all comments. For example, great matches
            // a comment reading Great color.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<Comment> list = comments;

            int count = list.size();
            final ArrayList<Comment> nlist = new ArrayList<Comment>(count);

            Comment comment;

            for (int i = 0; i < count; i++) {
                comment = list.get(i);
                if (comment.getComment().toLowerCase().contains(filterString)) {
                    nlist.add(comment);
                }
            }

            Ln.d("Found " + nlist.size() + " results");

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after filtering completes off it. The swap comes before
            // notifyDataSetChanged so that the redraw uses the new subset.
            filteredComments = (List<Comment>) results.values;

            Ln.d("Publishing " + filteredComments.size() + " results");

            notifyDataSetChanged();
        }
    }
}
