/*
 * Adds image items to new labels by three routes: a logo returned by the logo list, a frame chosen
 * in the sub-panel's grid, and a picture returned by the gallery picker, including a file that
 * will not decode. Results arrive through Robolectric shadows, and EditorHost.idle lets the editor
 * finish handling them before the canvas is checked.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.lanmelor.templet.TempletView;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditActivityImageTest {

    @Test
    public void addsALogoChosenFromTheLogoList() throws Exception {
        EditActivity edit = EditorHost.newLabel("Logo", "50", "30");
        EditorHost.add(edit, R.id.edit_logo);
        // The logo button starts the logo list for a result, and the same intent is used to
        // deliver the answer.
        Intent toLogos = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(LogoListActivity.class.getName(), toLogos.getComponent().getClassName());

        // A real 40 by 40 PNG, so the returned local path points at decodable bytes.
        File logo = new File(edit.getCacheDir(), ".star");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(toLogos, Activity.RESULT_OK, new Intent()
                .putExtra("logo_local_path", logo.getAbsolutePath()).putExtra("network_path", "files/logo_star.png"));
        EditorHost.idle();
        TempletView canvas = EditorHost.canvas(edit);
        assertEquals(1, canvas.getItems().size());
        assertEquals(7, canvas.getItems().get(0).mItem.type);
    }

    @Test
    public void addsAFrameFromTheFramePanel() throws Exception {
        EditActivity edit = EditorHost.newLabel("Frame", "50", "30");
        EditorHost.add(edit, R.id.edit_frame);
        GridView frames = edit.findViewById(R.id.subEdit).findViewById(R.id.frame_gradview);
        // The grid lists 8 frames; clicking index 2 adds one item of type 10.
        assertEquals(8, frames.getAdapter().getCount());
        frames.performItemClick(frames.getAdapter().getView(2, null, frames), 2, 2);
        TempletView canvas = EditorHost.canvas(edit);
        assertEquals(1, canvas.getItems().size());
        assertEquals(10, canvas.getItems().get(0).mItem.type);

        // After a click on title_ktbk the grid's adapter is empty, and cancel then hides the
        // sub-panel.
        edit.findViewById(R.id.title_ktbk).performClick();
        assertEquals(0, frames.getAdapter().getCount());
        edit.findViewById(R.id.edit_sub_cancel).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.subEdit).getVisibility());
    }

    @Test
    public void addsAPictureChosenInTheGallery() throws Exception {
        EditActivity edit = EditorHost.newLabel("Picture", "50", "30");
        // These are granted before the picker is opened so that no permission request comes first.
        shadowOf(EditorHost.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        EditorHost.add(edit, R.id.edit_picture);
        AccountHost.tapPicker(EditorHost.popup().findViewById(R.id.pic_photo));
        Intent gallery = shadowOf(EditorHost.app()).getNextStartedActivity();
        assertNotNull(gallery);
        // The first 20 characters of the started class name are exactly the picker library's
        // package.
        assertEquals("com.luck.picture.lib", gallery.getComponent().getClassName().substring(0, 20));

        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountHost.pick(picked);
        EditorHost.idle();
        TempletView canvas = EditorHost.canvas(edit);
        assertEquals(1, canvas.getItems().size());
        assertEquals(picked.getAbsolutePath(), canvas.getItems().get(0).mItem.logo.name);
        // The item width follows the picture's 60-pixel width, within 0.01.
        assertEquals(60f, canvas.getItems().get(0).mItem.width, 0.01f);
    }

    @Test
    public void addsAPictureWhoseFileDoesNotDecode() throws Exception {
        EditActivity edit = EditorHost.newLabel("Picture", "50", "30");
        shadowOf(EditorHost.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        EditorHost.add(edit, R.id.edit_picture);
        AccountHost.tapPicker(EditorHost.popup().findViewById(R.id.pic_photo));

        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // as on a device, bytes that are no picture decode to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        AccountHost.pick(picked);
        EditorHost.idle();
        TempletView canvas = EditorHost.canvas(edit);
        assertEquals(1, canvas.getItems().size());
        // Even when decoding gives null, one item is added, and it keeps the picked file's path.
        assertEquals(picked.getAbsolutePath(), canvas.getItems().get(0).mItem.logo.name);
    }
}
