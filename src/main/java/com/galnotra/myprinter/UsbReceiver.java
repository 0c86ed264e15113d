/*
 * Reacts to USB broadcasts on behalf of the manager. The manager's concrete type must be
 * UsbPrinterBase, because the cast that reaches its printer runs before the action is checked.
 * Attach and detach are ignored when the intent carries no EXTRA_DEVICE.
 */
package com.galnotra.myprinter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.galnotra.printer.USBPrinterManage;

import java.util.Collections;

/**
 * Attach connects the new device, detach closes the printer on that device, and a granted
 * "USB_PERMISSION" connects the device kept while permission was asked.
 */
public final class UsbReceiver extends BroadcastReceiver {
    public final USBPrinterManage manage;

    public UsbReceiver(USBPrinterManage manage) {
        this.manage = manage;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        UsbPrinter printer = ((UsbPrinterBase) manage).printer;
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            if (device != null) {
                manage.connectUsbDevice(Collections.singletonList(device));
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            // Only a detach of the device the printer currently holds disconnects it; other USB
            // devices leaving are ignored.
            if (device != null && printer.deviceItem != null && device.equals(printer.deviceItem.usbDevice)) {
                printer.disconnect();
            }
        } else if ("USB_PERMISSION".equals(action)) {
            // A denied grant does nothing; a granted one reconnects using the stored deviceItem,
            // not the device in the intent.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && printer.deviceItem != null) {
                printer.connect(printer.deviceItem);
            }
        }
    }
}
