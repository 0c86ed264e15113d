/*
 * Makes preview bitmaps of codes: createOneDCode passes the content to EncodingUtils with
 * CODE_128, while createTowDCode encodes a QR matrix with QRCodeWriter and turns it into a bitmap
 * with EncodingUtils.toBitmap.
 */
package com.lanmelor.templet.util;

import android.graphics.Bitmap;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing1.BarcodeFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * Code bitmaps for previews: CODE_128 bars and QR codes.
 */
public class BarcodeUtil {

    public static Bitmap createOneDCode(String content, int width, int height) throws WriterException {
        return EncodingUtils.createBarcode(content, width, height, BarcodeFormat.CODE_128);
    }

    /**
     * QR code of content (UTF-8), at least width x height.
     */
    public static Bitmap createTowDCode(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 0 drops the QR quiet zone, so the symbol fills the requested size.
        hints.put(EncodeHintType.MARGIN, 0);
        return EncodingUtils.toBitmap(new QRCodeWriter().encode(content,
                com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints));
    }
}
