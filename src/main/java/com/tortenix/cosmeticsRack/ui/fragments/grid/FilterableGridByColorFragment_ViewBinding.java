/*
 * Binds the color grid's filter text field to the fragment, after the base class binding has run.
 */
package com.tortenix.cosmeticsRack.ui.fragments.grid;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment_ViewBinding;

public class FilterableGridByColorFragment_ViewBinding extends FilterableBaseGridFragment_ViewBinding {
  private FilterableGridByColorFragment target;

  @UiThread
  public FilterableGridByColorFragment_ViewBinding(FilterableGridByColorFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if filter_field is missing from the layout or
    // is not an EditText.
    target.filterField = Utils.findRequiredViewAsType(source, R.id.filter_field, "field 'filterField'", EditText.class);
  }
}
