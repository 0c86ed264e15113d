/*
 * Shows one static guide picture whose drawable depends on the app language string, plus a back
 * row that closes the screen. initView inflates the layout, finds the back row and the image view,
 * and sets the image background from MyApplication.getSystemL(). initEvent then registers this
 * activity as the back row's click listener.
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

public class GuideHelpActivity extends SuperActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener{
    private LinearLayout mBackLl;
    private RecyclerView mHelpRv;
    private SettingsAdapter mAdapter;
    private ImageView imageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide_help);
        mBackLl = findViewById(R.id.login_back_ll);
        imageView = findViewById(R.id.guide_help_id);
        // Each test puts the literal first and uses equals, so a null language string matches
        // nothing. Matches are exact and case-sensitive, so "English" would not select the English
        // image. Any unmatched value falls through to the plain guide_help_bg drawable.
        if ("english".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_en);
        }else if ("arabic".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_al);
        }else if ("spanish".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_es);
        }else if ("german".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_de);
        }else if ("italian".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_it);
        }else if ("greek".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_el);
        }else if ("french".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_fr);
        }else if ("russian".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_ru);
        }else if ("japanese".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_jp);
        }else if ("korea".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_ko);
        }else if ("traditional".equals(MyApplication.getSystemL())){
            imageView.setBackgroundResource(R.drawable.guide_help_bg_hk);
        }else {
            imageView.setBackgroundResource(R.drawable.guide_help_bg);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        // mBackLl is only assigned in initView, so this has to run after initView or the call
        // would dereference null.
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back row's id is handled here. A click from any other view matches no case and
        // is ignored.
        switch (view.getId()) {
            case R.id.login_back_ll:
                GuideHelpActivity.this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(SettingBean settingBean, int pos) {

    }
}
