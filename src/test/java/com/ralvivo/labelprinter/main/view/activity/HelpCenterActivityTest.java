package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.ralvivo.labelprinter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Read each help page in the system's language; open the shop page. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Test
    @Config(qualifiers = "de")
    public void readsEachHelpPageInTheSystemLanguage() {
        HelpCenterActivity help = AccountHost.openFromMy(AccountHost.startMy(), 4, HelpCenterActivity.class);
        assertEquals(R.drawable.guide_help_bg_de, page(help, R.id.help_center_rv, 0, GuideHelpActivity.class, R.id.guide_help_id));
        assertEquals(R.drawable.hardware_bg_de, page(help, R.id.help_center_rv, 1, HardwareActivity.class, R.id.hardware_iv));
        assertEquals(R.drawable.question_datas_de, page(help, R.id.help_center_rv, 3, QuestionActivity.class, R.id.question_iv));

        SoftwareActivity software = AccountHost.openRow(help, R.id.help_center_rv, 2, SoftwareActivity.class);
        Object[][] pages = {
                {SoftwareCreateLabel.class, R.id.software_create_label_id, R.drawable.software_create_label_bg},
                {SoftwareInterfaceIntroduction.class, R.id.software_interface_introduction_id, R.drawable.software_interface_introduction_bg},
                {softwareTemplateDisplay.class, R.id.software_display_id, R.drawable.software_display_bg_de},
                {SoftwareShare.class, R.id.software_share_id, R.drawable.software_share_bg_de},
                {SoftwareOneDimensionalCode.class, R.id.software_onecode_id, R.drawable.software_onecode_bg_de},
                {SoftwareQRCode.class, R.id.software_twocode_id, R.drawable.software_twocode_bg_de},
                {SoftwareImage.class, R.id.software_image_id, R.drawable.software_image_bg_de},
                {SoftwareTemplateSelect.class, R.id.software_templet_select_id, R.drawable.software_templet_select_de},
        };
        for (int i = 0; i < pages.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) pages[i][0];
            assertEquals(cls.getSimpleName(), (int) pages[i][2], page(software, R.id.help_center_rv, i, cls, (int) pages[i][1]));
        }
    }

    @Test
    @Config(qualifiers = "el")
    public void theQrCodePageShowsItsOwnGreekImage() {
        SoftwareQRCode page = Robolectric.buildActivity(SoftwareQRCode.class).setup().get();
        assertEquals(R.drawable.software_twocode_bg_el, background(page.findViewById(R.id.software_twocode_id)));
    }

    @Test
    public void opensTheShopPage() {
        YHMallActivity shop = Robolectric.buildActivity(YHMallActivity.class).setup().get();
        WebView web = shop.findViewById(R.id.webview);
        assertEquals("https://labelshop.example/index.htm", shadowOf(web).getLastLoadedUrl());
    }

    private static int page(Activity list, int listId, int position, Class<? extends Activity> cls, int imageId) {
        return background(AccountHost.openRow(list, listId, position, cls).findViewById(imageId));
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
