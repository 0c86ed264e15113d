/*
 * Lists contact entries in a RecyclerView, with a phone-call row placed ahead of the cached
 * contacts. Tapping row 0 asks for the CALL_PHONE permission, but only when
 * MyApplication.getSystemL() reports "chinese". The permission result then leads to callPhone,
 * which dials the number taken from string resources. Tapping any other row starts the Intent that
 * its ContactBean holds.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.LogUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.ContactAdapter;
import com.ralvivo.labelprinter.main.view.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends SuperActivity
        implements View.OnClickListener, ContactAdapter.OnItemClickListener {

    private static final int PERMS_REQUEST_CODE = 1;
    private LinearLayout mBackLl;
    private RecyclerView mContactRv;
    private ContactAdapter mAdapter;
    private MyApplication mAPP;
    private String[] perms = {Manifest.permission.CALL_PHONE};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_contact_us);
        mBackLl = findViewById(R.id.login_back_ll);
        mContactRv = findViewById(R.id.contact_rv);
        mAPP = (MyApplication) getApplication();
    }

    @Override
    protected void initData() {
        mContactRv.setLayoutManager(new LinearLayoutManager(this));
        // Copies the cached contacts so that inserting the phone row leaves the list
        // CacheDataHelper returned unchanged.
        List<ContactBean> contactList = new ArrayList<>(CacheDataHelper.getInstance().getContacts());
        // The phone row carries no intent, which is why onItemClick handles position 0 itself
        // instead of calling getIntent.
        contactList.add(0, new ContactBean(R.drawable.contact_phone, R.string.contact_phone, null));

        mAdapter = new ContactAdapter(this,
                contactList, R.layout.adapter_contact_us);
        mContactRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_back_ll) {
            finish();
        }
    }

    @Override
    public void onItemClick(ContactBean contactBean, int position) {
        if (position == 0) {

            // For any other language value, a tap on the phone row does nothing.
            if ("chinese".equals(MyApplication.getSystemL())) {
                requestPermissions(perms, PERMS_REQUEST_CODE);
            }
        } else {
            startActivity(contactBean.getIntent());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the request made in onItemClick is handled. An empty grantResults array, as when
        // the request is interrupted, counts as denied.
        if (requestCode == PERMS_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                WidgetUtil.showToast("没有权限操作这个请求", getSelf());
            }
        }
    }

    /****************************权限管理   电话*****************************/
    private void callPhone() {

        try {
            String telNum = getString(R.string.contact_phone_num);
            LogUtil.w(TAG, "tel: " + telNum);
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));

            // ACTION_CALL needs CALL_PHONE at the moment of the call, so the grant is checked
            // again here and the method returns silently without it.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
