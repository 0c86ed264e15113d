package com.ralvivo.labelprinter.common.utils;

public class StringUtil {

    /**
     * True for null and for text that is empty after trimming.
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
