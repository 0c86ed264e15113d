/*
 * Lists help entries taken from the shared CacheDataHelper in a vertical RecyclerView, and opens
 * whichever entry is tapped. initView finds the list and the back row. initData builds a
 * SettingsAdapter over the cached entries and registers this activity for item taps, and initEvent
 * wires the back row. onItemClick starts the Intent carried by the tapped SettingBean.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.view.adapter.SettingsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

import java.util.List;

public class HelpCenterActivity extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener{
    private LinearLayout mBackLl;
    private RecyclerView mHelpRv;
    private SettingsAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_help_center);
        mBackLl = findViewById(R.id.login_back_ll);
        mHelpRv = findViewById(R.id.help_center_rv);
    }

    @Override
    protected void initData() {
        mHelpRv.setLayoutManager(new LinearLayoutManager(this));
        List<SettingBean> helps = CacheDataHelper.getInstance().getHelps();
        mAdapter = new SettingsAdapter(this, helps, R.layout.adapter_setting);
        mHelpRv.setAdapter(mAdapter);
        // Registering this activity routes every row tap to onItemClick with the tapped bean and
        // its position.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back_ll:
                HelpCenterActivity.this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(SettingBean settingBean, int pos) {
        // Any exception from startActivity, such as ActivityNotFoundException when nothing handles
        // the entry's Intent, is caught and printed. A bad entry therefore leaves this screen open
        // instead of ending the activity.
        try {
            startActivity(settingBean.getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
