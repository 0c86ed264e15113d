package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lanmelor.templet.TextItemView;
import com.lanmelor.templet.core.Item;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTextTest {

    @Test
    public void addsTextAndEditsContentFontAlignmentAndStyle() throws Exception {
        EditActivity edit = EditorHost.newLabel("Text", "50", "30");
        EditorHost.add(edit, R.id.edit_text);
        assertTrue(EditorHost.canvas(edit).getSelectedView() instanceof TextItemView);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;

        View panel = edit.findViewById(R.id.subEdit);
        ((EditText) panel.findViewById(R.id.edit_jianpan_input)).setText("Salt");
        assertEquals("Salt--", item.content);

        panel.findViewById(R.id.edit_ziti).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_text_sub_ziti).getVisibility());
        int size = item.text.size;
        EditorHost.increase(panel, R.id.edit_ziti_daxiao);
        assertEquals(size + 2, item.text.size);
        panel.findViewById(R.id.edit_ziti_juyou).performClick();
        assertEquals(2, item.text.sort);
        panel.findViewById(R.id.edit_ziti_b).performClick();
        assertTrue(item.text.B);
        float spacing = item.text.spacing;
        EditorHost.increase(panel, R.id.edit_ziti_jianju);
        assertEquals(spacing + 0.1f, item.text.spacing, 0.01f);
    }
}
