/*
 * Drives the contact screen reached from the My tab through three of its rows. Row 0 asks for the
 * call permission and then dials. Row 1 opens About, which shows one tall drawable as a list of
 * strips. Row 2 opens feedback, which is typed, given photos and posted to a local CloudServer.
 * HttpHelper is pointed at that server through a system property before the screen opens, and the
 * server's store file is read once it has stopped.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Call the contact number, open About, send feedback with photos: from the My tab's contact entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ContactActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so that preferences stored by an earlier test cannot change what the
     * My tab shows.
     */
    @Before
    public void freshPreferences() {
        AccountHost.freshPreferences();
    }

    @Test
    public void callsTheContactNumber() {
        // Entry 5 of the My tab leads to the contact screen in every test here.
        ContactActivity contact = AccountHost.openFromMy(AccountHost.startMy(), 5, ContactActivity.class);
        CatalogueHost.row(contact.findViewById(R.id.contact_rv), 0).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric records a permission request but never answers it, so the test grants the
        // permission and calls the result callback itself; without that call no dial intent is
        // started.
        contact.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number string is resolved under the zh-rCN qualifier set on the class.
        assertEquals("tel:" + app.getString(R.string.contact_phone_num), call.getDataString());
    }

    @Test
    public void opensAboutAsStripsOfItsTallImage() {
        ContactActivity contact = AccountHost.openFromMy(AccountHost.startMy(), 5, ContactActivity.class);
        AboutActivity about = AccountHost.openRow(contact, R.id.contact_rv, 1, AboutActivity.class);
        RecyclerView strips = about.findViewById(R.id.about_iv);
        assertEquals(3, strips.getAdapter().getItemCount());
        // The third strip holds what is left of the drawable after the first two, as the
        // subtraction states: 8200 less 8000 gives 200 pixels.
        Bitmap last = about.resizeBitmapList(R.drawable.contact_about_content_cn).get(2);
        assertEquals(8200 - 8000, last.getHeight());
    }

    @Test
    public void sendsFeedbackWithPhotos() throws Exception {
        File store = Files.createTempDirectory("feedback-cloud").toFile();
        CloudServer cloud = new CloudServer(new File(CloudServer.DEFAULT_DATA), store).start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, cloud.getUrl());
        ContactActivity contact = AccountHost.openFromMy(AccountHost.startMy(), 5, ContactActivity.class);
        FeedbackActivity feedback = AccountHost.openRow(contact, R.id.contact_rv, 2, FeedbackActivity.class);
        LoginActivityTest.type(feedback, R.id.feedback_question_et, "The label is cut off");
        // "The label is cut off" has 20 characters, counted against the 240 limit.
        assertEquals("20/240", LoginActivityTest.text(feedback, R.id.feedback_question_length_tv));

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView photos = feedback.findViewById(R.id.feedback_icons_rv);
        AccountHost.tapPicker(CatalogueHost.row(photos, 0));
        AccountHost.pick(photo("one.png"), photo("two.png"), photo("three.png"));
        assertEquals("3/5", LoginActivityTest.text(feedback, R.id.feedback_icon_size_tv));
        // Three photos plus one more row give four items; row 0 opened the picker while the list
        // was empty.
        assertEquals(4, photos.getAdapter().getItemCount());
        CatalogueHost.row(photos, 2).findViewById(R.id.adapter_remove_iv).performClick();
        assertEquals("2/5", LoginActivityTest.text(feedback, R.id.feedback_icon_size_tv));
        AccountHost.tapPicker(CatalogueHost.row(photos, 1));
        Intent preview;
        // Takes started intents until one carries the preview-position extra; if none does, the
        // next call returns null and the test fails on it.
        do {
            preview = shadowOf(app).getNextStartedActivity();
        } while (!preview.hasExtra("com.luck.picture.lib.current_preview_position"));
        // Row 1 previews position 0, so photo rows sit one place after the row that opens the
        // picker.
        assertEquals(0, preview.getIntExtra("com.luck.picture.lib.current_preview_position", -1));

        feedback.findViewById(R.id.account_logout_btn).performClick();
        TestCloud.waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        cloud.stop();
        String saved = new String(Files.readAllBytes(new File(store, "store.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("The label is cut off"));
        // One of three photos was removed, so two uploads remain; split with limit -1 keeps
        // trailing empty pieces, so pieces minus one counts each "/files/" exactly.
        assertEquals(2, saved.split("/files/", -1).length - 1);
    }

    /**
     * Writes a real 4 by 4 PNG into the app cache so the picker hands back decodable files; PNG
     * ignores the quality value.
     */
    private File photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
