/*
 * Robolectric tests that drive the sign-in, registration, forgotten-password and dashboard screens
 * through their views. They check toasts, started intents, stored preferences and accounts. Each
 * test seeds users through the backend field and relies on start, nextStarted, waitFor, prefs and
 * signIn from AppTestCase. Replies arrive asynchronously, so every check of their effect sits
 * behind waitFor, with the first visible result as its condition.
 */
package com.tortenix.cosmeticsRack;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.tortenix.cosmeticsRack.authenticator.AuthenticatorActivity;
import com.tortenix.cosmeticsRack.authenticator.ForgottenPasswordActivity;
import com.tortenix.cosmeticsRack.authenticator.RegistrationActivity;
import com.tortenix.cosmeticsRack.ui.DashBoardActivity;
import com.tortenix.cosmeticsRack.ui.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in, registration, forgotten password and logout against the backend stand-in. */
public class AccountTest extends AppTestCase {

    /**
     * Sets the field's text directly, without key events. Text watchers on the field still fire,
     * as they do for typing.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts accounts of the app's type; every test expects either 0 or 1.
     */
    private static int accounts() {
        return AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.tortenix.cosmeticsRack").length;
    }

    @Test
    public void signInStoresTheKeyAndOpensTheSplashScreen() throws Exception {
        // addUser returns the token for this user, which is later compared with the stored key.
        String token = backend.addUser("anna", "anna@example.com", "secret1");
        final AuthenticatorActivity login = start(AuthenticatorActivity.class, new Intent());
        type(login, R.id.sign_in_email_address, "anna@example.com");
        // With only the email filled in, the sign-in button stays disabled.
        assertFalse(login.findViewById(R.id.signin_button).isEnabled());
        // Enter in the password field must not start sign-in while the form is incomplete, so no
        // activity may be started.
        login.findViewById(R.id.sign_in_password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(nextStarted(login));

        type(login, R.id.sign_in_password, "secret1");
        assertTrue(login.findViewById(R.id.signin_button).isEnabled());
        login.findViewById(R.id.signin_button).performClick();
        final Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        waitFor(() -> (next[0] = nextStarted(login)) != null);
        assertEquals(SplashScreenActivity.class.getName(), next[0].getComponent().getClassName());
        // Success stores the returned token under API_KEY and adds exactly one account.
        assertEquals(token, prefs().getString("API_KEY", null));
        assertEquals(1, accounts());
        // No log line may contain an Authorization header, the password or the token.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("Authorization") || line.msg.contains("secret1") || line.msg.contains(token));
        }
    }

    @Test
    public void aRefusedSignInShowsTheServersTextAndKeepsTheForm() throws Exception {
        backend.addUser("bert", "bert@example.com", "secret1");
        final AuthenticatorActivity login = start(AuthenticatorActivity.class, new Intent());
        type(login, R.id.sign_in_email_address, "bert@example.com");
        type(login, R.id.sign_in_password, "wrong");
        login.findViewById(R.id.signin_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast text is checked word for word.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // After a refusal, the activity stays open and no account is added.
        assertFalse(login.isFinishing());
        assertEquals(0, accounts());
    }

    @Test
    public void registerAddsTheAccountOrShowsWhyItWasRefused() throws Exception {
        AuthenticatorActivity login = start(AuthenticatorActivity.class, new Intent());
        // The register button on the sign-in screen only starts the registration activity.
        login.findViewById(R.id.register_button).performClick();
        assertEquals(RegistrationActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        final RegistrationActivity form = start(RegistrationActivity.class, new Intent());
        type(form, R.id.register_user_name, "carla");
        type(form, R.id.register_email_address, "carla@example.com");
        type(form, R.id.register_password, "secret1");
        type(form, R.id.register_confirm_password, "secret2");
        form.findViewById(R.id.register_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A mismatched confirmation is refused with this exact message and leaves no account.
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals(0, accounts());

        // The same form is submitted again with the confirmation corrected.
        type(form, R.id.register_confirm_password, "secret1");
        form.findViewById(R.id.register_button).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(form)) != null);
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashScreenActivity.class.getName(), next[0].getComponent().getClassName());
        // The started intent carries an auth token extra under AccountManager's standard key.
        assertNotNull(next[0].getStringExtra(AccountManager.KEY_AUTHTOKEN));
        assertEquals(1, accounts());
    }

    @Test
    public void forgottenPasswordChecksTheAddressBeforeAsking() throws Exception {
        backend.addUser("dora", "dora@example.com", "secret1");
        ForgottenPasswordActivity form = start(ForgottenPasswordActivity.class, new Intent());
        EditText email = (EditText) form.findViewById(R.id.forgotten_password_email_address);
        email.setText("not an address");
        form.findViewById(R.id.forgot_password_button).performClick();
        // An address that fails validation sets an error on the field.
        assertNotNull(email.getError());
        // Waits briefly and runs pending main-thread work, so any reply to a sent request would
        // have shown its toast. None may appear.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());

        email.setText("dora@example.com");
        form.findViewById(R.id.forgot_password_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A valid address leads to a confirmation toast that names it.
        assertEquals("A reset link was sent to dora@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutRemovesTheAccountAndOpensSignIn() throws Exception {
        // signIn sets up a signed-in state before the dashboard starts.
        signIn();
        final DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent());
        // Selects position 13 of the dashboard's result field and fires its listener. The test
        // expects this to end in the sign-in activity.
        dashboard.result.setSelectionAtPosition(13, true);
        final Intent[] next = new Intent[1];
        // The condition holds only once a started intent targets AuthenticatorActivity.
        waitFor(() -> (next[0] = nextStarted(dashboard)) != null
                && next[0].getComponent().getClassName().equals(AuthenticatorActivity.class.getName()));
        // Logout also removes the stored account.
        assertEquals(0, accounts());
    }
}
