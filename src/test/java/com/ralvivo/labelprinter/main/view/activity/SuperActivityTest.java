/*
 * Sends the paper-state broadcast SuperActivity.ACTION_DIALOG_OPTIONS with an int "state" extra
 * and checks the dialog the foreground MainActivity shows for it. State 2 shows nothing, while 3
 * and 1 each show a dialog with its own text, and a newer state closes the dialog already on
 * screen. Once the activity is paused, the same broadcast shows no dialog.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The printer service's paper-state broadcast is shown by the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePaperStateBroadcastShowsADialogOnTheResumedScreenOnly() {
        // setup() leaves the activity resumed, the state in which dialogs appear.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        sendState(2);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        sendState(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.yp10s_dialog_content);
        assertEquals(app.getString(R.string.dialog_haveno_haocai), content.getText().toString());
        // State 1 closes the state-3 dialog and opens a new one, so the latest dialog is looked up
        // again.
        sendState(1);
        assertTrue(!dialog.isShowing());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        content = dialog.findViewById(R.id.yp10s_dialog_content);
        assertEquals(app.getString(R.string.dialog_none_haocai), content.getText().toString());
        // The dialog's own button dismisses it.
        dialog.findViewById(R.id.yp10s_dialog_btn).performClick();
        assertTrue(!dialog.isShowing());

        controller.pause();
        // reset clears the latest dialog so the null check below only sees dialogs created after
        // the pause.
        ShadowAlertDialog.reset();
        sendState(3);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Idling the main looper delivers the broadcast before the caller asserts.
     */
    private void sendState(int state) {
        app.sendBroadcast(new Intent(SuperActivity.ACTION_DIALOG_OPTIONS).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
