package com.galnotra.myprinter;

/**
 * 蓝牙已开启时开始扫描设备，否则回调失败
 * */
public final class BluetoothDiscoveryTask implements Runnable{

  public final BluetoothScanner connector;

  public BluetoothDiscoveryTask(BluetoothScanner conn){
    this.connector = conn;
  }

  @Override
  public final void run() {
    // A scanner released within the 500 ms delay has no adapter left, and starts nothing.
    if(this.connector.adapter == null) return;
    if(this.connector.adapter.isEnabled()){
      this.connector.adapter.startDiscovery();
    }else{
      this.connector.onFailed("Bluetooth not available!");
    }
  }
}
