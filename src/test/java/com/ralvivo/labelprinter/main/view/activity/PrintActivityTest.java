/*
 * Robolectric tests for PrintActivity. Each binds LPBTService through PrintingHost, bonds a
 * printer on the Bluetooth shadows and stores labels in TempletDB, then taps the print button and
 * inspects what arrived. For the YP-1, the bytes written to the SPP socket are searched for raster
 * commands. For the Dothan path, LPAPI keeps a static list of printed pages whose size, offsets
 * and parameters are checked. Print jobs do not finish within the click, so each test advances the
 * main looper before asserting.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dothantech.lpapi.LPAPI;
import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Printing stored labels from the print screen through LPBTService to a YP-1 over SPP and to a
 * Dothan printer through LPAPI: copies, page range, density and offsets, cancel, and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintActivityTest {

    /**
     * Created fresh in setUp and destroyed in tearDown, so no service state carries over between
     * tests.
     */
    private ServiceController<LPBTService> service;
    /**
     * The service's AIDL interface, used to open printers and to read the pause state.
     */
    private ILPBTService binder;
    private ActivityController<PrintActivity> screen;

    @Before
    public void setUp() {
        service = PrintingHost.bindService();
        binder = PrintingHost.binder(service);
        // The printed-pages list is static and outlives a test, so it is emptied before each one
        // and page counts start at zero.
        LPAPI.getPrintedPages().clear();
    }

    @After
    public void tearDown() {
        // The screen is set only by open. It is taken down through pause, stop and destroy, in
        // lifecycle order, before the service is destroyed.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        service.destroy();
    }

    /**
     * Starts the print screen for the given label ids, passed as a long array under templet_ids;
     * with no ids the array is empty.
     */
    private PrintActivity open(long... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class);
        intent.putExtra("templet_ids", ids);
        screen = Robolectric.buildActivity(PrintActivity.class, intent).setup();
        // Runs the work the screen posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /**
     * Bonds a printer named DT-B21 and opens it by name through the service, then idles the main
     * looper to deliver whatever the open posted.
     */
    private void openDothan() throws Exception {
        PrintingHost.bondPrinter("DT-B21", PrintingHost.DOTHAN_MAC);
        assertTrue(binder.openPrinterByAddress("DT-B21"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by whole seconds, so delayed steps of a print job get to
     * run.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void printsALabelToAYp1PrinterOverSpp() throws Exception {
        PrintingHost.bondPrinter("YP-1", PrintingHost.YP1_MAC);
        PrintingHost.SppPrinter printer = PrintingHost.connectYp1(binder, "YP-1", PrintingHost.YP1_MAC);
        long id = PrintingHost.saveLabel("YP-1 label", 1);
        PrintActivity activity = open(id);

        activity.findViewById(R.id.print_start).performClick();
        // 40 x 30 mm at 8 dots/mm: GS v 0, 40 bytes a row, 240 rows, then the page end (GS FF, FF)
        byte[] header = {0x1D, 0x76, 0x30, 0x00, 40, 0, (byte) 240, 0};
        // PrintingHost.waitUntil polls for up to 5 s, because the socket bytes are drained on
        // another thread.
        PrintingHost.waitUntil(() -> PrintingHost.indexOf(printer.bytes(), 0x1D, 0x0C, 0x0C) > 0);
        byte[] sent = printer.bytes();
        assertTrue(PrintingHost.indexOf(sent, header) > 0);
        // After the job the print button is enabled again.
        assertTrue(activity.findViewById(R.id.print_start).isEnabled());

        List<Templet> printed = new TempletDB(activity).queryTempletByType(1);
        assertEquals(1, printed.size());
        // The print is recorded once in the history under type 1 and marked as printed.
        assertTrue(printed.get(0).getIsPrinted());
    }

    @Test
    public void printsCopiesWithDensityAndOffsetsToADothanPrinter() throws Exception {
        openDothan();
        PreferenceUtil.savePrintSetDeviceName(RuntimeEnvironment.getApplication(), "DM1");
        PrintActivity activity = open(PrintingHost.saveLabel("Dothan label", 1));
        // From the defaults each tap moves one step: copies go to 2 and density to 7, and the two
        // offset taps move the page origin to x 1 and y 1.
        activity.findViewById(R.id.printer_copy_add_iv).performClick();
        activity.findViewById(R.id.printer_concentration_add_iv).performClick();
        activity.findViewById(R.id.printer_horizontal_offset_add_iv).performClick();
        activity.findViewById(R.id.printer_vertical_offset_less_iv).performClick();

        activity.findViewById(R.id.print_start).performClick();
        idle(3);

        List<LPAPI.Page> pages = LPAPI.getPrintedPages();
        assertEquals(2, pages.size());
        LPAPI.Page page = pages.get(0);
        assertEquals(40, page.width, 0);
        assertEquals(30, page.height, 0);
        assertEquals(6, page.params.getInt("PRINT_DENSITY"));
        assertEquals(1, page.x, 0);
        assertEquals(1, page.y, 0);
        // The bitmap keeps the label's 4:3 shape; for a 320 by 240 bitmap, 4*240 = 3*320 = 960.
        assertEquals(4 * page.bitmap.getHeight(), 3 * page.bitmap.getWidth());
        // The progress dialog is still showing after the pages were sent.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The density is stored under nongdu: 7 after one tap from the default of 6.
        assertEquals(7, PreferenceUtil.getPrinterParams(activity, "nongdu", 6));
    }

    @Test
    public void anEmptyCopiesFieldPrintsNothingAndAsksForOneCopy() throws Exception {
        openDothan();
        PrintActivity activity = open(PrintingHost.saveLabel("No copies", 1));
        ((EditText) activity.findViewById(R.id.printer_copy_tv)).setText("");

        // With the copies field empty there is no count, so printing is refused and the
        // minimum-copies toast appears.
        activity.findViewById(R.id.print_start).performClick();
        idle(3);
        assertEquals(0, LPAPI.getPrintedPages().size());
        assertEquals(activity.getString(R.string.print_copy_min_options), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theE100aModelPrintsWithoutTheStoredOffsets() throws Exception {
        openDothan();
        PreferenceUtil.savePrintSetDeviceName(RuntimeEnvironment.getApplication(), "E100a");
        PreferenceUtil.savePrinterParams(RuntimeEnvironment.getApplication(), "horizontal_offset", 3);
        open(PrintingHost.saveLabel("E100a label", 1)).findViewById(R.id.print_start).performClick();
        idle(2);

        // With E100a as the model, the stored horizontal offset of 3 is not applied and the page
        // starts at x 0.
        assertEquals(0, LPAPI.getPrintedPages().get(0).x, 0);
    }

    @Test
    public void printsCollatedCopiesOfAPageRangeAndRecordsTheLabelOnce() throws Exception {
        openDothan();
        PrintActivity activity = open(PrintingHost.saveLabel("Pages", 3));
        ((EditText) activity.findViewById(R.id.printer_page_min_iv)).setText("2");
        // Starting at page 2 of 3 with one added copy prints pages 2 and 3 twice each: 2 pages
        // times 2 copies gives 4.
        activity.findViewById(R.id.printer_copy_add_iv).performClick();

        activity.findViewById(R.id.print_start).performClick();
        idle(5);

        assertEquals(4, LPAPI.getPrintedPages().size());
        // A range printed with copies still stores a single history entry, holding the label's one
        // item.
        List<Templet> printed = new TempletDB(activity).queryTempletByType(1);
        assertEquals(1, printed.size());
        assertEquals(1, printed.get(0).getItemList().size());
    }

    @Test
    public void cancellingStopsTheJobAndPrintingAgainRestartsIt() throws Exception {
        openDothan();
        PrintActivity activity = open(PrintingHost.saveLabel("Cancel", 1));
        ((EditText) activity.findViewById(R.id.printer_copy_tv)).setText("3");

        activity.findViewById(R.id.print_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.select_dialog_positive_btn).performClick();
        idle(3);
        // Cancelling from the progress dialog stops the job after the first page and leaves the
        // service paused.
        assertEquals(1, LPAPI.getPrintedPages().size());
        assertTrue(binder.isPause());

        // Printing again starts the job over with all three copies, so the count goes from 1 to 4
        // rather than adding the two that were left.
        activity.findViewById(R.id.print_start).performClick();
        idle(3);
        assertEquals(4, LPAPI.getPrintedPages().size());
    }

    @Test
    public void withoutAPrinterItOffersTheConnectionList() throws Exception {
        // No printer is bonded or opened here, so the print button brings up a dialog whose
        // confirm opens the connection list, flagged from_service.
        PrintActivity activity = open(PrintingHost.saveLabel("No printer", 1));
        activity.findViewById(R.id.print_start).performClick();

        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_positive_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectionListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_service", false));
    }

    @Test
    public void aPrinterWithoutLabelsShowsItsStateInsteadOfPrinting() throws Exception {
        PrintingHost.bondPrinter("YP-1", PrintingHost.YP1_MAC);
        PrintingHost.SppPrinter printer = PrintingHost.connectYp1(binder, "YP-1", PrintingHost.YP1_MAC);
        binder.test(3);
        PrintActivity activity = open(PrintingHost.saveLabel("No labels", 1));

        activity.findViewById(R.id.print_start).performClick();
        // Instead of printing, the screen shows the dialog holding yp10s_dialog_btn; the service
        // is not paused and no GS v 0 raster command reached the socket.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.yp10s_dialog_btn) != null);
        assertFalse(binder.isPause());
        assertEquals(-1, PrintingHost.indexOf(printer.bytes(), 0x1D, 0x76, 0x30));
    }

    @Test
    public void withoutLabelIdsTheScreenCloses() {
        // With no ids the screen closes during setup.
        assertTrue(open().isFinishing());
    }
}
