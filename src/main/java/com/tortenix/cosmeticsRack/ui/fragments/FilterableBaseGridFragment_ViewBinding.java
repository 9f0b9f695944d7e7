/*
 * ButterKnife binding for the grid fragment. The constructor finds each required view in the
 * inflated layout and assigns it to the fragment's public fields, and unbind sets them back to
 * null. The base fragment binds in onCreateView and unbinds in onDestroyView.
 */
package com.tortenix.cosmeticsRack.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

/**
 * Looks up the grid, its empty text, the refresh layout and the filter views in the fragment's
 * layout; unbind clears them.
 */
public class FilterableBaseGridFragment_ViewBinding implements Unbinder {
  private FilterableBaseGridFragment target;

  @UiThread
  public FilterableBaseGridFragment_ViewBinding(FilterableBaseGridFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has a different type, and names the field in
    // the message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'gridView'", GridView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.filterLayout = Utils.findRequiredView(source, R.id.filter_layout, "field 'filterLayout'");
    target.filterField = Utils.findRequiredViewAsType(source, R.id.filter_field, "field 'filterField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterableBaseGridFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops references to the destroyed view hierarchy while the fragment
    // instance itself stays alive.
    target.gridView = null;
    target.emptyView = null;
    target.refreshLayout = null;
    target.filterLayout = null;
    target.filterField = null;
  }
}
