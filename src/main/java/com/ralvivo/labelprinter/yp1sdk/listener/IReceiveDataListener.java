/*
 * Single-method callback that hands each block of received raw bytes to the listener.
 */
package com.ralvivo.labelprinter.yp1sdk.listener;

public interface IReceiveDataListener {
    void onReceiveData(byte[] data);
}
