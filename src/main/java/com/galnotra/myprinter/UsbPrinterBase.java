/*
 * Connects a UsbPrinter to the first attached USB device that DeviceItem.build accepts for model
 * "A80". On Android P and later it first requests USB permission when none is granted.
 * startUSBServer registers a UsbReceiver once for attach and detach, and on P and later for the
 * "USB_PERMISSION" action that the permission PendingIntent broadcasts, then checks devices that
 * are already attached. stopUSBServer unregisters that receiver and releases the printer.
 */
package com.galnotra.myprinter;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.utils.SDKUtils;
import com.galnotra.printer.Printer;
import com.galnotra.printer.USBPrinterManage;

import java.util.Collection;
import app.support.ByteArrays;

public abstract class UsbPrinterBase {

    private String model = "A80";
    final UsbPrinter printer = new UsbPrinter();
    private UsbManager mUsbManager;
    private PendingIntent pendingIntent;
    private BroadcastReceiver mReceiver;

    /**
     * Stops at the first device that gives a non-null DeviceItem; an empty collection or no match
     * returns without connecting.
     */
    public final void connectUsbDevice(Collection<UsbDevice> values) {
        DeviceItem deviceItem = null;
        for (UsbDevice usbDevice : values) {
            deviceItem = DeviceItem.build(model, usbDevice);
            if (null != deviceItem) {
                break;
            }
        }
        final DeviceItem item = deviceItem;
        if (null == item) {
            return;
        }
        // Below API 28 it connects at once, with no permission check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            printer.connect(item);
            return;
        }
        if (null == mUsbManager) {
            mUsbManager = (UsbManager) SDKUtils.getContext().getSystemService(Context.USB_SERVICE);
        }
        if (!mUsbManager.hasPermission(item.usbDevice)) {
            // The item is kept on the printer because no connect call is made on this path.
            printer.deviceItem = item;
            if (null == mUsbManager) {
                mUsbManager = (UsbManager) SDKUtils.getContext().getSystemService(Context.USB_SERVICE);
            }
            mUsbManager.requestPermission(item.usbDevice, buildPendingIntent());
        } else {
            printer.connect(item);
        }
    }

    public void startUSBServer() {
        // A blank model disables the whole server: no receiver is registered and no scan runs.
        if (ByteArrays.isBlank(model)) {
            return;
        }
        // This guard keeps repeated calls from registering a second receiver.
        if (null == mReceiver) {
            mReceiver = new UsbReceiver((USBPrinterManage) this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                filter.addAction("USB_PERMISSION");
            }
            SDKUtils.getContext().registerReceiver(mReceiver, filter);
        }
        if (null == mUsbManager) {
            mUsbManager = (UsbManager) SDKUtils.getContext().getSystemService(Context.USB_SERVICE);
        }
        connectUsbDevice(mUsbManager.getDeviceList().values());
    }

    public Printer getPrinter() {
        return printer;
    }

    public boolean isConnect() {
        return printer.isConnect();
    }

    public void stopUSBServer() {
        // If unregistering throws a RuntimeException, mReceiver is not cleared and
        // printer.release() is skipped.
        try {
            if (null != mReceiver) {
                SDKUtils.getContext().unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            printer.release();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * One immutable broadcast PendingIntent with request code 0 is built lazily and then reused
     * for every permission request.
     */
    private PendingIntent buildPendingIntent() {
        if (null == pendingIntent) {
            pendingIntent = PendingIntent.getBroadcast(SDKUtils.getContext(), 0, new Intent("USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }
}
