/*
 * Connects the eight dashboard Button fields to their views by id and clears them on unbind. The
 * one-argument constructor searches from the activity window's decor view, while the two-argument
 * form takes any root view.
 */
package com.tortenix.cosmeticsRack.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;

public class DashBoardActivity_ViewBinding implements Unbinder {
  private DashBoardActivity target;

  @UiThread
  public DashBoardActivity_ViewBinding(DashBoardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashBoardActivity_ViewBinding(DashBoardActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field when the id is missing from the layout
    // or the view is not a Button. A layout change therefore fails here rather than as a later
    // null.
    target.buttonRack = Utils.findRequiredViewAsType(source, R.id.buttonrack, "field 'buttonRack'", Button.class);
    target.buttonDB = Utils.findRequiredViewAsType(source, R.id.buttondb, "field 'buttonDB'", Button.class);
    target.buttonWishlist = Utils.findRequiredViewAsType(source, R.id.buttonwishlist, "field 'buttonWishlist'", Button.class);
    target.buttonSwaplist = Utils.findRequiredViewAsType(source, R.id.buttonswaplist, "field 'buttonSwaplist'", Button.class);
    target.buttonBarcode = Utils.findRequiredViewAsType(source, R.id.button_barcode, "field 'buttonBarcode'", Button.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'buttonAdd'", Button.class);
    target.buttonSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'buttonSearch'", Button.class);
    target.buttonAbout = Utils.findRequiredViewAsType(source, R.id.button_about, "field 'buttonAbout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws
    // IllegalStateException.
    this.target = null;

    target.buttonRack = null;
    target.buttonDB = null;
    target.buttonWishlist = null;
    target.buttonSwaplist = null;
    target.buttonBarcode = null;
    target.buttonAdd = null;
    target.buttonSearch = null;
    target.buttonAbout = null;
  }
}
