/*
 * Each start request fetches all categories for the app's system language and hands the result to
 * CommBusiness.handleAllCategories; a failure is only logged.
 */
package com.ralvivo.labelprinter.main.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.LogUtil;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.main.view.MyApplication;

/**
 * Fetches all categories from the server into the local store (DBHelper) each time it is started.
 */
public class DataSyncService extends Service {
    private static final String TAG = "DataSyncService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HttpHelper.getAllCategories(MyApplication.getSystemL()).subscribe(
                bean -> CommBusiness.handleAllCategories(bean, this),
                e -> LogUtil.e(TAG, "sync failed: " + e.getMessage()));
        // START_NOT_STICKY: if the process is killed, the service is not restarted until it is
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
