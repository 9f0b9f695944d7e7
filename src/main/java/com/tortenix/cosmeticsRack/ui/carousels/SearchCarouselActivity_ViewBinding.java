/*
 * Assigns the indicator and pager of a SearchCarouselActivity from its view hierarchy and clears
 * both fields on unbind.
 */
package com.tortenix.cosmeticsRack.ui.carousels;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.astuetz.PagerSlidingTabStrip;

public class SearchCarouselActivity_ViewBinding implements Unbinder {
  private SearchCarouselActivity target;

  @UiThread
  public SearchCarouselActivity_ViewBinding(SearchCarouselActivity target) {
    // Searches the decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCarouselActivity_ViewBinding(SearchCarouselActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchCarouselActivity target = this.target;
    // Unbind clears the target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.pager = null;
  }
}
