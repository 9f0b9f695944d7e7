package com.google.android.gms.gcm;

/**
 * Stand-in for the push service's constants (not served).
 */
public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
