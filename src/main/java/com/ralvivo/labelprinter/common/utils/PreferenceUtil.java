/*
 * Reads and writes SharedPreferences files through a Context held in a static field. The generic
 * methods take a file name and key and dispatch on the value's runtime type to the matching Editor
 * put call. Their typed getters return fixed defaults for missing keys: false, empty string, 0 or
 * 0f. A second group stores single named values, such as a token, language, flags, printer
 * parameters and a device MAC, in two fixed files with their own defaults. Every write ends in
 * commit(), which writes synchronously and blocks the calling thread.
 */
package com.ralvivo.labelprinter.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvivo.labelprinter.main.view.MyApplication;
import com.lanmelor.templet.util.TLog;

import java.util.Map;
import java.util.Set;

public class PreferenceUtil {

    //保存登录账号的历史记录
    public static final String ACCOUNT_HISTORY_PREFERENCES = "accounthistory_preferences";

    //保存系统的各项设置
    public static final String SYSCONFIG_PREFERENCES = "sysconfig_preferences";

    /**
     * Captured once when the class loads. Methods that take their own Context parameter use that
     * one instead.
     */
    public static Context context = MyApplication.getInstance();

    /**
     * 保存单次配置数据
     *
     * @param sharedPreferencesName 保存配置的文件名
     * @param key                   要保存的配置的key
     * @param value                 要保存的配置的value
     */
    public static void setSingleConfigInfo(String sharedPreferencesName, String key, Object value) {
        // Delegates with MODE_PRIVATE, as every overload without a mode argument does.
        setSingleConfigInfo(sharedPreferencesName, key, value, Context.MODE_PRIVATE);
    }

    /**
     * 保存单次配置数据，可以保存多次配置到一个文件中
     *
     * @param sharedPreferencesName 保存配置的文件名
     * @param key                   要保存的配置的key
     * @param value                 要保存的配置的value
     */
    public static void setSingleConfigInfo(String sharedPreferencesName, String key, Object value, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(sharedPreferencesName, mode);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the final else matters for unmatched types. Anything not listed, Integer included,
        // is cast to Integer, so a Double throws ClassCastException and null throws
        // NullPointerException on unboxing.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // The cast is unchecked, so the element types are not verified here.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        // The boolean result of commit is dropped, so callers cannot tell when a write failed.
        editor.commit();
    }

    /**
     * 保存多次配置数据到同一次配置中
     */
    public static boolean setMultiConfigInfo(String sharedPreferencesName, Map<String, Object> configInfo) {
        return setMultiConfigInfo(sharedPreferencesName, configInfo, Context.MODE_PRIVATE);
    }

    /**
     * Each entry goes through setSingleConfigInfo, so three entries mean three separate commits. A
     * null or empty map returns false without touching the file; otherwise the result is true
     * whatever the commits returned.
     */
    public static boolean setMultiConfigInteger(String sharedPreferencesName, Map<String, Integer> configInfo) {
        if (configInfo == null || configInfo.size() == 0) {
            return false;
        } else {
            for (String key : configInfo.keySet()) {
                setSingleConfigInfo(sharedPreferencesName, key, configInfo.get(key));
            }
            return true;
        }

    }

    /**
     * 保存多次配置数据，可以保存多次配置到一个文件中
     *
     * @param sharedPreferencesName 文件名
     * @param configInfo            要保存的配置信息集合
     */
    public static boolean setMultiConfigInfo(String sharedPreferencesName, Map<String, Object> configInfo, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(sharedPreferencesName, mode);
        SharedPreferences.Editor editor = preferences.edit();
        // All entries share one editor and one commit, so they are written together. There is no
        // Set branch: a Set, like any unmatched type, reaches the int cast and throws
        // ClassCastException. A null map throws NullPointerException here.
        for (String key : configInfo.keySet()) {
            Object value = configInfo.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putInt(key, (int) value);
            }
        }
        // Returns whether the single commit succeeded.
        return editor.commit();
    }

    /**
     * 取出布尔类型的配置项
     */
    public static boolean getConfigBoolean(String sharedPreferencesName, String key) {
        return getConfigBoolean(sharedPreferencesName, key, Context.MODE_PRIVATE);
    }


    /**
     * 取出布尔类型的配置项
     */
    public static boolean getConfigBoolean(String sharedPreferencesName, String key, int mode) {
        // A missing key yields false. A key stored with another type makes getBoolean throw
        // ClassCastException.
        return context.getSharedPreferences(sharedPreferencesName, mode).getBoolean(key, false);
    }

    /**
     * 取出字符串类型的保存项
     */
    public static String getConfigString(String sharedPreferencesName, String key) {
        return getConfigString(sharedPreferencesName, key, Context.MODE_PRIVATE);
    }

    /**
     * 取出字符串类型的保存项
     */
    public static String getConfigString(String sharedPreferencesName, String key, int mode) {
        // A missing key gives an empty string, not null, unlike getToken, getShareKey and
        // getDeviceMac.
        return context.getSharedPreferences(sharedPreferencesName, mode).getString(key, "");
    }

    /**
     * 取出Long类型的配置项
     */
    public static Long getConfigLong(String sharedPreferencesName, String key) {
        return getConfigLong(sharedPreferencesName, key, Context.MODE_PRIVATE);
    }

    /**
     * 取出Long类型的配置项
     */
    public static Long getConfigLong(String sharedPreferencesName, String key, int mode) {
        // The primitive default 0 is boxed into the returned Long, so the result is never null,
        // and a stored 0 looks the same as a missing key.
        return context.getSharedPreferences(sharedPreferencesName, mode).getLong(key, 0);
    }

    /**
     * 取出Int类型的配置项
     */
    public static int getConfigInt(String sharedPreferencesName, String key) {
        return getConfigInt(sharedPreferencesName, key, Context.MODE_PRIVATE);
    }

    /**
     * 取出Int类型的配置项
     */
    public static int getConfigInt(String sharedPreferencesName, String key, int mode) {
        // A stored 0 and a missing key both return 0.
        return context.getSharedPreferences(sharedPreferencesName, mode).getInt(key, 0);
    }

    /**
     * 取出Float类型的配置项
     */
    public static Float getConfigFloat(String sharedPreferencesName, String key) {
        return getConfigFloat(sharedPreferencesName, key, Context.MODE_PRIVATE);
    }

    /**
     * 取出Float类型的配置项
     */
    public static Float getConfigFloat(String sharedPreferencesName, String key, int mode) {
        // Boxed like getConfigLong, so the result is never null.
        return context.getSharedPreferences(sharedPreferencesName, mode).getFloat(key, 0f);
    }

    /**
     * 清除配置
     */
    public static boolean deleteConfig(String sharedPreferencesName, String key) {
        return deleteConfig(sharedPreferencesName, key, Context.MODE_PRIVATE);
    }

    /**
     * 清除配置
     */
    public static boolean deleteConfig(String sharedPreferencesName, String key, int mode) {
        // Removing a key that is not present is not an error; the commit still runs.
        SharedPreferences preferences = getSharedPreferences(sharedPreferencesName, mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    public static SharedPreferences getSharedPreferences(String sharedPreferencesName) {
        return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String sharedPreferencesName, int mode) {
        return context.getSharedPreferences(sharedPreferencesName, mode);
    }

    public static Map<String, Integer> getAll(String spName) {
        // getAll returns every entry in the file. The cast to Map<String, Integer> is unchecked,
        // so a non-Integer value only fails when a caller reads it as an Integer.
        return (Map<String, Integer>) context.getSharedPreferences(spName, Context.MODE_PRIVATE).getAll();
    }

    //以下为单次操作的方法----------------------------------------------------------------------------------------------------

    public static void saveToken(String token) {
        // Token and role are kept in token_preferences, separate from share_preferences, which the
        // Context-taking methods below use.
        SharedPreferences sharedPreferences = context.getSharedPreferences("token_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token_key", token);
        editor.commit();
    }

    public static String getToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("token_preferences", Context.MODE_PRIVATE);
        // Returns null, not an empty string, when no token has been saved.
        return sharedPreferences.getString("token_key", null);
    }

    /**
     * Stores the int under role_name; getRoleName returns 0 when nothing was saved.
     */
    public static void saveRoleName(int token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("token_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("role_name", token);
        editor.commit();
    }

    public static int getRoleName() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("token_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("role_name", 0);
    }

    /**
     * From here on, each method uses the Context passed in rather than the static field, and
     * always writes to the share_preferences file.
     */
    public static void saveShareKey(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("share_key", value);
        editor.commit();
    }

    public static String getShareKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("share_key", null);
    }
    public static void saveLanguage(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("language_key", value);
        editor.commit();
    }
    public static int getLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        // Returns -1 when nothing was saved, which keeps 0 free as a stored value.
        return sharedPreferences.getInt("language_key", -1);
    }

    /*保存昵称*/
    public static void saveNickName(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("nick_name", value);
        editor.commit();
    }

    public static String getNickName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("nick_name", "");
    }


    /*APP欢迎界面状态*/
    public static void saveNeedWelcome(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("need_welcome", value);
        editor.commit();
    }

    public static boolean getNeedWelcome(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        // Defaults to true until a false is saved.
        return sharedPreferences.getBoolean("need_welcome", true);
    }

    /*APP隐私界面状态*/
    public static void saveNeedPrivacy(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("need_privacy", value);
        editor.commit();
    }

    public static boolean getNeedPrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        // Defaults to true until a false is saved, like the welcome flag.
        return sharedPreferences.getBoolean("need_privacy", true);
    }

    public static void savePrintSetDeviceName(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("print_set_devicename", value);
        editor.commit();
    }

    public static String getPrintSetDeviceName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getString("print_set_devicename", "");
    }

    /*打印参数值*/
    public static void savePrinterParams(Context context, String key, int value) {
        // Logs at error level on every call. The stored key is the caller's key with a print_
        // prefix, so key density becomes print_density.
        TLog.e("savePrinterParams", "savePrinterParams:print_" + key);
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("print_" + key, value);
        editor.commit();
    }

    public static int getPrinterParams(Context context, String key, int default_params) {
        TLog.e("getPrinterParams", "getPrinterParams:print_" + key);
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        // Reads the same prefixed key; the caller supplies the default for a missing entry.
        return sharedPreferences.getInt("print_" + key, default_params);
    }

    /*设备Mac地址*/
    public static void saveDeviceMac(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("device_mac", value);
        editor.commit();
    }

    public static String getDeviceMac(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_preferences", Context.MODE_PRIVATE);
        // Returns null when no MAC has been saved.
        return sharedPreferences.getString("device_mac", null);
    }

}
