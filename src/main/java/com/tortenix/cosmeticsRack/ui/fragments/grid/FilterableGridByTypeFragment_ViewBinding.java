/*
 * Binds filter_field, after the parent binding has run, to the fragment's filterField.
 * findRequiredViewAsType throws if the view is missing or is not an EditText, so the layout must
 * contain it.
 */
package com.tortenix.cosmeticsRack.ui.fragments.grid;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment_ViewBinding;

public class FilterableGridByTypeFragment_ViewBinding extends FilterableBaseGridFragment_ViewBinding {
  private FilterableGridByTypeFragment target;

  @UiThread
  public FilterableGridByTypeFragment_ViewBinding(FilterableGridByTypeFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.filterField = Utils.findRequiredViewAsType(source, R.id.filter_field, "field 'filterField'", EditText.class);
  }
}
