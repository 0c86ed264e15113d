/*
 * Drives the settings screens under Robolectric: the settings list opened from the My tab, the
 * permission list opened from it, and the language picker. Row text is read through msg or name,
 * which find a view inside a RecyclerView row via CatalogueHost.row. Preferences are reset before
 * every test, so the stored language and other settings start from the same state. The language
 * test keeps MainActivity stopped behind the picker and later restarts it to check that its tabs
 * show the chosen language.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.main.view.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** Clear the cache, see the permission list, switch the language. */
@RunWith(RobolectricTestRunner.class)
public class SettingCenterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() {
        AccountHost.freshPreferences();
    }

    @Test
    public void clearsTheCacheAfterConfirming() throws Exception {
        // A 2048-byte file in the cache directory gives the cache-size row a nonzero value to
        // clear.
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingCenterActivity settings = AccountHost.openFromMy(AccountHost.startMy(), 3, SettingCenterActivity.class);
        RecyclerView list = settings.findViewById(R.id.setting_center_rv);
        // Row 5 shows the version and row 4 the cache size; before keeps the size to compare with
        // the value after clearing.
        assertEquals("1.0", msg(list, 5));
        String before = msg(list, 4);

        // Clicking the cache row only opens a dialog; the cache is cleared once
        // AccountHost.confirm accepts it.
        CatalogueHost.row(list, 4).performClick();
        AccountHost.confirm();
        assertFalse(cached.exists());
        // With 2048 bytes present the size text must not start with "0", and after clearing it
        // must.
        assertTrue(before, !before.startsWith("0"));
        assertTrue(msg(list, 4).startsWith("0"));
    }

    @Test
    public void showsEachPermissionsState() {
        SettingCenterActivity settings = AccountHost.openFromMy(AccountHost.startMy(), 3, SettingCenterActivity.class);
        // READ_CONTACTS and CAMERA are granted before the permission list is built; row 2 then
        // reads on and row 4 off.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        SettingPermissionActivity permissions = AccountHost.openRow(settings, R.id.setting_center_rv, 2,
                SettingPermissionActivity.class);
        RecyclerView list = permissions.findViewById(R.id.setting_center_rv);
        // The permission list has exactly six rows.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.setting_on), msg(list, 2));
        assertEquals(app.getString(R.string.setting_off), msg(list, 4));

        // Granting CALL_PHONE later turns row 4 on, but only after notifyDataSetChanged rebinds
        // the rows, so each row's state is read when it is bound.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getAdapter().notifyDataSetChanged();
        assertEquals(app.getString(R.string.setting_on), msg(list, 4));
        CatalogueHost.row(list, 4).performClick();
        // Clicking a row opens the system app details page for the app.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void switchesTheLanguage() {
        // MainActivity is set up, paused and stopped so it sits in the background while the
        // language screen is in front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        LanguageSetActivity languages = Robolectric.buildActivity(LanguageSetActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.language_datas_rv);
        // Row 1 stores language 1 and switches the locale to English; row 0 stores 0 and switches
        // to simplified Chinese; only the clicked row's checkbox is ticked.
        CatalogueHost.row(list, 1).performClick();
        assertEquals(1, PreferenceUtil.getLanguage(app));
        assertEquals(Locale.ENGLISH, languages.getResources().getConfiguration().getLocales().get(0));
        assertTrue(((CheckBox) CatalogueHost.row(list, 1).findViewById(R.id.language_checked_cb)).isChecked());
        assertFalse(((CheckBox) CatalogueHost.row(list, 0).findViewById(R.id.language_checked_cb)).isChecked());

        CatalogueHost.row(list, 0).performClick();
        assertEquals(0, PreferenceUtil.getLanguage(app));
        assertEquals(Locale.SIMPLIFIED_CHINESE, languages.getResources().getConfiguration().getLocales().get(0));
        // The same language activity instance shows its title in the new locale.
        assertEquals("语言", ((TextView) languages.findViewById(R.id.connect_title_tv)).getText().toString());

        // Back on the main screen (its onResume runs reloadText), the My tab reads Chinese.
        main.restart().resume().get().findViewById(R.id.main_module_setting).performClick();
        // Idling the main looper lets the tab switch finish before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found through the framework FragmentManager, not a support one.
        MyFragment my = (MyFragment) main.get().getFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView modules = my.getView().findViewById(R.id.my_modules_rv);
        assertEquals("连接方式", name(modules, 0));
        assertEquals("设置中心", name(modules, 3));
        assertEquals("联系我们", name(modules, 5));
    }

    /**
     * Returns the adapter_name_tv text of a My tab row.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) CatalogueHost.row(list, position).findViewById(R.id.adapter_name_tv)).getText().toString();
    }

    /**
     * Returns the setting_msg_tv text of a settings or permission row.
     */
    private static String msg(RecyclerView list, int position) {
        View row = CatalogueHost.row(list, position);
        return ((TextView) row.findViewById(R.id.setting_msg_tv)).getText().toString();
    }
}
