/*
 * Assigns the indicator and pager fields of a FilterCarouselActivity from its view tree and clears
 * them again on unbind.
 */
package com.tortenix.cosmeticsRack.ui.carousels;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.astuetz.PagerSlidingTabStrip;

public class FilterCarouselActivity_ViewBinding implements Unbinder {
  private FilterCarouselActivity target;

  @UiThread
  public FilterCarouselActivity_ViewBinding(FilterCarouselActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterCarouselActivity_ViewBinding(FilterCarouselActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FilterCarouselActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.pager = null;
  }
}
