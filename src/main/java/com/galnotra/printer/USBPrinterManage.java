/*
 * Single shared USB printer entry point over UsbPrinterBase. getInstance creates it on first use,
 * and server start, server stop and printer lookup pass straight to the parent.
 */
package com.galnotra.printer;

import com.galnotra.myprinter.UsbPrinterBase;

public class USBPrinterManage extends UsbPrinterBase {

    private static USBPrinterManage instance;

    private USBPrinterManage() {
    }

     public static USBPrinterManage getInstance() {
        if (instance == null) {
            instance = new USBPrinterManage();
        }
        return instance;
    }

    @Override
    public Printer getPrinter() {
        return super.getPrinter();
    }

    @Override
    public void startUSBServer() {
        super.startUSBServer();
    }

    @Override
    public void stopUSBServer() {
        super.stopUSBServer();
    }
}
