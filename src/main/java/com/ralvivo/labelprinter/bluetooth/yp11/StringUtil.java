/*
 * Static helpers for blank checks and for turning byte arrays into hex or GB2312 text.
 */
package com.ralvivo.labelprinter.bluetooth.yp11;

import java.io.UnsupportedEncodingException;

public class StringUtil {

    /**
     * 判断字符串是否为空
     *
     * @param s 值
     * @return 是否为空
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Each byte becomes two uppercase hex digits from its high and low nibble, and masking first
     * keeps negative bytes in range, so -81 gives "AF"; null gives an empty string.
     */
    public static String bytetToHex(byte[] data) {
        if (data == null) return "";
        String string = "0123456789ABCDEF";//用来将字节转换成 16 进制表示的字符
        char[] hexchars = string.toCharArray();
        StringBuilder hex = new StringBuilder(data.length * 2);//每个字节用 2 个字符才能表示，所以字符串的长度是数组长度的两倍
        for (byte d : data) {//&0xf0 取高4位,>>4右移4位,&0x0f 取低4位
            hex.append(hexchars[(d & 0xf0) >> 4]);
            hex.append(hexchars[d & 0x0f]);
        }
        return hex.toString().trim();
    }

    public static String byte2Str(byte[] buf) {
        if (buf == null) return "";
        try {
            return new String(buf, "gb2312");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

}
