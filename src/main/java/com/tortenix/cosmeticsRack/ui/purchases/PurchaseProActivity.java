/*
 * Starts the cosmetics_rack_100 purchase once billing is ready, unless unlimited or the 100 tier
 * is already owned; in that case it shows a message and returns to the splash screen.
 */
package com.tortenix.cosmeticsRack.ui.purchases;

import android.os.Bundle;
import android.widget.Toast;

import com.tortenix.cosmeticsRack.R;

public class PurchaseProActivity extends PurchaseBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final void onBillingInitialized()
    {
        // Must come first: it sets the flags read below.
        super.onBillingInitialized();

        if (isElite) {
            Toast.makeText(this, getResources().getString(R.string.purchase_already), Toast.LENGTH_LONG).show();
            returnToMain();
        } else if (isPro) {
            Toast.makeText(this, getResources().getString(R.string.purchase_essence), Toast.LENGTH_LONG).show();
            returnToMain();
        } else {
            bp.purchase(this, "cosmetics_rack_100");
        }
    }

}
