/*
 * Lazily gets the system BluetoothAdapter for BLE scanners through the context from SDKUtils, and
 * keeps it cached until release.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.galnotra.base.utils.SDKUtils;

public abstract class BleScannerBase extends ScannerBase{

    public BluetoothAdapter adapter = null;
    public void initAdapter() {
        // The lookup runs only while no adapter is cached; a null result stays null, so the next
        // call tries again.
        if (this.adapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) SDKUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            this.adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        }
    }

    @Override
    public void release() {
        adapter = null;
        super.release();
    }
}
