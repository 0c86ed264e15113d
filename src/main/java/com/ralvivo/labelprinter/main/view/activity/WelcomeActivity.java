/*
 * Runs the first-launch guide: a three-page swipeable image pager with dot indicators and, for
 * Chinese users who have not answered yet, a privacy consent dialog. onCreate builds the views,
 * then either shows the dialog or decides at once whether to skip the guide. Each path that
 * continues into the app posts MSG_FLAG_MAIN to MyHandler, which opens MainActivity, starts the
 * sync service and finishes this screen. The need-privacy and need-welcome flags in PreferenceUtil
 * carry the user's answers across launches, so once both are cleared, later starts go straight to
 * the main screen.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.bluetooth.yp11.Utils;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.main.view.widget.PrivateDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WelcomeActivity extends Activity {
    //    在引导图上点击跳转按钮，或点击跳过按钮，发送msg
    private static final int MSG_FLAG_LOGIN = 0;
    /**
     * Message codes read by MyHandler: MSG_FLAG_MAIN opens MainActivity and MSG_FLAG_LOGIN opens
     * LoginActivity.
     */
    private static final int MSG_FLAG_MAIN = 1;

    private ViewPager mViewP;
    private TextView mStart, mSkip;
    /**
     * Dot indicators in pairs: one, two and three stand for pages not being shown, while one1,
     * two1 and three1 mark the current page; the page-change listener shows exactly one member of
     * each pair.
     */
    private ImageView one, two, three;
    private ImageView one1, two1, three1;

    /**
     * The three full-screen guide pages in pager order; the adapter hands these same instances to
     * the ViewPager rather than creating new views.
     */
    private List<ImageView> imageViewList = new CopyOnWriteArrayList<ImageView>();

    /**
     * Created along with the activity on the main thread, so posted messages run there after the
     * current callback has returned.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.init(this);
        initView();
        initData();
        initEvent();
        MyApplication myApplication = (MyApplication) getApplication();
        // Consent is asked only while the privacy flag is still set and the app language is
        // "chinese"; in every other case the else branch decides right away.
        if (PreferenceUtil.getNeedPrivacy(this) && "chinese".equals(myApplication.getSystemL())) {
            PrivateDialog
                    .getInstace()
                    .message("")
                    .sure(getString(R.string.btn_agree))
                    .cancle(getString(R.string.btn_disagree))
                    .setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
                        @Override
                        public void cancleClick() { finishAffinity(); }

                        @Override
                        public void sureClick() {
                            boolean need = PreferenceUtil.getNeedWelcome(WelcomeActivity.this);
                            MyApplication myApplication = (MyApplication) getApplication();
                            // && binds tighter than ||, so this reads !need || (not english and
                            // not chinese). Example: need true with "chinese" gives false ||
                            // false, so the guide stays; need true with "german" gives false ||
                            // true, so the app moves on to MainActivity.
                            if (!need || !"english".equals(myApplication.getSystemL())
                                    && !"chinese".equals(myApplication.getSystemL())) {
                                mHandler.sendEmptyMessage(MSG_FLAG_MAIN);
                            }
                            // Written after posting, but the message only runs once this click
                            // returns, so the flag is saved before MyHandler starts MainActivity.
                            PreferenceUtil.saveNeedPrivacy(WelcomeActivity.this, false);
                        }

                        @Override
                        public void userClick() {
                            // Opens the service agreement screen on top without answering the
                            // dialog.
                            startActivity(ServiceAgreementActivity.class);
                        }

                        @Override
                        public void termsClick() {
                            startActivity(PrivacyActivity.class);
                        }
                    }).create(this);
        } else {
            boolean need = PreferenceUtil.getNeedWelcome(WelcomeActivity.this);
            Log.e("leilei-->","need === "+need);
            // Same test as in sureClick: the guide stays only when it has not been seen yet and
            // the language is "english" or "chinese".
            if (!need || !"english".equals(myApplication.getSystemL())
                    && !"chinese".equals(myApplication.getSystemL())) {
                mHandler.sendEmptyMessage(MSG_FLAG_MAIN);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so the full-screen state is restored whenever this screen comes
        // back to the front.
        if (checkDeviceHasNavigationBar(this)) {
            solveNavigationBar(getWindow());
        }
    }

    //    判断是否有虚拟按键，显示，或者隐藏
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar boolean when that resource exists;
        // an id of 0 means it was not found.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The system property qemu.hw.mainkeys, read through SystemProperties.get by reflection,
        // overrides the resource: "1" gives no bar, "0" gives a bar, and any other value or any
        // reflection failure keeps the resource result.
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
     * Layout flags let content extend under the status and navigation bars with stable insets; the
     * hide flags remove both bars, and IMMERSIVE_STICKY makes a swipe show them only briefly
     * before they hide again.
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
        setContentView(R.layout.activity_welcome);
        mViewP = findViewById(R.id.welcome_vg);
        one = findViewById(R.id.wel_one);
        two = findViewById(R.id.wel_two);
        three = findViewById(R.id.wel_three);

        one1 = findViewById(R.id.wel_one1);
        two1 = findViewById(R.id.wel_two1);
        three1 = findViewById(R.id.wel_three1);

        mStart = findViewById(R.id.wel_start);
        mSkip = findViewById(R.id.wel_skip);
        // Start and skip behave the same: each posts MSG_FLAG_MAIN and then clears the
        // need-welcome flag, so the guide is not shown on later launches.
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_FLAG_MAIN);
                PreferenceUtil.saveNeedWelcome(WelcomeActivity.this, false);
            }
        });
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_FLAG_MAIN);
                PreferenceUtil.saveNeedWelcome(WelcomeActivity.this, false);
            }
        });

        ImageView imageView1 = new ImageView(this);
        imageView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The _en drawables are used only for "english"; every other value, null included, gets
        // the default set. The same rule repeats for pages two and three.
        if ("english".equals(MyApplication.getSystemL())){
            imageView1.setBackgroundResource(R.drawable.welcome_bg_1_en);
        } else {
            imageView1.setBackgroundResource(R.drawable.welcome_bg_1);
        }
        ImageView imageView2 = new ImageView(this);
        imageView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if ("english".equals(MyApplication.getSystemL())){
            imageView2.setBackgroundResource(R.drawable.welcome_bg_2_en);
        } else {
            imageView2.setBackgroundResource(R.drawable.welcome_bg_2);
        }
        ImageView imageView3 = new ImageView(this);
        imageView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if ("english".equals(MyApplication.getSystemL())){
            imageView3.setBackgroundResource(R.drawable.welcome_bg_3_en);
        } else {
            imageView3.setBackgroundResource(R.drawable.welcome_bg_3);
        }

        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);

        // The adapter keeps a reference to imageViewList itself, so page order is the order of the
        // three adds above.
        mViewP.setAdapter(new WelcomeActivity.ViewPagerAdapter(imageViewList));
        mViewP.setOnPageChangeListener(new WelcomeActivity.ViewPagerPageChangeListener());

    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler {
        private WeakReference<WelcomeActivity> weakReference;

        MyHandler(WelcomeActivity activity) {
            weakReference = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FLAG_LOGIN:
                    activity.startActivity(LoginActivity.class);
                    activity.finish();
                    break;
                case MSG_FLAG_MAIN:
                    // Finishing after the start keeps the welcome screen out of the back stack, so
                    // Back from the main screen does not return here.
                    activity.startActivity(MainActivity.class);
                    CommBusiness.startSyncService(activity);
                    activity.finish();
                    break;
            }

        }
    }


    protected void initData() {
    }


    protected void initEvent() {
    }

    class ViewPagerAdapter extends PagerAdapter {
        private List<ImageView> list;

        public ViewPagerAdapter(List<ImageView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position maps to one fixed ImageView: instantiateItem attaches it and returns
            // it as the page key, destroyItem detaches that same view, and isViewFromObject
            // matches by identity.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Positions 0 and 1 select their own indicators; any other position counts as the last
            // page and also shows the start button. Example: swiping to position 2 hides three and
            // shows three1 and mStart. This runs only on page changes, so before the first swipe
            // the indicators keep whatever state the layout sets.
            if (position == 0) {
                one.setVisibility(View.GONE);
                two.setVisibility(View.VISIBLE);
                three.setVisibility(View.VISIBLE);

                one1.setVisibility(View.VISIBLE);
                two1.setVisibility(View.GONE);
                three1.setVisibility(View.GONE);

                mStart.setVisibility(View.GONE);
            } else if (position == 1) {
                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.VISIBLE);

                one1.setVisibility(View.GONE);
                two1.setVisibility(View.VISIBLE);
                three1.setVisibility(View.GONE);

                mStart.setVisibility(View.GONE);
            } else {
                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);

                one1.setVisibility(View.GONE);
                two1.setVisibility(View.GONE);
                three1.setVisibility(View.VISIBLE);

                mStart.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
