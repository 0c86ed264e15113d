/*
 * Runs as a bound Android service that prints a list of label templates over Bluetooth through one
 * of three back ends and reports progress as BTEvent posts on EventBus. onPrint stores the page
 * list and calls startToPrint, which sends one page through drawBitmap. drawBitmap uses the LPAPI
 * printer when it is open, the BluetoothSdkManager connection (printImage) when connected, or
 * PrintUtil when it holds an item (printYP11Image). startToPrint advances mCurrentIndex after each
 * page, and each back end's completion path calls it again until the index reaches the list size;
 * printFinish then deletes the saved page images and resets the shared job state. Status packets
 * from the printer go through parseData into mCurState, which gates YP10S and YP11 printing and
 * triggers a state broadcast, while ServiceStub exposes the printer operations to bound clients.
 */
package com.ralvivo.labelprinter.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;

import com.dothantech.lpapi.LPAPI;
import com.dothantech.printer.IDzPrinter;
import com.google.zxing1.BarcodeFormat;
import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.bluetooth.yp11.PrintUtil;
import com.ralvivo.labelprinter.bluetooth.yp11.TimeOutInterface;
import com.ralvivo.labelprinter.common.event.BTEvent;
import com.ralvivo.labelprinter.common.event.PrintEevent;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.UIUtils;
import com.ralvivo.labelprinter.main.bean.StateBean;
import com.ralvivo.labelprinter.main.view.activity.CategoryDetailActivity;
import com.ralvivo.labelprinter.yp1sdk.BluetoothSdkManager;
import com.ralvivo.labelprinter.yp1sdk.filters.BicubicFilter;
import com.ralvivo.labelprinter.yp1sdk.filters.BilinearFilter;
import com.ralvivo.labelprinter.yp1sdk.filters.IFilter;
import com.ralvivo.labelprinter.yp1sdk.listener.BluetoothConnectListener;
import com.ralvivo.labelprinter.yp1sdk.listener.BluetoothStateListener;
import com.ralvivo.labelprinter.yp1sdk.listener.IReceiveDataListener;
import com.ralvivo.labelprinter.yp1sdk.util.PrinterHelper;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.util.EncodingUtils;
import com.lanmelor.templet.util.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the job state (page list, index of the next page, pause flag, last parsed printer status)
 * that is shared by the EventBus subscribers, the LPAPI callback, the Bluetooth listeners and the
 * Handler runnables below.
 */
public class LPBTService extends Service {
    /**
     * Taken from BluetoothSdkManager.INSTANCE in startYP1SDKManager; its listeners are installed
     * in initSDKManager.
     */
    private BluetoothSdkManager bluetoothSdkManager;
    /**
     * Name of the SDK device, set as soon as a connect is requested and again by the connect
     * callback, and cleared on disconnect or failed connect. drawBitmap needs it non-null,
     * together with isConnected, to choose the printImage path.
     */
    private String mDeviceName;
    /**
     * MAC address of the current printer, set by either the LPAPI state callback or the SDK
     * connect callback; the ACL-disconnect receiver compares incoming devices against it.
     */
    private String mCurDeviceAddr;
    /**
     * True only from the SDK connect callback until the SDK disconnect or failure callback or the
     * Bluetooth receiver clears it; closeDevice, isPrinterOpened and drawBitmap read it.
     */
    private boolean isConnected;
    /**
     * Every post site assigns a new BTEvent before setting its fields, so an event already posted
     * is not modified afterwards.
     */
    private BTEvent mBTEvent = null;
    /**
     * Page currently being printed; the success and next-page events copy its template and item
     * list. printFinish sets it back to null.
     */
    private TempletView mCurrentTempletView;
    /**
     * White fill paint used when compositing decoded images in createBitmap and barcodes in
     * drawOneCode.
     */
    private Paint mFramePaint;
    /**
     * One entry per page image saved by drawBitmap during a job; printFinish deletes the files and
     * empties the list.
     */
    private List<TempTempletInfo> tempTempletInfos = new CopyOnWriteArrayList<>();

    private static final String TAG = "LPBTService";

    /**
     * Tick counter for the test loop in mHandler. It is never reset, so the loop runs at most 30
     * ticks over the service's lifetime.
     */
    int num = 0;

    /**
     * Built with the no-argument constructor on the main thread, so its messages and posted
     * runnables run there. Message 1000 drives the test loop: ticks 0, 5, 10, 15, 20 and 25 feed
     * type 2, ticks 8, 16 and 24 type 3, ticks 11 and 22 type 0, ticks 13 and 26 type 1, and other
     * ticks do nothing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {

                if(num < 30){

                    if(num % 5 == 0){
                        test(2);
                    }else if(num % 8 == 0){
                        test(3);
                    }else if(num % 11 == 0){
                        test(0);
                    }else if(num % 13 == 0){
                        test(1);
                    }
                    num++;

                    // Reschedules itself one second later while num stays below 30. printFinish
                    // and onDestroy remove the pending message, which stops the loop; num keeps
                    // its value, so a later test(10) continues from that tick.
                    mHandler.sendEmptyMessageDelayed(1000, 1000);
                }
            }
        }
    };

    /**
     * Created in onCreate with mCallback; each LPAPI wrapper below checks it for null before use.
     */
    private LPAPI mAPI;
    /**
     * Stops startToPrint from sending the next page. Set by pause() and by every failure report,
     * cleared by printFinish and by a resume or restart through onPrint.
     */
    private boolean isPause;

    private boolean PrinterIsBusy = false;

    private IFilter resizerFilter_cubic = new BicubicFilter();
    private IFilter resizerFilter_linear = new BilinearFilter();
    /**
     * Pause flag for the YP11 path only: pause() sets it instead of isPause, printYP11Image clears
     * it at page 0 and passes its value to PrintUtil for each page.
     */
    private boolean pause;

    /**
     * 监听打印API回调状态
     */
    private final LPAPI.Callback mCallback = new LPAPI.Callback() {
        @Override
        public void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object extra) {

        }
        /**
         * 监听到打印机状态返回 包括连接中，连接成功等等
         */
        @Override
        public void onStateChange(IDzPrinter.PrinterAddress address,
                                  IDzPrinter.PrinterState state) {
            // Connected and Connected2 are handled alike; Disconnected posts the event but leaves
            // mCurDeviceAddr unchanged.
            switch (state) {
                case Connected:
                case Connected2:
                    mBTEvent = new BTEvent();
                    mBTEvent.state = BTEvent.CONNECTED;
                    mBTEvent.showName = address.shownName;
                    mBTEvent.showMacAddr = address.macAddress;
                    mCurDeviceAddr = address.macAddress;
                    EventBus.getDefault().post(mBTEvent);
                    break;
                case Disconnected:
                    mBTEvent = new BTEvent();
                    mBTEvent.showName = address.shownName;
                    mBTEvent.showMacAddr = address.macAddress;
                    mBTEvent.state = BTEvent.DISCONNECTED;
                    EventBus.getDefault().post(mBTEvent);
                    break;
                default:
                    break;
            }
        }

        /**
         * 监听到打印过程 包括 打印中，打印成功 打印失败
         */
        @Override
        public void onPrintProgress(IDzPrinter.PrinterAddress address,
                                    Object printData, IDzPrinter.PrintProgress progress, Object info) {
            if(info != null) {
                TLog.e("LPBTService", "onPrintProgress----------   " + info.toString());
            }
            // StartCopy reports the current mCurrentIndex, Success posts the finished page and
            // schedules the next one, Failed stops the queue.
            switch (progress) {
                case StartCopy:{
                    mBTEvent = new BTEvent();
                    mBTEvent.currenIndex = mCurrentIndex;
                    mBTEvent.state = BTEvent.PRINT_START;
                    EventBus.getDefault().post(mBTEvent);
                    break;
                }

                case Success:{
                    mBTEvent = new BTEvent();
                    mBTEvent.state = BTEvent.PRINT_SUCCESS;
                    mBTEvent.currenIndex = mCurrentIndex;
                    if (mCurrentTempletView != null) {
                        mBTEvent.templet = mCurrentTempletView.getTemplet();
                        mBTEvent.itemLists = mCurrentTempletView.getItemList();
                    }
                    EventBus.getDefault().post(mBTEvent);
                    // The next page is sent 500 ms later; startToPrint stops there on isPause or
                    // calls printFinish once mCurrentIndex reaches the list size. printFinish, and
                    // pause() off the YP11 path, remove this pending runnable.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startToPrint();
                        }
                    }, 500);
                    break;
                }
                case Failed:{
                    // The failed page is not retried here; isPause holds the queue until onPrint
                    // resumes or restarts it.
                    isPause = true;
                    mBTEvent = new BTEvent();
                    mBTEvent.state = BTEvent.PRINT_FAILED;
                    EventBus.getDefault().post(mBTEvent);
                    break;
                }default:
                    break;
            }
        }

        @Override
        public void onPrinterDiscovery(IDzPrinter.PrinterAddress address,
                                       IDzPrinter.PrinterInfo printerInfo) {

        }

    };

    private List<TempletView> templetViews = null;
    private int mCurrentIndex = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(Color.WHITE);
        startYP1SDKManager();
        // mCallback receives the connection and print-progress reports for the LPAPI path, so it
        // must exist before any LPAPI job starts.
        mAPI = LPAPI.Factory.createInstance(mCallback);
        EventBus.getDefault().register(this);
        // The receiver watches ACL connect and disconnect plus adapter state; only a disconnect
        // and the adapter turning off are acted on.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateChangeReceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler work is dropped first, so no next-page runnable or delayed status action
        // runs while the SDK service, LPAPI, EventBus subscription and receiver are torn down.
        mHandler.removeCallbacksAndMessages(null);
        stopYP1SDKManager();
        mAPI.quit();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(stateChangeReceiver);
    }

    /**
     * Sends the page at mCurrentIndex and then advances the index; called first from onPrint and
     * then from each back end's completion path. Guards run in order: pause, empty list, end of
     * list, YP10S status, YP11 status.
     */
    private void startToPrint() {
        TLog.e(TAG, "startToPrint ========================= :" + mCurrentIndex);
        if(templetViews != null && templetViews.size() > 0 && templetViews.get(0) != null && templetViews.get(0).mTemplet != null){
            TLog.e(TAG,"name:" +  templetViews.get(0).mTemplet.deviceName + "   mCurState:" + mCurState);
        }
        if(mCurState != null){
            TLog.e(TAG,"mCurState.state:" + mCurState.state);
        }

        // A paused queue keeps templetViews and mCurrentIndex, so a later onPrint without restart
        // resumes at the same index.
        if (isPause) return;
        if (templetViews == null || templetViews.size() <= 0) {
            return;
        }
        // Normal end of a job: the last completion path calls here with mCurrentIndex equal to the
        // list size.
        if (mCurrentIndex >= templetViews.size()) {
            printFinish();
            return;
        }
        // When the first template names a YP10S device, any parsed status other than 2 ends the
        // job; with no status parsed yet, printing goes on.
        if("YP10S".equals(templetViews.get(0).mTemplet.deviceName)){
            if(mCurState != null && mCurState.state != 2){
                printFinish();
                return;
            }
        }
        // On the YP11 path the stored sign packet must carry 1 in its third byte; otherwise it is
        // run through parseData (after initPrint on the first page) and the job ends without
        // printing.
        if(PrintUtil.getInstance().item != null){
            byte[] sign = PrintUtil.getInstance().sign;
            if(sign[2] != 1){
                if(mCurrentIndex == 0){
                    PrintUtil.getInstance().initPrint();
                }
                parseData(sign);
                printFinish();
                return;
            }
        }
        // PRINT_START for the first page is posted here with the 1-based number 1, only for the
        // SDK and YP11 paths; the LPAPI path gets it from the StartCopy callback.
        if (mCurrentIndex == 0) {
            if (mDeviceName != null || PrintUtil.getInstance().item != null) {
                mBTEvent = new BTEvent();
                mBTEvent.currenIndex = mCurrentIndex + 1;
                mBTEvent.state = BTEvent.PRINT_START;
                EventBus.getDefault().post(mBTEvent);
            }

        }
        mCurrentTempletView = templetViews.get(mCurrentIndex);
        drawBitmap(mCurrentTempletView);
        // Incremented after drawBitmap returns. The SDK and YP11 paths post their completion
        // runnable to mHandler, so it runs after this line and sees the index of the next page.
        mCurrentIndex++;

    }

    /**
     * Ends or aborts a job, for the normal end, the YP10S and YP11 status checks and a Bluetooth
     * disconnect. It deletes the saved page images, resets pause and index, drops all pending
     * handler work (the test loop and a pending detail-page launch included) and posts
     * PRINT_FINISH.
     */
    private void printFinish() {
        if (tempTempletInfos != null && tempTempletInfos.size() > 0){
            for (TempTempletInfo info : tempTempletInfos) {
                if (info.filePath != null){
                    File file = new File(info.filePath);
                    if (file.exists()){
                        file.delete();
                    }
                }
            }
            tempTempletInfos.clear();
        }
        isPause = false;
        mCurrentIndex = 0;
        // On the YP11 path the last parsed status is kept, because printYP11Image reads its width,
        // height and angle on the next job.
        if(PrintUtil.getInstance().item == null){
            mCurState = null;
        }
        mCurrentTempletView = null;
        mHandler.removeCallbacksAndMessages(null);
        mBTEvent = new BTEvent();
        mBTEvent.state = BTEvent.PRINT_FINISH;
        EventBus.getDefault().post(mBTEvent);
    }

    /**
     * Sends one page through the first available back end: LPAPI when its printer is open, the SDK
     * connection when connected with a device name, then PrintUtil when it holds an item. Only the
     * LPAPI branch returns a real result (its commit); the other branches return false and report
     * completion through their own callbacks.
     */
    private boolean drawBitmap(TempletView view) {
        if (view != null) {
            int needPrintoffX = 0;
            int needPrintoffY = 0;
            Templet templet = view.getTemplet();
            if (mAPI != null && mAPI.isPrinterOpened()) {
                // Stored offsets apply only to devices other than YP-1 and E100a. Their absolute
                // value is used, so -3 shifts the image the same way as 3.
                if (!PreferenceUtil.getPrintSetDeviceName(this).equals("YP-1") && !PreferenceUtil.getPrintSetDeviceName(this).equals("E100a")) {
                    int horizontal_offset = PreferenceUtil.getPrinterParams(this, "horizontal_offset", 0);
                    int vertical_offset = PreferenceUtil.getPrinterParams(this, "vertical_offset", 0);
                    needPrintoffX = horizontal_offset;
                    needPrintoffY = vertical_offset;
                }

                // Directions 1, 2 and 3 map to 90, 180 and 270 degrees and anything else to 0; the
                // angle is passed to startJob as its third argument.
                int rotate = 0;

                if (templet.direction == 1) {
                    rotate = 90;
                } else if (templet.direction == 2) {
                    rotate = 180;
                } else if (templet.direction == 3) {
                    rotate = 270;
                }
                startJob(templet.labelWidth, templet.labelHeight, rotate);
                String filePath = view.save();
                // The path is recorded before decoding, so printFinish deletes the file even when
                // decoding fails.
                tempTempletInfos.add(createTempInfo(filePath));
                // createBitmap returns null for an unreadable file; the job is then committed with
                // no image drawn.
                Bitmap bitmap = createBitmap(filePath);
                if (bitmap != null) {
                    mAPI.drawBitmap(bitmap, Math.abs(needPrintoffX), Math.abs(needPrintoffY), templet.labelWidth, templet.labelHeight);
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // Density, gap type and direction come from getPrinterParams; the commit result is
                // this method's return value.
                Bundle bundle = getPrinterParams(templet);
                return mAPI.commitJobWithParam(bundle);
            } else if (isConnected && mDeviceName != null) {

                view.setNeedToPrint(true);

                String filePath = view.saveForYP1(templet.direction);
                tempTempletInfos.add(createTempInfo(filePath));


                float labelWidth = templet.labelWidth;
                float labelHeight = templet.labelHeight;
                // Quarter-turn directions swap the sides: a 50 x 30 template with direction 1 is
                // sent as a page 30 wide and 50 high.
                if (templet.direction == 1 || templet.direction == 3) {
                    labelWidth = templet.getLabelHeight();
                    labelHeight = templet.getLabelWidth();
                }
                printImage(view, filePath, labelWidth, labelHeight);
            } else if(PrintUtil.getInstance().item != null){
                //YP11
                view.setNeedToPrint(true);
                String filePath = view.saveForYP1(templet.direction);
                tempTempletInfos.add(createTempInfo(filePath));
                float labelWidth = templet.labelWidth;
                float labelHeight = templet.labelHeight;
                if (templet.direction == 1 || templet.direction == 3) {
                    labelWidth = templet.getLabelHeight();
                    labelHeight = templet.getLabelWidth();
                }
                printYP11Image(view, filePath, labelWidth, labelHeight);
            }

        }
        return false;
    }


    /**
     * Decodes the saved image at full size and copies it onto an opaque white ARGB_8888 bitmap, so
     * transparent pixels print as white. Returns null when the file cannot be decoded; the decoded
     * original is recycled here and the caller owns the copy.
     */
    private Bitmap createBitmap(String filePath){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = true;
        opt.inSampleSize = 1;
        Bitmap originBitmap = BitmapFactory.decodeFile(filePath, opt);
        Bitmap bitmap = null;
        if (originBitmap != null) {
            bitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(originBitmap, 0, 0, mFramePaint);
            if (!originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
        }
        return bitmap;
    }


    /**
     * EventBus subscriber for raw YP11 status packets, run on the main thread. Packets shorter
     * than 3 bytes are ignored; a third byte other than 1 pauses the queue and posts PRINT_FAILED,
     * and every accepted packet then updates mCurState through parseData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onYP11Data(byte[] dataP){
        if (dataP == null || dataP.length < 3) {
            return;
        }
        byte b = dataP[2];
        if(b != 1){
            isPause = true;
            mBTEvent = new BTEvent();
            mBTEvent.state = BTEvent.PRINT_FAILED;
            EventBus.getDefault().post(mBTEvent);
        }
        parseData(dataP);
    }


    /**
     * A pause event only sets isPause. While not paused, a start event replaces the page list and
     * begins at page 0. While paused, isRestart does the same and clears the pause; without it the
     * old list continues at mCurrentIndex and the event's list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrint(PrintEevent event) {
        if (event.isPause) {
            isPause = true;
        } else {
            if (!isPause) {
                mCurrentIndex = 0;
                templetViews = event.templetViews;
                startToPrint();
            } else {
                if (event.isRestart) {
                    isPause = false;
                    mCurrentIndex = 0;
                    templetViews = event.templetViews;
                    startToPrint();
                } else {
                    isPause = false;
                    startToPrint();
                }
            }
        }
    }

    /**
     * Off the YP11 path the pause also removes pending handler work, so a queued next-page
     * runnable never runs, and a second call does nothing. On the YP11 path only the pause field
     * is set, which later pages pass to PrintUtil and which makes their ok() callback post
     * PRINT_FAILED.
     */
    public void pause(){
        if(PrintUtil.getInstance().item == null){
            if (!isPause) {
                isPause = true;
                mHandler.removeCallbacksAndMessages(null);
            }
        } else {
            pause = true;//True   Paused
        }
    }

    /**
     * Returns the last parsed status value, or 2 when none has been parsed or it has been cleared.
     */
    public int state(){
        if(mCurState !=null){
            return mCurState.state;
        }
        return 2;
    }

    private boolean isPause() {
        return isPause;
    }

    private List<String> printerNames = new CopyOnWriteArrayList<String>();
    private List<IDzPrinter.PrinterAddress> showNames;

    /**
     * Replaces showNames with the LPAPI's current address list and returns the shown names in a
     * new list; the list is empty when mAPI is null or nothing is found.
     */
    private List<String> getAllPrinterAddresses(String printerName) {
        List<String> result = new CopyOnWriteArrayList<String>();
        if (mAPI != null) {
            if (showNames != null) {
                showNames.clear();
            }
            showNames = mAPI.getAllPrinterAddresses(printerName);
            if (showNames != null && showNames.size() > 0) {
                for (IDzPrinter.PrinterAddress address : showNames) {
                    result.add(address.shownName);
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds printerNames from the LPAPI's comma-separated string and returns that field itself.
     * openPrinter accepts only names found here, so this must run first. "A,B" gives [A, B], and
     * an empty string gives one empty entry.
     */
    private List<String> getAllPrinters(String printerType) {
        if (mAPI != null) {

            if (printerNames != null) {
                printerNames.clear();
            }
            String allPrinters = mAPI.getAllPrinters(printerType);
            if (allPrinters != null) {
                String names[] = allPrinters.split(",");
                if (names != null && names.length > 0) {
                    for (String s : names) {
                        printerNames.add(s);
                    }
                }
            }
        }
        return printerNames;
    }


    /**
     * Opens by name only when the name is in printerNames from the last getAllPrinters call; null
     * or any other name returns false without calling LPAPI.
     */
    private boolean openPrinter(String printerName) {
        if (mAPI != null) {
            if (printerName != null) {
                if (printerNames.contains(printerName)) {
                    return mAPI.openPrinter(printerName);
                }
            }
        }
        return false;
    }

    /**
     * Passes the address straight to the LPAPI open call, without the name check that openPrinter
     * applies.
     */
    private boolean openPrinterByAddress(String addr) {
        if (mAPI != null) {
            return mAPI.openPrinter(addr);
        }
        return false;
    }

    private void closePrinter() {
        if (mAPI != null && mAPI.isPrinterOpened()) {
            mAPI.closePrinter();
        }
    }

    /**
     * True when either back end is up: the LPAPI printer is open or the SDK reports a connection.
     * PrintUtil is not consulted.
     */
    private boolean isPrinterOpened() {

        boolean dazhouOE = false;
        boolean YP1 = false;
        if(mAPI != null){
            dazhouOE = mAPI.isPrinterOpened();
        }
        if(bluetoothSdkManager != null){
            YP1 = isConnected;
        }
        return dazhouOE | YP1;
    }

    /**
     * The LPAPI name wins while its printer is open; otherwise the SDK device name while
     * connected, else null.
     */
    private String getPrinterName() {
        if (mAPI != null && mAPI.isPrinterOpened()) {
            return mAPI.getPrinterName();
        }else if(isConnected){
            return mDeviceName;
        }
        return null;
    }

    /**
     * Both connected cases return the same field, which holds the address from whichever back end
     * connected last.
     */
    private String getPrinterMac() {
        if (mAPI != null && mAPI.isPrinterOpened()) {
            return mCurDeviceAddr;
        }else if(isConnected){
            return  mCurDeviceAddr;
        }
        return null;
    }

    private List<String> getPrinterInfo() {
        if (mAPI != null) {
            return new CopyOnWriteArrayList<String>();
        }
        return null;
    }


    /**
     * drawBitmap passes the rotation angle as the third argument.
     */
    private boolean startJob(double pageWidth, double pageHeight, int paperType) {
        if (mAPI != null) {
            return mAPI.startJob(pageWidth, pageHeight, paperType);
        }
        return false;
    }

    private boolean commitJob() {
        if (mAPI != null) {
            return mAPI.commitJob();
        }
        return false;
    }

    /**
     * Runs a whole LPAPI job in one call: start, draw the decoded image at x, y with the given
     * size, commit with params. An undecodable image still gets an empty job committed;
     * ServiceStub passes null params.
     */
    private boolean drawImage(String imagePath, double pageWidth,
                              double pageHeight, int paperType, double x, double y,
                              double width, double height, Bundle params) {
        if (mAPI != null) {
            startJob(pageWidth, pageHeight, paperType);
            Bitmap bitmap = createBitmap(imagePath);
            if (bitmap != null) {
                mAPI.drawBitmap(bitmap, x, y, width, height);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return mAPI.commitJobWithParam(params);
        }
        return false;
    }

    /**
     * Tears down the SDK connection when the connected device drops its link or the adapter turns
     * off, then ends any running job and posts DISCONNECTED.
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only when the SDK connection is up. closeDevice runs while isConnected is still
            // true, because closeDevice disconnects only when that flag is set. The disconnect
            // event is kept in a local, so printFinish does not replace it before it is posted.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a disconnect of the current SDK device counts; other devices and the LPAPI
                // connection are ignored here.
                if (isConnected && mDeviceName != null && device != null && device.getAddress().equals(mCurDeviceAddr)) {

                    BTEvent event = new BTEvent();
                    event.state = BTEvent.DISCONNECTED;

                    closeDevice();
                    //设置默认未连接
                    isConnected = false;
                    mDeviceName = null;
                    printFinish();

                    EventBus.getDefault().post(event);

                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // STATE_OFF falls through into STATE_TURNING_OFF. When TURNING_OFF arrived first,
                // isConnected is already false by the time OFF comes, so the teardown runs once.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, "STATE_OFF 手机蓝牙关闭");
                        // 继续执行关闭时的断开处理
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");

                        if (isConnected && mDeviceName != null) {

                            BTEvent event = new BTEvent();
                            event.state = BTEvent.DISCONNECTED;
                            closeDevice();
                            //设置默认未连接
                            isConnected = false;
                            mDeviceName = null;
                            printFinish();
                            EventBus.getDefault().post(event);

                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, "STATE_ON 手机蓝牙开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new stub holding only a weak reference to this service.
        return new ServiceStub(this);
    }

    /**
     * Forwards every ILPBTService call to the service and holds no state of its own; drawImage is
     * forwarded with null print params.
     */
    static class ServiceStub extends ILPBTService.Stub {

        /**
         * Weak, so the binder object does not by itself keep the service instance reachable.
         */
        WeakReference<LPBTService> mService;

        ServiceStub(LPBTService lpbtService) {
            mService = new WeakReference<LPBTService>(lpbtService);
        }

        @Override
        public List<String> getAllPrinterAddresses(String printerName)
                throws RemoteException {
            return mService.get().getAllPrinterAddresses(printerName);
        }

        @Override
        public List<String> getAllPrinters(String printerType)
                throws RemoteException {
            return mService.get().getAllPrinters(printerType);
        }

        @Override
        public boolean openPrinter(String printerName) throws RemoteException {
            return mService.get().openPrinter(printerName);
        }

        @Override
        public boolean openPrinterByAddress(String address)
                throws RemoteException {
            return mService.get().openPrinterByAddress(address);
        }

        @Override
        public boolean isPrinterOpened() throws RemoteException {
            return mService.get().isPrinterOpened();
        }

        @Override
        public String getPrinterName() throws RemoteException {
            return mService.get().getPrinterName();
        }

        @Override
        public String getPrinterMac() throws RemoteException {
            return mService.get().getPrinterMac();
        }

        @Override
        public List<String> getPrinterInfo() throws RemoteException {
            return mService.get().getPrinterInfo();
        }

        @Override
        public void closePrinter() throws RemoteException {
            mService.get().closePrinter();
        }

        @Override
        public boolean isPause() throws RemoteException {
            return mService.get().isPause();
        }

        @Override
        public void pause() throws RemoteException {
            mService.get().pause();
        }

        @Override
        public boolean startJob(double pageWidth, double pageHeight,
                                int paperType) throws RemoteException {
            return mService.get().startJob(pageWidth, pageHeight, paperType);
        }

        @Override
        public boolean commitJob() throws RemoteException {
            return mService.get().commitJob();
        }

        @Override
        public boolean drawImage(String imagePath, double pageWidth,
                                 double pageHeight, int paperType, double x, double y,
                                 double width, double height) throws RemoteException {
            return mService.get().drawImage(imagePath, pageWidth, pageHeight, paperType,
                    x, y, width, height, null);
        }

        @Override
        public void closeAll() throws RemoteException {
            mService.get().closeAll();
        }

        @Override
        public void connectPrinterByAddressForYP1(String printerName, String address) throws RemoteException {
            mService.get().connectPrinterByAddressForYP1(printerName, address);
        }

        @Override
        public int state() throws RemoteException {
            return mService.get().state();
        }

        @Override
        public void test(int type) throws RemoteException {
            mService.get().test(type);
        }
    }


    /**
     * Builds LPAPI commit params. A stored density of 1 or more is lowered by one: the default 6
     * becomes 5, 1 becomes 0, 0 stays 0. Gap type is set only for a non-negative paperType.
     * Directions 0 and 2 become 0, 1 and 3 become 90, any other value passes through, and a
     * negative one is left out.
     */
    private Bundle getPrinterParams(Templet templet) {
        Bundle params = new Bundle();
        int printDensity = PreferenceUtil.getPrinterParams(this, "nongdu", 6);

        if (printDensity >= 1) {
            params.putInt("PRINT_DENSITY", printDensity - 1);
        } else {
            params.putInt("PRINT_DENSITY", printDensity);
        }
        int paperType = templet.paperType;
        if (paperType >= 0) {
            params.putInt("GAP_TYPE", paperType);
        }
        int rotate = templet.direction;
        if (templet.direction == 0 ||
                templet.direction == 2) {
            rotate = 0;
        } else if (templet.direction == 1 ||
                templet.direction == 3) {
            rotate = 90;
        }

        if (rotate >= 0) {
            params.putInt("PRINT_DIRECTION", rotate);
        }
        return params;
    }

    /**
     * Closes both back ends: the LPAPI printer if it is open and the SDK connection if it is
     * connected.
     */
    public void closeAll(){
        closePrinter();
        closeDevice();
    }

    /**
     * Holds the path of one page image saved during a job so printFinish can delete it.
     */
    class TempTempletInfo{
        String filePath;
    }

    private TempTempletInfo createTempInfo(String filePath){
        TempTempletInfo tempTempletInfo = new TempTempletInfo();
        tempTempletInfo.filePath = filePath;
        return tempTempletInfo;
    }


    /**
     * Disconnects only while isConnected is true; the flag itself is cleared by the SDK disconnect
     * callback or by the caller.
     */
    public void closeDevice() {
        if(bluetoothSdkManager != null){
            if(isConnected){
                bluetoothSdkManager.disconnect();
            }
        }
    }

    /**
     * 启动蓝牙SDK的服务...
     */
    private void startYP1SDKManager() {
        // Uses the SDK singleton, starts its service, then installs the data, connect and state
        // listeners through initSDKManager.
        if (bluetoothSdkManager == null) {
            bluetoothSdkManager = BluetoothSdkManager.INSTANCE;
        }
        bluetoothSdkManager.setupService();
        initSDKManager();
    }


    /**
     * Status from the most recent printer packet; read by startToPrint, state(), showOptins and
     * printYP11Image, and cleared on SDK disconnect or failed connect.
     */
    private StateBean mCurState = null;
    private StateBean mPreState = null;

    /**
     * 解析打印机的状态
     * @param data
     */
    private void parseData(byte[] data) {
        // A new StateBean is stored in CacheDataHelper before its fields are set; the cache holds
        // the same object that is filled below.
        mCurState = new StateBean();
        CacheDataHelper.getInstance().setStateBean(mCurState);

        // The third byte picks the state: 0x01 gives 2, 0xFF gives 0, 0xFE gives 1, 0xFD gives 3;
        // any other value leaves the StateBean's default.
        if (data[2] == 0x01) {
            mCurState.state = 2;
        } else if (data[2] == (byte) 0xFF) {
            mCurState.state = 0;
        } else if (data[2] == (byte) 0xFE) {
            mCurState.state = 1;
        } else if (data[2] == (byte) 0xFD) {
            mCurState.state = 3;
        }


        // Only a state 2 packet is read further for label details.
        if (data[2] == 0x01) {
            parseEN13(data);
        }

        showOptins(mCurState);
    }

    /**
     * 解析标签数据 包括 编码，类型，宽度，高度，角度，材质，颜色，长度
     *
     */
    private void parseEN13(byte[] data) {
        // Layout: byte 3 holds the code length n and the code runs from byte 4; then type at 4+n,
        // width and height as 16-bit little-endian values divided by 10, angle, material and color
        // as 16-bit little-endian values, and a 32-bit little-endian length ending at byte 17+n.
        String en13 = "";
        int len = 0;
        if (data.length > 4) {
            len = data[3];
        }
        // Returns early when n is negative (a length byte above 0x7F) or the packet is shorter
        // than 18+n bytes, leaving only the state set. A packet of 4 bytes or fewer keeps n at 0
        // and also fails here.
        if (len < 0 || data.length < 18 + len) {
            return;
        }
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // Each byte becomes one char, so the code is read as single-byte text.
                en13 = en13 + (char) data[4 + i];
            }
            mCurState.en13 = en13;
        }
        mCurState.type = data[4 + len];
        // Example: width bytes 0x2C, 0x01 give 0x012C = 300, and integer division by 10 gives 30.
        mCurState.width = ((0xFFFF) & ((int) (data[5 + len] & 0xFF) | ((data[6 + len] & 0xFF) << 8))) / 10;
        mCurState.height = ((0xFFFF) & ((int) (data[7 + len] & 0xFF) | ((data[8 + len] & 0xFF) << 8))) / 10;
        mCurState.angle = (int) (data[9 + len] & 0xFF) & 0xFF;
        mCurState.material = (int) (data[10 + len] & 0xFF) | ((int) (data[11 + len] & 0xFF) << 8);
        mCurState.color = (int) (data[12 + len] & 0xFF) | ((int) (data[13 + len] & 0xFF) << 8);

        mCurState.leghth = (int) (data[14 + len] & 0xFF) | ((int) (data[15 + len] & 0xFF) << 8) | ((int) (data[16 + len] & 0xFF) << 16) | (((int) (data[17 + len] & 0xFF)) << 24);
    }

    /**
     * Pause snapshot stored by printYP11Image, read in that page's ok() callback to choose between
     * PRINT_FAILED and the next page.
     */
    boolean state = false;

    /**
     * 状态变化时通知弹框，状态正常时打开详情页
     *
     * @param stateBean
     */
    private void showOptins(final StateBean stateBean) {
        // Sends the DIALOGOPTIONS broadcast with the current state value, and without a YP11 item
        // first sends a response message to the printer. A second later, if the triggering status
        // was 2, opens CategoryDetailActivity with the code of whatever status is current at that
        // moment.
        if (mPreState == null || (mPreState != null && mCurState.state != mPreState.state)) {
            mPreState = stateBean;
            try {
                if (PrintUtil.getInstance().item == null) {
                    PrinterHelper.sendResponseMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mPreState = null;
            Intent intent = new Intent("com.ralvivo.labelprinter.DIALOGOPTIONS");
            intent.putExtra("state", mCurState.state);
            this.sendBroadcast(intent);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stateBean.state == 2) {

                        if (mCurState != null) {
                            Intent intent = new Intent(LPBTService.this, CategoryDetailActivity.class);
                            // Starting an activity from a service context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("en13", mCurState.en13);
                            LPBTService.this.startActivity(intent);
                        }

                    }
                }
            }, 1000);
        }
    }


    /**
     * 初始化蓝牙SDK的相关内容...
     */
    private void initSDKManager() {
        // Installs three SDK listeners; they only change connection fields and post events, and
        // printing relies on them for connection state and status packets.
        if (bluetoothSdkManager != null) {
            bluetoothSdkManager.setReceiveDataListener(new IReceiveDataListener() {
                @Override
                public void onReceiveData(final byte[] data) {
                    TLog.e(TAG, "onReceiveData : " + PrinterHelper.bytesToHexString(data));
                    // Packets over 3 bytes are treated as status only when they start with 0x1B
                    // 0x1E or 0x1B 0x5E; shorter packets are checked for a single error byte.
                    if (data != null && data.length > 3) {
                        if (data[0] == 0x1B && data[1] == 0x1E || data[0] == 0x1B && data[1] == 0x5E) {
                            parseData(data);
                        }
                    } else if (data != null && data.length > 0) {
                        // A first byte from 0xE1 to 0xE8 stops the queue and posts PRINT_FAILED;
                        // any other short packet is dropped.
                        switch (data[0] & 0xFF) {
                            case 0xE1:
                            case 0xE2:
                            case 0xE3:
                            case 0xE4:
                            case 0xE5:
                            case 0xE6:
                            case 0xE7:
                            case 0xE8:
                                //打印机返回的错误码
                                isPause = true;
                                mBTEvent = new BTEvent();
                                mBTEvent.state = BTEvent.PRINT_FAILED;
                                EventBus.getDefault().post(mBTEvent);
                                break;
                        }
                    }

                }
            });

            bluetoothSdkManager.setBluetoothConnectListener(new BluetoothConnectListener() {
                @Override
                public void onBTDeviceConnected(String address, String name) {
                    // Sets the fields that drawBitmap, isPrinterOpened and the ACL receiver read,
                    // then posts CONNECTED with name and address.
                    mBTEvent = new BTEvent();
                    mBTEvent.state = BTEvent.CONNECTED;
                    mBTEvent.showName = name;
                    mBTEvent.showMacAddr = address;
                    isConnected = true;
                    mDeviceName = name;
                    mCurDeviceAddr = address;
                    EventBus.getDefault().post(mBTEvent);
                }

                @Override
                public void onBTDeviceDisconnected() {
                    // Also clears both status fields, so a later connection starts with no status
                    // from the previous device.
                    mBTEvent = new BTEvent();
                    mBTEvent.state = BTEvent.DISCONNECTED;
                    isConnected = false;
                    mDeviceName = null;
                    mCurDeviceAddr = null;
                    mPreState = null;
                    mCurState = null;
                    EventBus.getDefault().post(mBTEvent);
                }

                @Override
                public void onBTDeviceConnectFailed() {
                    // Clears the same fields as a disconnect but posts no event, so the name
                    // stored by connectPrinterByAddressForYP1 is dropped without notice.
                    isConnected = false;
                    mDeviceName = null;
                    mCurDeviceAddr = null;
                    mPreState = null;
                    mCurState = null;
                }
            });

            /**
             * 连接状态变化监听
             */
            bluetoothSdkManager.setBlueStateListener(new BluetoothStateListener() {

                @Override
                public void onConnectStateChanged(int connectState) {

                    // Only state 3 acts: 300 ms later a check message is sent through
                    // PrinterHelper. The other values are only logged.
                    switch (connectState) {
                        case 3:
                            Log.e("LPBTService", "  -----> connected <----");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PrinterHelper.sendCheckMessage();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 300);
                            break;
                        case 2:
                            Log.e("LPBTService", "  -----> connecting <----");
                            break;
                        case 1:
                            Log.e("LPBTService", "  -----> listener <----");
                            break;
                        case 0:
                            Log.e("LPBTService", "  -----> none <----");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * Fixed sample packets that test() feeds to parseData after the same header check applied to
     * received data.
     */
    private byte[] YOU = new byte[]{0x1B, 0x1E, 0x01, 0x0D, 0x34, 0x32, 0x37, 0x33, 0x36, 0x31, 0x34, 0x39, 0x35, 0x33,
            0x38, 0x31, 0x39, 0x02, (byte) 0xB6, 0x03, (byte) 0x90, 0x01, 0x01, 0
            , 0, 0, 0, 0x1E, 0x03, 0, 0};

    private byte[] NO = new byte[]{0x1B, 0x1E, (byte) 0xFF, 0x0D, 0x34, 0x32, 0x37, 0x31, 0x34, 0x33, 0x36, 0x36, 0x39, 0x37,
            0x39, 0x35, 0x39, 0x02, (byte) 0x32, 0x00, 0x14, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x10, 0x27, 0x00, 0x00};

    private byte[] INVALID = new byte[]{0x1B, 0x1E, (byte) 0xFE, 0x0D, 0x34, 0x32, 0x37, 0x31, 0x34, 0x33, 0x36, 0x36, 0x39, 0x37,
            0x39, 0x35, 0x39, 0x02, (byte) 0x32, 0x00, 0x14, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x10, 0x27, 0x00, 0x00};
    private byte[] HAVANO = new byte[]{0x1B, 0x1E, (byte) 0xFD, 0x0D, 0x34, 0x32, 0x37, 0x31, 0x34, 0x33, 0x36, 0x36, 0x39, 0x37,
            0x39, 0x35, 0x39, 0x02, (byte) 0x32, 0x00, 0x14, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x10, 0x27, 0x00, 0x00};
    /**
     * test() type that starts the timed loop in mHandler instead of feeding a single packet.
     */
    private int ALL = 10;

    /**
     * Types 2, 3, 0 and 1 feed one stored packet to parseData, 10 starts the loop, and any other
     * type does nothing.
     */
    public void test(int type) {
        if (type == ALL) {
            mHandler.sendEmptyMessage(1000);
            return;
        } else if (type == 2) {
            // YOU
            if (YOU != null && YOU.length > 3 && (YOU[0] == 0x1B && YOU[1] == 0x1E || YOU[0] == 0x1B && YOU[1] == 0x5E)) {
                parseData(YOU);
            }
        } else if (type == 3) {
            // HAVANO
            if (HAVANO != null && HAVANO.length > 3 && (HAVANO[0] == 0x1B && HAVANO[1] == 0x1E || HAVANO[0] == 0x1B && HAVANO[1] == 0x5E)) {
                parseData(HAVANO);
            }
        } else if (type == 0) {
            // NO
            if (NO != null && NO.length > 3 && (NO[0] == 0x1B && NO[1] == 0x1E || NO[0] == 0x1B && NO[1] == 0x5E)) {
                parseData(NO);
            }
        } else if (type == 1) {
            // INVALID
            if (INVALID != null && INVALID.length > 3 && (INVALID[0] == 0x1B && INVALID[1] == 0x1E || INVALID[0] == 0x1B && INVALID[1] == 0x5E)) {
                parseData(INVALID);
            }
        }
    }

    /**
     * Stops the SDK service; called from onDestroy.
     */
    private void stopYP1SDKManager() {
        if (bluetoothSdkManager != null) {
            bluetoothSdkManager.stopService();
        }
    }


    /**
     * 连接打印机
     *
     * @param name    String 设备名称
     * @param address String 蓝牙地址
     */
    public void connectPrinterByAddressForYP1(String name, String address) {
        // Null name or address is ignored. Connected elsewhere: disconnect, then connect to the
        // new address. Same address: nothing is sent. Not connected: connect unless the SDK
        // service state is 2, which the state listener logs as connecting. The name is stored at
        // once, before any connect callback.
        if (name != null && address != null) {
            if (bluetoothSdkManager != null) {
                if (bluetoothSdkManager.getConnectDeviceAddress() != null) {
                    if (!bluetoothSdkManager.getConnectDeviceAddress().equals(address)) {
                        Log.d(TAG, "蓝牙设备有无连接-->断开设备：" + bluetoothSdkManager.getConnectDeviceName() + "-->连接设备 : " + name);
                        bluetoothSdkManager.disconnect();
                        bluetoothSdkManager.connect(address);
                    }
                } else {
                    if (bluetoothSdkManager.getServiceState() != 2) {
                        Log.d(TAG, "蓝牙设备当前无连接-->连接设备 : " + name);
                        bluetoothSdkManager.connect(address);
                    }
                }
                mDeviceName = name;
                TLog.e(TAG, "connectPrinterByAddressForYP1:mDeviceName = " + mDeviceName);
            }
        }
    }

    /**
     * @param space int  设置间隙纸的间隙距离,参数类型byte
     */
    private void setPrinterSpace(int space) {
        if (space < 0)
            space = 0;
        if (space > 255)
            space = 0xFF;
        try {
            PrinterHelper.setPrinterSpace(space);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置打印浓度，取值范围为0——16
     */
    private void setPrinterChroma(int chroma) {
        Log.e(TAG, "setPrinterChroma : " + chroma);
        // Clamps to 0..16 before sending: -3 sends 0, 20 sends 16. setPrintParams passes the
        // absolute stored density.
        if (chroma < 0)
            chroma = 0;
        try {
            PrinterHelper.setPrinterChroma(chroma > 16 ? 16 : chroma);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置打印标签类型
     *
     * @param n int
     */
    private void setPrinterPageType(int n) {

        // Values outside 0-4 are only logged; the value is still sent to the printer.
        if (n != 0 && n != 1 && n != 2 && n != 3 && n != 4) {
            Log.d(TAG, "纸张类型设置错误，n=0:连续纸  n=1:定位孔  n=2:间隙纸  n=3: 黑标纸  n=4：线缆标签");
        }

        Log.d(TAG, "setPrinterPageType : " + n);
        try {
            PrinterHelper.setPrinterPageType(n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标签参数
     *
     * @param width  int  标签纸的宽度
     * @param height int  标签纸的高度
     * @param gap    int  标签的间隙
     * @param offset int  标签开始之前的偏移量
     */
    private void setPrinterLabelParam(int width, int height, int gap, int offset) {
        // printImage passes the page size in tenths and the image height plus one as the gap
        // argument.
        try {
            PrinterHelper.setPrinterLabelParam(width, height, gap, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置渲染的次数，取值范围0——255
     *
     * @param n int
     */
    private void setPrinterPageRun(int n) {
        if (n < 0)
            n = 0;
        try {
            PrinterHelper.setPrinterPageRun(n > 255 ? 255 : n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一页打印结束
     */
    private void setPrinterPageRunNext() {
        try {
            PrinterHelper.setPrinterPageRunNext();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 标签传感器位置校准
     */
    private void setPrinterPageRunNextFix() {
        try {
            PrinterHelper.setPrinterPageRunNextFix();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取打印机状态
     */
    private int getPrinterStatus() {
        int response = -1;
        try {
            response = PrinterHelper.getRDPrinterStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 获取打印机型号
     */
    private String getPrinterModel() {

        String response = null;
        try {
            response = PrinterHelper.getRDPrinterModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * 拉伸图片
     *
     * @param bitmap
     * @param widthDesired
     * @param heightDesired
     * @return
     */
    public Bitmap scaleImage(TempletView templetView, Bitmap bitmap, int widthDesired, int heightDesired) {
        // Turns the page image grey, stretches it to the target pixel size, then redraws the
        // template's barcodes at that scale through drawOneCode. The input bitmap is recycled, and
        // null input gives null.
        if (bitmap == null) {
            return null;
        }
        Bitmap bMit = null;
        Bitmap bMap = PrinterHelper.convertGreyImg(bitmap);//灰度化
        bMap = Bitmap.createScaledBitmap(bMap, widthDesired, heightDesired, true);//拉伸
        float sx;
        float sy;
        // sx and sy map template frame units to target pixels; for quarter-turn directions the
        // frame height pairs with the target width. Example: target 384 wide, frame 192 wide,
        // direction 0 gives sx = 2.
        if(templetView.mTemplet.direction == 1 || templetView.mTemplet.direction == 3){
            sx = (float) widthDesired / (float)templetView.mFrameHeight;
            sy = (float) heightDesired / (float)templetView.mFrameWidth;
        }else {
            sx = (float) widthDesired / (float)templetView.mFrameWidth;
            sy = (float) heightDesired / (float)templetView.mFrameHeight;
        }
        bMit = drawOneCode(templetView, bMap, sx, sy);

        if (bitmap != null & !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bMit;
    }

    /**
     * Static; set from the template direction in setPrintParams, which runs only on the SDK path.
     * On the YP11 path it keeps the value from the last SDK page, 0 at first.
     */
    private static int pageRotation;//页面旋转的方向 

    /**
     * Draws every item of type 1 as a barcode onto the scaled page image. For directions 1-3 the
     * image is first turned back by the page angle so item coordinates fit, then turned forward
     * again after drawing.
     */
    private Bitmap drawOneCode(TempletView templetView, Bitmap bMap, float sx, float sy) {
        List<Item> itemLists = templetView.getItemList();
        if (itemLists != null && itemLists.size() > 0) {
            for (Item item : itemLists) {
                if(item.type == 1){

                    try {
                        if(templetView.mTemplet.direction == 1) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(-90, bMap.getWidth() / 2, bMap.getHeight() / 2);
                            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, false);

                        }else if(templetView.mTemplet.direction == 2) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(-180, bMap.getWidth() / 2, bMap.getHeight() / 2);
                            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, false);

                        }else if(templetView.mTemplet.direction == 3) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(-270, bMap.getWidth() / 2, bMap.getHeight() / 2);
                            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, false);
                        }

                        Canvas canvas = new Canvas(bMap);
                        Bitmap bitmap;
                        // An int codeType becomes a com.google.zxing format, then the matching
                        // com.google.zxing1 format; codeType 3 ends as CODE_128, and an unknown
                        // type ends as ITF.
                        bitmap = EncodingUtils.createBarcode(item.content,item,sx,sy, convertToCodeType(convertToBarcodeFormat(item.barcode.codeType)));
                        Matrix matrix = new Matrix();
                        matrix.setRotate(item.rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        // If rotating the barcode fails, it is drawn unrotated.
                        try {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        } catch (Exception e) {
                        }

                        // For other angles the rotated bitmap is centred on the item's box.
                        // Example: left 10, top 5, width 40, height 10, scale 2: the box spans x
                        // 20..100 and y 10..30, and the origin (50, -20) centres a 20 x 80 bitmap
                        // at (60, 20).
                        if(item.rotate == 0 || item.rotate == 180 || item.rotate == 360){
                            canvas.drawBitmap(bitmap, (int)(item.left * sx), (int)(item.top * sy), mFramePaint);
                        }else{
                            canvas.drawBitmap(bitmap, (int) (item.left * sx + (item.width * sx / 2)) - (item.height * sy / 2),
                                    (int) (item.top * sy + (item.height * sy / 2)) - (item.width * sx / 2), mFramePaint);
                        }

                        if(templetView.mTemplet.direction == 1) {
                            Matrix matrix2 = new Matrix();
                            matrix2.setRotate(90, bMap.getWidth() / 2, bMap.getHeight() / 2);
                            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix2, false);

                        }else  if(templetView.mTemplet.direction == 2) {
                            Matrix matrix2 = new Matrix();
                            matrix2.setRotate(180, bMap.getWidth() / 2, bMap.getHeight() / 2);
                            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix2, false);

                        }else  if(templetView.mTemplet.direction == 3) {
                            Matrix matrix2 = new Matrix();
                            matrix2.setRotate(270, bMap.getWidth() / 2, bMap.getHeight() / 2);
                            bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix2, false);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sends 1 when the item is quarter-turned relative to the page and 0
                    // otherwise: upright or 180-degree pages flag rotated items, 90 or 270-degree
                    // pages flag unrotated ones. Other pageRotation values send nothing.
                    switch (pageRotation){//页面旋转的方向 
                        case 0://缺省、向上       
                        case 2: //180         

                            if (item.rotate != 0 && item.rotate != 180 && item.rotate != 360) {
                                //竖版
                                try {
                                    PrinterHelper.setSetPrinterBarCodeRotation(1);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                //横版

                                try {
                                    PrinterHelper.setSetPrinterBarCodeRotation(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case 1:   //顺时针  90         
                        case 3:   //逆时针  270         
                            if (item.rotate == 0 || item.rotate == 180 || item.rotate == 360) {
                                //横版
                                try {
                                    PrinterHelper.setSetPrinterBarCodeRotation(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                //竖版

                                try {
                                    PrinterHelper.setSetPrinterBarCodeRotation(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }


                }

            }
        }
        return bMap;
    }

    /**
     * Maps a com.google.zxing format to the same-named com.google.zxing1 format; formats outside
     * the seven listed, and null, give CODE_128.
     */
    private static BarcodeFormat convertToCodeType(com.google.zxing.BarcodeFormat format) {

        if (com.google.zxing.BarcodeFormat.CODABAR == format) {
            return BarcodeFormat.CODABAR;
        } else if (com.google.zxing.BarcodeFormat.CODE_39 == format) {
            return BarcodeFormat.CODE_39;
        } else if (com.google.zxing.BarcodeFormat.CODE_93 == format) {
            return BarcodeFormat.CODE_93;
        } else if (com.google.zxing.BarcodeFormat.CODE_128 == format) {
            return BarcodeFormat.CODE_128;
        } else if (com.google.zxing.BarcodeFormat.EAN_8 == format) {
            return BarcodeFormat.EAN_8;
        } else if (com.google.zxing.BarcodeFormat.EAN_13 == format) {
            return BarcodeFormat.EAN_13;
        } else if (com.google.zxing.BarcodeFormat.ITF == format) {
            return BarcodeFormat.ITF;
        }
        return BarcodeFormat.CODE_128;
    }

    /**
     * codeType 0 to 6 follow the order listed; any other value gives ITF.
     */
    private com.google.zxing.BarcodeFormat convertToBarcodeFormat(int type) {
        switch (type) {
            case 0:
                return com.google.zxing.BarcodeFormat.CODABAR;
            case 1:
                return com.google.zxing.BarcodeFormat.CODE_39;
            case 2:
                return com.google.zxing.BarcodeFormat.CODE_93;
            case 3:
                return com.google.zxing.BarcodeFormat.CODE_128;
            case 4:
                return com.google.zxing.BarcodeFormat.EAN_8;
            case 5:
                return com.google.zxing.BarcodeFormat.EAN_13;
            case 6:
                return com.google.zxing.BarcodeFormat.ITF;
            default:
                return com.google.zxing.BarcodeFormat.ITF;
        }
    }

    private void drawOneBarcodeText(Canvas canvas, Item item, Paint paint, float bcTextHeight, float mItemWidth, float sx, float sy) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        Rect rect = null;
        float width = item.width;
        if (item.width < mItemWidth) {
            width = mItemWidth;
        }
        if (item.barcode.textLocation == 2) {
            rect = new Rect((int) (item.left * sx), (int) (((item.top + item.height)) * sy - bcTextHeight), (int) ((item.left + width)
                    * sx), (int) ((item.top + item.height) * sy));
        } else if (item.barcode.textLocation == 1) {
            rect = new Rect((int) (item.left * sx), (int) (item.top * sy), (int) ((item.left + width)
                    * sx), (int) ((item.top + bcTextHeight) * sy));
        } else {
            return;
        }
        float baseLineY = rect.centerY() - (fm.bottom - fm.top) / 2f - fm.top;
        float txtContentAdvance = paint.measureText(item.content);
        Rect rect1 = new Rect();
        paint.getTextBounds(item.content, 0, item.content.length(), rect1);
        float w = rect1.width() / item.content.length();
        int count = (int) (width / w);
        String content;
        if (item.content.length() <= count) {
            canvas.drawText(item.content, rect.left + ((width
                            * sx - txtContentAdvance) / 2f),
                    baseLineY, paint);
        } else {
            if (count > 3) {
                content = item.content.substring(0, count - 3) + "...";
            } else {
                content = "...";
            }
            canvas.drawText(content, rect.left, baseLineY, paint);
        }
    }

    /**
     * 返回条形码与二维码的文字，只在综合视图中使用
     *
     * @param item  条形码项
     * @param scale 画笔的放缩比率
     * @return Paint
     */
    private Paint barcodePaint(Item item, float scale) {
        Paint advPaint = new Paint();
        advPaint.setAntiAlias(true);
        advPaint.setTextSize(item.text.size);
        advPaint.setStyle(Paint.Style.FILL);
        advPaint.setTypeface(Typeface.DEFAULT);
        advPaint.setTextSize(item.text.size * scale);
        advPaint.setColor(item.text.color);
        return advPaint;
    }

    /**
     * Full line box of the paint's font at its current size, from the top metric to the bottom
     * metric.
     */
    public float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float bcTextHeight = fm.bottom - fm.top;
        return bcTextHeight;
    }

    /**
     * Scales with a matrix to the requested size, with filtering. Example: 200 x 100 to 400 x 50
     * uses factors 2 and 0.5.
     */
    public Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        // 获得图片的宽高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 计算缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        return newbm;
    }

    /**
     * Two lowercase hex digits per byte, each followed by a space, so {0x1B, 0x05} gives "1b 05 ";
     * null or empty input gives null.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sbString = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                if (s.length() < 2) {
                    sbString.append(0);
                }
                sbString.append(s + " ");
            }
            return sbString.toString().toLowerCase();
        } else {
            return null;
        }
    }


    /**
     * YP11打印
     * @param view
     * @param bitmapPath
     * @param pageWidth
     * @param pageHeight
     */
    private void printYP11Image(TempletView view, String bitmapPath,
                              float pageWidth, float pageHeight) {
        // Sends one YP11 page: the saved image is decoded, greyed and scaled, then passed to
        // PrintUtil with the label size from the last status, the stored offsets and density, and
        // this page's pause snapshot. Any exception stops the queue and posts PRINT_FAILED.
        Templet mTemplet = view.getTemplet();
        if (mTemplet == null) {
            return;
        }

        // Pixel width is capped at 72 x 8 = 576 and the height is pageHeight x 8 without a cap: an
        // 80 x 50 page gives 576 x 400.
        int size = (int) pageWidth;
        // 纵向
        if (size >= 72) {
            size = 72;
        }
        try {
            Bitmap bitmap = createBitmap(bitmapPath);
            Bitmap targetBitmap = scaleImage(view, bitmap, size * 8, (int) (pageHeight * 8));
            if (targetBitmap == null) {
                Log.d(TAG, "targetBitmap is null.");
                throw new IllegalStateException("targetBitmap is null.");
            } else {
                int horizontal_offset = PreferenceUtil.getPrinterParams(this, "horizontal_offset", 0);
                int vertical_offset = PreferenceUtil.getPrinterParams(this, "vertical_offset", 0);
                int printDensity = PreferenceUtil.getPrinterParams(this, "nongdu", 6);
                //状态
                boolean vp = false;
                // The pause flag is cleared on the first page, so a pause left from an earlier job
                // does not affect a new one.
                if(mCurrentIndex == 0){
                    pause = false;
                }
                vp = pause;//true失败 ， false成功
                this.state = vp;

                int width;
                int height;

                // Angle 1 or 3 in the last status swaps the label's width and height for
                // PrintUtil.
                if (mCurState.angle == 3||mCurState.angle == 1) {
                    //竖版
                    width = mCurState.height;
                    height = mCurState.width;
                }else{
                    width = mCurState.width;
                    height = mCurState.height;
                }
                // Page index and page count tell PrintUtil where this page sits in the job; the
                // vertical offset comes before the horizontal one in this call.
                PrintUtil.getInstance().print(targetBitmap, width, height , mCurrentIndex, templetViews.size(), vertical_offset, horizontal_offset, printDensity, vp, new TimeOutInterface() {
                    @Override
                    public void timeOut() {
                        // A timeout only posts PRINT_FAILED; isPause is left unchanged.
                        BTEvent event = new BTEvent();
                        event.state = BTEvent.PRINT_FAILED;
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void ok() {
                        // A paused page posts PRINT_FAILED and the job does not advance; otherwise
                        // the same next-page runnable as in printImage is posted.
                        if(state){
                            BTEvent event = new BTEvent();
                            event.state = BTEvent.PRINT_FAILED;
                            EventBus.getDefault().post(event);
                        }else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    if(templetViews != null && templetViews.size() > 0){
                                        if (mCurrentIndex < templetViews.size()) {
                                            mBTEvent = new BTEvent();
                                            mBTEvent.state = BTEvent.PRINT_START;
                                            mBTEvent.currenIndex = mCurrentIndex + 1;
                                            if (mCurrentTempletView != null) {
                                                mBTEvent.templet = mCurrentTempletView.getTemplet();
                                                mBTEvent.itemLists = mCurrentTempletView.getItemList();
                                            }
                                            EventBus.getDefault().post(mBTEvent);

                                        } else if (mCurrentIndex == templetViews.size()) {
                                            mBTEvent = new BTEvent();
                                            mBTEvent.state = BTEvent.PRINT_SUCCESS;
                                            mBTEvent.currenIndex = mCurrentIndex;
                                            if (mCurrentTempletView != null) {
                                                mBTEvent.templet = mCurrentTempletView.getTemplet();
                                                mBTEvent.itemLists = mCurrentTempletView.getItemList();
                                            }
                                            try {
                                                EventBus.getDefault().post(mBTEvent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                    startToPrint();
                                }
                            });
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "e.getMessage()" + e.getMessage());
            isPause = true;
            mBTEvent = new BTEvent();
            mBTEvent.state = BTEvent.PRINT_FAILED;
            EventBus.getDefault().post(mBTEvent);
        }
    }


    /**
     * Sends one page on the SDK path: density, offsets and paper type first, then the saved image
     * as printer data sized for the label, then the end-of-page commands. The page is ended and
     * the next-page runnable posted even when the image step fails.
     */
    private void printImage(TempletView view, String bitmapPath,
                            float pageWidth, float pageHeight) {
        Templet mTemplet = view.getTemplet();
        if (mTemplet == null) {
            return;
        }
        setPrintParams(mTemplet);
        try {
            // A null path throws here and, like a missing or undecodable image, still ends the page.
            File f = new File(bitmapPath);
            if (bitmapPath != null && f.exists()) {
                Bitmap bitmap = null;
                // Width is capped at 48 x 8 = 384 pixels and the height keeps the page's aspect
                // ratio: 60 x 40 gives size 48 and height (int)(48 x 40 / 60) x 8 = 32 x 8 = 256.
                int size = (int) pageWidth;
                // 纵向
                if (size >= 48) {
                    size = 48;
                }
                bitmap = createBitmap(bitmapPath);
                Bitmap targetBitmap = bitmap;
                targetBitmap = scaleImage(view, targetBitmap, size * 8,
                        (int) (size * pageHeight / pageWidth) * 8);
                if (targetBitmap == null) {
                    Log.d(TAG, "targetBitmap is null.");
                    throw new IllegalStateException("targetBitmap is null.");
                }

                // The scaled image becomes printer bitmap data through PrinterHelper, and
                // setPrinterForAndroid is sent between that conversion and the row packing below.
                byte[] bitmapdata2 = PrinterHelper.getBitmapData_Y(targetBitmap);
                byte[] bitmapdata = PrinterHelper.getByteArray(bitmapdata2);
                int width = targetBitmap.getWidth();
                int height = targetBitmap.getHeight();

                PrinterHelper.setPrinterForAndroid();
                // Bytes per row, rounded up: 384 pixels need 48 bytes, 385 need 49.
                int nTotalLen = width / 8;
                if (width % 8 != 0) { //不足一个字节的
                    nTotalLen++;
                }

                byte[] btTmpData = PrinterHelper.getTargetPrintData(bitmapdata, height, nTotalLen);

                // Label size is sent in tenths after the fraction is dropped, so a 60.7 x 40 page
                // becomes 600 x 400; the image height plus one is the gap argument.
                int printWidth = ((int) pageWidth * 10);
                int printHeight = (int) pageHeight * 10;
                setPrinterLabelParam(printWidth, printHeight, height + 1, 0);

                PrinterHelper.WriteData(btTmpData);

                if (bitmap != null & !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (targetBitmap != null & !targetBitmap.isRecycled()) {
                    targetBitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sensor calibration is sent before the end-of-page command, in that order, for every
        // page.
        setPrinterPageRunNextFix();
        setPrinterPageRunNext();


        //回调
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs after startToPrint has advanced mCurrentIndex. With 3 pages, after page 2
                // the index is 2, so PRINT_START 3 is posted; after page 3 it equals the size, so
                // PRINT_SUCCESS 3 is posted and startToPrint then ends the job.
                if (templetViews != null && templetViews.size() > 0) {
                    if (mCurrentIndex < templetViews.size()) {
                        mBTEvent = new BTEvent();
                        mBTEvent.state = BTEvent.PRINT_START;
                        mBTEvent.currenIndex = mCurrentIndex + 1;
                        if (mCurrentTempletView != null) {
                            mBTEvent.templet = mCurrentTempletView.getTemplet();
                            mBTEvent.itemLists = mCurrentTempletView.getItemList();
                        }
                        EventBus.getDefault().post(mBTEvent);
                    } else if (mCurrentIndex == templetViews.size()) {

                        mBTEvent = new BTEvent();
                        mBTEvent.state = BTEvent.PRINT_SUCCESS;
                        mBTEvent.currenIndex = mCurrentIndex;
                        if (mCurrentTempletView != null) {
                            mBTEvent.templet = mCurrentTempletView.getTemplet();
                            mBTEvent.itemLists = mCurrentTempletView.getItemList();
                        }


                        try {
                            EventBus.getDefault().post(mBTEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                startToPrint();
            }
        });


    }

    private float mmToPx(Context context, float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                v, context.getResources().getDisplayMetrics()));
    }

    private String path =  UIUtils.getContext().getFilesDir().getPath() + "/";

    private void test(Bitmap bitmap){
    }


    private void savepic(String fileName,Bitmap bm){
        try {
            File myCaptureFile = new File(path + fileName);
            if(myCaptureFile.exists()){
                myCaptureFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            bm.compress(Bitmap.CompressFormat.PNG,100,fos);
            fos.close();
        }catch(Exception e){
        }
    }

    private void savePrintData(String fileName,byte[] data){
        try {
            File myCaptureFile = new File(path + fileName);
            if(!myCaptureFile.exists()){
                myCaptureFile.mkdirs();
            }
            if(myCaptureFile.exists()){
                myCaptureFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            fos.write(data);
            fos.close();
        }catch(Exception e){
        }


    }


    /**
     * Sends density and offsets from preferences, then paper type, and records the direction in
     * pageRotation for drawOneCode, which runs later in the same printImage call. A negative
     * offset is sent as flag 1 with its magnitude: -3 becomes (1, 3), 5 becomes (0, 5).
     */
    private void setPrintParams(Templet mTemplet) {

        int printDensity = PreferenceUtil.getPrinterParams(this, "nongdu", 6);
        int vertical_offset = PreferenceUtil.getPrinterParams(this, "vertical_offset", 0);
        int horizontal_offset = PreferenceUtil.getPrinterParams(this, "horizontal_offset", 0);
        Log.d(TAG, "horizontal_offset:" + horizontal_offset + "  vertical_offset:" + vertical_offset
                + "  printDensity : " +printDensity);

        setPrinterChroma(Math.abs(printDensity));
        try {
            if (horizontal_offset < 0) {
                PrinterHelper.setSetPrinterOffsetH(1, Math.abs(horizontal_offset));
            } else {
                PrinterHelper.setSetPrinterOffsetH(0, horizontal_offset);
            }

            if (vertical_offset < 0) {
                PrinterHelper.setSetPrinterOffsetV(1, Math.abs(vertical_offset));
            } else {
                PrinterHelper.setSetPrinterOffsetV(0, vertical_offset);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        int paperType = mTemplet.paperType;
        if (paperType >= 0) {
            setPrinterPageType(paperType);
        }
        //条码打印时的旋转方向依据下面这个变量的值确定：
        int rotate = mTemplet.direction;
        {
            pageRotation = mTemplet.direction;//页面旋转的方向 
        }
    }


}
