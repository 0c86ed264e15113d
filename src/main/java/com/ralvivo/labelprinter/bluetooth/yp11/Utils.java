/*
 * Keeps the application context in a static field; init must run before getContext, which throws
 * otherwise.
 */
package com.ralvivo.labelprinter.bluetooth.yp11;

import android.content.Context;

public class Utils {

    /**
     * 在使用此工具类时一定要调用Utils.init()进行初始化<br/>
     * 最好放到Application中进行初始化
     */

    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException("Utils 不能直接初始化");
    }

    /**
     * 初始化工具类
     * @param context 上下文
     */
    public static void init(Context context) {
        // Only the first call stores a context, and it keeps the application context rather than
        // the one passed in.
        if(Utils.context == null) Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if(Utils.context == null) throw new NullPointerException("Context 未初始化");
        return context;
    }


}
