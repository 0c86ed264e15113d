package com.galnotra.myprinter;

import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.TaskCallback;

/**
 * Delivers a task result on the main thread: kind 1 as sendStatus, 2 as readCall, to the task's
 * own callback and, when hasCall is set, to the printer's taskCallback.
 */
public final class MainCallRunnable implements Runnable {
    public final PrinterTask printer;
    public final TaskCallback callback;
    public final boolean hasCall;
    public final int kind;
    public final TaskCallBean bean;

    public MainCallRunnable(PrinterTask printer, TaskCallback callback, boolean hasCall, int kind, TaskCallBean bean) {
        this.printer = printer;
        this.callback = callback;
        this.hasCall = hasCall;
        this.kind = kind;
        this.bean = bean;
    }

    @Override
    public final void run() {
        call(callback);
        if (hasCall) {
            call(printer.taskCallback);
        }
    }

    private void call(TaskCallback target) {
        if (target == null) {
            return;
        }
        if (kind == 1) {
            target.sendStatus(bean);
        } else if (kind == 2) {
            target.readCall(bean);
        }
    }
}
