/*
 * Runs DataSyncService once under Robolectric against a local test cloud, then checks what it
 * stored. The test polls until the top-level category list is non-empty. It then expects four
 * top-level ids in that order, the two children of 100050 for an empty second argument, and only
 * 100002 under 100001 for "Kitchen". The server is stopped in finally, so a failed assertion still
 * shuts it down.
 */
package com.ralvivo.labelprinter.main.view.service;

import static org.junit.Assert.assertEquals;

import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.main.bean.CategoryItemBean;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {

    private static List<Integer> ids(List<CategoryItemBean> categories) {
        List<Integer> ids = new ArrayList<>();
        for (CategoryItemBean c : categories) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void syncFillsTheCategoryStore() throws Exception {
        CloudServer server = TestCloud.start();
        try {
            Robolectric.buildService(DataSyncService.class).create().startCommand(0, 1);
            TestCloud.waitFor(() -> !DBHelper.getInstance().queryTopLabel().isEmpty());

            DBHelper db = DBHelper.getInstance();
            assertEquals(Arrays.asList(100001, 100050, 100100, 100150), ids(db.queryTopLabel()));
            assertEquals(Arrays.asList(100051, 100052), ids(db.querySubLabel(100050, "")));
            assertEquals(Arrays.asList(100002), ids(db.querySubLabel(100001, "Kitchen")));
        } finally {
            server.stop();
        }
    }
}
