/*
 * Builds and shows a modal consent dialog from strings set through chained calls. create joins the
 * optional message with the formatted agreement text and turns the first occurrence of each of the
 * two link titles into a clickable span. It wires both buttons to dismiss the dialog and then
 * report to the listener. Every link and button calls the listener directly, so one must be set
 * before the created dialog is used.
 */
package com.ralvivo.labelprinter.main.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;

/**
 * Privacy consent dialog: the agreement text with links to the service agreement and the privacy
 * policy, and agree / disagree buttons. It can only be closed by one of the buttons.
 */
public class PrivateDialog {

    public interface OnTipItemClickListener {
        void cancleClick();

        void sureClick();

        void userClick();

        void termsClick();
    }

    private String mMessage;
    private String mSure;
    private String mCancle;
    private OnTipItemClickListener mListener;

    /**
     * Each call returns a new builder; nothing is shared between dialogs.
     */
    public static PrivateDialog getInstace() {
        return new PrivateDialog();
    }

    /**
     * Text shown before the agreement text; empty for none.
     */
    public PrivateDialog message(String message) {
        mMessage = message;
        return this;
    }

    public PrivateDialog sure(String sure) {
        mSure = sure;
        return this;
    }

    public PrivateDialog cancle(String cancle) {
        mCancle = cancle;
        return this;
    }

    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public Dialog create(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.SimpleDialog);
        dialog.setContentView(R.layout.activity_private_dialog);
        // Neither the back key nor an outside touch closes it.
        dialog.setCancelable(false);

        String user = activity.getString(R.string.service_agreement);
        String terms = activity.getString(R.string.privacy_title);
        // A null or empty message adds nothing; otherwise the message gets its own line above the
        // agreement text.
        String prefix = TextUtils.isEmpty(mMessage) ? "" : mMessage + "\n";
        // The agreement string receives both link titles as format arguments, which is what lets
        // setLink find them in the result.
        String text = prefix + activity.getString(R.string.agreement_content, user, terms);
        SpannableString spannable = new SpannableString(text);
        setLink(spannable, text, user, () -> mListener.userClick());
        setLink(spannable, text, terms, () -> mListener.termsClick());
        TextView messageTv = dialog.findViewById(R.id.tv_sava_dialog_message);
        messageTv.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());

        TextView sureTv = dialog.findViewById(R.id.tv_sava_dialog_confirg);
        TextView cancleTv = dialog.findViewById(R.id.tv_sava_dialog_cancel);
        sureTv.setText(mSure);
        cancleTv.setText(mCancle);
        // The dialog is dismissed before the callback runs, so the listener sees it already
        // closed.
        sureTv.setOnClickListener(v -> {
            dialog.dismiss();
            mListener.sureClick();
        });
        cancleTv.setOnClickListener(v -> {
            dialog.dismiss();
            mListener.cancleClick();
        });
        dialog.show();
        return dialog;
    }

    private static void setLink(SpannableString spannable, String text, String word, final Runnable action) {
        // Only the first occurrence is linked: if the message already contains the title, the link
        // lands there instead. A title that is not found leaves the text without that link.
        int start = text.indexOf(word);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
