/*
 * Installs one process-wide handler for uncaught exceptions. init must run with a Context before
 * any crash, because uncaughtException starts LogActivity from the stored context and fails on a
 * null one. The handler that was the default when init ran is saved and called last, after the log
 * screen has been started.
 */
package com.ralvivo.labelprinter.main.view;

import android.content.Context;
import android.content.Intent;

import com.ralvivo.labelprinter.common.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught exceptions: opens LogActivity with the stack trace, then hands the exception
 * to the handler that was set before (on Android the one that ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This check stops a second init call from saving this instance as its own previous
        // handler, which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String log = writer.toString();
        LogUtil.e(TAG, log);
        Intent intent = new Intent(mContext, LogActivity.class);
        // NEW_TASK is required to start an activity from an application Context; CLEAR_TASK also
        // clears the task the activity starts in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("log", log);
        mContext.startActivity(intent);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
