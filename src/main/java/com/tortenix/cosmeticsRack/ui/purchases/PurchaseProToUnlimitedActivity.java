/*
 * Starts the upgrade purchase from the 100 tier to unlimited once billing is ready; it refuses and
 * returns to the splash screen when unlimited is already owned or the 100 tier is not.
 */
package com.tortenix.cosmeticsRack.ui.purchases;

import android.os.Bundle;
import android.widget.Toast;

import com.tortenix.cosmeticsRack.R;

public class PurchaseProToUnlimitedActivity extends PurchaseBaseActivity {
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
        } else if (!isPro) {
            Toast.makeText(this, getResources().getString(R.string.purchase_requires), Toast.LENGTH_LONG).show();
            returnToMain();
        } else {
            bp.purchase(this, "cosmetics_rack_100_to_unlimited");
        }
    }
}
