/*
 * Checks ConnectionModuleActivity's two switches by the drawable resource each button's background
 * was created from, read through Robolectric's drawable shadow. Taps change the radios through
 * BluetoothAdapter and WifiManager. A switch settles only after the matching state-change
 * broadcast is delivered by idling the main looper.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Bluetooth and Wi-Fi switches follow the radios and turn them on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionModuleActivityTest {

    private static int shown(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void switchesTurnBluetoothOnAndWifiOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off, so its switch shows normal. Wi-Fi starts in whatever state the
        // shadow reports, hence the conditional expected value.
        shadowOf(adapter).setEnabled(false);
        ConnectionModuleActivity activity = Robolectric.buildActivity(ConnectionModuleActivity.class).setup().get();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        View ble = activity.findViewById(R.id.connect_module_ble_iv);
        View wlan = activity.findViewById(R.id.connect_module_wifi_iv);
        assertEquals(R.drawable.common_switch_normal, shown(ble));
        assertEquals(wifi.isWifiEnabled() ? R.drawable.common_switch_selected : R.drawable.common_switch_normal, shown(wlan));

        ble.performClick();
        assertTrue(adapter.isEnabled());
        // Right after the tap the adapter is on, but the switch shows the opening drawable and
        // stays disabled until ACTION_STATE_CHANGED arrives.
        assertFalse(ble.isEnabled());
        assertEquals(R.drawable.common_switch_opening, shown(ble));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ble.isEnabled());
        assertEquals(R.drawable.common_switch_selected, shown(ble));

        // Wi-Fi is forced on first so that the tap turns it off.
        wifi.setWifiEnabled(true);
        wlan.performClick();
        assertFalse(wifi.isWifiEnabled());
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.common_switch_normal, shown(wlan));
    }

    @Test
    public void aRefusedWifiSwitchStaysUsable() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // As from Android 10 on, the system does not let apps switch Wi-Fi.
        shadowOf(wifi).setWifiModifiable(false);
        ConnectionModuleActivity activity = Robolectric.buildActivity(ConnectionModuleActivity.class).setup().get();
        View wlan = activity.findViewById(R.id.connect_module_wifi_iv);

        // With switching refused, the tap leaves Wi-Fi off and the switch stays enabled and normal
        // instead of stuck.
        wlan.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertTrue(wlan.isEnabled());
        assertEquals(R.drawable.common_switch_normal, shown(wlan));
    }
}
