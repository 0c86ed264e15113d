package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

/**
 * Stand-in for Baidu's OCR SDK entry point: text recognition is a cloud service that can't be had
 * here, so the token is granted for any non-empty key pair and recognition answers with no words.
 */
public class OCR {
    private static OCR instance;
    private AccessToken accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError(OCRError.NO_LICENSE, "no licence file"));
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            listener.onError(new OCRError(OCRError.NO_LICENSE, "empty key"));
            return;
        }
        accessToken = new AccessToken(ak);
        listener.onResult(accessToken);
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        if (accessToken == null) {
            listener.onError(new OCRError(OCRError.NO_LICENSE, "no token"));
            return;
        }
        if (params.getImageFile() == null || !params.getImageFile().exists()) {
            listener.onError(new OCRError(OCRError.IMAGE_ERROR, "no image"));
            return;
        }
        listener.onResult(new GeneralResult("{\"words_result\":[],\"words_result_num\":0}"));
    }
}
