/*
 * Shows one top-level label category as a two-pane browser: a vertical list of its sub-labels, and
 * for the selected sub-label either its icon plus a three-column grid of its children, or, for the
 * appended configure entry, a list of labels fetched over HTTP. initData must run before
 * initEvent, because the listeners are attached to adapters that initData creates. Sub-labels and
 * children come from DBHelper, filtered by the search box text. Each edit re-queries the children
 * of mParentId.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.common.utils.StringUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.LabelsBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.SecondaryDataAdapter;
import com.ralvivo.labelprinter.main.view.adapter.SecondaryTitleAdapter;
import com.ralvivo.labelprinter.main.view.adapter.ThirdDataAdapter;
import com.lanmelor.templet.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class SecondaryListActivity extends SuperActivity implements View.OnClickListener,SecondaryTitleAdapter.OnItemClickListener,SecondaryDataAdapter.OnItemClickListener {

    private TextView mTitleTv;
    private LinearLayout mBackLl;
    private EditText mSearchEt;
    private RecyclerView mLabelTitleRv;
    private ImageView mLabelIconRv;
    private RecyclerView mLabelContentRv;

    /**
     * Backs mTitleAdapter; the selected flags on these beans mark which row is highlighted.
     */
    private List<CategoryItemBean> secondaryLabels;
    /**
     * Backs mDataAdapter; refreshThirdData refills this list in place rather than replacing it.
     */
    private List<CategoryItemBean> thirdLabels;
    private SecondaryTitleAdapter mTitleAdapter;
    private SecondaryDataAdapter mDataAdapter;

    private RecyclerView thirdContentRv;  //最后一层分类
    /**
     * Id of the currently selected sub-label; refreshThirdData loads the children of this id.
     */
    private int mParentId;  //父Id

    /**
     * Id of the top label shown; it is compared against 100050 to decide whether the extra
     * configure entry exists.
     */
    int id_2 = 0;  //一级标签的id

    @Override
    protected void initView() {
        setContentView(R.layout.activity_secondary_list);

        mTitleTv = findViewById(R.id.activity_title);
        mBackLl = findViewById(R.id.login_back_ll);
        mSearchEt = findViewById(R.id.search_et);
        mLabelTitleRv = findViewById(R.id.secondary_title_rv);
        mLabelIconRv = findViewById(R.id.secondary_icon_iv);
        mLabelContentRv = findViewById(R.id.secondary_content_rv);

        thirdContentRv = findViewById(R.id.third_content_rv);

    }

    @Override
    protected void initData() {
        secondaryLabels = new ArrayList<>();
        thirdLabels = new ArrayList<>();

        //一级标签数据，索引设为参数
        setLabelData(CacheDataHelper.getInstance().getLabelIndex());

        //1.标题数据
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(getSelf());
        mLabelTitleRv.setLayoutManager(titleLayoutManager);
        mTitleAdapter = new SecondaryTitleAdapter(getSelf(), secondaryLabels, R.layout.adapter_secondary_title);
        mLabelTitleRv.setAdapter(mTitleAdapter);


        //2、内容数据
        GridLayoutManager contentLayoutManager = new GridLayoutManager(getSelf(), 3);
        mLabelContentRv.setLayoutManager(contentLayoutManager);
        mDataAdapter = new SecondaryDataAdapter(getSelf(), thirdLabels, R.layout.adapter_secondary_data);
        mLabelContentRv.setAdapter(mDataAdapter);

        // The response goes to handleResult. On error the progress dialog is dismissed and a toast
        // is shown; on completion only the dialog is dismissed. The string 100118 equals the id
        // given to the appended configure entry in setLabelData.
        HttpHelper.getLabels("0", "100", "100118", null, MyApplication.getSystemL())
                .subscribe(labelsBean -> {
                    handleResult(labelsBean);
                }, throwable -> {
                    dismissMPdDialog();
                    WidgetUtil.showToast(R.string.get_data_error, this);
                }, () -> {
                    dismissMPdDialog();
                });


        mLabels = new ArrayList<>();
        thirdContentRv.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter1 = new ThirdDataAdapter(getSelf(), mLabels, R.layout.adapter_third_data);
        thirdContentRv.setAdapter(mDataAdapter1);

        mDataAdapter1.setOnItemClickListener(new ThirdDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabelItemBean item, int position) {
                // Labels without a picture URL are ignored. Only labels with one open
                // CategoryDetailActivity, which receives the whole bean under "labelItemBean".
                if (item == null) {
                    return;
                }
                String labelUrl = item.getPicture();
                if (StringUtil.isNull(labelUrl)){
                    return;
                }
                Intent intent = new Intent(SecondaryListActivity.this, CategoryDetailActivity.class);
                intent.putExtra("labelItemBean", item);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mTitleAdapter.setOnItemClickListener(this);
        mDataAdapter.setOnItemClickListener(this);
        mSearchEt.addTextChangedListener(getWatcher());
    }

    private List<LabelItemBean> mLabels;
    private ThirdDataAdapter mDataAdapter1;

    /**
     * Clears the adapter before adding the response's labels, so repeated responses do not pile
     * up.
     */
    private void handleResult(LabelsBean labelsBean) {
        TLog.e("SuperActivity","labelsBean = " + labelsBean);
        mLabels = labelsBean.getData().getLabels();
        mDataAdapter1.clear();
        mDataAdapter1.addAll(mLabels);
        mDataAdapter1.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the lists and adapters and repeats the request. The listeners are set again
        // because initData creates new adapter instances.
        initData();
        mTitleAdapter.setOnItemClickListener(this);
        mDataAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_back_ll) {
            finish();
        }
    }

    /**
     * i indexes the top labels from the database and must be within that list. Example: with id_2
     * == 100050 and three sub-labels found, a fourth entry with id 100118 is appended, and
     * selecting index 3 shows the HTTP list instead of the icon.
     */
    private void setLabelData(int i) {
        List<CategoryItemBean> topLabels = DBHelper.getInstance().queryTopLabel();
        if (topLabels == null || topLabels.isEmpty()){
            return;
        }
        CategoryItemBean categoryItemBean = topLabels.get(i);
        if (categoryItemBean == null){
            return;
        }
        //数据
        String title = categoryItemBean.getName();
        id_2 = categoryItemBean.getId();

        //标题
        mTitleTv.setText(title);

        //二级标签
        secondaryLabels = DBHelper.getInstance().querySubLabel(id_2, mSearchEt.getText().toString());

        if (id_2 == 100050) {
            /// 增加一个二级标签配置标签
            CategoryItemBean bean = new CategoryItemBean();
            bean.setId(100118);
            bean.setName(getString(R.string.configure_label));
            secondaryLabels.add(bean);

        }

        //默认选中第一个二级标签
        selectSecondaryItem(0);

        //三级数据
        thirdLabels = DBHelper.getInstance().querySubLabel(mParentId, mSearchEt.getText().toString());

    }

    /**
     * 选中二级标签的某项
     *
     * @param position
     */
    private void selectSecondaryItem(int position) {
        // Only empty input is guarded; position must still be a valid index.
        if (secondaryLabels == null || secondaryLabels.isEmpty()) {
            return;
        }
        CategoryItemBean categoryItemBean = secondaryLabels.get(position);
        if (categoryItemBean == null) {
            return;
        }
        //将其他的Select设为false
        for (CategoryItemBean item : secondaryLabels) {
            item.setSelected(false);
        }
        //设置为true
        categoryItemBean.setSelected(true);

        //父Id赋
        mParentId = categoryItemBean.getId();

        //选中追加的配置标签时显示三级列表
        if (id_2 == 100050) {
            // The configure entry is last because setLabelData appends it after the query results.
            if (position == secondaryLabels.size() - 1) {
                thirdContentRv.setVisibility(View.VISIBLE);
                return;
            }
        }

        thirdContentRv.setVisibility(View.GONE);

        String iconUrl = categoryItemBean.getPicture();
        //Icon图片
        Glide.with(getSelf()).load(iconUrl).apply(new RequestOptions().error(R.drawable.no_banner)).into(mLabelIconRv);
    }

    private void refreshThirdData() {
        // Refilled in place instead of reassigned, so mDataAdapter still works on this same list.
        thirdLabels.clear();
        List<CategoryItemBean> list = DBHelper.getInstance().querySubLabel(mParentId, mSearchEt.getText().toString());
        thirdLabels.addAll(list);
        mDataAdapter.notifyDataSetChanged();
    }

    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-queries the children of the selected sub-label with the new text.
                // The sub-label list itself is not re-filtered here.
                refreshThirdData();
            }
        };
    }

    //标题Item点击事件
    @Override
    public void onTitleItemClick(CategoryItemBean item, int position) {
        //根据新的点击事件刷新页面
        selectSecondaryItem(position);
        // The whole list is refreshed because selectSecondaryItem changed the selected flag on
        // every row.
        mTitleAdapter.notifyDataSetChanged();

        refreshThirdData();
    }

    //内容item点击事件
    @Override
    public void onItemClick(CategoryItemBean item, int position) {
        // Opens ThirdListActivity with the tapped child's id and name under "category_id" and
        // "category_name".
        Intent intent = new Intent(this, ThirdListActivity.class);
        intent.putExtra("category_id", item.getId());
        intent.putExtra("category_name", item.getName());
        startActivity(intent);

    }
}
