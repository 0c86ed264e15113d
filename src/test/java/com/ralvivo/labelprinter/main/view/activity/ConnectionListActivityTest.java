/*
 * Runs ConnectionListActivity against a real LPBTService, which PrintingHost creates and binds in
 * setUp, while Robolectric's Bluetooth shadows play the devices. Bonded devices fill the list when
 * the screen opens, found devices arrive through ACTION_FOUND broadcasts, and tapping a row
 * connects through the service binder, whose state the tests then read. Broadcasts and posted work
 * take effect only after the main looper is idled. Slow connections are awaited with
 * PrintingHost.waitUntil.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.galnotra.base.bean.DeviceItem;
import com.ralvivo.labelprinter.bluetooth.yp11.PrintUtil;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * Finding printers (bonded and discovered), connecting by a tap, disconnecting by a swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LPBTService> service;
    private ILPBTService binder;
    private ActivityController<ConnectionListActivity> screen;

    @Before
    public void setUp() {
        // Scan, connect and location are granted so the screen can list and discover devices
        // without permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        service = PrintingHost.bindService();
        binder = PrintingHost.binder(service);
    }

    @After
    public void tearDown() {
        // Skips tests that never opened the screen and screens already destroyed. The service is
        // destroyed last, after the screen that uses it.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        service.destroy();
    }

    private ConnectionListActivity open() {
        // from_service is set as the detail screen's connect prompt sets it.
        Intent intent = new Intent(app, ConnectionListActivity.class).putExtra("from_service", true);
        screen = Robolectric.buildActivity(ConnectionListActivity.class, intent).setup();
        // Runs whatever the screen posted to the main thread during setup, before the test reads
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static String rowName(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so any position
        // can be read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.bt_listitem_name)).getText().toString();
    }

    @Test
    public void listsBondedPrintersThenDiscoveredOnes() throws Exception {
        PrintingHost.bondPrinter("YP-1", PrintingHost.YP1_MAC);
        BluetoothDevice phone = PrintingHost.bondPrinter("Phone", "00:11:22:33:44:77");
        // The bonded phone gets a phone device class and is left out of the list, so only the YP-1
        // row is counted.
        shadowOf(phone).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.PHONE)));
        ListView list = open().findViewById(R.id.ljms_listView);
        assertEquals(1, list.getAdapter().getCount());
        // Opening the screen also starts discovery.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PrintingHost.DOTHAN_MAC);
        shadowOf(found).setName("DT-B21");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        // Discovery-finished is sent as well. After idling, the found printer is listed after the
        // bonded one.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("YP-1", rowName(list, 0));
        assertEquals("DT-B21", rowName(list, 1));
    }

    @Test
    public void tappingAYp1PrinterConnectsOverSppAndReturns() throws Exception {
        PrintingHost.bondPrinter("YP-1", PrintingHost.YP1_MAC);
        ConnectionListActivity activity = open();
        ListView list = activity.findViewById(R.id.ljms_listView);

        // The tap connects, and the activity finishes once the connection is up. The name and
        // "name,mac" are then kept in the binder and in preferences.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PrintingHost.waitUntil(activity::isFinishing);

        assertTrue(binder.isPrinterOpened());
        assertEquals("YP-1", binder.getPrinterName());
        assertEquals("YP-1," + PrintingHost.YP1_MAC, PreferenceUtil.getDeviceMac(activity));
    }

    @Test
    public void aFoundDothanPrinterIsPairedThenOpenedThroughLpapi() throws Exception {
        PrintingHost.bondPrinter("YP-1", PrintingHost.YP1_MAC);
        ConnectionListActivity activity = open();
        ListView list = activity.findViewById(R.id.ljms_listView);
        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PrintingHost.DOTHAN_MAC);
        shadowOf(found).setName("DT-B21");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        shadowOf(Looper.getMainLooper()).idle();

        // The first tap on the unbonded found device does not open it. The device is then bonded
        // and ACTION_BOND_STATE_CHANGED is broadcast, after which a second tap connects.
        list.performItemClick(null, 1, 1);
        assertFalse(binder.isPrinterOpened());
        PrintingHost.bondPrinter("DT-B21", PrintingHost.DOTHAN_MAC);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(null, 1, 1);
        PrintingHost.waitUntil(activity::isFinishing);

        assertEquals("DT-B21", binder.getPrinterName());
        assertEquals(PrintingHost.DOTHAN_MAC, binder.getPrinterMac());
        assertEquals("DT-B21," + PrintingHost.DOTHAN_MAC, PreferenceUtil.getDeviceMac(activity));
    }

    @Test
    public void aYp11PrinterRunsUpToTheSdkModelGate() throws Exception {
        PrintingHost.bondPrinter("YP11_B2", PrintingHost.YP1_MAC);
        ConnectionListActivity activity = open();
        ListView list = activity.findViewById(R.id.ljms_listView);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The state reads 3 straight after the tap and is then awaited until it reaches 1. At that
        // point item is null and the screen has not finished.
        assertEquals(3, PrintUtil.getInstance().state);
        PrintingHost.waitUntil(() -> PrintUtil.getInstance().state == 1);

        assertNull(PrintUtil.getInstance().item);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondYp11DeviceReplacesTheFirst() {
        PrintUtil yp11 = PrintUtil.getInstance();
        // setDevice on the shared singleton replaces the stored item, so the last address wins.
        // release leaves PrintUtil free for other tests.
        yp11.setDevice(DeviceItem.build(PrintingHost.YP1_MAC));
        yp11.setDevice(DeviceItem.build(PrintingHost.DOTHAN_MAC));
        assertEquals(PrintingHost.DOTHAN_MAC, yp11.item.address);
        yp11.release();
    }

    @Test
    public void swipingTheConnectedPrinterDisconnectsIt() throws Exception {
        PrintingHost.bondPrinter("YP-1", PrintingHost.YP1_MAC);
        // Connecting through the binder before opening the screen makes the row show the connected
        // text from the start.
        PrintingHost.connectYp1(binder, "YP-1", PrintingHost.YP1_MAC);
        ListView list = open().findViewById(R.id.ljms_listView);
        View row = list.getChildAt(0);
        assertEquals(app.getString(R.string.bt_connect),
                ((TextView) row.findViewById(R.id.bt_listitem_state)).getText().toString());

        // A drag from near the row's right edge to its left edge, at mid-height and over 100 ms,
        // scrolls the row open and shows its menu.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        assertTrue(row.getScrollX() > 0);
        // The disconnect button is the first child of the row's second child.
        View disconnect = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals(app.getString(R.string.bt_disconnect_str), ((TextView) disconnect).getText().toString());
        disconnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(binder.isPrinterOpened());
        assertEquals(app.getString(R.string.bt_disconnect),
                ((TextView) list.getChildAt(0).findViewById(R.id.bt_listitem_state)).getText().toString());
    }

    @Test
    public void theWifiTabShowsTheWifiSwitch() {
        ConnectionListActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.ljms_tab);
        // Selecting the second tab swaps the Bluetooth switch area for the Wi-Fi one.
        tabs.getTabAt(1).select();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ljms_wifion_parent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ljms_bton_parent).getVisibility());
    }
}
