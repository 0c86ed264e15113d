package com.ralvivo.labelprinter.yp1sdk.listener;

public interface BluetoothStateListener {
    /**
     * @param connectState 0 none, 1 listen, 2 connecting, 3 connected
     */
    void onConnectStateChanged(int connectState);
}
