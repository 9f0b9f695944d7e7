/*
 * Connects the title, subtitle, info and image views of a worn-count grid tile to
 * FilterableGridByNameWithWornCountAdapter.ViewHolder and disconnects them again. Each is found by
 * id under the source view and must exist with the expected type; unbind nulls all four fields and
 * throws on a second call.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class FilterableGridByNameWithWornCountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableGridByNameWithWornCountAdapter.ViewHolder target;

  @UiThread
  public FilterableGridByNameWithWornCountAdapter$ViewHolder_ViewBinding(FilterableGridByNameWithWornCountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_subtitle, "field 'subtitle'", TextView.class);
    // The info view must be present in the inflated tile layout, since this lookup is required and
    // throws when the id is missing.
    target.info = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_info, "field 'info'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterableGridByNameWithWornCountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.info = null;
    target.image = null;
  }
}
