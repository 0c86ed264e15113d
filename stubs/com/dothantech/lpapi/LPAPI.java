/*
 * Stand-in for Dothan's LPAPI printer SDK (com.dothantech.lpapi.LPAPI): opens a bonded Bluetooth
 * device by name or address without talking to it, keeps each committed page (a copy of the label
 * bitmap and its print parameters) and reports the job's progress back through the Callback on the
 * main thread, as the SDK does.
 */
package com.dothantech.lpapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dothantech.printer.IDzPrinter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LPAPI {

    public interface Callback {
        void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object extra);

        void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState state);

        void onPrintProgress(IDzPrinter.PrinterAddress address, Object printData,
                             IDzPrinter.PrintProgress progress, Object info);

        void onPrinterDiscovery(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterInfo printerInfo);
    }

    public static class Factory {
        public static LPAPI createInstance(Callback callback) {
            return new LPAPI(callback);
        }
    }

    /**
     * A committed page: the label bitmap, where it was drawn (mm) and the parameters it was
     * committed with.
     */
    public static class Page {
        public final Bitmap bitmap;
        public final double x;
        public final double y;
        public final double width;
        public final double height;
        public final Bundle params;

        Page(Bitmap bitmap, double x, double y, double width, double height, Bundle params) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.params = params;
        }
    }

    /**
     * Not part of the SDK: one static list for all instances that nothing here clears, so pages
     * from earlier jobs and other instances stay in it.
     */
    private static final List<Page> PRINTED = Collections.synchronizedList(new ArrayList<>());

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IDzPrinter.PrinterAddress opened;
    private Bitmap jobBitmap;
    private double jobX;
    private double jobY;
    private double jobWidth;
    private double jobHeight;

    private LPAPI(Callback callback) {
        this.callback = callback;
    }

    /**
     * Every page committed by any instance, oldest first.
     */
    public static List<Page> getPrintedPages() {
        return PRINTED;
    }

    public void quit() {
        closePrinter();
    }

    public boolean isPrinterOpened() {
        return opened != null;
    }

    public String getPrinterName() {
        return opened == null ? null : opened.shownName;
    }

    /**
     * Comma-separated names of the bonded devices whose name starts with the given type (all for
     * null or empty).
     */
    public String getAllPrinters(String printerType) {
        StringBuilder names = new StringBuilder();
        for (IDzPrinter.PrinterAddress address : getAllPrinterAddresses(printerType)) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(address.shownName);
        }
        return names.toString();
    }

    public List<IDzPrinter.PrinterAddress> getAllPrinterAddresses(String printerName) {
        List<IDzPrinter.PrinterAddress> result = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return result;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String name = device.getName();
            if (name != null && (printerName == null || printerName.isEmpty() || name.startsWith(printerName))) {
                result.add(new IDzPrinter.PrinterAddress(name, device.getAddress()));
            }
        }
        return result;
    }

    /**
     * Opens the bonded device whose name or address matches.
     */
    public boolean openPrinter(String printer) {
        if (printer == null) {
            return false;
        }
        for (IDzPrinter.PrinterAddress address : getAllPrinterAddresses(null)) {
            if (printer.equals(address.shownName) || printer.equalsIgnoreCase(address.macAddress)) {
                opened = address;
                handler.post(() -> callback.onStateChange(address, IDzPrinter.PrinterState.Connected));
                return true;
            }
        }
        return false;
    }

    public void closePrinter() {
        final IDzPrinter.PrinterAddress address = opened;
        if (address != null) {
            opened = null;
            handler.post(() -> callback.onStateChange(address, IDzPrinter.PrinterState.Disconnected));
        }
    }

    /**
     * The orientation argument is ignored here, while the SDK rotates the printed label by it.
     */
    public boolean startJob(double width, double height, int orientation) {
        if (opened == null) {
            return false;
        }
        jobBitmap = null;
        jobWidth = width;
        jobHeight = height;
        return true;
    }

    /**
     * Only the position is kept. The stub stores an unscaled copy of the bitmap and drops width
     * and height, so the page's size comes from startJob. The SDK instead draws the bitmap into
     * that rectangle.
     */
    public boolean drawBitmap(Bitmap bitmap, double x, double y, double width, double height) {
        if (opened == null || bitmap == null) {
            return false;
        }
        jobBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        jobX = x;
        jobY = y;
        return true;
    }

    public boolean commitJob() {
        return commitJobWithParam(null);
    }

    public boolean commitJobWithParam(Bundle params) {
        final IDzPrinter.PrinterAddress address = opened;
        if (address == null || jobBitmap == null) {
            return false;
        }
        final Page page = new Page(jobBitmap, jobX, jobY, jobWidth, jobHeight, params);
        jobBitmap = null;
        handler.post(() -> {
            callback.onPrintProgress(address, page, IDzPrinter.PrintProgress.StartCopy, null);
            PRINTED.add(page);
            callback.onPrintProgress(address, page, IDzPrinter.PrintProgress.Success, null);
        });
        return true;
    }
}
