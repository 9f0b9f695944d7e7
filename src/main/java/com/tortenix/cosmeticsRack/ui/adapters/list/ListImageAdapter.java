/*
 * Grid adapter for an item's pictures. Each cell is a square ImageView sized by the
 * gallery_thumbnail dimension, and Picasso loads the picture from its stored path into that view.
 */
package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.serializables.Image;

import java.util.List;

/**
 * The gallery grid's adapter: one square thumbnail per picture of the item.
 */
public class ListImageAdapter extends BaseAdapter {
    private Context context;
    private List<Image> images;

    public ListImageAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the image id, so the id argument of a click listener identifies the
        // picture.
        return images.get(position).getImageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // Size and scale type are set only on new views; recycled views keep them.
        if (view == null) {
            view = new ImageView(context);
            int size = context.getResources().getDimensionPixelSize(R.dimen.gallery_thumbnail);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Picasso cancels any earlier load into a recycled view. The placeholder and the error
        // image are both no_image, so a cell shows that drawable until its picture arrives, or for
        // good if loading fails.
        Picasso.with(context)
                .load("https://api.cosmeticsrack.example/cosmeticsrack_image_uploads_01202015/" + images.get(position).getImagePath())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(view);
        return view;
    }
}
