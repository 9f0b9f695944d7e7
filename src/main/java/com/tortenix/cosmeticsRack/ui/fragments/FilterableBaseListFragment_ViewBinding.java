/*
 * Binds the views of a filterable list fragment to its fields from an inflated root view, then
 * releases them. The constructor must finish before the fragment touches these fields. After
 * unbind, the same fields are null again and the binding cannot be reused.
 */
package com.tortenix.cosmeticsRack.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

/**
 * Looks up the list, its empty text, the refresh layout and the filter views in the fragment's
 * layout; unbind clears them.
 */
public class FilterableBaseListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as spent.
   */
  private FilterableBaseListFragment target;

  @UiThread
  public FilterableBaseListFragment_ViewBinding(FilterableBaseListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, and the
    // message names the field. A layout missing any of these views therefore fails here, at bind
    // time, instead of at first use.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // filterLayout is kept as a plain View, so only its presence is checked, not its type.
    target.filterLayout = Utils.findRequiredView(source, R.id.filter_layout, "field 'filterLayout'");
    target.filterField = Utils.findRequiredViewAsType(source, R.id.filterField, "field 'filterField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterableBaseListFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.refreshLayout = null;
    target.filterLayout = null;
    target.filterField = null;
  }
}
