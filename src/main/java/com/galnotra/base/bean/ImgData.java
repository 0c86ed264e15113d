package com.galnotra.base.bean;

import android.graphics.Bitmap;

/**
 * A named image to print. printModel 1 (or less) prints 1 bit per dot; 2, 3 and 4 print 2 bits per
 * dot from the red, green or blue channel.
 */
public class ImgData {
    private final String name;
    private final Bitmap bitmap;
    private byte[] bytes;
    private int w;
    private int h;
    private int printModel = 1;

    public ImgData(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
        if (bitmap != null) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }
    }

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getPrintModel() {
        return printModel;
    }
}
