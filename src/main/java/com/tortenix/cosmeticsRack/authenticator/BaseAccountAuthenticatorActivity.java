/*
 * Base for the sign-in screens. It keeps the account manager's response from the launching Intent,
 * loads the default preferences, an editor and the stored API key, and shows or hides a loading
 * toast. A subclass stores its answer with setAccountAuthenticatorResult before calling finish,
 * and finish then delivers it.
 */
package com.tortenix.cosmeticsRack.authenticator;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.util.wishlist.ToasterProgress;

/**
 * AppCompat activity that carries the AccountAuthenticatorResponse of the account manager's
 * caller: the result set with setAccountAuthenticatorResult is answered in finish(), and a
 * screen left without one answers cancelled.
 */
public class BaseAccountAuthenticatorActivity extends AppCompatActivity {

    private AccountAuthenticatorResponse accountAuthenticatorResponse;
    private Bundle resultBundle;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public String apiKey;
    public ToasterProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountAuthenticatorResponse != null) {
            // Tells the account manager that the request is still being handled while this screen
            // is open.
            accountAuthenticatorResponse.onRequestContinued();
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        // Null when no key has been saved yet.
        apiKey = sharedPreferences.getString("API_KEY", null);
    }

    public final void setAccountAuthenticatorResult(Bundle result) {
        resultBundle = result;
    }

    public void showProgress() {
        progress = new ToasterProgress();
        progress.showProgress(this, R.string.loading);
    }

    public void hideProgress() {
        ToasterProgress.hideProgress();
    }

    @Override
    public void finish() {
        if (accountAuthenticatorResponse != null) {
            // A stored result takes precedence; with none set, the caller gets the cancelled error
            // code.
            if (resultBundle != null) {
                accountAuthenticatorResponse.onResult(resultBundle);
            } else {
                accountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared so that a second call to finish does not answer the same response twice.
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }
}
