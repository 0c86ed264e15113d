package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.main.view.service.DataSyncService;
import com.ralvivo.labelprinter.server.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Host parts of the catalogue jobs: the cloud stand-in, the category sync the app starts with, and
 * launching the screen a screen starts.
 */
public class CatalogueHost {

    /** Starts the stand-in on the shipped catalogue and syncs the categories, as the app does at start. */
    public static CloudServer startCloud() throws Exception {
        CloudServer server = TestCloud.start();
        Robolectric.buildService(DataSyncService.class).create().startCommand(0, 1);
        TestCloud.waitFor(() -> !DBHelper.getInstance().querySubLabel(100002, "").isEmpty());
        return server;
    }

    /** Launches the activity started next, which must be a `cls`. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row view at position, after laying the list out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
