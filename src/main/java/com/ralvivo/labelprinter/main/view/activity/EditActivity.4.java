package com.ralvivo.labelprinter.main.view.activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing1.FormatException;
import com.google.zxing1.oned.UPCEANReader;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.view.adapter.CodeTypeAdapter;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.ralvivo.labelprinter.main.view.widget.AmountView;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Label editing screen. Each sub panel below edits fields of the selected ItemView's mItem in
 * place and then calls templetView.updateItemView() so the template shows the change.
 */
public class EditActivity extends SuperActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, View.OnClickListener, OnDoubleClickListener,
        OnLockedListener, OnMultiViewChangedListener {

    /**
     * Every handler in this class mutates an item model and then calls updateItemView on this
     * view. A new handler that skips that call leaves the preview out of date.
     */
    private TempletView templetView;

    private void initOneCodeGeShiView(View root, final ItemView itemView, View parent) {
        // The format list is looked up in parent, not root. The type button only shows it; it is
        // hidden again by its OK button or by a valid list selection.
        final View copyTypeView = parent.findViewById(R.id.codetype_child_view);
        final Button type = root.findViewById(R.id.edit_onecode_type);
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyTypeView.getVisibility() == View.GONE) {
                    copyTypeView.setVisibility(View.VISIBLE);
                }
            }
        });
        final String[] typearr = getResources().getStringArray(R.array.onecode_type);
        // codeType is used directly as an index into R.array.onecode_type, so it must be a valid
        // index of that array. The order of that array also defines the numbering that setCodeType
        // receives from the list below.
        type.setText(typearr[itemView.mItem.barcode.codeType]);
        initCodetypeChildView(itemView, copyTypeView, type, typearr);
        final Button shang = root.findViewById(R.id.edit_onecode_shang);
        final Button none = root.findViewById(R.id.edit_onecode_none);
        final Button xia = root.findViewById(R.id.edit_onecode_xia);
        // textLocation 1, 2 and 0 map to the shang, xia and none buttons. Any other value leaves
        // all three unhighlighted until one is tapped.
        if (itemView.mItem.barcode.textLocation == 1) {
            shang.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.barcode.textLocation == 2) {
            xia.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.barcode.textLocation == 0) {
            none.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }

        // The three buttons form a hand-kept exclusive group. Each handler resets the other two
        // backgrounds, writes the matching textLocation and redraws.
        shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shang.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                xia.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                none.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.barcode.textLocation = 1;
                templetView.updateItemView();
            }
        });
        xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xia.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                shang.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                none.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.barcode.textLocation = 2;
                templetView.updateItemView();
            }
        });
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                none.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                xia.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                shang.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.barcode.textLocation = 0;
                templetView.updateItemView();
            }
        });
    }

    /**
     * 一维码格式选择的子界面
     *
     * @param itemView
     */
    private void initCodetypeChildView(final ItemView itemView, final View copyTypeView, final Button codeType, final String[] typeArr) {
        // This only hides the list. The code type is changed solely by a list item click that
        // passes the format checks.
        Button back = copyTypeView.findViewById(R.id.edit_onecode_child_ok);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (copyTypeView.getVisibility() == View.VISIBLE) {
                    copyTypeView.setVisibility(View.GONE);
                }
            }
        });

        final ListView list = copyTypeView.findViewById(R.id.edit_onecode_child_list);
        list.setAdapter(new CodeTypeAdapter(this, typeArr));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                try {
                    // Index 4 is accepted only for content that is exactly 8 characters and passes
                    // the UPC/EAN checksum. TextUtils.isEmpty is tested first, so a null content
                    // is caught before length() is called. On a bad value a toast is shown and the
                    // code type stays as it was.
                    if (position == 4
                            && (TextUtils.isEmpty(itemView.mItem.content)
                            || itemView.mItem.content.length() != 8
                            || !UPCEANReader.checkStandardUPCEANChecksum(itemView.mItem.content))) {
                        WidgetUtil.showToast(R.string.code_format_error, EditActivity.this);
                        return;
                    }
                } catch (FormatException e) {
                    e.printStackTrace();
                }

                try {
                    // Index 5 needs exactly 13 characters with a valid UPC/EAN checksum, following
                    // the same rules as the index-4 check above.
                    if (position == 5
                            && (TextUtils.isEmpty(itemView.mItem.content)
                            || itemView.mItem.content.length() != 13
                            || !UPCEANReader.checkStandardUPCEANChecksum(itemView.mItem.content))) {
                        WidgetUtil.showToast(R.string.code_format_error, EditActivity.this);
                        return;
                    }
                } catch (FormatException e) {
                    e.printStackTrace();
                }
                // The model is changed before updateItemView so that the redraw uses the new type.
                // The button label comes from the same array the list adapter was built from, so
                // list position, array index and codeType stay in step.
                itemView.setCodeType(position);
                templetView.updateItemView();
                codeType.setText(typeArr[position]);
                copyTypeView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 二维码界面
     */
    private void initTwoCodeSubView(View root, final ItemView itemView) {
        final Button jianpan = root.findViewById(R.id.edit_twocode_jianpan);
        final Button daoru = root.findViewById(R.id.edit_twocode_daoru);

        // The two-code panel has two exclusive pages, keyboard input and import. The buttons below
        // switch between them and swap their icons and text colours.
        initCancelBtn(root);

        final View layoutJianpan = root.findViewById(R.id.sub_jianpan);
        final View layoutDaoru = root.findViewById(R.id.sub_daoru);
        initJianpanView(layoutJianpan, itemView);
        initDaoruView(layoutDaoru, itemView);

        jianpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jianpan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_jianpan_selected), null, null, null);
                daoru.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_daoru_normal), null, null, null);
                jianpan.setTextColor(getResources().getColor(R.color.common_yellow_press));
                daoru.setTextColor(Color.BLACK);
                layoutJianpan.setVisibility(View.VISIBLE);
                layoutDaoru.setVisibility(View.GONE);
                // Opening the keyboard panel brings up the soft keyboard on its input field. The
                // import panel hides it again because that field is no longer visible.
                showInputMethod((EditText) layoutJianpan.findViewById(R.id.edit_jianpan_input));
            }
        });
        daoru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jianpan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_jianpan_normal), null, null, null);
                daoru.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_daoru_selected), null, null, null);
                daoru.setTextColor(getResources().getColor(R.color.common_yellow_press));
                jianpan.setTextColor(Color.BLACK);
                layoutJianpan.setVisibility(View.GONE);
                layoutDaoru.setVisibility(View.VISIBLE);
                hideInput(layoutJianpan.findViewById(R.id.edit_jianpan_input));
            }
        });
    }

    private void forwardToLogoActivity() {
        // The result comes back through onActivityResult with request code 70, so the code
        // handling it has to match this value.
        startActivityForResult(new Intent(this, LogoListActivity.class), 70);
    }

    private LinearLayout mSub;

    private void showLogoSubView() {
        // Old content is removed first so the container holds only one sub view at a time. The
        // inflate call has no parent, so the new view is added with addView's default layout
        // parameters.
        mSub.removeAllViews();
        if (mSub.getVisibility() == View.GONE) {
            mSub.setVisibility(View.VISIBLE);
        }
        View view = getLayoutInflater().inflate(R.layout.edit_logo_sub, null);
        initLogoSubView(view);
        mSub.addView(view);
    }

    private void initLogoSubView(View root) {
        final Button shjy = root.findViewById(R.id.title_shjy);
        final Button syfh = root.findViewById(R.id.title_syfh);
        final Button qybg = root.findViewById(R.id.title_qybg);

        final View layoutShjy = root.findViewById(R.id.item_shjy);
        final View layoutSyfh = root.findViewById(R.id.item_syfh);
        final View layoutQybg = root.findViewById(R.id.item_qybg);

        initCancelBtn(root);
        initShjyView(layoutShjy);
        initSyfhView(layoutSyfh);
        initQybgView(layoutQybg);

        // Only one of the three logo pages is visible at a time. Each button highlights itself,
        // resets the other two and hides their pages.
        shjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shjy.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_shjy_selected), null, null, null);
                syfh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_syfh_normal), null, null, null);
                qybg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_qybg_normal), null, null, null);
                shjy.setTextColor(getResources().getColor(R.color.common_yellow_press));
                syfh.setTextColor(Color.BLACK);
                qybg.setTextColor(Color.BLACK);
                layoutShjy.setVisibility(View.VISIBLE);
                layoutSyfh.setVisibility(View.GONE);
                layoutQybg.setVisibility(View.GONE);
            }
        });
        syfh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syfh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_shfh_selected), null, null, null);
                shjy.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_shjy_normal), null, null, null);
                qybg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_qybg_normal), null, null, null);
                syfh.setTextColor(getResources().getColor(R.color.common_yellow_press));
                shjy.setTextColor(Color.BLACK);
                qybg.setTextColor(Color.BLACK);
                layoutSyfh.setVisibility(View.VISIBLE);
                layoutShjy.setVisibility(View.GONE);
                layoutQybg.setVisibility(View.GONE);
            }
        });
        qybg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qybg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_qybg_selected), null, null, null);
                syfh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_syfh_normal), null, null, null);
                shjy.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logo_shjy_normal), null, null, null);
                qybg.setTextColor(getResources().getColor(R.color.common_yellow_press));
                syfh.setTextColor(Color.BLACK);
                shjy.setTextColor(Color.BLACK);
                layoutQybg.setVisibility(View.VISIBLE);
                layoutSyfh.setVisibility(View.GONE);
                layoutShjy.setVisibility(View.GONE);
            }
        });
    }

    private void initShjyView(View root) {
        GridView gridView = root.findViewById(R.id.shjy_gradview);
        int[] ids = {R.drawable.jiayong01, R.drawable.jiayong02, R.drawable.jiayong03,
                R.drawable.jiayong04, R.drawable.jiayong05, R.drawable.jiayong06,
                R.drawable.jiayong07, R.drawable.jiayong08, R.drawable.jiayong09,
                R.drawable.jiayong10, R.drawable.jiayong11, R.drawable.jiayong12,
                R.drawable.jiayong13, R.drawable.jiayong14, R.drawable.jiayong15,
                R.drawable.jiayong16, R.drawable.jiayong17, R.drawable.jiayong18,
                R.drawable.jiayong19, R.drawable.jiayong20, R.drawable.jiayong21,
                R.drawable.jiayong22, R.drawable.jiayong23, R.drawable.jiayong24};
        // names must be parallel to ids, with the same length and order. The grid is built from
        // ids but a tap looks up names[position], so a new drawable needs its name added at the
        // same index.
        final String[] names = {"jiayong01", "jiayong02", "jiayong03",
                "jiayong04", "jiayong05", "jiayong06",
                "jiayong07", "jiayong08", "jiayong09",
                "jiayong10", "jiayong11", "jiayong12",
                "jiayong13", "jiayong14", "jiayong15",
                "jiayong16", "jiayong17", "jiayong18",
                "jiayong19", "jiayong20", "jiayong21",
                "jiayong22", "jiayong23", "jiayong24"};
        // Each row maps the key "logo" to a drawable resource id. SimpleAdapter binds that id to
        // the ImageView named in the last argument.
        List<Map<String, Integer>> data = new ArrayList<Map<String, Integer>>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("logo", ids[i]);
            data.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, data,
                R.layout.logo_shjy_gradview_item, new String[]{"logo"},
                new int[]{R.id.logo_shjy_gradview_item});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                templetView.addLogoItem(names[position], false);
            }
        });
    }

    private void initSyfhView(View root) {
        TabLayout group = root.findViewById(R.id.tab_shangyongfuhao);
        // Tab order sets the index tested in onTabSelected: 0 shows txdl and 1 shows spls. The
        // listener is attached after the tabs are added, so the automatic selection of the first
        // tab does not reach it. The starting visibility of the two layouts therefore comes from
        // the layout file.
        group.addTab(group.newTab().setText("通信电力"));
        group.addTab(group.newTab().setText("商品零售"));
        final LinearLayout txdl = root.findViewById(R.id.logo_tongxindianli);
        final LinearLayout spls = root.findViewById(R.id.logo_shangpinglingshou);
        group.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (index == 0) {
                    if (txdl.getVisibility() == View.GONE) {
                        txdl.setVisibility(View.VISIBLE);
                    }
                    spls.setVisibility(View.GONE);
                } else if (index == 1) {
                    if (spls.getVisibility() == View.GONE) {
                        spls.setVisibility(View.VISIBLE);
                    }
                    txdl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    private void initQybgView(View root) {
        TabLayout group = root.findViewById(R.id.tab_qiyebangong);
        group.addTab(group.newTab().setText("固定资产"));
        group.addTab(group.newTab().setText("通用"));
    }

    private void initShapeSubView(View root, final ItemView itemView) {
        final Button xz = root.findViewById(R.id.shape_xz);
        final Button xk = root.findViewById(R.id.shape_xk);
        final Button xx = root.findViewById(R.id.shape_xx);

        initCancelBtn(root);
        final View layoutXz = root.findViewById(R.id.shape_sub_xz);
        final View layoutXk = root.findViewById(R.id.shape_sub_xk);
        final View layoutXx = root.findViewById(R.id.shape_sub_xx);
        initLayoutXz(layoutXz, itemView);
        initLayoutXk(layoutXk, itemView);
        initLayoutXx(layoutXx, itemView);

        // This works like the logo tabs: the selected button gets the highlight drawable and
        // colour, and only its page stays visible.
        xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xz.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xz_selected), null, null, null);
                xk.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xk_normal), null, null, null);
                xx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xx_normal), null, null, null);
                xz.setTextColor(getResources().getColor(R.color.common_yellow_press));
                xk.setTextColor(Color.BLACK);
                xx.setTextColor(Color.BLACK);
                layoutXz.setVisibility(View.VISIBLE);
                layoutXk.setVisibility(View.GONE);
                layoutXx.setVisibility(View.GONE);
            }
        });
        xk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xz.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xz_normal), null, null, null);
                xk.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xk_selected), null, null, null);
                xx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xx_normal), null, null, null);
                xk.setTextColor(getResources().getColor(R.color.common_yellow_press));
                xz.setTextColor(Color.BLACK);
                xx.setTextColor(Color.BLACK);
                layoutXk.setVisibility(View.VISIBLE);
                layoutXz.setVisibility(View.GONE);
                layoutXx.setVisibility(View.GONE);
            }
        });
        xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xz.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xz_normal), null, null, null);
                xk.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xk_normal), null, null, null);
                xx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xx_selected), null, null, null);
                xx.setTextColor(getResources().getColor(R.color.common_yellow_press));
                xk.setTextColor(Color.BLACK);
                xz.setTextColor(Color.BLACK);
                layoutXx.setVisibility(View.VISIBLE);
                layoutXk.setVisibility(View.GONE);
                layoutXz.setVisibility(View.GONE);
            }
        });

    }

    private void initLayoutXz(View root, final ItemView itemView) {
        ImageView y = root.findViewById(R.id.shape_xz_y);
        ImageView ty = root.findViewById(R.id.shape_xz_ty);
        ImageView cf = root.findViewById(R.id.shape_xz_cf);
        ImageView cfy = root.findViewById(R.id.shape_xz_cfy);
        ImageView sj = root.findViewById(R.id.shape_xz_sj);
        ImageView wjx = root.findViewById(R.id.shape_xz_wjx);
        // 圆
        y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shape field takes the codes 0 to 5, one per button in this panel. Each tap
                // writes straight into the item model and redraws, with no separate confirm step.
                itemView.mItem.shape.shape = 0;
                templetView.updateItemView();
            }
        });
        // 椭圆
        ty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.mItem.shape.shape = 1;
                templetView.updateItemView();
            }
        });
        cf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.mItem.shape.shape = 2;
                templetView.updateItemView();
            }
        });
        cfy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.mItem.shape.shape = 3;
                templetView.updateItemView();
            }
        });
        // 三角
        sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.mItem.shape.shape = 4;
                templetView.updateItemView();
            }
        });
        // 五角形
        wjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.mItem.shape.shape = 5;
                templetView.updateItemView();
            }
        });
    }

    private void initLayoutXk(View root, final ItemView itemView) {
        AmountView mAmountView = root.findViewById(R.id.shape_xk);
        // The control starts from the item's current line width. Every change is written to the
        // model and redrawn at once, so the item always shows the value on screen.
        mAmountView.setValue(itemView.mItem.shape.lineWidth, 1.0F, 50.0F, 1.0F);
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, float amount) {
                itemView.mItem.shape.lineWidth = amount;
                templetView.updateItemView();
            }
        });
    }
}
