/*
 * Connects to a network printer over a TCP socket on port 9100 and hands its streams to the
 * StreamPrinter base. connect opens the socket, then either starts reading and the device-name
 * check at once with the start, label and end-of-job commands, or, for names containing P44S,
 * schedules the retry message after 3 seconds. initMessage polls read until it returns null, then
 * checks the name with the label command. disconnect_SDK closes both streams and the socket before
 * the base teardown.
 */
package com.galnotra.myprinter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.galnotra.base.utils.SDKUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import app.support.ByteArrays;

public final class WifiPrinter extends StreamPrinter {
    public Socket socket;
    public final int retryMessageWhat;

    public WifiPrinter() {
        // Message code for the delayed steps handled in initMessage.
        retryMessageWhat = 103;
    }

    @Override
    public final boolean isConnect() {
        boolean wifiEnabled = false;
        final Context context = SDKUtils.getContext();
        // Without ACCESS_WIFI_STATE, or if the WifiManager lookup throws, Wi-Fi counts as off and
        // isConnect returns false.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                WifiManager manager = (WifiManager) SDKUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiEnabled = manager.isWifiEnabled();
            } catch (final Exception ignored) {
            }
        }
        if (!wifiEnabled)
            return false;
        // With Wi-Fi on, the socket must be open and connected and both streams set.
        if (outputStream == null || inputStream == null || socket == null || socket.isClosed() || !socket.isConnected())
            return false;
        else
            return true;
    }

    public final byte[] buildInitData() {
        byte[] bytes1 = nativeb("", commandApi.getStartCommand());
        byte[] bytes2 = nativeb("", commandApi.getLabelCommand());
        byte[] bytes3 = nativeb("", commandApi.getEndOfJobCommand());
        // Concatenates the three command byte arrays in order: start, label, end of job.
        return ByteArrays.concat(
                ByteArrays.concat(bytes1, bytes2), bytes3
        );
    }

    @Override
    public final void connect(boolean reConnect) {
        if (deviceItem == null || ByteArrays.isBlank(deviceItem.address)) {
            onConnectFailed( "device info error!");
            return;
        }
        try {
            socket = new Socket();
            // Connect and reads both time out after 5000 ms; setSoTimeout makes a blocking read
            // throw SocketTimeoutException instead of waiting indefinitely.
            socket.connect(new InetSocketAddress(deviceItem.address, 9100), 5000);
            socket.setSoTimeout(5000);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            if (outputStream != null && inputStream != null) {
                //设置发送缓冲区大小
                socket.setSendBufferSize(50 * 1024 * 1024);
                if (deviceItem.name != null && deviceItem.name.contains("P44S")) {
                    mHandler.sendEmptyMessageDelayed(retryMessageWhat, 3000);
                } else {
                    sendWhat(What_READ);
                    checkDevName(buildInitData());
                }
            } else {
                onConnectFailed( "Socket connection failed");
            }
        } catch (final Exception e) {
            // With reConnect, a failure closes the socket and schedules the retry message after
            // 1500 ms; otherwise it tears down and reports the exception message, or a default
            // when that is null.
            if(reConnect){
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (final IOException ignored) {
                    }
                }
                mHandler.sendEmptyMessageDelayed(retryMessageWhat, 1500);
                return;
            }
            disconnect_SDK("PrinterWifi connect()连接失败，SDK主动调用disconnect_SDK()");
            onConnectFailed( e.getMessage() == null ? "Socket connection failed" : e.getMessage());
        }
    }

    @Override
    public final void initMessage(Message msg) {
        // Any data still arriving delays the check by another second; the name check starts only
        // after a read returns null.
        if(msg.what == retryMessageWhat){
            byte[] data = read();
            if(data == null){
                sendWhat(What_READ);
                checkDevName(commandApi.getLabelCommand());
            }else {
                mHandler.sendEmptyMessageDelayed(retryMessageWhat, 1000);
            }
        }
    }

    @Override
    public final void disconnect_SDK(String msg) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (final IOException ignored) {
            }
            outputStream = null;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (final IOException ignored) {
            }
            inputStream = null;
        }
        if(socket != null){
            if (!socket.isClosed()) {
                try {
                    socket.close();
                } catch (final IOException ignored) {
                }
            }
            socket = null;
        }
        // Streams and socket are closed and nulled before the base disconnect runs, so isConnect
        // already reports false by then.
        super.disconnect_SDK(msg);
    }
}
