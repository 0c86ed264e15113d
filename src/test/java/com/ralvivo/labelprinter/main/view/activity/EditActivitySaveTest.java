/*
 * Saves a label with one text item, saves it again as a new template, previews it and sends it to
 * print, checking the database and the started activities at each step.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditActivitySaveTest {

    @Test
    public void savesSavesAsNewPreviewsAndPrints() throws Exception {
        EditActivity edit = EditorHost.newLabel("Shelf", "50", "30");
        TempletView canvas = EditorHost.canvas(edit);
        EditorHost.add(edit, R.id.edit_text);

        edit.findViewById(R.id.edit_save).performClick();
        EditorHost.popup().findViewById(R.id.edit_save_btn).performClick();
        // Saving gives the canvas's template an id, under which the database returns the name and
        // the single item.
        Long id = canvas.getTemplet().getId();
        assertNotNull(id);
        TempletDB db = new TempletDB(edit);
        Templet saved = db.queryTempletById(id);
        assertEquals("Shelf", saved.getLabelName());
        assertEquals(1, saved.getItemList().size());

        edit.findViewById(R.id.edit_save).performClick();
        EditorHost.popup().findViewById(R.id.edit_newsave_btn).performClick();
        // Save as new moves the canvas to a different id.
        assertNotEquals(id, canvas.getTemplet().getId());

        edit.findViewById(R.id.edit_preview).performClick();
        EditPreviewActivity preview = EditorHost.launchNext(EditPreviewActivity.class);
        // The preview shows one child for the one label.
        assertEquals(1, ((LinearLayout) preview.findViewById(R.id.previewParent)).getChildCount());

        edit.findViewById(R.id.edit_print).performClick();
        Intent print = shadowOf(EditorHost.app()).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        // Print starts PrintActivity with one id that the database already holds.
        long[] ids = print.getLongArrayExtra("templet_ids");
        assertEquals(1, ids.length);
        assertTrue(db.queryTempletById(ids[0]) != null);
        db.close();
    }
}
