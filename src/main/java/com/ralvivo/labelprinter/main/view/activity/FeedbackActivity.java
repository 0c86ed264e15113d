/*
 * Runs the feedback screen: the user writes a question, picks up to five images, and submits both
 * to the server. On send, any images are first uploaded in one multipart request, and the returned
 * file keys and URLs are then attached to the feedback record; with no images the record is sent
 * at once. Three lists are kept in step: mPhotoUrls feeds the grid and holds an extra empty entry
 * at index 0 for the add tile, while mSelectList and mFiles hold only the picked images, so each
 * of their indexes is one lower than the grid position. The isTip flag and cardView work together
 * so a hint card shows while a storage permission dialog has the screen paused.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.StringUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.FilesUploadResult;
import com.ralvivo.labelprinter.main.bean.SuggestionBean;
import com.ralvivo.labelprinter.main.view.adapter.PhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

/**
 * @function:意见反馈界面
 */
public class FeedbackActivity extends SuperActivity implements View.OnClickListener, TextWatcher, PhotoAdapter.OnItemClickListener
, HttpCycleContext {

    private LinearLayout mBackLl;
    private TextView mQuestionLengthTv;
    private EditText mQuestionEt;
    private TextView mIconSizeTv;
    private RecyclerView mIconsRv;
    private PhotoAdapter mAdapter;
    private TextView mSendTv;
    /**
     * Picked media in pick order, handed to the preview screen; index i here is grid position i +
     * 1.
     */
    private ArrayList<LocalMedia> mSelectList;
    /**
     * Grid data: index 0 is always the empty add-tile entry, followed by one resolved file path
     * per picked image.
     */
    private List<String> mPhotoUrls;
    /**
     * Files sent by uploadPhoto, kept at the same indexes as mSelectList.
     */
    private List<File> mFiles;

    /**
     * Set just before a permission request so that the next onPause, caused by the system dialog,
     * shows the hint card; onPause clears it so the card shows once per request.
     */
    private Boolean isTip = false;

    /**
     * Hint card shown by onPause while a permission dialog is up and hidden again by onResume.
     */
    private CardView cardView;

    /**
     * Returned as the HTTP task key and used as the start value when getListString joins upload
     * results.
     */
    private static final String EMPTY = "";

    @Override
    protected void onPause() {
        super.onPause();
        if (isTip) {
            isTip = false;
            // Only pauses that follow a permission request show the card, so leaving the screen
            // for other reasons leaves it hidden.
            cardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the card after any return to the screen, including after the permission dialog
        // closes.
        cardView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // Binds the views that initData and initEvent later use, so it must run before them.
        setContentView(R.layout.activity_feedback);
        cardView = findViewById(R.id.card_view);
        mBackLl = findViewById(R.id.login_back_ll);
        mQuestionLengthTv = findViewById(R.id.feedback_question_length_tv);
        mQuestionEt = findViewById(R.id.feedback_question_et);
        mIconSizeTv = findViewById(R.id.feedback_icon_size_tv);
        mIconsRv = findViewById(R.id.feedback_icons_rv);
        mSendTv = findViewById(R.id.account_logout_btn);
    }

    @Override
    protected void initData() {
        // Three images per row.
        mIconsRv.setLayoutManager(new GridLayoutManager(this, 3));
        mPhotoUrls = new ArrayList<>();
        mSelectList = new ArrayList<>();
        mFiles = new ArrayList<>();
        // Placeholder for the add tile at position 0; onItemClick and onItemDelete both rely on it
        // by subtracting one from the grid position.
        mPhotoUrls.add("");
        mAdapter = new PhotoAdapter(this, mPhotoUrls, R.layout.adapter_photo);
        mIconsRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mQuestionEt.addTextChangedListener(this);
        mSendTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back_ll) {
            finish();
        } else if (id == R.id.account_logout_btn) {
            // Sending starts with the image upload, which then goes on to the feedback request.
            uploadPhoto();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field length rather than count, so the counter stays right for typing,
        // pasting and deleting.
        int length = mQuestionEt.getText().length();
        mQuestionLengthTv.setText(length + "/240");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onItemClick(int position) {
        // Android 13 (API 33) and later use the per-media image permission; older versions use
        // external storage read access.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                isTip = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                // The tap is dropped after asking; once access is granted the user has to tap
                // again.
                return;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isTip = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }
        }

        // Position 0 is the add tile and opens the gallery; any other position previews the picked
        // images.
        if (position == 0) {
            showPicGallery();
        } else {
            PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                        @Override
                        public void onPreviewDelete(int position) {

                        }

                        @Override
                        public boolean onLongPressDownload(Context context, LocalMedia media) {
                            return false;
                        }
                    })
                    .startActivityPreview(position - 1, true, mSelectList);

        }
    }

    @Override
    public void onItemDelete(int position) {
        // The grid list is indexed by grid position, but the other two lists skip the add tile, so
        // they drop index position - 1; deleting grid position 3 removes mSelectList[2] and
        // mFiles[2].
        mPhotoUrls.remove(position);
        mSelectList.remove(position - 1);
        mIconSizeTv.setText(mSelectList.size() + "/5");

        mFiles.remove(position - 1);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 图片选择
     */
    private void showPicGallery() {
        // Slots still free out of five: with three picked, maxSize is 2 and the gallery allows at
        // most two more.
        int maxSize = 5 - mSelectList.size();
        if (maxSize <= 0) {
            WidgetUtil.showToast(R.string.feedback_icon_exceed_the_upper_limit, getSelf());
            return;
        }
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxSize)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A cancelled or empty pick changes nothing.
                        if (result == null || result.isEmpty()) {
                            return;
                        }

                        mSelectList.addAll(result);
                        mIconSizeTv.setText(mSelectList.size() + "/5");

                        for (LocalMedia l : result) {
                            // A cropped image is used when there is one; otherwise the original
                            // path.
                            String path = l.isCut() ? l.getCutPath() : l.getPath();
                            // The picker path is parsed as a Uri and resolved through EditActivity
                            // into a filesystem path, which both the grid and the upload File use.
                            path = EditActivity.getFilePathFromUri(FeedbackActivity.this, Uri.parse(path));
                            mPhotoUrls.add(path);
                            File file = new File(path);
                            mFiles.add(file);
                        }
                        // Redraws the grid once after the whole batch is added.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getHttpTaskKey() {
        // Returns the empty key for the cycle context that RequestParams is built with.
        return EMPTY;
    }

    // 上传图片
    private void uploadPhoto() {

        // Feedback text is required; no request is sent without it.
        if (StringUtil.isNull(mQuestionEt.getText().toString())) {
            WidgetUtil.showToast(R.string.feedback_is_null, getSelf());
            return;
        }

        // With no images, the upload is skipped and the record goes out with null keys and paths.
        if (mFiles.isEmpty()) {
            // 提交反馈
            feedback(null, null);
            return;
        }

        RequestParams requestParams = new RequestParams(this);
        // Every picked file goes in one form field named "files" in a single request.
        requestParams.addFormDataPart("files", mFiles, MediaType.parse("image"));
        // The cached login token goes in the Authorization header.
        requestParams.addHeader("Authorization", CacheDataHelper.getInstance().getToken());
        HttpRequest.post(HttpHelper.getServer() + "cloud/print/v1/upload/files?fileType=image",
                requestParams, new BaseHttpRequestCallback<FilesUploadResult>() {
                    @Override
                    public void onStart() {
                        showMPdDialog();
                    }

                    @Override
                    protected void onSuccess(FilesUploadResult bean) {
                        // Dismissed first so that every early return below also clears the dialog.
                        dismissMPdDialog();
                        // The response is checked at three levels (body, data, file list), and
                        // each missing level ends in the same failure toast with no feedback sent.
                        if (bean == null) {
                            WidgetUtil.showToast("提交失败", getSelf());
                            return;
                        }
                        FilesUploadResult.DataBean d = bean.getData();
                        if (d == null) {
                            WidgetUtil.showToast("提交失败", getSelf());
                            return;
                        }
                        List<FilesUploadResult.DataBean.FileUploadResponseListBean> uploadListBeans = d.getFileUploadResponseList();
                        if (uploadListBeans == null || uploadListBeans.isEmpty()) {
                            WidgetUtil.showToast("提交失败", getSelf());
                            return;
                        }

                        // Both strings come from the same list in the same order, so the nth key
                        // matches the nth URL.
                        String fileKeys = getListString(uploadListBeans, PARAM_TYPE_FILEKEYS);
                        String picturePaths = getListString(uploadListBeans, PARAM_TYPE_PICTUREPATHS);
                        // 提交反馈
                        feedback(fileKeys, picturePaths);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        WidgetUtil.showToast(msg, getSelf());
                        dismissMPdDialog();
                    }

                    @Override
                    public void onFinish() {
                        // Dismissing again here covers any outcome; repeating dismissMPdDialog
                        // after success or failure has no further effect beyond the first call.
                        dismissMPdDialog();
                    }
                });
    }

    /**
     * Joins either the file key or the URL of each upload entry with commas, skipping null
     * entries: it appends a comma after every item and then cuts the last character, so keys "a"
     * and "b" give "a,b," and then "a,b". Any type other than PARAM_TYPE_FILEKEYS selects URLs.
     */
    private String getListString(List<FilesUploadResult.DataBean.FileUploadResponseListBean> uploadListBeans, int type) {
        String str = EMPTY;
        for (FilesUploadResult.DataBean.FileUploadResponseListBean u : uploadListBeans) {
            if (u == null) continue;
            String fileKey = u.getFileKey();
            String url = u.getUrl();
            str = (type == PARAM_TYPE_FILEKEYS) ? (str + fileKey) : (str + url);

            str = str + ",";
        }
        return str.substring(0, str.length() - 1);
    }

    /**
     * Selectors for getListString: 1 picks file keys, 2 picks URLs.
     */
    private static final int PARAM_TYPE_FILEKEYS = 1;
    private static final int PARAM_TYPE_PICTUREPATHS = 2;

    // 意见反馈
    private void feedback(String fileKeys, String picturePaths) {
        // The telephone field is the saved country code and user name joined with no separator,
        // e.g. "86" and "5551234" give "865551234".
        String userName = PreferenceUtil.getConfigString("label_printer_preference", "userName");
        String country = PreferenceUtil.getConfigString("label_printer_preference", "country");
        SuggestionBean bean = new SuggestionBean();
        bean.setTelephone(country + userName);
        bean.setContent(mQuestionEt.getText().toString());
        // Both may be null when no images were attached.
        bean.setFileKeys(fileKeys);
        bean.setPicturePaths(picturePaths);

        showMPdDialog();
        // Success shows the server message and closes the screen; an error shows a failure toast
        // and keeps the screen open so the user can retry; the completion handler dismisses the
        // dialog.
        HttpHelper.feedback(bean).subscribe(data -> {
            WidgetUtil.showToast(data.getMsg(), getSelf());
            finish();
        }, throwable -> {
            WidgetUtil.showToast("提交失败", getSelf());
            dismissMPdDialog();
        }, this::dismissMPdDialog);
    }
}
