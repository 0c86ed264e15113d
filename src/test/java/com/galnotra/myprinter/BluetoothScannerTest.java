/*
 * Checks that releasing a BluetoothScanner while a restart of discovery is still waiting leaves
 * the adapter not discovering once the main looper has run on.
 */
package com.galnotra.myprinter;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScannerTest {

    @Test
    public void aScannerReleasedWhileItsRestartWaitsStartsNothing() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothScanner scanner = new BluetoothScanner();
        scanner.scan();
        // Scanning a second time while the first scan is active is what leaves a restart waiting.
        scanner.scan();
        scanner.release();

        // Advances the main looper clock 600 ms, so any restart posted with a shorter delay would
        // have run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(adapter.isDiscovering());
    }
}
