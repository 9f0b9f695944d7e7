/*
 * Refreshes push registration on a background worker. It fetches an instance ID token for the
 * configured sender and posts it to the server. When a stored APP_VERSION exists, it also requests
 * a token scoped to the topic named after that version. The outcome is saved as the
 * sentTokenToServer preference, and a local registrationComplete broadcast follows in every case.
 */
package com.tortenix.cosmeticsRack.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.util.Ln;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        // The name labels the worker thread that IntentService uses to run onHandleIntent.
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        //get the app version, which names the topic to subscribe to
        final String APP_VERSION = sharedPreferences.getString("APP_VERSION", null);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This is a blocking network call, which is allowed here because onHandleIntent runs
            // off the main thread; a failure throws and lands in the catch below.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Ln.d("GCM Registration Token received");

            // Send the token to our server.
            APIInterface mService;
            // The API key comes from the same default preferences; if it is absent, null is passed
            // on.
            mService = APIService.getNoActivityTokenService(PreferenceManager.getDefaultSharedPreferences(this).getString("API_KEY", null));
            // The request is asynchronous, so its success or failure is only logged and does not
            // affect the sentTokenToServer flag written below.
            mService.setGcmApiKey(token, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    Ln.d("Updated personal CGM API Key");
                }

                @Override
                public void failure(RetrofitError error) {
                    Ln.e("Unable to update Personal GCM API Key");
                }
            });

            // Subscribe to the topic named after the app version
            if (APP_VERSION != null) {
                GcmPubSub pubSub = GcmPubSub.getInstance(this);
                String topic = "/topics/" + APP_VERSION;
                // An exception thrown by either check is caught below, which marks the token as
                // not sent. For example, APP_VERSION "5" gives the topic "/topics/5", which must
                // match the GcmPubSub pattern.
                if (token == null || token.isEmpty()) {
                    throw new IllegalArgumentException("Invalid appInstanceToken: " + token);
                } else if (topic == null || !GcmPubSub.zzbfz.matcher(topic).matches()) {
                    throw new IllegalArgumentException("Invalid topic name: " + topic);
                }
                Bundle extras = new Bundle();
                extras.putString("gcm.topic", topic);
                InstanceID mInstanceID = pubSub.zzbfy;
                mInstanceID.getToken(token, topic, extras);
                Ln.d("GCM: Registered topic: " + APP_VERSION);
            }

            // Reached only if no exception was thrown, including when APP_VERSION is null and the
            // topic step is skipped.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);

            // Mark the token as not sent to the server.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent after the try block, so listeners are notified after both success and failure.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
