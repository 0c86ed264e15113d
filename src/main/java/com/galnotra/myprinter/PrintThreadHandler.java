/*
 * Drains the manager's shared builds list one build at a time, using two message kinds on the same
 * looper. A build whose image is named but not yet in imgCommands is polled again every 50 ms
 * until its callback's timeOut, or the default timeout, has passed; then it is dropped with a
 * failure. A write hands each command of the build to the printer's task queue and then calls
 * restartRead.
 */
package com.galnotra.myprinter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.support.ByteArrays;

import com.galnotra.base.bean.PrinterConstantPool;

import java.util.List;

/**
 * Runs on the "print" thread. readWhat polls for the first queued build; once its image has been
 * converted, writeWhat turns the build into printer tasks in order, the image slot becoming one
 * PRINT_IMG task that waits for the printer's answer.
 */
public final class PrintThreadHandler extends Handler {
    public final PrintTaskManager manager;
    private CommandBuilder waiting;
    private long waitStart;

    public PrintThreadHandler(PrintTaskManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == manager.readWhat) {
            CommandBuilder builder = manager.builds.isEmpty() ? null : manager.builds.get(0);
            if (builder == null) {
                // Nothing is queued, so the handler polls again in 50 ms.
                sendEmptyMessageDelayed(manager.readWhat, 50);
            } else if (builder.imgName == null || manager.imgCommands.containsKey(builder.imgName)) {
                sendEmptyMessage(manager.writeWhat);
            } else {
                // The clock restarts only when a different build reaches the head, so repeated
                // polls of the same build share one wait; with the 3000 ms default it fails after
                // about 60 polls.
                if (waiting != builder) {
                    waiting = builder;
                    waitStart = System.currentTimeMillis();
                }
                int timeOut = builder.callback == null ? PrinterConstantPool.PTINT_TIME_OUT : builder.callback.timeOut();
                if (System.currentTimeMillis() - waitStart > timeOut) {
                    manager.builds.remove(builder);
                    PrintTaskManager.sendFailed(manager, builder.callback, builder.imgName, "image data not ready");
                    PrintTaskManager.restartRead(manager);
                } else {
                    sendEmptyMessageDelayed(manager.readWhat, 50);
                }
            }
        } else if (msg.what == manager.writeWhat) {
            // An empty list here goes back to polling rather than calling remove(0) on nothing.
            if (manager.builds.isEmpty()) {
                PrintTaskManager.restartRead(manager);
                return;
            }
            CommandBuilder builder = manager.builds.remove(0);
            AbstractPrinter printer = manager.printer;
            for (PrintCommand command : builder.bytesList) {
                // The "img data" placeholder becomes one PRINT_IMG task that carries all converted
                // image parts joined in order and the build's callback; a missing entry gives null
                // data.
                if ("img data".equals(command.name)) {
                    List<byte[]> parts = manager.imgCommands.get(builder.imgName);
                    byte[] data = parts == null ? null : ByteArrays.concat(parts.toArray(new byte[0][]));
                    printer.addTask(data, "PRINT_IMG", builder.imgName, false, builder.callback);
                } else {
                    // Other commands are encoded by the printer and queued without tag or
                    // callback, so only the image task reports back to the caller.
                    printer.addTask(printer.getData(command.name, command.value), command.name, null, false, null);
                }
            }
            PrintTaskManager.restartRead(manager);
        }
    }
}
