/*
 * Shared access point for device discovery and printer lookup, built on PrinterFactory.
 * getInstance creates one instance on first use, and the overrides delegate to the parent.
 */
package com.galnotra.printer;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.utils.LogCall;
import com.galnotra.myprinter.ScannerBase;
import com.galnotra.myprinter.PrinterFactory;

import java.util.List;

public class PrinterManage extends PrinterFactory {

    private static PrinterManage instance;
    /**
     * Public and static, so one logger slot is shared by all callers and can be assigned from
     * outside.
     */
    public static LogCall log;

    private PrinterManage() {
    }

    /**
     * The first call creates the instance, and later calls return the same object.
     */
    public static PrinterManage getInstance() {
        if (instance == null) {
            instance = new PrinterManage();
        }
        return instance;
    }

    @Override
    public List<DeviceItem> getBondedDevices() {
        return super.getBondedDevices();
    }

    @Override
    public ScannerBase getScanner(int type) {
        return super.getScanner(type);
    }

    /**
     * Same as getPrinter(type, true).
     */
    public Printer getPrinter(int type) {
        return getPrinter(type, true);
    }
}
