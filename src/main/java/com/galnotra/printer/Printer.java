/*
 * Abstract printer that adapts Command objects to the parent's byte-level task queue. The addTask
 * overloads turn a Command into bytes with getData and queue them under the command's type. Most
 * other members delegate to AbstractPrinter. getHelper lazily creates a PrintImgHelper bound to
 * this printer.
 */
package com.galnotra.printer;

import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.ConnectListener;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.myprinter.AbstractPrinter;

public abstract class Printer extends AbstractPrinter {

    /**
     * The tag and callback pass through unchanged, and command.type becomes the task's type label.
     */
    public void addTask(Command command, String tag, boolean hasCall, TaskCallback callback) {
        byte data[] = getData(command);
        addTask(data, command.type, tag, hasCall, callback);
    }

    /**
     * Returns null for a null bean; otherwise decodes the bean's data using its own type.
     */
    public String data2Str(TaskCallBean bean) {
        if (bean == null) {
            return null;
        } else {
            return super.data2Str(bean.type, bean.data);
        }
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    /**
     * Queues the command with a null tag and a null callback.
     */
    public void addTask(Command command, boolean hasCall) {
        byte data[] = getData(command);
        addTask(data, command.type, null, hasCall, null);
    }

    @Override
    public String data2Str(String dataType, byte data[]) {
        return super.data2Str(dataType, data);
    }

    @Override
    public void addTask(byte commandBytes[], String type, String tag, boolean hasCall, TaskCallback callback) {
        super.addTask(commandBytes, type, tag, hasCall, callback);
    }

    @Override
    public void clearTask() {
        super.clearTask();
    }

    @Override
    public void connect(DeviceItem deviceItem) {
        super.connect(deviceItem);
    }

    /**
     * Passes a fixed reason string to the parent's disconnect_SDK.
     */
    public void disconnect() {
        disconnect_SDK("\u5916\u90E8\u89E6\u53D1\u516C\u5171\u65AD\u5F00\u63A5\u53E3");
    }

    @Override
    public DeviceItem getDeviceItem() {
        return super.getDeviceItem();
    }

    /**
     * Creates the helper on first use, so the field is set before the parent's getHelper returns
     * it.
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
    public void setListener(ConnectListener listener) {
        super.setListener(listener);
    }
}
