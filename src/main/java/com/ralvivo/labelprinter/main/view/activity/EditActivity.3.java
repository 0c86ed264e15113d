package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.db.FontsBeanRealm;
import com.ralvivo.labelprinter.common.utils.StringUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.FontBean;
import com.ralvivo.labelprinter.main.bean.FontResultBean;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.adapter.FontsAdapter;
import com.ralvivo.labelprinter.main.view.adapter.ZitiAdapter;
import com.ralvivo.labelprinter.main.view.bean.FontsBean;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.ralvivo.labelprinter.main.view.widget.AmountView;
import com.ralvivo.labelprinter.main.view.widget.AmountView.OnAmountChangeListener;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Editing screen for a label template. The init methods below wire up the font list, text-format
 * controls, import options and barcode sub-menu.
 */
public class EditActivity extends SuperActivity implements
        OnGestureListener, OnDoubleTapListener, OnClickListener,
        OnDoubleClickListener,OnLockedListener,
        OnMultiViewChangedListener {

    /**
     * Realm handle used to read, insert and delete stored font records.
     */
    private Realm mRealm;
    private TempletView templetView;
    private ZitiAdapter zitiAdapter;

    /**
     * 字体列表
     */
    private void initZitiChildView(final View sub, final ItemView itemView,
                                   final Button zType) {
        // The OK button only hides the font panel, because tapping a font has already applied it.
        Button submit = (Button) sub.findViewById(R.id.edit_ziti_child_ok);
        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sub.getVisibility() == View.VISIBLE) {
                    sub.setVisibility(View.GONE);
                }
            }
        });
        ListView listView = (ListView) sub
                .findViewById(R.id.edit_ziti_child_list);
        // The list built here always ends with the "download new fonts" entry, and the click
        // handler below depends on that.
        final List<FontsBean> fontsBeans = getAllFontsBean(FontsBeanRealm.queryAllFontsBean(mRealm, MyApplication.getSystemL()));
        zitiAdapter = new ZitiAdapter(this, fontsBeans);
        listView.setAdapter(zitiAdapter);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            //最后一项为下载新字体
            if (position < fontsBeans.size() - 1) {
                // The font is read from the row's tag rather than from fontsBeans by position, so
                // the row tag must carry the FontsBean.
                FontsBean mContent = (FontsBean) view.getTag();
                // The item is changed first, then updateItemView redraws the template, then the
                // button label follows.
                itemView.setFontType(mContent.getPath());
                templetView.updateItemView();
                zType.setText(mContent.getName());
                if (sub.getVisibility() == View.VISIBLE) {
                    sub.setVisibility(View.GONE);
                }
            } else {
                Intent intent = new Intent(EditActivity.this, FontsActivity.class);
                startActivityForResult(intent, 80);
            }
            }
        });

        // Shows the name of the font the item already uses. Default fonts and the download entry
        // have no path, so they never match. If several entries match, the last one wins; if none
        // match, the button text is left as it was.
        for (FontsBean bean : fontsBeans) {
            if (bean.getPath() != null && bean.getPath().equals(itemView.mItem.text.fontType)) {
                zType.setText(bean.getName());
            }
        }
    }

    /**
     * 获取所有字体
     */
    private List<FontsBean> getAllFontsBean(List<FontsBean> fontsBeans) {
        // Order of the result: default fonts from resources, then stored fonts whose file still
        // exists, then one "download new fonts" entry last.
        List<FontsBean> list = new CopyOnWriteArrayList<FontsBean>();
        String[] names = getResources().getStringArray(R.array.default_fonts);
        for (String name : names) {
            FontsBean defaultBean = new FontsBean();
            defaultBean.setName(name);
            // Default fonts get a name and a language but no path.
            defaultBean.setLanguage("chinese");
            list.add(defaultBean);
        }
        distinct(fontsBeans);
        //将本地list转为对象放进去
        if (fontsBeans != null && fontsBeans.size() > 0) {
            for (FontsBean bean : fontsBeans) {
                // Records with an empty path are skipped but kept in the database.
                if (!TextUtils.isEmpty(bean.getPath())) {
                    File file = new File(bean.getPath());
                    if (file.exists()) {
                        list.add(bean);
                    } else {
                        // A record whose font file is gone is deleted from Realm, so the shown
                        // list and the database shrink together.
                        FontsBeanRealm.deleteFileBean(mRealm, bean);
                    }
                }
            }
        }
        //插入管理字体
        FontsBean fontsBean = new FontsBean();
        // This entry has no path, and it must stay last.
        fontsBean.setName(getString(R.string.download_new_fonts));
        list.add(fontsBean);
        return list;
    }

    /**
     * Replaces the list's adapter and click handling with the server font list. On any code other
     * than 200 it only shows a failure toast and leaves the list as it was.
     */
    private void handleResult(FontResultBean bean, final View sub,
                              final ListView listView, final ItemView itemView,
                              final Button zType) {
        if (bean.getCode() != 200) {
            WidgetUtil.showToast(R.string.fail_text, EditActivity.this);
            return;
        }
        final List<FontBean> fontAllBeans = new ArrayList<>();
        // Default fonts are marked as downloaded, so tapping one selects it instead of
        // downloading.
        String[] names = getResources().getStringArray(R.array.default_fonts);
        for (String name : names) {
            FontBean fontBean = new FontBean();
            fontBean.setName(name);
            fontBean.setDownload(true);
            fontAllBeans.add(fontBean);
        }
        List<FontBean> fonts = bean.getData().getFonts();
        // A server font whose file already sits inside the font directory counts as downloaded. It
        // is also recorded in Realm if no record with that path exists yet.
        for (FontBean font : fonts) {
            File file = new File(CommBusiness.getFontPath(), font.getFileKey());
            // The directory check runs before exists(). A file key that resolves outside the font
            // directory is therefore neither registered nor marked downloaded.
            if (isInsideFontDir(file) && file.exists()) {
                List<FontsBean> fontsBeans = FontsBeanRealm.queryAllFontsBeanByPath(
                        mRealm, CommBusiness.getFontPath() + font.getFileKey());
                if (fontsBeans == null || fontsBeans.size() <= 0) {
                    FontsBean fontsBean = new FontsBean();
                    fontsBean.setName(font.getName());
                    fontsBean.setPath(CommBusiness.getFontPath() + font.getFileKey());
                    fontsBean.setLanguage(MyApplication.getSystemL());
                    FontsBeanRealm.insertFileBean(mRealm, fontsBean);
                }
                font.setDownload(true);
            }
        }
        // Defaults come first, then server fonts in response order. Positions in the click handler
        // index this list directly.
        fontAllBeans.addAll(fonts);
        final FontsAdapter mAdapter = new FontsAdapter(this, fontAllBeans,
                R.layout.adapter_font);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes fontAllBeans, so the adapter must show its rows in the same
                // order.
                FontBean fontBean = fontAllBeans.get(position);
                if (!fontBean.isDownload()) {
                    String url = fontBean.getPath();
                    // Without a download URL the tap does nothing.
                    if (StringUtil.isNull(url)) {
                        return;
                    }
                    final String filename = fontBean.getFileKey();
                    final FontBean item = fontBean;
                    File target = new File(CommBusiness.getFontPath(), filename);
                    // The target must resolve inside the font directory before anything is
                    // written. Otherwise the tap ends with a failure toast.
                    if (!isInsideFontDir(target)) {
                        WidgetUtil.showToast(R.string.fail_text, EditActivity.this);
                        return;
                    }
                    HttpRequest.download(url, target, new FileDownloadCallback() {

                        //下载开始回调
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        //下载进度回调
                        @Override
                        public void onProgress(int progress, long networkSpeed) {
                            super.onProgress(progress, networkSpeed);
                            // Repeated callbacks with the same percentage skip the list refresh.
                            if (item.getProgress() == progress) {
                                return;
                            }
                            item.setProgress(progress);
                            // The font is marked downloaded on the first progress update. A second
                            // tap while the download runs therefore goes to the selection branch
                            // instead of starting another download.
                            item.setDownload(true);
                            mAdapter.notifyDataSetChanged();
                        }

                        //下载失败回调
                        @Override
                        public void onFailure() {
                            super.onFailure();
                            WidgetUtil.showToast(R.string.fail_text, getSelf());
                        }

                        //下载成功回调
                        @Override
                        public void onDone() {
                            super.onDone();
                            // The Realm record is written only on completion, so a failed download
                            // leaves no record.
                            FontsBean fontsBean = new FontsBean();
                            fontsBean.setName(item.getName());
                            fontsBean.setPath(CommBusiness.getFontPath() + item.getFileKey());
                            fontsBean.setLanguage(MyApplication.getSystemL());
                            FontsBeanRealm.insertFileBean(mRealm, fontsBean);
                            WidgetUtil.showToast(R.string.success_text, getSelf());
                        }
                    });
                } else {
                    // These are the same selection steps as in the local font list.
                    FontsBean mContent = (FontsBean) view.getTag();
                    itemView.setFontType(mContent.getPath());
                    templetView.updateItemView();
                    zType.setText(mContent.getName());
                    if (sub.getVisibility() == View.VISIBLE) {
                        sub.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Labels the button with the matching font. The last match wins, and no match leaves the
        // text unchanged.
        for (FontBean fontBean : fontAllBeans) {
            if (fontBean.getPath() != null && fontBean.getPath().equals(itemView.mItem.text.fontType)) {
                zType.setText(fontBean.getName());
            }
        }
    }

    /**
     * Returns true only when the file's canonical path lies under the canonical font directory.
     * Canonical paths resolve ".." and symbolic links, so a key such as "../x.ttf" fails. The
     * trailing separator stops a sibling directory that shares the prefix: with base "/a/fonts",
     * the path "/a/fonts2/x.ttf" does not start with "/a/fonts/". Any IOException counts as
     * outside.
     */
    private static boolean isInsideFontDir(File file) {
        try {
            String base = new File(CommBusiness.getFontPath()).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns a new list that holds each element once, as judged by FontsBean equals and hashCode;
     * the input list is not changed. Order is not kept, because the elements pass through a
     * HashSet. Null or empty input gives an empty list.
     */
    public static List<FontsBean> distinct(List<FontsBean> list) {

        boolean notEmpty = list != null && list.size() > 0;
        List<FontsBean> listNew = new ArrayList<>();
        if (notEmpty) {
            Set<FontsBean> set = new HashSet<>();
            set.addAll(list);
            listNew.addAll(set);
        }

        return listNew;
    }

    private void initZitiView(View sub, final ItemView itemView) {
        Button bnt = (Button) sub.findViewById(R.id.edit_ziti_type);
        bnt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        AmountView daxiao = (AmountView) sub.findViewById(R.id.edit_ziti_daxiao);
        // The control starts at the item's current size.
        daxiao.setValue(itemView.mItem.text.size, 4.0F, 200.0F, 18.0F);
        daxiao.setOnAmountChangeListener(new OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, float amount) {
                // The float amount is truncated toward zero, so 18.9 is stored as 18.
                itemView.mItem.text.size = (int) amount;
                templetView.updateItemView();
            }
        });
        final Button juzuo = (Button) sub.findViewById(R.id.edit_ziti_juzuo);
        final Button juzhong = (Button) sub.findViewById(R.id.edit_ziti_juzhong);
        final Button juyou = (Button) sub.findViewById(R.id.edit_ziti_juyou);
        // sort values 0, 1 and 2 map to the left, centre and right buttons. Any other value leaves
        // all three unselected.
        if (itemView.mItem.text.sort == 0) {
            juzuo.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.text.sort == 1) {
            juzhong.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.text.sort == 2) {
            juyou.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        juzuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each alignment button selects itself and resets the other two, so at most one is
                // shown as selected.
                juzuo.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                juzhong.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                juyou.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.text.sort = 0;
                templetView.updateItemView();
            }
        });
        juzhong.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                juzuo.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                juzhong.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                juyou.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.text.sort = 1;
                templetView.updateItemView();
            }
        });
        juyou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                juzuo.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                juzhong.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                juyou.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                itemView.mItem.text.sort = 2;
                templetView.updateItemView();
            }
        });
        AmountView jianju = (AmountView) sub.findViewById(R.id.edit_ziti_jianju);
        jianju.setValue(itemView.mItem.text.spacing, 0.1F, 2.0F, 0.0F);
        jianju.setOnAmountChangeListener(new OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, float amount) {
                // The cast truncates, so any amount below 1.0 is stored as 0 and 1.9 is stored as
                // 1.
                itemView.mItem.text.spacing = (int) amount;
                templetView.updateItemView();
            }
        });
        final ImageButton bold = (ImageButton) sub.findViewById(R.id.edit_ziti_b);
        final ImageButton italic = (ImageButton) sub.findViewById(R.id.edit_ziti_i);
        final ImageButton underline = (ImageButton) sub.findViewById(R.id.edit_ziti_u);
        if (itemView.mItem.text.B) {
            bold.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        if (itemView.mItem.text.I) {
            italic.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        if (itemView.mItem.text.U) {
            underline.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        bold.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemView.mItem.text.B) {
                    bold.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    itemView.mItem.text.B = false;
                } else {
                    bold.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                    itemView.mItem.text.B = true;
                }
                templetView.updateItemView();
            }
        });
        italic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemView.mItem.text.I) {
                    italic.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    itemView.mItem.text.I = false;
                } else {
                    italic.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                    itemView.mItem.text.I = true;
                }
                templetView.updateItemView();
            }
        });
        underline.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemView.mItem.text.U) {
                    underline.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    itemView.mItem.text.U = false;
                } else {
                    underline.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                    itemView.mItem.text.U = true;
                }
                templetView.updateItemView();
            }
        });

        final Button hangju10 = (Button) sub
                .findViewById(R.id.edit_ziti_hangju10);
        final Button hangju15 = (Button) sub
                .findViewById(R.id.edit_ziti_hangju15);
        final Button hangju20 = (Button) sub
                .findViewById(R.id.edit_ziti_hangju20);
        // Exact float comparison works for the values these buttons set, since 1.0, 1.5 and 2.0
        // are exactly representable. Any other spacing selects none of the three.
        if (itemView.mItem.text.hang == 1.0F) {
            hangju10.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.text.hang == 1.5F) {
            hangju15.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.text.hang == 2.0F) {
            hangju20.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        hangju10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hangju10.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                hangju20.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                hangju15.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.text.hang = 1.0F;
                templetView.updateItemView();
            }
        });
        hangju15.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hangju10.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                hangju20.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                hangju15.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                itemView.mItem.text.hang = 1.5F;
                templetView.updateItemView();
            }
        });
        hangju20.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hangju10.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                hangju20.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                hangju15.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.text.hang = 2.0F;
                templetView.updateItemView();
            }
        });
    }

    /**
     * 导入
     */
    private void initDaoruView(View sub, final ItemView itemView) {
        TextView bendi = (TextView) sub.findViewById(R.id.daoru_local);
        TextView qq = (TextView) sub.findViewById(R.id.daoru_qq);
        TextView weixin = (TextView) sub.findViewById(R.id.daoru_weixin);
        bendi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The multi-view state comes from the view selected at tap time. A null selection
                // would throw here.
                ItemView it = templetView.getSelectedView();
                boolean multiView = it.isMultiView();
                // The first argument is 0, 1 or 2, according to which of the three import views
                // was tapped.
                forwordToMyFileActivity(0, itemView.mItem.type, multiView);
            }
        });
        qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ItemView it = templetView.getSelectedView();
                boolean multiView = it.isMultiView();
                forwordToMyFileActivity(1, itemView.mItem.type, multiView);
            }
        });
        weixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ItemView it = templetView.getSelectedView();
                boolean multiView = templetView.getSelectedView().isMultiView();
                // This handler takes the item type from the selected view, while the other two use
                // the itemView passed in.
                forwordToMyFileActivity(2, it.mItem.type, multiView);
            }
        });
    }

    /**
     * 一维码子菜单：键盘、格式、导入
     */
    private void initOneCodeSubView(final View enterSub, final ItemView itemView) {
        final Button jianpan = (Button) enterSub
                .findViewById(R.id.edit_onecode_jianpan);
        final Button ziti = (Button) enterSub
                .findViewById(R.id.edit_onecode_geshi);
        final Button daoru = (Button) enterSub
                .findViewById(R.id.edit_onecode_daoru);

        initCancelBtn(enterSub);

        final View layoutJianpan = enterSub.findViewById(R.id.sub_onecode_jianpan);
        final View layoutGeshi = enterSub.findViewById(R.id.sub_onecode_geshi);
        final View layoutDaoru = enterSub.findViewById(R.id.sub_onecode_daoru);
        // The three panels are set up once here. The tab buttons below only switch their
        // visibility.
        initJianpanView(layoutJianpan, itemView);
        initOneCodeGeShiView(layoutGeshi, itemView, enterSub);
        initDaoruView(layoutDaoru, itemView);
        // Each tab highlights its own icon and text, resets the other two, and leaves exactly one
        // of the three panels visible.
        jianpan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jianpan.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_jianpan_selected), null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_ziti_normal), null, null, null);
                daoru.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_daoru_normal), null, null, null);
                jianpan.setTextColor(getResources().getColor(
                        R.color.common_yellow_press));
                ziti.setTextColor(Color.BLACK);
                daoru.setTextColor(Color.BLACK);
                layoutJianpan.setVisibility(View.VISIBLE);
                layoutGeshi.setVisibility(View.GONE);
                layoutDaoru.setVisibility(View.GONE);
                EditText edit = (EditText) layoutJianpan.findViewById(R.id.edit_jianpan_input);
                // Only the keyboard tab opens the input method. The other two tabs hide it before
                // switching.
                showInputMethod(edit);
            }
        });
        ziti.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                View edit = layoutJianpan.findViewById(R.id.edit_jianpan_input);
                hideInput(edit);
                jianpan.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_jianpan_normal), null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_ziti_selected), null, null, null);
                daoru.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_daoru_normal), null, null, null);
                ziti.setTextColor(getResources().getColor(
                        R.color.common_yellow_press));
                jianpan.setTextColor(Color.BLACK);
                daoru.setTextColor(Color.BLACK);
                layoutJianpan.setVisibility(View.GONE);
                layoutGeshi.setVisibility(View.VISIBLE);
                layoutDaoru.setVisibility(View.GONE);
            }
        });
        daoru.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                View edit = layoutJianpan.findViewById(R.id.edit_jianpan_input);
                hideInput(edit);
                jianpan.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_jianpan_normal), null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_ziti_normal), null, null, null);
                daoru.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_daoru_selected), null, null, null);
                daoru.setTextColor(getResources().getColor(
                        R.color.common_yellow_press));
                ziti.setTextColor(Color.BLACK);
                jianpan.setTextColor(Color.BLACK);
                layoutJianpan.setVisibility(View.GONE);
                layoutGeshi.setVisibility(View.GONE);
                layoutDaoru.setVisibility(View.VISIBLE);
            }
        });
    }

}
