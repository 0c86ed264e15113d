/*
 * Caches one printer and one scanner per integer type and creates each on first request.
 * getBondedDevices wraps the adapter's paired Bluetooth devices as DeviceItems and returns null
 * when there is no adapter. Printers are created only when isCreate is true and only for types 0,
 * 1, 2 and 5. A scanner is always returned, and types other than 0 and 2 get a StubScanner.
 */
package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.utils.SDKUtils;
import com.galnotra.printer.Printer;
import com.galnotra.printer.WifiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PrinterFactory {
    private final Map<Integer,Printer> printerMap = new HashMap<>();
    private final Map<Integer, ScannerBase> scannerMap = new HashMap<>();

    public List getBondedDevices(){
        BluetoothManager bluetoothManager = (BluetoothManager) SDKUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = null;
        if (bluetoothManager != null ) bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            List<DeviceItem> devices = new ArrayList<>();
            // An empty paired set gives an empty list, unlike the null returned for a missing
            // adapter or manager.
            for (BluetoothDevice device : bondedDevices) {
                devices.add(DeviceItem.build(device));
            }
            return devices;
        }
        return null;
    }

    public Printer getPrinter(int type,boolean isCreate){
        Printer printer = printerMap.get(type);
        // With isCreate false only a cached printer can come back, and otherwise null. An unknown
        // type returns null and caches nothing.
        if(printer == null && isCreate){
            switch (type){
                case 0:
                    printer = new SerialPrinter();
                    break;
                case 1:
                    printer = new WifiPrinter();
                    break;
                case 2:
                    printer = new BleGattPrinter();
                    break;
                case 5:
                    printer = new WifiConfig();
                    break;
                default:
                    return null;
            }
            // Caching means later calls share one instance; for example, two getPrinter(2, true)
            // calls return the same BleGattPrinter.
            printerMap.put(type,printer);
        }
        return printer;
    }

    public ScannerBase getScanner(int type){
        ScannerBase printer = scannerMap.get(type);
        if(printer == null){
            switch (type){
                case 0:
                    printer = new BluetoothScanner();
                    break;
                case 2:
                    printer = new BleScanner();
                    break;
                default:
                    // Unknown types are cached too, so each gets its own single StubScanner; for
                    // example, types 1 and 7 map to two separate instances.
                    printer = new StubScanner();
            }
            scannerMap.put(type,printer);
        }
        return printer;
    }
}
