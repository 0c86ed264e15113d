/*
 * Shows two switches for the device's Bluetooth and Wi-Fi radios. initData paints each switch from
 * the current radio state and registers a receiver for state-change broadcasts. A tap asks the
 * system to toggle a radio, and the receiver repaints the switch and re-enables it once the change
 * completes. setSwitch maps one of three local states to a switch background. The receiver is
 * unregistered in onDestroy only if initData got far enough to register it.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralvivo.labelprinter.R;

public class ConnectionModuleActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Local display states used only by setSwitch; they are not Bluetooth or Wi-Fi framework
     * values.
     */
    private static final int STATE_CONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_DISCONNECTED = 2;

    private LinearLayout mBackLl;
    private ImageButton mBleBtn;
    private ImageButton mWifiBtn;
    /**
     * Stays false when initData returns early because there is no Bluetooth adapter or Wi-Fi
     * service, so onDestroy skips unregistering.
     */
    private boolean mReceiverRegistered;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Reads the adapter's current state rather than the intent extras, so the UI
                    // follows the state at the time of delivery.
                    final int bluetoothState = defaultAdapter.getState();
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_ON:
                            mBleBtn.setEnabled(true);
                            setSwitch(STATE_CONNECTED, mBleBtn);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            mBleBtn.setEnabled(true);
                            setSwitch(STATE_DISCONNECTED, mBleBtn);
                            break;
                        // While turning on, the button stays as the click left it, disabled and
                        // showing the opening background. For example, a tap while off calls
                        // enable(), then TURNING_ON changes nothing, then STATE_ON re-enables the
                        // button and shows it selected.
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            // The button is disabled while turning off so it cannot be tapped
                            // mid-change; STATE_OFF re-enables it.
                            mBleBtn.setEnabled(false);
                            setSwitch(STATE_DISCONNECTED, mBleBtn);
                            break;
                    }
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    final WifiManager systemService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    if (systemService == null)
                        return;
                    switch (systemService.getWifiState()) {
                        case WifiManager.WIFI_STATE_ENABLED:
                            mWifiBtn.setEnabled(true);
                            setSwitch(STATE_CONNECTED, mWifiBtn);
                            break;
                        // Enabling and unknown states change nothing, so the opening background
                        // set in onClick stays until WIFI_STATE_ENABLED arrives.
                        case WifiManager.WIFI_STATE_ENABLING:
                            break;
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            break;
                        case WifiManager.WIFI_STATE_DISABLING:
                            mWifiBtn.setEnabled(false);
                            setSwitch(STATE_DISCONNECTED, mWifiBtn);
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            mWifiBtn.setEnabled(true);
                            setSwitch(STATE_DISCONNECTED, mWifiBtn);
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_connection_module);
        mBackLl = findViewById(R.id.login_back_ll);
        mBleBtn = findViewById(R.id.connect_module_ble_iv);
        mWifiBtn = findViewById(R.id.connect_module_wifi_iv);
    }

    @Override
    protected void initData() {

        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter the method stops before the Wi-Fi switch is painted or the
        // receiver is registered.
        if (defaultAdapter == null)
            return;

        if (defaultAdapter.isEnabled()) {
            setSwitch(STATE_CONNECTED, mBleBtn);
        } else {
            setSwitch(STATE_DISCONNECTED, mBleBtn);
        }

        final WifiManager systemService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (systemService == null)
            return;

        if (systemService.isWifiEnabled()) {
            setSwitch(STATE_CONNECTED, mWifiBtn);
        } else {
            setSwitch(STATE_DISCONNECTED, mWifiBtn);
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(mReceiver, intentFilter);
        mReceiverRegistered = true;
    }

    /**
     * Any value other than the three states leaves the background untouched.
     */
    private void setSwitch(int connectState, ImageButton button) {
        switch (connectState) {
            case STATE_CONNECTED:
                button.setBackground(getResources().getDrawable(R.drawable.common_switch_selected));
                break;
            case STATE_CONNECTING:
                button.setBackground(getResources().getDrawable(R.drawable.common_switch_opening));
                break;
            case STATE_DISCONNECTED:
                button.setBackground(getResources().getDrawable(R.drawable.common_switch_normal));
                break;
        }
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mBleBtn.setOnClickListener(this);
        mWifiBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiverRegistered)
            unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back_ll) {
            finish();
        } else if (id == R.id.connect_module_ble_iv) {
            final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null)
                return;
            // Turning Bluetooth off only calls disable, and the UI update comes later from the
            // broadcast. Turning it on shows the opening state at once, but only if enable()
            // reports that the request was started.
            if (defaultAdapter.isEnabled()) {
                defaultAdapter.disable();
            } else if (defaultAdapter.enable()) {
                mBleBtn.setEnabled(false);
                setSwitch(STATE_CONNECTING, mBleBtn);
            }

        } else if (id == R.id.connect_module_wifi_iv) {
            final WifiManager systemService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (systemService == null)
                return;

            final boolean wifiEnabled = systemService.isWifiEnabled();
            // Requests the opposite of the current Wi-Fi state. accepted is false when the system
            // refuses, and the switch is then left as it was.
            final boolean accepted = systemService.setWifiEnabled(!wifiEnabled);
            
            // Only an accepted switch-on shows the opening state here. A switch-off is painted by
            // the receiver on WIFI_STATE_DISABLING and WIFI_STATE_DISABLED.
            if (!wifiEnabled && accepted) {
                mWifiBtn.setEnabled(false);
                setSwitch(STATE_CONNECTING, mWifiBtn);
            }
        }
    }
}
