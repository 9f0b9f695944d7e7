/*
 * Bound service that gives the account manager its authenticator for this account type. addAccount
 * reuses the first stored account if there is one and otherwise asks for sign-in. getAuthToken
 * returns the cached token. When no token is cached, both methods meet in signIn, which returns an
 * Intent for AuthenticatorActivity carrying the caller's response so that activity can answer it
 * later.
 */
package com.tortenix.cosmeticsRack.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The account authenticator for the account type com.tortenix.cosmeticsRack: it gives the stored
 * token of an account, or an Intent for AuthenticatorActivity where there is no account or token.
 */
public class AccountAuthenticatorService extends Service {

    /**
     * Used both as the account type and as the token type passed to peekAuthToken, so a token must
     * be stored under this same string for getAuthToken to find it.
     */
    private static final String ACCOUNT_TYPE = "com.tortenix.cosmeticsRack";

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the authenticator action gets a binder; a bind Intent with any other action gets
        // null.
        return AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction()) ? authenticator.getIBinder() : null;
    }

    static class Authenticator extends AbstractAccountAuthenticator {

        private final Context context;

        Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
            // When one or more accounts exist, no second account is made: the first account's
            // token is returned, or sign-in for that account is offered.
            return accounts.length > 0 ? getAuthToken(response, accounts[0], authTokenType, options) : signIn(response, null);
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            String token = AccountManager.get(context).peekAuthToken(account, ACCOUNT_TYPE);
            // A null token means none is cached for the account, so the sign-in screen is offered
            // with the account name prefilled instead of returning an error.
            if (token == null) {
                return signIn(response, account.name);
            }
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            return result;
        }

        private Bundle signIn(AccountAuthenticatorResponse response, String accountName) {
            Intent intent = new Intent(context, AuthenticatorActivity.class);
            // The response travels with the Intent so the sign-in activity can report its result
            // to the original caller; BaseAccountAuthenticatorActivity reads it back in onCreate.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            // A null name, as passed from addAccount, leaves the username extra out.
            if (accountName != null) {
                intent.putExtra("username", accountName);
            }
            Bundle result = new Bundle();
            // Returning KEY_INTENT instead of a token tells the account manager to launch this
            // activity for the caller.
            result.putParcelable(AccountManager.KEY_INTENT, intent);
            return result;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            // Reports every requested feature as present, for any account.
            Bundle result = new Bundle();
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
            return result;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return authTokenType;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }
    }
}
