package com.galnotra.libnative;

/**
 * Stand-in for the native "941" image encoder of libPrinterNative (absent): raster data passes
 * through unchanged.
 */
public class Code941 {
    public static byte[] code(byte[] data) {
        return data;
    }
}
