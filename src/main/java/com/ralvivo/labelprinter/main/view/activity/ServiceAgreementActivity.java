/*
 * Shows the service agreement layout; the only interaction is the back row, which closes the
 * activity.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivo.labelprinter.R;

/**
 * 服务协议
 */
public class ServiceAgreementActivity extends SuperActivity implements View.OnClickListener{
    private LinearLayout mBackLl;
    private ImageView imageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_agreement);
        // Only the back row is looked up; the imageView field is never assigned here.
        mBackLl = findViewById(R.id.login_back_ll);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.login_back_ll){
            finish();
        }
    }
}
