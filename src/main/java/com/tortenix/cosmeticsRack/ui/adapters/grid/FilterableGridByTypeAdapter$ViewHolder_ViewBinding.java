/*
 * Fills the title and subtitle fields of a type grid cell's holder from an inflated cell, and
 * clears them again when unbinding. Each lookup fails if its view is missing or has the wrong
 * type.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class FilterableGridByTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableGridByTypeAdapter.ViewHolder target;

  @UiThread
  public FilterableGridByTypeAdapter$ViewHolder_ViewBinding(FilterableGridByTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterableGridByTypeAdapter.ViewHolder target = this.target;
    // A repeat call stops here, as the first call set target to null.
    if (target == null) {
      return;
    }
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}
