/*
 * Tests how LPBTService handles a printer link over an SPP socket. Before each test, the
 * PrintingHost helpers bind the service, bond the printer and connect it, giving a socket whose
 * bytes from the service the test can read and to which it can write the printer's replies. The
 * tests cover parsing a status reply into the StateBean cached by CacheDataHelper, the state and
 * pause flags the binder reports, the detail screen opened for the loaded label, and which
 * disconnect broadcasts close the link.
 */
package com.ralvivo.labelprinter.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.bean.StateBean;
import com.ralvivo.labelprinter.main.view.activity.CategoryDetailActivity;
import com.ralvivo.labelprinter.main.view.activity.PrintingHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The printer's status as LPBTService reads it from a YP-1 over SPP.
 */
@RunWith(RobolectricTestRunner.class)
public class LPBTServiceTest {

    /**
     * These are set fresh for each test in setUp, and the service is destroyed in tearDown.
     */
    private ServiceController<LPBTService> service;
    private ILPBTService binder;
    private PrintingHost.SppPrinter printer;

    @Before
    public void setUp() throws Exception {
        // Clearing the cache also keeps the later waitUntil for a non-null state from passing on a
        // value left by an earlier test.
        CacheDataHelper.getInstance().setStateBean(null); // the cache outlives each test's application
        service = PrintingHost.bindService();
        binder = PrintingHost.binder(service);
        PrintingHost.bondPrinter("YP-1", PrintingHost.YP1_MAC);
        printer = PrintingHost.connectYp1(binder, "YP-1", PrintingHost.YP1_MAC);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void readsTheLabelLoadedFromTheStatusFrameAndOpensItsDetails() throws Exception {
        // the service asks for the status once the link is up
        PrintingHost.waitUntil(() -> PrintingHost.indexOf(printer.bytes(), 0x10, 0x04, 0x05) >= 0);
        // A fixed status reply; the assertions below list the field values the service must parse
        // from it.
        printer.answer(0x1B, 0x1E, 0x01, 13, '6', '9', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
                2, 0xB6, 0x03, 0x90, 0x01, 1, 0x05, 0, 0x02, 0, 0x1E, 0x03, 0, 0);
        // The reply is parsed asynchronously, so the test waits until the cache holds a state.
        PrintingHost.waitUntil(() -> CacheDataHelper.getInstance().getStateBean() != null);

        StateBean state = CacheDataHelper.getInstance().getStateBean();
        assertEquals(2, state.state);
        assertEquals("6901234567890", state.en13);
        assertEquals(2, state.type);
        assertEquals(95, state.width);
        assertEquals(40, state.height);
        assertEquals(1, state.angle);
        assertEquals(5, state.material);
        assertEquals(2, state.color);
        assertEquals(798, state.leghth);
        // The binder reports the same state value, 2, that the frame set.
        assertEquals(2, binder.state());

        // Runs the main-looper tasks due within one second; during that time the service starts
        // CategoryDetailActivity with the parsed en13 code as an extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6901234567890", detail.getStringExtra("en13"));
    }

    @Test
    public void aPrinterWithoutLabelsReportsState3() throws Exception {
        // A short reply with 0xFD as its third byte must lead the binder to report state 3.
        printer.answer(0x1B, 0x1E, 0xFD, 0);
        PrintingHost.waitUntil(() -> binder.state() == 3);
    }

    @Test
    public void anErrorCodePausesPrinting() throws Exception {
        assertFalse(binder.isPause());
        // The single byte 0xE3 pauses printing but leaves the printer link open.
        printer.answer(0xE3);
        PrintingHost.waitUntil(binder::isPause);
        assertTrue(binder.isPrinterOpened());
    }

    @Test
    public void onlyThePrintersOwnLinkLossClosesIt() throws Exception {
        // A disconnect broadcast for a device other than the printer must be ignored.
        Intent headset = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77"));
        RuntimeEnvironment.getApplication().sendBroadcast(headset);
        // Idling the main looper delivers the broadcast to the service's receiver before the link
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(binder.isPrinterOpened());

        // The same broadcast for the printer's own address closes the link.
        Intent own = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PrintingHost.YP1_MAC));
        RuntimeEnvironment.getApplication().sendBroadcast(own);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binder.isPrinterOpened());
    }
}
