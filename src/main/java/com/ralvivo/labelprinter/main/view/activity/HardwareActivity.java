/*
 * Shows a localized hardware illustration in a single image view, with a back row that finishes
 * the activity. The image is chosen in initView by comparing MyApplication.getSystemL() against a
 * fixed set of language names. initEvent attaches the click listener to the back row that initView
 * located.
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

public class HardwareActivity  extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener{
    private LinearLayout mBackLl;
    private RecyclerView mHelpRv;
    private SettingsAdapter mAdapter;
    private ImageView mHardwareIV;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hardware);
        mBackLl = findViewById(R.id.login_back_ll);
        mHardwareIV = findViewById(R.id.hardware_iv);

        // The string comparisons are exact and null-tolerant, because the literal is the receiver.
        // For example, "korea" selects hardware_bg_ko, while "Korean", null or any unlisted name
        // selects the default hardware_bg.
        if ("english".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_en);
        }else if ("arabic".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_al);
        }else if ("spanish".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_es);
        }else if ("german".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_de);
        }else if ("italian".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_it);
        }else if ("greek".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_el);
        }else if ("french".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_fr);
        }else if ("russian".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_ru);
        }else if ("japanese".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_jp);
        }else if ("korea".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_ko);
        }else if ("traditional".equals(MyApplication.getSystemL())){
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg_hk);
        }else {
            mHardwareIV.setBackgroundResource(R.drawable.hardware_bg);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // This depends on initView having already looked up mBackLl. Called earlier, it would
        // throw a NullPointerException.
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The switch has a case only for the back row. Other clicked views leave the screen
        // unchanged.
        switch (view.getId()) {
            case R.id.login_back_ll:
                HardwareActivity.this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(SettingBean settingBean, int pos) {

    }
}
