/*
 * Runs print jobs and device queries through one shared instance built on BasePrinter. connect
 * sets the connection listener and the reply callback, then opens the connection. setPrintBitmap
 * stores the image that nextPrint later prints by name. print starts a job, and each PRINT_IMG
 * reply checked in printReadCall either queues the next page or ends the job.
 */
package com.torsatia;

import app.support.ByteArrays;

import android.graphics.Bitmap;
import android.util.Log;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.bean.ImgData;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.UpdateCallback;
import com.galnotra.printer.Command;
import com.galnotra.printer.PrintImgHelper;

public class ESCPrinter extends BasePrinter {
    private static ESCPrinter instance;
    PrintImgHelper helper;
    private boolean isGap;

    public ESCPrinter() {
        // Calls getPrinter, so the helper is bound to printer index 0 at construction.
        helper = getPrinter().getHelper();
    }

    public void setPrintBitmap(int threshold, Bitmap bitmap) {
        ImgData imgData = new ImgData("imgName", bitmap);
        // The image is stored under the name imgName, which nextPrint prints.
        helper.setImgData(threshold, imgData);
    }

    public void setPrintBitmap(Bitmap bitmap) {
        setPrintBitmap(128, bitmap);
    }

    public static ESCPrinter getInstance() {
        if (instance == null) {
            instance = new ESCPrinter();
        }
        return instance;
    }

    @Override
    public void clearPrintBuffer() {
        Log.e("test", "clearPrintBuffer 停止打印 count = " + count);
        // When disconnected, returns early, so count keeps its value.
        if (!isConnect()) return;
        helper.stopPrint();
        count = 0;
    }

    public void connect(String address) {
        if (ByteArrays.isBlank(address)) {
            connectListener.onConnetFailed("连接失败：传入的蓝牙MAC不能为空");
            return;
        }
        DeviceItem d = DeviceItem.build(address);

        if (d == null) {
            connectListener.onConnetFailed("连接失败：设备不兼容");
            return;
        }
        getPrinter().setListener(connectListener);
        getPrinter().setTaskCallback(taskCallback);
        d.twins = "Q1A_";
        getPrinter().connect(d);
    }

    public void disconnect() {
        getPrinter().disconnect();
    }

    public void firmwareOverTheAir(String fileName, byte[] bytes) {
        Command command = Command.update("UPDATE_OTA_YXWL_1_YC3121", bytes);
        // Progress values and -1 send statuses are wrapped as onProgress beans and passed to
        // call(), where they become onFirmwareUpgradeStatus events.
        getPrinter().addTask(command, "", false, new UpdateCallback() {
            @Override
            public void onProgress(int progress) {
                TaskCallBean data = new TaskCallBean();
                data.status = progress;
                data.type = "onProgress";
                ESCPrinter.this.call(data);
            }

            @Override
            public void sendStatus(TaskCallBean bean) {
                if (bean.status == -1) {
                    bean.type = "onProgress";
                    ESCPrinter.this.call(bean);
                }
            }
        });
    }

    public void nextPrint(boolean isInReadCall) {
        Log.e("test", "nextPrint count = " + count);
        // count is decremented first. For print(3) it reads 2, then 1, then 0 on the last page,
        // and 0 selects the end-of-job feed.
        count--;
        // Gap mode is recomputed from paperType on every page, replacing the value passed to
        // print.
        isGap = paperType != 1;
        PrintImgHelper.PrintBuild build = helper.build(printCall);
        build.enable();
        if (isGap && isInReadCall) build.backoffPaper();
        if (isGap) build.printLinedots(8);
        build.printImg("imgName");
        // Gap paper aligns to a fixed point after each label and feeds forward after the last one.
        // Other paper feeds 40 dot lines between copies and 80 after the last.
        if (isGap) {
            build.fixedPoint();
            if (count == 0) build.forwardPaper();
        } else build.printLinedots(count == 0 ? 80 : 40);
        build.disenable();
        helper.run(build);
    }

    public void performPrinterCalibration() {
        getPrinter().addTask(Command.calibration(), null, false, taskCallback);
    }

    public void print(int count, boolean isGap) {
        if (!isConnect()) return;
        this.count = count;
        this.isGap = isGap;
        nextPrint(true);
    }

    @Override
    public void printReadCall(TaskCallBean data) {
        if (data.data == null) return;
        if (!data.type.equals("PRINT_IMG")) return;
        // A status of -2 or an unexpected reply fails the job. Paper type 1 expects a first byte
        // of -86; other types expect bytes 79 and 75.
        if (data.status == -2) {
            clearPrintBuffer();
            onPrintStatus(1);
            return;
        } else if (paperType == 1) {
            if (data.data[0] != -86) {
                clearPrintBuffer();
                onPrintStatus(1);
                return;
            }
        } else if (data.data[0] != 79 || data.data[1] != 75) {
            clearPrintBuffer();
            onPrintStatus(1);
            return;
        }
        onPrintStatus(0);
        if (count > 0) nextPrint(false);
        else clearPrintBuffer();
    }

    /**
     * Each query or setting queues a command with taskCallback, so its reply comes back through
     * call().
     */
    public void queryDeviceInfo() {
        getPrinter().addTask(Command.get_DeviceInfo(), null, false, taskCallback);
    }

    public void queryDeviceMileage() {
        getPrinter().addTask(Command.get_mileage(), null, false, taskCallback);
    }

    public void queryDeviceStatus() {
        getPrinter().addTask(Command.get_status(), null, false, taskCallback);
    }

    public void queryFirmwareVersion() {
        getPrinter().addTask(Command.get_version(), null, false, taskCallback);
    }

    public void queryPaperType() {
        getPrinter().addTask(Command.get_paperType(), null, false, taskCallback);
    }

    public void queryPrintDensity() {
        getPrinter().addTask(Command.get_DENSITY(), null, false, taskCallback);
    }

    public void queryRFIDInfo() {
        getPrinter().addTask(Command.get_RFID(), null, false, taskCallback);
    }

    public void queryStandbyTime() {
        getPrinter().addTask(Command.get_shutTime(), null, false, taskCallback);
    }

    public void setPrintDensity(int density) {
        getPrinter().addTask(Command.set_Density(density), null, false, taskCallback);
    }

    public void setStandbyTime(int standbyTime) {
        getPrinter().addTask(Command.set_ShutTime(standbyTime), null, false, taskCallback);
    }



}
