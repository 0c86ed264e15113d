package com.galnotra.libnative;

/**
 * Stand-in for the native gray-image processor of libPrinterNative (absent): it processes
 * nothing and reports nothing to the listener.
 */
public class DFunction {

    public interface OnProcessedDataListener {
    }

    public static void dataprocesser(byte[] data, int codeMode, int numLen, OnProcessedDataListener listener) {
    }
}
