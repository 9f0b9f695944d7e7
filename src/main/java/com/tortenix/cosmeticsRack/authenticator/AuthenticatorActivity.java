/*
 * Shows the sign-in screen and turns an accepted login into a stored account. The user enters an
 * email and password, and the sign-in button is enabled only while both fields are non-empty. A
 * tap, or Enter or Done on the password field, sends them to the login call of APIService. When
 * the response carries a session token, onAuthenticationResult stores the account, password and
 * token in AccountManager and saves the token under "API_KEY". It then returns the result to the
 * caller and opens the splash screen. Without a token, any results text from the server is shown
 * and the form stays.
 */
package com.tortenix.cosmeticsRack.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.User;
import com.tortenix.cosmeticsRack.ui.SplashScreenActivity;
import com.tortenix.cosmeticsRack.ui.adapters.TextWatcherAdapter;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.tortenix.cosmeticsRack.util.wishlist.ToasterProgress;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity which displays login screen to the user.
 */
public class AuthenticatorActivity extends BaseAccountAuthenticatorActivity {
    /**
     * Obtained in onCreate; used both to suggest Google account names and to add or update this
     * app's account.
     */
    private AccountManager accountManager;
    /**
     * Prefilled from the "username" extra; when that extra is absent it is read from the email
     * field at sign-in. It becomes the stored account's name.
     */
    private String email;
    /**
     * Session token from the last login response; it stays null when the server returns none,
     * which keeps the user on the form.
     */
    private String token;
    private String password;
    /**
     * True when no "username" extra was passed; then the email comes from the field and the
     * account is added rather than having its password replaced.
     */
    protected boolean requestNewAccount = false;
    @BindView(R.id.sign_in_email_address)
    AutoCompleteTextView emailText;
    @BindView(R.id.sign_in_password)
    EditText passwordText;
    @BindView(R.id.signin_button)
    ButtonRectangle signinButton;
    @BindView(R.id.forgotten_password_button)
    ButtonFlat forgotPasswordButton;
    /**
     * One watcher is attached to both fields, so any edit re-evaluates whether sign-in is allowed.
     */
    private TextWatcher watcher = new TextWatcherAdapter() {
        public void afterTextChanged(Editable s) {
            updateUIWithValidation();
        }
    };
    /**
     * From the "confirmCredentials" extra, default false; when true, success only resets the
     * stored password and returns a "booleanResult" flag instead of the token.
     */
    private Boolean confirmCredentials = false;
    /**
     * Set to the app's token type in onCreate, so the token-storing check in
     * onAuthenticationResult passes.
     */
    private String authTokenType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        email = intent.getStringExtra("username");
        authTokenType = "com.tortenix.cosmeticsRack";
        // A missing username extra marks this as a new account.
        requestNewAccount = email == null;
        confirmCredentials = intent.getBooleanExtra("confirmCredentials", false);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        //Set up the autocomplete text view
        emailText.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, userEmailAccounts()));

        // Set up the listeners
        passwordText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter signs in only while the button is enabled, that is, when both fields
                    // are filled. Otherwise false is returned so the field handles the key as
                    // usual.
                    if (signinButton.isEnabled()) {
                        handleLogin(signinButton);
                        return true;
                    }
                }
                return false;
            }

        });
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // If the keyboard's "done" action was triggered
                if (action == EditorInfo.IME_ACTION_DONE) {
                    // Same rule for the keyboard's Done action.
                    if (signinButton.isEnabled()) {
                        handleLogin(signinButton);
                        return true;
                    }
                }
                return false;
            }
        });
        emailText.addTextChangedListener(watcher);
        passwordText.addTextChangedListener(watcher);

        signinButton.setRippleSpeed(50);
        forgotPasswordButton.setRippleSpeed(50);
    }

    /**
     * Collects the names of the device's Google accounts as email suggestions; with no such
     * accounts the list is empty and nothing is suggested.
     */
    private List<String> userEmailAccounts() {
        Ln.d("Getting user accounts");
        Account[] accounts = accountManager.getAccountsByType("com.google");
        List<String> possibleEmails = new ArrayList<>(accounts.length);

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }
        return possibleEmails;
    }


    /**
     * Sends the credentials asynchronously. For an existing account, meaning a username extra was
     * given, the prefilled email is used and the email field's text is ignored.
     */
    @OnClick(R.id.signin_button)
    public void handleLogin(View view) {
        if (requestNewAccount) {
            email = emailText.getText().toString();
        }
        password = passwordText.getText().toString();

        // The progress indicator stays up until the callback hides it on failure, or the activity
        // finishes on success.
        showProgress();
        APIService.getService(this).login(email, password, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The callback is untyped, so the body is cast to User; any other body type would
                // throw ClassCastException here.
                User user = (User) o;
                Ln.d("API RESPONSE: %s", response);
                Ln.d("API RESPONSE CODE: %d", response.getStatus());
                // Only whether a token arrived is logged, not its value.
                Ln.d("TOKEN received: %s", user.getSessionToken() != null);
                try {
                    token = user.getSessionToken();
                } catch (Exception e) {
                    ExceptionHandler.handle(apiKey, "could not get API Key from AuthenticatorAcitivity", e);
                }
                // A token means the login was accepted; otherwise the server's results text, when
                // present, is passed to Toaster.showLong and the user can try again.
                if (token != null) {
                    onAuthenticationResult();
                } else {
                    hideProgress();
                    if (user.getResults() != null) {
                        String results = user.getResults();
                        Toaster.showLong(AuthenticatorActivity.this, results);
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network and HTTP errors end here; the error is passed to ExceptionHandler with
                // apiKey.
                hideProgress();
                ExceptionHandler.handle(apiKey, "login Failed", retrofitError);
            }
        });
    }

    /**
     * Called when response is received from the server for authentication
     * request. Sets the AccountAuthenticatorResult which is sent back to the
     * caller and opens the splash screen.
     *
     */
    public final void onAuthenticationResult() {

        // In the normal flow the account is created or updated and the token is attached. When
        // only confirming credentials, just the password is reset.
        if (!confirmCredentials) {

            // The account is identified by email plus the app's account type, so the same email
            // always maps to the same stored account.
            final Account account = new Account(email, "com.tortenix.cosmeticsRack");
            if (requestNewAccount) {
                // A new account is stored with its password and no user data; an existing one only
                // has its password replaced.
                accountManager.addAccountExplicitly(account, password, null);
            } else {
                accountManager.setPassword(account, password);
            }
            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            splashIntent.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
            splashIntent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.tortenix.cosmeticsRack");
            Ln.d("AuthToken received %s, authTokenType %s, AUTHTOKEN_TYPE %s", token != null, authTokenType, "com.tortenix.cosmeticsRack");
            // authTokenType always equals this value here, so the token is put on the intent, set
            // on the account for this token type, and written under "API_KEY".
            if (authTokenType != null && authTokenType.equals("com.tortenix.cosmeticsRack")) {
                splashIntent.putExtra(AccountManager.KEY_AUTHTOKEN, token);
                accountManager.setAuthToken(account, authTokenType, token);
                editor.putString("API_KEY", token);
                editor.commit();
            }

            // The intent's extras become the result returned to the caller of the authenticator
            // flow. The same intent then opens the splash screen, and finish removes the login
            // screen from the back stack.
            setAccountAuthenticatorResult(splashIntent.getExtras());
            setResult(RESULT_OK, splashIntent);
            startActivity(splashIntent);
            finish();

        } else {
            // update login info

            final Account account = new Account(email, "com.tortenix.cosmeticsRack");
            accountManager.setPassword(account, password);

            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            // Confirmation callers receive only a "booleanResult" flag set to true.
            splashIntent.putExtra("booleanResult", true);

            setAccountAuthenticatorResult(splashIntent.getExtras());
            setResult(RESULT_OK, splashIntent);
            startActivity(splashIntent);
            finish();
        }


    }

    @Override
    public final void showProgress() {
        // A new ToasterProgress is created on each call and kept in the progress field.
        progress = new ToasterProgress();
        progress.showProgress(this, R.string.progress_signin);
    }

    /**
     * Back is ignored, so this screen is left only by signing in or by opening the other two
     * screens.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * This screen finishes itself here. The forgotten-password screen's back handler starts it
     * again without extras, so that new instance treats the login as a new account.
     */
    @OnClick(R.id.forgotten_password_button)
    public void forgotPassword(View view) {
        Intent forgottenPasswordIntent = new Intent(this, ForgottenPasswordActivity.class);
        startActivity(forgottenPasswordIntent);
        finish();
    }

    @OnClick(R.id.register_button)
    public void register(View view) {
        Intent registrationIntent = new Intent(this, RegistrationActivity.class);
        startActivity(registrationIntent);
        finish();
    }


    /**
     * Sign-in is enabled only when both fields hold at least one character; whitespace counts as
     * content.
     */
    private void updateUIWithValidation() {

        boolean populated = populated(emailText) && populated(passwordText);
        signinButton.setEnabled(populated);

    }

    private static boolean populated(EditText editText) {
        return editText.length() > 0;
    }

    /**
     * Re-checked on resume, so the button is disabled for empty fields before any edit fires the
     * watcher.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUIWithValidation();
    }
}
