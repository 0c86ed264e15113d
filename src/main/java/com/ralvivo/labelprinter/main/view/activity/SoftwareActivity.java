/*
 * Shows the software help entries from CacheDataHelper in a three-column grid and starts an
 * entry's intent when it is tapped; the back button closes the screen.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.view.adapter.SettingsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

import java.util.List;

public class SoftwareActivity extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {

    private RecyclerView mHelpRv;
    private LinearLayout mBackLl;
    private SettingsAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_software);
        mBackLl = findViewById(R.id.login_back_ll);
        mHelpRv = findViewById(R.id.help_center_rv);
    }

    @Override
    protected void initData() {
        // Entries fill each row left to right, three at a time, so seven entries take three rows.
        mHelpRv.setLayoutManager(new GridLayoutManager(this, 3));
        List<SettingBean> software = CacheDataHelper.getInstance().getSoftware();
        mAdapter = new SettingsAdapter(this, software, R.layout.adapter_software);
        mHelpRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back_ll) {
            finish();
        }
    }

    @Override
    public void onItemClick(SettingBean data, int position) {
        // Starting the intent can fail, for example when no activity matches it; the exception is
        // printed and the tap has no effect.
        try {
            startActivity(data.getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
