/*
 * Exercises the history tab of MainActivity against a local CloudServer, with three templates
 * stored beforehand: Jar and Box with save type 0 and Tag with save type 1. The printed tab lists
 * the type 1 label and the saved tab the type 0 ones, and both tabs fill the same
 * home_module_list_rv list. Tests select rows, print, delete through a confirm dialog, and use the
 * per-row menu to edit, print, share by code or publish to the catalogue. Results are checked in
 * TempletDB, started intents, the clipboard or the server. The server field is stopped after each
 * test, so a test that replaces the server must reassign it.
 */
package com.ralvivo.labelprinter.main.view.fragment;

import static com.ralvivo.labelprinter.main.view.activity.AccountHost.confirm;
import static com.ralvivo.labelprinter.main.view.activity.CatalogueHost.next;
import static com.ralvivo.labelprinter.main.view.activity.CatalogueHost.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.ShareBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.activity.CatalogueHost;
import com.ralvivo.labelprinter.main.view.activity.EditActivity;
import com.ralvivo.labelprinter.main.view.activity.MainActivity;
import com.ralvivo.labelprinter.main.view.activity.PrintActivity;
import com.ralvivo.labelprinter.main.view.activity.TempletUploadMainActivity;
import com.ralvivo.labelprinter.main.view.activity.TempletUploadSecondActivity;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned when a test replaces the server, so stopCloud stops the one that is running.
     */
    private CloudServer server;
    private MainActivity main;
    /**
     * Kept so tests can compare the ids carried by intents with these templates.
     */
    private Templet jar, box;

    @Before
    public void startApp() throws Exception {
        server = CatalogueHost.startCloud();
        TempletDB db = new TempletDB(app);
        jar = save(db, "Jar", 0);
        box = save(db, "Box", 0);
        save(db, "Tag", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the looper lets posted setup work run before the tests touch the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    /**
     * Writes a 40x30 PNG under the files directory as the template's picture, then stores a
     * template of the same size with the given name and save type; callers read getId() from the
     * returned object after the insert.
     */
    private Templet save(TempletDB db, String name, int saveType) throws Exception {
        File picture = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Templet t = new Templet();
        t.setLabelName(name);
        t.setLabelWidth(40);
        t.setLabelHeight(30);
        t.setPicPath(picture.getPath());
        t.setSaveType(saveType);
        db.insertTemplet(t, null);
        return t;
    }

    private RecyclerView openHistory() {
        // main_module_new opens the history tab, which starts on the printed list.
        main.findViewById(R.id.main_module_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.home_module_list_rv);
    }

    private RecyclerView openSaved() {
        openHistory();
        // Switching to the saved tab changes the list's contents, not the RecyclerView, so the
        // same id is looked up.
        main.findViewById(R.id.history_title_save_tv).performClick();
        return main.findViewById(R.id.home_module_list_rv);
    }

    /** Opens the item menu of the saved row at position. */
    private Dialog menu(RecyclerView rows, int position) {
        row(rows, position).findViewById(R.id.adapter_edit_iv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsPrintedAndSavedLabelsSelectsPrintsAndDeletes() {
        RecyclerView rows = openHistory();
        // One printed label, Tag, and two saved ones, Jar and Box.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows = openSaved();
        assertEquals(2, rows.getAdapter().getItemCount());

        // Select all, then print: the intent carries the ids in list order, Jar before Box.
        main.findViewById(R.id.history_tool_select_all_cb).performClick();
        main.findViewById(R.id.history_tool_print_tv).performClick();
        Intent print = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertArrayEquals(new long[]{jar.getId(), box.getId()}, print.getLongArrayExtra("templet_ids"));

        // A second click on select all clears the selection, so only row 0, Jar, is deleted.
        main.findViewById(R.id.history_tool_select_all_cb).performClick();
        row(rows, 0).findViewById(R.id.adapter_select_cb).performClick();
        main.findViewById(R.id.history_tool_delete_tv).performClick();
        confirm();
        assertEquals(1, rows.getAdapter().getItemCount());
        // One save-type-0 template remains in the database.
        assertEquals(1, new TempletDB(app).queryTempletByType(0).size());

        // the deleted label is no longer selected
        main.findViewById(R.id.history_tool_print_tv).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deletingOnThePrintedTabSparesASavedLabelCheckedBefore() {
        RecyclerView rows = openSaved();
        // Jar is checked on the saved tab, then Tag on the printed tab; deleting there removes
        // only the type 1 label and leaves both saved ones.
        row(rows, 0).findViewById(R.id.adapter_select_cb).performClick();
        main.findViewById(R.id.history_title_print_tv).performClick();
        row(rows, 0).findViewById(R.id.adapter_select_cb).performClick();
        main.findViewById(R.id.history_tool_delete_tv).performClick();
        confirm();

        assertEquals(0, new TempletDB(app).queryTempletByType(1).size());
        assertEquals(2, new TempletDB(app).queryTempletByType(0).size());
    }

    @Test
    public void editsOrPrintsALabelFromItsMenu() {
        RecyclerView rows = openSaved();
        // Row 1 is Box; edit passes its id as templetId, and print passes an array holding just
        // that id.
        menu(rows, 1).findViewById(R.id.history_edit).performClick();
        assertEquals((long) box.getId(), shadowOf(app).getNextStartedActivity().getLongExtra("templetId", -1));

        menu(rows, 1).findViewById(R.id.history_print).performClick();
        Intent print = shadowOf(app).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertArrayEquals(new long[]{box.getId()}, print.getLongArrayExtra("templet_ids"));
    }

    @Test
    public void sharesASavedLabelByCode() throws Exception {
        RecyclerView rows = openSaved();
        // Sharing row 0, Jar, shows a confirm dialog whose message already holds the share code.
        menu(rows, 0).findViewById(R.id.history_share).performClick();
        String offered = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_msg_tv)).getText().toString();
        confirm();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code reaches the clipboard asynchronously, so the test polls for a clip.
        TestCloud.waitFor(clipboard::hasPrimaryClip);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The key lies between the first and last '⊙'; for example "x⊙ab12⊙y" gives "ab12".
        String key = copied.substring(copied.indexOf('⊙') + 1, copied.lastIndexOf('⊙'));
        assertTrue(offered.contains("⊙" + key + "⊙"));
        // The same key is kept in preferences.
        assertEquals(key, PreferenceUtil.getShareKey(app));

        // The share fetched by key has the android software type and a value containing the
        // template name and the test server's URL.
        ShareBean shared = TestCloud.await(HttpHelper.getShareTemplet(key)).getData();
        assertEquals("android", shared.getSoftwareType());
        assertTrue(shared.getValue().contains("\"labelName\":\"Jar\""));
        assertTrue(shared.getValue().contains(server.getUrl()));
    }

    @Test
    public void publishesASavedTemplateToTheCatalogueForAdminsOnly() throws Exception {
        RecyclerView rows = openSaved();
        // With the default role the upload entry is hidden.
        assertEquals(View.GONE, menu(rows, 0).findViewById(R.id.history_upload).getVisibility());

        // With role name 1 saved, the next menu's upload entry is used.
        PreferenceUtil.saveRoleName(1);
        menu(rows, 0).findViewById(R.id.history_upload).performClick();
        TempletUploadMainActivity pick = next(TempletUploadMainActivity.class);
        // Row 1 of the category list leads to the second step, titled "Commercial".
        row(pick.findViewById(R.id.upload_main_list_rv), 1).performClick();
        Intent second = shadowOf(pick).getNextStartedActivityForResult().intent;
        TempletUploadSecondActivity upload = Robolectric.buildActivity(TempletUploadSecondActivity.class, second).setup().get();
        assertEquals("Commercial", ((TextView) upload.findViewById(R.id.activity_title)).getText().toString());

        // Picking the first subcategory and pressing the confirm dialog's positive button starts
        // the upload; the test waits until the screen finishes.
        row(upload.findViewById(R.id.secondary_content_rv), 0).findViewById(R.id.module_parent).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestCloud.waitFor(upload::isFinishing);

        // The uploaded template is read back as the last label of category 100053, with a picture
        // address on the test server.
        List<LabelItemBean> labels = TestCloud.await(HttpHelper.getLabels("0", "100", "100053", null,
                MyApplication.getSystemL())).getData().getLabels();
        assertEquals("Jar", labels.get(labels.size() - 1).getLabelName());
        assertTrue(labels.get(labels.size() - 1).getPicture().startsWith(server.getUrl()));
        // Returning RESULT_OK from the second step also closes the picker.
        shadowOf(pick).receiveResult(second, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void aTemplateTheServerRefusesToAddIsReported() throws Exception {
        // The field is reassigned to the new server so stopCloud stops it.
        server.stop();
        File store = Files.createTempDirectory("cloud-store").toFile();
        // A stored template without an id makes the server fail every further add.
        Files.write(new File(store, "store.json").toPath(), "{\"templates\":[{\"labelName\":\"Old\"}]}".getBytes());
        server = new CloudServer(new File(CloudServer.DEFAULT_DATA), store).start(0);
        // The property is set after start because the server's URL is only known once it runs.
        System.setProperty(HttpHelper.SERVER_PROPERTY, server.getUrl());

        // The second step is started directly with topId and Jar's id, skipping the picker.
        Intent second = new Intent(app, TempletUploadSecondActivity.class).putExtra("topId", 1).putExtra("templetId", (long) jar.getId());
        TempletUploadSecondActivity upload = Robolectric.buildActivity(TempletUploadSecondActivity.class, second).setup().get();
        row(upload.findViewById(R.id.secondary_content_rv), 0).findViewById(R.id.module_parent).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        // The failure appears as a fail_text toast, and the screen stays open.
        TestCloud.waitFor(() -> app.getString(R.string.fail_text).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isFinishing());
    }
}
