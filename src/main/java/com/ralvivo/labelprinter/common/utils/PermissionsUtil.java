/*
 * Checks and requests runtime permissions. verifyStoragePermissions reads the grant state once,
 * then picks the set to request from the concrete class of the Activity passed in.
 * verifyCameraPermissions handles the camera alone. On API 31 and above the Bluetooth connect and
 * scan permissions are checked and requested as well; below that they are treated as granted. Each
 * request carries its own code, so the activity's onRequestPermissionsResult can tell them apart.
 * This class never reads the results itself.
 */
package com.ralvivo.labelprinter.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.ralvivo.labelprinter.main.view.activity.ConnectionListActivity;
import com.ralvivo.labelprinter.main.view.activity.EditYuyinActivity;
import com.ralvivo.labelprinter.main.view.activity.MainActivity;

public class PermissionsUtil {

    /**
     * Request codes are echoed back to onRequestPermissionsResult. REQUEST_LOCATION is used for
     * the connection list screen, not the storage code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_RECORD = 3;
    private static final int REQUEST_LOCATION = 4;
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };
    private static String[] PERMISSIONS_RECORD = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 弹出定位、文件存取权限申请窗口
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have read permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        // This is consulted only for EditYuyinActivity; it is not part of the other activities'
        // sets.
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        int permissionFineLocation = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        // Both values default to granted, so the combined checks below ignore the Bluetooth
        // permissions before API 31, where they are not runtime permissions.
        int permission3 = PackageManager.PERMISSION_GRANTED;
        int permission4 = PackageManager.PERMISSION_GRANTED;
        // ANDROID 12 以上需要蓝牙连接、扫描权限
        if (Build.VERSION.SDK_INT >= 31) {
            permission3 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);
            permission4 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN);
        }

        // If any permission in the set is missing, the whole set is requested in one call. For
        // example, with location granted but storage denied on API 31, all four are requested, and
        // those already granted come back granted without a prompt.
        if (activity instanceof MainActivity) {
            if (permissionFineLocation != PackageManager.PERMISSION_GRANTED || permission != PackageManager.PERMISSION_GRANTED
                    || permission4 != PackageManager.PERMISSION_GRANTED || permission3 != PackageManager.PERMISSION_GRANTED
            ) {
                // We don't have permission so prompt the user
                if (Build.VERSION.SDK_INT >= 31) {
                    // 有需要时弹出窗口向用户请求权限
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_SCAN,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_EXTERNAL_STORAGE);
                } else {
                    // 有需要时弹出窗口向用户请求权限
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_EXTERNAL_STORAGE);
                }
            }
        }
        // Microphone access is requested on its own, with REQUEST_RECORD.
        if (activity instanceof EditYuyinActivity) {
            if (permission2 != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_RECORD, REQUEST_RECORD);
            }
        }

        // Same pattern as the main screen but without storage, under REQUEST_LOCATION.
        if (activity instanceof ConnectionListActivity) {
            if (permissionFineLocation != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED
                    || permission4 != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                if (Build.VERSION.SDK_INT >= 31) {
                    // 有需要时弹出窗口向用户请求权限
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_SCAN},
                            REQUEST_LOCATION);
                } else {
                    // 有需要时弹出窗口向用户请求权限
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION);
                }
            }
        }
    }

    /**
     * 弹出拍照权限申请窗口
     */
    public static void verifyCameraPermissions(Activity activity) {
        // Check if we have camera permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        // Nothing happens when camera access is already granted, so no result callback arrives in
        // that case.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }
}
