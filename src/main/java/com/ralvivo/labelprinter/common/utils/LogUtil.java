/*
 * Thin wrappers over android.util.Log. Each of the five methods forwards the tag and message at
 * its own level, but only while the static mIsLogOutput flag is true.
 */
package com.ralvivo.labelprinter.common.utils;

import android.util.Log;

public class LogUtil {
    /**
     * The flag starts true and nothing in this class changes it, so every call reaches Log.
     */
    private static boolean mIsLogOutput = true;

    public static void v(String tag, String msg) {
        if (mIsLogOutput) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mIsLogOutput) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mIsLogOutput) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mIsLogOutput) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mIsLogOutput) {
            Log.e(tag, msg);
        }
    }
}
