/*
 * Watches Bluetooth link broadcasts for a serial printer and logs each action. Only an ACL
 * disconnect can act, and only when the owner already reports itself not connected; then it calls
 * disconnect_SDK so the SDK tears down its side.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.support.ByteArrays;
import app.support.PrintLog;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final SerialPrinter owner;
    public BluetoothStateReceiver(SerialPrinter printerSPP) {
        super();
        this.owner = printerSPP;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ByteArrays.isBlank(action))
            return;
        PrintLog.log("蓝牙广播", "action = " + action);
        boolean isDisconnect = false;
        // ACL connect and adapter state changes are logged above but set nothing, so they leave
        // isDisconnect false.
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                isDisconnect = true;
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                break;
            default:
        }
        if (isDisconnect && !owner.isConnect()) {
            owner.disconnect_SDK("SPP 打印机和手机断开连接触发广播，SDK主动调用disconnect_SDK()");
        }
    }
}
