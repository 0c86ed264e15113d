/*
 * Follows the app's start from its launch intent: it launches each activity the previous one
 * started until no more are started, taps Skip on the welcome screen, and drains started services
 * along the way. It then switches MainActivity's tabs and checks which fragment fills
 * main_container. LPBTService is created locally, and its binder is registered with the shadow
 * application so that binding to the service receives that binder.
 */
package com.ralvivo.labelprinter.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.main.view.activity.MainActivity;
import com.ralvivo.labelprinter.main.view.activity.WelcomeActivity;
import com.ralvivo.labelprinter.main.view.fragment.HistoryFragment;
import com.ralvivo.labelprinter.main.view.fragment.HomeFragment;
import com.ralvivo.labelprinter.main.view.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does: MyApplication (built from the manifest), then the manifest's
 * launcher activity, and each activity it starts, printing the screens reached. The host's parts
 * are played here: launching started activities, binding LPBTService, and the user's taps (Skip on
 * the guide, the History and My tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Robolectric builds this application from the manifest, so it is MyApplication, as the first
     * assertion checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromTheLauncherToMainWithItsTabs() throws Exception {
        assertTrue(app instanceof MyApplication);
        Intent serviceIntent = new Intent(app, LPBTService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LPBTService.class),
                Robolectric.buildService(LPBTService.class, serviceIntent).create().get().onBind(serviceIntent));

        // Robolectric resolves the launch intent from the manifest's launcher activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each pass launches one screen, runs one second of main-looper tasks so that timed
        // transitions can fire, prints and drains any started services, then takes the next
        // started activity. A screen that starts another must be finishing, and the loop ends at
        // the first screen that starts none.
        while (intent != null) {
            activity = launch(intent);
            if (activity instanceof WelcomeActivity) {
                System.out.println("  tap " + app.getString(R.string.welcome_skip_text));
                activity.findViewById(R.id.wel_skip).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("  service started: " + service.getComponent().getShortClassName());
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                assertTrue(activity.isFinishing());
            }
        }
        assertTrue(activity instanceof MainActivity);
        assertTrue(tab(activity) instanceof HomeFragment);

        // main_module_new shows HistoryFragment and main_module_setting shows MyFragment;
        // switching tabs must not start an activity.
        activity.findViewById(R.id.main_module_new).performClick();
        assertTrue(tab(activity) instanceof HistoryFragment);
        activity.findViewById(R.id.main_module_setting).performClick();
        assertTrue(tab(activity) instanceof MyFragment);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * The class comes from the intent's component and is built with that intent, so the activity
     * receives its extras; setup takes it through create, start and resume.
     */
    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("screen: " + cls.getSimpleName());
        return activity;
    }

    /**
     * The main looper is idled first so that a pending fragment transaction is committed before
     * main_container is looked up.
     */
    private Fragment tab(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.main_container);
        System.out.println("  tab: " + fragment.getClass().getSimpleName());
        return fragment;
    }
}
