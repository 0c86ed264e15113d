/*
 * Lets the user pick a target category for a saved label template and then publishes that template
 * to the server. Extras from the launching intent choose the top-level category, an optional
 * preselected second-level category and, together with a path, an optional third-level category
 * whose confirm dialog opens straight away. The left list shows the second-level categories of the
 * top category, and the grid shows the third-level categories of the selected one, filtered by the
 * search box. Confirming a category first uploads the template picture and each type-11 item's
 * image, then writes the returned URLs back into those objects. It then posts the template
 * description and returns RESULT_OK when the server answers with code 200.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.CableLabel;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;
import com.ralvivo.labelprinter.main.bean.FilesUploadResult;
import com.ralvivo.labelprinter.main.bean.UploadTempletBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletResultBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.SecondaryDataAdapter;
import com.ralvivo.labelprinter.main.view.adapter.SecondaryTitleAdapter;
import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.core.ItemDB;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.util.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;

public class TempletUploadSecondActivity extends SuperActivity implements View.OnClickListener, SecondaryTitleAdapter.OnItemClickListener, SecondaryDataAdapter.OnItemClickListener, HttpCycleContext {

    private static final String TAG = "TempletUploadSecondActivity";
    private TextView mTitleTv;
    private LinearLayout mBackLl;
    private EditText      mSearchEt;
    private RecyclerView mLabelTitleRv;
    private ImageView mLabelIconRv;
    private RecyclerView      mLabelContentRv;
    private SecondaryTitleAdapter mTitleAdapter;
    private SecondaryDataAdapter  mDataAdapter;
    /**
     * Second-level categories of the chosen top category. The title adapter is built on this list,
     * so the list must be filled before that adapter is created.
     */
    private List<CategoryItemBean> secondaryLabels;

    /**
     * Third-level categories under mParentId. refreshThirdData refills this same list in place
     * because the grid adapter keeps a reference to it.
     */
    private List<CategoryItemBean> thirdLabels;

    /**
     * Category ids taken from the intent, where -1 means not supplied. thridId is set back to -1
     * when the path dialog is cancelled.
     */
    private int topId       = -1;
    private int secondId    = -1;
    private int thridId    = -1;
    private String secodName;
    private String topName;
    private String thirdName;
    /**
     * Id of the selected second-level category, used as the parent when querying third-level
     * categories.
     */
    private int    mParentId;
    /**
     * Category path text shown in the dialog that opens on entry when a third-level id is also
     * given.
     */
    private String path;
    private TempletDB mTempletDB;
    private Templet    mTemplet;

    private MyApplication mAPP;
    /**
     * Files to upload and the objects that own them, kept in matching order: entry i of mFiles
     * belongs to entry i of objectList. The upload response is matched back to these objects by
     * the same index.
     */
    private List<File>    mFiles = new CopyOnWriteArrayList<>();
    private List<Object>    objectList = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAPP = (MyApplication) getApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the template database opened in initData; it is null only when initData never
        // ran.
        if (mTempletDB != null) {
            mTempletDB.close();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_secondary_list);
        mTitleTv = findViewById(R.id.activity_title);
        mBackLl = findViewById(R.id.login_back_ll);
        mSearchEt = findViewById(R.id.search_et);
        mLabelTitleRv = findViewById(R.id.secondary_title_rv);
        mLabelIconRv = findViewById(R.id.secondary_icon_iv);
        mLabelContentRv = findViewById(R.id.secondary_content_rv);
    }

    @Override
    protected void initData() {
        // topId and templetId are required, and missing either one ends the activity before any
        // list is built.
        topId = getIntent().getIntExtra("topId", -1);
        secondId = getIntent().getIntExtra("secondId", -1);
        thridId = getIntent().getIntExtra("thirdId", -1);
        path = getIntent().getStringExtra("path");
        long templetId = getIntent().getLongExtra("templetId", -1);
        // Opened before the checks below, so it exists, and is closed in onDestroy, even when the
        // activity finishes early.
        mTempletDB = new TempletDB(this);

        if (topId == -1 || templetId == -1) {
            finish();
            return;
        }
        // A template id with no stored row also ends the activity.
        mTemplet = mTempletDB.queryTempletById(templetId);
        if (mTemplet == null) {
            finish();
            return;
        }
        secondaryLabels = new ArrayList<>();
        thirdLabels = new ArrayList<>();
        // setLabelData replaces secondaryLabels and thirdLabels with query results, so it must run
        // before the adapters below capture those lists.
        setLabelData(topId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSelf());
        mLabelTitleRv.setLayoutManager(linearLayoutManager);
        mTitleAdapter = new SecondaryTitleAdapter(getSelf(), secondaryLabels, R.layout.adapter_secondary_title);
        mLabelTitleRv.setAdapter(mTitleAdapter);

        // Third-level categories are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getSelf(), 3);
        mLabelContentRv.setLayoutManager(gridLayoutManager);
        mDataAdapter = new SecondaryDataAdapter(getSelf(), thirdLabels, R.layout.adapter_secondary_data);
        mLabelContentRv.setAdapter(mDataAdapter);
    }


    @Override
    protected void initEvent() {
        // When loading the data already called finish(), the adapters were never created, so no
        // listeners are attached.
        if (isFinishing()) return;
        mBackLl.setOnClickListener(this);
        mTitleAdapter.setOnItemClickListener(this);
        mDataAdapter.setOnItemClickListener(this);
        mSearchEt.addTextChangedListener(getWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_ll:
                finish();
                break;
        }
    }


    /**
     * Fills the title, the second-level list and the third-level list for the top category at
     * position labelId of the stored top-level list. labelId is used as a list index and is not
     * matched against category ids. When no top categories are stored it returns early, leaving
     * both lists empty.
     */
    private void setLabelData(int labelId) {
        List<CategoryItemBean> topLabels = DBHelper.getInstance().queryTopLabel();
        if (topLabels == null || topLabels.isEmpty()) {
            return;
        }
        CategoryItemBean topLabelBean = topLabels.get(labelId);
        if (topLabelBean == null) {
            return;
        }
        String topLabelName = topLabelBean.getName();
        mTitleTv.setText(topLabelName);
        topName = topLabelName;
        int id = topLabelBean.getId();
        // The current search text filters the second-level query as well as the third-level one.
        secondaryLabels = DBHelper.getInstance().querySubLabel(id, mSearchEt.getText().toString());
        // Selects the intent's second-level id when one is given, otherwise the first entry. This
        // sets mParentId, which the third-level query below depends on.
        selectSecondaryItem(secondId != -1 ? secondId : -1);

        TLog.e(TAG, "mParentId =  " + mParentId);
        thirdLabels = DBHelper.getInstance().querySubLabel(mParentId, mSearchEt.getText().toString());
    }

    /**
     * Marks one second-level entry as selected and makes it the parent for third-level queries.
     * The entry is found by id, and when secondId is -1 or matches nothing the first entry is
     * used. For ids [5, 8, 12], secondId 8 selects index 1 and secondId 9 selects index 0. The
     * entry's picture is also loaded into the header image, with a placeholder shown on error.
     */
    private void selectSecondaryItem(int secondId) {
        if (secondaryLabels == null || secondaryLabels.isEmpty()) {
            return;
        }
        int firstId = 0;
        if (secondId != -1) {
            for (int i = 0; i < secondaryLabels.size(); i++) {
                if (secondaryLabels.get(i).getId() == secondId) {
                    firstId = i;
                    break;
                }
            }
        }
        CategoryItemBean categoryItemBean = secondaryLabels.get(firstId);
        if (categoryItemBean == null) {
            return;
        }
        // Only one entry stays selected; the title adapter reads these flags when it redraws.
        for (CategoryItemBean bean : secondaryLabels) {
            bean.setSelected(false);
        }
        categoryItemBean.setSelected(true);
        secodName = categoryItemBean.getName();
        mParentId = categoryItemBean.getId();
        // Opens the upload dialog for the intent's third-level category on entry. Cancelling that
        // dialog sets thridId to -1, so later title clicks do not reopen it.
        if (thridId != -1 && path != null){
            showDialog(path,thridId);
        }
        String picture = categoryItemBean.getPicture();
        Glide.with(getSelf()).load(picture).apply(new RequestOptions().error(R.drawable.no_banner)).into(mLabelIconRv);
    }

    /**
     * Refills thirdLabels in place instead of replacing it, since the grid adapter holds this list
     * object.
     */
    private void refreshThirdData() {
        thirdLabels.clear();
        List<CategoryItemBean> tempData = DBHelper.getInstance().querySubLabel(mParentId, mSearchEt.getText().toString());
        thirdLabels.addAll(tempData);
        mDataAdapter.notifyDataSetChanged();
    }

    private TextWatcher getWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the third-level query with the new text; the second-level list
                // is not refreshed.
                refreshThirdData();
            }
        };
        return textWatcher;
    }


    @Override
    public String getHttpTaskKey() {
        return "";
    }

    @Override
    public void onTitleItemClick(CategoryItemBean categoryItemBean, int position) {
        int categoryId = categoryItemBean.getId();
        selectSecondaryItem(categoryId);
        mTitleAdapter.notifyDataSetChanged();
        refreshThirdData();
    }

    @Override
    public void onItemClick(CategoryItemBean labelItemBean, int position) {
        // The dialog message is the path top > second > third, for example A>B>C.
        String sb = topName + ">" +
                secodName + ">" +

                labelItemBean.getName();
        showDialog(sb,labelItemBean.getId());
    }

    /**
     * Asks the user to confirm the category path, and only the positive button starts the upload
     * for categoryId. Touching outside the dialog does not dismiss it.
     */
    private void showDialog(String sb,int categoryId){
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.options_upload_path)
                .setMessage(sb)
                .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadImage(categoryId);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thridId = -1;

                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Publishes in two steps. First it uploads the template picture and each picture item's image
     * in one multipart request, then it builds and posts the template record. Both lists are
     * cleared first so a repeated confirm does not resend earlier files, and the template picture,
     * when present, is always first in the lists.
     */
    private void uploadImage(int categoryId) {
        mFiles.clear();
        objectList.clear();
        if (mTemplet != null){
            if (mTemplet.getPicPath() != null) {
                mFiles.add(new File(mTemplet.getPicPath()));
                objectList.add(mTemplet);
            }
            if (mTemplet.getItemList() != null && mTemplet.getItemList().size() > 0){
                List<ItemDB> itemDbs = mTemplet.getItemList();
                for (ItemDB db: itemDbs){
                    // type 11: picture item
                    if (db.getType() == 11){
                        // The logo's name is used as the file path.
                        mFiles.add(new File(db.getLogo().getName()));
                        objectList.add(db);
                    }
                }
            }
        }
        // With no files, nothing is sent and only a toast is shown.
        if (mFiles.isEmpty()) {
            WidgetUtil.showToast(R.string.picture_is_null, this);
            return;
        }

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("files", mFiles, MediaType.parse("image"));
        // The cached token is sent as the Authorization header.
        params.addHeader("Authorization", CacheDataHelper.getInstance().getToken());
        HttpRequest.post(HttpHelper.getServer() + "cloud/print/v1/upload/files?fileType=image", params, new BaseHttpRequestCallback<FilesUploadResult>() {
            @Override
            public void onStart() {
                showMPdDialog();
            }

            @Override
            protected void onSuccess(FilesUploadResult filesUploadResult) {
                dismissMPdDialog();
                if (filesUploadResult == null) {
                    WidgetUtil.showToast(R.string.fail_text, TempletUploadSecondActivity.this);
                    return;
                }
                FilesUploadResult.DataBean data = filesUploadResult.getData();
                if (data == null) {
                    WidgetUtil.showToast(R.string.fail_text, TempletUploadSecondActivity.this);
                    return;
                }
                List<FilesUploadResult.DataBean.FileUploadResponseListBean> fileUploadResponseList = data.getFileUploadResponseList();
                if (fileUploadResponseList == null || fileUploadResponseList.isEmpty()) {
                    WidgetUtil.showToast(R.string.fail_text, TempletUploadSecondActivity.this);
                    return;
                }
                // Response entries are matched to objectList by position. The first URL goes to
                // the template picture when one was added, and later URLs go to picture items in
                // item-list order, so this relies on the server answering in the order the files
                // were sent.
                int i = 0;
                for (FilesUploadResult.DataBean.FileUploadResponseListBean listBean : fileUploadResponseList) {
                    if (objectList != null && objectList.size() > 0){
                        if (objectList.get(i) instanceof Templet){
                            ((Templet)objectList.get(i)).setNetworkPicPath(listBean.getUrl());
                        } else {
                            ItemDB itemDB = (ItemDB) objectList.get(i);
                            if (itemDB.getType() == 11){
                                itemDB.getLogo().networkPath = listBean.getUrl();
                            }
                        }
                    }
                    ++i;
                }
                // The template is serialised only after the URLs are written back, so the uploaded
                // JSON and the picture field carry the network paths.
                UploadTempletBean bean = createTempletBean(categoryId);
                // The second request reports through the observable. Errors only log and show a
                // toast, leaving the activity open.
                HttpHelper.addTemplate(bean,MyApplication.getSystemL()).subscribe(
                        uploadTempletResultBean -> handleResult(uploadTempletResultBean),
                        throwable -> {
                            TLog.e(TAG, "" + throwable.getMessage());
                            WidgetUtil.showToast(R.string.fail_text, TempletUploadSecondActivity.this);
                        }
                );
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                WidgetUtil.showToast(msg, TempletUploadSecondActivity.this);
                dismissMPdDialog();
            }

            @Override
            public void onFinish() {
                dismissMPdDialog();
            }
        });
    }

    /**
     * Any code other than 200 shows the server message and keeps the screen open. Code 200 returns
     * RESULT_OK with an empty intent and closes the activity.
     */
    private void handleResult(UploadTempletResultBean resultBean){
        if (resultBean.getCode() != 200){
            WidgetUtil.showToast(resultBean.getMsg(),this);
        } else {
            WidgetUtil.showToast(R.string.success_text,this);
            TLog.e(TAG,""+resultBean);
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Maps the template onto the upload request body. Sizes are cast to int, dropping any
     * fraction, so 40.8 becomes 40. The English name field is set only when the system language is
     * english, and the whole template is also embedded as JSON in value.
     */
    private UploadTempletBean createTempletBean(int categoryId) {
        if (mTemplet != null) {
            List<ItemDB> itemList = mTemplet.getItemList();
            if (itemList != null && itemList.size() > 0) {
                for (ItemDB itemDB : itemList) {
                    itemDB.getText();
                    itemDB.getSerial();
                    itemDB.getBarcode();
                    itemDB.getTable();
                    itemDB.getLogo();
                    itemDB.getShape();
                    // type 4: table item
                    if (itemDB.type == 4){
                        itemDB.getTable().getTableItems();
                    }
                }
            }
        }

        UploadTempletBean uploadTempletBean = new UploadTempletBean();
        uploadTempletBean.setLabelName(mTemplet.getLabelName());
        if ("english".equals(MyApplication.getSystemL())){
            uploadTempletBean.setLabelEnglish(mTemplet.getLabelName());
        }
        uploadTempletBean.setDeviceType(mTemplet.getDeviceName());
        uploadTempletBean.setLabelWidth((int) mTemplet.getLabelWidth());
        uploadTempletBean.setLabelLength((int) mTemplet.getLabelHeight());
        // Paper type codes 0 to 3 become fixed text labels, and any other code sends an empty
        // string.
        uploadTempletBean.setPaperType(convertPaperType() + "");
        uploadTempletBean.setRotationAngle(mTemplet.getDirection());
        uploadTempletBean.setPicture(mTemplet.getNetworkPicPath());

        uploadTempletBean.setCategoryId(categoryId);
        uploadTempletBean.setValue(convertTempletToGson());

        uploadTempletBean.setSoftwareType("android");
        // The telephone field takes the stored user name from preferences.
        uploadTempletBean.setTelephone(PreferenceUtil.getConfigString("label_printer_preference","userName"));
        uploadTempletBean.setEdit("yes");

        // Tail settings for cable labels go in a nested object, with the direction sent as its
        // number in text form.
        CableLabel cableLabel = new CableLabel();
        cableLabel.setTailDirection(mTemplet.getTailDiretion()+"");
        cableLabel.setTailLength((int) mTemplet.getTailLength());
        uploadTempletBean.setCableLabel(cableLabel);

        return uploadTempletBean;
    }
    /**
     * Serialises the whole template with default Gson settings, including its items and the
     * network URLs written during upload. The JSON is also logged.
     */
    private String convertTempletToGson() {
        Gson gson = new Gson();
        String json = gson.toJson(mTemplet);
        TLog.e(TAG, "convertTempletToGson:" + json);
        return json;
    }

    /**
     * Maps codes 0, 1, 2 and 3 to their text labels. The checks run in the order 0, 1, 3, 2, which
     * does not change the result, and any other code yields an empty string.
     */
    private String convertPaperType() {
        String paperType = "";
        if (mTemplet.getPaperType() == 0) {
            paperType = "连续纸";
        } else if (mTemplet.getPaperType() == 1) {
            paperType = "穿孔纸";
        } else if (mTemplet.getPaperType() == 3) {
            paperType = "黑标纸";
        } else if (mTemplet.getPaperType() == 2) {
            paperType = "间隙纸";
        }
        return paperType;
    }
}
