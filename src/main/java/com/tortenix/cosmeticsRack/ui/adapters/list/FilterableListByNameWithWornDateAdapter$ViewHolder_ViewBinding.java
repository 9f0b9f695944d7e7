/*
 * Connects the worn-date row's ViewHolder fields to the five views inside a row and detaches them
 * again. The constructor looks up each view by id in the source view and stores it in the matching
 * holder field. unbind drops the holder reference and nulls all five fields; after the first call,
 * later calls return at once.
 */
package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class FilterableListByNameWithWornDateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableListByNameWithWornDateAdapter.ViewHolder target;

  @UiThread
  public FilterableListByNameWithWornDateAdapter$ViewHolder_ViewBinding(FilterableListByNameWithWornDateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_title, "field 'title'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.list_item_summary, "field 'summary'", TextView.class);
    target.rackState = Utils.findRequiredViewAsType(source, R.id.list_item_rack_state, "field 'rackState'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.list_item_info, "field 'info'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.list_item_thumbnail, "field 'thumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterableListByNameWithWornDateAdapter.ViewHolder target = this.target;
    if (target == null) return;
    this.target = null;

    target.title = null;
    target.summary = null;
    target.rackState = null;
    target.info = null;
    target.thumbnail = null;
  }
}
