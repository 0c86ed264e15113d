/*
 * Lets the user pick a logo by drilling through three levels: top categories from the local
 * database become tabs, the chosen tab's sub-categories fill a vertical list, and the chosen
 * sub-category's logos are fetched over HTTP into a grid. Tab changes and list clicks both go
 * through setLabelData and selectSecondaryItem, which store the chosen sub-category id in
 * mParentId before refreshThirdData requests its logos. Tapping a logo uses a cached file under
 * the app root or downloads one on a background thread. It then returns the local and network
 * paths as the activity result and finishes.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.common.utils.NetworkUtils;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;
import com.ralvivo.labelprinter.main.bean.LogoBean;
import com.ralvivo.labelprinter.main.bean.LogoResultBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.LogoDataAdapter;
import com.ralvivo.labelprinter.main.view.adapter.SecondaryTitleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogoListActivity extends SuperActivity implements View.OnClickListener, SecondaryTitleAdapter.OnItemClickListener,LogoDataAdapter.OnItemClickListener,TabLayout.OnTabSelectedListener{

    private TextView mTitleTv;
    private LinearLayout mBackLl;

    private TabLayout mTabTl;

    private SecondaryTitleAdapter mTitleAdapter;
    private LogoDataAdapter mDataAdapter;

    /**
     * Both lists are cleared and refilled in place rather than replaced, and each change is
     * followed by notifyDataSetChanged on the adapter that was built over that list.
     */
    private List<CategoryItemBean> secondaryLabels;
    private List<LogoBean> thirdLabels;

    private RecyclerView mLabelTitleRv;
    private RecyclerView mLabelContentRv;

    /**
     * Id of the currently selected sub-category; refreshThirdData's callback compares against it
     * to discard responses for an earlier selection.
     */
    private int mParentId;

    private String mPath;

    /**
     * Created with no looper argument, so it is bound to the thread that constructs the activity,
     * and download callbacks post their UI work through it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_logo_list);
        mTitleTv = findViewById(R.id.activity_title);
        mBackLl = findViewById(R.id.login_back_ll);
        mTabTl = findViewById(R.id.logo_tab);
        mLabelTitleRv = findViewById(R.id.secondary_title_rv);
        mLabelContentRv = findViewById(R.id.secondary_content_rv);
    }

    @Override
    protected void initData() {
        secondaryLabels = new ArrayList<>();
        thirdLabels = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSelf());
        mLabelTitleRv.setLayoutManager(linearLayoutManager);
        mTitleAdapter = new SecondaryTitleAdapter(getSelf(),secondaryLabels,R.layout.adapter_secondary_title);
        mLabelTitleRv.setAdapter(mTitleAdapter);

       // Logos are laid out three per row.
       GridLayoutManager gridLayoutManager = new GridLayoutManager(getSelf(), 3);
        mLabelContentRv.setLayoutManager(gridLayoutManager);
        mDataAdapter = new LogoDataAdapter(getSelf(),thirdLabels,R.layout.adapter_secondary_data);
        mLabelContentRv.setAdapter(mDataAdapter);


         // setTable only adds the tabs, so the first category's sub-categories and logos are
         // loaded here directly.
         setTable();
         setLabelData(0);

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mTitleAdapter.setOnItemClickListener(this);
        mDataAdapter.setOnItemClickListener(this);
        mTabTl.addOnTabSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_back_ll:
                finish();
                break;
        }
    }

    /**
     * Re-queries the top categories on every call; position is a tab index and matches because
     * setTable built the tabs from the same query in list order, and an index past the list's end
     * makes get throw.
     */
    private void setLabelData(int position) {
        List<CategoryItemBean> topLabels = DBHelper.getInstance().queryTopLabel();
        if(topLabels != null && !topLabels.isEmpty()) {
            CategoryItemBean firstLabel = topLabels.get(position);
            if(firstLabel == null) return;
            int firstId = firstLabel.getId();
            secondaryLabels.clear();
            secondaryLabels.addAll(DBHelper.getInstance().querySubLabel(firstId,""));
            // Selecting the first sub-category also sets mParentId and starts the logo request for
            // it.
            selectSecondaryItem(0);

            mTitleAdapter.notifyDataSetChanged();
            mDataAdapter.notifyDataSetChanged();
        }
    }

    private void setTable() {
        List<CategoryItemBean> firstLabels = DBHelper.getInstance().queryTopLabel();
        if(firstLabels == null || firstLabels.isEmpty()){
            return;
        }

        for (int i = 0; i < firstLabels.size(); i++) {
            String title = firstLabels.get(i).getName();
            mTabTl.addTab(mTabTl.newTab().setText(title));
        }
    }

    /**
     * Every flag is cleared before one is set, so exactly one sub-category is marked selected when
     * the list is non-empty.
     */
    private void selectSecondaryItem(int position){
        if(secondaryLabels == null || secondaryLabels.isEmpty()) return;
        CategoryItemBean logoBean = secondaryLabels.get(position);
        if(logoBean == null) return;
        for (CategoryItemBean itemBean : secondaryLabels) {
            itemBean.setSelected(false);
        }
        logoBean.setSelected(true);
        mParentId = logoBean.getId();

        refreshThirdData();
    }

    private void refreshThirdData() {
        // The grid is emptied before the request so logos from the previous sub-category are not
        // shown while waiting.
        thirdLabels.clear();
        mDataAdapter.notifyDataSetChanged();
        // Snapshot of the id this request is for: if the user asks for sub-category 5, then picks
        // 8 before the reply arrives, the reply for 5 sees 5 != 8 and is ignored.
        final int requestedParentId = mParentId;
        HttpHelper.getLogos(mParentId,0, 1000).subscribe(orderBeanResultBean->{
            if(requestedParentId != mParentId) return;
            hanldeResult(orderBeanResultBean);
        }, throwable -> WidgetUtil.showToast(R.string.get_data_error, this));
    }

    private void hanldeResult(LogoResultBean orderBeanResultBean) {
        // A non-200 code leaves the grid empty, since refreshThirdData already cleared it.
        if(orderBeanResultBean.getCode() != 200){
            return;
        }

        List<LogoBean> logos = orderBeanResultBean.getData().getLogos();
        thirdLabels.clear();
        thirdLabels.addAll(logos);
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTitleItemClick(CategoryItemBean item, int position) {
        selectSecondaryItem(position);
        mTitleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(tab == null) return;
        setLabelData(tab.getPosition());
        mTitleAdapter.notifyDataSetChanged();
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onLogoSelected(LogoBean logoBean,int pos) {
        downloadLogo(logoBean);
    }

    /**
     * Hands the caller both the cached file path and the original picture URL, then closes this
     * screen.
     */
    private void startToEdit(LogoBean logoBean,String path){
        Intent intent = new Intent();
        intent.putExtra("logo_local_path",path);
        intent.putExtra("network_path",logoBean.getPicture());
        setResult(RESULT_OK,intent);
        finish();
    }

    private void downloadLogo(LogoBean logoBean){
        final String picPath = logoBean.getPicture();
        // A logo without a picture path is ignored.
        if(picPath == null) return;


        // cached logos are kept as hidden files named after the picture's file name
        mPath =  MyApplication.APP_ROOT+ "/logo" + File.separator + "." +   picPath.substring(picPath.lastIndexOf("/")+1);
        // For a picture path ending in "/img/a.png" this gives APP_ROOT + "/logo/.a.png"; a path
        // with no slash gives -1 + 1 = 0, so the whole string is used.
        final File file = new File(mPath);
        // Creates the logo folder so the download has a directory to write into.
        file.getParentFile().mkdirs();
        // A cached file skips both the network check and the download.
        if(file.exists()){
            startToEdit(logoBean,mPath);
        }else{
            boolean isConnected = NetworkUtils.isConnected();
            if(!isConnected){
                WidgetUtil.showToast(getString(R.string.network_is_unconnect),this);
                return;
            }
            // The download runs off the main thread; its callbacks post through mHandler so that
            // startToEdit, finish and the toasts run on the thread that owns the views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpRequest.download(picPath,file,new FileDownloadCallback(){
                        @Override
                        public void onDone() {
                            super.onDone();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                   startToEdit(logoBean,file.getPath());

                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    WidgetUtil.showToast(getString(R.string.network_is_unconnect),LogoListActivity.this);
                                    // Clears the stored path because no file was saved at it.
                                    mPath = null;
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }
}
