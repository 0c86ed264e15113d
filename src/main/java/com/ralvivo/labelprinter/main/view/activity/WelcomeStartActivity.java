/*
 * Shows a splash layout and, half a second after it comes to the front, opens WelcomeActivity and
 * finishes itself. onResume schedules the delayed message and onPause cancels it, so leaving
 * during the wait stops the jump and coming back restarts the full delay. The inner MyHandler
 * turns any message it receives into that jump. On devices with a navigation bar, the bar is
 * hidden using the same check and flags as WelcomeActivity.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ralvivo.labelprinter.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WelcomeStartActivity extends Activity {


    /**
     * The only message code this screen posts; MyHandler acts without reading it.
     */
    private static final int MSG_FLAG_WELCOME = 0;

    private List<ImageView> imageViewList = new CopyOnWriteArrayList<ImageView>();

    /**
     * Inner handler created with the activity on the main thread; its handleMessage calls this
     * activity's methods directly.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_start);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkDeviceHasNavigationBar(this)) {
            solveNavigationBar(getWindow());
        }
        // A pending message from an earlier resume is replaced, so Welcome opens once. The delay
        // is in milliseconds.
        mHandler.removeMessages(MSG_FLAG_WELCOME);
        mHandler.sendEmptyMessageDelayed(MSG_FLAG_WELCOME, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this removal, the delayed message could open WelcomeActivity while this screen
        // is no longer in front.
        mHandler.removeMessages(MSG_FLAG_WELCOME);
    }

    //    判断是否有虚拟按键，显示，或者隐藏
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework resource; the qemu.hw.mainkeys property then overrides it,
        // with "1" giving no bar and "0" giving a bar, while other values or reflection errors
        // keep the resource value.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * Same immersive flag set as WelcomeActivity, applied to this window's decor view.
     */
    public void solveNavigationBar(Window window) {
        //保持布局状态
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        //隐藏导航栏
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        window.getDecorView().setSystemUiVisibility(uiOptions);

    }

    protected void initView() {
        setContentView(R.layout.activity_welcome_start);

    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        this.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        private WeakReference<WelcomeStartActivity> weakReference;

        MyHandler(WelcomeStartActivity activity) {
            weakReference = new WeakReference<WelcomeStartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Finishing right after the start keeps the splash out of the back stack.
            startActivity(WelcomeActivity.class);
            finish();
        }
    }


    protected void initData() {
    }

    protected void initEvent() {
    }


}
