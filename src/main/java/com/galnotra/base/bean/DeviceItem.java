package com.galnotra.base.bean;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.galnotra.myprinter.UsbPrinterHelper;

/**
 * A printer the SDK can connect to: a Bluetooth device, or a USB device under a model name.
 */
public class DeviceItem {
    public String name;
    public String address;
    public String twins;
    public BluetoothDevice blueDevice;
    public UsbDevice usbDevice;

    public static DeviceItem build(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        DeviceItem item = new DeviceItem();
        item.blueDevice = device;
        item.address = device.getAddress();
        item.name = device.getName();
        return item;
    }

    /**
     * Null when the address is no valid Bluetooth address or Bluetooth is missing.
     */
    public static DeviceItem build(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return build(adapter.getRemoteDevice(mac));
    }

    /**
     * Null unless the USB device reports itself as a printer.
     */
    public static DeviceItem build(String model, UsbDevice usbDevice) {
        if (!UsbPrinterHelper.isPrinterDevice(usbDevice)) {
            return null;
        }
        DeviceItem item = new DeviceItem();
        item.name = model;
        item.address = usbDevice.getDeviceName();
        item.usbDevice = usbDevice;
        return item;
    }
}
