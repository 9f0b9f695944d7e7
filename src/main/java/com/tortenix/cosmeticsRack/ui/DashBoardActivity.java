/*
 * Home screen that routes to the list, product database, search, add, settings and barcode
 * screens. It refreshes the main button labels with counts fetched from the server on every
 * resume. onCreate binds the buttons, shows the installed version, and starts a scan at once when
 * launched with ScanBarcode. It also shows the low-data and upgrade dialogs, each gated by a flag
 * on the application object. A scan result returns through onActivityResult, where a background
 * task looks up the barcode and either opens the item detail or offers search or add. The same
 * server info call compares build numbers to offer an upgrade.
 */
package com.tortenix.cosmeticsRack.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortenix.cosmeticsRack.MindbriteApplication;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.AppInfo;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ListCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ProductDBListCarouselActivity;
import com.tortenix.cosmeticsRack.util.DialogManager;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.crashlytics.android.Crashlytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DashBoardActivity extends HomeMenuSlidingFragmentActivity {
    final int RQS_GooglePlayServices = 1;

    /**
     * Non-null while a barcode lookup runs. A scan result that arrives during that time is
     * ignored.
     */
    SafeAsyncTask<Boolean> getItemDetails;
    /**
     * Written by the lookup task in call and read in onSuccess to choose between item detail and
     * the search-or-add dialog.
     */
    Item item;
    /**
     * True when the launching intent carried ScanBarcode, which starts the scanner as soon as the
     * screen is built.
     */
    Boolean scanBarcode = false;
    private Integer latestVersion;
    /**
     * Installed versionCode, compared with the server's latest build in getAppInfo.
     */
    private Integer versionNumber = 0;

    @BindView(R.id.buttonrack)
    Button buttonRack;
    @BindView(R.id.buttondb)
    Button buttonDB;
    @BindView(R.id.buttonwishlist)
    Button buttonWishlist;
    @BindView(R.id.buttonswaplist)
    Button buttonSwaplist;
    @BindView(R.id.button_barcode)
    Button buttonBarcode;
    @BindView(R.id.button_add)
    Button buttonAdd;
    @BindView(R.id.button_search)
    Button buttonSearch;
    @BindView(R.id.button_about)
    Button buttonAbout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Binding has to come after setContentView so the annotated buttons resolve against the
        // inflated layout. The listeners set below depend on those fields.
        ButterKnife.bind(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            scanBarcode = getIntent().getBooleanExtra("ScanBarcode", false);
        }

        DialogManager.launchApp(this);

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            // A failed package lookup is logged to Crashlytics instead of being rethrown.
            Crashlytics.logException(e);
        }

        assert pinfo != null;
        versionNumber = pinfo.versionCode;
        String versionName = pinfo.versionName;

        TextView version = (TextView) findViewById(R.id.dashboard_version_name);
        version.setText("Version:" + versionName + " (Build " + versionNumber + ")");


        // If the scanBarcode is true, then simply scan the barcode right now
        if (scanBarcode) {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        }

        // One listener serves all eight buttons and branches on the clicked view's id.
        DashboardClickListener dBClickListener = new DashboardClickListener();
        buttonRack.setOnClickListener(dBClickListener);
        buttonDB.setOnClickListener(dBClickListener);
        buttonWishlist.setOnClickListener(dBClickListener);
        buttonSwaplist.setOnClickListener(dBClickListener);
        buttonBarcode.setOnClickListener(dBClickListener);
        buttonAdd.setOnClickListener(dBClickListener);
        buttonSearch.setOnClickListener(dBClickListener);
        buttonAbout.setOnClickListener(dBClickListener);

        // Marks the free or paid edition. Only the exact value APP_VERSION_FREE leads to the
        // upgrade dialog below.
        String appVersion = sharedPreferences.getString("APP_VERSION", null);

        Boolean isLowDataMode = sharedPreferences.getBoolean("enable_low_data", false);
        Boolean neverShowLowDataDialog = sharedPreferences.getBoolean("never_show_low_data_dialog", false);

        // Three conditions must all hold: low-data mode is on, the user has not opted out for
        // good, and the application's flag is still 0. Setting that flag to 1 afterwards keeps
        // later dashboards from showing the dialog again while the flag stays set.
        if (isLowDataMode && !neverShowLowDataDialog && ((MindbriteApplication) getApplication()).getLowDataDialogShown() == 0) {
            // If explicitly low Data mode is enabled, show the dialog A.K.A our low-data lighthouse
            DialogManager.showLowDataDialog(this, editor);
            ((MindbriteApplication) getApplication()).isLowDataDialogShown = 1;

        }

        // Separate checks for app versions free or paid
        if (appVersion != null && appVersion.equals("APP_VERSION_FREE")
                && ((MindbriteApplication) getApplication()).getDialogShown() == 0) {
            // Follows the same pattern for the free edition: the application flag limits this
            // dialog to one showing while it stays 1.
            DialogManager.showUpgradeDialog(this, getResources().getString(R.string.upgrade_to_paid_line1));
            ((MindbriteApplication) getApplication()).isDialogShown = 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult gives null for results that do not belong to the scanner, and a
        // cancelled scan has null contents. Both cases are left alone.
        final IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null && scanResult.getContents() != null) {
            final String contents = scanResult.getContents();

            if (getItemDetails != null)
                return;

            // Progress is shown before the task starts and hidden in onFinally, whichever way the
            // task ends.
            showProgress();
            getItemDetails = new SafeAsyncTask<Boolean>() {
                public Boolean call() throws Exception {
                    item = APIService.getTokenService(DashBoardActivity.this, apiKey).getListByBarcode(contents);
                    return item != null;
                }

                @Override
                protected final void onException(final Exception e)
                        throws RuntimeException {
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                }

                @Override
                protected final void onFinally() throws RuntimeException {
                    getItemDetails = null;
                    hideProgress();
                }

                @Override
                public final void onSuccess(Boolean aBoolean) throws Exception {
                    // An item id of 0 counts as no match for the barcode and leads to the
                    // search-or-add dialog, which carries the scanned text.
                    if (item.getItemId() != 0) {
                        Intent itemDetailIntent = new Intent(DashBoardActivity.this, ItemDetailCarouselActivity.class);
                        itemDetailIntent.putExtra("item_list_by_name", item);
                        startActivity(itemDetailIntent);
                    } else {
                        // Show a dialog asking for either adding or searching
                        showSearchOrAddDialog(DashBoardActivity.this, contents);
                    }
                }


            };
            getItemDetails.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the counts refresh after the user returns from the list or add
        // screens.
        getAppInfo();
    }

    /**
     * Static, so it needs only a Context. The dialog cannot be cancelled, so the user must pick
     * search, cancel or add. Search opens SearchActivity without the barcode, while add passes it
     * as the BARCODE extra to AddItemActivity.
     */
    public static void showSearchOrAddDialog(final Context mContext, final String barcode) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        String alertMsg = mContext.getResources().getString(R.string.alert_search_or_add);
        // set dialog message
        alertDialogBuilder
                .setMessage(alertMsg)
                .setTitle(mContext.getResources().getString(R.string.alert_search_or_add_title))
                .setIcon(mContext.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.alert_search_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Open the search activity
                                mContext.startActivity(new Intent(mContext, SearchActivity.class));
                                dialog.dismiss();
                            }
                        })
                .setNeutralButton(mContext.getResources().getString(R.string.text_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(mContext.getResources().getString(R.string.alert_add_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // If the item is not found in the search (barcode), do a "Add Item", with barcode as contents
                                Intent i = new Intent(mContext, AddItemActivity.class);
                                i.putExtra("BARCODE", barcode);
                                mContext.startActivity(i);
                                dialog.dismiss();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void getAppInfo() {
        // Asynchronous Retrofit callback. Retrofit delivers success on the main thread, which is
        // why it can set button text directly.
        APIService.getTokenService(this, apiKey).getAppInfo(new Callback<AppInfo>() {
            @Override
            public void success(AppInfo appInfo, Response response) {
                buttonRack.setText(createString(R.string.myrack, appInfo.getMyRackCount()));
                buttonDB.setText(createString(R.string.db, appInfo.getDBCount()));
                buttonWishlist.setText(createString(R.string.wishlist, appInfo.getMyWishlistCount()));
                buttonSwaplist.setText(createString(R.string.swaplist, appInfo.getMySwaplistCount()));
                latestVersion = appInfo.getLatestBuild();
                int currentApiVersion = Build.VERSION.SDK_INT;

                // Worked case: installed build 41, server build 42 and API 19 launch the upgrade
                // check. An equal build, or an API level below 16, does nothing.
                if ((latestVersion > versionNumber) && currentApiVersion >= 16) {
                    DialogManager.launchUpgradeCheckApp(DashBoardActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }

        });
    }

    /**
     * Puts the resource text, a newline, then the value in parentheses. For example, a label with
     * value 12 shows the label with "( 12 )" on the line below.
     */
    public final String createString(Integer id, Integer value) {
        return String.format("%s\n( %s )", getResources().getString(id), value.toString());
    }

    /**
     * Rack, wishlist and swaplist share ListCarouselActivity and differ only in the MODE extra,
     * which is 0, 1 and 2.
     */
    private class DashboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent i = null;
            switch (v.getId()) {
                case R.id.buttonrack:
                    i = new Intent(DashBoardActivity.this, ListCarouselActivity.class);
                    i.putExtra("MODE", 0);
                    break;
                case R.id.buttondb:
                    i = new Intent(DashBoardActivity.this, ProductDBListCarouselActivity.class);
                    break;
                case R.id.buttonwishlist:
                    i = new Intent(DashBoardActivity.this, ListCarouselActivity.class);
                    i.putExtra("MODE", 1);
                    break;
                case R.id.buttonswaplist:
                    i = new Intent(DashBoardActivity.this, ListCarouselActivity.class);
                    i.putExtra("MODE", 2);
                    break;
                case R.id.button_barcode:
                    // The barcode case launches the scanner instead of building an Intent, so i
                    // stays null. The result comes back in onActivityResult.
                    IntentIntegrator integrator = new IntentIntegrator(DashBoardActivity.this);
                    integrator.initiateScan();
                    break;
                case R.id.button_add:
                    i = new Intent(DashBoardActivity.this, AddItemActivity.class);
                    break;
                case R.id.button_search:
                    i = new Intent(DashBoardActivity.this, SearchActivity.class);
                    break;
                case R.id.button_about:
                    i = new Intent(DashBoardActivity.this, SettingsActivity.class);
                    break;
            }

            // i is null for the barcode case and for any id not listed, so nothing is started.
            if (i != null) {
                startActivity(i);
            }
        }
    }
}
