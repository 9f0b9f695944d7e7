/*
 * Binds the indicator and pager fields of a ListCarouselActivity to the views with those ids, and
 * nulls them when unbound.
 */
package com.tortenix.cosmeticsRack.ui.carousels;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.astuetz.PagerSlidingTabStrip;

public class ListCarouselActivity_ViewBinding implements Unbinder {
  private ListCarouselActivity target;

  @UiThread
  public ListCarouselActivity_ViewBinding(ListCarouselActivity target) {
    // Uses the decor view as the search root, which requires the layout to be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListCarouselActivity_ViewBinding(ListCarouselActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ListCarouselActivity target = this.target;
    // The binding can be released once; a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.pager = null;
  }
}
