/*
 * Lets a user request a password reset for an email address. The email field must pass
 * FormEditText's validity test before anything is sent to the forgotPassword call of APIService.
 * The server's response message is then shown, and the user stays on this screen. Back starts a
 * new sign-in screen instead of returning to one.
 */
package com.tortenix.cosmeticsRack.authenticator;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.gc.materialdesign.views.ButtonRectangle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgottenPasswordActivity extends BaseAccountAuthenticatorActivity {

    @BindView(R.id.forgotten_password_email_address)
    FormEditText email;
    @BindView(R.id.forgot_password_button)
    ButtonRectangle forgotPasswordButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotten_password);
        ButterKnife.bind(this);
        forgotPasswordButton.setRippleSpeed(50);

    }

    /**
     * The sign-in screen finished itself when it opened this one, so a new instance is started,
     * with no extras, and this screen is closed.
     */
    @Override
    public void onBackPressed() {
        Intent signInIntent = new Intent(this, AuthenticatorActivity.class);
        startActivity(signInIntent);
        finish();

    }

    @OnClick(R.id.forgot_password_button)
    public void submitForgotPassword() {
        // Invalid input sends nothing and shows no progress.
        if (email.testValidity()) {
            showProgress();
            APIService.getService(this).forgotPassword(email.getText().toString(), new Callback() {
                @Override
                public void success(Object object, Response response) {
                    // The untyped body is cast to PostResponse; its message is shown whether the
                    // server reports success or not.
                    PostResponse postResponse = (PostResponse) object;
                    hideProgress();
                    String responseMessage = postResponse.getResponseMessage();
                    Toaster.showLong(ForgottenPasswordActivity.this, responseMessage);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Errors only hide the progress and are passed to ExceptionHandler; no message
                    // is shown here.
                    hideProgress();
                    ExceptionHandler.handle(apiKey, "forgot password Failed", retrofitError);
                }
            });
        }

    }
}
