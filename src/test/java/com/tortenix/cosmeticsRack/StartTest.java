/*
 * Drives the launcher under Robolectric against the shared backend. With no account it opens
 * sign-in. With an account that signIn added, it takes that account's token, fills the preferences
 * and opens a dashboard whose rack button shows the backend's count.
 */
package com.tortenix.cosmeticsRack;

import android.content.Intent;
import android.widget.Button;

import com.tortenix.cosmeticsRack.authenticator.AuthenticatorActivity;
import com.tortenix.cosmeticsRack.ui.DashBoardActivity;
import com.tortenix.cosmeticsRack.ui.SplashScreenActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher leads to sign-in without an account and to the dashboard with one. */
public class StartTest extends AppTestCase {

    @Test
    public void withoutAccountTheLauncherOpensSignIn() {
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent());
        assertEquals(AuthenticatorActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void withAccountTheLauncherOpensTheDashboardWithTheBackendsCounts() throws Exception {
        final String token = signIn();
        // Clears what signIn stored, so the checks below prove that the launcher itself wrote back
        // the key and a free app version from the account.
        prefs().edit().remove("APP_VERSION").remove("API_KEY").commit();
        final SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent());
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(DashBoardActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(token, prefs().getString("API_KEY", null));
        assertTrue(prefs().getString("USER_EMAIL", "").endsWith("@example.com"));
        assertEquals("APP_VERSION_FREE", prefs().getString("APP_VERSION", null));

        final DashBoardActivity dashboard = start(DashBoardActivity.class, next[0]);
        final Button rack = (Button) dashboard.findViewById(R.id.buttonrack);
        // A new user owns nothing, so the rack count the dashboard loads from the backend is zero.
        waitFor(() -> rack.getText().toString().equals("My Rack\n( 0 )"));
    }
}
