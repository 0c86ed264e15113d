/*
 * Adds barcode items to a new label and edits them in the editor's sub-panel: keyboard input sets
 * the content, a list sets the 1D code type, and a position button sets where the text sits.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmelor.templet.OneBarcodeItemView;
import com.lanmelor.templet.TwoBarcodeItemView;
import com.lanmelor.templet.core.Item;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityCodeTest {

    /**
     * Builds the row view from the adapter and clicks it, with the position also used as the id,
     * then idles so the item reflects the choice.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        EditorHost.idle();
    }

    @Test
    public void addsA1DCodeAndSetsContentTypeAndTextPosition() throws Exception {
        EditActivity edit = EditorHost.newLabel("Codes", "50", "30");
        EditorHost.add(edit, R.id.edit_onecode);
        assertTrue(EditorHost.canvas(edit).getSelectedView() instanceof OneBarcodeItemView);
        Item item = EditorHost.canvas(edit).getSelectedView().mItem;
        View panel = edit.findViewById(R.id.subEdit);

        ((EditText) panel.findViewById(R.id.edit_jianpan_input)).setText("ABC-123");
        panel.findViewById(R.id.edit_jianpan_ok).performClick();
        assertEquals("ABC-123", item.content);

        panel.findViewById(R.id.edit_onecode_geshi).performClick();
        panel.findViewById(R.id.edit_onecode_type).performClick();
        View types = panel.findViewById(R.id.codetype_child_view);
        assertEquals(View.VISIBLE, types.getVisibility());
        ListView list = types.findViewById(R.id.edit_onecode_child_list);
        pick(list, 1);
        assertEquals(1, item.barcode.codeType);
        // Position 5 is refused for this content: the format-error toast shows and codeType keeps
        // the 1 set just before.
        pick(list, 5);
        assertEquals(edit.getString(R.string.code_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, item.barcode.codeType);

        panel.findViewById(R.id.edit_onecode_shang).performClick();
        assertEquals(1, item.barcode.textLocation);
    }

    @Test
    public void addsAQrCodeWithTypedContent() throws Exception {
        EditActivity edit = EditorHost.newLabel("QR", "40", "40");
        EditorHost.add(edit, R.id.edit_twocode);
        assertTrue(EditorHost.canvas(edit).getSelectedView() instanceof TwoBarcodeItemView);
        View panel = edit.findViewById(R.id.subEdit);
        ((EditText) panel.findViewById(R.id.edit_jianpan_input)).setText("https://example.org/a");
        panel.findViewById(R.id.edit_jianpan_ok).performClick();
        // The 2D code takes typed content through the same input and ok button.
        assertEquals("https://example.org/a", EditorHost.canvas(edit).getSelectedView().mItem.content);
    }
}
