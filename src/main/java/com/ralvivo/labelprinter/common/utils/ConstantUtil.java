/*
 * Shared constants: Intent extra keys, label category ids, date-time patterns, preference names,
 * logging switches and broadcast actions for the data-sync dialog.
 */
package com.ralvivo.labelprinter.common.utils;

public class ConstantUtil {

    public static final String INTENT_EXTRA_PICPATH = "intent_extra_picpath";
    public static final String INTENT_EXTRA_LABLE = "intent_extra_lable";

    //label categoryId
    public static final int LABEL_LIVING = 1;// living
    /**
     * Category ids run from 1 to 4 with no 0, so 0, the default of an unset int field, matches
     * none of them.
     */
    public static final int LABEL_COMMERCIAL = 2;// commercial
    public static final int LABEL_OFFICE = 3;// office
    public static final int LABEL_FUN = 4;// fun
    //日期格式
    public static final String TIME_FORMAT_YEAR = "yyyy";
    /**
     * These patterns use java.text.SimpleDateFormat letters, where case matters. MM is the month
     * but mm is minutes, so TIME_FORMAT_MS gives minutes and seconds, and HH is the 24-hour clock.
     */
    public static final String TIME_FORMAT_MD = "MM/dd";
    public static final String TIME_FORMAT_MS = "mm:ss";
    public static final String TIME_FORMAT_HM = "HH:mm";
    public static final String TIME_FORMAT_HMS = "HH:mm:ss";
    public static final String TIME_FORMAT_MD_HM = "MM-dd HH:mm";
    public static final String TIME_FORMAT_YMD_SLASH = "yyyy/MM/dd";
    public static final String TIME_FORMAT_YMDHM_SLASH = "yyyy/MM/dd HH:mm";
    public static final String TIME_FORMAT_YMD_POINT = "yyyy.MM.dd";
    public static final String TIME_FORMAT_YMDHM_POINT = "yyyy.MM.dd HH:mm";
    public static final String TIME_FORMAT_YMD = "yyyy-MM-dd";
    public static final String TIME_FORMAT_MDHM = "MM/dd HH:mm";
    /**
     * The newline puts the year on one line and the month/day on the next.
     */
    public static final String TIME_FORMAT_Y_MD = "yyyy\nMM/dd";
    public static final String TIME_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * SSS appends milliseconds as three digits.
     */
    public static final String TIME_FORMAT_YMDHMSS = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final String PREFERENCE_NAME_FILE_NAME = "label_printer_preference";
    public static final String PREFERENCE_USER_FILE = "preference_user";
    public static final String PREFERENCE_READED_PRIVACY = "read_privacy";
    public static final String PREFERENCE_COUNTRY = "country";
    public static final String PREFERENCE_COUNTRY_NAME = "country_name";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String LOGIN_TOKEN_TXT = "logintoken.txt";
    public static final String PREFERENCE_USER_NAME = "userName";
    public static final String PREFERENCE_USER_PSD = "userPsd";

    /**
     * Both flags are compile-time constants set to true, so any branch that tests them is always
     * taken, and changing them needs a rebuild.
     */
    public static final boolean isDebug = true;
    public static final boolean isLog = true; // 控制打印数据日志

    // 数据同步：显示dialog
    public static final String ACTION_DATA_SYNC_SHOW_DIALOG = "action_data_sync_show_dialog";
    // 数据同步：隐藏dialog
    public static final String ACTION_DATA_SYNC_DISMISS_DIALOG = "action_data_sync_dismiss_dialog";
    // 数据同步：同步失败
    public static final String ACTION_DATA_SYNC_FAIL = "action_data_sync_fail";
    // 数据同步：同步超时
    public static final String ACTION_DATA_SYNC_TIMEOUT = "action_data_sync_time_out";
}
