/*
 * Starts other apps' activities from any Context. Most methods build an explicit Intent, start it,
 * and turn any exception into a toast through WidgetUtil. startDDApp instead asks the
 * PackageManager for the package's launch intent and shows the toast when there is none. Fixed
 * package and activity names are hard-coded in each method except startThridApp, which takes them
 * as arguments.
 */
package com.ralvivo.labelprinter.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 调用第三方应用
 */
public class PackageUtil {

    /**
     * 跳转到其他应用
     *
     * @param packageName 目标APP包名
     * @param activity    目标APP要打开的Activity完整路径
     */
    public static void startThridApp(Context context, String packageName, String activity) {
        try {
            //获取要启动的ComponentName
            ComponentName componentName = new ComponentName(packageName, activity);
            Intent wechatIntent = new Intent();
            //设置ComponentName参数
            wechatIntent.setComponent(componentName);
            // NEW_TASK lets startActivity run from a Context that is not an Activity, such as the
            // application context, where it would otherwise throw.
            wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the component is not installed or not exported, startActivity throws, and the
            // catch below shows a toast instead of crashing.
            context.startActivity(wechatIntent);
        } catch (Exception e) {
            WidgetUtil.showToast("无法打开微信", context);
        }
    }

    /**
     * 跳转到QQ应用
     */
    public static void startQQApp(Context context) {
        try {
            ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            Intent qqIntent = new Intent();
            qqIntent.setComponent(componentName);
            qqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(qqIntent);
        } catch (Exception e) {
            WidgetUtil.showToast("手机未安装该应用", context);
        }
    }

    /**
     * 跳转到微信应用
     */
    public static void startWeiXinApp(Context context) {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NO_HISTORY keeps the launched activity off the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            WidgetUtil.showToast("手机未安装该应用", context);

        }
    }

    /**
     * 跳转到钉钉
     */
    public static void startDDApp(Context context){
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry. There is no try/catch here, so an exception from startActivity reaches
        // the caller.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.alibaba.android.rimet");
        if (intent != null){
            context.startActivity(intent);
        }else{
            WidgetUtil.showToast("手机未安装该应用", context);
        }
    }

    /**
     * 跳转到短信
     *
     * @param smsBody 短信内容
     */
    public static void startSMSApp(Context context, String smsBody) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body", smsBody);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no explicit component, the system resolves this MIME type to a messaging
            // viewer, and the sms_body extra pre-fills the message text.
            intent.setType("vnd.android-dir/mms-sms");
            context.startActivity(intent);
        } catch (Exception e) {
            WidgetUtil.showToast("手机未安装该应用", context);
        }
    }
}
