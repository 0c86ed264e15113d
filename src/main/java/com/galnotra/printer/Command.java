/*
 * Builds printer command descriptors. Each static factory returns a new Command whose type string
 * names the operation. Setters and firmware updates also carry a value. Callers such as
 * Printer.addTask and WifiConfig pass a Command to getData to get its bytes, then reuse type as
 * the label of the queued task.
 */
package com.galnotra.printer;

import app.support.FileUtil2;

import java.io.File;

public class Command
{

    /**
     * Operation name, also used as the task type when the command is queued.
     */
    public String type;
    /**
     * Payload: an Integer, a Float or a byte array from the factories below, or null for commands
     * built with the one-argument constructor.
     */
    public Object value;

    /**
     * Both constructors are private, so instances come only from the static factories.
     */
    private Command(String type)
    {
        this.type = type;
    }

    private Command(String type, Object value)
    {
        this.type = type;
        this.value = value;
    }

    public static Command CLOSE_AP()
    {
        return new Command("CLOSE");
    }

    public static Command OPEN_AP()
    {
        return new Command("OPEN");
    }

    public static Command calibration()
    {
        return new Command("CALIBRATION");
    }

    public static Command disenable()
    {
        return new Command("DISENABLE");
    }

    public static Command enable()
    {
        return new Command("ENABLE");
    }

    public static Command fixedPoint()
    {
        return new Command("FIXED POINT");
    }

    public static Command get_DENSITY()
    {
        return new Command("DENSITY");
    }

    public static Command get_DeviceInfo()
    {
        return new Command("INFO");
    }

    public static Command get_LID()
    {
        return new Command("LID");
    }

    public static Command get_PAPER_STATUS()
    {
        return new Command("PAPER");
    }

    public static Command get_RFID()
    {
        return new Command("RFID");
    }

    public static Command get_RFID_ENCRY()
    {
        return new Command("RFID_ENCRY");
    }

    public static Command get_RFID_UID()
    {
        return new Command("RFID_UID");
    }

    public static Command get_SN()
    {
        return new Command("SN");
    }

    public static Command get_SPEED()
    {
        return new Command("SPEED");
    }

    public static Command get_battervol()
    {
        return new Command("BATTERVOL");
    }

    public static Command get_btMAC()
    {
        return new Command("BT_MAC");
    }

    public static Command get_btName()
    {
        return new Command("BT_NAME");
    }

    public static Command get_btVersion()
    {
        return new Command("BT_VERSION");
    }

    public static Command get_deviceName()
    {
        return new Command("NAME");
    }

    public static Command get_mileage()
    {
        return new Command("MILEAGE");
    }

    public static Command get_paperType()
    {
        return new Command("PAPER_TYPE");
    }

    public static Command get_shutTime()
    {
        return new Command("SHUT_TIME");
    }

    public static Command get_status()
    {
        return new Command("STATUS");
    }

    public static Command get_version()
    {
        return new Command("VERSION");
    }

    public static Command get_wifiIP()
    {
        return new Command("WIFI_IP");
    }

    public static Command get_wifiMAC()
    {
        return new Command("WIFI_MAC");
    }

    public static Command get_wifiSSID()
    {
        return new Command("WIFI_SSID");
    }

    /**
     * The dot count is boxed into value as an Integer.
     */
    public static Command linedots(int dots)
    {
        return new Command("LINE_DOTS", Integer.valueOf(dots));
    }

    public static Command print_SELFTEST()
    {
        return new Command("SELFTEST");
    }

    public static Command set_Density(int density)
    {
        return new Command("SET_DENSITY", Integer.valueOf(density));
    }

    public static Command set_ShutTime(int shutTime)
    {
        return new Command("SET_SHUT_TIME", Integer.valueOf(shutTime));
    }

    /**
     * Speed is the only parameter boxed as a Float rather than an Integer.
     */
    public static Command set_Speed(float speed)
    {
        return new Command("SET_SPEED", Float.valueOf(speed));
    }

    public static Command set_paperType(int paperType)
    {
        return new Command("SET_PAPER_TYPE", Integer.valueOf(paperType));
    }

    /**
     * Reads the whole file into a byte array through FileUtil2 and delegates to the byte-array
     * overload. Here the type is supplied by the caller rather than fixed.
     */
    public static Command update(String type, File file)
    {
        return update(type, FileUtil2.readFile(file));
    }

    /**
     * Unlike the other factories, the type string is chosen by the caller, and the array reference
     * is stored as the value as given.
     */
    public static Command update(String type, byte bytes[])
    {
        return new Command(type, bytes);
    }
}
