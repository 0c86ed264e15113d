package com.baidu.aip.asrwakeup3.core.mini;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Stand-in for the speech demo's AutoCheck: reports the check as done (what 100) with no findings.
 */
public class AutoCheck {
    private final Handler handler;

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        Message msg = handler.obtainMessage(100, this);
        handler.sendMessage(msg);
    }
}
