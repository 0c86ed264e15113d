package com.ralvivo.labelprinter.common.utils;

import android.content.Context;

import com.ralvivo.labelprinter.main.view.MyApplication;

/**
 * The application context and its resources, for code that has no Context of its own.
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }
}
