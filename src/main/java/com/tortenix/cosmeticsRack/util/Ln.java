/*
 * Thin static wrappers over android.util.Log at debug, warning and error level. Each one is routed
 * through format under a single tag.
 */
package com.tortenix.cosmeticsRack.util;

import android.util.Log;

/**
 * Log helper: messages are String.format patterns, written under the app's tag.
 */
public class Ln {

    private static final String TAG = "CosmeticsRack";

    public static void d(Object message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void w(Object message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(Object message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void e(Throwable t, Object message, Object... args) {
        Log.e(TAG, format(message, args), t);
    }

    private static String format(Object message, Object... args) {
        String text = String.valueOf(message);
        // Without args the text is logged as is, so a message containing % needs no escaping. With
        // args String.format applies: ("Launched %s", "Main") gives "Launched Main". A null
        // message becomes the text "null".
        return args.length == 0 ? text : String.format(text, args);
    }
}
