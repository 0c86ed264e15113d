/*
 * Static helpers shared across screens for navigation, the sync service, login and logout results,
 * replacing cached categories and logos in the local database, app file paths and one progress
 * dialog. Each result handler ignores a null response, shows the server message and stops unless
 * the code is 200, and writes state only on success. Login success caches the token and role,
 * starts the sync service, opens the main screen and finishes the caller. Logout stops the
 * services, clears the saved token and user name, and finishes the caller.
 */
package com.ralvivo.labelprinter.main.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.common.utils.LogUtil;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.UIUtils;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.CategoriesBean;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;
import com.ralvivo.labelprinter.main.bean.LoginResultBean;
import com.ralvivo.labelprinter.main.bean.LogoBean;
import com.ralvivo.labelprinter.main.bean.LogoResultBean;
import com.ralvivo.labelprinter.main.view.activity.MainActivity;
import com.ralvivo.labelprinter.main.view.activity.SuperActivity;
import com.ralvivo.labelprinter.main.view.service.DataSyncService;
import com.ralvivo.labelprinter.main.view.widget.CustomProgressDialog;

import java.io.File;
import java.util.List;

/**
 * 公共业务模块
 */
public class CommBusiness {

    public static final String TAG = "CommonBusiness";

    /**
     * One dialog slot is shared by all activities. Each show call closes the dialog stored here
     * and stores a newly created one.
     */
    private static CustomProgressDialog mPdDialog;


    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }


    /**
     * 开启数据同步服务
     */
    public static void startSyncService(Context context) {
        Intent service = new Intent(context, DataSyncService.class);
        context.startService(service);
    }

    /**
     * 停止数据同步服务
     */
    public static void stopSyncService(Context context) {
        Intent service = new Intent(context, DataSyncService.class);
        context.stopService(service);
    }


    public static void handleLoginResult(LoginResultBean resultEntity, Activity activity, int resId) {
        if (resultEntity == null) {
            return;
        }
        int code = resultEntity.getCode();
        String msg = resultEntity.getMsg();
        // Any code other than 200 counts as failure: only the server message is shown and no token
        // is cached.
        if (code != 200) {
            WidgetUtil.showToast(msg, activity);
            return;
        }
        LoginResultBean.DataBean dataBean = resultEntity.getData();
        String userName = dataBean.getUserName();
        String token = dataBean.getToken();
        String roleName = dataBean.getRoleName();
        // The token and role are cached before the sync service and the main screen start, so both
        // launch with the session values already in place.
        CacheDataHelper.getInstance().setToken(token);
        CacheDataHelper.getInstance().setRoleName(roleName);
        WidgetUtil.showToast(resId, activity);
        startSyncService(activity);
        startActivity(activity, MainActivity.class);
        // Finishing the calling activity takes the login screen off the back stack, so Back from
        // the main screen does not return to it.
        activity.finish();

    }


    public static void handleLogoutResult(Activity activity) {
        stopSyncService(activity);
        // The cast requires the caller to be a SuperActivity. The Bluetooth service is stopped
        // only when that activity holds a reference to it.
        if (((SuperActivity) activity).mService != null) {
            Intent service = new Intent(activity, LPBTService.class);
            activity.stopService(service);
        }
        PreferenceUtil.saveToken(null);
        PreferenceUtil.setSingleConfigInfo("label_printer_preference", "userName", "");
        activity.finish();
    }

    /**
     * 保存所有分组（分类）到数据库
     */
    public static void handleAllCategories(CategoriesBean resultBean, Context mActivity) {
        if (resultBean == null) {
            return;
        }
        int code = resultBean.getCode();
        CategoriesBean.DataBean dataBean = resultBean.getData();
        String msg = resultBean.getMsg();
        if (code != 200) {
            WidgetUtil.showToast(msg, mActivity);
            return;
        }

        // Old rows are deleted before the list is checked, so a successful reply with a null or
        // empty list leaves no categories stored. For example, 5 stored rows and 0 received gives
        // 0.
        DBHelper.getInstance().delete(CategoryItemBean.class);
        List<CategoryItemBean> categories = dataBean.getCategories();
        if (categories == null || categories.isEmpty()) {
            return;
        }
        DBHelper.getInstance().addAll(categories);
    }

    /**
     * 保存logo图片到数据库
     */
    public static void handleLogos(LogoResultBean resultBean, Context context) {
        if (resultBean == null) {
            return;
        }
        int code = resultBean.getCode();
        LogoResultBean.DataBean data = resultBean.getData();
        String msg = resultBean.getMsg();
        if (code != 200) {
            WidgetUtil.showToast(msg, context);
            return;
        }

        // Same replace-all order as categories: a successful reply with no logos clears the logo
        // table.
        DBHelper.getInstance().delete(LogoBean.class);
        List<LogoBean> logos = data.getLogos();
        if (logos == null || logos.isEmpty()) {
            return;
        }
        DBHelper.getInstance().addAll(logos);
    }

    public static String getFontPath() {
        // Returns the app's private files directory plus "print" and a trailing separator, so a
        // files directory of "/x/files" gives "/x/files/print/". This is the same folder that
        // MyApplication.APP_ROOT names without the trailing separator.
        String internal = UIUtils.getContext().getFilesDir().getPath() + File.separator + "print" + File.separator;
        return internal;
    }

    public static String getAPPPath() {
        return UIUtils.getContext().getFilesDir().getPath() + File.separator + "print" + File.separator + "apk" + File.separator;
    }

    /**
     * 显示加载进度框
     */
    public static void showMPdDialog(Activity activity) {
        showMPdDialog(UIUtils.getString(R.string.nurse_connect_progress_message), activity);
    }

    public static void showMPdDialog(int resId, Activity activity) {
        showMPdDialog(UIUtils.getString(resId), activity);
    }

    public static void showMPdDialog(String msg, Activity activity) {
        LogUtil.v(TAG, "=== showMPdDialog() === " + activity.getLocalClassName());

        // Dismissing first keeps at most one dialog from this class on screen. The old dialog is
        // then replaced in the field and can no longer be reached from here.
        dismissMPdDialog();
        mPdDialog = CustomProgressDialog.createDialog(activity);
        if (!mPdDialog.isShowing()) {
            mPdDialog.setMessage(msg);
            mPdDialog.show();
        } else {
            mPdDialog.setMessage(msg);
        }
    }

    /**
     * 判断progressDialog显示状态
     */
    public static boolean isDialogShowing() {
        // False before any dialog has been created, since the field starts as null.
        return mPdDialog != null && mPdDialog.isShowing();
    }

    public static void dismissMPdDialog() {
        // Does nothing when no dialog exists or it is already hidden; the field keeps its
        // reference either way.
        if (isDialogShowing()) {
            LogUtil.v(TAG, "=== dismissMPdDialog() ===");
            mPdDialog.dismiss();
        }
    }


}
