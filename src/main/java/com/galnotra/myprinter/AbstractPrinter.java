/*
 * Runs a printer session on a background HandlerThread, with the device's name prefix choosing
 * which command set builds the bytes. addTask queues CommandInfo entries. sendTask writes the head
 * of that queue through the subclass's write and then either polls for a reply through requery or
 * posts a What_READ code. read takes the pending list from the message and settles its head
 * through readOK, readError or readTimeOut, passing unsolicited bytes to systemData. sendTask and
 * read each end by posting the next message code with sendWhat or requery, so only one step is
 * queued at a time. getData turns operation names into command bytes and data2Str turns replies
 * into text.
 */
package com.galnotra.myprinter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import print.tspl.TsplLabelCommand;
import print.tspl.TsplModeCommand;
import print.tspl.TsplCommand;
import com.galnotra.base.bean.CommandInfo;
import com.galnotra.base.bean.DeviceItem;
import com.galnotra.base.bean.PrinterConstantPool;
import com.galnotra.base.listen.OnCallback;
import com.galnotra.base.listen.TaskCallback;
import com.galnotra.base.utils.NativeUtil;
import com.galnotra.libnative.NativeManage;
import com.galnotra.printer.Command;
import com.galnotra.printer.PrintImgHelper;
import print.base.BasePrintCommand;
import print.cpcl.CpclSenseCommand;
import print.cpcl.CpclCommand;
import printer.protocol.LineCommand;
import printer.protocol.PrintCommand;
import printer.protocol.ModeCommand;
import printer.protocol.PageCommand;
import printer.label.GapCommand;
import printer.protocol.LabelCommand;
import printer.protocol.FontCommand;
import app.driver.ProtocolAdapterB;
import app.driver.ProtocolAdapterC;
import app.driver.ProtocolV2Adapter;
import app.support.ByteArrays;
import app.support.MainHandler;
import app.support.DesCipher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPrinter extends PrinterTask {
    /**
     * Message codes posted to mHandler; each step of the write/read loop posts the next one.
     */
    protected static final int What_CONNECT = 100;
    protected static final int What_WRITE = 101;
    protected static final int What_READ = 102;
    protected static final int What_RECONNECT = 103;
    protected static final int What_SPP_REGISTER = 104;

    /**
     * Created lazily by initHandler on the looper of thread, and set back to null by release.
     */
    protected Handler mHandler = null;

    /**
     * FIFO queue of commands waiting to be written; sendTask always takes index 0.
     */
    protected List<CommandInfo> commandInfos = new ArrayList<>();
    private HandlerThread thread;
    /**
     * Name given to the handler thread; it is filled once from a fixed encrypted constant the
     * first time initHandler runs.
     */
    public String SOCKET;
    /**
     * Delay in milliseconds before connectBefore retries a connection that replaced an open one.
     */
    protected int time = 1000;
    /**
     * Command set chosen in connect(DeviceItem); getData, data2Str, encryCompress and bmp2Gray all
     * depend on it.
     */
    protected BasePrintCommand commandApi;
    protected DeviceItem deviceItem;// 当前使用设备
    protected PrintTaskManager helper;
    /**
     * Delay in milliseconds between reply polls, and before any posted code other than What_WRITE.
     */
    int speed = 20; // 查询间隔时间

    @Override
    public void addTask(byte[] commandBytes, String type, String tag, boolean hasCall, TaskCallback callback) {
        // The info is built before the empty check so the caller's callback can still get the -1
        // "data == null" result.
        CommandInfo info = new CommandInfo(type, tag, hasCall, commandBytes, callback);
        if (commandBytes == null || commandBytes.length == 0) {
            sendCall(info, -1, "data == null");
            return;
        }
        commandInfos.add(info);
    }

    public void clearTask() {
        commandInfos.clear();
    }

    public void connect(boolean reconnect) {
    }

    public void connect(DeviceItem deviceItem) {
        // connectBefore returns true when it has rejected the device or scheduled a later
        // reconnect, so nothing below runs in those cases.
        if (connectBefore(deviceItem)) {
            return;
        }
        getHelper().initHandler();
        this.deviceItem = deviceItem;
        // When twins is blank it falls back to the device name, and prefix matching below uses
        // that value.
        if (ByteArrays.isBlank(deviceItem.twins)) {
            this.deviceItem.twins = this.deviceItem.name;
        }
        String twins = this.deviceItem.twins;
        // 按设备名前缀选择指令集
        if (twins == null) {
            commandApi = new PrintCommand(2, 11);
        } else if (twins.startsWith("RW401AP") || twins.startsWith("ITPP941AP") || twins.startsWith("Y486AP")) {
            commandApi = new TsplModeCommand();
        } else if (twins.startsWith("P44S")) {
            commandApi = new ProtocolAdapterC();
        } else if (twins.startsWith("L12_") || twins.startsWith("IJOY PRINTER")) {
            commandApi = new ModeCommand();
        } else if (twins.startsWith("F2_Pro_") || twins.startsWith("iShip") || twins.startsWith("FlashToy")
                || twins.startsWith("mysave")) {
            commandApi = new ModeCommand(1, 41);
        } else if (twins.startsWith("F2_")) {
            commandApi = new LineCommand();
        } else if (twins.startsWith("Q1A_")) {
            commandApi = new PrintCommand("129ef4cc2cda1c46", -1);
        } else if (twins.startsWith("Y2C_")) {
            commandApi = new PrintCommand("6fc9ebf1e4c2747a", -1);
        } else if (twins.startsWith("Y12")) {
            commandApi = new PrintCommand("129ef4cc2cda1c46", 41);
        } else if (twins.startsWith("P80")) {
            commandApi = new CpclCommand();
        } else if (twins.startsWith("LTK-380")) {
            commandApi = new CpclSenseCommand();
        } else if (twins.startsWith("YP11")) {
            commandApi = new LabelCommand();
        } else if (twins.startsWith("PM260")) {
            commandApi = new PageCommand();
        } else if (twins.startsWith("ZP201") || twins.startsWith("PPL3H") || twins.startsWith("Y2_")
                || twins.startsWith("ZP202_")) {
            commandApi = new PrintCommand(2, 12);
        } else if (twins.startsWith("Y3_") || twins.startsWith("ZP301_")) {
            commandApi = new GapCommand();
        } else if (twins.startsWith("A80") || twins.startsWith("Fichero") || twins.startsWith("C80")
                || twins.startsWith("T80") || twins.startsWith("D810_") || twins.startsWith("ITP04")
                || twins.startsWith("PPG_P91") || twins.startsWith("Y8Pro")) {
            commandApi = new ProtocolAdapterB();
        } else if (twins.startsWith("P11_")) {
            commandApi = new FontCommand();
        } else if (twins.startsWith("A50_")) {
            commandApi = new PrintCommand(2, 12);
        } else if (twins.startsWith("L50_") || twins.startsWith("D2_")) {
            commandApi = new PrintCommand(2, 11);
        } else if (twins.startsWith("Kodak Label_") || twins.startsWith("D1_") || twins.startsWith("Y50")
                || twins.startsWith("L13")) {
            commandApi = new PrintCommand();
        } else if (twins.startsWith("ITPP130B") || twins.startsWith("Label Printer") || twins.startsWith("Y468")
                || twins.startsWith("Y428BT") || twins.startsWith("RH-40BT") || twins.startsWith("Y810BT")
                || twins.startsWith("Y811BT") || twins.startsWith("Y812BT") || twins.startsWith("Y813BT")
                || twins.startsWith("PR40") || twins.startsWith("A318BT") || twins.startsWith("Y318BT")
                || twins.startsWith("Q318ABT") || twins.startsWith("QR380A") || twins.startsWith("QR-380A")
                || twins.startsWith("QR-386A") || twins.startsWith("Y528BT")) {
            commandApi = new ProtocolV2Adapter();
        } else if (twins.startsWith("YP30")) {
            commandApi = new TsplCommand();
        } else if (twins.startsWith("Y486BT")) {
            commandApi = new TsplLabelCommand();
        } else {
            // Any name matching no prefix gets the same PrintCommand(2, 11) as the null case.
            commandApi = new PrintCommand(2, 11);
        }
        // init starts or reuses the handler thread and posts What_CONNECT, so commandApi must be
        // chosen before this call.
        init();
    }

    public void init() {
        initHandler(What_CONNECT);
    }

    /**
     * Creates the thread and handler only once, then clears any pending messages so that `what` is
     * the only code queued.
     */
    public void initHandler(final int what) {
        if (mHandler == null) {
            if (SOCKET == null) {
                SOCKET = DesCipher.decryptDes("9a4e22316fae6ebb");
            }
            if (thread == null) {
                thread = new HandlerThread(SOCKET);
                thread.start();
            }
            mHandler = new PrintHandler(this, thread.getLooper());
        }
        // Removing every pending message stops an older poll or write from running alongside the
        // new step.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(what);
    }

    /**
     * 关闭连接
     *
     * @param message
     */
    @Override
    public void disconnect_SDK(String message) {
        // isConnect is cleared before onClosed, so repeat calls fire onClosed only once per
        // connection.
        if (isConnect) {
            isConnect = false;
            onClosed();
        }
        clearTask();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (helper != null) {
            helper.release();
        }
    }

    /**
     * 连接前检测
     *
     * @param d 打印机设备
     * @return if判断结果
     */
    public boolean connectBefore(DeviceItem d) {
        // An open connection is torn down first, and a new connect for d is posted to the main
        // handler after `time` ms (1000 by default).
        if (isConnect) {
            disconnect_SDK("connectBefore 正在创建新的链接，SDK主动调用disconnect_SDK()");
            MainHandler.getInstance().handler.postDelayed(new ConnectRunnable(this, d), time);
            return true;
        }
        if (d == null) {
            onConnectFailed("device null");
            return true;
        }
        if (ByteArrays.isBlank(d.name)) {
            onConnectFailed("device name error!");
            return true;
        }
        UsbPrinterHelper.getInstance();
        // The device name must pass the native check, or the connection is rejected before any
        // transport checks.
        if (!NativeUtil.test3(0, d.name)) {
            onConnectFailed("checkBTName failed! The SDK does not support this device!");
            return true;
        }
        // A Bluetooth device also needs a non-blank address; without a Bluetooth device, a USB
        // device is required instead.
        if (d.blueDevice != null) {
            if (ByteArrays.isBlank(d.address)) {
                onConnectFailed("device info error!");
                return true;
            }
        } else if (d.usbDevice == null) {
            onConnectFailed("device null!");
            return true;
        }
        return false;
    }

    public byte[] nativeb(String requestCode, byte[] bytes) {
        // Any request code containing "PRINT_IMG" passes its bytes through unchanged; other data
        // goes through NativeManage.transformBytesB.
        if (!requestCode.contains("PRINT_IMG") && bytes != null) return NativeManage.transformBytesB(bytes);
        // Null bytes also end up here and are returned as null.
        return bytes;
    }

    public void encryCompress(String requestCode, int dx, byte[] data, int w, int h, OnCallback onCallback) {
        // Without a command set the callback gets null data at once; otherwise compression and
        // sending are left to commandApi.sendImage.
        if (commandApi == null) {
            onCallback.onCallback(requestCode, dx, null);
        } else {
            commandApi.sendImage(requestCode, dx, data, w, h, onCallback);
        }
    }


    /**
     * Handles one poll: it reads whatever the transport has and matches it against the pending
     * list carried in message.obj.
     */
    public void read(Message message) {
        if (!isConnect()) {
            disconnect_SDK("read() SDK查询连接状态异常， 主动调用disconnect_SDK()");
            return;
        }
        byte[] bytes = read();
        Object requestCode = message.obj;
        // A null obj means no command is waiting for a reply, so any bytes are treated as
        // unsolicited and writing resumes.
        if (requestCode == null) {
            if (bytes != null && bytes.length > 0) systemData(bytes);
            sendWhat(What_WRITE);
            return;
        }
        List<CommandInfo> list = (List<CommandInfo>) requestCode;
        String status;
        if (bytes == null || bytes.length == 0) {
            // No reply yet, so polling goes on. The start time is rebuilt from arg1 and arg2 so
            // that the timeout counts from the first send and not from this poll.
            requery(list, message.arg1 * 10000L + message.arg2);
        } else {

            status = commandApi == null ? "OTHER" : BasePrintCommand.parseStatus(bytes);
            // SYSTEM replies are unsolicited: the pending list is kept, but its timeout restarts
            // from now.
            if (status.equals("SYSTEM")) {
                systemData(bytes);
                requery(list, System.currentTimeMillis());
                return;
            }
            // 1：打印图片尚未收到完成应答，继续等待
            int chaoshi = 0;
            // An image print counts as done when it gets 1 or 3 bytes starting with 0xAA, 3 bytes
            // ending with 0xAA, 2 bytes starting with 0xFE, or any other reply with 0x4F 0x4B next
            // to each other. An ERROR status skips this check and settles the command at once.
            if (list.get(0).type.equals("PRINT_IMG") && !status.equals("ERROR")) {
                if (bytes.length == 1 || bytes.length == 3) {
                    if (bytes[0] == (byte) 0xAA) {
                        chaoshi = 0;
                    } else if (bytes.length == 3 && bytes[2] == (byte) 0xAA) {
                        chaoshi = 0;
                    } else {
                        chaoshi = 1;
                    }
                } else if (bytes.length == 2 && bytes[0] == (byte) 0xfe) {
                    chaoshi = 0;
                } else {
                    chaoshi = 1;
                    for (int i = 0; i < bytes.length - 1; i++) {
                        if (bytes[i] == 0x4f && bytes[i + 1] == 0x4b) {
                            chaoshi = 0;
                            break;
                        }
                    }
                }
            }

            // An image reply that is not a completion is passed to systemData, and polling keeps
            // the original start time.
            if (chaoshi == 1) {
                systemData(bytes);
                requery(list, message.arg1 * 10000L + message.arg2);
                return;
            }
            // The head is settled with this reply; later entries in the list wait for their own
            // replies.
            CommandInfo temp = list.remove(0);
            temp.content = bytes;
            if (status.equals("ERROR")) {
                readError(temp);
            } else {
                readOK(temp);
            }

            // Once the list is empty the loop goes back to writing; otherwise the next entry gets
            // a fresh timeout.
            if (list.size() == 0) {
                sendWhat(What_WRITE);
            } else {
                requery(list, System.currentTimeMillis());
            }
        }


    }

    public void initMessage(Message ms) {

    }

    /**
     * Writes at most one queued command per call, or posts What_READ when the queue is empty.
     */
    public void sendTask(Message ms) {
        if (!isConnect()) {
            disconnect_SDK("sendTask() SDK查询连接状态异常， 主动调用disconnect_SDK()");
            return;
        }
        if (commandInfos.isEmpty()) {
            sendWhat(What_READ);
            return;
        }
        // Incoming bytes are drained first, and the write is retried 150 ms later so a pending
        // message is not taken as this command's reply.
        byte[] read = read();
        if (read != null && read.length > 0) {
            systemData(read);
            mHandler.sendEmptyMessageDelayed(What_WRITE, 150);
            return;
        }
        CommandInfo info = commandInfos.remove(0);
        if (!write(info)) {
            disconnect_SDK("sendTask() SDK写入数据异常， 主动调用disconnect_SDK()");
            return;
        }
        // A command with hasCall or a callback is polled for its reply; any other command is
        // written and forgotten.
        if (info.hasCall || info.callback != null) {
            List<CommandInfo> list = new ArrayList<>();
            list.add(info);
            requery(list, System.currentTimeMillis());
        } else {
            sendWhat(What_READ);
        }
    }


    /**
     * Clears pending messages, then either schedules another poll of the list's head or times it
     * out.
     */
    public void requery(List<CommandInfo> list, long time) {
        mHandler.removeCallbacksAndMessages(null);
        CommandInfo top = list.get(0);
        int timeout = 3000;
        try {
            // The timeout comes from the head's callback, or the library constant when there is
            // none; if timeOut() throws, the 3000 ms default stays.
            timeout = top.callback == null ? PrinterConstantPool.PTINT_TIME_OUT : top.callback.timeOut();
        } catch (Exception e) {
        }

        if (System.currentTimeMillis() - time < timeout) {
            if (top.type.equals("PRINT_IMG")) {
                // For a PRINT_IMG head, every poll inside the timeout also starts a PrintImageTask
                // on a new thread.
                new Thread(new PrintImageTask(this, list)).start();
            }
            Message ms = mHandler.obtainMessage();
            ms.obj = list;
            // Message args are ints, so the start time is split into quotient and remainder by
            // 10000. For example, 1700000012345 gives arg1 170000001 and arg2 2345, and read
            // rebuilds 170000001 * 10000 + 2345.
            ms.arg1 = (int) (time / 10000);
            ms.arg2 = (int) (time % 10000);
            ms.what = What_READ;
            mHandler.sendMessageDelayed(ms, speed);
        } else {
            // After the timeout only the head gets readTimeOut, and the loop goes back to writing.
            readTimeOut(top);
            sendWhat(What_WRITE);
        }
    }

    public void register() {

    }

    /**
     * Returns null when there is no command set or no data. SYSTEM data becomes spaced hex with a
     * "0X" prefix, and a blank type decodes the bytes as gb2312 text.
     */
    public String data2Str(String dataType, byte[] data) {
        if (commandApi == null) return null;
        String result = null;
        if (data == null || data.length == 0) {
            return result;
        } else if ("SYSTEM".equals(BasePrintCommand.parseStatus(data))) {
            result = ByteArrays.toHex(data, "0X", " ");
        } else if (ByteArrays.isBlank(dataType)) {
            try {
                result = new String(data, "gb2312");
            } catch (UnsupportedEncodingException e) {
                // If the charset is unsupported the result is an empty string, not null.
                result = "";
            }
        } else {
            switch (dataType) {
                // WIFI_MAC and any unknown type share the gb2312 text decoding.
                case "WIFI_MAC":// wifi MAC地址
                default:
                    try {
                        result = new String(data, "gb2312");
                    } catch (UnsupportedEncodingException e) {
                        result = "";
                    }
                    break;
                // Checks the first byte's bits in a fixed order: 0x02 gives -2, 0x04 gives -3,
                // 0x08 gives -4, 0x10 gives -5. For example 0x06 gives -2, because 0x02 is tested
                // first. With none of these set, -99 is returned if bit 0x01 is clear, and -1
                // stays if it is set. Replies longer than 2 bytes give -99.
                case "STATUS":// 状态
                    int status = -1;
                    if (data.length == 0 || data.length > 2) {
                        status = -99;
                    } else if (data[0] == 0) {
                        status = 0;
                    } else if ((data[0] & 0x02) == 0x02) {
                        status = -2;
                    } else if ((data[0] & 0x04) == 0x04) {
                        status = -3;
                    } else if ((data[0] & 0x08) == 0x08) {
                        status = -4;
                    } else if ((data[0] & 0x10) == 0x10) {
                        status = -5;
                    } else if ((data[0] & 0x01) != 0x01) {
                        status = -99;
                    }
                    result = String.valueOf(status);
                    break;
                case "DENSITY": // 浓度
                case "LID":// 盖子
                    try {
                        // The first byte is read as unsigned, so 0xC8 gives "200".
                        result = String.valueOf(data[0] & 0xff);
                    } catch (Exception e) {
                        result = "未知";
                    }
                    break;
                case "SHUT_TIME":// 获取关机时间
                    try {
                        // Two bytes are read big-endian: [0x01, 0x2C] gives 1 * 256 + 44 = 300,
                        // shown as "300 分钟". A single byte uses only its own value.
                        int result1 = data[0] & 0xff;
                        if (data.length >= 2) {
                            result1 = result1 * 256 + (data[1] & 0xff);
                        }
                        result = result1 + " 分钟";
                    } catch (Exception e) {
                        result = "未知";
                    }
                    break;
                case "BT_VERSION": // 固件版本
                    result = ByteArrays.toHex(data, "0X", " ");
                    break;
                case "RFID_UID": // uid
                    // UID is plain hex with no prefix or separator, while BT_MAC below joins bytes
                    // with ":".
                    result = ByteArrays.toHex(data, "", "");
                    break;
                case "BT_MAC": // mac地址
                    result = ByteArrays.toHex(data, "", ":");
                    break;
                case "BATTERVOL": // 电量百分比
                    // The second byte is used as a signed Java byte, followed by "%".
                    result = data[1] + "%";
                    break;

            }
        }
        return result;
    }

    /**
     * Transport read for the subclass; null or empty means nothing has arrived yet.
     */
    public abstract byte[] read();

    /**
     * Transport write for the subclass; false makes sendTask disconnect.
     */
    public abstract boolean write(CommandInfo cmd);

    /**
     * Clears pending messages, then posts `what` after 10 ms for What_WRITE and after speed ms for
     * any other code.
     */
    public void sendWhat(int what) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(what, what == What_WRITE ? 10 : speed);
    }

    /**
     * After release, mHandler is null, and initHandler builds a new handler on the existing thread
     * the next time init runs.
     */
    public void release() {
        disconnect_SDK("release()，SDK主动调用disconnect_SDK()");
        clearTask();
        taskCallback = null;
        mHandler = null;
        deviceItem = null;
        listener = null;
        helper = null;
        commandApi = null;
    }

    public byte[] getData(Command command) {
        if (command == null) {
            return null;
        }
        return getData(command.type, command.value);
    }

    /**
     * Maps an operation name to bytes from commandApi; unknown names return null. Any exception is
     * swallowed and gives null, including a null commandApi or a dataT of the wrong type.
     */
    public byte[] getData(String dataO, Object dataT) {
        if (ByteArrays.isBlank(dataO)) {
            return null;
        }
        try {
            switch (dataO) {
                case "OPEN": // 启动打印机
                    return commandApi.getStartCommand();
                case "CLOSE": // 关闭打印机
                    return commandApi.getEndOfJobCommand();
                case "ENABLE":
                    return commandApi.getInitCommand();
                case "DISENABLE":
                    return commandApi.getPauseCommand();
                case "ENABLE_RB":
                    return commandApi.getPeelCommand();
                case "DISENABLE_RB":
                    return commandApi.getTearCommand();
                case "SELFTEST": // 自检
                    return commandApi.getPrintTestCommand();
                case "WAKEUP": // 唤醒
                    return commandApi.getNoopCommand();
                case "BACKOFF": // 回退
                    return commandApi.getReverseCommand();
                case "FORWARD": // 走纸
                    return commandApi.getFormCommand();
                case "LINE_DOTS": // 一行点数
                    return commandApi.getFeedCommand((int) dataT);
                case "FIXED POINT": // 定位点
                    return commandApi.getGapSenseCommand();
                case "CLS":
                    return commandApi.getResetCommand();
                case "PAGE_NUM": // 设置打印页数
                    return commandApi.getPrintCountCommand((int) dataT);
                case "SET_DENSITY": // 设置浓度
                    return commandApi.getDarknessCommand((int) dataT);
                case "SET_SPEED": // 设置速度
                    // (float) on an Object unboxes only a Float, so an Integer argument throws
                    // ClassCastException here and the caller gets null.
                    return commandApi.getSpeedCommand((float) dataT);
                case "SET_SHUT_TIME": // 设置关机时间
                    return commandApi.getRotateCommand((int) dataT);
                case "PAPER_TYPE": // 获取纸张类型
                    return commandApi.getReferenceCommand();
                case "SET_PAPER_TYPE": // 设置纸张类型
                    return commandApi.getMediaTypeCommand((int) dataT);
                case "COUTINUE_FLAG": // 是否接上次打印
                    return commandApi.getRestartCommand();
                case "NAME": // 获取名称
                    return commandApi.getLabelCommand();
                case "BT_NAME": // 获取蓝牙名称
                    return commandApi.getTestCommand();
                case "SN": // 获取机器码
                    return commandApi.getCodepageCommand();
                case "VERSION": // 获取版本号
                    return commandApi.getWidthCommand();
                case "BT_VERSION": // 获取固件版本
                    return commandApi.getFooterCommand();
                case "LID": // 获取盖子状态
                    return commandApi.getLimitCommand();
                case "PAPER": // 获取纸张类型
                    return commandApi.getMarginCommand();
                case "BT_MAC": // 获取mac地址
                    return commandApi.getCutterCommand();
                case "WIFI_MAC": // 获取 wifi MAC地址
                    return commandApi.getHomeCommand();
                case "WIFI_IP": // 获取wifi 地址
                    return commandApi.getOffsetCommand();
                case "WIFI_SSID": // 获取 wifi 接入点名称
                    return commandApi.getShiftCommand();
                case "DENSITY": // 获取浓度
                    return commandApi.getDensityQueryCommand();
                case "SPEED": // 获取速度
                    return commandApi.getSpeedLimitCommand();
                case "BATTERVOL": // 获取电量百分比
                    return commandApi.getBeepCommand();
                case "SHUT_TIME": // 获取关机时间
                    return commandApi.getSpacingCommand();
                case "STATUS": // 获取状态
                    return commandApi.getStatusQuery();
                case "MILEAGE": // 获取里程
                    return commandApi.getSkipCommand();
                case "SET_PAPER_SIZE": // 设置当前纸张大小
                    return commandApi.getSizeCommand((int[]) dataT);
                case "INFO":// 获取信息
                    return commandApi.getClearCommand();
                case "RFID":// 获取RFID信息
                    return commandApi.getRibbonCommand();
                case "RFID_ENCRY":
                    return commandApi.getInverseCommand();
                case "RFID_UID": // uid
                    return commandApi.getCutCommand();
                case "UPDATE_OTA_YXWL_1_AT32":
                case "UPDATE_OTA_YXWL_1_YC3121":
                case "UPDATE_OTA_YXWL_2":
                case "UPDATE_OTA_YXWL_MS100":
                case "UPDATE_OTA_YXWL_PC20":
                    // OTA names pass the given payload through as raw bytes without using
                    // commandApi.
                    return dataT == null ? null : (byte[]) dataT;
                case "CALIBRATION": // 校准
                    return commandApi.getCalibrateCommand();
            }
        } catch (Exception e) {

        }
        return null;
    }

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    /**
     * Returns null until helper is set; connect(DeviceItem) calls initHandler on this result.
     */
    public PrintImgHelper getHelper() {
        if (helper == null) {
            return null;
        }
        return (PrintImgHelper) helper;
    }


    /**
     * printModel 0 or 1 gives commandApi's 1-bit conversion using threshold. Higher models give 2
     * bits per pixel from one channel: 2 uses red, 3 uses green, and any other value uses blue.
     */
    public byte[] bmp2Gray(Bitmap bmBitmap, int printModel, int threshold) {

        if (commandApi == null) return null;
        if (printModel <= 1) {
            return commandApi.bitmapToBytes(threshold, bmBitmap);
        } else {
            int imgWidth = bmBitmap.getWidth();
            int imgHeight = bmBitmap.getHeight();
            int offset = 4;
            int width_byte = imgWidth / offset; // 每个点2个bit，1byte 存4个点
            byte[] bytes = new byte[imgHeight * imgWidth];
            int mY;
            int mX;
            for (int i = 0; i < imgHeight * imgWidth; i++) {
                mY = i / imgWidth;
                mX = i % imgWidth;
                int pixel = bmBitmap.getPixel(mX, mY);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                int average = ((r + g + b) / 3);
                int channel;
                if (printModel == 2) {
                    channel = r;
                } else if (printModel == 3) {
                    channel = g;
                } else {
                    channel = b;
                }
                // Levels: channel below 160 gives 3; below 255 with an RGB average below 210 gives
                // 1; otherwise 0. For pixel (100, 200, 200), model 2 gives 3, and model 3 gives 1
                // (average 166).
                if (channel < 160) {
                    bytes[i] = 0x03;
                } else if (channel < 0xff && average < 210) {
                    bytes[i] = 0x01;
                } else {
                    bytes[i] = 0x00;
                }
            }
            // mX now holds the row stride and mY the output length, width_byte bytes per row.
            mX = imgWidth;
            mY = imgHeight * width_byte;
            byte[] data = new byte[mY];
            int dataIndex = 0;
            byte packed;
            for (int i = 0; i < imgHeight; i++) {
                for (int j = 0; j < width_byte; j++) {
                    // Packs four pixels into one byte, with the leftmost pixel in the top bits:
                    // levels 3, 1, 0, 2 give 0xC0 + 0x10 + 0x00 + 0x02 = 0xD2. Since width_byte is
                    // imgWidth / 4, a row of width 10 packs only its first 8 pixels.
                    packed = (byte) (((bytes[i * mX + j * offset] << 6) & 0xC0) + ((bytes[i * mX + j * offset + 1] << 4) & 0x30) + ((bytes[i * mX + j * offset + 2] << 2) & 0x0C) + (bytes[i * mX + j * offset + 3] & 0x03));
                    dataIndex = i * width_byte + j;
                    data[dataIndex] = packed;
                }
            }
            return data;
        }
    }

}
