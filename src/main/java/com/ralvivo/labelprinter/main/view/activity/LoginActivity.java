/*
 * Drives the sign-in and sign-up screen: one activity switches between a login form and a
 * registration form through loginFlag, and setLayout decides which layouts are visible and what
 * the two action texts say. Phone number, country code and country name are saved in the
 * label_printer_preference store by login. initData and the mode switch read them back, so the
 * last used account reappears. Every login or register tap is gated by the read_privacy flag that
 * the checkbox toggles, and requests run through HttpHelper observables. A successful login stores
 * the token and role in CacheDataHelper, starts the sync service and opens MainActivity, while a
 * country picker returns its choice through onActivityResult.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.common.utils.PhoneUtils;
import com.ralvivo.labelprinter.common.utils.PreferenceUtil;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.ralvivo.labelprinter.main.bean.LoginResultBean;
import com.ralvivo.labelprinter.main.controller.CommBusiness;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.lanmelor.templet.util.TLog;

/**
 * 登录
 */

public class LoginActivity extends SuperActivity implements View.OnClickListener {


    private EditText mPhoneEt;//手机号
    /**
     * Holds the dialling code, normally shown with a leading plus; setLayout or the country picker
     * result fills it, and the request methods strip the plus before use.
     */
    private TextView mCountryEt;//国家代码
    private EditText mVerCodeEt;//验证码
    private EditText mPasswordEt;//密码
    private TextView mVerCodeBtn;//获取验证码
    private TextView mPasswordBtn;//忘记密码按钮
    private LinearLayout mLoginLl;//显示登录的布局
    private LinearLayout mRegisterLl;//显示注册的布局
    private LinearLayout mRegisterPasswordLl;//注册的密码布局
    private EditText mRegisterPasswordEt;//注册的密码
    private TextView mLoginTv;
    private TextView mMsgTv;

    /**
     * True shows the login form and false the registration form; onClick reads it to choose login
     * or register, and the message text flips it.
     */
    private boolean loginFlag;
    private LinearLayout mBack;
    private LinearLayout mRegisterCountryP;//选择国家代码的布局
    private TextView mCountryName;

    private TextView mOptions;//条例选项
    private ImageView mPrivacyView;//隐私协议与用户协议的勾选框
    private TextView mPrivacyText;//隐私协议
    /**
     * Counts automatic login retries: login resets it to 0 and handleLoginResult sets it to 1
     * before its single retry, so a second failure is reported instead of retried.
     */
    int count=0;

    /**
     * Binds the views that initData, initEvent and the click handlers use later, so they rely on
     * this binding having happened.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        mPhoneEt = findViewById(R.id.login_phone_et);
        mCountryEt = findViewById(R.id.login_country_et);
        mCountryName = findViewById(R.id.login_country_name_et);
        mLoginLl = findViewById(R.id.login_login_ll);
        mRegisterLl = findViewById(R.id.login_register_ll);
        mRegisterPasswordLl = findViewById(R.id.register_password_ll);
        mVerCodeEt = findViewById(R.id.login_verification_code_et);
        mVerCodeBtn = findViewById(R.id.login_verification_code_btn);
        mPasswordEt = findViewById(R.id.login_password_et);
        mPasswordBtn = findViewById(R.id.login_forget_password_btn);
        mRegisterPasswordEt = findViewById(R.id.register_password_et);
        mLoginTv = findViewById(R.id.login_tv);//登录 或者 注册
        mMsgTv = findViewById(R.id.login_msg_tv);//注册 或者 登录
        mRegisterCountryP = findViewById(R.id.login_country_ll);
        mOptions = findViewById(R.id.login_option);
        mBack = findViewById(R.id.login_back_ll);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MyApplication mApplication = (MyApplication) getApplication();
        String systemL = MyApplication.getSystemL();//当前设备的语言
        // The terms line is shown only for English and Chinese, because initOptions places its
        // clickable spans at fixed offsets that fit only those two texts.
        if ("english".equals(systemL) || "chinese".equals(systemL)) {
            initOptions();
        } else {
            mOptions.setVisibility(View.GONE);
        }

        mPrivacyView = findViewById(R.id.login_privacy_cb);
        mPrivacyText = findViewById(R.id.login_privacy_tv);
        initPrivacy(mPrivacyText);
        // The checkbox image is restored from the saved read_privacy flag, so agreement survives
        // restarts.
        if (PreferenceUtil.getConfigBoolean("label_printer_preference", "read_privacy")) {
            mPrivacyView.setImageResource(R.drawable.common_checkbox_checked);
        } else {
            mPrivacyView.setImageResource(R.drawable.common_checkbox_normal);
        }

        mPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and picks the image from the old value: unchecked before
                // means checked now.
                boolean readPrivacy = PreferenceUtil.getConfigBoolean("label_printer_preference", "read_privacy");
                PreferenceUtil.setSingleConfigInfo("label_printer_preference", "read_privacy", !readPrivacy);
                if (readPrivacy == false) {
                    mPrivacyView.setImageResource(R.drawable.common_checkbox_checked);
                } else {
                    mPrivacyView.setImageResource(R.drawable.common_checkbox_normal);
                }
            }
        });

    }

    @Override
    protected void initData() {
        String phone = PreferenceUtil.getConfigString("label_printer_preference", "userName");
        String country = PreferenceUtil.getConfigString("label_printer_preference", "country");
        String countryName = PreferenceUtil.getConfigString("label_printer_preference", "country_name");
        // Always opens in login mode, with the last saved phone and country filled in.
        loginFlag = true;
        setLayout(phone, country, countryName);

    }

    /**
     * Makes two parts of the localised terms text clickable, one opening the service agreement and
     * the other the privacy page.
     */
    private void initOptions() {

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String optionsStr = this.getString(R.string.login_option_text);
        spannable.append(optionsStr);
        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(ServiceAgreementActivity.class);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(PrivacyActivity.class);
            }
        };

        // Offsets are character indices into login_option_text for each language, with an
        // exclusive end; if the text is shorter than an end index, setSpan throws
        // IndexOutOfBoundsException, so a change to the string resource needs matching offsets
        // here.
        if ("english".equals(MyApplication.getSystemL())) {
            spannable.setSpan(service, 34, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(privacy, 53, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("chinese".equals(MyApplication.getSystemL())) {
            spannable.setSpan(service, 9, 9 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(privacy, 9 + 5, 9 + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod routes taps to the ClickableSpans; without it the text does not react
        // to clicks.
        mOptions.setMovementMethod(LinkMovementMethod.getInstance());
        mOptions.setText(spannable);
    }

    /**
     * Builds the agreement line beside the checkbox with two links drawn like plain text, since
     * each span turns off the underline that ClickableSpan draws by default.
     */
    private void initPrivacy(TextView mPrivacyText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String optionsStr = "我已阅读并同意《用户协议》和《隐私政策》";
        spannable.append(optionsStr);
        ClickableSpan service = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(ServiceAgreementActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(PrivacyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Indices into the fixed text: 7 to 13 covers the six characters 《用户协议》 including
        // brackets, and 14 to 20 covers 《隐私政策》, skipping 和 at index 13.
        spannable.setSpan(service, 7, 7 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacy, 7 + 7, 7 + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(spannable);
    }

    /**
     * Applies the current mode: in login mode the phone field gets the saved number, in register
     * mode it is cleared. A stored code without a plus, such as 86 saved by login, is shown as
     * +86, and a null or empty code leaves the current text as it is. The name shown comes from
     * looking up the code, not from the countryName argument.
     */
    private void setLayout(String phone, String country, String countryName) {
        mPhoneEt.setText(loginFlag ? phone : "");
        if (country == null || "".equals(country)) {

        } else if (!country.contains("+")) {
            mCountryEt.setText("+" + country);
        } else {
            mCountryEt.setText(country);
        }

        // The login and register layouts are shown one at a time, and the register password row
        // follows the register layout.
        mLoginLl.setVisibility(loginFlag ? View.VISIBLE : View.GONE);
        mRegisterLl.setVisibility(loginFlag ? View.GONE : View.VISIBLE);
        mRegisterPasswordLl.setVisibility(loginFlag ? View.GONE : View.VISIBLE);

        mCountryName.setText(getCountryName(country));
        // The main button and the switch text swap their roles with the mode.
        mLoginTv.setText(loginFlag ? R.string.login_text : R.string.register_text);
        mMsgTv.setText(loginFlag ? R.string.login_register : R.string.login_login_in);
    }

    /**
     * Resolves a dialling code to a display name from country_code_list, whose entries are split
     * on an asterisk into a name and then a number. The code gets a leading plus first, so 852 and
     * +852 both match an entry whose number part is +852; no match, null or empty returns
     * country_default_name.
     */
    private String getCountryName(String country) {
        String[] codeList = getResources().getStringArray(R.array.country_code_list);
        if (country == null || "".equals(country)) {
            return getString(R.string.country_default_name);
        } else {

            if (!country.contains("+")) {
                country = "+" + country;
            }

            for (String countryInfo : codeList) {
                // Each entry must contain an asterisk, or reading countryArr[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] countryArr = countryInfo.split("\\*");
                String countryName = countryArr[0];
                String countryNum = countryArr[1];
                if (country.equals(countryNum)) {
                    return countryName;
                }
            }

        }
        return getString(R.string.country_default_name);
    }

    @Override
    protected void initEvent() {
        mPasswordBtn.setOnClickListener(this);
        mVerCodeBtn.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mMsgTv.setOnClickListener(this);
        mRegisterCountryP.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_forget_password_btn) {//忘记密码
            startForgetPasswordActivity();
        } else if (id == R.id.login_verification_code_btn) {//验证码
            getVerificationCode();
        } else if (id == R.id.login_tv) {//登录 或者 注册
            // Both login and register are blocked until the privacy checkbox has been ticked.
            if (PreferenceUtil.getConfigBoolean("label_printer_preference", "read_privacy")) {//已经阅读了隐私协议 与 用户协议
                if (loginFlag) {
                    login();
                } else {
                    register();
                }
            } else {
                Toast.makeText(getSelf(),"请您先阅读并同意签立得《用户协议》和《隐私政策》",Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.login_msg_tv) {//注册 或者 登录
            // Switching mode reloads the saved values, so a phone typed in the other form is
            // replaced or, in register mode, cleared.
            loginFlag = !loginFlag;
            String phone = PreferenceUtil.getConfigString("label_printer_preference", "userName");
            String country = PreferenceUtil.getConfigString("label_printer_preference", "country");
            String countryName = PreferenceUtil.getConfigString("label_printer_preference", "country_name");
            setLayout(phone, country, countryName);
        } else if (id == R.id.login_country_ll) {//国家代码
            Intent intent = new Intent(this, CountryActivity.class);
            // Request code 0 is the one onActivityResult checks for.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Passes the current field contents rather than the saved ones, so the reset screen starts
     * with whatever the user typed.
     */
    private void startForgetPasswordActivity() {
        String phone = mPhoneEt.getText().toString();
        String country = mCountryEt.getText().toString();
        String countryName = mCountryName.getText().toString();
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("country", country);
        intent.putExtra("countryName", countryName);
        startActivity(intent);
    }

    /**
     * Checks the phone against the selected region and asks the server to text a code; a null from
     * getInputText ends the method. Numbers longer than 11 characters are rejected for every
     * region, +86 and +852 get the stricter PhoneUtils checks, and a rejected number is cleared
     * from the field.
     */
    private void getVerificationCode() {
        String phone = getInputText(mPhoneEt, R.string.login_input_your_phone_num);
        String countryCode = getInputText(mCountryEt, R.string.login_input_country_code);
        if (phone == null) return;

        if (phone.length() > 11) {
            Toast.makeText(this, R.string.login_input_your_phone_num_options, Toast.LENGTH_SHORT).show();
            mPhoneEt.setText("");
            return;
        }

        if (countryCode == null) return;

        TLog.e("login--->", "PhoneUtils.isChinaPhoneLegal(phone) = " + PhoneUtils.isChinaPhoneLegal(phone) + "   " + countryCode.equals("86") + "   " + countryCode);

        // The comparison includes the plus because the field text still carries it here; it is
        // stripped just below.
        if (countryCode.equals("+86") && !PhoneUtils.isChinaPhoneLegal(phone)) {
            Toast.makeText(this, R.string.login_input_your_phone_num_options, Toast.LENGTH_SHORT).show();
            mPhoneEt.setText("");
            return;
        }

        if (countryCode.equals("+852") && !PhoneUtils.isHKPhoneLegal(phone)) {
            Toast.makeText(this, R.string.login_input_your_phone_num_options, Toast.LENGTH_SHORT).show();
            mPhoneEt.setText("");
            return;
        }

        // The server gets code and number joined without a separator: +852 and 12345678 become
        // 85212345678.
        if (countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }

        // The button stays disabled until the request emits or fails, which stops repeated sends.
        mVerCodeBtn.setEnabled(false);
        showMPdDialog();
        HttpHelper.sendMessage(countryCode + phone).subscribe(baseBean -> {
            mVerCodeBtn.setEnabled(true);
            // Code 200 shows the success text; any other code shows the server's own message.
            WidgetUtil.showToast(baseBean.getCode() == 200 ? getString(R.string.login_send_message_success) : baseBean.getMsg(), getSelf());
        }, throwable -> {
            mVerCodeBtn.setEnabled(true);
            WidgetUtil.showToast(throwable.getMessage(), getSelf());
            dismissMPdDialog();
        }, () -> dismissMPdDialog());
    }

    /**
     * Reads phone, password and country, and a null from getInputText stops the attempt. The
     * values are saved before the request so initData and the mode switch can fill them in later,
     * with the country stored without its plus.
     */
    private void login() {
        String phone = getInputText(mPhoneEt, R.string.login_input_your_phone_num);
        if (phone == null) return;
        String password = getInputText(mPasswordEt, R.string.login_input_password);
        if (password == null) return;
        String country = getInputText(mCountryEt, R.string.login_input_country_code);
        if (country == null) return;
        String countryName = getInputText(mCountryName, R.string.login_input_country_code);

        if (country.contains("+")) {
            country = country.replace("+", "");
        }

        PreferenceUtil.setSingleConfigInfo("label_printer_preference", "userName", phone);
        PreferenceUtil.setSingleConfigInfo("label_printer_preference", "country", country);
        PreferenceUtil.setSingleConfigInfo("label_printer_preference", "country_name", countryName);
        // Resets the retry counter so each tap on the button gets one automatic retry.
        count=0;
        // The account id sent is country code followed by phone, as in registration and the
        // verification request.
        HttpHelper.login(country + phone, password).subscribe(baseBean -> {
            handleLoginResult(baseBean, getSelf(), R.string.login_success);
        }, throwable -> {
            WidgetUtil.showToast(R.string.login_failed_text, getSelf());
        }, () -> {
            dismissMPdDialog();
        });
    }

    /**
     * On code 200 stores the token and role, starts the sync service and replaces this screen with
     * MainActivity. On any other code the first failure rereads the fields and logs in again once.
     * After that, a message starting with 密码错误 maps to the localised password error and other
     * messages are shown as received; a null bean is ignored.
     */
    public void handleLoginResult(LoginResultBean baseBean, Activity activity, int resultStr) {
        if (baseBean == null) return;
        int code = baseBean.getCode();
        String msg = baseBean.getMsg();

        if (code != 200) {
            // 第一次失败时自动重试一次登录
            if(count==0){
                // Set before the retry so that a failure of the nested call takes the message
                // branch instead of retrying again.
                count=1;
                String phone = getInputText(mPhoneEt, R.string.login_input_your_phone_num);
                if (phone == null) return;
                String password = getInputText(mPasswordEt, R.string.login_input_password);
                if (password == null) return;
                String country = getInputText(mCountryEt, R.string.login_input_country_code);
                if (country == null) return;
                String countryName = getInputText(mCountryName, R.string.login_input_country_code);

                if (country.contains("+")) {
                    country = country.replace("+", "");
                }
                PreferenceUtil.setSingleConfigInfo("label_printer_preference", "userName", phone);
                PreferenceUtil.setSingleConfigInfo("label_printer_preference", "country", country);
                PreferenceUtil.setSingleConfigInfo("label_printer_preference", "country_name", countryName);
                HttpHelper.login(country + phone, password).subscribe(baseBeanx -> {
                    handleLoginResult(baseBeanx, getSelf(),R.string.login_success);
                }, throwable -> {
                    WidgetUtil.showToast(R.string.login_failed_text, getSelf());
                }, () -> {
                    dismissMPdDialog();
                });
            }else {
                if (msg != null && msg.startsWith("密码错误")) {
                    WidgetUtil.showToast(R.string.login_password_error, activity);
                } else {
                    WidgetUtil.showToast(msg, activity);
                }
            }
            return;
        }

        LoginResultBean.DataBean data = baseBean.getData();
        String userName = data.getUserName();
        String token = data.getToken();
        String roleName=data.getRoleName();
        CacheDataHelper.getInstance().setToken(token);
        CacheDataHelper.getInstance().setRoleName(roleName);

        WidgetUtil.showToast(resultStr, activity);

        CommBusiness.startSyncService(activity);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it; finish then drops this screen.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();

    }

    /**
     * Sends phone, verification code and the register password, and a null from getInputText stops
     * the request. The server message is always shown, with the texts for an existing user and a
     * wrong code mapped to localised strings.
     */
    private void register() {
        String phone = getInputText(mPhoneEt, R.string.login_input_your_phone_num);
        if (phone == null) return;
        String verCode = getInputText(mVerCodeEt, R.string.login_input_verification_code);
        if (verCode == null) return;
        String password = getInputText(mRegisterPasswordEt, R.string.login_input_password);
        if (password == null) return;
        String country = getInputText(mCountryEt, R.string.login_input_country_code);
        if (country == null) return;
        String countryName = getInputText(mCountryName, R.string.login_input_country_code);
        String countryCode;
        if (country.contains("+")) {
            countryCode = country.replace("+", "");
        } else {
            countryCode = country;
        }

        showMPdDialog();
        HttpHelper.register(countryCode + phone, verCode, password).subscribe(baseBean -> {
            int code = baseBean.getCode();
            String msg = baseBean.getMsg();

            if (msg != null && msg.contains("用户已")) {
                WidgetUtil.showToast(R.string.register_user_exists, getSelf());
            } else {
                if (msg != null && msg.contains("验证码错误")) {
                    WidgetUtil.showToast(R.string.check_msg_error, getSelf());
                } else {
                    WidgetUtil.showToast(msg, getSelf());
                }
            }

            // Only code 200 switches back to login mode, filled with the number just registered
            // and its country rather than the saved login values.
            if (code != 200) return;
            loginFlag = true;
            setLayout(phone,country,countryName);
        }, throwable -> {
            WidgetUtil.showToast(throwable.getMessage(), getSelf());
            dismissMPdDialog();
        }, () -> {
            dismissMPdDialog();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String countryNum = data.getStringExtra("countryNumber");
                String countryName = data.getStringExtra("countryName");
                if (countryNum == null || countryName == null) return;
                mCountryName.setText(countryName);
                mCountryEt.setText(countryNum);
            }
        }
    }

    private void performToLoginLayout() {

    }
}
