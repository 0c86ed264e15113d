/*
 * Runs WelcomeActivity under a zh-rCN configuration, with the JVM default locale also set to
 * simplified Chinese, and drives the privacy consent dialog it shows on setup. Cancelling finishes
 * the activity, keeps the need-privacy flag and starts nothing. Agreeing clears the flag and
 * either keeps the guide on screen, when it has not been seen, or starts MainActivity when it has.
 * The default locale is saved before each test and restored after it.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * On a Chinese system the guide first asks for privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default locale at the start of a test, restored in tearDown so later tests in the same JVM
     * do not inherit Chinese.
     */
    private Locale mLocale;

    @Before
    public void setUp() {
        mLocale = Locale.getDefault();
        // The qualifier sets the resources' locale; Locale.setDefault covers code that reads the
        // JVM default instead.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void disagreeingClosesTheAppAndAsksAgainNextTime() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sava_dialog_cancel).performClick();
        // The click's effects are posted, so the looper is drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The flag stays true, so consent is asked for again on the next start.
        assertTrue(PreferenceUtil.getNeedPrivacy(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreeingIsSavedAndTheGuideStaysForItsFirstRun() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button's text comes from the Chinese resources.
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.tv_sava_dialog_confirg)).getText().toString());
        dialog.findViewById(R.id.tv_sava_dialog_confirg).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(PreferenceUtil.getNeedPrivacy(app));
        // While the guide is still needed, consent neither finishes the activity nor starts
        // another.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the guide has been seen, consent leads straight on to the main screen.
        PreferenceUtil.saveNeedWelcome(app, false);
        // Setting the flag again makes the new activity show the dialog once more.
        PreferenceUtil.saveNeedPrivacy(app, true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sava_dialog_confirg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's tab label also comes from the Chinese resources.
        assertEquals("我的", ((TextView) main.findViewById(R.id.main_module_setting_text)).getText().toString());
    }
}
