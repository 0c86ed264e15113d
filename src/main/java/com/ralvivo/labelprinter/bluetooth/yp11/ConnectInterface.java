/*
 * Receives connection outcomes that PrintUtil forwards: connected, failed with a message, or
 * closed.
 */
package com.ralvivo.labelprinter.bluetooth.yp11;

public interface ConnectInterface {

    void onConnected();

    void onConnectFailed(String msg);

    void closed();
}
