/*
 * Drives a printer over USB bulk transfers. connect searches the device's interfaces for one of
 * the printer class with both a bulk IN and a bulk OUT endpoint, stores them, then starts reading
 * and the device-name check. read and write each open and claim the device connection on first
 * use, then move data through the IN or OUT endpoint. isConnect checks the device and both
 * endpoints, not the open connection; disconnect_SDK drops the endpoints and releases and closes
 * the connection.
 */
package com.galnotra.myprinter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.galnotra.base.bean.CommandInfo;
import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.utils.SDKUtils;
import com.galnotra.printer.Printer;

public final class UsbPrinter extends Printer {
    public UsbDeviceConnection usbDeviceConnection;
    public UsbEndpoint mUsbEndpointIn, mUsbEndpointOut;
    public UsbManager usbManager;
    public UsbInterface mUsbInterface;

    @Override
    public final boolean isConnect() {
        final DeviceItem deviceItem = this.deviceItem;
        // The usbDevice slot is guarded because deviceItem itself may be null.
        final Object[] required = {deviceItem, deviceItem == null ? null : deviceItem.usbDevice, mUsbEndpointIn, mUsbEndpointOut};
        for (Object item : required) {
            if (item == null)
                return false;
        }
        return true;
    }

    @Override
    public final byte[] read() {
        UsbDeviceConnection connection0;
        if (usbDeviceConnection == null) {
            if (usbManager == null)
                usbManager = (UsbManager) SDKUtils.getContext().getSystemService(Context.USB_SERVICE);
            // The connection is cached in usbDeviceConnection and reused by later reads and writes
            // until disconnect_SDK clears it; deviceItem must be non-null here or this dereference
            // throws.
            connection0 = usbDeviceConnection = usbManager.openDevice(deviceItem.usbDevice);
            if (connection0 == null) {
                // A failed open leaves connection0 null, so the null branch below also runs
                // onConnectFailed.
                onConnectFailed("Unable to connect to the device!");
            } else {
                connection0.claimInterface(mUsbInterface, true);
                connection0 = usbDeviceConnection;
            }
        } else {
            connection0 = usbDeviceConnection;
        }
        if (connection0 == null) {
            onConnectFailed("UsbDeviceConnection null");
            return null;
        } else {
            final int buffSize = 200;
            final byte[] buf = new byte[buffSize];
            // Reads up to 200 bytes with a 10 ms timeout; zero or a negative result returns null,
            // otherwise the bytes are copied into an array of exactly the received length.
            final int length = connection0.bulkTransfer(mUsbEndpointIn, buf, buffSize, 10);
            if (length <= 0)
                return null;
            byte[] data = new byte[length];
            System.arraycopy(buf, 0, data, 0, length);
            return data;
        }
    }

    @Override
    public final boolean write(final CommandInfo commandInfo) {
        UsbDeviceConnection connection0;
        if (usbDeviceConnection == null) {
            if (usbManager == null)
                usbManager = (UsbManager) SDKUtils.getContext().getSystemService(Context.USB_SERVICE);
            connection0 = usbDeviceConnection = usbManager.openDevice(deviceItem.usbDevice);
            if (connection0 == null) {
                onConnectFailed("Unable to connect to the device!");
            } else {
                connection0.claimInterface(mUsbInterface, true);
                connection0 = usbDeviceConnection;
            }
        } else {
            connection0 = usbDeviceConnection;
        }
        if (connection0 == null) {
            onConnectFailed("UsbDeviceConnection null");
            return false;
        } else {
            final int defaultByteSize = 6144;
            // nativeb turns the command type and content into the raw bytes to send.
            final byte[] bytes = nativeb(commandInfo.type, commandInfo.content);
            int surplus = bytes.length;
            int sendByteSize = defaultByteSize;
            // Sends chunks of up to 6144 bytes from offset bytes.length - surplus, pausing 10 ms
            // between chunks, each with a 30-second timeout. For 15000 bytes: 6144 at offset 0,
            // 6144 at 6144, then 2712 at 12288. An empty payload makes one zero-length transfer.
            while (true) {
                // the last chunk only sends what is left
                if (surplus <= sendByteSize)
                    sendByteSize = surplus;
                final int send = connection0.bulkTransfer(mUsbEndpointOut, bytes, bytes.length - surplus, sendByteSize, 30000);
                // A negative result reports -1 through sendCall and returns false without sending
                // the rest.
                if (send < 0) {
                    sendCall(commandInfo, -1, "send failed");
                    return false;
                }
                if (surplus <= sendByteSize) {
                    sendCall(commandInfo, 1, "OK");
                    return true;
                }
                surplus -= sendByteSize;
                try {
                    Thread.sleep(10);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void connect(boolean reConnect) {
        // Interfaces are tried in order; those of another class are skipped.
        for (int i = 0; i < deviceItem.usbDevice.getInterfaceCount(); i++) {
            UsbInterface usbInterface = deviceItem.usbDevice.getInterface(i);
            // 保存设备的接口
            if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass()) {
                mUsbInterface = usbInterface;
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(j);
                    // 保存设备的两个端点
                    if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mUsbEndpointOut = usbEndpoint;
                        } else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            mUsbEndpointIn = usbEndpoint;
                        }
                    }
                }
                // The first printer-class interface with both bulk endpoints wins: reading starts
                // via What_READ and the device name is checked with the label command.
                if (mUsbEndpointIn != null && mUsbEndpointOut != null && mUsbInterface != null) {
                    sendWhat(What_READ);
                    checkDevName(commandApi.getLabelCommand());
                    return;
                }
                // Endpoints are cleared before the next interface, so a half-found pair here can't
                // combine with another interface's endpoint; mUsbInterface stays set to the last
                // printer interface tried.
                mUsbEndpointIn = mUsbEndpointOut = null;
            }
        }
        // Reached when no interface yields both endpoints, including a device with no interfaces.
        onConnectFailed("connect failed: mUsbEndpointIn == null || mUsbEndpointOut == null");
    }

    @Override
    public final void disconnect_SDK(String msg) {
        // Clearing the endpoints afterwards makes isConnect return false.
        super.disconnect_SDK(msg);
        mUsbEndpointIn = mUsbEndpointOut = null;
        final UsbDeviceConnection connection0 = usbDeviceConnection;
        if (connection0 != null) {
            try {
                // Release and close errors are ignored, and the cached connection is dropped so
                // the next read or write reopens the device.
                connection0.releaseInterface(mUsbInterface);
                usbDeviceConnection.close();
            } catch (Exception ignored) {
            }
            usbDeviceConnection = null;
        }
    }

}
