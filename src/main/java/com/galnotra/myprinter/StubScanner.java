/*
 * Scanner that does nothing on scan or stopScan; release only clears the listener.
 */
package com.galnotra.myprinter;

public final class StubScanner extends ScannerBase {
    @Override
    public final void scan() {
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final void stopScan() {
    }
}
