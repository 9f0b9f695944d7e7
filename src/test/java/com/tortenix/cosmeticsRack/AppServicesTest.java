/*
 * Drives the app's export, settings, purchase, push-message and connectivity paths under
 * Robolectric, against the backend that AppTestCase starts once per JVM. Most tests begin with
 * signIn, which stores API_KEY and APP_VERSION_FREE in the default preferences, and then overwrite
 * APP_VERSION to put the app into a given version before a screen starts. Results of background
 * calls arrive on the main looper, so tests either poll with waitFor, which idles that looper
 * between checks, or idle it themselves. Assertions read shared preferences, the shadow
 * started-activity and started-service queues, the shadow notification manager, toasts and shown
 * dialogs.
 */
package com.tortenix.cosmeticsRack;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Switch;

import com.tortenix.cosmeticsRack.core.ConnectivityChangeReceiver;
import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.services.MyGcmListenerService;
import com.tortenix.cosmeticsRack.services.MyInstanceIDListenerService;
import com.tortenix.cosmeticsRack.services.RegistrationIntentService;
import com.tortenix.cosmeticsRack.ui.DashBoardActivity;
import com.tortenix.cosmeticsRack.ui.NoConnectionDialogActivity;
import com.tortenix.cosmeticsRack.ui.SettingsActivity;
import com.tortenix.cosmeticsRack.ui.SplashScreenActivity;
import com.tortenix.cosmeticsRack.ui.purchases.PurchaseProActivity;
import com.tortenix.cosmeticsRack.ui.purchases.PurchaseUnlimitedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Export, settings, purchases, push messages and connectivity. */
public class AppServicesTest extends AppTestCase {

    /**
     * The Robolectric application of the running test; its content resolver, system services and
     * preferences are the ones the app under test reads and writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void exportWritesACsvAndSharesItOnlyForUnlimited() throws Exception {
        APIInterface api = api(signIn());
        // The user's own API client builds the fixture directly, so the dashboard later finds
        // exactly one rack item to export; the random suffix keeps the brand distinct from other
        // tests' brands in the shared backend.
        Integer brand = api.addBrand("Export" + UUID.randomUUID().toString().substring(0, 6)).getResponseId();
        // The random seventh argument is the barcode, so this item cannot clash with items other
        // tests created; getResponseId returns the new item's id, which the next call puts on the
        // rack.
        Integer id = api.addItem(brand, 1, 2, 1, 0, 2020, UUID.randomUUID().toString(), "Exported").getResponseId();
        api.addItemtoRack(id);
        // commit writes synchronously, so the dashboard started next already sees a version other
        // than unlimited and must answer the export entry with the upgrade message instead of a
        // file.
        prefs().edit().putString("APP_VERSION", "APP_VERSION_100").commit();
        DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent());
        // Passing true fires the drawer's click listener, so selecting position 11 runs the same
        // handler a tap would.
        dashboard.result.setSelectionAtPosition(11, true);
        assertNotNull(shown("Export needs the unlimited version"));

        prefs().edit().putString("APP_VERSION", "APP_VERSION_UNLIMITED").commit();
        // A new dashboard is started so the changed version is in place from creation.
        final DashBoardActivity unlimited = start(DashBoardActivity.class, new Intent());
        unlimited.result.setSelectionAtPosition(11, true);
        // A one-element array lets the lambda keep the intent it polled, because captured locals
        // must be effectively final.
        final Intent[] share = new Intent[1];
        // Export finishes in the background, so the looper is idled until a started activity with
        // ACTION_SEND appears; each nextStarted call removes the intent it returns, so an earlier
        // non-matching one is dropped.
        waitFor(() -> (share[0] = nextStarted(unlimited)) != null && Intent.ACTION_SEND.equals(share[0].getAction()));
        Uri csv = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The CSV is shared as a content URI of the app's provider, so it is read back through the
        // content resolver rather than as a file.
        assertEquals("com.tortenix.cosmeticsRack.provider", csv.getAuthority());
        BufferedReader lines = new BufferedReader(new InputStreamReader(app.getContentResolver().openInputStream(csv)));
        // The stream must hold a quoted header row, one row for the single rack item and nothing
        // more: the third readLine returning null proves there are no other rows.
        assertTrue(lines.readLine().startsWith("\"Name\",\"Brand\""));
        assertTrue(lines.readLine().startsWith("\"Exported\","));
        assertNull(lines.readLine());
    }

    @Test
    public void theSettingsSwitchStoresLowDataMode() {
        signIn();
        // performClick toggles the switch from its initial off state, and the activity's listener
        // must then store enable_low_data as true; the false default makes a missing key fail the
        // assertion.
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        ((Switch) settings.findViewById(R.id.settings_low_data)).performClick();
        assertTrue(prefs().getBoolean("enable_low_data", false));
    }

    @Test
    public void purchasesAreUnpaidUnlessTheStoreAnswersPaid() throws Exception {
        signIn();
        PurchaseProActivity pro = start(PurchaseProActivity.class, new Intent());
        // No store purchase completes in the test environment, so after the posted work runs the
        // pro screen must toast the failure, finish itself and leave APP_VERSION at the free value
        // signIn stored.
        ShadowLooper.idleMainLooper();
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        assertTrue(pro.isFinishing());
        assertEquals("APP_VERSION_FREE", prefs().getString("APP_VERSION", null));

        PurchaseUnlimitedActivity unlimited = start(PurchaseUnlimitedActivity.class, new Intent());
        // onProductPurchased is called directly with the unlimited product id, as a store success
        // would; it must store APP_VERSION_UNLIMITED and restart the app from the splash screen.
        unlimited.onProductPurchased("cosmetics_rack_unlimited");
        assertEquals("APP_VERSION_UNLIMITED", prefs().getString("APP_VERSION", null));
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(unlimited).getComponent().getClassName());
    }

    @Test
    public void aPushMessageIsNotifiedAndASaleIsRemembered() {
        // The bundle mimics a push data payload: title and message feed the notification, and sale
        // must be stored under last_sale.
        Bundle data = new Bundle();
        data.putString("title", "Big sale");
        data.putString("message", "All lipsticks half price");
        data.putString("sale", "50");
        // setupService creates and attaches the listener service, so onMessageReceived can be
        // called directly on the test thread with a topic sender.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("/topics/sale", data);
        assertEquals("50", prefs().getString("last_sale", null));
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // A single message must post exactly one notification, titled with the bundle's title.
        assertEquals(1, notifications.size());
        assertEquals("Big sale", shadowOf(notifications.get(0)).getContentTitle().toString());
        // The notification's content intent targets the splash screen, so opening it starts the
        // app from its entry screen.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // The second message reuses the bundle with new text; each notification's text must equal
        // the message extra of its own pending intent, so the first notification cannot end up
        // carrying the second message's intent.
        data.putString("message", "Mascara too");
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("/topics/sale", data);
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            assertEquals(shadowOf(notification).getContentText().toString(),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("message"));
        }
    }

    @Test
    public void thePushTokenIsSentSubscribedAndRefreshed() throws Exception {
        final String token = signIn();
        // An array so the anonymous receiver can set a flag the test reads afterwards.
        final boolean[] completed = new boolean[1];
        // The registration service signals completion by a local broadcast with the
        // registrationComplete action; this receiver records that it arrived.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        // handleIntent runs the service's work synchronously on the test thread, with an empty
        // intent.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
        // LocalBroadcastManager delivers through the main looper, so it is idled before the flag
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(completed[0]);
        assertTrue(prefs().getBoolean("sentTokenToServer", false));
        final String pushToken = app.getSharedPreferences("instance_id", Context.MODE_PRIVATE).getString("token", null);
        // The token the service stored in the instance_id preferences must reach the backend under
        // this user's key; that upload is asynchronous, hence the polling.
        waitFor(() -> pushToken.equals(backend.gcmKey(token)));
        // Registration also subscribes to a topic named after the user's APP_VERSION, which is
        // recorded in the topics set.
        assertTrue(app.getSharedPreferences("instance_id", Context.MODE_PRIVATE).getStringSet("topics", null)
                .contains("/topics/APP_VERSION_FREE"));

        // A token refresh must start the registration service again, read from the shadow
        // application's started-service queue.
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void connectivityChangesOpenTheDashboardOnceOrTheNoConnectionScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network, a connectivity broadcast sent through the application
        // reaches whichever receiver is registered for it and must open the no-connection screen.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent offline = shadowOf(app).getNextStartedActivity();
        assertEquals(NoConnectionDialogActivity.class.getName(), offline.getComponent().getClassName());

        shadowOf(connectivity).setDefaultNetworkActive(true);
        ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver();
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back online, two direct calls on one receiver must start the dashboard once: after the
        // first started intent is taken, the queue is empty.
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
