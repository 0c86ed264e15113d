package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for Baidu's OCR SDK result callback.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
