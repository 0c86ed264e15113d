/*
 * Shows and edits the signed-in account: a nickname, the phone number read from preferences, and
 * an avatar loaded through ImageLoader from the file that FileUtil.createPhotoFile returns.
 * onResume switches the screen between signed-in and signed-out states, depending on whether
 * CacheDataHelper holds a token. Tapping the avatar first checks camera and image-read
 * permissions, then opens a PictureSelector gallery. The chosen picture is decoded, saved by
 * FileUtil.saveBitmap and pushed into the ImageLoader cache. The nickname typed into the field is
 * written back to preferences only in onDestroy.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.FileUtil;
import com.ralvivo.labelprinter.common.utils.ImageLoader;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.common.widget.SelectDialog;

import java.io.File;
import java.util.ArrayList;

public class AccountActivity extends SuperActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "AccountActivity";

    /**
     * Set by check when a permission request is sent. While it is true, pausing the activity shows
     * cardView; onResume hides the card again and clears the flag.
     */
    private Boolean isTip = false;
    private LinearLayout mBackLl;
    private ImageView mHeadIv;
    private ImageLoader mImageLoader;
    private EditText mNickNameEt;
    private TextView mPhoneTv;
    private TextView mLogoutBtn;
    private TextView mExit;
    private CardView cardView;

    @Override
    protected void onPause() {
        super.onPause();
        // The card appears only if the activity pauses while a permission request from check is
        // pending.
        if (isTip) cardView.setVisibility(View.VISIBLE);
    }

    //权限检测
    private boolean check() {
        // Returns true when at least one permission is missing and a request with code 203 has
        // been sent. Returns false when both are already granted. From API 33 the image permission
        // is READ_MEDIA_IMAGES; earlier versions ask for READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {// Android 13
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                isTip = true;
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES,
                        },
                        203
                );
                return true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isTip = true;
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        203
                );
                return true;
            }
        }

        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account);
        mBackLl = findViewById(R.id.login_back_ll);
        cardView = findViewById(R.id.card_view);
        mHeadIv = findViewById(R.id.account_head_iv);
        mNickNameEt = findViewById(R.id.account_nickname_et);
        mPhoneTv = findViewById(R.id.account_phone_tv);
        mLogoutBtn = findViewById(R.id.account_logout_btn);
        mExit = findViewById(R.id.account_exit_btn);
        // The exit button asks for confirmation in a dialog. Only the confirm button calls logOut;
        // cancel does nothing.
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetUtil.showDialog(AccountActivity.this, new SelectDialog.OnSelectClickListener() {
                    @Override
                    public void sureClickListener() {
                        logOut();
                    }

                    @Override
                    public void cancelClickListener() {

                    }
                }, "账号注销确认", "  当您确认注销账号后，该账号包含的一切数据将从系统中删除，如果在注销后您还希望继续使用我们的打印服务，需要重新注册新账号。\n", "确认", "取消");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen hides the permission card and resets isTip, including a
        // return from the permission prompt.
        cardView.setVisibility(View.GONE);
        isTip = false;
        // A non-null token counts as signed in: the fields are filled and the exit button is
        // shown. Otherwise every account field is blanked and the button gets the login label, so
        // coming back from LoginActivity refreshes the screen.
        if (CacheDataHelper.getInstance().getToken() != null) {
            mLogoutBtn.setText(R.string.account_logout);
            mNickNameEt.setText("" + PreferenceUtil.getNickName(this));
            mExit.setVisibility(View.VISIBLE);
            mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
            String phone = PreferenceUtil.getConfigString("label_printer_preference", "userName");
            mPhoneTv.setText(phone);
            File file = FileUtil.createPhotoFile();
            mImageLoader.loadImage(file.getAbsolutePath(), mHeadIv, false, R.drawable.my_head_default);
        } else {
            mLogoutBtn.setText(R.string.account_login);
            mNickNameEt.setText("");
            mPhoneTv.setText("");
            mHeadIv.setImageResource(R.drawable.my_head_default);
            mExit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Loads the phone number and avatar once at setup whatever the token state; onResume
        // repeats this only when signed in.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        String phone = PreferenceUtil.getConfigString("label_printer_preference", "userName");
        mPhoneTv.setText(phone);
        File file = FileUtil.createPhotoFile();
        mImageLoader.loadImage(file.getAbsolutePath(), mHeadIv, false, R.drawable.my_head_default);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
        mNickNameEt.addTextChangedListener(this);
        mNickNameEt.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a token, confirming the dialog clears it through PreferenceUtil.saveToken(null) and
        // closes the screen. Without a token, the same button opens LoginActivity.
        if (v.getId() == R.id.account_logout_btn) {
            if (CacheDataHelper.getInstance().getToken() != null) {
                WidgetUtil.showDialog(getSelf(), new SelectDialog.OnSelectClickListener() {
                    @Override
                    public void sureClickListener() {
                        PreferenceUtil.saveToken(null);
                        finish();
                    }

                    @Override
                    public void cancelClickListener() {

                    }
                }, getString(R.string.account_logout));
            } else {
                Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.login_back_ll) {
            finish();
        }
        if (v.getId() == R.id.account_head_iv) {
            // The gallery opens only when check reports that nothing had to be requested. A tap
            // that triggers a permission request stops here, so the user has to tap the avatar
            // again after granting.
            if (check())
                return;
            showPicGallery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the picked file and saves the bitmap through FileUtil.saveBitmap. It then stores the
     * bitmap in the ImageLoader LRU cache under the saved file's absolute path, so later loads of
     * that path get the new picture. Finally the view shows the bitmap directly on a transparent
     * background.
     */
    private void setPicToView(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        File file = FileUtil.saveBitmap(bitmap);
        mImageLoader.replaceBitmapToLruCache(file.getAbsolutePath(), bitmap);
        mHeadIv.setImageBitmap(bitmap);
        mHeadIv.setBackgroundResource(android.R.color.transparent);
    }

    private void showPicGallery() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result leaves the avatar unchanged, and only the first
                        // selected item is used.
                        if (result == null || result.isEmpty())
                            return;
                        LocalMedia media = result.get(0);
                        String path;
                        // Uses the crop output when cropping took place, otherwise the original
                        // media path.
                        if (media.isCut()) {
                            // 是否开启了裁剪
                            path = media.getCutPath();
                        } else {
                            path = media.getPath();
                        }
                        // The media path is parsed as a Uri and resolved to a file path by
                        // EditActivity.getFilePathFromUri, because setPicToView decodes from a
                        // file path.
                        String filePathFromUri = EditActivity.getFilePathFromUri(AccountActivity.this, Uri.parse(path));
                        setPicToView(filePathFromUri);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty field leaves the stored nickname as it was; only non-empty text is saved.
        String nickName = mNickNameEt.getText().toString();
        if (nickName != null && !"".equals(nickName)) {
            PreferenceUtil.saveNickName(this, nickName);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
