/*
 * Holds a serial-number text element: placement, size and rotation, font and text-style settings,
 * a view tag and type, and the numbering inputs, which are a start value, a step, a prefix and a
 * suffix. Its fields are public and unchecked, so the start, the step and both affixes may take
 * any int or String value, null included. No sequence is built here; toString only renders the
 * fields.
 */
package com.lanmelor.templet.ios;

public class IOSSerial {

    public int angle;

    public boolean autoSwap;
    public String fontName;
    public float height;

    /**
     * 0 中间 2 上边
     */
    public int lbAlignment;
    /**
     * Column and row spacing are whole numbers, while the font size is a float.
     */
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
     * The plain label text, kept separately from the prefix, start value and suffix fields.
     */
    public String lbText;
    public int lbTextDirection;

    public String viewTag;
    public int viewType;
    public float width;
    public float x;
    public float y;

    /**
     * 每次增长的步长
     */
    public int number_margin;
    /**
     * 起始数字
     */
    public int number_start;
    /**
     * 前缀符号
     */
    public String str_prex;
    /**
     * 后缀符号
     */
    public String str_suffix;

    @Override
    public String toString() {
        // Renders every field; a null prefix or suffix appears as null between the quotes.
        return "IOSSerial{" +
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
                ", number_margin=" + number_margin +
                ", number_start=" + number_start +
                ", str_prex='" + str_prex + '\'' +
                ", str_suffix='" + str_suffix + '\'' +
                '}';
    }
}
