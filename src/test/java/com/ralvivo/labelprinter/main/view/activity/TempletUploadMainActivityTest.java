/*
 * Opens the template upload category picker for a saved template against a local CloudServer and
 * follows a search hit to the second step. The picker gets the template through the templet_id
 * extra and passes the chosen category ids and the template id on to TempletUploadSecondActivity.
 * That screen shows the category path in a dialog for confirmation. A server is started before
 * each test and stopped after it.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static com.ralvivo.labelprinter.main.view.activity.CatalogueHost.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TempletUploadMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        server = CatalogueHost.startCloud();
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    @Test
    public void aSearchedCategoryOpensTheUploadWithItsPathToConfirm() {
        Templet saved = new Templet();
        saved.setLabelName("Jar");
        // The id returned by insertTemplet is the template id both screens carry.
        long id = new TempletDB(app).insertTemplet(saved, null);
        Intent intent = new Intent(app, TempletUploadMainActivity.class).putExtra("templet_id", id);
        TempletUploadMainActivity pick = Robolectric.buildActivity(TempletUploadMainActivity.class, intent).setup().get();

        ((EditText) pick.findViewById(R.id.upload_main_search)).setText("shelf");
        // The test asserts right after setText with no wait, so the fuzzy results list fills in
        // the same pass.
        RecyclerView found = pick.findViewById(R.id.upload_main_mohu_result_rv);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Exactly one category matches "shelf".
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).findViewById(R.id.mohu_result_text).performClick();

        // The picker starts the second step for a result; its extras name the top, second and
        // third category ids of the hit and the template id, whose key is templetId here rather
        // than templet_id.
        Intent second = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(1, second.getIntExtra("topId", -1));
        assertEquals(100052, second.getIntExtra("secondId", -1));
        assertEquals(100054, second.getIntExtra("thirdId", -1));
        assertEquals(id, second.getLongExtra("templetId", -1));
        // Building the second step from that intent shows a dialog with the category names joined
        // by '>'.
        Robolectric.buildActivity(TempletUploadSecondActivity.class, second).setup();
        TextView path = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Commercial>Shelf labels>Shelf strips", path.getText().toString());
    }
}
