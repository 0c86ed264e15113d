/*
 * Callback contract for one Bluetooth link: connected with address and name, disconnected, or
 * failed.
 */
package com.ralvivo.labelprinter.yp1sdk.listener;

public interface BluetoothConnectListener {
    void onBTDeviceConnected(String address, String name);

    void onBTDeviceDisconnected();

    void onBTDeviceConnectFailed();
}
