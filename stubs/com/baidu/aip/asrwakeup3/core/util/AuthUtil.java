package com.baidu.aip.asrwakeup3.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the speech demo's AuthUtil: the recognition parameters, without any account keys.
 */
public class AuthUtil {

    public static Map<String, Object> getParam() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("accept-audio-data", false);
        params.put("disable-punctuation", false);
        return params;
    }
}
