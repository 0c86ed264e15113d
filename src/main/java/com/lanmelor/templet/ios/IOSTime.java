/*
 * Holds a date and time element: placement, size, rotation, text style settings, a view tag and
 * type, two int format codes, and the date and time strings. Its fields are public and unchecked.
 * No date is parsed or formatted here, so the format codes and strings pass through as given, and
 * toString only renders them.
 */
package com.lanmelor.templet.ios;

public class IOSTime {

    public int angle;

    public boolean autoSwap;
    public String fontName;

    public float height;
    /**
     * 0 中间 2 上边
     */
    public int lbAlignment;
    public int lbColumSpace;
    public int lbRowSpace;
    public float lbFontSize;
    /**
     * 是否加粗
     */
    public boolean lbIsHeigWeight;
    /**
     * 是否有下划线
     */
    public boolean lbIsLine;
    /**
     * 是否倾斜
     */
    public boolean lbIsQinxie;
    /**
     * The label text, kept apart from dataStr and timeStr; no code here builds it from them.
     */
    public String lbText;
    public int lbTextDirection;

    /**
     * 时分秒都对应这个
     */
    public String viewTag;
    /**
     * 20
     */
    public int viewType;
    /**
     * Position and size are floats, and nothing here relates them to the label size.
     */
    public float width;
    public float x;
    public float y;

    /**
     * 日期格式
     */
    public int dataFormat;

    /**
     * 日期字符串
     */
    public String dataStr;

    /**
     * 时间字符串
     */
    public String timeStr;

    /**
     * 时间格式
     */
    public int TimeFormat;

    @Override
    public String toString() {
        // The int fields dataFormat and TimeFormat are printed inside single quotes, so a format
        // code of 0 shows as '0'.
        return "IOSTime{" +
                "angle=" + angle +
                ", autoSwap=" + autoSwap +
                ", fontName='" + fontName + '\'' +
                ", height=" + height +
                ", lbAlignment=" + lbAlignment +
                ", lbColumSpace=" + lbColumSpace +
                ", lbRowSpace=" + lbRowSpace +
                ", lbFontSize=" + lbFontSize +
                ", lbIsHeigWeight=" + lbIsHeigWeight +
                ", lbIsLine=" + lbIsLine +
                ", lbIsQinxie=" + lbIsQinxie +
                ", lbText='" + lbText + '\'' +
                ", lbTextDirection=" + lbTextDirection +
                ", viewTag='" + viewTag + '\'' +
                ", viewType=" + viewType +
                ", width=" + width +
                ", x=" + x +
                ", y=" + y +
                ", dataFormat='" + dataFormat + '\'' +
                ", dataStr='" + dataStr + '\'' +
                ", timeStr='" + timeStr + '\'' +
                ", TimeFormat='" + TimeFormat + '\'' +
                '}';
    }
}
