/*
 * Relays Bluetooth discovery broadcasts to a scanner: discovery start and finish map to onStart
 * and onFinished, and each found device is wrapped by DeviceItem.build and passed to onFound.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnotra.base.bean.DeviceItem;
import app.support.ByteArrays;

public final class BluetoothScanReceiver extends BroadcastReceiver {

    public final BluetoothScanner listener;

    public BluetoothScanReceiver(BluetoothScanner scanner) {
        listener = scanner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Returns early when isBlank rejects the action; a switch on a null String would throw.
        if (ByteArrays.isBlank(action))
            return;
        // Actions other than these three fall through the switch and are ignored.
        switch (action) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                listener.onStart();
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                listener.onFinished();
                break;
            case BluetoothDevice.ACTION_FOUND:
                listener.onFound(DeviceItem.build(intent.<BluetoothDevice>getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)));
        }
    }
}
