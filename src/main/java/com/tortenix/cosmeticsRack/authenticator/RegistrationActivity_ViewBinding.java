/*
 * Binds the registration screen's views to a RegistrationActivity's fields and sends clicks on the
 * register button to its handleRegistration method. The one-argument constructor looks the views
 * up under the activity window's decor view by delegating to the two-argument constructor, which
 * does the lookups. unbind undoes the binding and may be called only once per binding; a second
 * call throws.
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
import com.gc.materialdesign.views.ButtonRectangle;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View registerButtonView;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    target.emailText = Utils.findRequiredViewAsType(source, R.id.register_email_address, "field 'emailText'", AutoCompleteTextView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.register_user_name, "field 'userNameText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'passwordText'", EditText.class);
    target.confirmPasswordText = Utils.findRequiredViewAsType(source, R.id.register_confirm_password, "field 'confirmPasswordText'", EditText.class);
    // One lookup serves both the field and the click handler, so the description names both uses
    // in case the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'handleRegistration'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", ButtonRectangle.class);
    registerButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start two
    // registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRegistration(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // A null target marks a binding that was already cleared, so a second unbind fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailText = null;
    target.userNameText = null;
    target.passwordText = null;
    target.confirmPasswordText = null;
    target.registerButton = null;

    // Detaching the listener stops the view from keeping a reference to the anonymous listener,
    // which holds the activity.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
