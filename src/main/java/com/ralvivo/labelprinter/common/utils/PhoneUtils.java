package com.ralvivo.labelprinter.common.utils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * Mainland mobile numbers: 11 digits starting 13-19.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * Hong Kong mobile and fixed numbers: 8 digits starting 5, 6, 8 or 9.
     */
    public static boolean isHKPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^[5689]\\d{7}$", phone);
    }
}
