package com.ralvivo.labelprinter.common.utils;

/**
 * Converts between the editor's pixels and label millimetres: frameWidth pixels show labelWidth mm.
 */
public class UnitUtils {

    public static float caculatePxTomm(float frameWidth, float px, float labelWidth) {
        return px * labelWidth / frameWidth;
    }

    public static float caculateMmToPx(float frameWidth, float mm, float labelWidth) {
        return mm * frameWidth / labelWidth;
    }
}
