/*
 * Lists permission entries from CacheDataHelper and starts an entry's intent when it is tapped.
 * Every onResume hides the card view, rebuilds the list and re-attaches the back button listener.
 * The first time storage read access is missing, initData requests it. The system dialog pauses
 * the activity, and onPause then shows the card and clears isFirst so the request is not repeated.
 * Unlike the settings screen, this request is made at any API level.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.view.adapter.PermissionsAdapter;
import com.ralvivo.labelprinter.main.view.bean.SettingBean;

import java.util.List;

public class SettingPermissionActivity extends SuperActivity implements View.OnClickListener, PermissionsAdapter.OnItemClickListener {

    private RecyclerView mSettingsRv;
    private LinearLayout mBackLl;
    private TextView mTitle;
    private PermissionsAdapter mAdapter;

    private CardView cardView;

    /**
     * True only between a permission request in initData and the onPause that the request causes.
     */
    private Boolean isTip = false;

    /**
     * Turned false by that pause, which stops later resumes from asking again.
     */
    private Boolean isFirst = true;




    @Override
    protected void onPause() {
        super.onPause();
        // Shows the card behind the system permission dialog; onResume hides it once the dialog
        // has closed.
        if (isTip){
            isTip = false;
            isFirst = false;
            cardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cardView.setVisibility(View.GONE);
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting_permissions);
        cardView = findViewById(R.id.card_view);
        mBackLl = findViewById(R.id.login_back_ll);
        mSettingsRv = findViewById(R.id.setting_center_rv);
        mTitle = findViewById(R.id.connect_title_tv);
    }

    @Override
    protected void initData() {
        mSettingsRv.setLayoutManager(new LinearLayoutManager(this));
        List<SettingBean> permissions = CacheDataHelper.getInstance().getPermissions();
        mAdapter = new PermissionsAdapter(this, permissions, R.layout.adapter_setting);
        mSettingsRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED && isFirst){
            isTip = true;
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
        }

    }

    @Override
    protected void reloadText() {
        super.reloadText();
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
        // A failing start, such as no activity matching the entry's intent, is printed and
        // ignored.
        try {
            startActivity(data.getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
