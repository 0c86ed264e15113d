/*
 * Shows short toasts and builds SelectDialog confirmation dialogs. The public showDialog overloads
 * fill in missing arguments and all pass through one private method, which shows the dialog and
 * returns it to the caller.
 */
package com.ralvivo.labelprinter.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ralvivo.labelprinter.common.widget.SelectDialog;

/**
 * Toasts and confirmation dialogs.
 */
public class WidgetUtil {

    /**
     * LENGTH_SHORT for both toast overloads.
     */
    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static SelectDialog showDialog(Activity activity, SelectDialog.OnSelectClickListener listener, String msg) {
        // With no title and null button texts, the dialog hides its title and keeps the button
        // texts from its layout; it can be cancelled.
        return showDialog(activity, listener, null, msg, null, null, true);
    }

    public static SelectDialog showDialog(Activity activity, SelectDialog.OnSelectClickListener listener, String msg,
                                          String sure, String cancel) {
        return showDialog(activity, listener, null, msg, sure, cancel, true);
    }

    /**
     * @param cancelable whether back or a touch outside closes the dialog
     */
    public static SelectDialog showDialog(Activity activity, SelectDialog.OnSelectClickListener listener, String msg,
                                          String sure, String cancel, boolean cancelable) {
        return showDialog(activity, listener, null, msg, sure, cancel, cancelable);
    }

    public static SelectDialog showDialog(Activity activity, SelectDialog.OnSelectClickListener listener, String title,
                                          String msg, String sure, String cancel) {
        return showDialog(activity, listener, title, msg, sure, cancel, true);
    }

    private static SelectDialog showDialog(Activity activity, SelectDialog.OnSelectClickListener listener, String title,
                                           String msg, String sure, String cancel, boolean cancelable) {
        // The dialog is built and returned even when it is not shown, so callers always get a
        // non-null dialog.
        SelectDialog dialog = new SelectDialog(activity, listener, title, msg, sure, cancel);
        dialog.setCancelable(cancelable);
        // A dialog is not shown for an activity that is finishing, because its window is going
        // away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
