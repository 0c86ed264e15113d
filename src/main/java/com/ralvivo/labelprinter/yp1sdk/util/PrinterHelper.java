package com.ralvivo.labelprinter.yp1sdk.util;

import android.graphics.Bitmap;

import com.ralvivo.labelprinter.yp1sdk.BluetoothSdkManager;

/**
 * Commands for YP-1 family printers, written to the SPP link of {@link BluetoothSdkManager}.
 * Set-up commands are ESC/TSPL-style byte strings; images go as ESC/POS raster bit images
 * ({@code GS v 0}, one bit per dot, most significant bit first, 1 = black). The printer answers
 * status queries with a frame starting {@code 1B 1E} (or {@code 1B 5E}) and errors with one byte
 * E1..E8.
 */
public class PrinterHelper {

    private static final int STATUS_WAIT_MS = 1000;

    private PrinterHelper() {
    }

    /**
     * @return false when no printer is connected or the write failed
     */
    public static boolean WriteData(byte[] data) {
        return BluetoothSdkManager.INSTANCE.write(data);
    }

    /**
     * ESC @: resets the printer before a page.
     */
    public static boolean setPrinterForAndroid() {
        return WriteData(new byte[]{0x1B, 0x40});
    }

    /**
     * Asks the printer for its status and label frame ({@code 1B 1E ...}).
     */
    public static boolean sendCheckMessage() {
        return WriteData(new byte[]{0x10, 0x04, 0x05});
    }

    /**
     * Acknowledges a status frame.
     */
    public static boolean sendResponseMessage() {
        return WriteData(new byte[]{0x1B, 0x5E, 0x06});
    }

    /**
     * @param chroma print density 0..16
     */
    public static boolean setPrinterChroma(int chroma) {
        return WriteData(new byte[]{0x1C, 0x21, (byte) chroma});
    }

    /**
     * @param n 0 continuous, 1 holes, 2 gap, 3 black mark, 4 cable label
     */
    public static boolean setPrinterPageType(int n) {
        return WriteData(new byte[]{0x1F, (byte) 0x80, 0x01, (byte) n});
    }

    /**
     * @param space gap between labels, 0..255
     */
    public static boolean setPrinterSpace(int space) {
        return WriteData(new byte[]{0x1F, 0x12, (byte) space, 0x00});
    }

    /**
     * @param flag 0 moves right, 1 moves left
     * @param n    offset in mm
     */
    public static boolean setSetPrinterOffsetH(int flag, int n) {
        return WriteData(new byte[]{0x1F, 0x14, (byte) flag, (byte) n});
    }

    /**
     * @param flag 0 moves down, 1 moves up
     * @param n    offset in mm
     */
    public static boolean setSetPrinterOffsetV(int flag, int n) {
        return WriteData(new byte[]{0x1F, 0x15, (byte) flag, (byte) n});
    }

    /**
     * ESC V n: 1 turns barcodes a quarter, 0 prints them upright.
     */
    public static boolean setSetPrinterBarCodeRotation(int n) {
        return WriteData(new byte[]{0x1B, 0x56, (byte) n});
    }

    /**
     * Label size in 0.1 mm, gap in dots and the offset before the label, each low byte first.
     */
    public static boolean setPrinterLabelParam(int width, int height, int gap, int offset) {
        return WriteData(new byte[]{0x1F, 0x50,
                (byte) width, (byte) (width >> 8), (byte) height, (byte) (height >> 8),
                (byte) gap, (byte) (gap >> 8), (byte) offset, (byte) (offset >> 8)});
    }

    /**
     * ESC d n: prints the buffer and feeds n lines.
     */
    public static boolean setPrinterPageRun(int n) {
        return WriteData(new byte[]{0x1B, 0x64, (byte) n});
    }

    /**
     * GS FF: feeds the label to the sensor's start position.
     */
    public static boolean setPrinterPageRunNextFix() {
        return WriteData(new byte[]{0x1D, 0x0C});
    }

    /**
     * FF: ends the page.
     */
    public static boolean setPrinterPageRunNext() {
        return WriteData(new byte[]{0x0C});
    }

    /**
     * DLE EOT 1 query.
     *
     * @return the first byte of the printer's answer, or -1 when none came within a second
     */
    public static int getRDPrinterStatus() {
        byte[] answer = query(new byte[]{0x10, 0x04, 0x01});
        return answer == null || answer.length == 0 ? -1 : answer[0] & 0xFF;
    }

    /**
     * GS I 67 query.
     *
     * @return the model name the printer answers, or null
     */
    public static String getRDPrinterModel() {
        byte[] answer = query(new byte[]{0x1D, 0x49, 0x43});
        return answer == null ? null : new String(answer).trim();
    }

    private static byte[] query(byte[] command) {
        byte[] before = BluetoothSdkManager.INSTANCE.getLastData();
        if (!WriteData(command)) {
            return null;
        }
        long end = System.currentTimeMillis() + STATUS_WAIT_MS;
        while (System.currentTimeMillis() < end) {
            byte[] last = BluetoothSdkManager.INSTANCE.getLastData();
            if (last != null && last != before) {
                return last;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Lower-case hex, two digits a byte, no separators; "" for null.
     */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02x", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * Grey copy of the bitmap (luma 0.299 R + 0.587 G + 0.114 B); transparent pixels turn white.
     */
    public static Bitmap convertGreyImg(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int grey = grey(pixels[i]);
            pixels[i] = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One entry a dot, rows padded to a multiple of 8 dots: 1 where the grey level is below 128.
     */
    public static byte[] getBitmapData_Y(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowDots = (width + 7) / 8 * 8;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] dots = new byte[rowDots * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dots[y * rowDots + x] = (byte) (grey(pixels[y * width + x]) < 128 ? 1 : 0);
            }
        }
        return dots;
    }

    /**
     * Packs eight dot entries into one byte, the first dot in the most significant bit.
     */
    public static byte[] getByteArray(byte[] dots) {
        byte[] packed = new byte[(dots.length + 7) / 8];
        for (int i = 0; i < dots.length; i++) {
            if (dots[i] != 0) {
                packed[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return packed;
    }

    /**
     * GS v 0 raster image command: header with bytes a row and rows, low byte first, then the rows.
     */
    public static byte[] getTargetPrintData(byte[] data, int height, int rowBytes) {
        byte[] command = new byte[8 + rowBytes * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        command[4] = (byte) (rowBytes % 256);
        command[5] = (byte) (rowBytes / 256);
        command[6] = (byte) (height % 256);
        command[7] = (byte) (height / 256);
        System.arraycopy(data, 0, command, 8, Math.min(data.length, rowBytes * height));
        return command;
    }

    private static int grey(int argb) {
        int alpha = (argb >>> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        int grey = (299 * r + 587 * g + 114 * b) / 1000;
        return (grey * alpha + 255 * (255 - alpha)) / 255;
    }
}
