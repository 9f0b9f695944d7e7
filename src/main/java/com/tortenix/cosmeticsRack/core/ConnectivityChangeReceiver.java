/*
 * Handles connectivity broadcasts by scanning every network the ConnectivityManager reports. On
 * the first connected network it opens DashBoardActivity, but only if this instance last saw no
 * connection; otherwise it opens NoConnectionDialogActivity. The isConnected flag lives on the
 * receiver instance, so it suppresses repeat dashboard launches only for broadcasts delivered to
 * the same instance.
 */
package com.tortenix.cosmeticsRack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortenix.cosmeticsRack.ui.DashBoardActivity;
import com.tortenix.cosmeticsRack.ui.NoConnectionDialogActivity;
import com.tortenix.cosmeticsRack.util.Ln;

public class ConnectivityChangeReceiver extends BroadcastReceiver
{



    /**
     * Starts false, so the first connected broadcast this instance sees launches the dashboard.
     */
    Boolean isConnected = false;

    public ConnectivityChangeReceiver() {

    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {




            NetworkInfo[] netInfos = cm.getAllNetworkInfo();
            // A null manager or a null network list falls through to the not-connected path below.
            if (netInfos != null)
                for (int i = 0; i < netInfos.length; i++) {

                    if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {

                        if (!isConnected) {
                            isConnected = true;

                            Intent dialog = new Intent(context, DashBoardActivity.class);
                            // The flag is needed because the context here belongs to a receiver,
                            // not an Activity.
                            dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(dialog);
                        }


                        Ln.d("Connected to Internet!");
                        // Returning skips the no-connection dialog; one connected network is
                        // enough.
                        return;

                    }
                }

        }


        Ln.e("Not connected to Internet!");

        Intent dialog = new Intent(Intent.ACTION_MAIN);
        dialog.setClass(context, NoConnectionDialogActivity.class);
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialog);

        // Reset so the next connected broadcast opens the dashboard again.
        isConnected = false;


    }

}
