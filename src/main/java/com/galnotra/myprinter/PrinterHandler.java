package com.galnotra.myprinter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper and hands every message to the manager's handleImgDatas.
 */
public final class PrinterHandler extends Handler {
    public final PrintTaskManager owner;
    public PrinterHandler(PrintTaskManager manager, Looper looper) {
        super(looper);
        this.owner = manager;
    }
    @Override
    public final void handleMessage(Message msg) {
        PrintTaskManager.handleImgDatas(owner, msg);
    }
}
