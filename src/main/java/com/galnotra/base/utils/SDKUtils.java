package com.galnotra.base.utils;

import android.app.Application;
import android.content.Context;

import com.galnotra.libnative.NativeManage;

public class SDKUtils {
    private static Context context;

    /**
     * Keeps the application context for the SDK and stores the app key.
     */
    public static void init(Application application, String key) {
        context = application.getApplicationContext();
        NativeManage.init(key);
    }

    public static Context getContext() {
        return context;
    }
}
