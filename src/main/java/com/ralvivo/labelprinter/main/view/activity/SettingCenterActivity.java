/*
 * Shows the settings list from CacheDataHelper and handles taps on its rows, and also holds an app
 * update flow that compares server versions with the installed one, downloads a newer APK and
 * hands it to the system installer. Every onResume hides the card view, rebuilds the list and
 * re-attaches the back button listener. Below API 33 it also asks once for READ_EXTERNAL_STORAGE.
 * The permission dialog pauses the activity, and onPause uses isTip and isFirst to show the card
 * and to stop the request from repeating.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.DataCleanManager;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;
import com.ralvivo.labelprinter.main.bean.AppVersionBean;
import com.ralvivo.labelprinter.main.bean.AppVersionResultBean;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.main.view.adapter.SettingsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;
import com.lanmelor.templet.util.TLog;

import java.io.File;
import java.util.List;

/**
 * 设置中心
 *
 */
public class SettingCenterActivity extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {

    private RecyclerView mSettingsRv;
    private LinearLayout mBackLl;
    private TextView mTitle;
    private SettingsAdapter mAdapter;
    private CardView cardView;

    /**
     * Set just before a permission request, so the onPause that the system dialog causes can be
     * told apart from an ordinary pause.
     */
    private Boolean isTip = false;

    /**
     * Cleared by that onPause, so this activity instance asks for the storage permission at most
     * once, even though initData runs on every resume.
     */
    private Boolean isFirst = true;





    @Override
    protected void onPause() {
        super.onPause();
        // isTip is true only right after initData has requested the permission, so the card shows
        // while the system dialog covers the screen; the next onResume hides it again.
        if (isTip){
            isTip = false;
            isFirst = false;
            cardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including when the permission dialog closes, so the
        // card is hidden and the list is rebuilt from whatever CacheDataHelper returns at that
        // moment.
        cardView.setVisibility(View.GONE);
        initData();
        initEvent();
    }



    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting_center);
        cardView = findViewById(R.id.card_view);
        mBackLl = findViewById(R.id.login_back_ll);
        mSettingsRv = findViewById(R.id.setting_center_rv);
        mTitle = findViewById(R.id.connect_title_tv);

    }

    @Override
    protected void initData() {
        mSettingsRv.setLayoutManager(new LinearLayoutManager(this));
        List<SettingBean> settings = CacheDataHelper.getInstance().getSettings();
        mAdapter = new SettingsAdapter(this, settings, R.layout.adapter_setting);
        mSettingsRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The request is skipped on API 33 and later, where the platform replaced
        // READ_EXTERNAL_STORAGE with per-media permissions.
        if (Build.VERSION.SDK_INT < 33) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && isFirst) {
                isTip = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }

    }

    @Override
    protected void reloadText() {
        super.reloadText();
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back_ll) {
            finish();
        }
    }

    @Override
    public void onItemClick(SettingBean data, final int position) {
        // Rows are picked by list position, so reordering the list from CacheDataHelper changes
        // which row clears the cache and which row does nothing.
        switch (position) {
            case 4:
                // 清除缓存
                WidgetUtil.showDialog(this, new SelectDialog.OnSelectClickListener() {
                    @Override
                    public void sureClickListener() {
                        // Runs only after the user confirms; notifyItemChanged then re-binds this
                        // row so it shows its state after the clear.
                        DataCleanManager.clearAllCache(getSelf());
                        mAdapter.notifyItemChanged(position);
                    }
                    @Override
                    public void cancelClickListener() {

                    }
                }, getString(R.string.setting_clear_cache));

                break;

            case 5:
                break;

            default:
                try {
                    // A failing start, such as no activity matching the row's intent, is printed
                    // and ignored, so the tap does nothing.
                    startActivity(data.getIntent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Turns a version query result into the update dialog, and any code other than 200 shows a
     * failure toast and no dialog. For each entry, every 'V' and 'v' is removed, and the rest is
     * compared as a string with the installed version name, both upper-cased. Each greater entry
     * overwrites versionBean, so the last newer entry in list order is the one offered. Example:
     * installed '1.2' with entries 'V1.3' and '1.5' gives '1.3' and '1.5', both greater, so the
     * '1.5' entry is kept.
     */
    private void handleQueryResult(final AppVersionResultBean result) {

        if (result.getCode() != 200) {
            WidgetUtil.showToast(R.string.fail_text, this);
            return;
        }


        List<AppVersionBean> apps = result.getData().getApps();
        boolean findVersion = false;
        AppVersionBean versionBean = null;
        String version;
        if (null != apps && apps.size() > 0) {
            for (AppVersionBean bean : apps) {
                version = bean.getVersion();
                // A null or empty version on any entry ends the method with no dialog, even if an
                // earlier entry was newer.
                if (null == version || "".equals(version)) {
                    return;
                }
                if (version.contains("V")) {
                    version = version.replace("V", "");
                }

                if (version.contains("v")) {
                    version = version.replace("v", "");
                }
                // String order goes one character at a time: for '1.5' against '1.2', the third
                // character decides, and '5' > '2'.
                if (version.toUpperCase().compareTo(getLocalVersion(this).toUpperCase()) > 0) {
                    findVersion = true;
                    versionBean = bean;
                }
            }
        }
        // With no list, an empty list or no newer entry, versionBean stays null and findVersion
        // stays false, which picks the no-update form of the dialog.
        showAlterDialog(versionBean, findVersion);
    }





    /**
     * Returns the installed version name, or null if the package can't be found.
     */
    public static String getLocalVersion(final Context cx) {
        String pName = null;
        try {
            pName = cx.getApplicationContext().getPackageManager().getPackageInfo(cx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pName;
    }


    /**
     * Reads the same versionName as getLocalVersion, but returns an empty string instead of null
     * when the package lookup fails.
     */
    public static String getLocalVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = null;

            pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Builds the custom dialog in one of two forms chosen by findVersion. With no update, the
     * button only dismisses it. With an update, the button starts the download, and the dialog
     * tracks progress until it installs or fails. On API 26 and up, if the app may not yet request
     * package installs, the system settings screen opens instead and this dialog is not shown.
     */
    private void showAlterDialog(final AppVersionBean versionBean, boolean findVersion) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.app_version_option_dialog, null);
        TextView appTip =  view.findViewById(R.id.app_option);
        final TextView appVersion =  view.findViewById(R.id.app_version);
        final LinearLayout progressParent = view.findViewById(R.id.download_parent);
        final ProgressBar progressBar = view.findViewById(R.id.download_progressBar);
        final TextView progressText = view.findViewById(R.id.download_text);
        final TextView actionButton = view.findViewById(R.id.app_btn);;
        if (!findVersion) {
            appTip.setText(R.string.app_no_version);
            appVersion.setVisibility(View.GONE);
            actionButton.setText(R.string.btn_sure);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            });
        }else {
            appTip.setText(R.string.app_find_new_version);
            // Shows the server's version string as received, 'V' included; it is stripped only for
            // the comparison.
            appVersion.setText(versionBean.getVersion() + "");
            actionButton.setText(R.string.app_download_new_version);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressParent.setVisibility(View.VISIBLE);
                    // Disabling the button stops a second tap from starting another download into
                    // the same file.
                    actionButton.setEnabled(false);
                    // The file name joins the name and the raw version: name 'Label' with version
                    // 'V2.1' gives 'LabelV2.1.apk' under CommBusiness.getAPPPath().
                    final File saveFile = new File(CommBusiness.getAPPPath(), versionBean.getName() + versionBean.getVersion() + ".apk");
                    TLog.e("SuperActivity", "saveFile = " + saveFile.getPath());
                    HttpRequest.download(versionBean.getPath(), saveFile, new FileDownloadCallback() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onProgress(int progress, long networkSpeed) {
                            super.onProgress(progress, networkSpeed);
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "%");
                        }

                        @Override
                        public void onDone() {
                            // The install starts before the dialog closes; installAPK does nothing
                            // if the file is missing.
                            installAPK(saveFile);
                            dialog.dismiss();
                            super.onDone();
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            WidgetUtil.showToast(R.string.fail_text, SettingCenterActivity.this);
                            dialog.dismiss();
                        }
                    });

                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // canRequestPackageInstalls reports whether the user has let this app install
                // packages; the installer needs that permission to accept the APK.
                if (!getPackageManager().canRequestPackageInstalls()) {
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        }

        // Tapping outside cannot close the dialog, so it stays up while a download is running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);
        dialog.show();

    }

    /**
     * Opens the system installer for the APK through a FileProvider content URI and grants the
     * installer read access to it. NEW_TASK lets the intent start in a task of its own. It checks
     * neither that the file exists nor that any activity can handle the intent.
     */
    protected void installApk(File apk) {
        final Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        Uri apkUri = FileProvider.getUriForFile(this, "com.ralvivo.print.fileprovider", apk);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * Builds the same install intent as installApk, with guards: it returns when the file is
     * missing, starts the installer only if queryIntentActivities finds a handler, and catches any
     * Throwable, such as getUriForFile rejecting a file outside the provider's configured paths.
     */
    private void installAPK(File apk) {
        if (!apk.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (apk != null) {
            try {
                // setFlags replaces all flags with just the read grant, which lets the installer
                // open the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(this,"com.ralvivo.print.fileprovider",apk), "application/vnd.android.package-archive");
                List<ResolveInfo> resInfoList= getPackageManager().queryIntentActivities(intent, 0);
                if (resInfoList.size() > 0){
                    startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void startInstallPermissionSettingActivity() {
        // Opens the system page where the user allows installs from unknown sources; no package
        // URI is set on the intent.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }




}
