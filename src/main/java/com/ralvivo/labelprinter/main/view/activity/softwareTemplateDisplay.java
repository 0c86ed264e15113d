/*
 * Shows one full-screen explanatory image whose drawable is chosen from the app's language string,
 * plus a back row that closes the screen. initView picks the image once when the view is built,
 * and initEvent wires the back row to onClick.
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

public class softwareTemplateDisplay extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {

    private RecyclerView mHelpRv;
    private LinearLayout mBackLl;
    private ImageView imageView;
    private SettingsAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_software_template_display);

        mBackLl = findViewById(R.id.login_back_ll);
        imageView = findViewById(R.id.software_display_id);
        // MyApplication.getSystemL() is read again for each test and the first match wins; any
        // value not listed, null included, falls through to the default drawable. Example: "greek"
        // fails the first five tests and matches the sixth, giving software_display_bg_el.
        if ("english".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_en);
        } else if ("arabic".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_al);
        } else if ("spanish".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_es);
        } else if ("german".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_de);
        } else if ("italian".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_it);
        } else if ("greek".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_el);
        } else if ("french".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_fr);
        } else if ("russian".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_ru);
        } else if ("japanese".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_jp);
        } else if ("korea".equals(MyApplication.getSystemL())){
            // Matching is exact and case-sensitive: only "korea" selects the _ko image and only
            // "traditional" selects the _hk one.
            imageView.setBackgroundResource(R.drawable.software_display_bg_ko);
        } else if ("traditional".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.software_display_bg_hk);
        } else {
            imageView.setBackgroundResource(R.drawable.software_display_bg);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so this id check covers the one
        // action.
        if (v.getId() == R.id.login_back_ll) {
            finish();
        }
    }

    @Override
    public void onItemClick(SettingBean bean, int position) {

    }

    @Override
    protected void initEvent() {

        // mBackLl is bound in initView, so this must run after it.
        mBackLl.setOnClickListener(this);

    }

}
