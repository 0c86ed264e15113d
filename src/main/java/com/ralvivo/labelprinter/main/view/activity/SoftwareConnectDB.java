/*
 * Shows a fixed help page from its layout: the back button finishes the activity, and initData and
 * the item callback do nothing.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.adapter.SettingsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

public class SoftwareConnectDB  extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {

    private RecyclerView mHelpRv;
    private LinearLayout mBackLl;
    private SettingsAdapter mAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_software_connect_db);
        mBackLl = findViewById(R.id.login_back_ll);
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

    /**
     * Nothing to load, since the page content comes entirely from the layout.
     */
    @Override
    protected void initData() {

    }

    /**
     * Required by the listener interface; this class creates no adapter that could call it.
     */
    @Override
    public void onItemClick(SettingBean data, int position) {

    }

}
