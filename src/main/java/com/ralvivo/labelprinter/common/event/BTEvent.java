/*
 * Event object that reports a Bluetooth printer state change or print progress, together with the
 * device, template and item data a listener needs. The state field holds one of the codes below.
 */
package com.ralvivo.labelprinter.common.event;

import com.lanmelor.templet.core.Item;
import com.lanmelor.templet.core.Templet;

import java.util.List;

public class BTEvent {


    /**
     * 设备连接
     */
    public static int CONNECTED = 0;
    /**
     * 设备断开连接
     */
    public static int DISCONNECTED = 1;
    /**
     * 打印成功
     */
    public static int PRINT_SUCCESS = 2;

    /**
     * 打印失败
     */
    public static int PRINT_FAILED = 3;

    /**
     * 打印开始
     */
    public static int PRINT_START = 4;

    /**
     * 打印完成
     */
    public static int PRINT_FINISH = 5;

    /**
     * Starts at -1, meaning no state has been set yet. The valid codes are CONNECTED through
     * PRINT_FINISH, 0 to 5.
     */
    public int state = -1;
    public boolean isMutlPrint;
    public String showName;
    public List<Templet> templets;
    public Templet templet;
    public String deviceType;
    public int currenIndex;
    /**
     * 标签的MacAddr 蓝牙必备拿去搜索连接
     */
    public String showMacAddr;
    public List<Item> itemLists;
    public int total;

    /**
     * Covers state, name and templates but leaves out the device type, address, items and total.
     */
    @Override
    public String toString() {
        return "BTEvent{" +
                "state=" + state +
                ", showName='" + showName + '\'' +
                ", templet=" + templet +
                ", isMutlPrint=" + isMutlPrint +
                ", templets=" + templets +
                ", currenIndex=" + currenIndex +
                '}';
    }
}
