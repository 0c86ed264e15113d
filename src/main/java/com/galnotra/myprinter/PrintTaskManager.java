/*
 * Manages the print and bitmap worker threads for an AbstractPrinter. Images passed to setImgDatas
 * travel to the bitmap thread. There handleImgDatas turns each image into gray bytes with the
 * printer and hands them to encryCompress with compressCall. Builders accepted by run wait in
 * builds, and the print handler is reset to a single read message by initHandler, restartRead and
 * stopPrint. stopPrint empties the queues and interrupts both threads, and release also quits
 * them, so the next initHandler or setImgDatas creates fresh ones.
 */
package com.galnotra.myprinter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galnotra.base.bean.ImgData;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.OnCallback;
import com.galnotra.base.listen.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PrintTaskManager{

    private HandlerThread printThread;//处理打印线程
    private HandlerThread bitmapThread;//处理图片线程
    protected Handler mHandler = null;//打印图片
    protected Handler bitmapHandler = null;;//图片处理
    List<CommandBuilder> builds = new ArrayList<>();
    final Map<String, List<byte[]>> imgCommands = new HashMap<>();
    final AbstractPrinter printer;

    public PrintTaskManager(AbstractPrinter printer) {
        this.printer = printer;
    }

    //重新开始读取
    public static void restartRead(PrintTaskManager manager) {
        // mHandler is used without a null check, so initHandler must have run first; the handler
        // ends up holding only the read message.
        manager.mHandler.removeCallbacksAndMessages(null);
        manager.mHandler.sendEmptyMessage(manager.readWhat);
    }

    //处理图片数据，转灰度后压缩
    public static void handleImgDatas(PrintTaskManager manager, Message msg) {
        Object obj = msg.obj;
        if (obj == null) return;
        // The object must be the List of ImgData that setImgDatas placed in the message.
        List list = (List) obj;
        // arg1 carries the threshold from setImgDatas, and only its last three decimal digits reach
        // bmp2Gray. For example, 1384 becomes 384.
        int threshold = msg.arg1 % 1000;
        for (ImgData data : (List<ImgData>) list) {
            Thread thread = manager.bitmapThread;
            // Once stopPrint interrupts the bitmap thread or release clears it, the rest of the
            // list is abandoned; single null items are only skipped.
            if (thread == null || thread.isInterrupted()) return;
            if (data == null) continue;
            byte[] bytes = data.getBytes();
            int w = data.getW();
            int h = data.getH();
            // Ready bytes are used as given with the stored width and height. Only when no bytes
            // exist is the bitmap converted, and then its own size replaces w and h.
            if (bytes == null) {
                Bitmap bitmap = data.getBitmap();
                if (bitmap == null) continue;
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                bytes = manager.printer.bmp2Gray(bitmap, data.getPrintModel(), threshold);
            }
            // Each image is compressed separately, and the result comes back through compressCall.
            manager.printer.encryCompress(data.getName(), data.getPrintModel(), bytes, w, h, manager.compressCall);
        }
    }

    //发送打印失败回调
    public static void sendFailed(PrintTaskManager manager, TaskCallback callback, String tag, String msg) {
        // Without a callback the failure is silent; otherwise the bean carries status -1 and type
        // PRINT_IMG.
        if (callback != null) {
            TaskCallBean bean = new TaskCallBean();
            bean.setStatus(-1);
            bean.setMsg(msg);
            bean.setTag(tag);
            bean.setType("PRINT_IMG");
            callback.sendStatus(bean);
        }
    }

    public void initHandler() {
        // A missing or interrupted thread is replaced, and mHandler is cleared so it is rebuilt on
        // the new thread's looper.
        if (printThread == null || printThread.isInterrupted()) {
            if (printThread != null) printThread.quit();
            printThread = new HandlerThread("print");
            mHandler = null;
        }
        // Starting an already running thread throws IllegalThreadStateException; ignoring it lets
        // repeated calls reuse the running thread.
        try {printThread.start();} catch (Exception e) {}
        // getLooper blocks until the started thread's looper exists, so the handler is bound to a
        // live loop.
        if (mHandler == null) mHandler = new PrintThreadHandler(this, printThread.getLooper());
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(readWhat);
    }

    /**
     * The message code the print handler treats as a read; initHandler, restartRead and stopPrint
     * all send it.
     */
    int readWhat = 1;
    int writeWhat = 2;

    //开始打印
    public void run(CommandBuilder builder) {
        // An empty builder is never queued. Its callback, if any, gets status -1 with the tag
        // "null", while other builders are appended to builds in call order.
        if(builder.bytesList.isEmpty()) {
            if(builder.callback != null){
                TaskCallBean bean = new TaskCallBean();
                bean.setStatus(-1);
                bean.setMsg("No printing task added!");
                bean.setTag("null");
                bean.setType("PRINT_IMG");
                builder.callback.sendStatus(bean);
            }
        } else {
            builds.add(builder);
        }
    }

    //停止打印
    public void stopPrint() {
        // The print handler is reset to a single read message rather than left empty.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(readWhat);
        }
        if (bitmapHandler != null)
            bitmapHandler.removeCallbacksAndMessages(null);
        if (bitmapThread != null) {
            try {bitmapThread.interrupt();} catch (Exception e) {}
        }
        if (printThread != null)
            try {printThread.interrupt();} catch (Exception e) {}
        // Pending image commands and builders are discarded and the printer's current task is
        // cleared, so nothing resumes after a stop.
        imgCommands.clear();
        builds.clear();
        printer.clearTask();
        // What_READ is sent to the printer only while it has a handler and is connected.
        if(printer.mHandler != null && printer.isConnect){
            printer.sendWhat(AbstractPrinter.What_READ);
        }
    }

    public void release() {
        stopPrint();
        // This removes the read message that stopPrint just queued, so the quitting print thread
        // has nothing left to handle.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (printThread != null) printThread.quit();
        if (bitmapThread != null) bitmapThread.quit();
        // With both fields null, initHandler and setImgDatas will create new threads next time.
        printThread = null;
        bitmapThread = null;
    }

    /**
     * The one callback handed to every encryCompress call made by handleImgDatas.
     */
    OnCallback compressCall = new MainThreadCallback(this);
    /**
     * A null or empty list does nothing. Otherwise the list and threshold go to the bitmap thread in
     * one message.
     */
    public void setImgDatas(int threshold, List<ImgData> imgDatas)
    {
        if (imgDatas == null || imgDatas.isEmpty())  return;
        // The same replacement rule as initHandler: a missing or interrupted bitmap thread is
        // swapped for a new one, and its handler is rebuilt.
        if (bitmapThread == null || bitmapThread.isInterrupted()) {
            if (bitmapThread != null) bitmapThread.quit();
            bitmapThread = new HandlerThread("bitmap");
            bitmapHandler = null;
        }
        try {bitmapThread.start();} catch (Exception e) {}
        if (bitmapHandler == null) bitmapHandler = new PrinterHandler(this, bitmapThread.getLooper());
        Message msg = bitmapHandler.obtainMessage();
        // The whole list goes in one message, so all of its images are handled in one pass on the
        // bitmap thread.
        msg.obj = imgDatas;msg.arg1 = threshold;
        bitmapHandler.sendMessage(msg);
    }

}
