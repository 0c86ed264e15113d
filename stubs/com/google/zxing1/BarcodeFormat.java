package com.google.zxing1;

/**
 * Stand-in for the modified zxing the code imports as com.google.zxing1: the 1-D formats it names,
 * each handed on by name to com.google.zxing.BarcodeFormat of the served zxing core.
 */
public enum BarcodeFormat {
    CODABAR, CODE_39, CODE_93, CODE_128, EAN_8, EAN_13, ITF
}
