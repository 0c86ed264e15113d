/*
 * Receives log output as a tag and message pair.
 */
package com.galnotra.base.utils;

public interface LogCall {
    void msg(String tag, String msg);
}
