package com.tortenix.cosmeticsRack.util.wishlist;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time for the whole app; hideProgress closes the one shown.
 */
public class ToasterProgress {

    private static ProgressDialog dialog;

    public void showProgress(Activity activity, int messageId) {
        hideProgress();
        dialog = ProgressDialog.show(activity, null, activity.getString(messageId), true, false);
    }

    public static void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
