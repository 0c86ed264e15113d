/*
 * Copies a bitmap onto a new blank bitmap of the given size at an offset, keeping the source's
 * pixel config.
 */
package com.galnotra.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtil
{

    public BitmapUtil()
    {
    }

    public static Bitmap OffsetBitmap(Bitmap source, int width, int height, int left, int top)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        // Negative left or top shift the image up or left, and anything beyond width or height is
        // cropped.
        canvas.drawBitmap(source, left, top, null);
        return bitmap;
    }
}
