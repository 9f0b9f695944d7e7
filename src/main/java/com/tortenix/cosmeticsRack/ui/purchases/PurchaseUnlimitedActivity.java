/*
 * Starts the cosmetics_rack_unlimited purchase once billing is ready. Owners of unlimited are told
 * it is already bought, and owners of the 100 tier get the purchase_requires message instead; both
 * cases return to the splash screen.
 */
package com.tortenix.cosmeticsRack.ui.purchases;

import android.os.Bundle;
import android.widget.Toast;

import com.tortenix.cosmeticsRack.R;

public class PurchaseUnlimitedActivity extends PurchaseBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onBillingInitialized()
    {
        super.onBillingInitialized();

        if (isElite) {
            Toast.makeText(this, getResources().getString(R.string.purchase_already), Toast.LENGTH_LONG).show();
            returnToMain();
        } else if (isPro) {
            Toast.makeText(this, getResources().getString(R.string.purchase_requires), Toast.LENGTH_LONG).show();
            returnToMain();
        } else {
            bp.purchase(this,  "cosmetics_rack_unlimited");
        }

    }
}
