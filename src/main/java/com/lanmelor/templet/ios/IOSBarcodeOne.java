/*
 * Holds one barcode element of a label layout in public, freely mutable fields: placement, size,
 * rotation, a format code, caption text, batch data with its flag, and a view tag and type.
 */
package com.lanmelor.templet.ios;

import java.util.List;

public class IOSBarcodeOne {

    public int angle;
    public float height;
    public float width;
    public float x;
    public float y;

    /**
     * 条码格式
     */
    public int barcodeFormat;

    /**
     * 条码批量打印数据
     */
    public List<String> datas;
    public String lbText;
    /**
     * 是否批量
     */
    public boolean isBatch;
    /**
     * 0，居中
     */
    public int textPosition;

    public String viewTag;
    public int viewType;

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, and a null String or list
        // prints as null; datas goes through the list's own toString and is wrapped in single
        // quotes.
        return "IOSBarcodeOne{" +
                "angle=" + angle +
                ", height=" + height +
                ", width=" + width +
                ", lbText='" + lbText + '\'' +
                ", viewTag='" + viewTag + '\'' +
                ", viewType=" + viewType +
                ", x=" + x +
                ", y=" + y +
                ", barcodeFormat=" + barcodeFormat +
                ", textPosition=" + textPosition +
                ", datas='" + datas + '\'' +
                ", isBatch=" + isBatch +
                '}';
    }
}
