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
    if(this.connector.adapter.isEnabled()){
      this.connector.adapter.startDiscovery();
    }else{
      this.connector.onFailed("Bluetooth not available!");
    }
  }
}
