/*
 * Connects AuthenticatorActivity to its layout. It looks up the email and password fields and the
 * sign-in and forgotten-password buttons by id, and assigns them to the activity's fields. Clicks
 * on those two buttons and on the register button go to handleLogin, forgotPassword and register.
 * The listeners are debouncing, so rapid repeat taps are dropped. unbind undoes all of this
 * exactly once.
 */
package com.tortenix.cosmeticsRack.authenticator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortenix.cosmeticsRack.R;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;

public class AuthenticatorActivity_ViewBinding implements Unbinder {
  private AuthenticatorActivity target;

  private View signinButtonView;

  private View forgotPasswordButtonView;

  private View registerButtonView;

  @UiThread
  public AuthenticatorActivity_ViewBinding(AuthenticatorActivity target) {
    // When only the activity is given, the window's decor view is the root searched for ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticatorActivity_ViewBinding(final AuthenticatorActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an exception that names the field.
    target.emailText = Utils.findRequiredViewAsType(source, R.id.sign_in_email_address, "field 'emailText'", AutoCompleteTextView.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.sign_in_password, "field 'passwordText'", EditText.class);
    // The view is kept both as the typed field and as a plain view, so its listener can be cleared
    // in unbind.
    view = Utils.findRequiredView(source, R.id.signin_button, "field 'signinButton' and method 'handleLogin'");
    target.signinButton = Utils.castView(view, R.id.signin_button, "field 'signinButton'", ButtonRectangle.class);
    signinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotten_password_button, "field 'forgotPasswordButton' and method 'forgotPassword'");
    target.forgotPasswordButton = Utils.castView(view, R.id.forgotten_password_button, "field 'forgotPasswordButton'", ButtonFlat.class);
    forgotPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
    // The register button has no field on the activity; only this reference is held, for clearing
    // its listener.
    view = Utils.findRequiredView(source, R.id.register_button, "method 'register'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticatorActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailText = null;
    target.passwordText = null;
    target.signinButton = null;
    target.forgotPasswordButton = null;

    // Removing the listeners drops the views' references back to the activity.
    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
