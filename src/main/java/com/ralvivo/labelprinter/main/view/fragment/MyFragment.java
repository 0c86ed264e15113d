/*
 * Builds the profile screen. It has a four-column menu grid whose entries come from
 * CacheDataHelper, two printer-type buttons and a printer row that open ConnectionListActivity,
 * and an avatar and account name refreshed in onResume. When the view is set up and mService is
 * present and reports an open printer, the printer's name decides which type button is checked.
 * Menu positions map to fixed activities in onItemClick, so the order of the cached menu list must
 * match that switch.
 */
package com.ralvivo.labelprinter.main.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.FileUtil;
import com.ralvivo.labelprinter.common.utils.ImageLoader;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.main.view.activity.AccountActivity;
import com.ralvivo.labelprinter.main.view.activity.ConnectionListActivity;
import com.ralvivo.labelprinter.main.view.activity.ConnectionModuleActivity;
import com.ralvivo.labelprinter.main.view.activity.ContactActivity;
import com.ralvivo.labelprinter.main.view.activity.HelpCenterActivity;
import com.ralvivo.labelprinter.main.view.activity.MainActivity;
import com.ralvivo.labelprinter.main.view.activity.MyFilesActivity;
import com.ralvivo.labelprinter.main.view.activity.SettingCenterActivity;
import com.ralvivo.labelprinter.main.view.adapter.MyModuleAdapter;
import com.ralvivo.labelprinter.main.view.bean.ModuleWithTextBean;

import java.util.List;

public class MyFragment extends SuperFragment implements MyModuleAdapter.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "MyFragment";
    private LinearLayout mSettingLl;
    private ImageView mHeadIv;
    private TextView mAccountTv;
    private RadioButton mPrinterE;
    private RadioButton mPrinterY;
    private RecyclerView mModuleRv;
    /**
     * The row holding the printer buttons; a click on the row itself opens the connection list
     * without a type extra.
     */
    private LinearLayout mPrinterParent;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_self;
    }

    @Override
    protected void initView() {
        mSettingLl = findViewById(R.id.my_title_ll);
        mHeadIv = findViewById(R.id.my_head_iv);
        mAccountTv = findViewById(R.id.my_login_account_tv);
        mPrinterE = findViewById(R.id.my_printer_E_btn);
        mPrinterY = findViewById(R.id.my_printer_Y_btn);
        mModuleRv = findViewById(R.id.my_modules_rv);
        mPrinterParent = findViewById(R.id.my_printer_parent);
        // Only an opened printer with a non-null name changes the buttons. Because startsWith is
        // case sensitive, a name like "E-1" checks mPrinterE, while "Y-1" or "e-1" checks
        // mPrinterY. These are remote calls, so a RemoteException is printed and the buttons stay
        // as laid out.
        if(mService!=null)
        try {
            boolean isOpen = mService.isPrinterOpened();
            if(isOpen){
                String pritnerName = mService.getPrinterName();
                if(pritnerName!=null){
                    if(pritnerName.startsWith("E")){
                        mPrinterE.setChecked(true);
                    }else {
                        mPrinterY.setChecked(true);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mSettingLl.setOnClickListener(this);
        mPrinterE.setOnClickListener(this);
        mPrinterY.setOnClickListener(this);
        mPrinterParent.setOnClickListener(this);
    }

    @Override
    protected void onCreateInit() {
        //设置菜单选项
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        // The entries are read from CacheDataHelper. Their positions are the indexes switched on
        // in onItemClick, where only 0 to 5 open a screen.
        mModuleRv.setLayoutManager(gridLayoutManager);
        List<ModuleWithTextBean> moduleTextBeans = CacheDataHelper.getInstance().getMyModules();
        MyModuleAdapter moduleAdapter = new MyModuleAdapter(getActivity(), moduleTextBeans, R.layout.adapter_my_module);
        mModuleRv.setAdapter(moduleAdapter);
        moduleAdapter.setOnItemClickListener(this);
    }

    @Override
    public void reloadText() {
        super.reloadText();
    }

    /**
     * Runs on every return to this screen, so a new avatar photo or a change of login shows
     * without rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The avatar path comes from FileUtil.createPhotoFile and is loaded into mHeadIv, with
        // my_head_default handed to the loader as its drawable.
        ImageLoader loader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        String headPath = FileUtil.createPhotoFile().getAbsolutePath();
        loader.loadImage(headPath, mHeadIv, false, R.drawable.my_head_default);
        //显示账号登录名字
        String nickname = CacheDataHelper.getInstance().getToken();
        // Having a non-null token selects the stored nickname, with the userName entry of
        // label_printer_preference used when the nickname is null or empty. With no token, the
        // account text is blank.
        if (nickname != null) {
            nickname = PreferenceUtil.getNickName(getActivity());
            if (nickname == null || "".equals(nickname)) {
                nickname = PreferenceUtil.getConfigString("label_printer_preference", "userName");
            }
        } else {
            nickname = "";
        }
        mAccountTv.setText(nickname);


    }

    @Override
    public void onItemClick(int position) {
        // Positions 0 to 5 each open one fixed activity; any other position is ignored.
        switch (position) {
            case 0:
                startActivity(ConnectionModuleActivity.class);
                break;
            case 1: // 帐号
                startActivity(AccountActivity.class);
                break;
            case 2: // 我的文件

                // If the activity's check1() returns true, MyFilesActivity is not opened.
                if (((MainActivity) getActivity()).check1()) {
                    return;
                }
                startActivity(MyFilesActivity.class);
                break;
            case 3: // 设置中心
                startActivity(SettingCenterActivity.class);
                break;
            case 4: // 帮助中心
                startActivity(HelpCenterActivity.class);
                break;
            case 5: // 联系我们
                startActivity(ContactActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each printer button opens ConnectionListActivity with a type extra of "E" or "Y", and
        // the surrounding row opens it with no type. The title row is matched here but does
        // nothing.
        switch (v.getId()) {
            case R.id.my_title_ll:
                break;
            case R.id.my_printer_E_btn:
                Intent intentE = new Intent(getActivity(), ConnectionListActivity.class);
                intentE.putExtra("type","E");
                startActivity(intentE);
                break;
            case R.id.my_printer_Y_btn:
                Intent intentY = new Intent(getActivity(), ConnectionListActivity.class);
                intentY.putExtra("type","Y");
                startActivity(intentY);
                break;
            case R.id.my_printer_parent:
                Intent intent = new Intent(getActivity(), ConnectionListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示结果的对话框
     */
    private void showScanDailogView(String result) {
        // Reuses the edit-scan layout but hides its four buttons and the image, so only the result
        // text shows. Both dialog buttons only dismiss the dialog.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View scanDailogView = inflater.inflate(R.layout.activity_edit_scan_layout, null);
        Button scan1 = scanDailogView.findViewById(R.id.scan_one);
        Button scan2 = scanDailogView.findViewById(R.id.scan_two);
        Button scan3 = scanDailogView.findViewById(R.id.scan_text);
        Button scan4 = scanDailogView.findViewById(R.id.scan_pic);
        scan1.setVisibility(View.GONE);
        scan2.setVisibility(View.GONE);
        scan3.setVisibility(View.GONE);
        scan4.setVisibility(View.GONE);
        ImageView showImage = scanDailogView.findViewById(R.id.scan_show_pic);
        TextView showText = scanDailogView.findViewById(R.id.scan_show_text);
        showText.setText(result);
        showText.setVisibility(View.VISIBLE);
        showImage.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("扫描结果").setView(scanDailogView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
