/*
 * Static helpers that build and show AlertDialogs on a given activity. The two upgrade dialogs
 * share purchase, which turns a purchase activity class into a button listener, so each button
 * just starts its screen. The low-data dialog writes its opt-out through the editor the caller
 * passes. No method keeps state between calls.
 */
package com.tortenix.cosmeticsRack.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.purchases.PurchaseProActivity;
import com.tortenix.cosmeticsRack.ui.purchases.PurchaseProToUnlimitedActivity;
import com.tortenix.cosmeticsRack.ui.purchases.PurchaseUnlimitedActivity;

/**
 * The app's dialogs: upgrades leading to the purchase screens, the low-data notice and the
 * newer-build notice.
 */
public class DialogManager {

    /**
     * Called when the dashboard starts; nothing is shown at launch.
     */
    public static void launchApp(Activity activity) {
        // Only writes a debug log line with the activity's local class name.
        Ln.d("Launched %s", activity.getLocalClassName());
    }

    /**
     * The server knows a newer build: offer the store page of the app.
     */
    public static void launchUpgradeCheckApp(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_new_build_title)
                .setMessage(R.string.dialog_new_build)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A market URI is handed to whatever app handles it, and the package name
                        // selects this app's page. If no activity can handle the intent,
                        // startActivity throws.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    /**
     * Free version: offers the 100-item and the unlimited upgrade.
     */
    public static void showUpgradeDialog(final Activity activity, String message) {
        // Positive starts the unlimited purchase, neutral the 100-item one, and negative only
        // dismisses. The message text comes from the caller.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_upgrade_title)
                .setMessage(message)
                .setPositiveButton(R.string.upgrade_unlimited, purchase(activity, PurchaseUnlimitedActivity.class))
                .setNeutralButton(R.string.upgrade_100, purchase(activity, PurchaseProActivity.class))
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    /**
     * 100-item version: offers the upgrade to unlimited.
     */
    public static void showHundredUpgradeDialog(final Activity activity, String message) {
        // Uses a different purchase activity than the free-version dialog's unlimited button, for
        // the step from the 100-item version.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_upgrade_title)
                .setMessage(message)
                .setPositiveButton(R.string.upgrade_unlimited, purchase(activity, PurchaseProToUnlimitedActivity.class))
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    /**
     * Low-data mode notice; its never-show-again choice is stored as never_show_low_data_dialog.
     */
    public static void showLowDataDialog(Activity activity, final SharedPreferences.Editor editor) {
        // OK only dismisses. This method never reads the flag, so callers decide whether to show
        // the dialog at all.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_low_data_title)
                .setMessage(R.string.dialog_low_data)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.dialog_never_show, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // commit saves the flag synchronously, so it is stored before the dialog
                        // goes away.
                        editor.putBoolean("never_show_low_data_dialog", true);
                        editor.commit();
                    }
                })
                .show();
    }

    /**
     * Each call returns a new listener bound to one activity and one target class. The dialog and
     * button arguments are not used.
     */
    private static DialogInterface.OnClickListener purchase(final Activity activity, final Class<?> screen) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, screen));
            }
        };
    }
}
