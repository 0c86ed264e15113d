/*
 * Robolectric test of the logo picker. It opens LogoListActivity against a CloudServer from
 * CatalogueHost, waits for the server's logos to fill the grid, then taps one. It checks that the
 * screen returns both the logo's server path and a downloaded local copy.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static com.ralvivo.labelprinter.main.view.activity.CatalogueHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogoListActivityTest {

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
    public void picksALogoFromTheServersList() throws Exception {
        LogoListActivity logos = Robolectric.buildActivity(LogoListActivity.class).setup().get();
        // The logo screen shows four category tabs.
        assertEquals(4, ((TabLayout) logos.findViewById(R.id.logo_tab)).getTabCount());
        RecyclerView grid = logos.findViewById(R.id.secondary_content_rv);
        // The server's list arrives asynchronously; three logos are expected.
        TestCloud.waitFor(() -> grid.getAdapter().getItemCount() == 3);

        // Taps the second logo, index 1 in the grid.
        row(grid, 1).findViewById(R.id.module_parent).performClick();
        TestCloud.waitFor(logos::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(logos).getResultCode());
        Intent picked = shadowOf(logos).getResultIntent();
        assertTrue(picked.getStringExtra("network_path").endsWith("/files/logo_heart.png"));
        File local = new File(picked.getStringExtra("logo_local_path"));
        // The download is checked by size: the local file must be as long as the server's own copy
        // under files/, in the directory that holds CloudServer.DEFAULT_DATA.
        assertEquals(new File(new File(CloudServer.DEFAULT_DATA).getParentFile(), "files/logo_heart.png").length(), local.length());
    }
}
