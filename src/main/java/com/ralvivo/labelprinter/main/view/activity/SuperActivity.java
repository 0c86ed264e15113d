/*
 * Gives each screen a fixed start-up order and shared helpers. onCreate reads the saved language
 * index, calls initView, initData and initEvent in that order, and only then binds the printer
 * service. mService is therefore still null while those three run, and it becomes usable once
 * serviceConn is called. While the screen is resumed it listens for the dialog-options broadcast
 * and shows a paper dialog for any state other than 2; the service binding is released in
 * onDestroy.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.common.utils.LogUtil;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.controller.CommBusiness;

/**
 * Base of the app's screens: runs initView, initData and initEvent from onCreate, binds the
 * printer service into mService, and shows the printer's paper-state broadcasts while resumed.
 */
public abstract class SuperActivity extends Activity {

    public static final String ACTION_DIALOG_OPTIONS = "com.ralvivo.labelprinter.DIALOGOPTIONS";

    /**
     * Log tag, set to the concrete subclass's simple name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Null until the binding connects, and null again after a disconnect or onDestroy; check it
     * before use.
     */
    public ILPBTService mService;

    /**
     * Read in onCreate before initView, so subclasses can use it from the start.
     */
    protected int mCurrentLanguageInedex;

    /**
     * True only while a successful bindService call has not been undone. It stops a second bind
     * and makes onDestroy unbind only what was actually bound.
     */
    private boolean mBound;

    /**
     * Kept so a new broadcast replaces the dialog on screen instead of stacking another.
     */
    private AlertDialog mOptionDialog;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ILPBTService.Stub.asInterface(service);
            // serviceConn runs after mService is set, so overrides can use it.
            serviceConn();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays true here, so bindBtService will not bind a second time.
            mService = null;
        }
    };

    private final BroadcastReceiver mOptionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "state" extra counts as state 2, which shows nothing.
            showOptionDialog(intent.getIntExtra("state", 2));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentLanguageInedex = PreferenceUtil.getLanguage(this);
        initView();
        initData();
        initEvent();
        bindBtService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the dialog appears only while the
        // screen is in front. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws.
        IntentFilter filter = new IntentFilter(ACTION_DIALOG_OPTIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mOptionsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mOptionsReceiver, filter);
        }
        // Subclasses override reloadText to refresh their text; it runs on every resume.
        reloadText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mOptionsReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        mService = null;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * requestWindowFeature only takes effect before content is set, so a subclass must call this
     * before setContentView.
     */
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Called once the printer service is bound and mService is set.
     */
    public void serviceConn() {
        LogUtil.v(TAG, "serviceConn() -- mService: " + mService);
    }

    public void bindBtService() {
        if (mService == null && !mBound) {
            // The return value of bindService is stored, so a failed bind leaves mBound false and
            // a later call can try again.
            mBound = bindService(new Intent(this, LPBTService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Also false when the device has no Bluetooth adapter.
     */
    public boolean isBluetootEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    protected void reloadText() {
    }

    public Activity getSelf() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showMPdDialog() {
        CommBusiness.showMPdDialog(this);
    }

    public void dismissMPdDialog() {
        CommBusiness.dismissMPdDialog();
    }

    /**
     * Returns the trimmed text of the view, or null after telling the user with emptyMsgRes.
     */
    public String getInputText(TextView textView, int emptyMsgRes) {
        // Whitespace-only input counts as empty: "  " shows the message and returns null, while "
        // ab " returns "ab".
        String text = textView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            WidgetUtil.showToast(emptyMsgRes, this);
            return null;
        }
        return text;
    }

    public void switchFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets this run after the activity's state is saved, at the cost
        // that the change can be lost if the activity is restored.
        getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void logOut() {
        CommBusiness.handleLogoutResult(this);
    }

    /**
     * State 2 is a ready printer; 3 reports missing paper, any other state paper it can't use.
     */
    private void showOptionDialog(int state) {
        // Nothing is shown for a ready printer, or once the screen is finishing.
        if (state == 2 || isFinishing()) {
            return;
        }
        // Any open dialog is closed first so only one paper dialog is on screen.
        if (mOptionDialog != null && mOptionDialog.isShowing()) {
            mOptionDialog.dismiss();
        }
        View view = getLayoutInflater().inflate(state == 3 ? R.layout.yp10s_haveno_option_dialog
                : R.layout.yp10s_invalid_option_dialog, null);
        mOptionDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.yp10s_dialog_btn).setOnClickListener(v -> mOptionDialog.dismiss());
        mOptionDialog.show();
    }
}
