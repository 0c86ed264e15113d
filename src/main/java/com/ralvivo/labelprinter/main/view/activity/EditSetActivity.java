/*
 * Sets up a label template (a Templet) before it is edited or saved. initView takes the template
 * from the "templet" intent extra, or builds a default one and marks the screen as creating rather
 * than re-editing. updateViews binds every widget and calls one setDefault* method per section to
 * paint it from mTemplet. Each click listener writes one field of that shared template and then
 * repaints its section. Which panel and options apply is decided by string comparison on
 * mTemplet.deviceName: E100a, E200 and LT100H use the E100 panel, and a longer list of names uses
 * the YP20 panel. When a printer connection is reported, a new template takes its device name and
 * cached label state from the printer. The create buttons validate the input through
 * createTemplet, then either return the template to the caller or open EditActivity with it.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.yp11.PrintUtil;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.bean.StateBean;
import com.lanmelor.templet.core.Templet;
import com.lanmelor.templet.util.TLog;

/**
 * Screen state is spread over widget fields and the single mTemplet. The setDefault* methods read
 * mTemplet and repaint widgets, and the click listeners write mTemplet. Any setDefault* call must
 * therefore come after the findViewById calls for the widgets it touches.
 */
public class EditSetActivity extends SuperActivity {
    /**
     * Both name constants are compared by exact equality against mTemplet.deviceName. sericeC is
     * the exception and uses substring matching.
     */
    private static final String E100_DEVICE_NAME = "E100";
    private static final String YP20_DEVICE_NAME = "YP-20";
    /**
     * True when an existing template was passed in. Most setDefault* methods paint only while it
     * is true. It also hides the device-name row and makes the create buttons read as save.
     * sericeC acts only while it is false, and then sets it to true.
     */
    private boolean isReedit = true;//是否重新编辑
    private TextView mDeviceName;//打印机名称
    /**
     * Row that holds the device name and its picker. updateViews hides it for an existing
     * template, so the device cannot be changed there.
     */
    private LinearLayout mDeviceNameP;
    private ScrollView mE100Prent;//E100布局父类
    private ScrollView mYP20Prent;//YP20布局父类
    private EditText mE100LabelName;//E100 标签名(标签编码 )
    private EditText mE100LabelWidth;//E100 标签宽
    private EditText mYP20LabelName;//YP20 标签名
    private EditText mYP20LabelWidth;//YP20 标签宽
    private EditText mYP20LabelHeight;//YP20 标签高

    /**
     * Six fixed-height buttons on the E100 panel. They share e100HClick, which maps each view id
     * to a height of 6, 9, 12, 18, 24 or 36.
     */
    private Button mE100LabelH06;
    private Button mE100LabelH09;
    private Button mE100LabelH12;
    private Button mE100LabelH18;
    private Button mE100LabelH24;
    private Button mE100LabelH36;

    private LinearLayout mE100PicOnParent;//E100 打开图片布局父类
    private LinearLayout mYP20PicOnParent;//YP20 打开图片模板布局父类
    private ImageButton mE100PicOn;
    private ImageButton mYP20PicOn;
    private LinearLayout mXianLanParent;//线缆布局父类
    private ImageButton mXianLanOn;

    /**
     * Paper-type buttons. setDefaultZzLayout and ZZClick both use the codes 2 for gap, 3 for black
     * mark, 1 for perforated and 0 for continuous.
     */
    private Button gapPaperButton;//间隙式
    private Button blackMarkPaperButton;//黑标式
    private Button perforatedPaperButton;//穿孔式
    private Button continuousPaperButton;//连续式

    /**
     * Rotation buttons. The 0, 90, 180 and 270 buttons map to direction codes 0, 1, 2 and 3.
     */
    private Button rotate0Button;
    private Button rotate90Button;
    private Button rotate180Button;
    private Button rotate270Button;

    /**
     * Tail-direction buttons. Up, down, left and right map to tailDiretion codes 0, 1, 2 and 3.
     * They are only acted on while lineLabel is true.
     */
    private Button tailUpButton;
    private Button tailDownButton;
    private Button tailLeftButton;
    private Button tailRightButton;

    private TextView createNew;//创建
    private TextView createENew;//创建e100

    /**
     * Seven background-colour buttons. The selection highlight is drawn on the matching parent
     * layouts mE100Pbg1 to mE100Pbg7, not on the buttons themselves.
     */
    private Button mE100bg1;
    private Button mE100bg2;
    private Button mE100bg3;
    private Button mE100bg4;
    private Button mE100bg5;
    private Button mE100bg6;
    private Button mE100bg7;

    private LinearLayout mE100Pbg1;
    private LinearLayout mE100Pbg2;
    private LinearLayout mE100Pbg3;
    private LinearLayout mE100Pbg4;
    private LinearLayout mE100Pbg5;
    private LinearLayout mE100Pbg6;
    private LinearLayout mE100Pbg7;


    /**
     * Printer-settings row and its divider. setDefaultCreateNew shows both only when an existing
     * template is being re-edited.
     */
    private View mPrinterSetD;
    private RelativeLayout mPrinterSetP;

    /**
     * The one template every method reads and writes. createTemplet returns this same object after
     * filling it, so edits made on screen reach the caller through it.
     */
    private Templet mTemplet;
    /**
     * One listener instance per group, shared by all buttons of that group. Each listener tells
     * the buttons apart by view id.
     */
    private E100HClick e100HClick = new E100HClick();
    private PicOnClick picOnClick = new PicOnClick();
    private XianLanClick xianLanClick = new XianLanClick();
    private XZJDClick xzjdClick = new XZJDClick();
    private ZZClick zzClick = new ZZClick();
    private WBClick wbClick = new WBClick();
    private E100BGClick e100BGClick = new E100BGClick();
    private Handler mHandler = new Handler();


    @Override
    protected void initData() {

    }

    /**
     * Runs when the printer service connection is reported. The condition parses as (mService !=
     * null && mService.isPrinterOpened()) || PrintUtil item != null, because && binds tighter than
     * ||. So a Bluetooth item from PrintUtil is enough even when mService is null.
     */
    @Override
    public void serviceConn() {
        super.serviceConn();
        try {
            // isPrinterOpened is a remote call and may throw RemoteException, which the catch
            // below only logs.
            if (mService != null && mService.isPrinterOpened() || PrintUtil.getInstance().item != null) {
                sericeC();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in a new template from the connected printer. It does nothing when isReedit is true,
     * either because a template was passed in or because this already ran once.
     */
    private void sericeC() {
        try {
            if (!isReedit) {

                // Guards against a call that arrives before initView has created the template. It
                // uses the same defaults as initView: YP-1, paper type 2 (gap) and direction 0.
                if (mTemplet == null) {
                    mTemplet = new Templet();
                    mTemplet.deviceName = "YP-1";
                    mTemplet.paperType = 2;
                    mTemplet.direction = 0;
                }
                // The name from PrintUtil's item, when present, replaces the one reported by the
                // service.
                String deviceName = mService != null ? mService.getPrinterName() : null;
                if (PrintUtil.getInstance().item != null) {
                    deviceName = PrintUtil.getInstance().item.name;
                }


                // Returns before isReedit is set, so a later connection event can try again once a
                // name is known.
                if (deviceName == null) {
                    return;
                }
                // Must be set before the repaint calls below. Most setDefault* methods paint only
                // when isReedit is true. Setting it also stops this method from running a second
                // time.
                isReedit = true;

                // Only names containing YP10S, YP11 or YP30 enter the chain, and the first
                // substring that matches wins. Longer names are tested before their prefixes. For
                // example, "YP-100" is tested before "YP-1", because a name containing YP-100 also
                // contains YP-1. For a name like "YP11_A2", the tests for YP-100, YP-1 and YP10S
                // fail and YP11 matches.
                if (deviceName.contains("YP10S") || deviceName.contains("YP11") || deviceName.contains("YP30")) {
                    if (deviceName.contains("YP-100")) {
                        mTemplet.deviceName = "YP-100";
                    } else if (deviceName.contains("YP-1")) {
                        mTemplet.deviceName = "YP-1";
                    } else if (deviceName.contains("YP10S")) {
                        mTemplet.deviceName = "YP10S";
                        // Copies the label width, height, paper type and angle last cached by
                        // CacheDataHelper. The angle goes into direction, whose codes 0 to 3 drive
                        // the rotation buttons. When nothing is cached, the defaults stay.
                        StateBean stateBean = CacheDataHelper.getInstance().getStateBean();
                        TLog.e("SuperActivity", "EditSetActivity:stateBean = " + stateBean);
                        if (stateBean != null) {
                            mTemplet.labelWidth = stateBean.width;
                            mTemplet.labelHeight = stateBean.height;
                            mTemplet.paperType = stateBean.type;
                            mTemplet.direction = stateBean.angle;
                        }
                    } else if (deviceName.contains("YP11")) {
                        mTemplet.deviceName = "YP11";
                        StateBean stateBean = CacheDataHelper.getInstance().getStateBean();
                        TLog.e("SuperActivity", "EditSetActivity:stateBean = " + stateBean);
                        if (stateBean != null) {
                            mTemplet.labelWidth = stateBean.width;
                            mTemplet.labelHeight = stateBean.height;
                            mTemplet.paperType = stateBean.type;
                            mTemplet.direction = stateBean.angle;
                        }
                    } else if (deviceName.contains("YP30")) {
                        mTemplet.deviceName = "YP30";
                        StateBean stateBean = CacheDataHelper.getInstance().getStateBean();
                        TLog.e("SuperActivity", "EditSetActivity:stateBean = " + stateBean);
                        if (stateBean != null) {
                            mTemplet.labelWidth = stateBean.width;
                            mTemplet.labelHeight = stateBean.height;
                            mTemplet.paperType = stateBean.type;
                            mTemplet.direction = stateBean.angle;
                        }
                    } else if (deviceName.contains("YP10")) {
                        mTemplet.deviceName = "YP10";
                    } else if (deviceName.contains("YP-80")) {
                        mTemplet.deviceName = "YP-80";
                    } else if (deviceName.contains(YP20_DEVICE_NAME)) {
                        mTemplet.deviceName = YP20_DEVICE_NAME;
                    } else if (deviceName.contains("DM1")) {
                        mTemplet.deviceName = "DM1";
                    } else if (deviceName.contains("E100a")) {
                        mTemplet.deviceName = "E100a";
                    } else if (deviceName.contains("E200")) {
                        mTemplet.deviceName = "E200";
                    } else if (deviceName.contains("E210")) {
                        mTemplet.deviceName = "E210";
                    } else if (deviceName.contains("GG-950W")) {
                        mTemplet.deviceName = "GG-950W";
                    } else if (deviceName.contains("GG-950W")) {
                        mTemplet.deviceName = "GG-950W";
                    } else if (deviceName.contains("EQ11")) {
                        mTemplet.deviceName = "EQ11";
                    } else if (deviceName.contains("LT100H")) {
                        mTemplet.deviceName = "LT100H";
                    } else if (deviceName.contains("GG-AT 50EW")) {
                        mTemplet.deviceName = "GG-AT 50EW";
                    } else if (deviceName.contains("T5")) {
                        mTemplet.deviceName = "T5";
                    }
                    // Repaints every section now that the template has a real device and isReedit
                    // is true. setDefaultCreateNew is not called again. The create buttons
                    // therefore keep the text they had and the printer-settings rows stay as
                    // updateViews left them.
                    setDefaultParentAndDeviceName();
                    setDefaultNameAndLabelWidth();
                    setE100DefaultLabelHeight();
                    setDefaultPicOnLayout();
                    setDefaultXianLanLayout();
                    setDefaultZzLayout();
                    setDefaultXZLayout();
                    setDefaultWbLayout();
                    setDefaultE100BG();
                    // isReedit was set to true above, so this branch always runs and locks the
                    // device name label. mDeviceNameP keeps the visibility updateViews gave it.
                    if (isReedit) {
                        mDeviceName.setEnabled(false);
                    }
                }
            }


        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for building the screen. It loads the template, wires the back button, then
     * delegates all section setup to updateViews.
     */
    @Override
    protected void initView() {
        // The layout must be inflated before any findViewById call in this method or in
        // updateViews.
        setContentView(R.layout.activity_editset_yp20_layout);
        // A missing extra means a new template. In that case isReedit becomes false, so the
        // setDefault* methods that check it leave those sections unpainted.
        mTemplet = (Templet) getIntent().getSerializableExtra("templet");
        if (mTemplet == null) {
            mTemplet = new Templet();
            mTemplet.deviceName = "YP-1";
            mTemplet.paperType = 2;
            mTemplet.direction = 0;
            isReedit = false;
        }

        // A passed-in template without a device name is treated as YP-20. That keeps the later
        // deviceName.equals calls from failing on null.
        if (mTemplet.getDeviceName() == null) {
            mTemplet.setDeviceName(YP20_DEVICE_NAME);
        }
        ImageView back = findViewById(R.id.edit_set_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last, after mTemplet and isReedit are final for this launch.
        updateViews();
    }

    /**
     * Finds widgets group by group. Each setDefault* call sits right after the findViewById calls
     * it depends on.
     */
    private void updateViews() {
        // Create or save button for the YP20 panel. When createTemplet rejects the input it has
        // already shown a toast, and the click ends with nothing else changed.
        createNew = findViewById(R.id.editset_createnew);
        createNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Templet createTemplet = createTemplet();
                if (createTemplet == null) {
                    return;
                }
                // The button text picks the mode. Text equal to edit_set_save returns the template to
                // the caller with RESULT_OK; any other text opens EditActivity with it. The
                // activity finishes in both cases.
                if (!getString(R.string.edit_set_save).equals(createNew.getText().toString())) {

                    Intent intent = new Intent(EditSetActivity.this, EditActivity.class);
                    if (createTemplet != null) {
                        intent.putExtra("templet", createTemplet);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("templet", createTemplet);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // Same flow for the E100 panel's button. Its own text, set by setDefaultCreateNew, decides
        // between returning the template and opening EditActivity.
        createENew = findViewById(R.id.editset_e100_createnew);
        createENew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Templet createTemplet = createTemplet();
                if (createTemplet == null) {
                    return;
                }
                if (!getString(R.string.edit_set_save).equals(createENew.getText().toString())) {
                    Intent intent = new Intent(EditSetActivity.this, EditActivity.class);
                    if (createTemplet != null) {
                        intent.putExtra("templet", createTemplet);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("templet", createTemplet);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        // setDefaultCreateNew needs both create buttons, found above, and these printer-settings
        // views, so all of them are looked up first.
        mPrinterSetP = findViewById(R.id.printerset_p);
        mPrinterSetD = findViewById(R.id.printerset_d);
        mDeviceNameP = findViewById(R.id.devicename_p);
        setDefaultCreateNew();


        // setDefaultParentAndDeviceName switches between these two panels and writes the name
        // label, so all three views must exist first.
        mE100Prent = findViewById(R.id.edit_set_e100_parent);
        mYP20Prent = findViewById(R.id.edit_set_yp20_parent);
        mDeviceName = findViewById(R.id.editset_devicename);
        setDefaultParentAndDeviceName();

        mE100LabelName = findViewById(R.id.editset_e100_labelname);
        mYP20LabelName = findViewById(R.id.editset_yp20_labelname);
        mE100LabelWidth = findViewById(R.id.editset_e100_labelwidth);
        mYP20LabelWidth = findViewById(R.id.editset_yp20_labelwidth);
        mYP20LabelHeight = findViewById(R.id.editset_yp20_labelheight);
        // Fills the name, width and height fields only when re-editing, choosing the E100 or YP20
        // fields by device family.
        setDefaultNameAndLabelWidth();

        mE100LabelH06 = findViewById(R.id.editset_e100_labelheight_6);
        mE100LabelH09 = findViewById(R.id.editset_e100_labelheight_9);
        mE100LabelH12 = findViewById(R.id.editset_e100_labelheight_12);
        mE100LabelH18 = findViewById(R.id.editset_e100_labelheight_18);
        mE100LabelH24 = findViewById(R.id.editset_e100_labelheight_24);
        mE100LabelH36 = findViewById(R.id.editset_e100_labelheight_36);
        mE100LabelH06.setOnClickListener(e100HClick);
        mE100LabelH09.setOnClickListener(e100HClick);
        mE100LabelH12.setOnClickListener(e100HClick);
        mE100LabelH18.setOnClickListener(e100HClick);
        mE100LabelH24.setOnClickListener(e100HClick);
        mE100LabelH36.setOnClickListener(e100HClick);
        // Highlights the button whose value equals the stored height. It is skipped when the
        // height is 0.
        setE100DefaultLabelHeight();

        mE100PicOn = findViewById(R.id.editset_e100_pic_on);
        mE100PicOn.setOnClickListener(picOnClick);
        mYP20PicOn = findViewById(R.id.editset_yp20_pic_on);
        mYP20PicOn.setOnClickListener(picOnClick);
        mE100PicOnParent = findViewById(R.id.editset_e100_picon_parent);
        mYP20PicOnParent = findViewById(R.id.editset_yp20_picon_parent);
        // Both picture switches share one listener. Only the panel of the current device family is
        // shown or hidden.
        setDefaultPicOnLayout();

        mXianLanParent = findViewById(R.id.editset_xianlan_parent);
        mXianLanOn = findViewById(R.id.editset_xilanlabel);
        mXianLanOn.setOnClickListener(xianLanClick);
        setDefaultXianLanLayout();

        gapPaperButton = findViewById(R.id.editset_jianxi);
        blackMarkPaperButton = findViewById(R.id.editset_heibiao);
        perforatedPaperButton = findViewById(R.id.editset_chuankong);
        continuousPaperButton = findViewById(R.id.editset_lianxu);
        gapPaperButton.setOnClickListener(zzClick);
        blackMarkPaperButton.setOnClickListener(zzClick);
        perforatedPaperButton.setOnClickListener(zzClick);
        continuousPaperButton.setOnClickListener(zzClick);
        // Paints the paper-type buttons only for device names in the YP list.
        setDefaultZzLayout();

        rotate0Button = findViewById(R.id.editset_0);
        rotate90Button = findViewById(R.id.editset_90);
        rotate180Button = findViewById(R.id.editset_180);
        rotate270Button = findViewById(R.id.editset_270);
        // Paints the rotation buttons before their listener is attached. Any order works, since
        // both only need the buttons to have been found.
        setDefaultXZLayout();
        rotate0Button.setOnClickListener(xzjdClick);
        rotate90Button.setOnClickListener(xzjdClick);
        rotate180Button.setOnClickListener(xzjdClick);
        rotate270Button.setOnClickListener(xzjdClick);

        tailUpButton = findViewById(R.id.editset_shang);
        tailDownButton = findViewById(R.id.editset_xia);
        tailLeftButton = findViewById(R.id.editset_zuo);
        tailRightButton = findViewById(R.id.editset_you);
        // Paints the tail buttons and the tail-length field, and only while the cable-label option
        // is on.
        setDefaultWbLayout();
        tailUpButton.setOnClickListener(wbClick);
        tailDownButton.setOnClickListener(wbClick);
        tailLeftButton.setOnClickListener(wbClick);
        tailRightButton.setOnClickListener(wbClick);

        mE100bg1 = findViewById(R.id.e100_bg_1);
        mE100bg2 = findViewById(R.id.e100_bg_2);
        mE100bg3 = findViewById(R.id.e100_bg_3);
        mE100bg4 = findViewById(R.id.e100_bg_4);
        mE100bg5 = findViewById(R.id.e100_bg_5);
        mE100bg6 = findViewById(R.id.e100_bg_6);
        mE100bg7 = findViewById(R.id.e100_bg_7);
        mE100Pbg1 = findViewById(R.id.e100_p_bg_1);
        mE100Pbg2 = findViewById(R.id.e100_p_bg_2);
        mE100Pbg3 = findViewById(R.id.e100_p_bg_3);
        mE100Pbg4 = findViewById(R.id.e100_p_bg_4);
        mE100Pbg5 = findViewById(R.id.e100_p_bg_5);
        mE100Pbg6 = findViewById(R.id.e100_p_bg_6);
        mE100Pbg7 = findViewById(R.id.e100_p_bg_7);
        mE100bg1.setOnClickListener(e100BGClick);
        mE100bg2.setOnClickListener(e100BGClick);
        mE100bg3.setOnClickListener(e100BGClick);
        mE100bg4.setOnClickListener(e100BGClick);
        mE100bg5.setOnClickListener(e100BGClick);
        mE100bg6.setOnClickListener(e100BGClick);
        mE100bg7.setOnClickListener(e100BGClick);
        // Highlights the stored colour only for an existing template whose picture background is
        // on.
        setDefaultE100BG();


        // Re-editing fixes the device, so the name label is disabled and its row hidden. A new
        // template shows the row so the device can be picked through openPop.
        if (isReedit) {
            mDeviceName.setEnabled(false);
            mDeviceNameP.setVisibility(View.GONE);
        } else {
            mDeviceNameP.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void initEvent() {

    }

    /**
     * Ignores the view argument and opens the device picker.
     */
    public void selectDevice(View view) {
        openPop();
    }

    /**
     * Opens a bottom popup listing 18 device entries. Tapping an entry writes its name to mTemplet
     * at once and highlights only that entry. Closing the popup by OK, cancel or an outside touch
     * then switches the panel to match the chosen name.
     */
    public void openPop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.activity_editset_devicename_pop, null);
        View anchorView = findViewById(R.id.root_view);
        // -1 and -2 are the platform values for MATCH_PARENT width and WRAP_CONTENT height.
        final PopupWindow popupWindow = new PopupWindow(popupView, -1, -2);
        final TextView devicename_yp20 = popupView.findViewById(R.id.devicename_yp20);
        final TextView devicename_e100 = popupView.findViewById(R.id.devicename_e100);
        final TextView devicename_yp1 = popupView.findViewById(R.id.devicename_yp1);
        final TextView devicename_yp80 = popupView.findViewById(R.id.devicename_yp80);
        final TextView devicename_yp100 = popupView.findViewById(R.id.devicename_yp100);
        final TextView devicename_dm1 = popupView.findViewById(R.id.devicename_dm1);
        final TextView devicename_e200 = popupView.findViewById(R.id.devicename_e200);
        final TextView devicename_e210 = popupView.findViewById(R.id.devicename_e210);
        final TextView devicename_e50w = popupView.findViewById(R.id.devicename_e50w);
        final TextView devicename_t50 = popupView.findViewById(R.id.devicename_t50);
        final TextView devicename_950w = popupView.findViewById(R.id.devicename_950w);
        final TextView devicename_951w = popupView.findViewById(R.id.devicename_951w);
        final TextView devicename_ggat = popupView.findViewById(R.id.devicename_ggat);
        final TextView devicename_lt100h = popupView.findViewById(R.id.devicename_lt100h);
        final TextView devicename_yp10 = popupView.findViewById(R.id.devicename_yp10);
        final TextView devicename_yp10s = popupView.findViewById(R.id.devicename_yp10s);
        final TextView devicename_yp11 = popupView.findViewById(R.id.devicename_yp11);
        final TextView devicename_yp30 = popupView.findViewById(R.id.devicename_yp30);

        // Defaults a missing name so the equals chain below cannot hit a null receiver.
        if (mTemplet.deviceName == null) {
            mTemplet.deviceName = "YP-1";
        }
        // At most one entry is highlighted, by the first branch whose name matches exactly. A name
        // not in the chain leaves every entry plain.
        if (mTemplet.deviceName.equals(YP20_DEVICE_NAME)) {
            devicename_yp20.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("E100a")) {
            devicename_e100.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("YP-1")) {
            devicename_yp1.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("YP10")) {
            devicename_yp10.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("YP10S")) {
            devicename_yp10s.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("YP11")) {
            devicename_yp11.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("YP30")) {
            devicename_yp30.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("YP-80")) {
            devicename_yp80.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("YP-100")) {
            devicename_yp100.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("E200")) {
            devicename_e200.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("GG-950W")) {
            devicename_950w.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("EQ11")) {
            devicename_951w.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("E210")) {
            devicename_e210.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("DM1")) {
            devicename_dm1.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("GG-AT 50EW")) {
            devicename_ggat.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("LT100H")) {
            devicename_lt100h.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("GG-AT 50EW")) {
            devicename_e50w.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (mTemplet.deviceName.equals("T5")) {
            devicename_t50.setBackgroundResource(R.drawable.common_btn_bg);
        }

        // Every entry listener follows one pattern. It stores its name, gives itself the selected
        // background and clears the other 17, so exactly one entry looks selected. Adding an entry
        // means clearing it in every listener.
        View.OnClickListener yp20Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP-20";
                devicename_yp20.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);

            }
        };
        devicename_yp20.setOnClickListener(yp20Listener);


        View.OnClickListener e100Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "E100a";
                devicename_e100.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp20.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
                // deviceName was just set to E100a, so the test passes and direction becomes 1,
                // the 90-degree code, as this device's default.
                if ("E100a".equals(mTemplet.getDeviceName()) || "E200".equals(mTemplet.getDeviceName()) || "DM1".equals(mTemplet.getDeviceName())) {
                    mTemplet.direction = 1;
                    setDefaultXZLayout();
                }

            }
        };
        devicename_e100.setOnClickListener(e100Listener);


        View.OnClickListener e200Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "E200";
                devicename_e200.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp20.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
                // E200 gets the same default direction of 1.
                if ("E100a".equals(mTemplet.getDeviceName()) || "E200".equals(mTemplet.getDeviceName()) || "DM1".equals(mTemplet.getDeviceName())) {
                    mTemplet.direction = 1;
                    setDefaultXZLayout();
                }
            }
        };
        devicename_e200.setOnClickListener(e200Listener);


        View.OnClickListener yp1Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP-1";
                devicename_yp1.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        };
        devicename_yp1.setOnClickListener(yp1Listener);

        View.OnClickListener yp10Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP10";
                devicename_yp10.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp10s.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        };
        devicename_yp10.setOnClickListener(yp10Listener);

        View.OnClickListener yp10sListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP10S";
                devicename_yp10s.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp10.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        };
        devicename_yp10s.setOnClickListener(yp10sListener);

        View.OnClickListener yp11Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP11";
                devicename_yp11.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        };
        devicename_yp11.setOnClickListener(yp11Listener);

        // Stores "YP30" and clears the other 17 entries, the same as the named listeners.
        devicename_yp30.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP30";
                devicename_yp30.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp11.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);

            }
        });

        View.OnClickListener yp80Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP-80";
                devicename_yp80.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        };
        devicename_yp80.setOnClickListener(yp80Listener);

        View.OnClickListener yp100Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "YP-100";
                devicename_yp100.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        };
        devicename_yp100.setOnClickListener(yp100Listener);


        // The 950W entry sets its own highlight in the middle of the clearing calls. The order
        // does not matter because no call touches it twice.
        View.OnClickListener gg950wListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "GG-950W";
                devicename_yp100.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_950w.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_951w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);

            }
        };
        devicename_950w.setOnClickListener(gg950wListener);

        // The entry with id devicename_951w stores "EQ11". The highlight chain above maps "EQ11"
        // back to this same entry.
        View.OnClickListener eq11Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "EQ11";
                devicename_951w.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_e210.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);

            }
        };
        devicename_951w.setOnClickListener(eq11Listener);

        View.OnClickListener e210Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "E210";
                devicename_e210.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        };
        devicename_e210.setOnClickListener(e210Listener);

        View.OnClickListener dm1Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "DM1";
                devicename_e210.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_dm1.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
                // Unlike E100a and E200, DM1 is in the YP list, so setDefaultXZLayout repaints
                // here. For example, choosing DM1 sets direction 1 and rotate90Button gets the
                // selected background.
                if ("E100a".equals(mTemplet.getDeviceName()) || "E200".equals(mTemplet.getDeviceName()) || "DM1".equals(mTemplet.getDeviceName())) {
                    mTemplet.direction = 1;
                    setDefaultXZLayout();
                }
            }
        };
        devicename_dm1.setOnClickListener(dm1Listener);

        View.OnClickListener lt100hListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "LT100H";
                devicename_e210.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
                devicename_lt100h.setBackgroundResource(R.drawable.common_btn_bg);
            }
        };
        devicename_lt100h.setOnClickListener(lt100hListener);

        View.OnClickListener ggatListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "GG-AT 50EW";
                devicename_e210.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);


            }
        };
        devicename_ggat.setOnClickListener(ggatListener);

        // This entry stores the same "GG-AT 50EW" name as the ggat entry. The template cannot tell
        // the two choices apart.
        devicename_e50w.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "GG-AT 50EW";
                devicename_e210.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp20.setBackground(null);
                devicename_t50.setBackground(null);
                devicename_yp80.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);


            }
        });
        // The T5 entry uses the id devicename_t50 and stores "T5".
        devicename_t50.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTemplet.deviceName = "T5";
                devicename_e210.setBackground(null);
                devicename_e100.setBackground(null);
                devicename_e200.setBackground(null);
                devicename_yp1.setBackground(null);
                devicename_e50w.setBackground(null);
                devicename_yp20.setBackground(null);
                devicename_t50.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp80.setBackground(null);
                devicename_yp100.setBackground(null);
                devicename_950w.setBackground(null);
                devicename_951w.setBackground(null);
                devicename_dm1.setBackground(null);
                devicename_ggat.setBackground(null);
                devicename_lt100h.setBackground(null);
                devicename_yp10s.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
                devicename_yp10.setBackground(null);

            }
        });
        // OK and cancel both only dismiss. The device picked while the popup was open is already
        // in mTemplet and stays there either way.
        Button device_ok = popupView.findViewById(R.id.devicename_ok);
        Button device_cancle = popupView.findViewById(R.id.devicename_cancel);

        device_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        device_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Runs on every kind of dismissal. Names in the YP list show the YP20 panel, E100a, E200
        // and LT100H show the E100 panel, and any other name leaves both panels as they were. Only
        // the panel and the name label are refreshed here; the other sections keep their current
        // state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
                    mYP20Prent.setVisibility(View.VISIBLE);
                    mE100Prent.setVisibility(View.GONE);
                } else if (mTemplet.deviceName.equals("E100a") || "E200".equals(mTemplet.deviceName) || "LT100H".equals(mTemplet.deviceName)) {
                    mE100Prent.setVisibility(View.VISIBLE);
                    mYP20Prent.setVisibility(View.GONE);
                }
                mDeviceName.setText(mTemplet.deviceName);
                // Undoes the dimming applied before the popup was shown.
                setBackgroundAlpha(1.0f);
            }
        });

        // Dims the activity window to half opacity while the popup is open.
        setBackgroundAlpha(0.5f);
        // A background drawable together with setFocusable(true) lets the popup receive back
        // presses and close on an outside touch. That path also runs the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Anchored to root_view at the bottom-left of the screen with no offset. With full width,
        // it spans the bottom of the window.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    /**
     * Changes the alpha of the whole activity window. The attributes are read, edited and set
     * back, because the change takes effect only when setAttributes is called. It is called with
     * 0.5 and 1.0.
     */
    public void setBackgroundAlpha(float bgAlpha) {


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    /**
     * Acts only for an existing template with the picture background on. It clears all seven
     * parent highlights, then marks the one for colorValue 0 to 6. For example, colorValue 3 marks
     * mE100Pbg4. Any other value, such as the -1 that E100BGClick can store, leaves all seven
     * clear.
     */
    private void setDefaultE100BG() {
        if (isReedit) {
            if (mTemplet.getOnBackgroud()) {
                mE100Pbg1.setBackground(null);
                mE100Pbg2.setBackground(null);
                mE100Pbg3.setBackground(null);
                mE100Pbg4.setBackground(null);
                mE100Pbg5.setBackground(null);
                mE100Pbg6.setBackground(null);
                mE100Pbg7.setBackground(null);
                if (mTemplet.getColorValue() == 0) {
                    mE100Pbg1.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                } else if (mTemplet.getColorValue() == 1) {
                    mE100Pbg2.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                } else if (mTemplet.getColorValue() == 2) {
                    mE100Pbg3.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                } else if (mTemplet.getColorValue() == 3) {
                    mE100Pbg4.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                } else if (mTemplet.getColorValue() == 4) {
                    mE100Pbg5.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                } else if (mTemplet.getColorValue() == 5) {
                    mE100Pbg6.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                } else if (mTemplet.getColorValue() == 6) {
                    mE100Pbg7.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                }
            }
        }
    }

    /**
     * Re-edit only. The E100 family fills its width and name fields, since its height comes from
     * the fixed buttons. Other devices fill width, height and name. A float width of 40 is shown
     * as "40.0" through string concatenation.
     */
    private void setDefaultNameAndLabelWidth() {
        if (mTemplet != null) {
            if (isReedit) {
                if ("E100a".equals(mTemplet.getDeviceName()) || "E200".equals(mTemplet.getDeviceName()) || "LT100H".equals(mTemplet.deviceName)) {
                    mE100LabelWidth.setText("" + mTemplet.getLabelWidth());
                    mE100LabelName.setText("" + mTemplet.getLabelName());
                } else {
                    mYP20LabelWidth.setText("" + mTemplet.getLabelWidth());
                    mYP20LabelHeight.setText("" + mTemplet.getLabelHeight());
                    mYP20LabelName.setText(mTemplet.getLabelName());
                }
            }
        }
    }

    /**
     * Re-edit only. It chooses the E100 or YP20 panel by device family and shows the device name.
     * For a new template, panel visibility is left as the layout defines it until the popup or
     * sericeC changes it.
     */
    private void setDefaultParentAndDeviceName() {
        TLog.e("SuperActivity", "setDefaultParentAndDeviceName = " + mTemplet.getDeviceName());
        if (mTemplet != null) {
            if (isReedit) {
                if ("E100a".equals(mTemplet.getDeviceName()) || "E200".equals(mTemplet.getDeviceName()) || "LT100H".equals(mTemplet.deviceName)) {
                    mE100Prent.setVisibility(View.VISIBLE);
                    mYP20Prent.setVisibility(View.GONE);
                } else {
                    mE100Prent.setVisibility(View.GONE);
                    mYP20Prent.setVisibility(View.VISIBLE);
                }
                mDeviceName.setText(mTemplet.getDeviceName());
            }
        }
    }


    /**
     * For an existing template, gives the current family's create button the edit_set_save text.
     * The click listeners compare against that text to return the template instead of opening
     * EditActivity. The printer-settings rows are shown only in this case.
     */
    private void setDefaultCreateNew() {
        if (mTemplet != null && isReedit) {
            if ("E100a".equals(mTemplet.getDeviceName()) || "E200".equals(mTemplet.getDeviceName()) || "LT100H".equals(mTemplet.deviceName)) {
                createENew.setText(R.string.edit_set_save);
            } else {
                createNew.setText(R.string.edit_set_save);
            }
            mPrinterSetP.setVisibility(View.VISIBLE);
            mPrinterSetD.setVisibility(View.VISIBLE);
        } else {
            mPrinterSetP.setVisibility(View.GONE);
            mPrinterSetD.setVisibility(View.GONE);
        }
    }


    /**
     * A height of 0 means none is chosen yet, and nothing is repainted. Otherwise all six buttons
     * are reset and the one that exactly equals the height is selected. For example, 12 selects
     * mE100LabelH12, while a YP height such as 15 leaves all six normal.
     */
    private void setE100DefaultLabelHeight() {
        if (mTemplet.getLabelHeight() != 0) {
            mE100LabelH06.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            mE100LabelH09.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            mE100LabelH12.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            mE100LabelH18.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            mE100LabelH24.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            mE100LabelH36.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            if (mTemplet.getLabelHeight() == 6) {
                mE100LabelH06.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getLabelHeight() == 9) {
                mE100LabelH09.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getLabelHeight() == 12) {
                mE100LabelH12.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getLabelHeight() == 18) {
                mE100LabelH18.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getLabelHeight() == 24) {
                mE100LabelH24.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getLabelHeight() == 36) {
                mE100LabelH36.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            }
        }
    }


    /**
     * Not gated on isReedit, so it also runs for new templates. It touches only the current
     * family's picture row and switch. The other family's row keeps its last state. It needs a
     * non-null device name.
     */
    private void setDefaultPicOnLayout() {
        if (mTemplet.getOnBackgroud()) {
            if (mTemplet.getDeviceName().equals("E100a") || "E200".equals(mTemplet.getDeviceName()) || "LT100H".equals(mTemplet.deviceName)) {
                mE100PicOnParent.setVisibility(View.VISIBLE);
                mE100PicOn.setBackgroundResource(R.drawable.common_switch_selected);
            } else {
                mYP20PicOnParent.setVisibility(View.VISIBLE);
                mYP20PicOn.setBackgroundResource(R.drawable.common_switch_selected);
            }
        } else {
            if (mTemplet.getDeviceName().equals("E100a") || "E200".equals(mTemplet.getDeviceName()) || "LT100H".equals(mTemplet.deviceName)) {
                mE100PicOnParent.setVisibility(View.GONE);
                mE100PicOn.setBackgroundResource(R.drawable.common_switch_normal);
            } else {
                mYP20PicOnParent.setVisibility(View.GONE);
                mYP20PicOn.setBackgroundResource(R.drawable.common_switch_normal);
            }
        }
    }

    /**
     * Only devices in the YP list have the cable-label option. With lineLabel on, the cable
     * section is shown and the switch drawn as on; with it off, both are hidden and off. E100
     * family devices leave the section untouched.
     */
    private void setDefaultXianLanLayout() {
        if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
            if (mTemplet.getLineLabel()) {
                mXianLanParent.setVisibility(View.VISIBLE);
                mXianLanOn.setBackgroundResource(R.drawable.common_switch_selected);
            } else {
                mXianLanParent.setVisibility(View.GONE);
                mXianLanOn.setBackgroundResource(R.drawable.common_switch_normal);
            }
        }

    }

    /**
     * YP-list devices only. It resets all four buttons, then selects the one for direction 0, 1, 2
     * or 3. Any other code leaves all four normal.
     */
    private void setDefaultXZLayout() {
        if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
            rotate0Button.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            rotate90Button.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            rotate180Button.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            rotate270Button.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            if (mTemplet.getDirection() == 0) {
                rotate0Button.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getDirection() == 1) {
                rotate90Button.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getDirection() == 2) {
                rotate180Button.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getDirection() == 3) {
                rotate270Button.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            }
        }
    }

    /**
     * YP-list devices only. Code 2 selects gap, 1 perforated, 3 black mark and 0 continuous,
     * matching what ZZClick writes. The default template's type 2 therefore shows the gap button
     * selected.
     */
    private void setDefaultZzLayout() {
        if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
            gapPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            blackMarkPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            perforatedPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            continuousPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            if (mTemplet.getPaperType() == 2) {
                gapPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getPaperType() == 1) {
                perforatedPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getPaperType() == 3) {
                blackMarkPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            } else if (mTemplet.getPaperType() == 0) {
                continuousPaperButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            }
        }
    }

    /**
     * Repaints only while lineLabel is on. When it is off, the tail buttons keep their last
     * backgrounds and the length field is not touched.
     */
    private void setDefaultWbLayout() {
        if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
            if (mTemplet.lineLabel) {
                tailUpButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                tailDownButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                tailLeftButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                tailRightButton.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                if (mTemplet.getTailDiretion() == 0) {
                    tailUpButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                } else if (mTemplet.getTailDiretion() == 1) {
                    tailDownButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                } else if (mTemplet.getTailDiretion() == 2) {
                    tailLeftButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                } else if (mTemplet.getTailDiretion() == 3) {
                    tailRightButton.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                }
                // The tail-length field is looked up on each call rather than kept in a field. It
                // shows the stored length as text, for example "5.0".
                EditText mWbCD = findViewById(R.id.editset_weibacd);
                mWbCD.setText("" + mTemplet.getTailLength());
            }
        }
    }

    /**
     * Reads the visible family's inputs, validates them, writes them into mTemplet and returns
     * that same object. It returns null after a toast when a check fails. No field is written
     * until every check has passed. Names outside both families leave labelName null and stop at
     * the first check.
     */
    private Templet createTemplet() {
        String labelName = null;
        String labelw = null;
        String labelh = null;
        // For the E100 family, the height comes from mTemplet.labelHeight set by the fixed
        // buttons, not from a text field. For example, pressing 12 gives labelh "12.0", and no
        // press gives null.
        if (!mTemplet.deviceName.equals(YP20_DEVICE_NAME) && !"YP-1".equals(mTemplet.deviceName) && !"YP10".equals(mTemplet.deviceName) && !"YP10S".equals(mTemplet.deviceName) && !"YP11".equals(mTemplet.deviceName) && !"YP30".equals(mTemplet.deviceName) && !"YP-80".equals(mTemplet.deviceName) && !"YP-100".equals(mTemplet.deviceName) && !"GG-950W".equals(mTemplet.deviceName) && !"EQ11".equals(mTemplet.deviceName) && !"E210".equals(mTemplet.deviceName) && !"GG-AT 50EW".equals(mTemplet.deviceName) && !"DM1".equals(mTemplet.deviceName) && !"GG-AT 50EW".equals(mTemplet.deviceName) && !"T5".equals(mTemplet.deviceName)) {
            if (mTemplet.deviceName.equals("E100a") || "E200".equals(mTemplet.deviceName) || "LT100H".equals(mTemplet.deviceName)) {
                labelName = mE100LabelName.getText().toString();
                labelw = mE100LabelWidth.getText().toString();
                if (mTemplet.labelHeight > 0) {
                    labelh = mTemplet.labelHeight + "";
                }
            }
        } else {
            // YP-list devices read all three values as raw text from the YP20 panel.
            labelName = mYP20LabelName.getText().toString();
            labelw = mYP20LabelWidth.getText().toString();
            labelh = mYP20LabelHeight.getText().toString();
        }
        // Checks run in order: name, then width, then height. Only the first failure is reported.
        if (labelName == null || "".equals(labelName)) {
            Toast.makeText(EditSetActivity.this, R.string.label_option_nolablename, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (labelw == null || "".equals(labelw)) {
            Toast.makeText(EditSetActivity.this, R.string.label_option_nolablewidth, Toast.LENGTH_SHORT).show();
            return null;
        }
        TLog.e("SuperActivity", "deviceName = " + mTemplet.deviceName + " labelName = " + labelName + " labelW = " + labelw + " labelH = " + labelh);
        if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
            if (labelw == null || "".equals(labelw)) {
                Toast.makeText(EditSetActivity.this, R.string.label_option_nolableheight, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if ((mTemplet.deviceName.equals("E100a") || "E200".equals(mTemplet.deviceName) || "LT100H".equals(mTemplet.deviceName)) && mTemplet.labelHeight <= 0) {
            Toast.makeText(EditSetActivity.this, R.string.label_option_nolableheight, Toast.LENGTH_SHORT).show();
            return null;
        }
        // An empty or missing height reaches the else branch and is rejected. For example, YP-20
        // with name "A", width "40" and height "" shows the height toast and returns null.
        if (labelh != null && !"".equals(labelh)) {
            if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
                // The tail length is read from the field that setDefaultWbLayout fills. It is
                // saved only for YP-list devices and only when the field is not empty.
                EditText mWbCD = findViewById(R.id.editset_weibacd);
                String labelw1 = mWbCD.getText().toString();
                if (labelw1 != null && !"".equals(labelw1)) {
                    // Text that fails to parse, such as "abc", is ignored, and the old tail length
                    // stays.
                    try {
                        mTemplet.tailLength = Float.parseFloat(labelw1);
                    } catch (Exception e) {
                    }
                }

            }
            // Parse failures keep the previous height and width silently. For example, width "40"
            // and height "30" store 40.0 and 30.0.
            try {
                mTemplet.labelHeight = Float.parseFloat(labelh);
            } catch (Exception e) {
            }
            try {
                mTemplet.labelWidth = Float.parseFloat(labelw);
            } catch (Exception e) {
            }
            // Only a name that passed the empty check is stored.
            mTemplet.labelName = labelName;
        } else {
            Toast.makeText(EditSetActivity.this, R.string.label_option_nolableheight, Toast.LENGTH_SHORT).show();
            return null;
        }
        return mTemplet;
    }


    /**
     * Passes the device name as shown on screen, not mTemplet.deviceName. The label is refreshed
     * by setDefaultParentAndDeviceName, by the popup's dismiss listener and through sericeC's
     * repaint.
     */
    public void printerSet(View view) {
        Intent printerSet = new Intent(this, PrinterSetActivity.class);
        printerSet.putExtra("devicename", mDeviceName.getText().toString());
        startActivity(printerSet);
    }

    /**
     * Sets the E100 label height from whichever of the six fixed buttons was tapped, then repaints
     * their highlight. An unknown id keeps the old height.
     */
    class E100HClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.editset_e100_labelheight_6) {
                mTemplet.labelHeight = (float) 6.00;
            } else if (id == R.id.editset_e100_labelheight_9) {
                mTemplet.labelHeight = (float) 9.00;
            } else if (id == R.id.editset_e100_labelheight_12) {
                mTemplet.labelHeight = (float) 12.00;
            } else if (id == R.id.editset_e100_labelheight_18) {
                mTemplet.labelHeight = (float) 18.00;
            } else if (id == R.id.editset_e100_labelheight_24) {
                mTemplet.labelHeight = (float) 24.00;
            } else if (id == R.id.editset_e100_labelheight_36) {
                mTemplet.labelHeight = (float) 36.00;
            }
            setE100DefaultLabelHeight();

        }

    }

    /**
     * Shared by both picture switches. It flips onBackgroud and repaints, so two taps return to
     * the starting state.
     */
    class PicOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mTemplet.onBackgroud = (!mTemplet.onBackgroud);
            setDefaultPicOnLayout();
        }
    }

    /**
     * Toggles lineLabel only for YP-list devices, then repaints the cable section. The tail
     * buttons are not repainted here.
     */
    class XianLanClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
                mTemplet.lineLabel = !mTemplet.lineLabel;
            }
            setDefaultXianLanLayout();
        }
    }

    /**
     * Maps the tapped rotation button to direction 0 to 3, for YP-list devices only, then
     * repaints. For example, tapping the 180 button stores 2.
     */
    class XZJDClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
                int id = v.getId();
                if (id == R.id.editset_0) {
                    mTemplet.direction = 0;
                } else if (id == R.id.editset_90) {
                    mTemplet.direction = 1;
                } else if (id == R.id.editset_180) {
                    mTemplet.direction = 2;
                } else if (id == R.id.editset_270) {
                    mTemplet.direction = 3;
                }
            }
            setDefaultXZLayout();
        }
    }

    /**
     * Maps the tapped paper button to its type code for YP-list devices. Gap is 2, black mark 3,
     * perforated 1 and continuous 0. The repaint then selects it.
     */
    class ZZClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) {
                int id = v.getId();
                if (id == R.id.editset_jianxi) {
                    mTemplet.paperType = 2;
                } else if (id == R.id.editset_heibiao) {
                    mTemplet.paperType = 3;
                } else if (id == R.id.editset_chuankong) {
                    mTemplet.paperType = 1;
                } else if (id == R.id.editset_lianxu) {
                    mTemplet.paperType = 0;
                }
            }
            setDefaultZzLayout();
        }
    }

    /**
     * Stores a tail direction only for YP-list devices with the cable-label option on.
     * setDefaultWbLayout then repaints, and it also draws nothing while lineLabel is off.
     */
    class WBClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if ((mTemplet.deviceName.equals(YP20_DEVICE_NAME) || "YP-1".equals(mTemplet.deviceName) || "YP10".equals(mTemplet.deviceName) || "YP10S".equals(mTemplet.deviceName) || "YP11".equals(mTemplet.deviceName) || "YP30".equals(mTemplet.deviceName) || "YP-80".equals(mTemplet.deviceName) || "YP-100".equals(mTemplet.deviceName) || "DM1".equals(mTemplet.deviceName) || "GG-950W".equals(mTemplet.deviceName) || "EQ11".equals(mTemplet.deviceName) || "E210".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "GG-AT 50EW".equals(mTemplet.deviceName) || "T5".equals(mTemplet.deviceName)) && mTemplet.lineLabel) {
                int id = v.getId();
                if (id == R.id.editset_shang) {
                    mTemplet.tailDiretion = 0;
                } else if (id == R.id.editset_xia) {
                    mTemplet.tailDiretion = 1;
                } else if (id == R.id.editset_zuo) {
                    mTemplet.tailDiretion = 2;
                } else if (id == R.id.editset_you) {
                    mTemplet.tailDiretion = 3;
                }
            }
            setDefaultWbLayout();
        }
    }

    /**
     * Clears all seven colour highlights and marks the tapped one's parent. It then stores the
     * index 0 to 6 that setDefaultE100BG reads back, so tapping e100_bg_3 stores 2. An id outside
     * the seven keeps i at -1 and leaves all highlights clear.
     */
    class E100BGClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            mE100Pbg1.setBackground(null);
            mE100Pbg2.setBackground(null);
            mE100Pbg3.setBackground(null);
            mE100Pbg4.setBackground(null);
            mE100Pbg5.setBackground(null);
            mE100Pbg6.setBackground(null);
            mE100Pbg7.setBackground(null);
            int i = -1;
            if (id == R.id.e100_bg_1) {
                mE100Pbg1.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                i = 0;
            } else if (id == R.id.e100_bg_2) {
                mE100Pbg2.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                i = 1;
            } else if (id == R.id.e100_bg_3) {
                mE100Pbg3.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                i = 2;
            } else if (id == R.id.e100_bg_4) {
                mE100Pbg4.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                i = 3;
            } else if (id == R.id.e100_bg_5) {
                mE100Pbg5.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                i = 4;
            } else if (id == R.id.e100_bg_6) {
                mE100Pbg6.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                i = 5;
            } else if (id == R.id.e100_bg_7) {
                mE100Pbg7.setBackgroundResource(R.drawable.edit_set_e100_bgcolor_selected);
                i = 6;
            }
            if (mTemplet != null) {
                mTemplet.setColorValue(i);
            }
        }
    }
}
