package com.tortenix.cosmeticsRack.ui.fragments.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment_ViewBinding;

/**
 * Binds filterField on top of the views that the parent binding already binds.
 */
public class FilterableListByTypeFragment_ViewBinding extends FilterableBaseListFragment_ViewBinding {
    private FilterableListByTypeFragment target;

    @UiThread
    public FilterableListByTypeFragment_ViewBinding(FilterableListByTypeFragment target, View source) {
        super(target, source);
        this.target = target;

        // Fails at bind time if the layout has no filterField or it is not an EditText.
        target.filterField = Utils.findRequiredViewAsType(source, R.id.filterField, "field 'filterField'", EditText.class);
    }
}
