/*
 * Robolectric tests that drive PrinterSetActivity and read the results back through
 * PreferenceUtil. They choose a model in its popup and step density and offsets with the plus and
 * minus buttons, which stop at their limits. The model shown comes from the launching intent when
 * one is given, and otherwise from the stored setting, with YP-1 shown when nothing is stored.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The default model, density and offsets of the printer settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSetActivityTest {

    @Test
    public void picksTheModelAndKeepsDensityAndOffsetsInRange() {
        PrinterSetActivity activity = Robolectric.buildActivity(PrinterSetActivity.class).setup().get();
        TextView model = activity.findViewById(R.id.printer_connect_status_tv);
        // Nothing was stored, so the model label shows YP-1.
        assertEquals("YP-1", model.getText().toString());

        model.performClick();
        // The model list opens as a popup window; choosing E100 and confirming stores E100a and
        // updates the label.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.devicename_e100).performClick();
        popup.getContentView().findViewById(R.id.devicename_ok).performClick();
        assertEquals("E100a", PreferenceUtil.getPrintSetDeviceName(activity));
        assertEquals("E100a", model.getText().toString());

        // Ten steps each way push past the limits: density starts at 6 and stops at 15 instead of
        // 16, and the horizontal offset stops at -6 instead of -10.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.printer_concentration_add_iv).performClick();
            activity.findViewById(R.id.printer_horizontal_offset_less_iv).performClick();
        }
        activity.findViewById(R.id.printer_vertical_offset_add_iv).performClick();
        assertEquals(15, PreferenceUtil.getPrinterParams(activity, "nongdu", 6));
        assertEquals("15", ((TextView) activity.findViewById(R.id.printer_concentration_tv)).getText().toString());
        assertEquals(-6, PreferenceUtil.getPrinterParams(activity, "horizontal_offset", 0));
        // A single step up moves the vertical offset from 0 to 1.
        assertEquals(1, PreferenceUtil.getPrinterParams(activity, "vertical_offset", 0));
    }

    @Test
    public void aModelPassedInWinsOverTheStoredOne() {
        PreferenceUtil.savePrintSetDeviceName(RuntimeEnvironment.getApplication(), "YP10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterSetActivity.class)
                .putExtra("devicename", "YP30");
        // The devicename extra YP30 is shown although YP10 was stored.
        PrinterSetActivity activity = Robolectric.buildActivity(PrinterSetActivity.class, intent).setup().get();

        assertEquals("YP30", ((TextView) activity.findViewById(R.id.printer_connect_status_tv)).getText().toString());
    }
}
