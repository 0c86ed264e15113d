/*
 * When run, delivers one TaskCallBean to the callback of its PrintJob's command, as a Runnable
 * that can be posted to a handler. If the callback is null, the bean is dropped.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.TaskCallback;

public final class CallbackRunnable implements Runnable{

    public final PrintJob owner;
    public final TaskCallBean bean;
    public CallbackRunnable(PrintJob printJob ,TaskCallBean bean) {
        this.owner = printJob;
        this.bean = bean;
    }
    @Override
    public final void run() {
        // The callback is read at run time, not at construction.
        TaskCallback callback = owner.command.callback;
        if(callback != null){
            callback.sendStatus(bean);
        }
    }
}
