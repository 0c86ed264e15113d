package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.main.view.tools.CountrySortAdapter;
import com.ralvivo.labelprinter.main.view.tools.CountrySortModel;
import com.ralvivo.labelprinter.main.view.tools.SideBar;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Log in, register with an SMS code, reset a password and pick a country code, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = TestCloud.start();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void logsInFromTheAccountScreenAndReturnsToMain() throws Exception {
        AccountActivity account = AccountHost.openFromMy(AccountHost.startMy(), 1, AccountActivity.class);
        TextView button = account.findViewById(R.id.account_logout_btn);
        assertEquals(app.getString(R.string.account_login), button.getText().toString());
        button.performClick();
        LoginActivity login = CatalogueHost.next(LoginActivity.class);

        login.findViewById(R.id.login_privacy_cb).performClick();
        type(login, R.id.login_phone_et, "13800138000");
        type(login, R.id.login_password_et, "secret");
        login.findViewById(R.id.login_tv).performClick();
        TestCloud.waitFor(login::isFinishing);

        assertTrue(CacheDataHelper.getInstance().getToken() != null);
        assertEquals("13800138000", PreferenceUtil.getConfigString("label_printer_preference", "userName"));
        assertEquals("86", PreferenceUtil.getConfigString("label_printer_preference", "country"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void theAgreementTickGatesLogInAndRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13800138000");
        type(login, R.id.login_password_et, "secret");
        login.findViewById(R.id.login_tv).performClick();
        String refused = ShadowToast.getTextOfLatestToast();
        login.findViewById(R.id.login_msg_tv).performClick();
        login.findViewById(R.id.login_tv).performClick();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(CacheDataHelper.getInstance().getToken());

        login.findViewById(R.id.login_privacy_cb).performClick();
        assertTrue(PreferenceUtil.getConfigBoolean("label_printer_preference", "read_privacy"));
        login.findViewById(R.id.login_privacy_cb).performClick();
        assertTrue(!PreferenceUtil.getConfigBoolean("label_printer_preference", "read_privacy"));
    }

    @Test
    public void registersWithAnSmsCodeThenShowsLogIn() throws Exception {
        LoginActivity login = registerScreen();
        login.findViewById(R.id.login_verification_code_btn).performClick();
        TestCloud.waitFor(() -> app.getString(R.string.login_send_message_success).equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_verification_code_et, "123456");
        type(login, R.id.register_password_et, "secret");
        login.findViewById(R.id.login_tv).performClick();
        TestCloud.waitFor(() -> ShadowToast.shownToastCount() > 1);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        TestCloud.waitFor(() -> login.findViewById(R.id.login_login_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.login_register_ll).getVisibility());
        assertEquals("13800138000", text(login, R.id.login_phone_et));
    }

    @Test
    public void aRegisterNetworkErrorIsNoSuccess() throws Exception {
        LoginActivity login = registerScreen();
        type(login, R.id.login_verification_code_et, "123456");
        type(login, R.id.register_password_et, "secret");
        cloud.stop();
        login.findViewById(R.id.login_tv).performClick();
        TestCloud.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_register_ll).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_login_ll).getVisibility());
    }

    @Test
    public void picksACountryCodeBySearchAndSideIndex() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_country_ll).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, request.intent).setup().get();
        ListView list = country.findViewById(R.id.country_lv_list);
        assertEquals("Argentina", ((CountrySortModel) list.getAdapter().getItem(0)).countryName);

        SideBar sideBar = country.findViewById(R.id.country_sidebar);
        float y = sideBar.getHeight() * (9.5f / SideBar.LETTERS.length);
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals("J", text(country, R.id.country_dialog));
        CountrySortAdapter adapter = (CountrySortAdapter) list.getAdapter();
        assertEquals("Japan", ((CountrySortModel) adapter.getItem(adapter.getPositionForSection('J'))).countryName);
        assertEquals(-1, adapter.getPositionForSection('X'));

        type(country, R.id.country_et_search, "jap");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(country.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(country).getResultCode());
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(country).getResultIntent());
        assertEquals("+81", text(login, R.id.login_country_et));
        assertEquals("Japan", text(login, R.id.login_country_name_et));
    }

    @Test
    public void resetsThePasswordFromLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_et, "13800138000");
        login.findViewById(R.id.login_forget_password_btn).performClick();
        ForgetPasswordActivity forget = CatalogueHost.next(ForgetPasswordActivity.class);
        assertEquals("13800138000", text(forget, R.id.login_phone_et));
        assertEquals("+86", text(forget, R.id.forget_country_et));

        forget.findViewById(R.id.login_country_ll).performClick();
        assertEquals(CountryActivity.class.getName(),
                shadowOf(forget).getNextStartedActivityForResult().intent.getComponent().getClassName());

        forget.findViewById(R.id.login_verification_code_btn).performClick();
        TestCloud.waitFor(() -> app.getString(R.string.login_send_message_success).equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.login_verification_code_et, "123456");
        type(forget, R.id.login_new_password_et, "newsecret");
        forget.findViewById(R.id.login_confirm_tv).performClick();
        TestCloud.waitFor(forget::isFinishing);
        assertEquals(app.getString(R.string.password_modify_success), ShadowToast.getTextOfLatestToast());
    }

    private LoginActivity registerScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_privacy_cb).performClick();
        login.findViewById(R.id.login_msg_tv).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_register_ll).getVisibility());
        type(login, R.id.login_phone_et, "13800138000");
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
