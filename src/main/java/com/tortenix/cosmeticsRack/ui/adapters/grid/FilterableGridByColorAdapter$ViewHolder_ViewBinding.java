/*
 * Connects a color grid tile's title, subtitle and container layout to
 * FilterableGridByColorAdapter.ViewHolder and disconnects them again. Each view is found by id
 * under the source view and must exist with the expected type; unbind nulls all three fields.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class FilterableGridByColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableGridByColorAdapter.ViewHolder target;

  @UiThread
  public FilterableGridByColorAdapter$ViewHolder_ViewBinding(FilterableGridByColorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_subtitle, "field 'subtitle'", TextView.class);
    // The container is the layout whose background the adapter tints with the color's hex value.
    target.background = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_container, "field 'background'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterableGridByColorAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.background = null;
  }
}
