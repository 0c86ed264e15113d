/*
 * Renders text as one-dimensional code bitmaps for printing. The encoder yields a module matrix,
 * and toBitmap paints each set module black and every other pixel white. The wrappers add a strip
 * textHeight pixels tall for the readable content. The item-based entry point scales the item's
 * size and font by (sx, sy), sends EAN_8 and EAN_13 to the digits-below layout, and adds text only
 * for textLocation 1 or 2.
 */
package com.lanmelor.templet.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing1.BarcodeFormat;
import com.lanmelor.templet.core.Item;

import java.util.HashMap;
import java.util.Map;

/**
 * Barcode bitmaps (black bars on white) through zxing core.
 */
public class EncodingUtils {

    /**
     * The bars alone, at least width x height (zxing widens it when the code needs more modules).
     */
    public static Bitmap createBarcode(String content, int width, int height, BarcodeFormat format)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // A zero margin stops the encoder from padding a quiet zone, so the bars fill the matrix
        // from edge to edge.
        hints.put(EncodeHintType.MARGIN, 0);
        // The format is matched by enum constant name, so a value with no same-named zxing
        // constant makes valueOf throw IllegalArgumentException.
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                com.google.zxing.BarcodeFormat.valueOf(format.name()), width, height, hints);
        return toBitmap(matrix);
    }

    /**
     * EAN-8/EAN-13 style: the bars over height - textHeight, the digits drawn below them with paint.
     */
    public static Bitmap createBarcodeForEN13AndEN8(String content, Paint paint, int width, int height,
            int textHeight, BarcodeFormat format) throws WriterException {
        // Math.max keeps the bars at least 1 pixel high when the text strip is as tall as the
        // label or taller; for example, height 40 and textHeight 50 give 1-pixel bars.
        Bitmap bars = createBarcode(content, width, Math.max(1, height - textHeight), format);
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bars, 0, 0, null);
        drawText(canvas, content, paint, bars.getHeight(), textHeight, bitmap.getWidth());
        bars.recycle();
        return bitmap;
    }

    /**
     * The whole 1-D code of item at print scale (sx, sy): bars plus its text above or below
     * (barcode.textLocation 1/2) or the EAN digits (codeType 4/5).
     */
    public static Bitmap createBarcode(String content, Item item, float sx, float sy, BarcodeFormat format)
            throws WriterException {
        int width = (int) (item.width * sx);
        int height = (int) (item.height * sy);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(item.text.size * sy);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This is the full line height of the font; with item.text.size 10 and sy 2, the paint
        // size is 20 and the strip is that line height truncated to an int.
        int textHeight = (int) (fm.bottom - fm.top);
        if (format == BarcodeFormat.EAN_8 || format == BarcodeFormat.EAN_13) {
            return createBarcodeForEN13AndEN8(content, paint, width, height, textHeight, format);
        }
        int location = item.barcode.textLocation;
        if (location != 1 && location != 2) {
            return createBarcode(content, width, height, format);
        }
        Bitmap bars = createBarcode(content, width, Math.max(1, height - textHeight), format);
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // For location 1 the text takes the top strip and the bars move down by textHeight; for
        // location 2 the bars stay at 0 and the text goes below them.
        canvas.drawBitmap(bars, 0, location == 1 ? textHeight : 0, null);
        drawText(canvas, content, paint, location == 1 ? 0 : bars.getHeight(), textHeight, bitmap.getWidth());
        bars.recycle();
        return bitmap;
    }

    private static void drawText(Canvas canvas, String content, Paint paint, float top, int textHeight, int width) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the font's line box in the strip: with top 100, textHeight 24, a line height of
        // 24 and fm.top -19, the baseline is 100 + 12 - 12 + 19 = 119.
        float baseline = top + textHeight / 2f - (fm.bottom - fm.top) / 2 - fm.top;
        float x = (width - paint.measureText(content)) / 2;
        // Text wider than the bitmap gives a negative x, which is clamped to 0 so the text starts
        // at the left edge and runs off the right.
        canvas.drawText(content, Math.max(0, x), baseline, paint);
    }

    static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
