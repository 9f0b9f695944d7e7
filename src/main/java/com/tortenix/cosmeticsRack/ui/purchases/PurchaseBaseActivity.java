/*
 * Runs the in-app billing flow shared by the purchase screens. onCreate opens a preferences editor
 * and a BillingProcessor, which then calls back into this activity. On initialization, owned
 * purchases are reloaded, the highest tier found is saved as APP_VERSION, and isElite or isPro is
 * set for subclasses. A completed purchase saves its tier and returns to the splash screen, and a
 * billing error finishes the activity.
 */
package com.tortenix.cosmeticsRack.ui.purchases;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.SplashScreenActivity;
import com.tortenix.cosmeticsRack.util.Ln;

public class PurchaseBaseActivity extends Activity implements BillingProcessor.IBillingHandler {
    BillingProcessor bp;

    /**
     * Set only in onBillingInitialized, so subclasses must read them after calling super there.
     */
    Boolean isElite = false;
    Boolean isPro = false;


    public SharedPreferences.Editor editor;
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor serves every callback; each writer ends with commit.
        editor = sharedPreferences.edit();

        String base64EncodedPublicKeyPartOne = "YOUR_LICENSE_KEY_PART_ONE";
        String base64EncodedPublicKeyPartTwo = "YOUR_LICENSE_KEY_PART_TWO";
        String base64EncodedPublicKeyPartThree = "YOUR_LICENSE_KEY_PART_THREE";
        String base64EncodedPublicKeyPartFour = "YOUR_LICENSE_KEY_PART_FOUR";
        // the public license key is assembled from its parts
        bp = new BillingProcessor(this, "M" + base64EncodedPublicKeyPartOne + base64EncodedPublicKeyPartTwo + base64EncodedPublicKeyPartThree + base64EncodedPublicKeyPartFour + "B", this);
    }

    @Override
    public void onDestroy() {
        // bp is assigned only in onCreate, hence the check.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing library handles stop here.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onProductPurchased(String productId ) {
        // Both unlimited ids, direct or upgrade, save the same tier; an id matching neither writes
        // nothing but still commits and returns to the splash screen.
        if ("cosmetics_rack_unlimited".equals( productId ) || "cosmetics_rack_100_to_unlimited".equals( productId )) {
            editor.putString("APP_VERSION", "APP_VERSION_UNLIMITED");
            Toast.makeText(this, getResources().getString(R.string.purchase_successful_unlimited), Toast.LENGTH_LONG).show();
        }
        if ("cosmetics_rack_100".equals( productId )) {
            editor.putString("APP_VERSION", "APP_VERSION_100");
            Toast.makeText(this, getResources().getString(R.string.purchase_successful_100), Toast.LENGTH_LONG).show();
        }

        editor.commit();
        returnToMain();

    }


    @Override
    public final void onPurchaseHistoryRestored() {}

    @Override
    public final void onBillingError() {
        Toast.makeText(this, getResources().getString(R.string.purchase_failed), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBillingInitialized() {
        Ln.d( "Billing initialized" );
        // Reload first so isPurchased reflects the store; the else-if order gives unlimited
        // precedence, e.g. owning cosmetics_rack_100 and the upgrade saves APP_VERSION_UNLIMITED
        // and sets only isElite.
        bp.loadOwnedPurchasesFromGoogle();
        if( bp.isPurchased( "cosmetics_rack_unlimited" ) ) {
            isElite = true;
            editor.putString("APP_VERSION", "APP_VERSION_UNLIMITED");
        }
        else if( bp.isPurchased( "cosmetics_rack_100_to_unlimited" ) ) {
            isElite = true;
            editor.putString("APP_VERSION", "APP_VERSION_UNLIMITED");
        }
        else if( bp.isPurchased( "cosmetics_rack_100" ) ) {
            isPro = true;
            editor.putString("APP_VERSION", "APP_VERSION_100");
        }
        // With nothing owned, nothing is put and any stored APP_VERSION stays.
        editor.commit();

    }


    public final void returnToMain() {
        Intent intent = new Intent( PurchaseBaseActivity.this, SplashScreenActivity.class );
        startActivity( intent );
        finish();
    }
}
