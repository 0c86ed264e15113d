/*
 * Shows a QR code image whose long-press context menu offers a save action. Choosing it requests
 * storage permission. The permission callback then writes the contact_qr_code drawable to
 * FileUtil.getBarcodePhotoPath() and shows a toast with the saved path or a failure message.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.FileUtil;
import com.ralvivo.labelprinter.common.utils.LogUtil;
import com.ralvivo.labelprinter.common.utils.StatusBarUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;

import java.io.File;

public class BarcodeActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Links the request sent from onContextItemSelected to the result handled in
     * onRequestPermissionsResult.
     */
    private static final int PERMS_REQUEST_CODE = 1;

    /**
     * Only the result for the first entry, READ_EXTERNAL_STORAGE, decides whether saving goes
     * ahead.
     */
    private String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };

    private LinearLayout mBackLl;
    private ImageView mBarcodeIv;

    @Override
    protected void initView() {
        init();
        StatusBarUtil.setTranslucent(this, 112);
        setContentView(R.layout.activity_barcode);
        mBackLl = findViewById(R.id.login_back_ll);
        mBarcodeIv = findViewById(R.id.barcode_iv);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        // Long-pressing the barcode image opens the menu built in onCreateContextMenu.
        registerForContextMenu(mBarcodeIv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_back_ll) {
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Saving does not happen here; it runs from onRequestPermissionsResult once the
            // permission result arrives.
            requestPermissions(perms, PERMS_REQUEST_CODE);
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    private void saveToSDCard() {
        File file = FileUtil.saveBitmap(FileUtil.getBarcodePhotoPath(), BitmapFactory.decodeResource(getResources(), R.drawable.contact_qr_code));
        // A null file from FileUtil.saveBitmap is treated as a failed write.
        if (file == null) {
            WidgetUtil.showToast(R.string.save_fail, getSelf());
        } else {
            WidgetUtil.showToast(getString(R.string.save_success) + file.getAbsolutePath(), getSelf());
            LogUtil.w(SuperActivity.class.getSimpleName(), "保存二维码 url : " + file.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMS_REQUEST_CODE) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                saveToSDCard();
            } else {
                WidgetUtil.showToast("没有权限操作这个请求", getSelf());
            }
        }
    }
}
