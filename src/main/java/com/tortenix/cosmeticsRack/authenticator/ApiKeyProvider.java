package com.tortenix.cosmeticsRack.authenticator;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

/**
 * A Utility that can be used to get the apiKey.
 */
public class ApiKeyProvider {

    /**
     * Get our apiKey, blocking until the account manager returns it.
     *
     * @param context A context (probably the current activity) which can be used to show GUI.
     */
    public static String getAuthKey(Activity context) throws AccountsException, IOException {
        AccountManager accountManager = AccountManager.get(context);
        // Both the account type and the auth token type are "com.tortenix.cosmeticsRack". The
        // activity is passed so the account manager can show its own screens when no account
        // exists yet.
        AccountManagerFuture<Bundle> accFut = accountManager.getAuthTokenByFeatures("com.tortenix.cosmeticsRack", "com.tortenix.cosmeticsRack", new String[0], context, null, null, null, null);
        // Blocks until the account manager answers. A cancelled or failed request surfaces as the
        // declared exceptions instead of a token.
        Bundle authTokenBundle = accFut.getResult();
        return authTokenBundle.getString(AccountManager.KEY_AUTHTOKEN);

    }
}
