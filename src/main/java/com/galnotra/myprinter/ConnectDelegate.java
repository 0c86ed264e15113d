/*
 * Carries a PrinterTask as a ConnectStep, reachable through the printer field.
 */
package com.galnotra.myprinter;

public final class ConnectDelegate implements ConnectStep {
    public final PrinterTask printer;
    public ConnectDelegate(PrinterTask printer) {
        this.printer = printer;
    }
}
