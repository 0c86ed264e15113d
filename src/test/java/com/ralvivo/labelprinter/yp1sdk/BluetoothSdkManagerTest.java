package com.ralvivo.labelprinter.yp1sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.ralvivo.labelprinter.yp1sdk.listener.BluetoothConnectListener;
import com.ralvivo.labelprinter.yp1sdk.util.PrinterHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The SPP link: connecting to a printer, a failed connect, the bytes written and the frames read
 * back, and the lost link.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSdkManagerTest {

    private static final String MAC = "00:11:22:33:44:55";
    private final BluetoothSdkManager manager = BluetoothSdkManager.INSTANCE;
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        manager.stopService();
        manager.setBluetoothConnectListener(null);
        manager.setReceiveDataListener(null);
    }

    private void listen() {
        manager.setBluetoothConnectListener(new BluetoothConnectListener() {
            @Override
            public void onBTDeviceConnected(String address, String name) {
                events.add("connected " + address + " " + name);
            }

            @Override
            public void onBTDeviceDisconnected() {
                events.add("disconnected");
            }

            @Override
            public void onBTDeviceConnectFailed() {
                events.add("failed");
            }
        });
        manager.setReceiveDataListener(data -> events.add("data " + PrinterHelper.bytesToHexString(data)));
    }

    private void waitFor(int size) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void connectsWritesAndReadsOverSpp() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName("YP-1");
        listen();
        manager.setupService();
        manager.connect(MAC);
        waitFor(1);
        assertEquals("connected " + MAC + " YP-1", events.get(0));
        assertEquals(BluetoothSdkManager.STATE_CONNECTED, manager.getServiceState());
        assertEquals(MAC, manager.getConnectDeviceAddress());

        BluetoothSocket socket = ReflectionHelpers.getField(manager, "mSocket");
        PrinterHelper.setPrinterChroma(5);
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] sent = new byte[3];
        assertEquals(3, sink.read(sent));
        assertArrayEquals(new byte[]{0x1C, 0x21, 5}, sent);

        shadowOf(socket).getInputStreamFeeder().write(new byte[]{(byte) 0xE1});
        waitFor(2);
        assertEquals("data e1", events.get(1));

        manager.disconnect();
        assertEquals("disconnected", events.get(2));
        assertNull(manager.getConnectDeviceAddress());
        assertEquals(false, PrinterHelper.setPrinterChroma(5));
    }

    @Test
    public void aBadAddressFailsTheConnect() throws Exception {
        listen();
        manager.connect("not an address");
        waitFor(1);
        assertEquals("failed", events.get(0));
        assertEquals(BluetoothSdkManager.STATE_LISTEN, manager.getServiceState());
    }
}
