package com.baidu.speech;

/**
 * Stand-in for Baidu's speech SDK event callback.
 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
