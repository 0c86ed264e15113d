/*
 * Forwards the job's current progress to its command's callback, which must be an UpdateCallback
 * or the cast throws.
 */
package com.galnotra.myprinter;

import com.galnotra.base.listen.UpdateCallback;

public final class ProgressRunnable implements Runnable {
    public final PrintJob owner;
    public ProgressRunnable(PrintJob job) {
        this.owner = job;
    }

    @Override
    public final void run() {
        ((UpdateCallback) owner.command.callback).onProgress(owner.progress);
    }
}
