/*
 * Calls printer.connect with a stored DeviceItem when run, so a connection attempt can be posted
 * to a handler or thread.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.DeviceItem;

public final class ConnectRunnable implements Runnable{

    public final AbstractPrinter printer;
    public final DeviceItem device;
    public ConnectRunnable(AbstractPrinter printer,DeviceItem device) {
        this.printer = printer;
        this.device = device;
    }
    @Override
    public final void run() {
        printer.connect(device);
    }
}
