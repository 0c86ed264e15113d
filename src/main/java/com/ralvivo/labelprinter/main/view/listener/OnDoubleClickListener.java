/*
 * Callback with no arguments, fired on a double click.
 */
package com.ralvivo.labelprinter.main.view.listener;

/**
 * 双击监听
 */
public interface OnDoubleClickListener {
    void onDoubleClick();
}
