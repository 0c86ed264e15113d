package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for Baidu's OCR SDK error type.
 */
public class OCRError extends RuntimeException {
    public static final int NO_LICENSE = 283101;
    public static final int IMAGE_ERROR = 216200;
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
