/*
 * Checks the bytes PrintJob.sendFile writes for an UPGRADE command when its socket's output stream
 * is replaced by a ByteArrayOutputStream.
 */
package com.galnotra.myprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.galnotra.base.bean.CommandInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {

    @Test
    public void anUpgradeFileFollowsAHeaderWithItsLengthPacketsAndChecksum() {
        PrintJob job = new PrintJob();
        job.socket = new SerialPrinter();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        job.socket.outputStream = sent;
        byte[] file = {1, 2, 3, 4, 5};
        job.command = new CommandInfo("UPGRADE", "upgrade", false, file, null);

        assertTrue(job.sendFile(""));
        byte[] out = sent.toByteArray();
        // Big-endian header: length 5 in bytes 4 to 7, packet count 1 in bytes 8 and 9, and
        // checksum 15 = 1+2+3+4+5 in bytes 10 to 13.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 5, 0, 1, 0, 0, 0, 15}, Arrays.copyOfRange(out, 0, 14));
        // A four-byte command sits between the header and the file's own bytes.
        assertArrayEquals(new byte[]{0x10, (byte) 0xFF, (byte) 0xE1, 0x02}, Arrays.copyOfRange(out, 14, 18));
        assertArrayEquals(file, Arrays.copyOfRange(out, 18, out.length));
    }
}
