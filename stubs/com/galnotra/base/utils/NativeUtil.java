package com.galnotra.base.utils;

import app.support.ModelFilter;

/**
 * Stand-in for the SDK's native key holder: it holds no key, so hidden command strings stay
 * undecoded and no stored model list is decoded. Model checks go to ModelFilter.
 */
public class NativeUtil {

    public static String getEncryp() {
        return null;
    }

    /**
     * Decoding the stored model list needs the native key, which is absent: no list.
     */
    public static String[] init(String encryp) {
        return null;
    }

    public static boolean test3(int type, String name) {
        return ModelFilter.isSupported(type, name);
    }

    /**
     * False: the device-name check always runs.
     */
    public static boolean test31() {
        return false;
    }
}
