/*
 * Runs classic Bluetooth device discovery through the adapter provided by the base class,
 * reporting problems through onFailed. The first scan() registers a BluetoothScanReceiver bound to
 * this scanner for found-device, discovery-started and discovery-finished broadcasts, and keeps it
 * for later calls. release() stops discovery and unregisters that receiver, so it should follow
 * any scan().
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.galnotra.base.utils.SDKUtils;
import app.support.MainHandler;

public final class BluetoothScanner extends BleScannerBase {

    public BluetoothScanReceiver scanReceiver;

    @Override
    public final void scan() {
        initAdapter();
        if (null == scanReceiver) {
            scanReceiver = new BluetoothScanReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // A registration exception is swallowed, but scanReceiver stays set, so later scans do
            // not try to register again.
            try {
                SDKUtils.getContext().registerReceiver(scanReceiver, filter);
            } catch (Exception ignored) {
            }
        }
        // The receiver is already registered by this point, even when there is no adapter.
        if (null == adapter) {
            onFailed("BluetoothAdapter null!");
            return;
        }
        // A discovery that is already running is cancelled, and BluetoothDiscoveryTask is posted
        // 500 ms later on the main handler instead of calling startDiscovery at once.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
            MainHandler.getInstance().handler.postDelayed(new BluetoothDiscoveryTask(this), 500L);
        } else {
            if (adapter.isEnabled()) {
                adapter.startDiscovery();
            } else {
                onFailed("Bluetooth not available!");
            }
        }
    }

    @Override
    public final void stopScan() {
        if (null != adapter && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    @Override
    public final void release() {
        stopScan();
        // Any exception from unregistering, for example when no receiver is registered, is
        // swallowed so that super.release() still runs.
        try {
            SDKUtils.getContext().unregisterReceiver(scanReceiver);
            scanReceiver = null;
        } catch (Exception ignored) {
        }
        super.release();
    }
}
