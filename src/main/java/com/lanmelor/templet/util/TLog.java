package com.lanmelor.templet.util;

import android.util.Log;

/**
 * Log helper of the template library (the app has the same in common.utils.LogUtil).
 */
public class TLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
