/*
 * Drives the editor toolbar on a new 50 by 30 label. Copy, delete, revoke and recove change the
 * canvas item count. Zoom, rotate, align and nudge change the selected item's fields until lock
 * holds its position. A button toggles single and multiple selection, and back first closes the
 * open panel, then offers to save.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.lanmelor.templet.TempletDB;
import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.Item;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditActivityHandleTest {

    @Test
    public void copiesDeletesUndoesAndRedoes() throws Exception {
        EditActivity edit = EditorHost.newLabel("Ops", "50", "30");
        TempletView canvas = EditorHost.canvas(edit);
        EditorHost.add(edit, R.id.edit_text);
        edit.findViewById(R.id.edit_copy).performClick();
        // Copy duplicates the selected text item; the counts then run 2, 1, 2, 1, so revoke brings
        // the deleted copy back and recove removes it again.
        assertEquals(2, canvas.getItems().size());
        edit.findViewById(R.id.edit_delete).performClick();
        assertEquals(1, canvas.getItems().size());
        edit.findViewById(R.id.edit_revoke).performClick();
        assertEquals(2, canvas.getItems().size());
        edit.findViewById(R.id.edit_recove).performClick();
        assertEquals(1, canvas.getItems().size());
    }

    @Test
    public void zoomsRotatesAlignsNudgesAndLocks() throws Exception {
        EditActivity edit = EditorHost.newLabel("Ops", "50", "30");
        EditorHost.add(edit, R.id.edit_wujiao);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        float lineWidth = item.shape.lineWidth;
        // On a shape, edit_zoomin widens the line by exactly 1.
        edit.findViewById(R.id.edit_zoomin).performClick();
        assertEquals(lineWidth + 1, item.shape.lineWidth, 0);
        int rotate = item.rotate;
        edit.findViewById(R.id.edit_rotate).performClick();
        assertTrue(item.rotate != rotate);

        edit.findViewById(R.id.edit_sort).performClick();
        EditorHost.popup().findViewById(R.id.edit_sort_left).performClick();
        // Aligning left puts the item at 10, and one nudge right adds 2, giving 12.
        assertEquals(10f, item.left, 0);
        edit.findViewById(R.id.edit_translate).performClick();
        EditorHost.popup().findViewById(R.id.edit_translate_right).performClick();
        assertEquals(12f, item.left, 0);

        edit.findViewById(R.id.edit_lock).performClick();
        assertTrue(item.lock);
        // The translate popup is still showing, but once the item is locked a nudge right leaves
        // left at 12.
        EditorHost.popup().findViewById(R.id.edit_translate_right).performClick();
        assertEquals(12f, item.left, 0);
    }

    @Test
    public void switchesBetweenSingleAndMultipleSelection() throws Exception {
        EditActivity edit = EditorHost.newLabel("Ops", "50", "30");
        Button singal = edit.findViewById(R.id.edit_singal);
        // Each click flips the canvas mode and the button label, which names the mode now in
        // force.
        singal.performClick();
        assertFalse(EditorHost.canvas(edit).isSingleSelection());
        assertEquals(edit.getString(R.string.edit_multi), singal.getText().toString());
        singal.performClick();
        assertTrue(EditorHost.canvas(edit).isSingleSelection());
        assertEquals(edit.getString(R.string.edit_singal), singal.getText().toString());
    }

    @Test
    public void backClosesThePanelFirstThenOffersToSave() throws Exception {
        EditActivity edit = EditorHost.newLabel("Back", "50", "30");
        EditorHost.add(edit, R.id.edit_text);
        // With the text panel open, the first back only hides it; the second raises the save
        // dialog, whose positive button saves and finishes.
        edit.onBackPressed();
        assertEquals(View.GONE, edit.findViewById(R.id.subEdit).getVisibility());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_positive_btn).performClick();
        assertTrue(edit.isFinishing());
        TempletDB db = new TempletDB(edit);
        // The template saved under the canvas's id holds the one text item.
        assertEquals(1, db.queryTempletById(EditorHost.canvas(edit).getTemplet().getId()).getItemList().size());
        db.close();
    }
}
