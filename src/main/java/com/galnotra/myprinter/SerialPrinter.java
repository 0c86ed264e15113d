/*
 * Opens an RFCOMM socket to the chosen Bluetooth device and takes its streams for the shared
 * StreamPrinter I/O. It then asks for the state receiver to be registered and the device name to
 * be checked. The printer counts as connected only while the adapter is on and the socket and both
 * streams are present. disconnect_SDK removes the receiver, socket and streams before the base
 * class's own teardown runs.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.IntentFilter;

import com.galnotra.base.utils.SDKUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Classic Bluetooth transport: an RFCOMM socket on the serial port profile, read and written as a
 * stream like the Wi-Fi printer.
 */
public final class SerialPrinter extends StreamPrinter {
    /**
     * The standard Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public BluetoothSocket socket;
    private BluetoothStateReceiver receiver;

    public SerialPrinter() {
    }

    @Override
    public final boolean isConnect() {
        // A disabled or missing adapter counts as disconnected even if the socket object still
        // reports a connection.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return outputStream != null && inputStream != null && socket != null && socket.isConnected();
    }

    @Override
    public final void connect(boolean reConnect) {
        if (deviceItem == null || deviceItem.blueDevice == null) {
            onConnectFailed("device info error!");
            return;
        }
        try {
            socket = deviceItem.blueDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            // connect() blocks until the link is up or throws, and any failure goes to the catch
            // block.
            socket.connect();
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            // 104 registers the state receiver, then reading starts after 1 s.
            sendWhat(What_SPP_REGISTER);
            checkDevName(commandApi.getLabelCommand());
        } catch (Exception e) {
            // On a reconnect attempt the half-open socket is closed and another try is scheduled
            // after 1.5 s, with no failure reported. A first attempt tears everything down and
            // reports the error message instead.
            if (reConnect) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                mHandler.sendEmptyMessageDelayed(What_RECONNECT, 1500);
                return;
            }
            disconnect_SDK("SPP connect()连接失败，SDK主动调用disconnect_SDK()");
            onConnectFailed(e.getMessage() == null ? "Socket connection failed" : e.getMessage());
        }
    }

    @Override
    public final void register() {
        // The receiver is registered at most once; the field acts as the registered flag, which
        // disconnect_SDK clears.
        if (receiver == null) {
            receiver = new BluetoothStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            SDKUtils.getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public final void disconnect_SDK(String msg) {
        if (receiver != null) {
            // Unregistering can throw if the receiver is not registered; that exception is ignored
            // so the teardown continues.
            try {
                SDKUtils.getContext().unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiver = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        // Clearing the streams makes isConnect() false before the base teardown runs.
        outputStream = null;
        inputStream = null;
        super.disconnect_SDK(msg);
    }
}
