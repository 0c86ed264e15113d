/*
 * Holds one image element of a label layout: placement, size, rotation, a view tag and type, and
 * the image address string.
 */
package com.lanmelor.templet.ios;

public class IOSImage {
    public int angle;
    public float height;
    public float width;
    public float x;
    public float y;
    /**
     * 例如20_39_-23_20
     */
    public String viewTag;
    public int viewType;
    /**
     * clip/xxx.png 为相对路径，
     * 需要在前面加上服务器地址
     */
    public String imageURL;

    /**
     * Renders every field in declaration order, quoting the two String fields; nothing is resolved
     * or joined to imageURL here.
     */
    @Override
    public String toString() {
        return "IOSImage{" +
                "angle=" + angle +
                ", height=" + height +
                ", width=" + width +
                ", x=" + x +
                ", y=" + y +
                ", viewTag='" + viewTag + '\'' +
                ", viewType=" + viewType +
                ", imageURL='" + imageURL + '\'' +
                '}';
    }
}
