/*
 * A help screen that shows a fixed layout and closes when its back bar is tapped. initView
 * inflates the layout and looks up the back bar, and initEvent attaches the click listener to it,
 * so initView must have run first or mBackLl would still be null.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.adapter.SettingsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

public class SoftwareMultiplePrint extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {
    private LinearLayout mBackLl;
    private RecyclerView mHelpRv;
    private SettingsAdapter mAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_software_multiple_print);
        mBackLl = findViewById(R.id.login_back_ll);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    /**
     * Only the back bar's id is matched, and it finishes the activity; clicks from any other view
     * fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_back_ll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(SettingBean product, int position) {

    }
}
