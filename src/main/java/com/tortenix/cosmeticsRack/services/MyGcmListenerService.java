package com.tortenix.cosmeticsRack.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.SplashScreenActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

public class MyGcmListenerService extends GcmListenerService {

    long timestamp;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public final void onMessageReceived(String from, Bundle data) {
        // The time of receipt is what gets stored as last_update for topic messages.
        timestamp = System.currentTimeMillis();
        String message = data.getString("message");
        String title = data.getString("title");
        Log.d("MyGcmListenerService", "From: " + from);
        Log.d("MyGcmListenerService", "Title: " + title);
        Log.d("MyGcmListenerService", "Message: " + message);

        // Checking for null first keeps a missing sender from throwing. Only these two topics
        // write preferences; every message still produces a notification.
        if (from != null && (from.equals("/topics/sale") || from.equals("/topics/lead"))) {
            // Sale or lead notification received: remember it
            String sale = data.getString("sale");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            editor = prefs.edit();
            editor.putLong("last_update", timestamp);
            editor.putString("last_sale", sale);
            // commit writes synchronously, so the values are on disk before the notification is
            // posted.
            editor.commit();
        }

        Random random = new Random();
        // nextInt(8999) + 1000 gives ids 1000 to 9998. Distinct ids stack notifications, while an
        // id that repeats replaces the earlier one. The id is also the request code, so each
        // notification keeps its own message.
        int notificationId = random.nextInt(9999 - 1000) + 1000;
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra("message", message);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        notificationManager.notify(notificationId, notification);
    }
}
