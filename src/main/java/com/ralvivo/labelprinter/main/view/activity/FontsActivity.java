/*
 * Shows the fonts the server offers for the system language and lets the user download them into
 * the local font directory. When a list arrives, each font whose file is already in that directory
 * is marked downloaded and given a Realm record if it has none. A tapped font is downloaded to the
 * same place, with progress drawn on its row and a Realm record added when it finishes. One Realm
 * instance is opened in onCreate and closed in onDestroy, and both exits from the screen return
 * RESULT_OK to the caller.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.db.FontsBeanRealm;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.StringUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.FontBean;
import com.ralvivo.labelprinter.main.bean.FontResultBean;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.FontsAdapter;
import com.ralvivo.labelprinter.main.view.bean.FontsBean;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @function:可下载字体界面
 */
public class FontsActivity extends SuperActivity implements View.OnClickListener, FontsAdapter.OnItemClickListener {

    private LinearLayout mBackLl;
    private RecyclerView mFontsRv;
    /**
     * Starts empty for the adapter; handleResult then replaces it with the list from the server.
     */
    private List<FontBean> fontBeans = new CopyOnWriteArrayList<>();

    private FontsAdapter mAdapter;

    /**
     * Used by handleResult and the download callback to read and write font records; valid only
     * between onCreate and onDestroy.
     */
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 打开数据库
        mRealm = Realm.getDefaultInstance();
        // The Realm instance is assigned before the base onCreate runs, so it exists for any setup
        // done there.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭数据库
        mRealm.close();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fonts);
        mBackLl = findViewById(R.id.login_back_ll);
        mFontsRv = findViewById(R.id.font_datas_rv);
    }

    @Override
    protected void initData() {
        mFontsRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FontsAdapter(this, fontBeans, R.layout.adapter_font);
        mFontsRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        showMPdDialog();
        // Requests fonts with the literal arguments "0" and "100" and the current system language.
        HttpHelper.getFonts("0", "100", MyApplication.getSystemL())
                .subscribe(bean -> {
                            // 结果处理
                            handleResult(bean);

                },
                throwable -> {
                    dismissMPdDialog();
                    WidgetUtil.showToast(throwable.getMessage(), getSelf());
                },
                this::dismissMPdDialog);
    }

    private void handleResult(FontResultBean bean) {
        // Any code other than 200 shows a failure toast and leaves the list as it was.
        if (bean.getCode() != 200) {
            WidgetUtil.showToast(R.string.fail_text, this);
            return;
        }
        // The old rows are cleared before the new list replaces the field, so a reload does not
        // repeat entries.
        mAdapter.clear();
        fontBeans = bean.getData().getFonts();

        for (FontBean f : fontBeans) {

            File file = new File(CommBusiness.getFontPath(), f.getFileKey());
            // A file counts as present only if it exists and its path stays inside the font
            // directory.
            if (isInFontDir(file) && file.exists()) {

                // 如果字体文件存在，查询数据库里面是否有该记录
                List<FontsBean> localBeans = FontsBeanRealm.queryAllFontsBeanByPath(mRealm, CommBusiness.getFontPath() + f.getFileKey());
                // A record is added only when no record has this path, so reopening the screen
                // does not add a second record for the same font.
                if (localBeans == null || localBeans.size() <= 0) {
                    FontsBean localBean = new FontsBean();
                    localBean.setName(f.getName());
                    // Same concatenated path format as the lookup above and the record written in
                    // onItemClick, so the lookup can find it.
                    localBean.setPath(CommBusiness.getFontPath() + f.getFileKey());
                    localBean.setLanguage(MyApplication.getSystemL());
                    FontsBeanRealm.insertFileBean(mRealm, localBean);
                }

                f.setDownload(true);
            }
        }
        mAdapter.addAll(fontBeans);
    }

    /**
     * Compares canonical paths, which resolve "..", against the font directory plus a separator; a
     * directory named "fonts" then does not match a sibling "fonts2/x". Any IOException counts as
     * outside.
     */
    private static boolean isInFontDir(File file) {
        try {
            String base = new File(CommBusiness.getFontPath()).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_back_ll) {
            // RESULT_OK is returned on both exits so the calling screen can react, for example by
            // reloading its font list.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(final FontBean item, final int position) {

        String path = item.getPath();
        // Fonts without a download path are ignored.
        if (StringUtil.isNull(path)) return;
        String fileName = item.getFileKey();
        File target = new File(CommBusiness.getFontPath(), fileName);
        // Refuses file keys that would place the file outside the font directory.
        if (!isInFontDir(target)) {
            WidgetUtil.showToast(R.string.fail_text, getSelf());
            return;
        }
        // Creates the font directory if it does not exist yet.
        target.getParentFile().mkdirs();

        HttpRequest.download(path, target, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);

                // Repeated progress values are skipped so the row is redrawn only when the
                // percentage changes.
                if (item.getProgress() == progress) return;
                item.setProgress(progress);
                // Marked downloaded as soon as progress starts, so the row shows its in-progress
                // state.
                item.setDownload(true);
                mAdapter.notifyItemChanged(position);

            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Removes the partly written file and resets the row so the font can be tapped
                // again.
                target.delete();
                item.setDownload(false);
                mAdapter.notifyItemChanged(position);
                WidgetUtil.showToast(R.string.fail_text, getSelf());
            }

            @Override
            public void onDone() {
                super.onDone();

                FontsBean localBean = new FontsBean();
                localBean.setName(item.getName());
                // Stores the path in the same concatenated form handleResult uses when it looks up
                // existing records.
                localBean.setPath(CommBusiness.getFontPath() + item.getFileKey());
                localBean.setLanguage(MyApplication.getSystemL());
                FontsBeanRealm.insertFileBean(mRealm, localBean);
                WidgetUtil.showToast(R.string.success_text, getSelf());

            }
        });

    }
}
