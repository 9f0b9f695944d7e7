/*
 * Static wrappers over Toast in short and long durations. Each resource-id overload resolves the
 * string through the context and delegates to its text version.
 */
package com.tortenix.cosmeticsRack.util.wishlist;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts from a text or a string resource id.
 */
public class Toaster {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        showShort(context, context.getString(resId));
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        showLong(context, context.getString(resId));
    }

    /**
     * Errors use the long duration and successes the short one; neither adds any other styling.
     */
    public static void showError(Context context, String message) {
        showLong(context, message);
    }

    public static void showError(Context context, int resId) {
        showLong(context, resId);
    }

    public static void showSuccess(Context context, int resId) {
        showShort(context, resId);
    }
}
