/*
 * Shows a help screen about template selection whose picture depends on the app language, and
 * closes when the back bar is tapped. initView inflates the layout, finds the back bar and image
 * view, then reads MyApplication.getSystemL() and sets the matching background drawable. initEvent
 * attaches the back bar listener later, relying on initView having assigned mBackLl.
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

public class SoftwareTemplateSelect extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {
    private LinearLayout mBackLl;
    private RecyclerView mHelpRv;
    private SettingsAdapter mAdapter;
    /**
     * Receives the per-language template picture from initView.
     */
    private ImageView imageView;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_software_template_select);
        mBackLl = findViewById(R.id.login_back_ll);
        imageView = findViewById(R.id.software_templet_select_id);
        // These drawables have no _bg part in their names, unlike the other help screens. Each
        // comparison puts the literal first, so a null language is safe to test; for example
        // "french" selects software_templet_select_fr and "greek" selects the _el image.
        if ("english".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_en);
        } else if ("arabic".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_al);
        } else if ("spanish".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_es);
        } else if ("german".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_de);
        } else if ("italian".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_it);
        } else if ("greek".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_el);
        } else if ("french".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_fr);
        } else if ("russian".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_ru);
        } else if ("japanese".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_jp);
        } else if ("korea".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_ko);
        } else if ("traditional".equals(MyApplication.getSystemL())) {
            imageView.setBackgroundResource(R.drawable.software_templet_select_hk);
        } else {
            imageView.setBackgroundResource(R.drawable.software_templet_select);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    /**
     * Only the back bar id is matched, and it finishes the activity; other clicks fall through the
     * switch.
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
