/*
 * Robolectric tests for the crash log screen. The first starts LogActivity with a "log" extra and
 * checks that the text is shown and that a tap copies it to the clipboard. The second lets an
 * exception escape a plain worker thread and checks that the next started activity is LogActivity
 * carrying the trace, so an uncaught-exception handler must already be installed when the
 * application starts.
 */
package com.ralvivo.labelprinter.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void showsTheLogAndCopiesItOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogActivity.class)
                .putExtra("log", "java.lang.IllegalStateException: boom");
        LogActivity activity = Robolectric.buildActivity(LogActivity.class, intent).setup().get();

        TextView log = activity.findViewById(R.id.log);
        assertEquals("java.lang.IllegalStateException: boom", log.getText().toString());

        log.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("java.lang.IllegalStateException: boom", clipboard.getText().toString());
    }

    @Test
    public void aCrashOnAnyThreadOpensTheLogWithItsTrace() throws InterruptedException {
        // The thread has no handler of its own, so the exception goes to the default uncaught
        // handler. The join ensures that handler has run before the started intent is read.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("sync failed");
        });
        worker.start();
        worker.join();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        // Only the start is compared, because the extra begins with the exception's text and the
        // rest of the trace may follow it.
        assertTrue(next.getStringExtra("log").startsWith("java.lang.IllegalStateException: sync failed"));
    }
}
