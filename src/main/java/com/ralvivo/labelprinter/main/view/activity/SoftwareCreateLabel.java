/*
 * Shows a fixed help page whose image depends on the language string from
 * MyApplication.getSystemL(); the back button finishes the activity, while initData and the item
 * callback do nothing.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.SettingsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

public class SoftwareCreateLabel  extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {

    private RecyclerView mHelpRv;
    private LinearLayout mBackLl;
    private SettingsAdapter mAdapter;
    private ImageView imageView;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_software_create_label);
        mBackLl = findViewById(R.id.login_back_ll);
        imageView= findViewById(R.id.software_create_label_id);
        // Only "chinese" swaps in a different drawable. Any other value, null included, leaves the
        // layout image as it is, and because the literal is on the left of equals, a null language
        // cannot throw.
        if ("english".equals(MyApplication.getSystemL())) {
            // English keeps the layout's default image
        }else if ("chinese".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_create_label_bg);
        }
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
     * Nothing to load, since the image is chosen in initView.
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
