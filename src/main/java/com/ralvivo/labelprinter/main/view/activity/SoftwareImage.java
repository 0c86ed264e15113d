/*
 * Shows a fixed help page whose background image is picked from the language string returned by
 * MyApplication.getSystemL(). The back button finishes the activity, while initData and the item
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

public class SoftwareImage  extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {

    private RecyclerView mHelpRv;
    private LinearLayout mBackLl;
    private SettingsAdapter mAdapter;

    private ImageView imageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_software_image);
        mBackLl = findViewById(R.id.login_back_ll);
        imageView= findViewById(R.id.software_image_id);
        // Each branch reads the language again and matches it exactly, case included: "English"
        // would not match "english" and would fall through to the default image.
        if ("english".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_en);
        }else if ("arabic".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_al);
        }else if ("spanish".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_es);
        }else if ("german".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_de);
        }else if ("italian".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_it);
        }else if ("greek".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_el);
        }else if ("french".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_fr);
        }else if ("russian".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_ru);
        }else if ("japanese".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_jp);
        }else if ("korea".equals(MyApplication.getSystemL())) {
            // The keys are exactly the literal strings shown, such as "korea" and "traditional"; a
            // new language needs both a new string here and a matching drawable.
            imageView.setBackgroundResource(R.drawable.software_image_bg_ko);
        }else if ("traditional".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_image_bg_hk);
        }else {
            imageView.setBackgroundResource(R.drawable.software_image_bg);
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
     * Nothing to load, since the image is set in initView.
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
