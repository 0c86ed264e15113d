/*
 * Covers the label settings screen in two roles. From home it collects the name, size and layout
 * options and launches the editor with a matching template. From the editor it returns the edited
 * template as an activity result. In both cases the result is checked on the template the editor's
 * canvas holds. Other tests check that a missing width or height only shows a toast, and that a
 * result without a template leaves the label unchanged.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditSetActivityTest {

    @Test
    public void createsALabelFromHomeAndOpensTheEditor() throws Exception {
        MainActivity main = EditorHost.startApp();
        main.findViewById(R.id.home_create_label_ll).performClick();
        EditSetActivity set = EditorHost.launchNext(EditSetActivity.class);
        ((EditText) set.findViewById(R.id.editset_yp20_labelname)).setText("Jar");
        ((EditText) set.findViewById(R.id.editset_yp20_labelwidth)).setText("40");
        ((EditText) set.findViewById(R.id.editset_yp20_labelheight)).setText("30");
        // Before creation, editset_lianxu and editset_90 are clicked; the template later reports
        // paper type 0 and direction 1.
        set.findViewById(R.id.editset_lianxu).performClick();
        set.findViewById(R.id.editset_90).performClick();
        // Each switch shows on a new label; the cable label reveals the tail settings.
        assertTrue(set.findViewById(R.id.editset_yp20_pic_on).isShown());
        set.findViewById(R.id.editset_yp20_pic_on).performClick();
        // editset_xia stays hidden until editset_xilanlabel is chosen.
        assertFalse(set.findViewById(R.id.editset_xia).isShown());
        set.findViewById(R.id.editset_xilanlabel).performClick();
        set.findViewById(R.id.editset_xia).performClick();
        ((EditText) set.findViewById(R.id.editset_weibacd)).setText("12");
        assertTrue(set.findViewById(R.id.editset_weibacd).isShown());
        set.findViewById(R.id.editset_createnew).performClick();

        EditActivity edit = EditorHost.launchNext(EditActivity.class);
        Templet t = EditorHost.canvas(edit).getTemplet();
        assertEquals("Jar", t.getLabelName());
        assertEquals(40f, t.getLabelWidth(), 0);
        assertEquals(30f, t.getLabelHeight(), 0);
        // These expected values follow from the options clicked above. The test checks them but
        // does not interpret them.
        assertEquals(0, t.getPaperType());
        assertEquals(1, t.getDirection());
        assertTrue(t.getOnBackgroud());
        assertTrue(t.getLineLabel());
        assertEquals(1, t.getTailDiretion());
        assertEquals(12f, t.getTailLength(), 0);
        // Creating a label opens the editor and finishes the settings screen.
        assertTrue(set.isFinishing());
    }

    @Test
    public void settingsFromTheEditorComeBackAsAResult() throws Exception {
        EditActivity edit = EditorHost.newLabel("Box", "50", "30");
        edit.findViewById(R.id.edit_set_btn).performClick();
        EditSetActivity set = EditorHost.launchNext(EditSetActivity.class);
        TextView save = set.findViewById(R.id.editset_createnew);
        // When opened from the editor, the confirm button shows the save text instead of the
        // create text.
        assertEquals(set.getString(R.string.edit_set_save), save.getText().toString());
        ((EditText) set.findViewById(R.id.editset_yp20_labelwidth)).setText("60");
        save.performClick();

        // Saving starts no new screen and returns RESULT_OK with the template in the result
        // intent.
        assertNull(shadowOf(EditorHost.app()).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        Intent result = shadowOf(set).getResultIntent();
        EditorHost.reply(edit, Activity.RESULT_OK, result);
        assertEquals(60f, EditorHost.canvas(edit).getTemplet().getLabelWidth(), 0);
        // Only the width was changed, so the name given at creation survives the round trip.
        assertEquals("Box", EditorHost.canvas(edit).getTemplet().getLabelName());
    }

    @Test
    public void missingValuesKeepTheScreenOpen() {
        // The screen is built directly with no intent, the same state as a new label.
        EditSetActivity set = Robolectric.buildActivity(EditSetActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.editset_yp20_labelname)).setText("Tag");
        set.findViewById(R.id.editset_createnew).performClick();
        // The width is checked before the height, so the first click reports a missing width and
        // the second, after a width is entered, a missing height.
        assertEquals(set.getString(R.string.label_option_nolablewidth), ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.editset_yp20_labelwidth)).setText("40");
        set.findViewById(R.id.editset_createnew).performClick();
        assertEquals(set.getString(R.string.label_option_nolableheight), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void aSettingsResultWithoutATemplateKeepsTheLabel() throws Exception {
        EditActivity edit = EditorHost.newLabel("Keep", "50", "30");
        edit.findViewById(R.id.edit_set_btn).performClick();
        shadowOf(EditorHost.app()).getNextStartedActivity();
        // The result intent carries no template, and the editor keeps the label it already had.
        EditorHost.reply(edit, Activity.RESULT_OK, new Intent());
        edit.findViewById(R.id.edit_set_btn).performClick();
        // The editor passes its current template to the settings screen as the "templet" extra.
        Templet again = (Templet) shadowOf(EditorHost.app()).getNextStartedActivity().getSerializableExtra("templet");
        assertEquals("Keep", again.getLabelName());
    }
}
