package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvivo.labelprinter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccSmokeTmpTest {
    @Test
    public void starts() {
        Class<?>[] all = {InstallGuideActivity.class, ConsumablesActivity.class, PrivacyActivity.class, ServiceAgreementActivity.class,
                BarcodeActivity.class, SoftwareOperateVideo.class, SoftwareConnectDB.class, SoftwareEditContent.class,
                SoftwareMultipleInput.class, SoftwareMultiplePrint.class, AboutActivity.class, CountryActivity.class};
        for (Class<?> c : all) {
            Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
            System.out.println("SMOKE ok " + c.getSimpleName());
        }
        InstallGuideActivity g = Robolectric.buildActivity(InstallGuideActivity.class).setup().get();
        g.findViewById(R.id.consumables_yp_tv).performClick();
        assertEquals(1, ((RecyclerView) g.findViewById(R.id.consumables_iv)).getAdapter().getItemCount());
        BarcodeActivity b = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        PrivacyActivity p = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        System.out.println("SMOKE privacy " + ((android.widget.TextView) p.findViewById(R.id.privacy_tv3)).getText().getClass());
    }
}
