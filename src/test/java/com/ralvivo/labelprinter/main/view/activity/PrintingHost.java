package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.yp1sdk.BluetoothSdkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Host parts of the printing jobs: binding LPBTService as Android would, bonded printers on the
 * Bluetooth shadows, the printer's end of the SPP socket, and a stored label.
 */
public class PrintingHost {

    public static final String YP1_MAC = "00:11:22:33:44:55";
    public static final String DOTHAN_MAC = "00:11:22:33:44:66";

    /** Creates the service and hands its binder to the next bindService. */
    public static ServiceController<LPBTService> bindService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LPBTService.class);
        ServiceController<LPBTService> service = Robolectric.buildService(LPBTService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LPBTService.class),
                service.get().onBind(intent));
        return service;
    }

    public static ILPBTService binder(ServiceController<LPBTService> service) {
        return ILPBTService.Stub.asInterface(service.get().onBind(service.getIntent()));
    }

    /** A bonded printer (major class imaging) on an enabled adapter. */
    public static BluetoothDevice bondPrinter(String name, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        return device;
    }

    /** Runs the main looper, 10 ms a step, until the condition holds (at most 5 s). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** A text label stored as the editor saves it, with its picture; returns its id. */
    public static long saveLabel(String content, int total) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), content + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Templet templet = new Templet();
        templet.setPicPath(picture.getPath());
        templet.setDeviceName("YP-1");
        templet.setLabelName(content);
        templet.setLabelWidth(40);
        templet.setLabelHeight(30);
        templet.setPaperType(2);
        templet.setTotal(total);
        templet.setSaveType(0);
        Item item = new Item();
        item.type = 0;
        item.left = 20;
        item.top = 20;
        item.width = 300;
        item.height = 80;
        item.content = content;
        TempletDB db = new TempletDB(RuntimeEnvironment.getApplication());
        db.insertTemplet(templet, List.of(item));
        return templet.getId();
    }

    /** The printer's end of the SPP socket the app opened. */
    public static class SppPrinter {
        private final BluetoothSocket socket;
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();

        SppPrinter(BluetoothSocket socket) {
            this.socket = socket;
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            Thread drain = new Thread(() -> {
                byte[] buffer = new byte[4096];
                try {
                    for (int n; (n = sink.read(buffer)) >= 0; ) {
                        synchronized (received) {
                            received.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    // the test ended
                }
            });
            drain.setDaemon(true);
            drain.start();
        }

        /** Everything the app wrote so far. */
        public byte[] bytes() {
            synchronized (received) {
                return received.toByteArray();
            }
        }

        /** Sends a frame from the printer to the app. */
        public void answer(int... frame) throws Exception {
            OutputStream out = shadowOf(socket).getInputStreamFeeder();
            out.write(PrintingHost.bytes(frame));
            out.flush();
        }
    }

    /** Connects the service to a bonded YP-1 family printer over SPP, as the list screen does. */
    public static SppPrinter connectYp1(ILPBTService service, String name, String mac) throws Exception {
        service.connectPrinterByAddressForYP1(name, mac);
        waitUntil(service::isPrinterOpened);
        return new SppPrinter(ReflectionHelpers.getField(BluetoothSdkManager.INSTANCE, "mSocket"));
    }

    /** Index of the pattern in the data, or -1. */
    public static int indexOf(byte[] data, int... pattern) {
        return indexOf(data, bytes(pattern));
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** Index of the pattern in the data, or -1. */
    public static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
