package com.galnotra.libnative;

/**
 * Stand-in for the JNI side of libPrinterNative (absent): its byte transforms are hidden, so the
 * bytes pass through unchanged.
 */
public class PrintNative {
    public static byte[] a(byte[] data) {
        return data;
    }

    public static byte[] b(byte[] data) {
        return data;
    }

    public static byte[] analysisData(byte[] data) {
        return data;
    }
}
