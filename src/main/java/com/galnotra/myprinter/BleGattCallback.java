/*
 * Drives a BLE GATT session for a BleGattPrinter. On connect it requests an MTU; when the MTU
 * change arrives it starts service discovery, and a successful discovery hands the gatt to
 * printer.onSD. Bytes from characteristic reads and notifications go to printer.receiveData. Write
 * completions are reported against printer.task, and once no task is pending the printer is asked
 * for the next write. A disconnect or a failed discovery ends in disconnect_SDK.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.galnotra.base.bean.CommandInfo;

public final class BleGattCallback extends BluetoothGattCallback{

       public final BleGattPrinter printer;

       public BleGattCallback(BleGattPrinter printer) {
           this.printer = printer;
       }

       @Override
       public final void onConnectionStateChange(BluetoothGatt gatt,int status,int newState){
           if(newState == BluetoothProfile.STATE_CONNECTED)
           {
               // Service discovery is not started here but in onMtuChanged, so the MTU exchange
               // always finishes before services are looked up.
               gatt.requestMtu(185);
           }
           else if(newState == BluetoothProfile.STATE_DISCONNECTED){
               printer.disconnect_SDK("BLE \u8fde\u63a5\u5f02\u5e38\uff0conConnectionStateChange newState == BluetoothProfile.STATE_DISCONNECTED\uff0cSDK\u4e3b\u52a8\u8c03\u7528disconnect_SDK()");
           }
       }
       @Override
       public final void onServicesDiscovered(BluetoothGatt gatt,int status){
           if (status == BluetoothGatt.GATT_SUCCESS) {
               printer.onSD(gatt);
           } else {
               // The failure is reported to listeners first and the connection is torn down after
               // it, so onConnectFailed reaches the listener before disconnect_SDK runs.
               printer.onConnectFailed("Connet Failed! status = " + status);
               printer.disconnect_SDK("BLE \u8fde\u63a5\u5f02\u5e38\uff0conServicesDiscovered status != BluetoothGatt.GATT_SUCCESS\uff0cSDK\u4e3b\u52a8\u8c03\u7528disconnect_SDK()");
           }
       }
       public final void onCharacteristicRead(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
           if (status == BluetoothGatt.GATT_SUCCESS) {
               printer.receiveData(characteristic.getValue());
           }
       }
       public final void onCharacteristicWrite(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
           // A local copy of the pending command, so the report below still names it after
           // printer.task has been cleared.
           CommandInfo task = printer.task;
           if(task != null){
               if (status == BluetoothGatt.GATT_SUCCESS) {
                   printer.sendCall(task, 1, "写入成功 Write Success");
                   // After a successful write the task is kept only while it still has a call
                   // pending or a callback attached; otherwise it is finished here.
                   if (!printer.task.hasCall && printer.task.callback == null) printer.task = null;
               } else {
                   printer.sendCall(task, -1, "写入失败 Write Failed");
                   printer.task = null;
               }
               // The next write is requested only when no task remains, so a task kept after
               // success holds back further writes.
               if(printer.task == null){
                   printer.sendWhat_write();
               }
           }
           super.onCharacteristicWrite(gatt, characteristic, status);
       }
       public final void onCharacteristicChanged(BluetoothGatt gatt,
                                           BluetoothGattCharacteristic characteristic) {
           byte bt[] = characteristic.getValue();
           printer.receiveData(bt);
       }
       public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
           super.onDescriptorWrite(gatt, descriptor, status);
           // The printer is told when a descriptor write completes, whatever the status.
           printer.onDescriptorWritten();
       }

       public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
           super.onDescriptorRead(gatt, descriptor, status);
       }

       public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
           super.onMtuChanged(gatt, mtu, status);
           // Discovery starts whatever the MTU status, so a refused MTU request still lets the
           // session go on.
           gatt.discoverServices();
       }
   }
