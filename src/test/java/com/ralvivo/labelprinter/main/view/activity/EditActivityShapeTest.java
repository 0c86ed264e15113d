/*
 * Adds a shape and a line to new labels and edits each through the selected item's panel: kind and
 * line width for the shape, orientation and line type for the line.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lanmelor.templet.core.Item;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditActivityShapeTest {

    @Test
    public void addsAShapeAndSetsItsKindAndLineWidth() throws Exception {
        EditActivity edit = EditorHost.newLabel("Shapes", "50", "30");
        EditorHost.add(edit, R.id.edit_wujiao);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        assertEquals(5, item.type);
        View panel = EditorHost.openSelected(edit);
        panel.findViewById(R.id.shape_xz_ty).performClick();
        assertEquals(1, item.shape.shape);
        panel.findViewById(R.id.shape_xk).performClick();
        float width = item.shape.lineWidth;
        // EditorHost.increase steps the width sub-panel once, which raises lineWidth by exactly 1.
        EditorHost.increase(panel.findViewById(R.id.shape_sub_xk), R.id.shape_xk);
        assertEquals(width + 1, item.shape.lineWidth, 0);
    }

    @Test
    public void addsALineAndTurnsItUpright() throws Exception {
        EditActivity edit = EditorHost.newLabel("Lines", "50", "30");
        EditorHost.add(edit, R.id.edit_line);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        assertEquals(6, item.type);
        float w = item.width, h = item.height;
        View panel = EditorHost.openSelected(edit);
        // Turning the line upright sets shape 1 and swaps width and height.
        panel.findViewById(R.id.line_xz_h).performClick();
        assertEquals(1, item.shape.shape);
        assertEquals(h, item.width, 0);
        assertEquals(w, item.height, 0);
        // Clicking line_xx and then line_xx_xx sets lineType to 1.
        panel.findViewById(R.id.line_xx).performClick();
        panel.findViewById(R.id.line_xx_xx).performClick();
        assertEquals(1, item.shape.lineType);
    }
}
