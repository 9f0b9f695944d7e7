/*
 * Checks the dashboard and its drawer against data that the signed-in user's own API client
 * creates in the backend shared by every test. Each test signs in, optionally seeds brands and
 * items, starts DashBoardActivity and then either waits for counters or dialogs that come from
 * background calls, or clicks a control and reads the next started intent from the activity's
 * shadow. installScanner registers a resolver entry for the barcode scan action, so that intent
 * resolves in the test's package manager. Dialogs that show once depend on preferences kept
 * between two dashboard starts within the same test.
 */
package com.tortenix.cosmeticsRack;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.ui.AddBrandActivity;
import com.tortenix.cosmeticsRack.ui.AddItemActivity;
import com.tortenix.cosmeticsRack.ui.DashBoardActivity;
import com.tortenix.cosmeticsRack.ui.SearchActivity;
import com.tortenix.cosmeticsRack.ui.SettingsActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ListCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ProductDBListCarouselActivity;
import com.tortenix.cosmeticsRack.ui.purchases.PurchaseUnlimitedActivity;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard, the drawer and barcode lookup against the backend stand-in. */
public class DashboardTest extends AppTestCase {

    /**
     * Taps the view and returns the class name of the activity it started; nextStarted removes
     * that intent, so successive calls each see their own tap's result.
     */
    private static String opened(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return nextStarted(activity).getComponent().getClassName();
    }

    /**
     * Robolectric's package manager resolves nothing for this action by default; a ResolveInfo for
     * the scan action with the default category makes queries for that intent find a handler.
     */
    private static void installScanner() {
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.zxing.client.android";
        info.activityInfo.name = "CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scan, info);
    }

    @Test
    public void theDashboardShowsTheCountsVersionAndOpensEachScreen() throws Exception {
        String token = signIn();
        APIInterface api = api(token);
        Integer brand = api.addBrand("Dash Brand").getResponseId();
        Integer first = api.addItem(brand, 1, 2, 1, 0, 2020, "dash-1", "Dash One").getResponseId();
        api.addItem(brand, 2, 2, 1, 0, 2021, "dash-2", "Dash Two");
        api.addItemtoRack(first);
        api.addItemtoWishlist(first);
        // The Database counter counts every item name the backend returns, including other tests'
        // items, so the expected number is read here rather than fixed.
        final int database = api.getItemListByName().size();
        installScanner();

        final DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent());
        final TextView rack = (TextView) dashboard.findViewById(R.id.buttonrack);
        // Counters are filled by background calls, so the rack text is polled first and the other
        // counters are read only after it has appeared.
        waitFor(() -> rack.getText().toString().equals("My Rack\n( 1 )"));
        assertEquals("Database\n( " + database + " )", ((TextView) dashboard.findViewById(R.id.buttondb)).getText().toString());
        assertEquals("Wishlist\n( 1 )", ((TextView) dashboard.findViewById(R.id.buttonwishlist)).getText().toString());
        assertEquals("Swaplist\n( 0 )", ((TextView) dashboard.findViewById(R.id.buttonswaplist)).getText().toString());
        // The version label must show name 2.3 and build 23; the announcement test below serves
        // build 24 as the newer one.
        assertEquals("Version:2.3 (Build 23)", ((TextView) dashboard.findViewById(R.id.dashboard_version_name)).getText().toString());

        // The rack, wishlist and swaplist buttons all open the same carousel class.
        assertEquals(ListCarouselActivity.class.getName(), opened(dashboard, R.id.buttonrack));
        assertEquals(ProductDBListCarouselActivity.class.getName(), opened(dashboard, R.id.buttondb));
        assertEquals(ListCarouselActivity.class.getName(), opened(dashboard, R.id.buttonwishlist));
        assertEquals(ListCarouselActivity.class.getName(), opened(dashboard, R.id.buttonswaplist));
        assertEquals(AddItemActivity.class.getName(), opened(dashboard, R.id.button_add));
        assertEquals(SearchActivity.class.getName(), opened(dashboard, R.id.button_search));
        assertEquals(SettingsActivity.class.getName(), opened(dashboard, R.id.button_about));
        // With installScanner's entry present, the barcode button starts the scan action itself.
        dashboard.findViewById(R.id.button_barcode).performClick();
        assertEquals("com.google.zxing.client.android.SCAN", nextStarted(dashboard).getAction());
    }

    @Test
    public void theChangelogAndTheFreeVersionsUpgradeOfferShowOnce() throws Exception {
        signIn();
        start(DashBoardActivity.class, new Intent());
        // On a fresh sign-in the first shown dialog is confirmed, and then the free-version offer
        // appears; its positive button must open the unlimited purchase screen.
        click(ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_POSITIVE);
        click(shown("You use the free version"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(PurchaseUnlimitedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A second dashboard start must add no dialogs, so both showings are remembered across
        // starts within the test.
        int shown = ShadowDialog.getShownDialogs().size();
        start(DashBoardActivity.class, new Intent());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lowDataModeShowsItsNoticeUntilTheUserDeclinesIt() throws Exception {
        signIn();
        // A version other than free together with enabled low-data mode sets up the low-data
        // notice; declining it must store never_show_low_data_dialog as true.
        prefs().edit().putString("APP_VERSION", "APP_VERSION_100").putBoolean("enable_low_data", true).commit();
        start(DashBoardActivity.class, new Intent());
        click(shown("Low-data mode is on"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("never_show_low_data_dialog", false));
    }

    @Test
    public void aNewerBuildOnTheServerIsAnnounced() throws Exception {
        signIn();
        prefs().edit().putString("APP_VERSION", "APP_VERSION_100").commit();
        // The backend reports build 24, one above the app's build 23, so the dashboard must
        // announce an update; finally resets latestBuild to 0 because the backend serves every
        // test in the JVM.
        backend.latestBuild = 24;
        try {
            start(DashBoardActivity.class, new Intent());
            waitFor(() -> shown("A newer version") != null);
        } finally {
            backend.latestBuild = 0;
        }
    }

    @Test
    public void theDrawerEntriesOpenTheScreensTheyName() throws Exception {
        signIn();
        installScanner();
        DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent());
        ImageView arrow = (ImageView) dashboard.headerResult.getView()
                .findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_text_switcher);
        // The header's switcher arrow must carry an icon drawable whose font resolves to a
        // typeface in this environment.
        assertNotNull(((IconicsDrawable) arrow.getDrawable()).getIcon().getTypeface().getTypeface(dashboard));
        // The index is the drawer position; null positions are skipped, and the loop starts at 1,
        // so position 0 is never selected.
        String[] screens = {null, DashBoardActivity.class.getName(), ListCarouselActivity.class.getName(),
                ListCarouselActivity.class.getName(), ListCarouselActivity.class.getName(),
                ProductDBListCarouselActivity.class.getName(), null, AddItemActivity.class.getName(),
                AddBrandActivity.class.getName(), SearchActivity.class.getName(), DashBoardActivity.class.getName(),
                null, SettingsActivity.class.getName()};
        for (int position = 1; position < screens.length; position++) {
            if (screens[position] != null) {
                // Passing true fires the click listener, so each entry starts its screen as a tap
                // would.
                dashboard.result.setSelectionAtPosition(position, true);
                Intent next = nextStarted(dashboard);
                assertEquals(screens[position], next.getComponent().getClassName());
                // Position 10 opens the dashboard again with ScanBarcode set, rather than a
                // separate screen.
                if (position == 10) {
                    assertTrue(next.getBooleanExtra("ScanBarcode", false));
                } else {
                    // Only the rack entry's intent is started for real, to check that the new
                    // screen's drawer marks My Rack as selected.
                    ListCarouselActivity shown = position == 2 ? start(ListCarouselActivity.class, next) : null;
                    if (shown != null) {
                        IDrawerItem selected = shown.result.getAdapter().getItem(shown.result.getCurrentSelectedPosition());
                        assertEquals("My Rack", ((Nameable) selected).getName().getText(shown));
                    }
                }
            }
        }
    }

    @Test
    public void aScannedBarcodeOpensItsItemOrOffersToAddIt() throws Exception {
        String token = signIn();
        APIInterface api = api(token);
        Integer brand = api.addBrand("Scan Brand").getResponseId();
        // The seventh argument is the barcode that the scan result below looks up.
        api.addItem(brand, 1, 2, 1, 0, 2020, "4006381333931", "Scanned");

        final DashBoardActivity dashboard = start(DashBoardActivity.class, new Intent());
        // onActivityResult is called directly with the scanner's request code and a SCAN_RESULT
        // extra, the form IntentIntegrator parses, so no scan runs.
        dashboard.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        final Intent[] next = new Intent[1];
        // The barcode lookup returns in the background, so the started intent is polled; the
        // matching item opens in the detail carousel.
        waitFor(() -> (next[0] = nextStarted(dashboard)) != null);
        assertEquals(ItemDetailCarouselActivity.class.getName(), next[0].getComponent().getClassName());

        // An unknown barcode must show the not-found dialog; its negative button opens
        // AddItemActivity with the code in BARCODE, prefilling the form.
        dashboard.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "123456789"));
        waitFor(() -> shown("This barcode is not in the database") != null);
        click(shown("This barcode is not in the database"), DialogInterface.BUTTON_NEGATIVE);
        Intent add = nextStarted(dashboard);
        assertEquals(AddItemActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("123456789", add.getStringExtra("BARCODE"));
    }
}
