/*
 * Dispatches messages on the given looper to an AbstractPrinter. Connect and reconnect call
 * connect with true or false. Register performs the registration and schedules a read. Read and
 * write go to read and sendTask, and any other code goes to initMessage. Exceptions are printed
 * and swallowed, so the looper keeps running.
 */
package com.galnotra.myprinter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PrintHandler extends Handler {

    public final AbstractPrinter printer;
    public PrintHandler(AbstractPrinter printer, Looper looper) {
        super(looper);
        this.printer = printer;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case AbstractPrinter.What_CONNECT:
                    printer.connect(true);
                    break;
                case AbstractPrinter.What_RECONNECT:
                    printer.connect(false);
                    break;
                case AbstractPrinter.What_SPP_REGISTER:
                    printer.register();
                    // Clearing every pending message first leaves exactly one read queued, one
                    // second after registration.
                    printer.mHandler.removeCallbacksAndMessages(null);
                    printer.mHandler.sendEmptyMessageDelayed(AbstractPrinter.What_READ, 1000);
                    break;
                case AbstractPrinter.What_READ:
                    printer.read(msg);
                    break;
                case AbstractPrinter.What_WRITE:
                    printer.sendTask(msg);
                    break;
                default:
                    printer.initMessage(msg);
                    break;
            }
        } catch (Exception e) {
                e.printStackTrace();
            }
    }

}
