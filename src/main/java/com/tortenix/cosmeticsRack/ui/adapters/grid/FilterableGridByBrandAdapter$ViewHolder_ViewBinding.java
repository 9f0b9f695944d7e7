/*
 * Connects the title and subtitle text views of a brand grid tile to the fields of
 * FilterableGridByBrandAdapter.ViewHolder, and later disconnects them. ButterKnife.bind in that
 * holder reaches this class, and the constructor looks each view up by id under the source view,
 * throwing if it is absent or not a TextView.
 */
package com.tortenix.cosmeticsRack.ui.adapters.grid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class FilterableGridByBrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableGridByBrandAdapter.ViewHolder target;

  @UiThread
  public FilterableGridByBrandAdapter$ViewHolder_ViewBinding(FilterableGridByBrandAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterableGridByBrandAdapter.ViewHolder target = this.target;
    // Clearing twice throws, because the first unbind already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}
