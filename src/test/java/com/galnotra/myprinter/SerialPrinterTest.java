/*
 * Drives SerialPrinter over a shadow RFCOMM socket: what it writes is read from the socket's
 * output sink, and printer replies are pushed into its input feeder. Connection events reach the
 * events list through a ConnectListener, and task results reach sends and replies through the
 * recorder TaskCallback. The printer works on its own threads, so each check polls with waitFor,
 * which also advances the main looper clock. sentUntil collects output until an expected tail
 * arrives, then clears the buffer so the next read starts fresh. setUp admits only YP30 names, and
 * tearDown quits the printer's loopers and resets the model list.
 */
package com.galnotra.myprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.support.ByteArrays;
import app.support.ModelFilter;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.bean.ImgData;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.ConnectListener;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.base.utils.SDKUtils;
import com.galnotra.printer.Command;
import com.galnotra.printer.PrintImgHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialPrinterTest {
    /**
     * Connection events in arrival order, as "connected", "failed: " plus the message, or
     * "closed".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Beans passed to sendStatus; a status of -1 here carries the reason a task was refused.
     */
    private final List<TaskCallBean> sends = new ArrayList<>();
    /**
     * Beans passed to readCall, holding either a task's reply or its timeout.
     */
    private final List<TaskCallBean> replies = new ArrayList<>();
    /**
     * Socket output gathered by sentUntil, which resets it after each match, so each call returns
     * only bytes written since the previous call returned.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private SerialPrinter printer;

    /**
     * Records both callback kinds; every other TaskCallback method, timeOut among them, keeps its
     * default.
     */
    private final TaskCallback recorder = new TaskCallback() {
        @Override
        public void sendStatus(TaskCallBean bean) {
            sends.add(bean);
        }

        @Override
        public void readCall(TaskCallBean bean) {
            replies.add(bean);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SDKUtils.init(app, "app key");
        // Only YP30 names pass the model check unless a test replaces the list before connecting.
        ModelFilter.models = new String[]{"YP30"};
        printer = new SerialPrinter();
        printer.setListener(new ConnectListener() {
            @Override
            public void onConneted() {
                events.add("connected");
            }

            @Override
            public void onConnetFailed(String msg) {
                events.add("failed: " + msg);
            }

            @Override
            public void closed() {
                events.add("closed");
            }
        });
    }

    @After
    public void tearDown() {
        // The printer's threads outlive release(); they are ended here so no test runs beside them.
        for (Handler handler : new Handler[]{printer.mHandler, printer.helper == null ? null : printer.helper.mHandler,
                printer.helper == null ? null : printer.helper.bitmapHandler}) {
            if (handler != null) handler.getLooper().quit();
        }
        printer.release();
        ModelFilter.models = null;
    }

    private DeviceItem device(String name) {
        // A fixed address; the shadow name set on it is what the model check reads.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        return DeviceItem.build(device);
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Gives the condition eight seconds before the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the shared clock on, so the printer threads' delayed steps run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Also sleeps in real time, so the printer's own threads get to run between checks.
            Thread.sleep(10);
        }
    }

    private void connect(String name) throws Exception {
        // connect returns before the link is up, so the test waits for the listener's "connected"
        // event.
        printer.connect(device(name));
        waitFor(() -> events.contains("connected"));
    }

    /** Reads what the printer wrote to its socket until it ends with the given bytes. */
    private byte[] sentUntil(byte[] tail) throws Exception {
        // Whatever the printer writes to the shadow socket can be read from this stream.
        InputStream sink = shadowOf(printer.socket).getOutputStreamSink();
        waitFor(() -> {
            try {
                // Drains only what has already arrived, so read never blocks the polling loop.
                while (sink.available() > 0) {
                    sent.write(sink.read());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] all = sent.toByteArray();
            // Only the last tail.length bytes are compared, so a match earlier in the data does
            // not end the wait.
            if (all.length < tail.length) return false;
            for (int i = 0; i < tail.length; i++) {
                if (all[all.length - tail.length + i] != tail[i]) return false;
            }
            return true;
        });
        byte[] all = sent.toByteArray();
        // Cleared here so the next call sees only later output.
        sent.reset();
        return all;
    }

    private void reply(byte... bytes) throws Exception {
        // Bytes written here are what the printer reads as the device's answer.
        OutputStream feeder = shadowOf(printer.socket).getInputStreamFeeder();
        feeder.write(bytes);
        feeder.flush();
    }

    @Test
    public void connectsOverRfcommAndCloses() throws Exception {
        connect("YP30_A1");
        assertTrue(printer.isConnect());

        printer.disconnect();
        // Runs the queued main-looper work so the closed event is delivered before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("closed", events.get(events.size() - 1));
        assertFalse(printer.isConnect());
    }

    @Test
    public void modelGateRefusesDevicesOffTheList() throws Exception {
        // ZP201 is not in the YP30 list, so the connect fails with the unsupported-device message.
        printer.connect(device("ZP201_9"));
        waitFor(() -> !events.isEmpty());
        assertEquals("failed: checkBTName failed! The SDK does not support this device!", events.get(0));

        // The app key alone opens nothing: without a decoded model list every name is refused.
        ModelFilter.models = null;
        events.clear();
        printer.connect(device("YP30_A1"));
        waitFor(() -> !events.isEmpty());
        assertEquals("failed: checkBTName failed! The SDK does not support this device!", events.get(0));
        // A refused name never gets a socket opened for it.
        assertNull(printer.socket);
    }

    @Test
    public void printsBitmapAsTsplLabel() throws Exception {
        connect("YP30_A1");
        // A 16 x 2 image with the left eight dots of each row black, so each row packs to FF 00.
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 8; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        PrintImgHelper helper = printer.getHelper();
        // As the app does before the first page of a job.
        helper.stopPrint();
        helper.setImgData(200, new ImgData("a0", bitmap));
        // One chained job: a 40 x 30 mm page, density 8, paper type 0 sent as GAP lines, fixed
        // point, clear, then the image.
        helper.run(helper.build(recorder).CreatePage(40, 30).density(8).paperType(0).fixedPoint().cls().printImg("a0"));

        byte[] image = {(byte) 0xFF, 0, (byte) 0xFF, 0, 0};
        byte[] job = sentUntil(image);
        byte[] expected = ByteArrays.concat(("SIZE 40 mm,30 mm\r\nDENSITY 8\r\nGAP 3.0 mm,0.0 mm\r\nSET GAP ON\r\nCLS\r\n"
                + "BITMAP 0,0,2,2,3,4,").getBytes(), image);
        // The whole written job is compared, so any extra or reordered command fails the test.
        assertArrayEquals(expected, job);

        // The page is printed only once the printer has taken the image.
        reply("OK".getBytes());
        assertArrayEquals("\r\nPRINT 1,1\r\n".getBytes(), sentUntil("\r\n".getBytes()));
        waitFor(() -> !replies.isEmpty());
        // Status 1 marks the image task as answered, and its data carries the printer's reply
        // bytes.
        assertEquals(1, replies.get(0).status);
        assertEquals("PRINT_IMG", replies.get(0).type);
        assertArrayEquals("OK".getBytes(), replies.get(0).data);
    }

    @Test
    public void printsYp11PageAsLabelRasterAndWaitsForAck() throws Exception {
        // Replaced before connect so the YP11 name passes the check.
        ModelFilter.models = new String[]{"YP11"};
        connect("YP11_B2");
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
            bitmap.setPixel(x, 1, Color.BLACK);
        }
        PrintImgHelper helper = printer.getHelper();
        helper.setImgData(200, new ImgData("a1", bitmap));
        helper.run(helper.build(recorder).enable().backoffPaper().printImg("a1").fixedPoint().forwardPaper().disenable());

        // The other steps' payloads are hidden, so only the image goes out.
        byte[] image = {0x1F, 0x10, 0, 2, 0, 2, 0, 0, 0, 4, (byte) 0xFF, 0, (byte) 0xFF, 0, 0};
        // The header is 1F 10, then width 2 bytes and 2 rows, each as two bytes high first, then
        // four more bytes before the raster rows FF 00 FF 00.
        assertArrayEquals(image, sentUntil(new byte[]{(byte) 0xFF, 0, 0}));
        // A single AA byte is taken as the printer's acknowledgement of the page.
        reply((byte) 0xAA);
        waitFor(() -> !replies.isEmpty());
        assertEquals(1, replies.get(0).status);
        assertEquals("PRINT_IMG", replies.get(0).type);
    }

    @Test
    public void statusReplyAndPushedFramesReachTheirCallbacks() throws Exception {
        List<TaskCallBean> pushed = new ArrayList<>();
        // Receives frames that belong to no task; it is set before connecting.
        printer.setTaskCallback(new TaskCallback() {
            @Override
            public void readCall(TaskCallBean bean) {
                pushed.add(bean);
            }
        });
        connect("YP30_A1");

        // On a YP30 printer get_status goes out as 10 FF 70.
        printer.addTask(Command.get_status(), "query", false, recorder);
        assertArrayEquals(new byte[]{0x10, (byte) 0xFF, 0x70}, sentUntil(new byte[]{0x70}));
        // A reply of 04 later reads back as status -3.
        reply((byte) 0x04);
        waitFor(() -> !replies.isEmpty());
        TaskCallBean status = replies.get(0);
        assertEquals(1, status.status);
        assertEquals("STATUS", status.type);
        assertEquals("query", status.tag);
        assertEquals("-3", printer.data2Str(status));

        // A frame the printer sends on its own goes to the printer's callback as SYSTEM data.
        byte[] frame = {0x1B, 0x1E, 0x01, 0x02, 0x00, 0x00};
        reply(frame);
        waitFor(() -> !pushed.isEmpty());
        assertEquals("SYSTEM", pushed.get(0).type);
        assertEquals(0, pushed.get(0).status);
        // The six-byte frame is passed on unchanged, with status 0.
        assertArrayEquals(frame, pushed.get(0).data);
    }

    @Test
    public void oneByteStatusReplyOfEscReachesTheCallback() throws Exception {
        connect("YP30_A1");
        printer.addTask(Command.get_status(), "query", false, recorder);
        // Waits until the query has been written, so the reply answers it rather than arriving
        // before it.
        sentUntil(new byte[]{0x70});
        // 0x1B also opens the printer's own frames, but alone it is a plain status byte.
        reply((byte) 0x1B);
        waitFor(() -> !replies.isEmpty());
        assertEquals(1, replies.get(0).status);
        assertEquals("STATUS", replies.get(0).type);
        // The lone 1B reads as -2, the same code a 06 reply gives.
        assertEquals("-2", printer.data2Str(replies.get(0)));
    }

    @Test
    public void unansweredErrorAndHiddenCommandsFail() throws Exception {
        connect("YP30_A1");
        // Overrides timeOut with 200, so the unanswered query fails quickly.
        TaskCallback shortWait = new TaskCallback() {
            @Override
            public int timeOut() {
                return 200;
            }

            @Override
            public void readCall(TaskCallBean bean) {
                replies.add(bean);
            }
        };
        printer.addTask(Command.get_status(), "unanswered", false, shortWait);
        waitFor(() -> !replies.isEmpty());
        // An unanswered task ends with status -2 and no data.
        assertEquals(-2, replies.get(0).status);
        assertNull(replies.get(0).data);
        // Drains the unanswered query's bytes so they are not read back with the next task.
        sentUntil(new byte[]{0x70});

        replies.clear();
        printer.addTask(Command.get_status(), "error", false, recorder);
        sentUntil(new byte[]{0x70});
        // A reply of ER ends the task with status -1.
        reply((byte) 'E', (byte) 'R');
        waitFor(() -> !replies.isEmpty());
        assertEquals(-1, replies.get(0).status);

        // Without the key the hidden payloads give no bytes, and the task is refused unsent.
        printer.addTask(Command.get_version(), "hidden", false, recorder);
        // The refusal arrives through sendStatus, not readCall, so the test waits on sends.
        waitFor(() -> sends.stream().anyMatch(b -> b.status == -1));
        assertEquals("data == null", sends.stream().filter(b -> b.status == -1).findFirst().get().msg);
    }

    @Test
    public void deviceNameCheckNeedsAListedName() throws Exception {
        connect("YP30_A1");
        events.clear();
        // Sends 7E and answers with YP30_A1, a listed name, so connected is reported again.
        printer.checkDevName(new byte[]{0x7E});
        sentUntil(new byte[]{0x7E});
        reply("YP30_A1".getBytes());
        waitFor(() -> !events.isEmpty());
        assertEquals("connected", events.get(0));

        // Five unanswered or unlisted replies end the connection.
        events.clear();
        printer.checkDevName(new byte[]{0x7E});
        // ZZ matches no listed model; the check's output is left undrained, since only the event
        // matters here.
        reply("ZZ".getBytes());
        waitFor(() -> !events.isEmpty());
        assertEquals("failed: check Dev info failed! The SDK does not support this device!", events.get(0));
    }
}
