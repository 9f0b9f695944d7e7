/*
 * Binds FilterableListByNameFragment's filterField to the view with id filterField, after the
 * superclass constructor binds the base fragment's views. findRequiredViewAsType fails, naming
 * "field 'filterField'", when that view is missing or not an EditText.
 */
package com.tortenix.cosmeticsRack.ui.fragments.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment_ViewBinding;

public class FilterableListByNameFragment_ViewBinding extends FilterableBaseListFragment_ViewBinding {
  private FilterableListByNameFragment target;

  @UiThread
  public FilterableListByNameFragment_ViewBinding(FilterableListByNameFragment target, View source
  ) {
    super(target, source);
    this.target = target;

    target.filterField = Utils.findRequiredViewAsType(source, R.id.filterField, "field 'filterField'", EditText.class);
  }
}
