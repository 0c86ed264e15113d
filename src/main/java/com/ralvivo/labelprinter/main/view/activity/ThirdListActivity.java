/*
 * Shows the labels of one category, or the results of a label-name search, in a two-column grid
 * loaded from the server. The intent supplies either a category id with its name or a label name,
 * and with neither usable the activity closes in initView. A category id takes precedence over a
 * label name when both are present. Results go through handleResult, which switches between the
 * grid and a no-data view, and tapping a label that has a picture opens its detail screen.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.StringUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.LabelsBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.ThirdDataAdapter;
import com.lanmelor.templet.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class ThirdListActivity extends SuperActivity implements View.OnClickListener, ThirdDataAdapter.OnItemClickListener {
    private TextView mTitleTv;
    private LinearLayout mBackLl;
    private RecyclerView mThirdRV;
    private LinearLayout noData;
    private String mCategoryName;
    private int mCategoryId;
    private ThirdDataAdapter mDataAdapter;
    /**
     * Replaced by the response list on each successful load; the adapter is refilled from it
     * through clear and addAll.
     */
    private List<LabelItemBean> mLabels;
    private String mLabelName;

    @Override
    protected void initView() {
        // Either a category (both id and name) or a label name must be present. Otherwise the
        // activity finishes before any layout is set.
        mCategoryId = getIntent().getIntExtra("category_id",-1);
        mCategoryName = getIntent().getStringExtra("category_name");
        mLabelName = getIntent().getStringExtra("label_name");
        if ((mCategoryName == null || mCategoryId == -1) && mLabelName == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_third_list);
        mTitleTv = findViewById(R.id.activity_title);
        mBackLl = findViewById(R.id.login_back_ll);
        mThirdRV = findViewById(R.id.third_content_rv);
        noData = findViewById(R.id.no_data_option);
        // When a label name is given, it is used as the title instead of the category name.
        if (mLabelName != null){
            mTitleTv.setText(mLabelName);
        } else {
            mTitleTv.setText(mCategoryName);
        }
    }

    @Override
    protected void initData() {
        // A finish() in initView leaves the views unset, so loading is skipped.
        if (isFinishing()) return;
        mLabels = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getSelf(), 2);
        mThirdRV.setLayoutManager(gridLayoutManager);
        mDataAdapter = new ThirdDataAdapter(getSelf(), mLabels, R.layout.adapter_third_data);
        mThirdRV.setAdapter(mDataAdapter);
        showMPdDialog();
        // The category request is chosen whenever an id is present, even if a label name was also
        // sent. The progress dialog is dismissed on both error and completion.
        if (mCategoryId != -1){
            HttpHelper.getLabels("0","100",String.valueOf(mCategoryId),null,MyApplication.getSystemL()).subscribe(
                    labelsBean -> {
                        handleResult(labelsBean);
                    },
                    throwable -> {
                        dismissMPdDialog();
                        WidgetUtil.showToast(R.string.get_data_error, this);
                    },
                    () ->{
                        dismissMPdDialog();
                    }
            );
        } else {
            if (mLabelName != null){
                HttpHelper.getLabels(mLabelName,MyApplication.getSystemL()).subscribe(
                        labelsBean -> {
                            handleResult(labelsBean);
                        },
                        throwable -> {
                            dismissMPdDialog();
                            WidgetUtil.showToast(R.string.get_data_error, this);
                        },
                        () ->{
                            dismissMPdDialog();
                        }
                );
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initData();
        initEvent();
    }

    /**
     * A non-200 code or an empty label list shows the no-data view instead of the grid. Otherwise
     * the grid is made visible and refilled with the response labels. The views are toggled to
     * no-data only when that view is currently gone.
     */
    private void handleResult(LabelsBean labelsBean){
        TLog.e("SuperActivity", "labelsBean = " + labelsBean);
        if (labelsBean.getCode() != 200) {
            if(noData.getVisibility() == View.GONE) {
                mThirdRV.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
            return;
        }
        int size = labelsBean.getData().getLabels().size();
        if (size <= 0) {
            if(noData.getVisibility() == View.GONE) {
                mThirdRV.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            }
            return;
        }
        mThirdRV.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        mLabels = labelsBean.getData().getLabels();
        mDataAdapter.clear();
        mDataAdapter.addAll(mLabels);
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        if (isFinishing()) return;
        mBackLl.setOnClickListener(this);
        mDataAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_ll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(LabelItemBean labelItemBean, int position) {
        if (labelItemBean == null) {
            return;
        }
        if (StringUtil.isNull(labelItemBean.getPicture())) {
            return;
        }
        Intent intent = new Intent(this, CategoryDetailActivity.class);
        intent.putExtra("labelItemBean",labelItemBean);
        startActivity(intent);
    }
}
