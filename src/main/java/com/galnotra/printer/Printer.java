package com.galnotra.printer;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.ConnectListener;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.myprinter.AbstractPrinter;

public abstract class Printer extends AbstractPrinter {

    /**
     * Encodes the command with getData and queues it under command.type, so the task type always
     * matches the command.
     */
    public void addTask(Command command, String tag, boolean flag, TaskCallback taskcallback) {
        byte data[] = getData(command);
        addTask(data, command.type, tag, flag, taskcallback);
    }

    /**
     * A null bean gives null instead of throwing.
     */
    public String data2Str(TaskCallBean taskcallbean) {
        if (taskcallbean == null) {
            return null;
        } else {
            return super.data2Str(taskcallbean.type, taskcallbean.data);
        }
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    /**
     * Queues the command with no tag and no callback, so the caller gets no result.
     */
    public void addTask(Command command, boolean flag) {
        byte data[] = getData(command);
        addTask(data, command.type, null, flag, null);
    }

    @Override
    public String data2Str(String type, byte data[]) {
        return super.data2Str(type, data);
    }

    @Override
    public void addTask(byte data[], String type, String tag, boolean flag, TaskCallback taskcallback) {
        super.addTask(data, type, tag, flag, taskcallback);
    }

    @Override
    public void clearTask() {
        super.clearTask();
    }

    @Override
    public void connect(DeviceItem deviceitem) {
        super.connect(deviceitem);
    }

    /**
     * Always passes the same fixed message to disconnect_SDK.
     */
    public void disconnect() {
        disconnect_SDK("\u5916\u90E8\u89E6\u53D1\u516C\u5171\u65AD\u5F00\u63A5\u53E3");
    }

    @Override
    public DeviceItem getDeviceItem() {
        return super.getDeviceItem();
    }

    /**
     * Creates the helper on first use, so super.getHelper() has one to return; later calls reuse
     * that instance.
     */
    @Override
    public PrintImgHelper getHelper() {
        if (helper == null) {
            helper = new PrintImgHelper(this);
        }
        return super.getHelper();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void setListener(ConnectListener connectlistener) {
        super.setListener(connectlistener);
    }
}
