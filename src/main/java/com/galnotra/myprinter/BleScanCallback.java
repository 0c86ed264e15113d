/*
 * Forwards BLE scan callbacks to its BleScanner. Each single result is wrapped as a DeviceItem and
 * passed to onFound. A scan failure goes to onFailed with the error code in the message. Batch
 * results are not forwarded.
 */
package com.galnotra.myprinter;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.galnotra.base.bean.DeviceItem;

import java.util.List;

public final class BleScanCallback extends ScanCallback{

    public final BleScanner scanner;
    public BleScanCallback(BleScanner scanner){
        this.scanner = scanner;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        DeviceItem item = DeviceItem.build(result.getDevice());
        scanner.onFound(item);
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        scanner.onFailed("errorCode = " + errorCode);
    }
}
