package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.lanmelor.templet.TempletView;
import com.lanmelor.templet.core.Item;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.common.http.TestCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Host parts of the editor jobs: the cloud stand-in and printer service the app starts with,
 * launching the screen a screen starts, delivering results back, and the display's first draw.
 */
public class EditorHost {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app's main screen with the cloud stand-in and the printer service bound. */
    static MainActivity startApp() throws Exception {
        TestCloud.start();
        Intent serviceIntent = new Intent(app(), LPBTService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), LPBTService.class),
                Robolectric.buildService(LPBTService.class, serviceIntent).create().get().onBind(serviceIntent));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Home, "create label", then the settings screen with the given name and size: returns the editor. */
    static EditActivity newLabel(String name, String width, String height) throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.home_create_label_ll).performClick();
        EditSetActivity set = launchNext(EditSetActivity.class);
        ((EditText) set.findViewById(R.id.editset_yp20_labelname)).setText(name);
        ((EditText) set.findViewById(R.id.editset_yp20_labelwidth)).setText(width);
        ((EditText) set.findViewById(R.id.editset_yp20_labelheight)).setText(height);
        set.findViewById(R.id.editset_createnew).performClick();
        EditActivity edit = launchNext(EditActivity.class);
        draw(edit);
        return edit;
    }

    /** Launches the activity the app last started, which must be of the given class. */
    static <T extends Activity> T launchNext(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands a result to the activity for the last request it started. */
    static void reply(Activity to, int resultCode, Intent data) {
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, resultCode, data);
        idle();
    }

    static TempletView canvas(Activity activity) {
        return activity.findViewById(R.id.templetView);
    }

    /** The display's part: gives the window focus and draws the canvas once, which sizes its frame. */
    static void draw(Activity activity) {
        TempletView view = canvas(activity);
        view.onWindowFocusChanged(true);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    /** Taps an add-item button, turning the button pages until it shows. */
    static void add(EditActivity edit, int buttonId) {
        ViewPager pager = edit.findViewById(R.id.itemViewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle();
            View button = edit.findViewById(buttonId);
            if (button != null && button.isShown()) {
                button.performClick();
                idle();
                draw(edit);
                return;
            }
        }
        throw new AssertionError("no button " + buttonId);
    }

    /** Two quick taps on the selected item, which open its editing panel. */
    static View openSelected(EditActivity edit) {
        Item item = canvas(edit).getSelectedView().mItem;
        float x = 50 + item.left + item.width / 2;
        float y = 50 + item.top + item.height / 2;
        View scroll = edit.findViewById(R.id.editScrollView);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, x, y, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 40, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
        return edit.findViewById(R.id.subEdit);
    }

    /** Taps "+" of the amount control with the given id inside the panel. */
    static void increase(View panel, int amountId) {
        panel.findViewById(amountId).findViewById(R.id.btnIncrease).performClick();
        idle();
    }

    static View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
