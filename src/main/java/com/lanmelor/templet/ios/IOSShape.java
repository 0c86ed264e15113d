/*
 * Holds one drawn shape element: placement, size, rotation, a view tag and type, a drawing style
 * code, a line type code and a line width.
 */
package com.lanmelor.templet.ios;

public class IOSShape {

    public int angle;
    public float height;
    public float width;
    public float x;
    public float y;
    public String viewTag;
    public int viewType;
    /**
     * 画笔类型  1 ，空心，2 实心，3 只是线
     */
    public int drawStyle;
    /**
     * 线形，0-实线 1-虚线
     */
    public int lineType;
    /**
     * Stored as an int, while position and size are floats, so fractional line widths cannot be
     * held.
     */
    public int lineWidth;

    @Override
    public String toString() {
        return "IOSShape{" +
                "angle=" + angle +
                ", height=" + height +
                ", width=" + width +
                ", x=" + x +
                ", y=" + y +
                ", viewTag='" + viewTag + '\'' +
                ", viewType=" + viewType +
                ", drawStyle=" + drawStyle +
                ", lineType=" + lineType +
                ", lineWidth=" + lineWidth +
                '}';
    }
}
