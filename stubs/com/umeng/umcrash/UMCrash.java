// Stand-in for Umeng crash reporting (com.umeng.umcrash.UMCrash), which no registry serves: a
// custom report is accepted and written to the log.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(Throwable throwable, String type) {
        Log.w("UMCrash", type, throwable);
    }
}
