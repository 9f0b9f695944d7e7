package com.tortenix.cosmeticsRack;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.tortenix.backend.BackendServer;
import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.core.api.APIService;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Base of the tests: one backend stand-in for the JVM, the app pointed at it by api.endpoint, and
 * helpers that sign a new user in and wait for the app's network callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BackendServer backend;

    static {
        backend = new BackendServer();
        try {
            backend.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.endpoint", "http://127.0.0.1:" + backend.port() + BackendServer.BASE);
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A new user of the backend whose account and key the app holds, as after sign-in. */
    protected static String signIn() {
        String name = "user" + UUID.randomUUID().toString().substring(0, 8);
        String token = backend.addUser(name, name + "@example.com", "secret1");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(name + "@example.com", "com.tortenix.cosmeticsRack");
        accounts.addAccountExplicitly(account, "secret1", null);
        accounts.setAuthToken(account, "com.tortenix.cosmeticsRack", token);
        prefs().edit().putString("API_KEY", token).putString("APP_VERSION", "APP_VERSION_FREE").commit();
        return token;
    }

    /** The app's own client for the signed-in user, to set up data as the app would send it. */
    protected static APIInterface api(String token) {
        return APIService.getNoActivityTokenService(token);
    }

    /** Runs the main looper until the condition holds, as the app's background calls come back. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Refreshes, then refreshes again while the first result waits for the main thread, the
     * backend holding the second request until the first result is shown; shown holds throughout.
     */
    protected static void refreshDuringRefresh(Runnable refresh, Callable<Boolean> shown) throws Exception {
        synchronized (backend) {
            refresh.run();
            ShadowLooper.idleMainLooper();
        }
        long end = System.currentTimeMillis() + 10000;
        while (shadowMainLooper().isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        synchronized (backend) {
            refresh.run();
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            assertTrue(shown.call());
        }
        waitFor(shown);
    }

    /** The showing dialog whose message starts so, or null. */
    protected static Dialog shown(String messageStart) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && message.getText().toString().startsWith(messageStart)) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps a button of a framework or support alert dialog. */
    protected static void click(Dialog dialog, int which) {
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
