/*
 * Holds a barcode element that has no format code or text position, only placement, size,
 * rotation, caption text, batch data and a view tag and type.
 */
package com.lanmelor.templet.ios;

import java.util.List;

public class IOSBarcodeTwo {

    public int angle;
    public float height;
    public float width;
    public float x;
    public float y;
    /**
     * 上面文本内容
     */
    public String lbText;
    public String viewTag;
    public int viewType;
    /**
     * Left null unless assigned; toString then prints the word null inside the quotes.
     */
    public List<String> datas;
    public boolean isBatch;

    @Override
    public String toString() {
        return "IOSBarcodeTwo{" +
                "angle=" + angle +
                ", height=" + height +
                ", width=" + width +
                ", x=" + x +
                ", y=" + y +
                ", lbText='" + lbText + '\'' +
                ", viewTag='" + viewTag + '\'' +
                ", viewType=" + viewType +
                ", datas='" + datas + '\'' +
                ", isBatch=" + isBatch +
                '}';
    }
}
