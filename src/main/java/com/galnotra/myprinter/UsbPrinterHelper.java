/*
 * Offers a static USB printer test and a lazily created shared instance that holds no state.
 */
package com.galnotra.myprinter;

import android.hardware.usb.UsbDevice;

/**
 * 校验是否是打印机设备：判断设备的ProductName是否是Printer。
 */
public final class UsbPrinterHelper {
    public static volatile UsbPrinterHelper instance;

    public static boolean isPrinterDevice(UsbDevice usbDevice) {
        return usbDevice != null && "Printer".equals(usbDevice.getProductName());
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the check inside the lock stops two threads creating two.
     */
    public static UsbPrinterHelper getInstance() {
        if (null==instance) {
            synchronized (UsbPrinterHelper.class) {
                if (null==instance) {
                    instance = new UsbPrinterHelper();
                }
            }
        }
        return instance;
    }
}
