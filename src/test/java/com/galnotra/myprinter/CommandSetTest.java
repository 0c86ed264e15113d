/*
 * Connects SerialPrinter instances to shadow devices with chosen names, then compares the bytes
 * getData builds for Command values and the strings data2Str makes from reply bytes. setUp grants
 * BLUETOOTH_CONNECT, enables the adapter, initialises SDKUtils and fills ModelFilter.models with
 * the accepted model names. tearDown quits each printer's handler loopers before release and
 * clears the model list, so later tests start without it.
 */
package com.galnotra.myprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import app.support.ModelFilter;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.utils.SDKUtils;
import com.galnotra.printer.Command;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The command set a device name selects, and how replies are read back as text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandSetTest {
    /**
     * Every printer built by printerFor, kept so tearDown can stop its threads.
     */
    private final List<SerialPrinter> printers = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SDKUtils.init(app, "app key");
        // Names that match none of these entries are refused at connect, and each entry here
        // selects one of the three command sets tested below.
        ModelFilter.models = new String[]{"YP30", "P80", "D1_"};
    }

    @After
    public void tearDown() {
        for (SerialPrinter printer : printers) {
            // The loopers are quit before release so no printer thread keeps running into the next
            // test.
            if (printer.mHandler != null) printer.mHandler.getLooper().quit();
            for (Handler handler : new Handler[]{printer.helper.mHandler, printer.helper.bitmapHandler}) {
                if (handler != null) handler.getLooper().quit();
            }
            printer.release();
        }
        ModelFilter.models = null;
    }

    private SerialPrinter printerFor(String name) {
        // The name is set on the shadow before connect reads it through DeviceItem.build, and that
        // name picks the command set.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName(name);
        SerialPrinter printer = new SerialPrinter();
        printers.add(printer);
        printer.connect(DeviceItem.build(device));
        return printer;
    }

    /**
     * Lets bytes above 0x7F be written as plain int literals without a cast each.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void deviceNameSelectsTsplCpclOrLabelBytes() {
        // YP30 names give TSPL text: the requested speed 2.2 comes back as SPEED 2.5, and paper
        // type 2 becomes a 3 mm BLINE.
        SerialPrinter tspl = printerFor("YP30_A1");
        assertArrayEquals("SPEED 2.5\r\n".getBytes(), tspl.getData(Command.set_Speed(2.2f)));
        assertArrayEquals("BLINE 3.0 mm,0.0 mm\r\n".getBytes(), tspl.getData(Command.set_paperType(2)));
        assertArrayEquals("\r\nPRINT 1,3\r\n".getBytes(), tspl.getData("PAGE_NUM", 3));

        // P80 names give CPCL: a 48 x 30 paper size becomes a page 240 dots high and 384 wide, 8
        // dots a mm, while density is still a binary 1F 70 command.
        SerialPrinter cpcl = printerFor("P80_1");
        assertArrayEquals("! 0 200 200 240 1\r\nPAGE-WIDTH 384\r\n".getBytes(), cpcl.getData("SET_PAPER_SIZE", new int[]{48, 30}));
        assertArrayEquals(bytes(0x1F, 0x70, 2, 10), cpcl.getData(Command.set_Density(10)));

        // D1_ names give binary commands: a shut time of 300 goes out high byte first as 01 2C,
        // and paper type 2 becomes 48.
        SerialPrinter label = printerFor("D1_7");
        assertArrayEquals(bytes(0x10, 0xFF, 0x10, 0, 5), label.getData(Command.set_Density(5)));
        assertArrayEquals(bytes(0x1B, 0x4A, 8), label.getData(Command.linedots(8)));
        assertArrayEquals(bytes(0x10, 0xFF, 0x12, 0x01, 0x2C), label.getData(Command.set_ShutTime(300)));
        assertArrayEquals(bytes(0x1F, 0x80, 1, 48), label.getData(Command.set_paperType(2)));
        // Its calibration payload is hidden, and stays unreadable without the key.
        assertNull(label.getData(Command.calibration()));
        // A value of the wrong type gives no bytes rather than an error.
        assertNull(label.getData("SET_DENSITY", "5"));
    }

    @Test
    public void repliesReadAsText() {
        SerialPrinter printer = printerFor("YP30_A1");
        // A single status byte maps to a code; 20 and a three-byte reply both fall to -99, so only
        // known one-byte replies get a specific code.
        assertEquals("0", printer.data2Str("STATUS", bytes(0)));
        assertEquals("-2", printer.data2Str("STATUS", bytes(0x06)));
        assertEquals("-5", printer.data2Str("STATUS", bytes(0x11)));
        assertEquals("-1", printer.data2Str("STATUS", bytes(0x01)));
        assertEquals("-99", printer.data2Str("STATUS", bytes(0x20)));
        assertEquals("-99", printer.data2Str("STATUS", bytes(0, 0, 0)));
        // The two shut-time bytes are read high byte first: 01 2C is 300 minutes.
        assertEquals("300 分钟", printer.data2Str("SHUT_TIME", bytes(0x01, 0x2C)));
        assertEquals("200", printer.data2Str("DENSITY", bytes(0xC8)));
        // MAC bytes come back as upper-case hex, each followed by a colon, the last one included.
        assertEquals("AA:0B:", printer.data2Str("BT_MAC", bytes(0xAA, 0x0B)));
        // Frames the printer pushes on its own are shown as hex whatever the type asked.
        assertEquals("0XFF 0X01 ", printer.data2Str("STATUS", bytes(0xFF, 0x01)));
        // With no type given, the reply bytes are returned unchanged as text.
        assertEquals("OK", printer.data2Str(null, "OK".getBytes()));
    }
}
