/*
 * Checks two ways the label list screens end up with nothing to show: a label-name search against
 * a local CloudServer that matches nothing shows the empty notice, and three screens started with
 * no extras finish during setup.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdListActivityTest {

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
    public void aSearchWithoutMatchesShowsTheEmptyNotice() throws Exception {
        // The name matches no label in the server data.
        Intent intent = new Intent(app, ThirdListActivity.class).putExtra("label_name", "no such label");
        ThirdListActivity third = Robolectric.buildActivity(ThirdListActivity.class, intent).setup().get();
        View empty = third.findViewById(R.id.no_data_option);
        // Results arrive asynchronously, so the test polls until the empty notice becomes visible.
        TestCloud.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The result list is hidden rather than shown empty.
        assertEquals(View.GONE, third.findViewById(R.id.third_content_rv).getVisibility());
    }

    @Test
    public void screensStartedWithoutTheirExtrasCloseQuietly() {
        // Each screen gets a bare intent and must already be finishing when setup returns; the
        // class name labels a failing case.
        for (Class<? extends Activity> screen : new Class[]{ThirdListActivity.class,
                TempletUploadMainActivity.class, TempletUploadSecondActivity.class}) {
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
