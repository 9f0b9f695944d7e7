package com.tortenix.cosmeticsRack;

import android.app.Application;

/**
 * The application: one instance per process, holding the dialog-shown counters that last as long
 * as it does.
 */
public class MindbriteApplication extends Application {

    private static MindbriteApplication instance;

    public int isDialogShown = 0;
    public int isLowDataDialogShown = 0;
    private int upgradeDialogCounter = 0;

    public static MindbriteApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public int getDialogShown() {
        return isDialogShown;
    }

    public int getLowDataDialogShown() {
        return isLowDataDialogShown;
    }

    public void incrementUpgradeDialogCounter() {
        upgradeDialogCounter++;
    }
}
