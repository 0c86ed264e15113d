/*
 * Robolectric test of share codes read from the clipboard. A label is saved to a CloudServer under
 * a key, and when MainActivity starts with that key on the clipboard, the label is found again,
 * shown in a dialog and opened on request. The server runs only inside the test and is stopped in
 * finally, even when an assertion fails.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.bean.ShareBean;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aShareCodeOnTheClipboardOpensTheSharedLabel() throws Exception {
        CloudServer server = TestCloud.start();
        try {
            Templet templet = new Templet();
            templet.setLabelName("Shelf");
            templet.labelWidth = 40;
            templet.labelHeight = 30;
            ShareBean share = new ShareBean();
            share.setKey("k7");
            share.setTelephone("13800000000");
            share.setValue(new Gson().toJson(templet));
            share.setSoftWareType("android");
            // Stores the label's JSON on the server under key k7 and blocks until the request
            // finishes, so the key exists before the screen looks it up.
            TestCloud.await(HttpHelper.saveShareTemplet(share));

            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The key k7 is wrapped in ⊙ marks inside surrounding text.
            clipboard.setPrimaryClip(ClipData.newPlainText("share", "Open ⊙k7⊙ in the app"));
            Robolectric.buildActivity(MainActivity.class).setup();
            // Advances the main looper half a second so that work MainActivity posts with a delay
            // can run before the wait for the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestCloud.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The screen clears the clipboard text after reading the code.
            assertNull(clipboard.getPrimaryClip().getItemAt(0).getText());

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog shows the label name followed by width*height as floats: 40 and 30 give
            // 40.0*30.0.
            assertEquals("Shelf(40.0*30.0)", ((TextView) dialog.findViewById(R.id.share_content)).getText().toString());
            dialog.findViewById(R.id.share_btn).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(CategoryDetailActivity.class.getName(), next.getComponent().getClassName());
            // The detail screen is flagged as coming from a share, and the shared label is
            // available from CacheDataHelper.
            assertTrue(next.getBooleanExtra("from_share", false));
            assertEquals("Shelf", CacheDataHelper.getInstance().getShareTemplet().getLabelName());
        } finally {
            server.stop();
        }
    }
}
