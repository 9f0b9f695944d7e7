/*
 * Shows the registration screen. Email, user name, password and confirmation must all be non-empty
 * before the register button is enabled. A tap, or Enter or Done on the password field, sends all
 * four to the register call of APIService; the two passwords are not compared here. A token in the
 * response leads to the same account setup as sign-in: the account, password and token are stored
 * in AccountManager, and the token is saved under "API_KEY". The result is then returned and the
 * splash screen opens. Back reopens the sign-in screen.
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
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity which displays the registration screen to the user.
 */
public class RegistrationActivity extends BaseAccountAuthenticatorActivity {
    private AccountManager accountManager;
    /**
     * Read from the "username" extra, but always overwritten from the field at registration, so
     * the stored account name is what was typed.
     */
    private String email;
    /**
     * Session token from the register response; null keeps the user on the form.
     */
    private String token;
    private String password;
    /**
     * True when no "username" extra was given; only then is the account added rather than having
     * its password replaced.
     */
    protected boolean requestNewAccount = false;
    @BindView(R.id.register_email_address)
    AutoCompleteTextView emailText;
    @BindView(R.id.register_user_name)
    EditText userNameText;
    @BindView(R.id.register_confirm_password)
    EditText confirmPasswordText;
    @BindView(R.id.register_password)
    EditText passwordText;
    @BindView(R.id.register_button)
    ButtonRectangle registerButton;
    /**
     * Shared by all four fields, so editing any of them re-evaluates the button.
     */
    private TextWatcher watcher = new TextWatcherAdapter() {
        public void afterTextChanged(Editable s) {
            updateUIWithValidation();
        }
    };
    private String results = null;
    /**
     * From the "confirmCredentials" extra, default false; when true, success only resets the
     * stored password.
     */
    private Boolean confirmCredentials = false;
    /**
     * Set to the app's token type in onCreate, so the token is always stored on success.
     */
    private String authTokenType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        email = intent.getStringExtra("username");
        requestNewAccount = email == null;
        authTokenType = "com.tortenix.cosmeticsRack";
        confirmCredentials = intent.getBooleanExtra("confirmCredentials", false);

        setContentView(R.layout.activity_registration);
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
                    // Enter registers only while all four fields are filled; otherwise the key is
                    // left to the field.
                    if (registerButton.isEnabled()) {
                        handleRegistration(registerButton);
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
                    if (registerButton.isEnabled()) {
                        handleRegistration(registerButton);
                        return true;
                    }
                }
                return false;
            }
        });
        emailText.addTextChangedListener(watcher);
        passwordText.addTextChangedListener(watcher);
        confirmPasswordText.addTextChangedListener(watcher);
        userNameText.addTextChangedListener(watcher);

        registerButton.setRippleSpeed(50);
    }

    /**
     * Device Google account names, offered as email suggestions; the list is empty when there are
     * none.
     */
    private List<String> userEmailAccounts() {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        List<String> possibleEmails = new ArrayList<>(accounts.length);

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }
        return possibleEmails;
    }

    /**
     * Every value is read from the form on each call, including the email even when a username
     * extra was given.
     */
    @OnClick(R.id.register_button)
    public void handleRegistration(View view) {
        email = emailText.getText().toString();
        String userName = userNameText.getText().toString();
        password = passwordText.getText().toString();
        String confirmPassword = confirmPasswordText.getText().toString();
        // Progress stays visible until a failure or a missing token hides it, or the activity
        // finishes.
        showProgress();
        APIService.getService(this).register(userName, email, password, confirmPassword, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The untyped body is cast to User; any other type would throw ClassCastException
                // here.
                User user = (User) o;
                Ln.d("API RESPONSE: %d", response.getStatus());
                try {
                    token = user.getSessionToken();
                } catch (Exception e) {
                    ExceptionHandler.handle(apiKey, "could not get API Key from RegistrationActivity", e);
                }
                // A token means registration succeeded; otherwise the server's results text, when
                // present, is shown and the form stays editable.
                if (token != null) {
                    onAuthenticationResult();
                } else {
                    hideProgress();
                    if (user.getResults() != null) {
                        String results = user.getResults();
                        Toaster.showLong(RegistrationActivity.this, results);
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgress();
                // The message is logged locally before the error is passed to ExceptionHandler.
                Ln.e(retrofitError.getMessage());
                ExceptionHandler.handle(apiKey, "registration Failed", retrofitError);
            }
        });
    }

    /**
     * Called when response is received from the server for registration
     * request. Sets the AccountAuthenticatorResult which is sent back to the
     * caller and opens the splash screen.
     *
     */
    public final void onAuthenticationResult() {
        // The registered message is shown first, whichever branch follows.
        Toaster.showLong(this, R.string.registered);

        if (!confirmCredentials) {

            // Accounts are identified by the typed email and the app's account type.
            final Account account = new Account(email, "com.tortenix.cosmeticsRack");
            if (requestNewAccount) {
                // A new account is stored with its password and no user data; otherwise only its
                // password is replaced.
                accountManager.addAccountExplicitly(account, password, null);
            } else {
                accountManager.setPassword(account, password);
            }
            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            splashIntent.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
            splashIntent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.tortenix.cosmeticsRack");
            // The check always passes, so the token goes on the intent, onto the account for this
            // token type, and under "API_KEY".
            if (authTokenType != null && authTokenType.equals("com.tortenix.cosmeticsRack")) {
                splashIntent.putExtra(AccountManager.KEY_AUTHTOKEN, token);
                accountManager.setAuthToken(account, authTokenType, token);
                editor.putString("API_KEY", token);
                editor.commit();
            }

            // Name, type and token are returned to the caller; the same intent opens the splash
            // screen, and this screen is closed.
            setAccountAuthenticatorResult(splashIntent.getExtras());
            setResult(RESULT_OK, splashIntent);
            startActivity(splashIntent);
            finish();

        } else {
            // update login info

            final Account account = new Account(email, "com.tortenix.cosmeticsRack");
            accountManager.setPassword(account, password);

            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            // Confirmation callers get only "booleanResult" set to true.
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
        progress.showProgress(this, R.string.progress_registering);
    }

    @Override
    public void onBackPressed() {
        // The sign-in screen finished itself when it opened this one, so a new instance without
        // extras is started.
        Intent signInIntent = new Intent(this, AuthenticatorActivity.class);
        startActivity(signInIntent);
        finish();
    }

    private void updateUIWithValidation() {
        // The button is enabled only when all four fields have at least one character; whitespace
        // counts.
        boolean populated = populated(emailText) && populated(passwordText) && populated(confirmPasswordText) && populated(userNameText);
        registerButton.setEnabled(populated);

    }

    private static boolean populated(EditText editText) {
        return editText.length() > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on resume, so the button starts disabled while any field is empty.
        updateUIWithValidation();
    }
}
