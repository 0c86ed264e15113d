package com.ralvivo.labelprinter.main.view.activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.ralvivo.labelprinter.main.view.widget.AmountView;
import com.lanmelor.templet.SerialItemView;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import java.util.ArrayList;

/**
 * 模板编辑
 */
public class EditActivity extends SuperActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        View.OnClickListener, OnDoubleClickListener, OnLockedListener, OnMultiViewChangedListener {
    /**
     * The canvas that every panel edits. Changes to an item only show after updateItemView is
     * called on it.
     */
    private TempletView templetView;

    /**
     * 初始化图形线型面板（实线 / 虚线）
     */
    private void initLayoutXx(View layout, final ItemView itemView) {
        final Button shixian = (Button) layout.findViewById(R.id.shape_xx_sx);
        final Button xuxian = (Button) layout.findViewById(R.id.shape_xx_xx);
        // Only line types 0 and 1 get an initial highlight. Any other value leaves both buttons in
        // their layout default.
        if (itemView.mItem.shape.lineType == 0) {
            shixian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.shape.lineType == 1) {
            xuxian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        shixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are reset on each tap so exactly one shows as selected.
                // updateItemView is needed for the canvas to redraw with the new line type.
                shixian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                xuxian.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                // 0 is solid and 1 is dashed, matching the buttons' selection above.
                itemView.mItem.shape.lineType = 0;
                templetView.updateItemView();
            }
        });
        xuxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuxian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                shixian.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.shape.lineType = 1;
                templetView.updateItemView();
            }
        });
    }

    /**
     * 初始化线型分支页面中的现象View
     */
    private void initLineSubView(final View lineSubView, final ItemView itemView) {
        final Button xz = (Button) lineSubView.findViewById(R.id.line_xz);
        final Button xk = (Button) lineSubView.findViewById(R.id.line_xk);
        final Button xx = (Button) lineSubView.findViewById(R.id.line_xx);
        initCancelBtn(lineSubView);
        final View layoutXz = lineSubView.findViewById(R.id.line_sub_xz);
        final View layoutXk = lineSubView.findViewById(R.id.line_sub_xk);
        final View layoutXx = lineSubView.findViewById(R.id.line_sub_xx);
        // All three panels are set up from the item's current values before any tab is tapped.
        initLineLayoutXz(layoutXz, itemView);
        initLineLayoutXk(layoutXk, itemView);
        initLineLayoutXx(layoutXx, itemView);
        xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xz.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xz_selected), null, null, null);
                xk.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xk_normal), null, null, null);
                xx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xx_normal), null, null, null);

                xz.setTextColor(getResources().getColor(R.color.common_yellow_press));
                xk.setTextColor(Color.BLACK);
                xx.setTextColor(Color.BLACK);

                // Each tab shows its own panel and hides the other two, so only one panel is
                // visible at a time.
                layoutXz.setVisibility(View.VISIBLE);
                layoutXk.setVisibility(View.GONE);
                layoutXx.setVisibility(View.GONE);
            }
        });
        xk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xk.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xk_selected), null, null, null);
                xz.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xz_normal), null, null, null);
                xx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xx_normal), null, null, null);

                xk.setTextColor(getResources().getColor(R.color.common_yellow_press));
                xz.setTextColor(Color.BLACK);
                xx.setTextColor(Color.BLACK);

                // The tab button's icon, text colour and panel visibility are switched together.
                layoutXk.setVisibility(View.VISIBLE);
                layoutXz.setVisibility(View.GONE);
                layoutXx.setVisibility(View.GONE);
            }
        });
        xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xx.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xx_selected), null, null, null);
                xk.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xk_normal), null, null, null);
                xz.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_xz_normal), null, null, null);

                xx.setTextColor(getResources().getColor(R.color.common_yellow_press));
                xk.setTextColor(Color.BLACK);
                xz.setTextColor(Color.BLACK);

                layoutXx.setVisibility(View.VISIBLE);
                layoutXk.setVisibility(View.GONE);
                layoutXz.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化线型类型选为现象之后面板
     */
    private void initLineLayoutXz(View layoutXz, final ItemView itemView) {
        ImageView h_linxian = (ImageView) layoutXz.findViewById(R.id.line_xz_h);
        ImageView s_linxian = (ImageView) layoutXz.findViewById(R.id.line_xz_s);
        s_linxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemView.mItem.shape.shape != 0) {
                    itemView.mItem.shape.shape = 0;
                    // 切换方向时交换宽高
                    float tmpWidth = itemView.mItem.width;
                    itemView.mItem.width = itemView.mItem.height;
                    itemView.mItem.height = tmpWidth;
                    templetView.updateItemView();
                }

            }
        });
        h_linxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemView.mItem.shape.shape != 1) {
                    itemView.mItem.shape.shape = 1;
                    // Same swap as the other direction. It only runs when the shape value actually
                    // changes.
                    float tmpWidth = itemView.mItem.width;
                    itemView.mItem.width = itemView.mItem.height;
                    itemView.mItem.height = tmpWidth;
                    templetView.updateItemView();
                }
            }
        });
    }

    /**
     * 初始化线型类型选为现块之后面板
     */
    private void initLineLayoutXk(View layoutXk, final ItemView itemView) {
        final AmountView amountView = (AmountView) layoutXk.findViewById(R.id.line_xk);
        // 线宽从控件拿出来
        amountView.setValue(itemView.mItem.shape.lineWidth, 1, 50, 1);
        //设置按钮监听
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, float amount) {
                // The width is stored on the shape first so the thickness calculation below reads
                // the new value.
                itemView.mItem.shape.lineWidth = amount;
                if (itemView.mItem.type == 6) {
                    if (itemView.mItem.shape.shape == 0) {
                        // For type 6 items the line width also sets the thickness of the box, at
                        // 1.25 times the width. A width of 4 gives 5. Shape 0 takes it as height
                        // and any other shape takes it as width, so the thickness follows the
                        // orientation set in the direction panel.
                        itemView.mItem.height = itemView.mItem.shape.lineWidth * 1.25f;
                    } else {
                        itemView.mItem.width = itemView.mItem.shape.lineWidth * 1.25f;
                    }
                }
                // Redraws after every step of the amount control.
                templetView.updateItemView();
            }
        });
    }

    /**
     * 初始化线型类型为现型之后面板
     */
    private void initLineLayoutXx(View layout, final ItemView itemView) {
        final Button shixian = (Button) layout.findViewById(R.id.line_xx_sx);
        final Button xuxian = (Button) layout.findViewById(R.id.line_xx_xx);
        // Same rule as the shape panel: only 0 and 1 are highlighted on open.
        if (itemView.mItem.shape.lineType == 0) {
            shixian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.shape.lineType == 1) {
            xuxian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        shixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shixian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                xuxian.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.shape.lineType = 0;
                templetView.updateItemView();
            }
        });
        xuxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuxian.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                shixian.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                // Writes the dashed type and redraws the item.
                itemView.mItem.shape.lineType = 1;
                templetView.updateItemView();
            }
        });
    }

    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the given view, so the view should be attached to this window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showInputMethod(EditText editText) {
        // Focus is made possible and requested before the keyboard call, so input goes to this
        // EditText.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles: if the keyboard is already showing, this call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showPicPop() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_edit_picture_pop, null);

        View parent = findViewById(R.id.container);
        final PopupWindow pop = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvPhoto = rootView.findViewById(R.id.pic_photo);
        TextView tvCancel = rootView.findViewById(R.id.pic_cancel);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check3 runs before check1. If either returns true the popup stays open and the
                // gallery is not opened.
                if (check3()) {
                    return;
                }

                if (check1()) {
                    return;
                }

                // The gallery is started before the popup is dismissed. Dismissing also restores
                // the window alpha through the dismiss listener.
                showPicGallery();
                pop.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        // Alpha is restored here, not in each button, so every way of closing the popup undoes the
        // dimming, including back and outside touches.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Dims the whole activity window while the popup is shown.
        setBackgroundAlpha(0.5f);
        // A background together with focusable lets touches outside the popup and the back key
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }

    /**
     * Changes the alpha of the entire activity window, not of a single view. 1f is fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showPicGallery() {
        PictureSelector.create(EditActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first selected image is used. A null or empty result, or a
                        // cancel, leaves the template unchanged.
                        if (result != null && result.size() > 0) {
                            LocalMedia media = result.get(0);
                            String path = "";
                            // The cropped file is preferred over the original when the picker
                            // produced one.
                            if (media.isCut()) {
                                path = media.getCutPath();
                            } else {
                                path = media.getPath();
                            }
                            // filePath is null when the picked path cannot be resolved through the
                            // ContentResolver.
                            String filePath = getFilePathFromUri(EditActivity.this, Uri.parse(path));
                            templetView.addPicItem(filePath, false);
                        }


                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Resolves a content uri to the MediaStore DATA column. It returns null for a null uri, for no
     * rows, for a missing DATA column, or when the query throws. The cursor is closed on every
     * path.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when DATA is absent, and the path then stays null.
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index != -1) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 初始化序列号编辑内容
     */
    private void initSerialSubView(final View subView, final ItemView itemView) {
        final Button geshi = (Button) subView.findViewById(R.id.edit_serial_geshi);
        final Button ziti = (Button) subView.findViewById(R.id.edit_serial_ziti);
        initCancelBtn(subView);

        final View geshiView = subView.findViewById(R.id.id_serial_geshi);
        final View zitiView = subView.findViewById(R.id.id_serial_ziti);
        // The format and font panels are filled once here. The tabs below only switch which of the
        // two is visible.
        initSerialGeshiView(geshiView, itemView);
        initZitiView(zitiView, itemView, subView);

        geshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                geshi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_geshi_selected), null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_ziti_normal), null, null, null);
                geshi.setTextColor(getResources().getColor(R.color.common_yellow_press));
                ziti.setTextColor(Color.BLACK);
                // Format and font are mutually exclusive panels.
                geshiView.setVisibility(View.VISIBLE);
                zitiView.setVisibility(View.GONE);
            }
        });
        ziti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                geshi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_geshi_nornal), null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_ziti_selected), null, null, null);
                ziti.setTextColor(getResources().getColor(R.color.common_yellow_press));
                geshi.setTextColor(Color.BLACK);
                geshiView.setVisibility(View.GONE);
                zitiView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化序列号格式面板
     */
    private void initSerialGeshiView(View convertView, final ItemView itemView) {
        EditText qianzhuiET = (EditText) convertView.findViewById(R.id.edit_serial_qianzhui);
        EditText houzhuiET = (EditText) convertView.findViewById(R.id.edit_serial_houzhui);
        EditText qishiET = (EditText) convertView.findViewById(R.id.edit_serial_qishi);
        final AmountView jiange = (AmountView) convertView.findViewById(R.id.edit_serial_jiange);
        if (itemView.mItem.serial.prefix != null) {
            // The stored values are written into the boxes before the watchers below are attached.
            // This keeps the initial fill from being pushed back into the item.
            qianzhuiET.setText(itemView.mItem.serial.prefix + "");
        }
        if (itemView.mItem.serial.profix != null) {
            houzhuiET.setText(itemView.mItem.serial.profix + "");
        }
        if (itemView.mItem.serial.start != null) {
            qishiET.setText(itemView.mItem.serial.start + "");
        }
        qianzhuiET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke goes straight to the serial item, so the label updates as the
                // user types.
                if (s != null) {
                    ((SerialItemView) itemView).setPrefix(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        houzhuiET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    ((SerialItemView) itemView).setProfix(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qishiET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String value = s.toString();
                    // An empty start box is ignored, so the item keeps its last non-empty start
                    // while the user clears and retypes it. Prefix and suffix, by contrast, accept
                    // an empty string.
                    if (!TextUtils.isEmpty(value)) {
                        ((SerialItemView) itemView).setStart(value + "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Integer.MAX_VALUE * 1f turns the upper bound into a float, which rounds it to
        // 2147483648. In effect the interval has no practical upper limit.
        jiange.setValue(itemView.mItem.serial.increase, 1, Integer.MAX_VALUE * 1f, 1);
        jiange.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, float amount) {
                ((SerialItemView) itemView).setIncrease(amount);
            }
        });
    }

    /**
     * 初始化序列号字体样式
     */
    private void initSerialZitiView(View subView, final ItemView itemView) {

        initZitiView(subView, itemView);

    }

    /**
     * 初始化时间编辑内容
     */
    private void initTimeSubView(final View subView, final ItemView itemView) {
        final Button geshi = (Button) subView.findViewById(R.id.edit_time_geshi);
        final Button ziti = (Button) subView.findViewById(R.id.edit_time_ziti);
        initCancelBtn(subView);

        final View geshiView = subView.findViewById(R.id.id_time_geshi);
        final View zitiView = subView.findViewById(R.id.id_time_ziti);
        // Unlike the serial panel, the time format panel also receives the whole sub view.
        initTimeGeshiView(geshiView, itemView, subView);
        initZitiView(zitiView, itemView, subView);

        geshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                geshi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_geshi_selected), null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_ziti_normal), null, null, null);
                geshi.setTextColor(getResources().getColor(R.color.common_yellow_press));
                ziti.setTextColor(Color.BLACK);
                // Same two-tab switch as the serial panel.
                geshiView.setVisibility(View.VISIBLE);
                zitiView.setVisibility(View.GONE);
            }
        });
        ziti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                geshi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_geshi_nornal), null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_text_ziti_selected), null, null, null);
                ziti.setTextColor(getResources().getColor(R.color.common_yellow_press));
                geshi.setTextColor(Color.BLACK);
                geshiView.setVisibility(View.GONE);
                zitiView.setVisibility(View.VISIBLE);
            }
        });
    }

}
