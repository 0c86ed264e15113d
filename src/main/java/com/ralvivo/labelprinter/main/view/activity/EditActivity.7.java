package com.ralvivo.labelprinter.main.view.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.baidu.ocr.ui.camera.CameraActivity;
import com.ralvivo.labelprinter.common.utils.UnitUtils;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.view.listener.OnDoubleClickListener;
import com.ralvivo.labelprinter.main.view.widget.AmountView;
import com.ralvivo.labelprinter.main.view.widget.AmountView.OnAmountChangeListener;
import com.lanmelor.templet.TableItemView;
import com.lanmelor.templet.TableItemView.UpdateListener;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.ItemView;
import com.lanmelor.templet.listener.OnLockedListener;
import com.lanmelor.templet.listener.OnMultiViewChangedListener;
import com.lanmelor.templet.util.TLog;

import java.io.File;

/**
 * Editor screen for a label template. It receives gesture, click, double-click, lock and
 * multi-view callbacks from the views it hosts.
 */
public class EditActivity extends SuperActivity implements OnGestureListener,
                                                           OnDoubleTapListener, OnClickListener,
                                                           OnDoubleClickListener, OnLockedListener,
                                                           OnMultiViewChangedListener {
    private TempletView                 templetView;
    private LayoutInflater              mInflater;
    /**
     * Only the two OCR token callbacks set this to true. Until one of them succeeds, forwordToOcr
     * returns without opening the camera.
     */
    private boolean hasGotToken                =                             false;

    /**
     * Builds the four-tab panel for a table item. At most one of geshi, jianpan, ziti and daoru is
     * shown at a time. Each tab handler switches its own button to the selected drawable and
     * yellow text, and resets the other three to normal and black. A new tab has to be added to
     * every handler.
     */
    private void initTableSubView(View jianpan, final ItemView itemView) {
        final Button jianpanBtn = (Button) jianpan.findViewById(R.id.edit_table_jianpan);
        final Button zitiBtn = (Button) jianpan.findViewById(R.id.edit_table_ziti);
        final Button daoruBtn = (Button) jianpan.findViewById(R.id.edit_table_daoru);
        final Button geshiBtn = (Button) jianpan.findViewById(R.id.edit_table_geshi);

        initCancelBtn(jianpan);

        final View geshiView = jianpan.findViewById(R.id.id_table_sub_geshi);
        final View jianpanView = jianpan.findViewById(R.id.id_table_sub_jianpan);
        final View zitiView = jianpan.findViewById(R.id.id_table_sub_ziti);
        final View daoruView = jianpan.findViewById(R.id.id_table_sub_daoru);

        // The sub panels are set up before any tab listener is attached, so the first click always
        // finds them ready.
        initTableGeshiView(geshiView, itemView);
        initJianpanView(jianpanView, itemView);
        initZitiView(zitiView, itemView, jianpan);
        initDaoruView(daoruView, itemView);

        geshiBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving the jianpan panel hides the soft keyboard. Only the jianpan handler
                // opens it again.
                hideInput(jianpanView.findViewById(R.id.edit_jianpan_input));
                jianpanBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.edit_text_jianpan_normal), null, null, null);
                zitiBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_ziti_normal), null, null,
                        null);
                daoruBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_daoru_normal), null, null,
                        null);

                jianpanBtn.setTextColor(Color.BLACK);
                zitiBtn.setTextColor(Color.BLACK);
                daoruBtn.setTextColor(Color.BLACK);

                jianpanView.setVisibility(View.GONE);
                zitiView.setVisibility(View.GONE);
                daoruView.setVisibility(View.GONE);

                geshiBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_geshi_selected), null, null,
                        null);
                geshiBtn.setTextColor(getResources().getColor(R.color.common_yellow_press));
                geshiView.setVisibility(View.VISIBLE);
            }
        });

        jianpanBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jianpanBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.edit_text_jianpan_selected), null, null, null);
                zitiBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_ziti_normal), null, null,
                        null);
                daoruBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_daoru_normal), null, null,
                        null);

                jianpanBtn.setTextColor(getResources().getColor(R.color.common_yellow_press));
                zitiBtn.setTextColor(Color.BLACK);
                daoruBtn.setTextColor(Color.BLACK);

                jianpanView.setVisibility(View.VISIBLE);
                zitiView.setVisibility(View.GONE);
                daoruView.setVisibility(View.GONE);

                // The edit_jianpan_input view must be an EditText, or this cast throws.
                showInputMethod((EditText) jianpanView.findViewById(R.id.edit_jianpan_input));

                geshiBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_geshi_nornal), null, null, null);
                geshiBtn.setTextColor(Color.BLACK);
                geshiView.setVisibility(View.GONE);
            }
        });

        zitiBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jianpanBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_jianpan_normal), null, null,
                        null);
                zitiBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.edit_text_ziti_selected), null, null, null);
                daoruBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_daoru_normal), null, null,
                        null);

                zitiBtn.setTextColor(getResources().getColor(R.color.common_yellow_press));
                jianpanBtn.setTextColor(Color.BLACK);
                daoruBtn.setTextColor(Color.BLACK);

                jianpanView.setVisibility(View.GONE);
                zitiView.setVisibility(View.VISIBLE);
                daoruView.setVisibility(View.GONE);

                hideInput(jianpanView.findViewById(R.id.edit_jianpan_input));
                geshiBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_geshi_nornal), null, null, null);
                geshiBtn.setTextColor(Color.BLACK);
                geshiView.setVisibility(View.GONE);
            }
        });

        daoruBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jianpanBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_jianpan_normal), null, null,
                        null);
                zitiBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_text_ziti_normal), null, null,
                        null);
                daoruBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.edit_text_daoru_selected), null, null, null);

                daoruBtn.setTextColor(getResources().getColor(R.color.common_yellow_press));
                zitiBtn.setTextColor(Color.BLACK);
                jianpanBtn.setTextColor(Color.BLACK);

                jianpanView.setVisibility(View.GONE);
                zitiView.setVisibility(View.GONE);
                daoruView.setVisibility(View.VISIBLE);

                hideInput(jianpanView.findViewById(R.id.edit_jianpan_input));
                geshiBtn.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.edit_geshi_nornal), null, null, null);
                geshiBtn.setTextColor(Color.BLACK);
                geshiView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the geshi panel from the table model. itemView must be a TableItemView, because every
     * listener here casts it to one.
     */
    private void initTableGeshiView(View view, final ItemView itemView) {
        final AmountView hxView = (AmountView) view.findViewById(R.id.table_hx);
        final AmountView lsView = (AmountView) view.findViewById(R.id.table_ls);

        final LinearLayout hp = (LinearLayout) view.findViewById(R.id.table_hp);
        final LinearLayout lp = (LinearLayout) view.findViewById(R.id.table_lp);

        final Button danx = (Button) view.findViewById(R.id.table_danx);
        final Button duox = (Button) view.findViewById(R.id.table_duox);

        final Button hbBtn = (Button) view.findViewById(R.id.table_hb);
        final Button cfBtn = (Button) view.findViewById(R.id.table_cf);

        // Shows the current single or multiple selection mode before the user changes it.
        if (itemView.mItem.table.single) {
            danx.setBackgroundResource(R.drawable.edit_sub_btn_selected);
            duox.setBackgroundResource(R.drawable.edit_sub_btn_normal);
        } else {
            danx.setBackgroundResource(R.drawable.edit_sub_btn_normal);
            duox.setBackgroundResource(R.drawable.edit_sub_btn_selected);
        }

        hxView.setValue(itemView.mItem.table.row, 1, 10f, 1, null, true);
        lsView.setValue(itemView.mItem.table.cloum, 1, 10f, 1, null, true);
        hxView.setOnAmountChangeListener(new OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, float amount) {
                ((TableItemView) itemView).addRow((int)amount);
                templetView.updateItemView();
            }
        });
        lsView.setOnAmountChangeListener(new OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, float amount) {
                ((TableItemView) itemView).addCloum((int)amount);
                templetView.updateItemView();
            }
        });

        // Cleared first so that a rebuild never leaves a second copy of the rows.
        hp.removeAllViews();
        lp.removeAllViews();
        // Labels count from 1 while tableItems is indexed from 0. The row height is read from
        // column 0 of each row, so tableItems needs at least row rows.
        for (int i = 1; i <= itemView.mItem.table.row; i++) {
            View itemV = mInflater.inflate(R.layout.edit_table_sub_geshi_item, null);
            AmountView amountView = (AmountView) itemV.findViewById(R.id.table_item_amount);
            TextView itemTV = (TextView) itemV.findViewById(R.id.table_item_name);
            itemTV.setText(i + "");
            // A per-iteration copy, so each listener keeps the index of its own row and not the
            // final loop value.
            final int index = i;
            // The model holds pixels and the control shows millimetres. The conversion uses the
            // on-screen frame width against the template's labelWidth.
            float height = itemView.mItem.table.tableItems[index - 1][0].height;
            amountView.setValue(
                    UnitUtils.caculatePxTomm(templetView.mFrameWidth, height,
                            templetView.getTemplet().labelWidth), 0.1f, height * 2, 1f, "mm",
                    false);
            amountView.setOnAmountChangeListener(new OnAmountChangeListener() {

                @Override
                public void onAmountChange(View view, float amount) {
                    ((TableItemView) itemView).setRowHeight(
                            index - 1,
                            (int) UnitUtils.caculateMmToPx(templetView.mFrameWidth, amount,
                                    templetView.getTemplet().labelWidth));
                    templetView.updateItemView();
                }
            });
            hp.addView(itemV);
        }
        // The column width is read from row 0 of each column, so tableItems needs at least cloum
        // columns.
        for (int i = 1; i <= itemView.mItem.table.cloum; i++) {
            View itemV = mInflater.inflate(R.layout.edit_table_sub_geshi_item, null);
            AmountView amountView = (AmountView) itemV.findViewById(R.id.table_item_amount);
            TextView itemTV = (TextView) itemV.findViewById(R.id.table_item_name);
            itemTV.setText(i + "");
            final int index = i;
            float width = itemView.mItem.table.tableItems[0][index - 1].width;
            amountView.setValue(
                    UnitUtils.caculatePxTomm(templetView.mFrameWidth, width,
                            templetView.getTemplet().labelWidth), 0.2f, width * 2, 0.1f, "mm",
                    false);
            amountView.setOnAmountChangeListener(new OnAmountChangeListener() {

                @Override
                public void onAmountChange(View view, float amount) {
                    ((TableItemView) itemView).setCloumWidth(
                            index - 1,
                            (int) UnitUtils.caculateMmToPx(templetView.mFrameWidth, amount,
                                    templetView.getTemplet().labelWidth));
                    templetView.updateItemView();
                }
            });
            lp.addView(itemV);
        }

        ((TableItemView) itemView).setUpdateListener(new UpdateListener() {

            @Override
            public void update() {
                hp.removeAllViews();
                lp.removeAllViews();
                for (int i = 1; i <= itemView.mItem.table.row; i++) {
                    View itemV = mInflater.inflate(R.layout.edit_table_sub_geshi_item, null);
                    AmountView amountView = (AmountView) itemV
                            .findViewById(R.id.table_item_amount);
                    TextView itemTV = (TextView) itemV.findViewById(R.id.table_item_name);
                    itemTV.setText(i + "");
                    final int index = i;
                    float height = itemView.mItem.table.tableItems[index - 1][0].height;
                    amountView.setValue(UnitUtils.caculatePxTomm(templetView.mFrameWidth,
                            height, templetView.getTemplet().labelWidth), 0.1f, height * 2, 1f, "mm",
                            false);
                    amountView.setOnAmountChangeListener(new OnAmountChangeListener() {

                        @Override
                        public void onAmountChange(View view, float amount) {
                            ((TableItemView) itemView).setRowHeight(
                                    index - 1,
                                    (int) UnitUtils.caculateMmToPx(templetView.mFrameWidth, amount,
                                            templetView.getTemplet().labelWidth));
                            templetView.updateItemView();
                        }
                    });
                    hp.addView(itemV);
                }
                for (int i = 1; i <= itemView.mItem.table.cloum; i++) {
                    View itemV = mInflater.inflate(R.layout.edit_table_sub_geshi_item, null);
                    AmountView amountView = (AmountView) itemV
                            .findViewById(R.id.table_item_amount);
                    TextView itemTV = (TextView) itemV.findViewById(R.id.table_item_name);
                    itemTV.setText(i + "");
                    final int index = i;
                    float width = itemView.mItem.table.tableItems[0][index - 1].width;
                    amountView.setValue(UnitUtils.caculatePxTomm(templetView.mFrameWidth,
                            width, templetView.getTemplet().labelWidth), 0.2f, width * 2, 0.1f, "mm",
                            false);
                    amountView.setOnAmountChangeListener(new OnAmountChangeListener() {

                        @Override
                        public void onAmountChange(View view, float amount) {
                            ((TableItemView) itemView).setCloumWidth(
                                    index - 1,
                                    (int) UnitUtils.caculateMmToPx(templetView.mFrameWidth, amount,
                                            templetView.getTemplet().labelWidth));
                            templetView.updateItemView();
                        }
                    });
                    lp.addView(itemV);
                }
            }
        });

        danx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                danx.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                duox.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                // The mode is stored on the model before the selection state is reset and the view
                // redrawn.
                itemView.mItem.table.single = true;
                ((TableItemView) itemView).resetSelectState();
                // Each model change is followed by updateItemView so the template is redrawn.
                templetView.updateItemView();
            }
        });

        duox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                danx.setBackgroundResource(R.drawable.edit_sub_btn_normal);
                duox.setBackgroundResource(R.drawable.edit_sub_btn_selected);
                // Same order as the danx handler: set the flag, reset the selection, then redraw.
                itemView.mItem.table.single = false;
                ((TableItemView) itemView).resetSelectState();
                templetView.updateItemView();
            }
        });

        hbBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TableItemView) itemView).merge();
                templetView.updateItemView();
            }
        });
        cfBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TableItemView) itemView).split();
                templetView.updateItemView();
            }
        });
    }

    /**
     * Opens the system contact picker with request code 20. If no app can handle the pick, the
     * exception is caught and a toast is shown instead of crashing.
     */
    private void choosePhoneNumber() {
        try {
            //利用系统方法获取联系人
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

            startActivityForResult(intent, 20);

        } catch (Exception e) {
            WidgetUtil.showToast("未找到相关应用", EditActivity.this);
        }
    }

    /**
     * Bottom popup offering the yuyin and tupian entries. The window is dimmed to 0.5 while it is
     * open, and the dismiss listener restores full opacity.
     */
    public void showAIPop() {
        View pop_view = LayoutInflater.from(this).inflate(R.layout.activity_edit_ai_pop, null);
        final View containerView = findViewById(R.id.container);
        final PopupWindow popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView yuyinTV = (TextView) pop_view.findViewById(R.id.ai_yuyin);
        TextView tupianTV = (TextView) pop_view.findViewById(R.id.ai_tupian);
        TextView cancelTV = (TextView) pop_view.findViewById(R.id.ai_cancel);

        yuyinTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When check2 returns true, the click ends here and the popup stays open with the
                // screen dimmed.
                if(check2()){
                    return;
                }
                forwordToSpeech();

                popupWindow.dismiss();
            }
        });

        tupianTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When check1 returns true, the popup stays open.
                if(check1()){
                    return;
                }
                // This can return without doing anything while no OCR token is held. The popup is
                // still dismissed below.
                forwordToOcr();

                popupWindow.dismiss();

            }
        });

        cancelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup passes through here, so the dimming is always
                // undone.
                setBackgroundAlpha(1.0f);
            }
        });
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        // A background drawable together with setFocusable lets the back key and touches outside
        // close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(containerView, Gravity.BOTTOM|Gravity.LEFT, 0,0);
    }

    private void forwordToSpeech() {
        Intent intent = new Intent(this, EditYuyinActivity.class);
        // Request code 30 keeps this result apart from the contact pick (20) and the camera (40).
        startActivityForResult(intent, 30);
    }

    private void forwordToOcr(){
        if(!hasGotToken){
            return;
        }
        Intent intent = new Intent(EditActivity.this, CameraActivity.class);
        // The camera writes its image to the same fixed file every time, replacing the previous
        // picture.
        intent.putExtra("outputFilePath", getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // Request code 40 marks a result from the OCR camera.
        startActivityForResult(intent, 40);
    }

    /**
     * Asks the OCR SDK for a token using the licence method. The result arrives later through the
     * callback. On error, hasGotToken stays false and the image option stays inert.
     */
    private void initAccessToken() {
        OCR.getInstance(EditActivity.this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // The token is logged as a failure only. Nothing retries.
                TLog.e("EditActivity", "licence方式获取token失败");
            }
        }, getApplicationContext());
    }

    /**
     * Same as initAccessToken, but the token is requested with a key pair, and onError only prints
     * the stack trace.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(EditActivity.this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext(),  "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    /**
     * A fixed file name in the app-private files directory, shared by every OCR capture.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
