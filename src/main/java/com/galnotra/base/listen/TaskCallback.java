package com.galnotra.base.listen;

import com.galnotra.base.bean.PrinterConstantPool;
import com.galnotra.base.bean.TaskCallBean;

/**
 * Receives a task's results on the main thread: sendStatus once it is written, readCall once the
 * printer answers or the wait of timeOut() ms ends.
 */
public abstract class TaskCallback {

    public int timeOut() {
        return PrinterConstantPool.PTINT_TIME_OUT;
    }

    public void sendStatus(TaskCallBean bean) {
    }

    public void readCall(TaskCallBean bean) {
    }
}
