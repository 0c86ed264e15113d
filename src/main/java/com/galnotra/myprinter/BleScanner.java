/*
 * Runs a BLE scan through the adapter that BleScannerBase provides. Each scan call stops any
 * earlier scan and then creates a fresh LE scanner and BleScanCallback. stopScan always reports
 * onFinished, and release also drops the scanner, the callback and the adapter.
 */
package com.galnotra.myprinter;

import android.bluetooth.le.BluetoothLeScanner;

public final class BleScanner extends BleScannerBase {

    public BleScanCallback scanCallback = null;
    public  BluetoothLeScanner leScanner = null;

    @Override
    public final void scan() {
        super.initAdapter();
        if (adapter == null) { onFailed( "BluetoothAdapter null!"); return; }
        else{
            // With Bluetooth off the system has already ended the earlier scan, and stopScan would throw.
            if (leScanner != null && scanCallback != null && adapter.isEnabled()) leScanner.stopScan(scanCallback);
            leScanner = adapter.getBluetoothLeScanner();
            scanCallback = new BleScanCallback(this);
        }

        // With no LE scanner available, the method returns without calling onStart or onFailed.
        if (leScanner == null) return;
        onStart();
        leScanner.startScan(scanCallback);
    }

    @Override
    public final void stopScan() {
        if (leScanner != null)
            leScanner.stopScan(scanCallback);
        onFinished();
    }

    @Override
    public final void release() {
        stopScan();
        leScanner = null;
        scanCallback = null;
        super.release();
    }
}
