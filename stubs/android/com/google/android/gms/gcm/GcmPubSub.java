package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

import java.util.regex.Pattern;

/**
 * Stand-in for the push service's topic subscriptions (not served): zzbfz is the pattern a topic
 * name must match, zzbfy the InstanceID that subscribes to a topic through getToken.
 */
public class GcmPubSub {

    public static final Pattern zzbfz = Pattern.compile("/topics/[a-zA-Z0-9-_.~%]{1,900}");

    public final InstanceID zzbfy;

    private GcmPubSub(Context context) {
        zzbfy = InstanceID.getInstance(context);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }
}
