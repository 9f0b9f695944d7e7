/*
 * Looks up the required indicator and pager views under a root view and stores them on an
 * ItemDetailCarouselActivity, and unbind releases them.
 */
package com.tortenix.cosmeticsRack.ui.carousels;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.astuetz.PagerSlidingTabStrip;

public class ItemDetailCarouselActivity_ViewBinding implements Unbinder {
  private ItemDetailCarouselActivity target;

  @UiThread
  public ItemDetailCarouselActivity_ViewBinding(ItemDetailCarouselActivity target) {
    // Searches from the decor view, so this constructor only works after the content view is in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemDetailCarouselActivity_ViewBinding(ItemDetailCarouselActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ItemDetailCarouselActivity target = this.target;
    // Clearing the target first means any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.pager = null;
  }
}
