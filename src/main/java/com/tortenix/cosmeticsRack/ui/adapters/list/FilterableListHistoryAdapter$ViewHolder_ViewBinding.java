/*
 * Binds the title and summary TextViews of a history row's ViewHolder to views in the row, and
 * clears both on unbind. A lookup throws if a required id is absent or has the wrong class. After
 * the first unbind, later calls return without effect.
 */
package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class FilterableListHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterableListHistoryAdapter.ViewHolder target;

  @UiThread
  public FilterableListHistoryAdapter$ViewHolder_ViewBinding(FilterableListHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.list_item_title, "field 'title'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.list_item_summary, "field 'summary'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterableListHistoryAdapter.ViewHolder target = this.target;
    if (target == null) return;
    this.target = null;

    target.title = null;
    target.summary = null;
  }
}
