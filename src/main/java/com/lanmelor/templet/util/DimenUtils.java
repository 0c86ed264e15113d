package com.lanmelor.templet.util;

public class DimenUtils {

    /**
     * Screen pixels to label millimetres: the frame frameW px wide shows a label labelW mm wide.
     */
    public static float caculatePxTomm(float frameW, float px, float labelW) {
        return px * labelW / frameW;
    }

    /**
     * Label millimetres to screen pixels, the inverse of caculatePxTomm.
     */
    public static float caculateMmToPx(float frameW, float mm, float labelW) {
        return mm * frameW / labelW;
    }
}
