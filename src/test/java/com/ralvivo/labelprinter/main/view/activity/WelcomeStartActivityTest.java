/*
 * Checks that WelcomeStartActivity opens WelcomeActivity exactly once after a delay, even when
 * paused and resumed while the delay is running, and finishes itself.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartActivityTest {

    @Test
    public void resumingAgainBeforeTheDelayOpensTheGuideOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeStartActivity> controller = Robolectric.buildActivity(WelcomeStartActivity.class).setup();
        // The looper clock moves 300 ms, then through a pause and resume and 300 ms more; 600 ms
        // after setup nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(app).getNextStartedActivity());

        // One more second lets the pending start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second check finds no further start, so the extra resume did not add another one.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }
}
