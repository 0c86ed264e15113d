package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.FileUtil;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.main.view.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Change the avatar and the nickname, log out: reached from the My tab while logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void changesTheAvatarAndNicknameThenLogsOut() throws Exception {
        CacheDataHelper.getInstance().setToken("token-1");
        PreferenceUtil.setSingleConfigInfo("label_printer_preference", "userName", "13800138000");
        MyFragment my = AccountHost.startMy();
        CatalogueHost.row(my.getView().findViewById(R.id.my_modules_rv), 1).performClick();
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AccountActivity account = controller.get();
        assertEquals("13800138000", LoginActivityTest.text(account, R.id.account_phone_tv));
        assertEquals(app.getString(R.string.account_logout), LoginActivityTest.text(account, R.id.account_logout_btn));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        AccountHost.tapPicker(account.findViewById(R.id.account_head_iv));
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountHost.pick(picked);
        File avatar = FileUtil.createPhotoFile();
        assertTrue(avatar.exists());
        assertEquals(Color.RED, BitmapFactory.decodeFile(avatar.getPath()).getPixel(4, 4));
        ImageView head = account.findViewById(R.id.account_head_iv);
        assertEquals(Color.RED, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(4, 4));

        LoginActivityTest.type(account, R.id.account_nickname_et, "Label fan");
        controller.pause().stop().destroy();
        assertEquals("Label fan", PreferenceUtil.getNickName(app));
        my.onResume();
        assertEquals("Label fan", ((TextView) my.getView().findViewById(R.id.my_login_account_tv)).getText().toString());

        account = AccountHost.openFromMy(my, 1, AccountActivity.class);
        account.findViewById(R.id.account_logout_btn).performClick();
        AccountHost.confirm();
        assertNull(CacheDataHelper.getInstance().getToken());
        assertTrue(account.isFinishing());
        my.onResume();
        assertEquals("", ((TextView) my.getView().findViewById(R.id.my_login_account_tv)).getText().toString());
    }
}
