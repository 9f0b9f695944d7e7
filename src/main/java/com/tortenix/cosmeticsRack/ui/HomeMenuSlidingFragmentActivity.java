/*
 * Base activity that, on creation, loads the stored API key, asks the AccountManager for an auth
 * token and checks it against the server when no key is stored, shows the changelog dialog on
 * first run, and refreshes the key in a background task. Subclasses call setContentView with their
 * layout, which binds views and, if the layout has the toolbarSlim toolbar, builds an account
 * header and a navigation drawer. Clicks in the drawer open the app's screens, export all items to
 * a CSV file shared through a send intent, or log out. Shared preferences supply the key, the app
 * version and the profile labels. onPause and onDestroy drop the drawer references, so those
 * fields hold a value only from setContentView until the next pause.
 */
package com.tortenix.cosmeticsRack.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.tortenix.cosmeticsRack.MindbriteServiceProvider;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.authenticator.ApiKeyProvider;
import com.tortenix.cosmeticsRack.authenticator.AuthenticatorActivity;
import com.tortenix.cosmeticsRack.authenticator.LogoutService;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.ApiTokens;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.carousels.ListCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ProductDBListCarouselActivity;
import com.tortenix.cosmeticsRack.util.DialogManager;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.ToasterProgress;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import de.cketti.library.changelog.ChangeLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base activity for screens that share the navigation drawer; subclasses rely on its public fields
 * and on the overridden setContentView.
 */
public class HomeMenuSlidingFragmentActivity extends AppCompatActivity {

    protected MindbriteServiceProvider serviceProvider;
    /**
     * Default shared preferences, opened in onCreate and read here for API_KEY, APP_VERSION,
     * USER_EMAIL and USERNAME, so setContentView must not run before onCreate has set this field.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Editor opened once in onCreate and kept for callers; this class writes nothing through it.
     */
    public SharedPreferences.Editor editor;

    public Toolbar toolbar;
    /**
     * Drawer position hint taken from the launching intent's DRAWER_SELECTION extra, or -1 when
     * the extra is absent; setContentView adds one to it before selecting a drawer item.
     */
    public Integer drawerSelection;

    public AccountHeader headerResult;

    /**
     * Navigation drawer built in setContentView; it stays null when the layout has no toolbarSlim,
     * and onPause and onDestroy clear it again.
     */
    public Drawer result = null;
    /**
     * Key used for export requests and error reports. It is first taken from the API_KEY
     * preference and then overwritten by the background task started in onCreate, so its value
     * depends on whether that task has finished.
     */
    public String apiKey;

    /**
     * Progress indicator handle; a non-null value only records that showProgress ran, because
     * hiding goes through the static ToasterProgress.hideProgress rather than through this
     * instance.
     */
    public ToasterProgress progress;

    /**
     * Replaces any indicator already shown: it hides the previous one first so two never stack,
     * then shows a new one with the loading text. Any exception is swallowed, so a failure leaves
     * no indicator and raises no error.
     */
    public final void showProgress() {
        try {
            if (progress != null) {
                ToasterProgress.hideProgress();
                progress = null;
            }
            progress = new ToasterProgress();
            progress.showProgress(this, R.string
                    .loading);
        } catch (Exception ex) {
        }
    }

    /**
     * Hides the indicator only if showProgress has run at least once, and swallows exceptions. The
     * field keeps its value, so a later showProgress hides once more before it shows a new
     * indicator.
     */
    public void hideProgress() {
        try {
            if (progress != null) {
                ToasterProgress.hideProgress();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The order matters: preferences are opened before apiKey is read, and apiKey is read
        // before deciding whether to ask the AccountManager for a token.
        super.onCreate(savedInstanceState);

        serviceProvider = new MindbriteServiceProvider();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeMenuSlidingFragmentActivity.this);
        editor = sharedPreferences.edit();

        // Null when no key has been saved, and that null is what starts the account token lookup
        // below.
        apiKey = sharedPreferences.getString("API_KEY", null);


        if (apiKey == null) {
            final AccountManager manager = AccountManager.get(this);
            // The arguments are the account type, the token type, no required features, this
            // activity (so the AccountManager can start its own add-account or login screen), no
            // option bundles, the callback, and a null handler, which makes the callback run on
            // the main thread.
            manager.getAuthTokenByFeatures("com.tortenix.cosmeticsRack", "com.tortenix.cosmeticsRack", null, this, null, null,
                    new AccountManagerCallback<Bundle>() {

                        @Override
                        public void run(final AccountManagerFuture<Bundle> future) {
                            try {
                                // getResult blocks until the AccountManager finishes and throws if
                                // the user cancelled or authentication failed; those exceptions
                                // fall to the catch below.
                                Bundle bnd = future.getResult();

                                final String authToken = bnd.getString(AccountManager.KEY_AUTHTOKEN);

                                final AccountManager am = AccountManager.get(HomeMenuSlidingFragmentActivity.this);

                                // Asks the server about this token; success expects the response
                                // to be ApiTokens and casts it without a check.
                                APIService.getTokenService(HomeMenuSlidingFragmentActivity.this, authToken)
                                        .validateKey(new Callback() {
                                            @Override
                                            public void success(Object o, Response response) {

                                                final ApiTokens apiListtokens = (ApiTokens) o;

                                                // When the server's session token differs from the
                                                // local token, the local one is removed from the
                                                // AccountManager cache and the app restarts at the
                                                // dashboard, closing this screen. A matching token
                                                // leaves the current screen as it is.
                                                if (!apiListtokens.getSessionToken().equals(authToken)) {
                                                    am.invalidateAuthToken("com.tortenix.cosmeticsRack", authToken);

                                                    // The dashboard is started before finish is called,
                                                    // so a new screen is already on its way when this
                                                    // one closes.
                                                    HomeMenuSlidingFragmentActivity.this.startActivity(new Intent
                                                            (HomeMenuSlidingFragmentActivity.this, DashBoardActivity.class));
                                                    HomeMenuSlidingFragmentActivity.this.finish();
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError retrofitError) {
                                                // A failed validation only shows a message: the
                                                // token is not invalidated and the screen stays
                                                // open.
                                                Toaster.showError(HomeMenuSlidingFragmentActivity.this, getResources()
                                                        .getString(R.string.error_session_reset));

                                            }
                                        });

                            } catch (final Exception e) {
                                // Reports the failure with whatever apiKey holds at this moment;
                                // on this path that is the null preference value unless the
                                // background task has already replaced it.
                                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                            }

                        }
                    }, null);

        }

        // The changelog library records which version it last showed, so the dialog appears once
        // per installed version and not on every launch.
        final ChangeLog cl = new ChangeLog(this);
        if (cl.isFirstRun()) {
            cl.getLogDialog().show();
        }

        Ln.d("Initiating CheckAuth()");
        // Runs independently of the AccountManager request above, so the two may finish in either
        // order.
        new SafeAsyncTask<Boolean>() {

            public Boolean call() throws Exception {
                // Overwrites apiKey even when the preference already had one; the boolean result
                // only reports whether a key was found.
                apiKey = ApiKeyProvider.getAuthKey(HomeMenuSlidingFragmentActivity.this);
                return apiKey != null;

            }

            @Override
            protected final void onSuccess(final Boolean hasAuthenticated) throws Exception {
                // Nothing beyond the base handling is done with the result, so a missing key does
                // not stop the activity here.
                super.onSuccess(hasAuthenticated);
            }

            @Override
            protected final void onException(final Exception e) throws RuntimeException {
                super.onException(e);

                // A cancelled login closes this activity; every exception, that one included, is
                // still reported below.
                if (e instanceof OperationCanceledException) {
                    finish();
                }
                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            }
        }.execute();

    }

    /*Function to check if user has a free or paid version of app, default: FREE*/
    public final Boolean isPaidVersion() {
        // A missing preference gives false, APP_VERSION_FREE gives false, and any other string,
        // such as APP_VERSION_UNLIMITED, gives true.
        String appVersion = sharedPreferences.getString("APP_VERSION", null);
        if (appVersion != null) {
            if (appVersion.equals("APP_VERSION_FREE")) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void setContentView(@LayoutRes int view) {

        // Subclasses call this with their layout. The drawer is built here rather than in onCreate
        // because it needs the layout's toolbar to exist.
        super.setContentView(view);

        // Binding must follow super.setContentView, since the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);

        // Without the extra the value is -1, which becomes position 0 in
        // withSelectedItemByPosition; for example DRAWER_SELECTION 2 becomes position 3, the
        // trending item.
        drawerSelection = getIntent().getIntExtra("DRAWER_SELECTION", -1);


        toolbar = (Toolbar) findViewById(R.id.toolbarSlim);
        // Layouts without the toolbarSlim view get neither header nor drawer, which leaves
        // headerResult and result null.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Compact header with a single profile: the displayed name comes from USER_EMAIL and
            // the email line from USERNAME, and each falls back to none when unset.
            headerResult = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withCompactStyle(true)
                    .withHeaderBackground(R.drawable.cover)
                    .addProfiles(
                            new ProfileDrawerItem().withName(sharedPreferences.getString("USER_EMAIL", "none")).withEmail(sharedPreferences.getString("USERNAME", "none"))
                    )
                    .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                        @Override
                        public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                            // Returning false does not mark the profile change as consumed, so the
                            // library keeps its default behaviour.
                            return false;
                        }
                    })
                    .build();

            // The order of the items here defines the positions that the click switch below
            // depends on.
            result = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withAccountHeader(headerResult, false)

                    .addDrawerItems(
                            new SecondaryDrawerItem().withName(R.string.drawer_myrack),
                            new SecondaryDrawerItem().withName(R.string.drawer_myitems),
                            new SecondaryDrawerItem().withName(R.string.drawer_trending),
                            new SecondaryDrawerItem().withName(R.string.drawer_rising_star),
                            new SecondaryDrawerItem().withName(R.string.drawer_tortenix),
                            new DividerDrawerItem(),
                            new SecondaryDrawerItem().withName(R.string.drawer_add_item),
                            new SecondaryDrawerItem().withName(R.string.drawer_add_brand),
                            new SecondaryDrawerItem().withName(R.string.drawer_search_all),
                            new SecondaryDrawerItem().withName(R.string.drawer_lookup_barcode),
                            new SecondaryDrawerItem().withName(R.string.drawer_export_items),
                            new SecondaryDrawerItem().withName(R.string.drawer_settings),
                            new SecondaryDrawerItem().withName(R.string.drawer_logout)
                    )
                    .withSelectedItemByPosition(drawerSelection + 1)
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {

                            // Clicks that carry no drawer item are ignored.
                            if (drawerItem != null) {

                                Ln.d("Selected: %1$s", i);
                                // Positions count from 1 and include the divider at 6, which is
                                // why there is no case 6. Every case that passes DRAWER_SELECTION
                                // sends its position minus one, and setContentView hands that
                                // value plus one back to withSelectedItemByPosition, so the numbers
                                // must move together if items are added, removed or reordered.
                                switch (i) {
                                    case 1:

                                        // Position 1 reopens the dashboard with selection 0, so
                                        // that item comes back highlighted at position 1.
                                        Intent myRackIntent = new Intent(HomeMenuSlidingFragmentActivity.this, DashBoardActivity.class);
                                        myRackIntent.putExtra("DRAWER_SELECTION", 0);
                                        startActivity(myRackIntent);

                                        break;
                                    case 2:

                                        Intent myItemsIntent = new Intent(HomeMenuSlidingFragmentActivity
                                                .this, ListCarouselActivity.class);
                                        // Positions 2, 3 and 4 all open ListCarouselActivity and
                                        // send MODE 0, 1 and 2, so the receiving screen tells them
                                        // apart only by this value.
                                        myItemsIntent.putExtra("MODE", 0);
                                        myItemsIntent.putExtra("DRAWER_SELECTION", 1);
                                        startActivity(myItemsIntent);

                                        break;
                                    case 3:

                                        Intent trendingItemsIntent = new Intent(HomeMenuSlidingFragmentActivity
                                                .this, ListCarouselActivity.class);
                                        trendingItemsIntent.putExtra("MODE", 1);
                                        trendingItemsIntent.putExtra("DRAWER_SELECTION", 2);
                                        startActivity(trendingItemsIntent);

                                        break;
                                    case 4:

                                        Intent newItemsIntent = new Intent(HomeMenuSlidingFragmentActivity.this, ListCarouselActivity.class);
                                        newItemsIntent.putExtra("MODE", 2);
                                        newItemsIntent.putExtra("DRAWER_SELECTION", 3);
                                        startActivity(newItemsIntent);

                                        break;
                                    case 5:

                                        Intent productDBListCarouselActivity = new Intent(HomeMenuSlidingFragmentActivity.this, ProductDBListCarouselActivity.class);
                                        productDBListCarouselActivity.putExtra("DRAWER_SELECTION", 4);
                                        startActivity(productDBListCarouselActivity);

                                        break;

                                    case 7:

                                        Intent addIntent = new Intent(HomeMenuSlidingFragmentActivity.this, AddItemActivity.class);
                                        addIntent.putExtra("DRAWER_SELECTION", 6);
                                        startActivity(addIntent);

                                        break;

                                    case 8:

                                        Intent addBrandIntent = new Intent(HomeMenuSlidingFragmentActivity.this, AddBrandActivity.class);
                                        addBrandIntent.putExtra("DRAWER_SELECTION", 7);
                                        startActivity(addBrandIntent);

                                        break;

                                    case 9:

                                        Intent searchIntent = new Intent(HomeMenuSlidingFragmentActivity.this, SearchActivity.class);
                                        searchIntent.putExtra("DRAWER_SELECTION", 8);
                                        startActivity(searchIntent);

                                        break;

                                    case 10:

                                        // The barcode item opens the dashboard with ScanBarcode
                                        // set and no DRAWER_SELECTION, so that dashboard's drawer
                                        // starts from -1, which is position 0.
                                        Intent scanIntent = new Intent(HomeMenuSlidingFragmentActivity.this, DashBoardActivity.class);
                                        scanIntent.putExtra("ScanBarcode", true);
                                        startActivity(scanIntent);

                                        break;

                                    case 11:

                                        // Export needs exactly APP_VERSION_UNLIMITED. Any other
                                        // stored value shows the upgrade dialog, and a missing
                                        // value does neither, so the click then does nothing. This
                                        // test is stricter than isPaidVersion, which accepts any
                                        // value other than the free one.
                                        Boolean isSubscribed = false;
                                        final String version = sharedPreferences.getString("APP_VERSION", null);
                                        if (version != null) {
                                            if (version.equals("APP_VERSION_UNLIMITED")) {
                                                isSubscribed = true;
                                            } else {
                                                DialogManager.showHundredUpgradeDialog(HomeMenuSlidingFragmentActivity.this, getResources().getString(R.string.upgrade_feature_exported));
                                            }
                                        }

                                        if (isSubscribed) {
                                            // The request uses the current apiKey, which the
                                            // background task in onCreate may have replaced.
                                            APIService.getTokenService(HomeMenuSlidingFragmentActivity.this,
                                                    apiKey)
                                                    .exportAllItems(new Callback() {
                                                        @Override
                                                        public void success(Object o, Response response) {

                                                            // The export response is expected to be a list of
                                                            // Item and is cast without a check.
                                                            List<Item> itemList = (List<Item>) o;
                                                            // Exports are written under the app's private files
                                                            // directory, in an export folder that is created on
                                                            // first use.
                                                            File file = new File(getFilesDir(), "export");

                                                            if (!file.exists()) {
                                                                file.mkdirs();
                                                            }

                                                            // The pattern gives names of the form
                                                            // Cosmetics_Rack_Export_MM_dd_yyyy_HHmm.csv. Two
                                                            // exports in the same minute therefore share a name,
                                                            // and the later one replaces the file, because
                                                            // FileOutputStream truncates by default.
                                                            SimpleDateFormat df = new SimpleDateFormat("MM_dd_yyyy_HHmm");
                                                            String formattedNowDate = df.format(new Date());
                                                            final String fileName = "Cosmetics" + "_" + "Rack" + "_" + "Export" + "_" + formattedNowDate + "" + ".csv";

                                                            File f = new File(file, fileName);
                                                            try {
                                                                FileOutputStream outputStream = new FileOutputStream(f);
                                                                // Header row of seventeen quoted column names, in
                                                                // the same order as the seventeen values written for
                                                                // each item below, so a change to one needs the same
                                                                // change to the other.
                                                                outputStream.write(("\"" + "Name" + "\"" + "," + "\"" + "Brand" + "\"" + "," +
                                                                        "\"" + "Collection" + "\"" + "," + "\"" + "Color" + "\"" + "," + "\"" + "Type" + "\"" + "," +
                                                                        "\"" + "Manufactured Year" + "\"" + "," + "\"" + "Barcode" + "\"" + "," +
                                                                        "\"" + "Status" + "\"" + "," + "\"" + "Status Updated Date" + "\"" + "," +
                                                                        "\"" + "Owned Count" + "\"" + "," + "\"" + "Date Purchased" + "\"" + "," +
                                                                        "\"" + "Worn Count" + "\"" + "," + "\"" + "Date Last Worn" + "\"" + "," +
                                                                        "\"" + "Coverage Rating" + "\"" + "," + "\"" + "Durability Rating" + "\"" + "," +
                                                                        "\"" + "Personal Note" + "\"" + "," + "\"" + "Public Comment" + "\"" + "\n").getBytes());
                                                                for (Item item : itemList) {
                                                                    // Each value is placed between double quotes as it
                                                                    // is, and string concatenation writes a null field
                                                                    // as the text null. Rating values 1 and 2 fill the
                                                                    // coverage and durability columns by position.
                                                                    // getBytes uses the platform default charset, which
                                                                    // is UTF-8 on Android.
                                                                    outputStream.write(("\"" + item.getItemName() + "\"" + "," + "\"" + item.getBrandName() + "\"" +
                                                                            "," + "\"" + item.getItemCollection() + "\"" + "," + "\"" + item.getColorName() +
                                                                            "\"" + "," + "\"" + item.getTypeName() + "\"" + "," + "\"" + item.getMfdYear() +
                                                                            "\"" + "," + "\"" + item.getBarcode() + "\"" + "," + "\"" + item.getStatus() +
                                                                            "\"" + "," + "\"" + item.getStatusDate() + "\"" + "," + "\"" + item.getMyOwnCountString() +
                                                                            "\"" + "," + "\"" + item.getPurchaseDateString() + "\"" + "," + "\"" + item.getWornCount().toString() +
                                                                            "\"" + "," + "\"" + item.getItemLastWorn() + "\"" + "," + "\"" + item.getMyRatingValue1().toString() +
                                                                            "\"" + "," + "\"" + item.getMyRatingValue2().toString() + "\"" + "," + "\"" + item.getItemNote() +
                                                                            "\"" + "," + "\"" + item.getItemComment() + "\"" + "\n").getBytes());
                                                                }
                                                                // The stream is closed before the file is shared, so
                                                                // every written byte is on disk when the receiving
                                                                // app reads it.
                                                                outputStream.close();

                                                                // Marks the file readable by everyone, in addition
                                                                // to the access given through the content URI below.
                                                                f.setReadable(true, false);

                                                                // The authority must match a FileProvider declared
                                                                // in the manifest, and the file must lie under one
                                                                // of that provider's configured paths; otherwise
                                                                // getUriForFile throws IllegalArgumentException.
                                                                Uri uri = FileProvider.getUriForFile(HomeMenuSlidingFragmentActivity.this, "com.tortenix.cosmeticsRack.provider", f);

                                                                // The file is offered through ACTION_SEND with a
                                                                // subject and the URI as EXTRA_STREAM, and the
                                                                // receiving app reads it through the provider.
                                                                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
                                                                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                                emailIntent.setType("text/html");

                                                                startActivity(emailIntent);

                                                            } catch (FileNotFoundException e) {
                                                                // FileNotFoundException must be caught before
                                                                // IOException, its superclass. Both paths show the
                                                                // same generic error, report to the handler and log
                                                                // the message.
                                                                Toaster.showError(HomeMenuSlidingFragmentActivity.this, getResources().getString(R.string.error_unknown));
                                                                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                                                                Ln.e("File not found: " + e.getMessage());
                                                            } catch (IOException e) {
                                                                Toaster.showError(HomeMenuSlidingFragmentActivity.this, getResources().getString(R.string.error_unknown));
                                                                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                                                                Ln.e("Error accessing file: " + e.getMessage());
                                                            }
                                                        }

                                                        @Override
                                                        public void failure(RetrofitError error) {
                                                            // A failed export request only shows the generic
                                                            // error, and no file is written.
                                                            Toaster.showError(HomeMenuSlidingFragmentActivity.this, getResources().getString(R.string.error_unknown));
                                                        }
                                                    });

                                        }


                                        break;

                                    case 12:

                                        // Settings sends 11 because its drawer position is 12.
                                        Intent settingsIntent = new Intent(HomeMenuSlidingFragmentActivity.this, SettingsActivity.class);
                                        settingsIntent.putExtra("DRAWER_SELECTION", 11);
                                        startActivity(settingsIntent);

                                        break;

                                    case 13:

                                        // The login screen is started and this activity finished
                                        // inside the runnable passed to LogoutService, so that
                                        // work happens whenever the service runs it.
                                        new LogoutService(HomeMenuSlidingFragmentActivity.this, AccountManager.get(HomeMenuSlidingFragmentActivity.this)).logout(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent authIntent = new Intent(HomeMenuSlidingFragmentActivity.this, AuthenticatorActivity.class);
                                                startActivity(authIntent);
                                                finish();
                                            }
                                        });

                                        break;
                                }
                            }

                            // Returning false leaves the click unconsumed, so the drawer library
                            // applies its default handling after this switch.
                            return false;

                        }
                    })
                    .build();
        }

    }

    @Override
    public void onDestroy() {
        // Drops the toolbar, drawer and header references once the activity is destroyed.
        super.onDestroy();
        toolbar = null;
        result = null;
        headerResult = null;
    }

    @Override
    public void onBackPressed() {
        // finish is called before super.onBackPressed, whose own default also finishes the
        // activity; System.gc only requests a collection and does not force one.
        finish();
        System.gc();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The drawer and header references are cleared on every pause, so after returning to this
        // screen they stay null unless setContentView runs again; toolbar is kept.
        super.onPause();

        result = null;
        headerResult = null;
    }


}
