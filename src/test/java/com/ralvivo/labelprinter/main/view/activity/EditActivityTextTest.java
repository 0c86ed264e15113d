/*
 * Exercises the text tool of the editor. It edits the content, size, alignment, weight and spacing
 * of a text item from its panel and checks each value on the item. It also follows the font list's
 * download entry into FontsActivity. There it waits for the download to land in Realm, relays the
 * result back to the editor and selects the new font. A second test checks that a text item can
 * still be placed on a label only 3 high.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelor.templet.TextItemView;
import com.lanmelor.templet.core.Item;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.db.FontsBeanRealm;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.main.controller.CommBusiness;

import io.realm.Realm;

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
        // Typing alone updates the content; what the item stores is "Salt" followed by "--".
        assertEquals("Salt--", item.content);

        panel.findViewById(R.id.edit_ziti).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.id_text_sub_ziti).getVisibility());
        int size = item.text.size;
        EditorHost.increase(panel, R.id.edit_ziti_daxiao);
        // Each "+" tap on the size control adds 2 to the text size.
        assertEquals(size + 2, item.text.size);
        panel.findViewById(R.id.edit_ziti_juyou).performClick();
        assertEquals(2, item.text.sort);
        panel.findViewById(R.id.edit_ziti_b).performClick();
        assertTrue(item.text.B);
        float spacing = item.text.spacing;
        EditorHost.increase(panel, R.id.edit_ziti_jianju);
        // Each tap adds 0.1 to the spacing; the delta covers float error.
        assertEquals(spacing + 0.1f, item.text.spacing, 0.01f);

        // The list's last entry downloads fonts; a font just downloaded applies on its first tap.
        panel.findViewById(R.id.edit_ziti_type).performClick();
        ListView fonts = panel.findViewById(R.id.edit_ziti_child_list);
        // The download entry is the last row, so its index is taken from the current count rather
        // than fixed.
        pick(fonts, fonts.getCount() - 1);
        FontsActivity download = EditorHost.launchNext(FontsActivity.class);
        RecyclerView list = download.findViewById(R.id.font_datas_rv);
        // The font screen loads its list in the background, so the test waits until all three
        // entries are shown.
        TestCloud.waitFor(() -> list.getAdapter().getItemCount() == 3);
        CatalogueHost.row(list, 0).findViewById(R.id.font_parent_ll).performClick();
        String path = CommBusiness.getFontPath() + "DejaVuSans.ttf";
        // The download is finished once Realm holds exactly one font record for the file's path.
        TestCloud.waitFor(() -> FontsBeanRealm.queryAllFontsBeanByPath(Realm.getDefaultInstance(), path).size() == 1);
        download.onBackPressed();
        // The result code and intent that FontsActivity set when going back are handed to the
        // editor's pending request.
        EditorHost.reply(edit, shadowOf(download).getResultCode(), shadowOf(download).getResultIntent());
        pick(fonts, 1);
        assertEquals(path, item.text.fontType);
        // No further screen was started, which shows the tap on row 1 applied the font rather than
        // opening the download screen again.
        assertNull(shadowOf(EditorHost.app()).getNextStartedActivity());
    }

    @Test
    public void addsTextOnALabelTooLowForTheDefaultFont() throws Exception {
        // A height of 3 is lower than the default font needs, yet the item is still added, and it
        // is the only item on the label.
        EditActivity edit = EditorHost.newLabel("Strip", "50", "3");
        EditorHost.add(edit, R.id.edit_text);
        assertEquals(1, EditorHost.canvas(edit).getItems().size());
        assertTrue(EditorHost.canvas(edit).getSelectedView() instanceof TextItemView);
    }

    private static void pick(ListView list, int position) {
        // The row view is built fresh with a null convertView. Idling afterwards lets any posted
        // work finish before the test asserts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        EditorHost.idle();
    }
}
