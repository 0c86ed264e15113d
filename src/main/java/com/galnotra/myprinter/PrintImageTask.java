/*
 * Sends the head of a printer's queue only when it is an image print, adding it to sentList on
 * success and disconnecting the printer when the write fails; any other head, or an empty queue,
 * is left alone.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.CommandInfo;

import java.util.List;

public final class PrintImageTask implements Runnable {
    public final List sentList;
    public final AbstractPrinter printer;

    public PrintImageTask(final AbstractPrinter obj, final List list) {
        this.printer = obj;
        this.sentList = list;
    }

    @Override
    public final void run() {
        if (this.printer.commandInfos.size() != 0) {
            final CommandInfo commandInfo = this.printer.commandInfos.get(0);
            if (commandInfo.type.equals("PRINT_IMG")) {
                final CommandInfo remove = this.printer.commandInfos.remove(0);
                if (this.printer.write(remove)) {
                    this.sentList.add(remove);
                    return;
                }
                this.printer.disconnect_SDK("sendTask() SDK写入数据异常， 主动调用disconnect_SDK()");
            }
        }
    }
}
