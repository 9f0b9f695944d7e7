package com.tortenix.cosmeticsRack.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public final void onTokenRefresh() {

        // Fetch updated Instance ID token and notify our app's server of any changes.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The refresh work runs in RegistrationIntentService, which fetches a new token and
        // re-subscribes off the main thread.
        startService(intent);
    }
}
