/*
 * Checks the font download screen against a cloud server that starts before each test and stops
 * after it. fonts() opens a fresh FontsActivity and waits for its three entries. Tapping a row
 * downloads the file. The test waits for the Realm record and compares the file's size. Reopening
 * the screen then shows the download icon hidden only for the font already downloaded.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static com.ralvivo.labelprinter.main.view.activity.CatalogueHost.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.db.FontsBeanRealm;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.server.CloudServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontsActivityTest {

    /**
     * A new server is started for each test and stopped in stopCloud, so tests never share one.
     */
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        server = CatalogueHost.startCloud();
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    private static RecyclerView fonts() throws InterruptedException {
        RecyclerView list = Robolectric.buildActivity(FontsActivity.class).setup().get().findViewById(R.id.font_datas_rv);
        // The list fills in the background, so the wait ends only when all three entries are
        // present.
        TestCloud.waitFor(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void listsAndDownloadsFonts() throws Exception {
        RecyclerView list = fonts();
        assertEquals("DejaVu Sans", ((TextView) row(list, 0).findViewById(R.id.font_name_tv)).getText().toString());
        row(list, 0).findViewById(R.id.font_parent_ll).performClick();

        String path = CommBusiness.getFontPath() + "DejaVuSans.ttf";
        TestCloud.waitFor(() -> FontsBeanRealm.queryAllFontsBeanByPath(Realm.getDefaultInstance(), path).size() == 1);
        // The downloaded file must have the same byte length as the host's DejaVuSans.ttf, so a
        // partial download fails the test.
        assertEquals(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").length(), new File(path).length());

        // A second, fresh screen reads the download state again from storage, not from the first
        // screen.
        list = fonts();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.font_download_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.font_download_iv).getVisibility());
    }
}
