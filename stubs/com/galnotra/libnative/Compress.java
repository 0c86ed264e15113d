package com.galnotra.libnative;

/**
 * Stand-in for the native image compressors of libPrinterNative (absent): raster data is sent
 * uncompressed.
 */
public class Compress {
    public static byte[] codeLihu(byte[] data) {
        return data;
    }

    public static byte[] codeESC(byte[] data) {
        return data;
    }

    public static byte[] codeCPCL(byte[] data) {
        return data;
    }

    public static byte[] codeTSPL(byte[] data) {
        return data;
    }
}
