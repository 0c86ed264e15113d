/*
 * Turns printer replies and connection events into PrinterCallBack events. Replies sent through
 * taskCallback reach call(), which switches on the reply's type string and decodes either the raw
 * bytes or the text from printer.data2Str. Replies sent through printCall go to printReadCall
 * instead, a hook that subclasses override to run a print job. Each forwarding path first checks
 * that a callback is set.
 */
package com.torsatia;

import android.app.Application;

import com.galnotra.base.bean.TaskCallBean;
import com.galnotra.base.listen.ConnectListener;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.base.utils.SDKUtils;
import com.galnotra.printer.Printer;
import com.galnotra.printer.PrinterManage;

public class BasePrinter {
    private Printer printer;
    PrinterCallBack callBack;

    // Scans the first bytes of the response for an RFID frame (0xFA marker).
    private boolean RFID(TaskCallBean data) {
        // Looks in positions 0 to 9 for 0xFA followed by a flag byte. Flag 0x01 means a tag string
        // follows, and its length is the next byte minus 3: for FA 01 08 at index 0, the five
        // bytes from index 3 become the string. Flag 0x00 reports no tag. Any exception, such as
        // reading past the array, ends the scan and returns false.
        try {
            for (int i = 0; i < 10; i++) {
                if (data.data[i] == (byte) 0xFA) {
                    if (data.data[i + 1] == 0x01) {
                        int len = data.data[i + 2] - 3;
                        byte[] temp = new byte[len];
                        System.arraycopy(data.data, i + 3, temp, 0, len);
                        callBack.onRFIDInfoReceived(new String(temp));
                        return true;
                    } else if (data.data[i + 1] == 0x00) {
                        callBack.onRFIDInfoReceived(null);
                        return true;
                    }
                }
            }
        }catch (Exception e){
        }

        return false;
    }

    /**
     * Callback for print-image tasks. Any send status other than 1 reports print status 1, and
     * replies go to printReadCall, not call().
     */
    TaskCallback printCall = new TaskCallback() {
        @Override
        public int timeOut() {
            return 10 * 1000;
        }

        @Override
        public void sendStatus(TaskCallBean bean) {
            if (bean.status != 1)
                onPrintStatus(1);
        }

        @Override
        public void readCall(TaskCallBean data) {
            printReadCall(data);
        }
    };

    /**
     * Empty hook. ESCPrinter overrides it to check each printed page and queue the next one.
     */
    public void printReadCall(TaskCallBean data) {

    }

    /**
     * Does nothing unless a callback is set and data is non-null. Any exception thrown while
     * decoding is caught and printed, and the callback then gets no event; a non-numeric DENSITY
     * reply is one such case.
     */
    public void call(TaskCallBean data) {
        if (callBack != null && data != null) {
            String response = printer.data2Str(data);

            try {
                // Setting commands succeed only when the text reply equals ok, ignoring case; a
                // null reply counts as failure.
                boolean isOk = response != null && response.equalsIgnoreCase("ok");
                byte[] dataTmp = data.data;
                switch (data.type) {
                    case "INFO":
                        callBack.onDeviceInfoReceived(response);
                        break;
                    case "STATUS":
                        // Only one- or two-byte payloads are decoded; any other length reports a
                        // fixed all-normal status string.
                        if (dataTmp == null || dataTmp.length == 0 || dataTmp.length > 2)
                            callBack.onDeviceStatusReceived("有纸;常温;常压;合盖;");
                        else {
                            String result = "";
                            // Bits of the first byte are 0x04 for no paper, 0x10 for high
                            // temperature and 0x08 for low pressure. For 0x14 the result is
                            // 无纸;高温;常压;.
                            if ((dataTmp[0] & 0x04) == 0x04) {
                                result += "无纸;";
                            } else {
                                result += "有纸;";
                            }

                            if ((dataTmp[0] & 0x10) == 0x10) {
                                result += "高温;";
                            } else {
                                result += "常温;";
                            }

                            if ((dataTmp[0] & 0x08) == 0x08) {
                                result += "低压;";
                            } else {
                                result += "常压;";
                            }
                            callBack.onDeviceStatusReceived(result);
                        }
                        break;
                    case "DENSITY":
                        callBack.onPrintDensityReceived(Integer.parseInt(response));
                        break;
                    case "SET_DENSITY":
                        callBack.onPrintDensitySetResult(isOk);
                        break;
                    case "VERSION":
                        callBack.onFirmwareVersionReceived(response);
                        break;
                    case "PAPER_TYPE":
                        // Maps device codes to paper types: 0x10 to 1, 0x20 to 0 and 0x30 to 2.
                        // Any other code produces no event.
                        switch (dataTmp[0]) {
                            case 0x10:
                                callBack.onPaperTypeReceived(1);
                                break;
                            case 0x20:
                                callBack.onPaperTypeReceived(0);
                                break;
                            case 0x30:
                                callBack.onPaperTypeReceived(2);
                                break;
                        }
                        break;
                    case "CALIBRATION":
                        callBack.onPrinterCalibrationResult(isOk);
                        break;
                    case "MILEAGE":
                        // Accepts only a six-byte frame starting FB 01. Bytes 4 and 5 form a
                        // big-endian value, so 01 2C gives 300. Any other frame reports 0.
                        if (dataTmp.length == 6 && dataTmp[0] == (byte) 0xFB
                                && dataTmp[1] == 0x01) {
                            int length = (dataTmp[4] & 0xFF) * 256
                                    + (dataTmp[5] & 0xFF);
                            callBack.onDeviceMileageReceived(length);
                        } else {
                            callBack.onDeviceMileageReceived(0);
                        }
                        break;
                    case "SHUT_TIME":
                        // The byte is sign-extended, so values above 127 arrive as negative
                        // numbers.
                        callBack.onStandbyTimeReceived(dataTmp[0]);
                        break;
                    case "SET_SHUT_TIME":
                        callBack.onStandbyTimeSetResult(isOk);
                        break;
                    case "RFID":
                        if (RFID(data)) break;
                        callBack.onRFIDInfoReceived(null);
                        break;
                    case "onProgress": {
                        int status = data.status;
                        // Status below 0 means failed, 1 means started, 100 means done, and any
                        // other value means in progress. The raw status is also passed as the
                        // progress.
                        int value = Upgrading;
                        if (status < 0) {
                            value = Upgrade_failed;
                        } else if (status == 1) {
                            value = Upgrade_start;
                        } else if (status == 100) {
                            value = Upgrade_successful;
                        }
                        callBack.onFirmwareUpgradeStatus(value, status);
                    }
                    break;
                    default:
                        // Two-byte frames starting 0xFF carry status in their second byte, with a
                        // different bit layout: 0x01 no paper, 0x02 high temperature, 0x04 low
                        // pressure.
                        if (dataTmp.length == 2 && dataTmp[0] == (byte) 0xFF) {
                            String result = "";
                            if ((dataTmp[1] & 0x01) == 0x01) {
                                // Running out of paper while copies remain fails the job and stops
                                // printing.
                                if (count > 0) {
                                    onPrintStatus(1);
                                    clearPrintBuffer();
                                }
                                result += "无纸;";
                            } else {
                                result += "有纸;";
                            }
                            if ((dataTmp[1] & 0x02) == 0x02) result += "高温;";
                            else result += "常温;";
                            if ((dataTmp[1] & 0x04) == 0x04) result += "低压;";
                            else result += "常压;";

                            callBack.onDeviceStatusReceived(result);
                        } else {
                            // Payloads longer than 50 bytes are first tried as RFID frames.
                            // Anything not consumed that way goes to onDefaultResult as raw bytes.
                            if (!(dataTmp.length > 50 && RFID(data)))
                                callBack.onDefaultResult(dataTmp);
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPrintStatus(int status) {
        if (callBack != null) callBack.onPrintStatus(status);
    }

    protected TaskCallback taskCallback = new TaskCallback() {
        @Override
        public void sendStatus(TaskCallBean bean) {
            super.sendStatus(bean);
        }

        @Override
        public void readCall(TaskCallBean data) {
            call(data);
        }
    };

    /**
     * Connect reports status 0 and a failed connect reports 1.
     */
    protected ConnectListener connectListener = new ConnectListener() {
        @Override
        public void onConneted() {
            if (callBack != null) callBack.onConnectStatus(0);
        }

        @Override
        public void closed() {
            if (callBack != null) callBack.onDisconnectStatus();
        }

        @Override
        public void onConnetFailed(String msg) {
            if (callBack != null) callBack.onConnectStatus(1);

        }
    };

    public static void initSDK(Application application, String appKey) {
        SDKUtils.init(application, appKey);
    }

    public void clearPrintBuffer() {

    }

    /**
     * Fetched lazily from the PrinterManage singleton at index 0 and cached for later calls.
     */
    public Printer getPrinter() {
        if (printer == null)
            printer = PrinterManage.getInstance().getPrinter(0);
        return printer;
    }

    public boolean isConnect() {
        return getPrinter().isConnect();
    }

    public void setCallBack(PrinterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Copies left in the current print job. A positive value here makes a paper-out frame stop the
     * job.
     */
    protected int count;
    protected int paperType;
    /**
     * Codes given to onFirmwareUpgradeStatus by the onProgress case in call().
     */
    public static final int Upgrade_successful = 0;
    public static final int Upgrade_start = 1;
    public static final int Upgrading = 2;
    public static final int Upgrade_failed = -1;
}
