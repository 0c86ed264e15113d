package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu's OCR SDK general recognition result: the raw JSON answer.
 */
public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
