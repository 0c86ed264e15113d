package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.utils.DBHelper;
import com.ralvivo.labelprinter.main.view.service.DataSyncService;
import com.ralvivo.labelprinter.server.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * Host parts of the catalogue jobs: the cloud stand-in, the category sync the app starts with, and
 * launching the screen a screen starts.
 */
public class CatalogueHost {

    /**
     * Starts the stand-in on the shipped catalogue and syncs the categories. The catalogue screens
     * browse three category levels (tile, sub-category title, category grid) with the labels under
     * the third; each sub-category of the shipped data gets one child (id * 10 + 1) holding its labels.
     */
    public static CloudServer startCloud() throws Exception {
        File shipped = new File(CloudServer.DEFAULT_DATA);
        File store = Files.createTempDirectory("catalogue-cloud").toFile();
        File files = new File(store, "files");
        files.mkdirs();
        for (File f : new File(shipped.getParentFile(), "files").listFiles()) {
            Files.copy(f.toPath(), new File(files, f.getName()).toPath());
        }
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(shipped.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Set<Long> subs = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("categories").deepCopy()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parentId").getAsLong() != 0) {
                long id = c.get("id").getAsLong();
                subs.add(id);
                c.addProperty("parentId", id);
                c.addProperty("id", id * 10 + 1);
                data.getAsJsonArray("categories").add(c);
            }
        }
        for (JsonElement e : data.getAsJsonArray("labels")) {
            long categoryId = e.getAsJsonObject().get("categoryId").getAsLong();
            if (subs.contains(categoryId)) {
                e.getAsJsonObject().addProperty("categoryId", categoryId * 10 + 1);
            }
        }
        File dataFile = new File(store, "cloud-data.json");
        Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        CloudServer server = new CloudServer(dataFile, store).start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, server.getUrl());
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
