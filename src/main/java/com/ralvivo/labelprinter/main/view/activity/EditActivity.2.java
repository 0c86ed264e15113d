package com.ralvivo.labelprinter.main.view.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.google.zxing1.FormatException;
import com.google.zxing1.oned.UPCEANReader;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.StringUtils;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.ralvivo.labelprinter.main.view.widget.AmountView;
import com.ralvivo.labelprinter.main.view.widget.AmountView.OnAmountChangeListener;
import com.lanmelor.templet.TableItemView;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for editing a label template. TempletView holds the items, and the panel mSub shows an
 * editor chosen by the selected item's type.
 */
public class EditActivity extends SuperActivity implements OnClickListener, OnLockedListener, GestureDetector.OnGestureListener, OnDoubleClickListener, OnMultiViewChangedListener, GestureDetector.OnDoubleTapListener {
    /**
     * Bottom editor panel; its children are rebuilt whenever the edited item changes.
     */
    private LinearLayout mSub;
    private TempletView templetView;
    /**
     * Item whose editor mSub holds. It is kept when the panel is cleared by hideSubView or the
     * cancel button.
     */
    private ItemView mCurrentView;

    /**
     * Shows the editor for currentView and makes the panel visible if it was hidden. Returns early
     * only when that item is already current and the panel is not GONE. Types other than 0, 1, 2,
     * 4, 5, 6, 8 and 9 leave the panel empty.
     */
    private void showSubView(ItemView currentView) {
        if (mCurrentView == currentView && mSub.getVisibility() != View.GONE) {
            return;
        }

        mSub.removeAllViews();
        if (mSub.getVisibility() == View.GONE) {
            mSub.setVisibility(View.VISIBLE);
        }
        // A null item leaves the panel visible and empty, and mCurrentView keeps the previous
        // item.
        if (currentView == null) {
            return;
        }
        mCurrentView = currentView;
        if (currentView.mItem.type == 0) {
            View child = getLayoutInflater().inflate(R.layout.edit_text_sub, null);
            initTextSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 1) {
            View child = getLayoutInflater().inflate(R.layout.edit_onecode_sub, null);
            initOneCodeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 2) {
            View child = getLayoutInflater().inflate(R.layout.edit_twocode_sub, null);
            initTwoCodeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 5) {
            View child = getLayoutInflater().inflate(R.layout.edit_shape_sub, null);
            initShapeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 6) {
            View child = getLayoutInflater().inflate(R.layout.edit_line_sub, null);
            initLineSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 9) {
            View child = getLayoutInflater().inflate(R.layout.edit_serial_sub, null);
            initSerialSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 8) {
            View child = getLayoutInflater().inflate(R.layout.edit_time_sub, null);
            initTimeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 4) {
            View child = getLayoutInflater().inflate(R.layout.edit_table_sub, null);
            initTableSubView(child, currentView);
            mSub.addView(child);
        }
    }

    /**
     * Builds the same per-type editors as showSubView but never opens a hidden panel. A click on
     * another item only swaps the editor while the panel is already visible.
     */
    private void showSubViewByClick(ItemView currentView) {
        // Only switch the panel when another item is clicked while the panel is shown
        if (mCurrentView == currentView || mSub.getVisibility() != View.VISIBLE) {
            return;
        }

        mSub.removeAllViews();
        if (mSub.getVisibility() == View.GONE) {
            mSub.setVisibility(View.VISIBLE);
        }
        if (currentView == null) {
            return;
        }
        mCurrentView = currentView;
        if (currentView.mItem.type == 0) {
            View child = getLayoutInflater().inflate(R.layout.edit_text_sub, null);
            initTextSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 1) {
            View child = getLayoutInflater().inflate(R.layout.edit_onecode_sub, null);
            initOneCodeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 2) {
            View child = getLayoutInflater().inflate(R.layout.edit_twocode_sub, null);
            initTwoCodeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 5) {
            View child = getLayoutInflater().inflate(R.layout.edit_shape_sub, null);
            initShapeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 6) {
            View child = getLayoutInflater().inflate(R.layout.edit_line_sub, null);
            initLineSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 9) {
            View child = getLayoutInflater().inflate(R.layout.edit_serial_sub, null);
            initSerialSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 8) {
            View child = getLayoutInflater().inflate(R.layout.edit_time_sub, null);
            initTimeSubView(child, currentView);
            mSub.addView(child);
        } else if (currentView.mItem.type == 4) {
            View child = getLayoutInflater().inflate(R.layout.edit_table_sub, null);
            initTableSubView(child, currentView);
            mSub.addView(child);
        }
    }

    /**
     * Clears the editor but leaves visibility and mCurrentView as they are, so showSubView for the
     * same item returns early without refilling it.
     */
    private void hideSubView() {
        mSub.removeAllViews();
    }

    /**
     * 初始化文本信息 VIEW
     */
    private void initTextSubView(View child, final ItemView itemView) {
        // The jianpan, ziti and daoru tabs each own a layout. All three are initialised up front,
        // and a tab press only switches visibility and highlight.
        final Button jianpan = (Button) child.findViewById(R.id.edit_jianpan);
        final Button ziti = (Button) child.findViewById(R.id.edit_ziti);
        final Button daoru = (Button) child.findViewById(R.id.edit_daoru);
        initCancelBtn(child);
        final View layoutJianpan = child.findViewById(R.id.id_text_sub_jianpan);
        final View layoutZiti = child.findViewById(R.id.id_text_sub_ziti);
        final View layoutDaoru = child.findViewById(R.id.id_text_sub_daoru);

        initJianpanView(layoutJianpan, itemView);
        initZitiView(layoutZiti, itemView, child);
        initDaoruView(layoutDaoru, itemView);


        jianpan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jianpan
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(
                                        R.drawable.edit_text_jianpan_selected),
                                null, null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_ziti_normal), null,
                        null, null);
                daoru.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_daoru_normal), null,
                        null, null);

                jianpan.setTextColor(getResources().getColor(R.color.common_yellow_press));
                ziti.setTextColor(Color.BLACK);
                daoru.setTextColor(Color.BLACK);

                layoutJianpan.setVisibility(View.VISIBLE);
                layoutZiti.setVisibility(View.GONE);
                layoutDaoru.setVisibility(View.GONE);
                // The keyboard opens only on the jianpan tab; the other two tabs close it.
                showInputMethod((EditText) layoutJianpan
                        .findViewById(R.id.edit_jianpan_input));
            }
        });
        ziti.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jianpan.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_jianpan_normal), null,
                        null, null);
                ziti
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(
                                        R.drawable.edit_text_ziti_selected),
                                null, null, null);
                daoru.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_daoru_normal), null,
                        null, null);

                ziti.setTextColor(getResources().getColor(R.color.common_yellow_press));
                jianpan.setTextColor(Color.BLACK);
                daoru.setTextColor(Color.BLACK);

                layoutJianpan.setVisibility(View.GONE);
                layoutZiti.setVisibility(View.VISIBLE);
                layoutDaoru.setVisibility(View.GONE);
                hideInput(layoutJianpan.findViewById(R.id.edit_jianpan_input));
            }
        });
        daoru.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jianpan.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_jianpan_normal), null,
                        null, null);
                ziti.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.edit_text_ziti_normal), null,
                        null, null);
                daoru
                        .setCompoundDrawablesWithIntrinsicBounds(
                                getResources().getDrawable(
                                        R.drawable.edit_text_daoru_selected),
                                null, null, null);

                daoru.setTextColor(getResources().getColor(R.color.common_yellow_press));
                ziti.setTextColor(Color.BLACK);
                jianpan.setTextColor(Color.BLACK);

                layoutJianpan.setVisibility(View.GONE);
                layoutZiti.setVisibility(View.GONE);
                layoutDaoru.setVisibility(View.VISIBLE);
                hideInput(layoutJianpan.findViewById(R.id.edit_jianpan_input));
            }
        });
    }

    /**
     * Closing sets the panel GONE. After that, showSubViewByClick does nothing until showSubView
     * reopens the panel.
     */
    private void initCancelBtn(View v) {
        ImageButton cancel = (ImageButton) v
                .findViewById(R.id.edit_sub_cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSub.removeAllViews();
                mSub.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Fills the jianpan input from the item and wires both the live update and the ok-button
     * update.
     */
    private void initJianpanView(View child, final ItemView itemView) {
        final EditText editText = (EditText) child
                .findViewById(R.id.edit_jianpan_input);
        editText.setHorizontallyScrolling(true);
        //初始化时把键盘的内容显示出来
        if (itemView != null && itemView.mItem.content != null) {

            // The default placeholder content is shown as a hint, so the field itself starts
            // empty.
            if (itemView.mItem.content.equals(getString(R.string.defalt_textview_content))) {
                editText.setHint(R.string.defalt_textview_content);
            } else {
                String content = itemView.mItem.content;
                // For text items this undoes the getLineContent encoding by dropping every "null"
                // and "--", so "ab\n--cd--" shows as "ab\ncd". Every occurrence is removed,
                // including ones typed as ordinary text.
                if (content != null && (content.contains("null") || content.contains("--")) && itemView.mItem.type == 0) {
                    content = content.replace("null", "");
                    content = content.replace("--", "");
                    editText.setText(content);
                } else {
                    editText.setText(content);
                }
            }


        }

        // Table items keep a reference to this field through setJianPanEditText.
        if (itemView.mItem.type == 4) {
            TableItemView tableItem = (TableItemView) itemView;
            tableItem.setJianPanEditText(editText);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text items are written on every keystroke; other types are committed by the
                // ok button.
                if (itemView.mItem.type == 0) {
                    String editableText = s.toString();
                    String value = getLineContent(editText);
                    if (value != null) {
                        if (itemView.mItem.type == 0) {
                            // Items with a datas list take the value through setIndexData;
                            // otherwise content is replaced.
                            if (itemView.mItem.datas != null) {
                                itemView.setIndexData(value);
                            } else {
                                itemView.mItem.content = value;
                            }
                        }
                        templetView.updateItemView();
                    }
                }

            }

        });

        // Barcode items take plain text input from the keyboard.
        if (itemView.mItem.type == 1) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        ImageButton ok = (ImageButton) child.findViewById(R.id.edit_jianpan_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value goes to the view selected when ok is pressed, which can differ from
                // itemView if the selection changed while this panel was open.
                String editableText = editText.getText().toString();
                // Text and table input is stored line-encoded, the same way as the live update in
                // afterTextChanged.
                if (itemView.mItem.type == 0 ||
                        itemView.mItem.type == 4) {
                    editableText = getLineContent(editText);
                }
                ItemView currentView = templetView.getSelectedView();
                if (currentView instanceof TableItemView) {
                    // Tables only append non-empty input, so an empty ok press leaves the table
                    // unchanged.
                    if (editableText != null && !"".equals(editableText)) {
                        ((TableItemView) currentView).addText(editableText);
                        templetView.updateItemView();
                    }

                } else {
                    if (currentView.mItem.type == 1) {
                        // Barcode text must be non-empty and free of the characters
                        // isContainChinese matches, whatever the code type.
                        if (isContainChinese(editableText) || TextUtils.isEmpty(editableText) ) {
                            WidgetUtil.showToast(R.string.code_format_error,EditActivity.this);
                            return;
                        }

                        // codeType 4 needs exactly 8 digits whose last digit is the UPC/EAN check
                        // digit. For example, "96385074" passes: 3·9+6+3·3+8+3·5+0+3·7 = 86, and
                        // 10 − 6 = 4.
                        if (currentView.mItem.barcode.codeType == 4) {
                            try {
                                if (TextUtils.isEmpty(editableText) || editableText.length()!= 8
                                        || !UPCEANReader.checkStandardUPCEANChecksum(editableText)) {
                                    WidgetUtil.showToast(R.string.code_format_error,EditActivity.this);
                                    return;
                                }
                            } catch (FormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // codeType 5 needs exactly 13 digits under the same check digit rule.
                        // "4006381333931" passes: the first twelve digits weighted 1,3,1,3… sum to
                        // 89, and 10 − 9 = 1.
                        if (currentView.mItem.barcode.codeType == 5) {
                            try {
                                if (TextUtils.isEmpty(editableText) || editableText.length() != 13
                                        || !UPCEANReader.checkStandardUPCEANChecksum(editableText)) {
                                    WidgetUtil.showToast(R.string.code_format_error,EditActivity.this);
                                    return;
                                }
                            } catch (FormatException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    if (editableText != null) {
                        if (currentView.mItem.datas != null) {
                            currentView.setIndexData(editableText);
                        } else {
                            currentView.mItem.content = editableText;
                        }
                        templetView.updateItemView();
                    }
                }
            }
        });
        // The soft keyboard opens at once for every type except tables.
        if (itemView.mItem.type != 4) {
            showInputMethod(editText);
        }
    }

    /**
     * 判断字符串中是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否包含中文
     */
    public static boolean isContainChinese(String str) {
        // Null or empty input counts as containing none.
        if (StringUtils.isEmpty(str))
            return false;
        boolean isChinese = false;
        // Matches CJK ideographs U+4E00–U+9FA5 and the listed full-width punctuation; one match
        // anywhere is enough.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5|！|，|。|（|）|《|》|“|”|？|：|；|【|】]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return isChinese;
    }

    /**
     * 键盘输入后，换行内容的解析处理
     */
    public String getLineContent(EditText editText) {
        Layout layout = editText.getLayout();
        int currentLinePos = 0;
        String allLineContent = "";
        String allContent = editText.getText().toString();
        for (int i = 0; i < editText.getLineCount(); i++) {
            int lineEnd = layout.getLineEnd(i);
            String lineT = allContent.substring(currentLinePos, lineEnd);

            if ("".equals(lineT) || lineT == null || "\n".equals(lineT)) {
                lineT = "null";
            }
            allLineContent += lineT + "--";
            currentLinePos = lineEnd;
        }
        return allLineContent;
    }

    /**
     * 初始化字体设置
     */
    private void initZitiView(View child, final ItemView itemView,
                              final View parent) {

        // Every control below writes straight into itemView.mItem.text and redraws with
        // updateItemView.
        final Button ztype = (Button) child.findViewById(R.id.edit_ziti_type);
        ztype.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The child panel is looked up in the whole text sub view, not in the ziti layout,
                // and is re-initialised on every press.
                View zitiChild = parent.findViewById(R.id.ziti_child_view);
                if (zitiChild.getVisibility() == View.GONE) {
                    zitiChild.setVisibility(View.VISIBLE);
                }

                initZitiChildView(zitiChild, itemView, ztype);

            }
        });
        final AmountView daxiaoV = (AmountView) child
                .findViewById(R.id.edit_ziti_daxiao);
        // 2.1474836E9f is Integer.MAX_VALUE rounded to float. The int cast in the listener turns
        // any larger amount into Integer.MAX_VALUE rather than wrapping.
        daxiaoV.setValue(itemView.mItem.text.size, 2f, 2.1474836E9f, 15f);
        daxiaoV.setOnAmountChangeListener(new OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, float amount) {
                ItemView selectView = templetView.getSelectedView();
                int size = (int)amount;
                // When a table is selected, its own text size is set as well as itemView's.
                if (selectView instanceof TableItemView){
                    selectView.mItem.text.size = size;
                }
                itemView.mItem.text.size = size;
                templetView.updateItemView();
            }
        });

        final Button juzuo = (Button) child.findViewById(R.id.edit_ziti_juzuo);
        final Button juzhong = (Button) child
                .findViewById(R.id.edit_ziti_juzhong);
        final Button juyou = (Button) child.findViewById(R.id.edit_ziti_juyou);
        // Only sort values 0, 1 and 2 highlight a button; any other value leaves all three normal.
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

        final AmountView jianjuV = (AmountView) child
                .findViewById(R.id.edit_ziti_jianju);
        // Spacing is stored as the raw float, with no int cast as is done for size.
        jianjuV.setValue(itemView.mItem.text.spacing, 0.1f, 2.0f, 0f);
        jianjuV.setOnAmountChangeListener(new OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, float amount) {
                itemView.mItem.text.spacing = amount;
                templetView.updateItemView();
            }
        });

        final ImageButton zitiB = (ImageButton) child.findViewById(R.id.edit_ziti_b);
        final ImageButton zitiI = (ImageButton) child.findViewById(R.id.edit_ziti_i);
        final ImageButton zitiU = (ImageButton) child.findViewById(R.id.edit_ziti_u);
        if (itemView.mItem.text.B) {
            zitiB.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        if (itemView.mItem.text.I) {
            zitiI.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        if (itemView.mItem.text.U) {
            zitiU.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        zitiB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView.mItem.text.B) {
                    zitiB.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    itemView.mItem.text.B = false;
                } else {
                    zitiB.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                    itemView.mItem.text.B = true;
                }
                templetView.updateItemView();
            }
        });
        zitiI.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView.mItem.text.I) {
                    zitiI.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    itemView.mItem.text.I = false;
                } else {
                    zitiI.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                    itemView.mItem.text.I = true;
                }
                templetView.updateItemView();
            }
        });
        zitiU.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView.mItem.text.U) {
                    zitiU.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                    itemView.mItem.text.U = false;
                } else {
                    zitiU.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                    itemView.mItem.text.U = true;
                }
                templetView.updateItemView();
            }
        });

        final Button hang10 = (Button) child.findViewById(R.id.edit_ziti_hangju10);
        final Button hang15 = (Button) child.findViewById(R.id.edit_ziti_hangju15);
        final Button hang20 = (Button) child.findViewById(R.id.edit_ziti_hangju20);
        // Exact float comparison. 1.0, 1.5 and 2.0 are exact in binary, so only these stored
        // values highlight a button; any other leaves all three normal.
        if (itemView.mItem.text.hang == 1.0f) {
            hang10.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.text.hang == 1.5f) {
            hang15.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        } else if (itemView.mItem.text.hang == 2.0f) {
            hang20.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }
        hang10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hang20.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                hang10.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                hang15.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.text.hang = 1.0f;
                templetView.updateItemView();
            }
        });
        hang15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hang10.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                hang15.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                hang20.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.text.hang = 1.5f;
                templetView.updateItemView();
            }
        });
        hang20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hang10.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                hang20.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                hang15.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                itemView.mItem.text.hang = 2.0f;
                templetView.updateItemView();
            }
        });
    }

}
