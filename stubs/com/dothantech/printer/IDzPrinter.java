/*
 * Stand-in for Dothan's printer SDK types (com.dothantech.printer.IDzPrinter): the printer address,
 * state and progress types LPAPI reports through; no device behind them.
 */
package com.dothantech.printer;

public interface IDzPrinter {

    enum PrinterState {
        Disconnected, Connecting, Connected, Connected2
    }

    enum PrintProgress {
        StartCopy, Success, Failed
    }

    enum ProgressInfo {
        DeviceReady
    }

    class PrinterAddress {
        public final String shownName;
        public final String macAddress;

        public PrinterAddress(String shownName, String macAddress) {
            this.shownName = shownName;
            this.macAddress = macAddress;
        }
    }

    class PrinterInfo {
        public final String deviceName;

        public PrinterInfo(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
