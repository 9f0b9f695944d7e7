/*
 * Connects an item grid tile's title, subtitle and image views to
 * FilterableGridByNameAdapter.ViewHolder and disconnects them again. The constructor finds each by
 * id under the source view and throws if one is absent or of the wrong type; unbind nulls all
 * three and throws if called a second time.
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

public class FilterableGridByNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableGridByNameAdapter.ViewHolder target;

  @UiThread
  public FilterableGridByNameAdapter$ViewHolder_ViewBinding(FilterableGridByNameAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_subtitle, "field 'subtitle'", TextView.class);
    // The image view is the one the adapter loads pictures into with Picasso.
    target.image = Utils.findRequiredViewAsType(source, R.id.stub_grid_item_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterableGridByNameAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.image = null;
  }
}
