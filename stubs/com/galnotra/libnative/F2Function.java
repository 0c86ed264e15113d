package com.galnotra.libnative;

/**
 * Stand-in for the native F2 image encoder of libPrinterNative (absent): raster data passes
 * through unchanged.
 */
public class F2Function {
    public static byte[] F2Data(byte[] data) {
        return data;
    }
}
