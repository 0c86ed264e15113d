package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu's OCR SDK access token.
 */
public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
