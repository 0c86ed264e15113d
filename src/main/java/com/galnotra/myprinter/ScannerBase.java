/*
 * Base for device scanners: subclasses implement scan and stopScan, while the on* methods forward
 * scan events to the registered ScanListener and ignore them when none is set. release clears the
 * listener, so later events are dropped.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.listen.ScanListener;

public abstract class ScannerBase {
    protected ScanListener scanListener;

    public abstract void scan();
    public abstract void stopScan();

    public void release() {
        scanListener = null;
    }

    public void onFound(DeviceItem deviceItem) {
        // Null devices are also skipped.
        if (deviceItem != null && scanListener != null) {
            scanListener.onFound(deviceItem);
        }
    }

    public void onStart() {
        if (scanListener != null)
            scanListener.onStart();
    }

    public void onFinished() {
        if (scanListener != null)
            scanListener.onFinished();
    }

    public void onFailed(String error) {
        if (scanListener != null)
            scanListener.onFailed(error);
    }

    public void setListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }
}
