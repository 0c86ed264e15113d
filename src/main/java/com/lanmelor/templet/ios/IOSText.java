/*
 * Holds one text element of a label layout, which by its own comments also covers variable text
 * and time entries. It carries placement, size, rotation, text style, a view tag and type, batch
 * data with its flag, and an optional font address string. All fields are public and unchecked,
 * and toString is the only method.
 */
package com.lanmelor.templet.ios;

import java.util.List;

public class IOSText {
    public int angle;

    public boolean autoSwap;
    public String fontName;

    public float height;
    /**
     * 0 靠左 1，靠右  2 靠上 3靠下 4处在中间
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
    public String lbText;
    /**
     * An int code for text direction, kept apart from the alignment code above; nothing here
     * combines them.
     */
    public int lbTextDirection;
    /**
     * 组件对应的tag，
     * 变量文本：var
     * 文本：bodyLabel
     * 时间：time
     * 序列号：serialNum
     */
    public String viewTag;

    /**
     * 1-文本
     * 变量文本和时间也都是属于文本
     */
    public int viewType;
    public float width;
    public float x;
    public float y;
    /**
     * Batch values sit alongside lbText; this class never chooses between them on the basis of
     * isBatch.
     */
    public List<String> datas;
    public boolean isBatch;
    /**
     * 使用了这个编辑的话，需要把这个字体加载
     */
    public String fontURL;

    @Override
    public String toString() {
        // Unlike the barcode classes, datas prints without surrounding quotes, through the list's
        // own toString, and a null list prints as null.
        return "IOSText{" +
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
                ", datas=" + datas +
                ", isBatch=" + isBatch +
                ", fontURL='" + fontURL + '\'' +
                '}';
    }
}
