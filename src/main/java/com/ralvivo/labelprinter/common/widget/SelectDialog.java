/*
 * Confirmation dialog that shows a title only when one is given, and a message. It keeps the
 * layout's button texts unless others are passed in, and closes before reporting which button was
 * pressed.
 */
package com.ralvivo.labelprinter.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;

/**
 * Confirmation dialog: an optional title, a message, a sure and a cancel button.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the two buttons reach these callbacks; closing with back or a touch outside calls
     * neither.
     */
    public interface OnSelectClickListener {
        void sureClickListener();

        void cancelClickListener();
    }

    private final OnSelectClickListener mListener;
    private final String mTitle;
    private final String mMsg;
    private final String mSure;
    private final String mCancel;

    public SelectDialog(Context context, OnSelectClickListener listener, String title, String msg,
                        String sure, String cancel) {
        super(context, R.style.SimpleDialog);
        mListener = listener;
        mTitle = title;
        mMsg = msg;
        mSure = sure;
        mCancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog);
        TextView titleTv = findViewById(R.id.select_dialog_content_tv);
        TextView msgTv = findViewById(R.id.select_dialog_msg_tv);
        TextView sureTv = findViewById(R.id.select_dialog_positive_btn);
        TextView cancelTv = findViewById(R.id.select_dialog_negative_btn);
        // A null or empty title hides the title view, so the message stands alone.
        if (TextUtils.isEmpty(mTitle)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(mTitle);
        }
        msgTv.setText(mMsg);
        // Null keeps the button text set in the layout; empty text would clear it.
        if (mSure != null) {
            sureTv.setText(mSure);
        }
        if (mCancel != null) {
            cancelTv.setText(mCancel);
        }
        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, so a listener may open another dialog or
        // finish the activity.
        dismiss();
        // With no listener, a button only closes the dialog.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.select_dialog_positive_btn) {
            mListener.sureClickListener();
        } else {
            mListener.cancelClickListener();
        }
    }
}
