/*
 * Handles the reply to a device-name check during connection. A read with status 1 decodes the
 * reply bytes as GB2312, falls back to an empty name, and marks the printer connected when
 * NativeUtil.test3 accepts the name. A failed send reports the connect failure and disconnects.
 */
package com.galnotra.myprinter;

import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.base.utils.NativeUtil;

import java.io.UnsupportedEncodingException;

public final class NameCheckCallback extends TaskCallback {
    public final byte[] bytes;
    public final ConnectStep callback;
    public final PrinterTask printer;
    public NameCheckCallback(PrinterTask printerTask, byte[] bytes, ConnectStep connectStep) {
        this.printer = printerTask;
        this.callback = connectStep;
        this.bytes = bytes;
    }

    @Override
    public final int timeOut() {
        // Reports 500 as this check's timeout to the TaskCallback base.
        return 500;
    }

    @Override
    public final void readCall(TaskCallBean callBean) {
        if (callBean.status == 1) {
            try {
                String name;
                if (callBean.data != null) {
                    try {
                        // If the charset is unavailable, the name falls back to empty.
                        name = new String(callBean.data, "gb2312");
                    } catch (UnsupportedEncodingException e) {
                        name = "";
                    }
                } else {
                    name = "";
                }
                UsbPrinterHelper.getInstance();
                // When test3 rejects the name nothing happens, neither connect nor retry. The cast
                // expects a ConnectDelegate; a ClassCastException is caught below and leads to a
                // retry.
                if (NativeUtil.test3(1, name)) {
                    ((ConnectDelegate) callback).printer.onConnected();
                }
            } catch (Exception e) {
                // An exception, or a non-success status below, hands the same bytes and step back
                // to retryCheckDevName.
                PrinterTask.retryCheckDevName(printer, bytes, callback);
            }
        } else {
            PrinterTask.retryCheckDevName(printer, bytes, callback);
        }
    }

    @Override
    public final void sendStatus(TaskCallBean statusBean) {
        // A send with status 1 does nothing here. On failure the error is reported first, then
        // disconnect_SDK runs with the same message.
        if (statusBean.status != 1) {
            ConnectDelegate delegate = (ConnectDelegate) callback;
            String msg = "connect failed! Unable to interact with the printer.";
            delegate.printer.onConnectFailed(msg);
            delegate.printer.disconnect_SDK("校验设备名称失败，SDK主动断开连接. msg :" + msg);
        }
    }
}
