/*
 * Reports heap and process memory figures in megabytes. The constructor writes them to the warning
 * log with the calling activity's class name, and memoryDebugString returns the same figures as
 * text for crash reports.
 */
package com.tortenix.cosmeticsRack.util;

import android.app.Activity;
import android.os.Debug;

public class MemoryDebug {



    public MemoryDebug(Activity activity) {

        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mi);

        // Runtime values are bytes, divided by 1024 to whole kilobytes; Debug.MemoryInfo totals
        // are already in kilobytes. Every figure is then divided by 1024.0, e.g. a 268435456-byte
        // heap limit gives 262144 KB and prints 256.00 MB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int allocatedMemory = (int) (Runtime.getRuntime().freeMemory() / 1024);

        Ln.w( "Activity: %s - Free=%.2f MB, MaxMem=%.2f MB, Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB",
                activity.getClass().getSimpleName(),
                allocatedMemory / 1024.0,
                maxMemory / 1024.0,
                mi.getTotalPss() / 1024.0,
                mi.getTotalPrivateDirty() / 1024.0,
                mi.getTotalSharedDirty() / 1024.0 );
    }


    public static String memoryDebugString() {

        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mi);

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int allocatedMemory = (int) (Runtime.getRuntime().freeMemory() / 1024);

        final String stringValue = String.format( "Free=%.2f MB, MaxMem=%.2f MB, Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB",
                allocatedMemory / 1024.0,
                maxMemory / 1024.0,
                mi.getTotalPss() / 1024.0,
                mi.getTotalPrivateDirty() / 1024.0,
                mi.getTotalSharedDirty() / 1024.0 );

        return stringValue;
    }
}
