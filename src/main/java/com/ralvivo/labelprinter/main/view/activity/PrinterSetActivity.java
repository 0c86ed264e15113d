/*
 * Lets the user adjust three printer settings (the concentration level and the horizontal and
 * vertical offsets) and pick a printer model name, saving each choice through PreferenceUtil.
 * initView binds the views, initData fills them from stored preferences and the launching intent,
 * and initEvent routes every tap to onClick. The plus and minus buttons change a counter field,
 * clamp it to its range, save it at once and echo it on screen. Tapping the connection-status text
 * opens a bottom popup of model names. The model name is saved only when OK is pressed in that
 * popup.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.lanmelor.templet.util.TLog;

/**
 * 打印机设置界面
 */
public class PrinterSetActivity extends SuperActivity implements View.OnClickListener {

    // 返回
    private LinearLayout mBackLl;
    // 打印机连接状态
    private TextView mBTConnState;
    // 打印浓度
    private ImageView mConcentrationLess, mConcentrationAdd;
    /**
     * Shows mConcentration. Its text is written in initData and again after every plus or minus
     * tap, so it always mirrors the counter.
     */
    private TextView mConcentrationTv;
    // 水平偏移
    private ImageView mHOffsetLess, mHOffsetAdd;
    /**
     * Shows mHOffset. It is refreshed in initData and on each horizontal plus or minus tap.
     */
    private TextView mHOffsetTv;
    // 垂直偏移
    private ImageView mVOffsetLess, mVOffsetAdd;
    /**
     * Shows mVOffset. It is refreshed in initData and on each vertical plus or minus tap.
     */
    private TextView mVOffsetTv;

    // 打印机名
    private String deviceName;

    /**
     * Working copy of the value stored under "nongdu". initData loads it, and the plus and minus
     * taps keep it within 0 to 15.
     */
    private int mConcentration = 0;
    /**
     * Working copy of "horizontal_offset". initData loads it, and the taps keep it within -6 to 6.
     */
    private int mHOffset = 0;
    /**
     * Working copy of "vertical_offset". initData loads it, and the taps keep it within -6 to 6,
     * as with the horizontal offset.
     */
    private int mVOffset = 0;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, or every lookup below would return
        // null. initData and initEvent both use these fields, so they depend on this method having
        // run first.
        setContentView(R.layout.activity_printer_set);
        mBackLl = findViewById(R.id.login_back_ll);
        mBTConnState = findViewById(R.id.printer_connect_status_tv);
        mConcentrationLess = findViewById(R.id.printer_concentration_less_iv);
        mConcentrationAdd = findViewById(R.id.printer_concentration_add_iv);
        mConcentrationTv = findViewById(R.id.printer_concentration_tv);
        mHOffsetLess = findViewById(R.id.printer_horizontal_offset_less_iv);
        mHOffsetAdd = findViewById(R.id.printer_horizontal_offset_add_iv);
        mHOffsetTv = findViewById(R.id.printer_horizontal_offset_tv);
        mVOffsetLess = findViewById(R.id.printer_vertical_offset_less_iv);
        mVOffsetAdd = findViewById(R.id.printer_vertical_offset_add_iv);
        mVOffsetTv = findViewById(R.id.printer_vertical_offset_tv);
    }

    @Override
    protected void initData() {
        // The name is resolved in three steps: the saved preference first, then the intent extra
        // if it is present, then "YP-1" if both are missing or empty.
        deviceName = PreferenceUtil.getPrintSetDeviceName(PrinterSetActivity.this);
        // A non-empty "devicename" extra from the launching intent takes priority over the saved
        // name. It is not written back to preferences here.
        String deviceNam = getIntent().getStringExtra("devicename");
        // An empty extra is treated like a missing one, so the stored name is kept.
        if (deviceNam != null && !"".equals(deviceNam)) {
            deviceName = deviceNam;
        }
        // The name is shown as the text of the connection-status view, which is also the button
        // that opens the model popup.
        if (deviceName != null && !"".equals(deviceName)) {
            mBTConnState.setText(deviceName);
        } else {
            // The fallback is only held in memory and shown. It reaches preferences only if the
            // user later presses OK in the popup.
            deviceName = "YP-1";
            mBTConnState.setText("YP-1");
        }
        // 6 is passed as the fallback value for "nongdu". The plus and minus handlers later keep
        // this value within 0 to 15.
        mConcentration=PreferenceUtil.getPrinterParams(PrinterSetActivity.this,"nongdu",6);
        mConcentrationTv.setText(""+mConcentration);

        // Both offsets are read with 0 as their fallback value, so a fresh install starts them
        // centred.
        mHOffset=PreferenceUtil.getPrinterParams(PrinterSetActivity.this,"horizontal_offset",0);
        mHOffsetTv.setText(""+mHOffset);
        // The same key "vertical_offset" is used when reading here and when saving in onClick.
        // Renaming it in only one place would make the saved value stop loading.
        mVOffset=PreferenceUtil.getPrinterParams(PrinterSetActivity.this,"vertical_offset",0);
        mVOffsetTv.setText(""+mVOffset);
    }

    @Override
    protected void initEvent() {
        // One listener, the activity itself, serves all eight clickable views, and onClick tells
        // them apart by view id.
        mBackLl.setOnClickListener(this);
        mConcentrationLess.setOnClickListener(this);
        mConcentrationAdd.setOnClickListener(this);
        mHOffsetLess.setOnClickListener(this);
        mHOffsetAdd.setOnClickListener(this);
        mVOffsetLess.setOnClickListener(this);
        mVOffsetAdd.setOnClickListener(this);
        // The status text doubles as the button that opens the model-name popup.
        mBTConnState.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each counter case follows the same steps: move by one, clamp to its range, save at once,
        // then redraw. So no separate save step is needed before leaving the screen.
        switch (v.getId()) {
            case R.id.login_back_ll:
                // Leaving the screen needs no save step, because every change below is already
                // saved when it is made.
                finish();
                break;
            case R.id.printer_concentration_less_iv:            // 打印浓度减号
                // Only the side being moved is clamped. For example, at 0 a minus tap gives -1,
                // which is raised back to 0, and 0 is saved again.
                mConcentration--;
                // Using <= instead of < makes no difference to the result, because 0 is the floor
                // either way.
                if (mConcentration <= 0) {
                    mConcentration = 0;
                }
                // The value is saved before the text is updated. Changing the order would not
                // change the result, since both read the same field.
                PreferenceUtil.savePrinterParams(PrinterSetActivity.this,"nongdu",mConcentration);
                mConcentrationTv.setText(String.valueOf(mConcentration));
                break;
            case R.id.printer_concentration_add_iv:             // 打印浓度加号
                // At 15 a plus tap gives 16, which is cut back to 15. So repeated taps at the top
                // keep saving 15.
                mConcentration++;
                // 15 is the upper limit of the concentration level, and 0 (in the minus case) is
                // the lower limit.
                if (mConcentration > 15) {
                    mConcentration = 15;
                }
                PreferenceUtil.savePrinterParams(PrinterSetActivity.this,"nongdu",mConcentration);
                mConcentrationTv.setText(String.valueOf(mConcentration));
                break;
            case R.id.printer_horizontal_offset_less_iv:        // 水平偏移减号
                // At -6 a minus tap gives -7, which is raised back to -6. The allowed range is -6
                // to 6 in whole steps.
                mHOffset--;
                // The check uses strict <, so -6 itself is allowed and stays as it is.
                if (mHOffset < -6) {
                    mHOffset = -6;
                }
                mHOffsetTv.setText(String.valueOf(mHOffset));
                PreferenceUtil.savePrinterParams(PrinterSetActivity.this,"horizontal_offset",mHOffset);
                break;
            case R.id.printer_horizontal_offset_add_iv:         // 水平偏移加号
                // At 6 a plus tap gives 7, which is cut back to 6. This mirrors the lower limit of
                // the minus case.
                mHOffset++;
                // The horizontal and vertical offsets share the same limits of -6 and 6.
                if (mHOffset > 6) {
                    mHOffset = 6;
                }
                mHOffsetTv.setText(String.valueOf(mHOffset));
                PreferenceUtil.savePrinterParams(PrinterSetActivity.this,"horizontal_offset",mHOffset);
                break;
            case R.id.printer_vertical_offset_less_iv:          // 垂直偏移减号
                // Works like the horizontal minus case, but saves under "vertical_offset". At -6
                // the value stays at -6.
                mVOffset--;
                if (mVOffset < -6) {
                    mVOffset = -6;
                }
                PreferenceUtil.savePrinterParams(PrinterSetActivity.this,"vertical_offset",mVOffset);
                mVOffsetTv.setText(String.valueOf(mVOffset));
                break;
            case R.id.printer_vertical_offset_add_iv:           // 垂直偏移加号
                // Works like the horizontal plus case, but saves under "vertical_offset". At 6 the
                // value stays at 6.
                mVOffset++;
                if (mVOffset > 6) {
                    mVOffset = 6;
                }
                mVOffsetTv.setText(String.valueOf(mVOffset));
                PreferenceUtil.savePrinterParams(PrinterSetActivity.this,"vertical_offset",mVOffset);
                break;
            // Opens the model picker. Its OK button later rewrites this same view's text.
            case R.id.printer_connect_status_tv:
                openPop();
                break;

        }
    }

    @Override
    public void serviceConn() {
        // Adds no behaviour of its own and only passes the call on to SuperActivity.
        super.serviceConn();
    }

    /**
     * 设备型号选择窗口
     */
    public void openPop() {
        // Inflating with a null parent ignores the popup root's own layout params. Width and
        // height come instead from the PopupWindow constructor below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_editset_devicename_pop, null);


        // The anchor view is taken from the activity's own layout. showAtLocation needs a view
        // that is attached to this window.
        View root_view = findViewById(R.id.printer_set_root_view);

        //变量声明
        TextView devicename_yp20;
        // Eighteen option views are declared in all. Every tap listener below clears the other
        // seventeen, so adding a model means updating each listener and the highlight chain.
        TextView devicename_e100;
        TextView devicename_yp1;
        TextView devicename_yp80;
        TextView devicename_yp100;
        TextView devicename_e200;
        TextView devicename_950w;
        TextView devicename_951w;
        TextView devicename_e210;
        TextView devicename_dm1;
        TextView devicename_ggat;
        TextView devicename_lt;
        TextView devicename_e50w;
        TextView devicename_t50;

        TextView devicename_yp10;
        TextView devicename_yp10s;
        TextView devicename_yp11;
        TextView devicename_yp30;

        // The popup is built before the listeners and kept final, so the OK and Cancel handlers
        // can capture it and dismiss it. MATCH_PARENT width makes it span the screen.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These locals are assigned exactly once. That keeps them effectively final, which the
        // anonymous listeners below need in order to read them; assigning any of them a second
        // time would stop the code from compiling.
        devicename_yp20 = view.findViewById(R.id.devicename_yp20);
        devicename_e100 = view.findViewById(R.id.devicename_e100);
        devicename_yp1 = view.findViewById(R.id.devicename_yp1);
        devicename_yp80 = view.findViewById(R.id.devicename_yp80);
        devicename_yp100 = view.findViewById(R.id.devicename_yp100);
        devicename_dm1 = view.findViewById(R.id.devicename_dm1);
        devicename_e200 = view.findViewById(R.id.devicename_e200);
        devicename_e210 = view.findViewById(R.id.devicename_e210);
        devicename_e50w = view.findViewById(R.id.devicename_e50w);
        devicename_t50 = view.findViewById(R.id.devicename_t50);
        devicename_950w = view.findViewById(R.id.devicename_950w);
        devicename_951w = view.findViewById(R.id.devicename_951w);
        devicename_ggat = view.findViewById(R.id.devicename_ggat);
        // This view is found under the id devicename_lt100h, and the highlight chain and its
        // listener pair it with "LT100H".
        devicename_lt = view.findViewById(R.id.devicename_lt100h);

        devicename_yp10 = view.findViewById(R.id.devicename_yp10);
        devicename_yp10s = view.findViewById(R.id.devicename_yp10s);
        devicename_yp11 = view.findViewById(R.id.devicename_yp11);
        devicename_yp30 = view.findViewById(R.id.devicename_yp30);

        // openPop is public, so this guard covers a call made before initData has set a name. It
        // falls back to the same "YP-1" default.
        if (deviceName == null) {
            deviceName = "YP-1";
        }

        // Highlights the option that matches the current name. The first matching branch wins. A
        // name that matches no branch, such as an unusual intent extra, leaves no option
        // highlighted.
        if (deviceName.equals("YP-20")) {
            devicename_yp20.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("E100a")) {
            devicename_e100.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("YP-1")) {
            devicename_yp1.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("YP10")) {
            devicename_yp10.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("YP10S")) {
            devicename_yp10s.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("YP11")) {
            devicename_yp11.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("YP30")) {
            devicename_yp30.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("YP-80")) {
            devicename_yp80.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("YP-100")) {
            devicename_yp100.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("E200")) {
            devicename_e200.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("GG-950W")) {
            devicename_950w.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("EQ11")) {
            devicename_951w.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("E210")) {
            devicename_e210.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("DM1")) {
            devicename_dm1.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("GG-AT 50EW")) {
            devicename_ggat.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("LT100H")) {
            devicename_lt.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("GG-AT 50EW")) {
            devicename_e50w.setBackgroundResource(R.drawable.common_btn_bg);
        } else if (deviceName.equals("T5")) {
            devicename_t50.setBackgroundResource(R.drawable.common_btn_bg);
        }

        //TextView -> click
        devicename_yp20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option listener sets deviceName at once, highlights its own view and clears
                // the background of the other seventeen. So exactly one option is highlighted
                // after any tap. The choice is saved only by OK.
                deviceName = "YP-20";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_e100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern: it selects "E100a", which the highlight chain maps back to
                // devicename_e100 when the popup opens again.
                deviceName = "E100a";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_e200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "E200". If Cancel follows this tap, the field keeps "E200", but
                // the status text and the saved value do not change.
                deviceName = "E200";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_yp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "YP-1", which is also the default name used by initData and by
                // the null guard.
                deviceName = "YP-1";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_yp10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "YP10". Its clearing calls are listed in a different order, but
                // each one targets a different view, so the order has no effect.
                deviceName = "YP10";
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
                devicename_lt.setBackground(null);

                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });


        devicename_yp10s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "YP10S". This view clears devicename_yp10 and is cleared by it,
                // so the two never show as selected together.
                deviceName = "YP10S";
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
                devicename_lt.setBackground(null);

                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_yp11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "YP11".
                deviceName = "YP11";
                devicename_yp11.setBackgroundResource(R.drawable.common_btn_bg);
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_yp30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "YP30". Its own view is the only one not cleared.
                deviceName = "YP30";
                devicename_yp30.setBackgroundResource(R.drawable.common_btn_bg);
                devicename_yp11.setBackground(null);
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
            }
        });

        devicename_yp80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "YP-80".
                deviceName = "YP-80";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_yp100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "YP-100".
                deviceName = "YP-100";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_950w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "GG-950W". Here the highlight is set partway through the
                // clearing calls, which works because no later call in this listener touches
                // devicename_950w.
                deviceName = "GG-950W";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_951w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects "EQ11" from the view named devicename_951w. The highlight chain's "EQ11"
                // branch targets this same view.
                deviceName = "EQ11";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_e210.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "E210".
                deviceName = "E210";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_dm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "DM1". The highlight is applied partway through, which is safe
                // because the calls after it only clear other views.
                deviceName = "DM1";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for "LT100H". Its own highlight is the last call, after the other
                // seventeen are cleared.
                deviceName = "LT100H";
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
                devicename_lt.setBackgroundResource(R.drawable.common_btn_bg);
            }
        });

        devicename_ggat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern: it selects "GG-AT 50EW" and highlights devicename_ggat.
                deviceName = "GG-AT 50EW";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_e50w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceName = "GG-AT 50EW";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        devicename_t50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern: the view named devicename_t50 selects "T5", matching the highlight
                // chain's "T5" branch.
                deviceName = "T5";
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
                devicename_lt.setBackground(null);

                devicename_yp10s.setBackground(null);
                devicename_yp10.setBackground(null);
                devicename_yp11.setBackground(null);
                devicename_yp30.setBackground(null);
            }
        });

        // Both buttons come from the inflated popup view, not the activity layout. They are wired
        // here, after the option listeners.
        Button ok = view.findViewById(R.id.devicename_ok);
        Button cancel = view.findViewById(R.id.devicename_cancel);
        //按钮-ok点击响应
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the only place the model name is saved. Whatever deviceName holds at
                // this moment, the last option tapped or the name the popup opened with, is
                // written and shown.
                PreferenceUtil.savePrintSetDeviceName(PrinterSetActivity.this, deviceName);
                mBTConnState.setText(deviceName);
                // Logs the saved name under the tag "SuperActivity" so it can be traced at
                // runtime.
                TLog.e("SuperActivity", "deviceName = " + deviceName);
                // Dismissing triggers the onDismiss listener below, which restores the window's
                // full opacity.
                popupWindow.dismiss();
            }
        });

        //按钮-cancel点击响应
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without saving. deviceName may still hold an option tapped
                // before Cancel, and the next openPop highlights that option.
                popupWindow.dismiss();
            }
        });

        //popupWindow 设置
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, whether OK, Cancel or any other close, so the
                // dimming set below is always undone.
                setBackgroundAlpha(1f);
            }
        });
        // Dims the activity window to half opacity while the popup is open. The dismiss listener
        // is registered first, so there is no path where the dimming stays on after the popup
        // closes.
        setBackgroundAlpha(0.5f);

        // A non-null background drawable is set together with focus below, so the popup handles
        // outside touches and the back key itself.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focus lets the popup take key events such as back, which close it and reach the dismiss
        // listener.
        popupWindow.setFocusable(true);
        // Anchored at the bottom-left of the root view with zero offsets. Combined with the
        // full-width layout, the popup appears as a sheet along the bottom edge.
        popupWindow.showAtLocation(root_view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the opacity of the whole activity window, not of a single view. It expects a value from
     * 0.0 (transparent) to 1.0 (opaque), and openPop uses 0.5 to dim and 1 to restore.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The current window attributes are read first, so only alpha changes and the other layout
        // values are kept.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The change takes effect only when the edited attributes are passed back to the window.
        // Setting lp.alpha alone does nothing visible.
        getWindow().setAttributes(lp);
    }
}
