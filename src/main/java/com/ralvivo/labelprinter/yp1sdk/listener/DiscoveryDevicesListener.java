/*
 * Three callbacks around a Bluetooth discovery run, the last receiving the collected List of
 * BluetoothDevice.
 */
package com.ralvivo.labelprinter.yp1sdk.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface DiscoveryDevicesListener {
    void startDiscovery();

    void discoveryNew(BluetoothDevice device);

    void discoveryFinish(List<BluetoothDevice> devices);
}
