/*
 * Binds FilterableListByColorFragment's filterField to the view with id filterField, after the
 * superclass constructor binds the base fragment's views. findRequiredViewAsType fails, naming
 * "field 'filterField'", if the view is absent or not an EditText.
 */
package com.tortenix.cosmeticsRack.ui.fragments.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment_ViewBinding;

public class FilterableListByColorFragment_ViewBinding extends FilterableBaseListFragment_ViewBinding {
  private FilterableListByColorFragment target;

  @UiThread
  public FilterableListByColorFragment_ViewBinding(FilterableListByColorFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.filterField = Utils.findRequiredViewAsType(source, R.id.filterField, "field 'filterField'", EditText.class);
  }
}
