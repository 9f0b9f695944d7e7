/*
 * Binds ForgottenPasswordActivity's email field and reset button by id. Debounced clicks on the
 * button are routed to submitForgotPassword. unbind clears both fields and the listener, and may
 * be called only once.
 */
package com.tortenix.cosmeticsRack.authenticator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.gc.materialdesign.views.ButtonRectangle;

public class ForgottenPasswordActivity_ViewBinding implements Unbinder {
  private ForgottenPasswordActivity target;

  private View forgotPasswordButtonView;

  @UiThread
  public ForgottenPasswordActivity_ViewBinding(ForgottenPasswordActivity target) {
    // The window's decor view is searched when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgottenPasswordActivity_ViewBinding(final ForgottenPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.forgotten_password_email_address, "field 'email'", FormEditText.class);
    // The button is looked up once as a plain view for the listener, then cast for the typed
    // field.
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "field 'forgotPasswordButton' and method 'submitForgotPassword'");
    target.forgotPasswordButton = Utils.castView(view, R.id.forgot_password_button, "field 'forgotPasswordButton'", ButtonRectangle.class);
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitForgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgottenPasswordActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.forgotPasswordButton = null;

    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
  }
}
