/*
 * Fills a grid cell holder's four view fields from an inflated cell, and clears them again when
 * unbinding. The constructor looks up each view by its id and fails if a view is missing or has
 * the wrong type. The unbind method sets those fields and the stored target to null.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class FilterableGridByNameWithWornDateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableGridByNameWithWornDateAdapter.ViewHolder target;

  @UiThread
  public FilterableGridByNameWithWornDateAdapter$ViewHolder_ViewBinding(FilterableGridByNameWithWornDateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted name only labels the error raised when this view is absent from source.
    target.title = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_subtitle, "field 'subtitle'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_info, "field 'info'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterableGridByNameWithWornDateAdapter.ViewHolder target = this.target;
    // A repeat call stops here, since the first call set target to null.
    if (target == null) {
      return;
    }
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.info = null;
    target.image = null;
  }
}
