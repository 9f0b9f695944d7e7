/*
 * Stores the indicator and pager views found under a root view on a ProductDBListCarouselActivity,
 * and releases them on unbind.
 */
package com.tortenix.cosmeticsRack.ui.carousels;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.astuetz.PagerSlidingTabStrip;

public class ProductDBListCarouselActivity_ViewBinding implements Unbinder {
  private ProductDBListCarouselActivity target;

  @UiThread
  public ProductDBListCarouselActivity_ViewBinding(ProductDBListCarouselActivity target) {
    // Delegates with the window's decor view as root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDBListCarouselActivity_ViewBinding(ProductDBListCarouselActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProductDBListCarouselActivity target = this.target;
    // Unbinding twice throws, since the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.pager = null;
  }
}
