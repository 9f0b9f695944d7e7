/*
 * Decides where the app starts. A token is taken first from the launching Intent, then from the
 * first stored account; with neither, sign-in opens. With a token it saves API_KEY and sets
 * APP_VERSION to the free value if it is unset. It then validates the key and opens the dashboard
 * whether validation succeeds or fails, saving the user's email and username only on success.
 */
package com.tortenix.cosmeticsRack.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.tortenix.cosmeticsRack.authenticator.AuthenticatorActivity;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.ApiTokens;
import com.tortenix.cosmeticsRack.core.serializables.User;
import com.tortenix.cosmeticsRack.services.RegistrationIntentService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher. Without an account (or a token handed on by sign-in or registration) it opens the
 * sign-in screen; with one it stores the key and the user's data, registers for push messages and
 * opens the dashboard.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Kept as a field so the validation callback can still write user data after onCreate has
     * returned.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();

        // A token handed on in the Intent overrides any token stored with the account.
        String apiKey = getIntent().getStringExtra(AccountManager.KEY_AUTHTOKEN);
        if (apiKey == null) {
            AccountManager accountManager = AccountManager.get(this);
            Account[] accounts = accountManager.getAccountsByType("com.tortenix.cosmeticsRack");
            if (accounts.length > 0) {
                apiKey = accountManager.peekAuthToken(accounts[0], "com.tortenix.cosmeticsRack");
            }
        }
        // finish followed by return ends onCreate here, so nothing is stored or validated without
        // a token.
        if (apiKey == null) {
            startActivity(new Intent(this, AuthenticatorActivity.class));
            finish();
            return;
        }

        editor.putString("API_KEY", apiKey);
        // Written only when absent, so any value already stored is kept.
        if (sharedPreferences.getString("APP_VERSION", null) == null) {
            editor.putString("APP_VERSION", "APP_VERSION_FREE");
        }
        editor.commit();

        APIService.getTokenService(this, apiKey).validateKey(new Callback<ApiTokens>() {
            @Override
            public void success(ApiTokens apiTokens, Response response) {
                User user = apiTokens.getUserData();
                if (user != null) {
                    editor.putString("USER_EMAIL", user.getEmail());
                    editor.putString("USERNAME", user.getUsername());
                    editor.commit();
                }
                openDashboard();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed validation still opens the dashboard with the saved key; only the user
                // details are skipped.
                openDashboard();
            }
        });
    }

    /**
     * Shared by both callback paths: it starts RegistrationIntentService, opens the dashboard and
     * removes the splash screen from the back stack.
     */
    private void openDashboard() {
        startService(new Intent(this, RegistrationIntentService.class));
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }
}
