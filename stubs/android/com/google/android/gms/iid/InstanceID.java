package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the push service's instance id (not served): the token is made once per install
 * and kept; a request with a "gcm.topic" extra records that topic as subscribed.
 */
public class InstanceID {

    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getApplicationContext().getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) {
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        if (extras != null && extras.getString("gcm.topic") != null) {
            Set<String> topics = new HashSet<>(store.getStringSet("topics", new HashSet<String>()));
            topics.add(extras.getString("gcm.topic"));
            store.edit().putStringSet("topics", topics).commit();
        }
        return token;
    }
}
