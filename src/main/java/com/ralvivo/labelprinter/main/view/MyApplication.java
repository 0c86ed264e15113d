/*
 * Application subclass that sets up app-wide state once per process. In onCreate it stores itself
 * as a static instance, records the main thread's Handler and id, and initializes crash handling,
 * the HTTP clients, the Realm database and the Bluetooth SDK. A static block registers the default
 * pull-to-refresh header and footer builders when the class loads, before onCreate runs.
 * getSystemL maps the device's first locale to one of the language name constants. Each
 * configuration change also sends another start command to the sync service.
 */
package com.ralvivo.labelprinter.main.view;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.LocaleList;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.galnotra.base.utils.SDKUtils;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.yp11.Utils;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.LogUtil;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.yp1sdk.BluetoothSdkManager;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

public class MyApplication extends Application {


    public static String APP_ROOT;
    public static String TAG = "MyApplication";

    public static final String ENGLISH = "english";
    public static final String DEYU = "german"; //德语
    public static final String ELUOSI = "russian";//俄语
    public static final String ALABO = "arabic";//阿拉伯
    public static final String HANYU = "korea";//韩语
    public static final String YIDALI = "italian";//意大利
    public static final String RIYU = "japanese";//日语
    public static final String XIBANYA = "spanish";//西班牙
    public static final String FAYU = "french";//法语
    public static final String XILA = "greek";//希腊
    public static final String CHINESE = "chinese";//中文
    public static final String FANTI = "traditional";//繁体


    /**
     * Language is tested before country, so only a language outside the ten listed reaches the
     * Chinese branch. For example, "en-HK" gives english, "zh-TW" gives traditional and "pt-BR"
     * gives chinese. Uses LocaleList, so it needs API level 24 or later.
     */
    public static String getSystemL() {
        String appLanguage = CHINESE;
        LocaleList localeList = LocaleList.getDefault();
        Locale locale  = localeList.get(0);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("en".equals(language)) {
            appLanguage = ENGLISH;
        } else if ("ar".equals(language)) {
            appLanguage = ALABO;
        } else if ("de".equals(language)) {
            appLanguage = DEYU;
        } else if ("el".equals(language)) {
            appLanguage = XILA;
        } else if ("es".equals(language)) {
            appLanguage = XIBANYA;
        } else if ("fr".equals(language)) {
            appLanguage = FAYU;
        } else if ("it".equals(language)) {
            appLanguage = YIDALI;
        } else if ("ja".equals(language)) {
            appLanguage = RIYU;
        } else if ("ko".equals(language)) {
            appLanguage = HANYU;
        } else if ("ru".equals(language)) {
            appLanguage = ELUOSI;
        } else {
            // getCountry returns an empty string rather than null when the locale has no region,
            // so equals always runs on a non-null value, and an empty country gives chinese.
            if ((country.equals("HK")) || (country.equals("TW"))) {
                appLanguage = FANTI;
            } else {
                appLanguage = CHINESE;
            }
        }

        return appLanguage;
    }

    private static int mMainThreadId;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because HttpHelper and BluetoothSdkManager below are given this instance, and
        // getInstance returns null until this line runs.
        mInstance = this;
        LogUtil.v(TAG, "onCreate() -- mInstance: " + mInstance);

        // Same folder as CommBusiness.getFontPath, but without the trailing separator.
        APP_ROOT = getApplicationContext().getFilesDir().getAbsolutePath() + "/print";
        // Created with no looper argument inside onCreate, which runs on the main thread, so it
        // posts to the main looper.
        mainHandler = new Handler();
        mMainThreadId = android.os.Process.myTid();
        CrashHandler.getInstance().init(this);

        Utils.init(this);
        SDKUtils.init(this, "AS7RMd7aVj6ya9GrYkskvA==");

        HttpHelper.init(mInstance);

        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());

        Realm.init(this);
        // Realm.init must run before the default configuration is set. With
        // deleteRealmIfMigrationNeeded, a changed model discards the stored database file instead
        // of migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("label_printer.realm")
                .deleteRealmIfMigrationNeeded() // 当model改变时, 可以直接删除
                .build());

        BluetoothSdkManager.INSTANCE.init(mInstance);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change, such as a rotation or a locale switch, sends the sync
        // service another start command.
        CommBusiness.startSyncService(this);
    }


    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.common_light_blue, android.R.color.white);//全局设置主题颜色
            return new BezierCircleHeader(context);//指定为BezierCircleHeader
        });
        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // 指定为BallPulseFooter
            return new BallPulseFooter(context);
        });
    }

    /**
     * 获取主线程main线程id
     */
    public static long getMainThreadId() {
        // Widened to long from the int returned by myTid.
        return mMainThreadId;
    }

    /**
     * 获取主线程中的Handler
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }


}
