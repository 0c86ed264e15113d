/*
 * Drives a single label printer through the printer library. A lazily created singleton picks a
 * device, connects, and passes connection and task events on to the registered listeners. print()
 * shifts each page bitmap and hands it to printSingle, which builds a command chain on the helper
 * chosen in connect(). Paging runs on index and size: the first page of a multi-page run advances
 * index at once, and each later OK reply advances it again and calls the caller's ok() to send the
 * next page. connect() must run before print(), since only connect() assigns helper.
 */
package com.ralvivo.labelprinter.bluetooth.yp11;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import cn.finalteam.toolsfinal.BitmapUtils;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.bean.ImgData;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.ConnectListener;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.printer.PrintImgHelper;
import com.galnotra.printer.Printer;
import com.galnotra.printer.PrinterManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrintUtil {

    static PrintUtil instance;
    public int index = 0;
    public int size = 0;
    public boolean isPause;

    private ConnectInterface connectCallBack;
    private TimeOutInterface timeOutInterface;
    private PrintImgHelper helper;
    private int paperType = 0;
    private int paperH;
    /**
     * Creates the shared instance lazily and checks again inside the lock, so concurrent first
     * calls build one object.
     */
    public static PrintUtil getInstance() {
        if (instance == null) {
            synchronized (PrintUtil.class) {
                if (instance == null) {
                    instance = new PrintUtil();
                }
            }
        }
        return instance;
    }

    String imgName  ="";


    public DeviceItem item = null;
    // 1: 未连接, 2: 已连接, 3: 连接中
    public int state = 1;
    private final List<ConnectListener> connects = new ArrayList<>();
    private final List<TaskCallback> taskCalls = new ArrayList<>();
    /**
     * Holds the last matching status reply from readCall and is reset to three zero bytes when the
     * connection closes.
     */
    public byte[] sign = new byte[]{0, 0,0};

    public final  Printer printer = PrinterManage.getInstance().getPrinter(0);

    /**
     * Ignores a null item or address; a new address disconnects the current device first, while
     * the same address only replaces the item.
     */
    public void setDevice(DeviceItem item) {
        if(item ==null || item.address ==null) return;

        if ((PrintUtil.instance.item != null)
                && (!PrintUtil.instance.item.address.equals(item.address))) {
            PrintUtil.instance.disConnect();
            PrintUtil.instance.item = item;
        }else {
            PrintUtil.instance.item = item;
        }
    }


    /**
     * Picks the image helper only for names with either checked prefix, wires both listeners
     * before connecting and marks state as connecting; the outcome arrives through
     * connectListener.
     */
    public void connect() {

        if(item ==null) return;
        if (item.name.startsWith("YP11") ||  item.name.startsWith("YP30"))   helper = printer.getHelper();

        printer.setListener(connectListener);
        printer.setTaskCallback(callback);
        state = 3;
        printer.connect(item);

    }

    /**
     * Clearing item makes a later connect() return without doing anything until setDevice runs
     * again.
     */
    public void disConnect() {
        printer.disconnect();
        item = null;
    }


    public boolean isConnect() {
        return  printer.isConnect();
    }

    public void release() {
        item = null;
        printer.release();
    }


    public void addConnectListener(ConnectListener call) {
        if (call != null) connects.add(call);
    }

    public void removeConnectListener(ConnectListener call) {
        if (call != null) connects.remove(call);
    }

    public void addTaskCall(TaskCallback call) {
        if (call != null) taskCalls.add(call);
    }

    public void removeTaskCall(TaskCallback call) {
        if (call != null) taskCalls.remove(call);
    }


    /**
     * 打印第 page 张图片，共 total 张；偏移量按 8 点/单位换算
     */
    public void print(Bitmap bitmap, int widthMM, int heightMM, int page, int total, int offsetY, int offsetX, int design, boolean isLast, TimeOutInterface timeOutInterface) {
        this.timeOutInterface = timeOutInterface;

        // Page 0 starts a run: it stops any pending job, zeroes the counters, then sets size to
        // total.
        if (page == 0) {
            Log.e("TAG", "print: yp11打印 index==0 stopPrint size==" +total);
            helper.stopPrint();
            initPrint();
            size = total;
        }
        // A page marked last shrinks size to page + 1, so later OK replies stop advancing index past
        // it.
        if (isLast) {
            size = page + 1;
        }
        isPause = isLast;
        // Offsets come in 8-pixel units and Y is negated, so offsetX 2 and offsetY 3 shift the
        // image by 16 and -24.
        bitmap = BitmapUtils.offsetBitmap(bitmap, offsetX * 8, -offsetY * 8);
        // Nothing is sent while disconnected; the image is named "a" plus the page number so the
        // build can refer to it, and the final flag is set for the last page or for an explicit
        // last.
        if (isConnect()) printSingle(widthMM, heightMM, new ImgData("a"+page, bitmap), design, page == 0, total - 1 == page || isLast);
    }

    /**
     * Scales each axis on its own, so 400x200 to 200x100 uses 0.5 for both; the aspect ratio
     * changes when the two factors differ.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * Builds and runs one page's command chain; item must be non-null, and its name picks the
     * branch, so a name matching neither prefix builds no command.
     */
    protected void printSingle(int widthMM, int heightMM, ImgData data, int design, boolean isFirst , boolean isLast) {
        paperH = heightMM; // 打印超时计算时用到

        helper.setImgData(200, data);

        if(item.name.startsWith("YP11")) {
            PrintImgHelper.PrintBuild build = helper.build(imgCallback);
            // The first page backs the paper off before printing and the last page feeds it
            // forward, with enable and disenable around the whole sequence.
            build.enable();
            if (isFirst) {
                build.backoffPaper();
            }

            build.printImg(data.getName());
            build.fixedPoint();
            if (isLast) {
                build.forwardPaper();
            }
            build.disenable();
            helper.run(build);
           // Advancing index and calling ok() on the first of several pages lets the caller queue
           // the next page without waiting for a reply.
           if (isFirst && !isLast) {
               index++;
               if (timeOutInterface != null) {
                   Log.e("TAG", "print: yp11打印 连续打印 提前开始下一张 " + index);
                   timeOutInterface.ok();
               }
           }
        }else if(item.name.startsWith("YP30")){
            // This branch sizes the page in millimetres and applies design as the density before
            // printing the named image.
            PrintImgHelper.PrintBuild build = helper.build(imgCallback)
                    .CreatePage(widthMM,heightMM).density(design).paperType(paperType).fixedPoint().cls().printImg(data.getName());
            helper.run(build);
            if (isFirst && !isLast) {
                index++;
                if (timeOutInterface != null) {
                    Log.e("TAG", "print: yp11打印 连续打印 提前开始下一张 " + index);
                    timeOutInterface.ok();
                }
            }
        }
    }


    private ConnectListener connectListener = new ConnectListener() {

        @Override
        public void onConneted() {
            // state becomes 2 before any listener runs, so listeners see the connected value.
            state = 2;
            if (connectCallBack != null) connectCallBack.onConnected();
            for (ConnectListener call : connects) {
                call.onConneted();
            }
        }

        @Override
        public void onConnetFailed(String msg) {
            // Failure and closure both clear item, so reconnecting needs setDevice again.
            state = 1;
            item = null;
            if (connectCallBack != null) connectCallBack.onConnectFailed(msg);
            for (ConnectListener call : connects) {
                call.onConnetFailed(msg);
            }
        }

        @Override
        public void closed() {
            state = 1;
            item = null;
            sign = new byte[]{0, 0,0};
            if (connectCallBack != null) connectCallBack.closed();
            for (ConnectListener call : connects) {
                call.closed();
            }
        }
    };


    private TaskCallback callback = new TaskCallback() {
        @Override
        public void sendStatus(TaskCallBean bean) {
            for (TaskCallback call : taskCalls) {
                call.sendStatus(bean);
            }
        }

        @Override
        public void readCall(TaskCallBean bean) {

            String msg = " type : " + bean.type + ",  msg : " + bean.msg;
            Log.e("yp11的readCall", "readCall>> size: " + msg + Arrays.toString(bean.data));
            byte[] data = bean.data;

            // Only replies longer than three bytes that start with the two checked bytes are
            // posted on the event bus and kept in sign; every reply is still forwarded to the
            // listeners.
            if (data != null && data.length > 3 && data[0] == 0x1B && data[1] == 0x1E) {
                EventBus.getDefault().post(data);
                sign = data;
            }
            for (TaskCallback call : taskCalls) {
                call.readCall(bean);
            }
        }
    };



    private TaskCallback imgCallback = new TaskCallback() {
        @Override
        public void sendStatus(TaskCallBean bean) {
            for (TaskCallback call : taskCalls) {
                call.sendStatus(bean);
            }
        }

        @Override
        public int timeOut() {
            // The timeout grows with page height but never drops below 10000: paperH 100 gives
            // 3000, so 10000 is used, while paperH 500 gives 15000.
            return Math.max(paperH * 30, 10000);
        }

        @Override
        public void readCall(TaskCallBean bean) {

            // A null reply counts as a timeout: the caller is told and the job is stopped.
            if (bean.data == null) {
                Log.e("TAG", "print: yp11打印回了个 null ");
                if (timeOutInterface != null) {
                    Log.e("TAG", "print: yp11打印 bean.data ");
                    timeOutInterface.timeOut();
                }
                helper.stopPrint();
                return;
            }

            String msg = StringUtil.byte2Str(bean.data);
            // Replies are decoded as GB2312, and only a reply containing OK moves paging on. With
            // size 3, index stops at 3, so extra replies never ask for pages beyond the run.
            if (msg.contains("OK")) {
                Log.e("TAG", "print: yp11打印 回了个 OK ");
                if (index < size) {
                    index++;
                    if (timeOutInterface != null) {
                        Log.e("TAG", "print: yp11打印 开始下一张 " + index);
                        timeOutInterface.ok();
                    }
                }
            }

        }
    };


    public void setConnectCallBack(ConnectInterface connectCallBack) {
        this.connectCallBack = connectCallBack;
    }


    /**
     * Widths up to 72 return the width and width times height; wider values fix the width at 576,
     * which is 72 * 8, and multiply the height by that same 576.
     */
    public static float[] scalePaperSizeIfNeeded(float mmWidth, float mmHeight) {
        if (mmWidth <= 72.0F) {
            return new float[]{mmWidth, mmWidth * mmHeight};
        } else {
            return new float[]{576.0F, mmHeight * 72.0F * 8.0F};
        }
    }

    public void initPrint() {
        index = 0;
        size = 0;
    }

}
