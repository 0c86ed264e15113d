/*
 * Holds the page-level print settings of a label template: label size in millimetres, paper and
 * tail settings, background colour and images, the editor view size and the phone screen size.
 * Every field is public and unchecked, so a zero or negative size or an unknown code passes
 * through unchanged. Only toString has code, and it renders every field.
 */
package com.lanmelor.templet.ios;

import java.util.List;
import java.util.Map;

public class IOSPrintSet {
    /**
     * 背景颜色，十六进制
     */
    public String backGroundColor;
    /**
     * A single background image string, stored apart from the imagesURL list; nothing in this
     * class relates the two.
     */
    public String backgroundImageURL;
    /**
     * 是否打印电缆标签
     */
    public boolean cableLabel;

    public int deviceType;
    /**
     * The editor view width and height have no unit here, unlike labelWidth and labelHeight, which
     * are documented in millimetres.
     */
    public float editViewHeight;
    public float editViewWidth;
    /**
     * 是否启用背景颜色
     */
    public boolean enableBackGroundColor;
    /**
     * 标签高度 mm
     */
    public float labelHeight;
    /**
     * 标签名字
     */
    public String labelName;
    /**
     * 标签宽度 mm
     */
    public float labelWidth;
    /**
     * 纸张类别 0-卷纸 1-折叠
     */
    public int paperType;
    /**
     * 背景图片加载角度
     */
    public int rotationAngle;
    public int sourceType;
    /**
     * 尾巴方向 0-在右边
     */
    public int tailDirection;
    /**
     * 尾巴长度 mm
     */
    public int tailLength;
    /**
     * 背景图片  []
     * 为空，不需要处理  。[{URL: "clip/xxx.png"}]
     * 需要在前面加上服务器地址
     */
    public List<Map<String, String>> imagesURL;
    /**
     * 手机屏幕宽度
     */
    public float screenW;
    /**
     * 手机屏幕高度
     */
    public float screenH;

    @Override
    public String toString() {
        // A null imagesURL prints as null; otherwise each map in it prints through the map's own
        // toString.
        return "IOSPrintSet{" +
                "backGroundColor='" + backGroundColor + '\'' +
                ", backgroundImageURL='" + backgroundImageURL + '\'' +
                ", cableLabel=" + cableLabel +
                ", deviceType=" + deviceType +
                ", editViewHeight=" + editViewHeight +
                ", editViewWidth=" + editViewWidth +
                ", enableBackGroundColor=" + enableBackGroundColor +
                ", labelHeight=" + labelHeight +
                ", labelName='" + labelName + '\'' +
                ", labelWidth=" + labelWidth +
                ", paperType=" + paperType +
                ", rotationAngle=" + rotationAngle +
                ", sourceType=" + sourceType +
                ", tailDirection=" + tailDirection +
                ", tailLength=" + tailLength +
                ", imagesURL=" + imagesURL +
                ", screenW=" + screenW +
                ", screenH=" + screenH +
                '}';
    }
}
