/*
 * A centred, styled dialog whose layout shows a message; it is built through createDialog and gets
 * its text through the chainable setMessage.
 */
package com.ralvivo.labelprinter.main.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;

/**
 * Progress dialog with a spinner and a message.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context, R.style.style_other_custom_progress_dialog);
        setContentView(R.layout.view_common_custom_progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Touches outside do not dismiss it; the back key still can, since setCancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Activity activity) {
        return new CustomProgressDialog(activity);
    }

    public CustomProgressDialog setMessage(String message) {
        // The view comes from the layout set in the constructor, so this works before the dialog
        // is shown.
        TextView messageTv = findViewById(R.id.common_custom_progress_dialog_id_text);
        messageTv.setText(message);
        return this;
    }
}
