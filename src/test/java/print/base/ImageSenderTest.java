/*
 * Checks how each command set frames one raster in the byte arrays that sendImage passes to its
 * listener, along with a name and an index. The raster is 4 bytes, 16 dots wide and 2 rows, so 2
 * bytes per row. CPCL sends a text line, a length and the data, and the other sets lead with a
 * header. A null raster gives null parts.
 */
package print.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.driver.ProtocolAdapterB;
import print.cpcl.CpclCommand;
import printer.protocol.PrintCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSenderTest {
    private static final byte[] RASTER = {(byte) 0xFF, 0, (byte) 0xFF, 0};

    private List sent;
    private int index;

    /**
     * Clears sent first so that a list left by an earlier call cannot pass. The returned list is
     * set only if the listener runs before sendImage returns.
     */
    private List send(BasePrintCommand commands, int imageType) {
        sent = null;
        commands.sendImage("a0", imageType, RASTER, 16, 2, (name, i, parts) -> {
            assertEquals("a0", name);
            index = i;
            sent = parts;
        });
        return sent;
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void eachCommandSetFramesTheRasterWithItsHeader() {
        // ESC/POS raster: GS v 0, bytes per row and height low byte first.
        List parts = send(new ProtocolAdapterB(), 1);
        assertArrayEquals(bytes(0x1D, 0x76, 0x30, 0, 2, 0, 2, 0), (byte[]) parts.get(0));
        assertArrayEquals(RASTER, (byte[]) parts.get(1));
        assertEquals(1, index);

        // Label raster: 1F 10, sizes high byte first, then the data length.
        parts = send(new PrintCommand(2, 11), 1);
        // Here 00 02 is the 2 bytes per row, the next 00 02 is the height, and 00 00 00 04 counts
        // the four raster bytes.
        assertArrayEquals(bytes(0x1F, 0x10, 0, 2, 0, 2, 0, 0, 0, 4), (byte[]) parts.get(0));

        // Any other image type: 1F FF 01 with the width in dots.
        parts = send(new PrintCommand(), 0);
        // 00 10 is the 16-dot width, and the height and length follow as before.
        assertArrayEquals(bytes(0x1F, 0xFF, 0x01, 0, 16, 0, 2, 0, 0, 0, 4), (byte[]) parts.get(0));
        assertEquals(2, index);

        // CPCL: a ZG text line, then the length, then the data.
        parts = send(new CpclCommand(), 1);
        assertEquals(3, parts.size());
        assertArrayEquals("ZG 2 2 0 0 ".getBytes(), (byte[]) parts.get(0));
        assertArrayEquals(bytes(0, 0, 0, 4), (byte[]) parts.get(1));
        assertArrayEquals(RASTER, (byte[]) parts.get(2));
    }

    @Test
    public void missingRasterGivesNoParts() {
        new PrintCommand().sendImage("a0", 0, null, 16, 2, (name, i, parts) -> {
            index = i;
            sent = parts;
        });
        assertEquals(null, sent);
        assertEquals(2, index);
    }
}
