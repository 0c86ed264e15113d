package com.lanmelor.templet.listener;

/**
 * Told whether the current selection holds a locked item.
 */
public interface OnLockedListener {
    void locked(boolean locked);
}
