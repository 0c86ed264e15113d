/*
 * Resets an account password with a phone number and an SMS code. The country code, phone and
 * country name can come filled in from the starting intent, and the country can be changed through
 * CountryActivity, whose result replaces the shown code and name. Country codes are shown with a
 * leading "+" but are sent without it, directly before the phone number, both when asking for a
 * code and when submitting the new password. Phone numbers are checked locally only for the +86
 * and +852 codes.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.utils.PhoneUtils;
import com.ralvivo.labelprinter.common.utils.WidgetUtil;
import com.lanmelor.templet.util.TLog;

/**
 * @function:忘记密码界面
 */
public class ForgetPasswordActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout mBackLl;
    private EditText mPhoneEt;
    private EditText mNewPasswordEt;
    private EditText mVerCodeEt;
    private TextView mVerCodeBtn;
    private TextView mCountryEt;
    private TextView mConfirmBtn;
    private LinearLayout mCountryP;
    private TextView mCountryNameEt;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_password);
        mBackLl = findViewById(R.id.login_back_ll);
        mPhoneEt = findViewById(R.id.login_phone_et);
        mNewPasswordEt = findViewById(R.id.login_new_password_et);
        mVerCodeEt = findViewById(R.id.login_verification_code_et);
        mVerCodeBtn = findViewById(R.id.login_verification_code_btn);
        mCountryEt = findViewById(R.id.forget_country_et);
        mConfirmBtn = findViewById(R.id.login_confirm_tv);
        mCountryP = findViewById(R.id.login_country_ll);
        mCountryNameEt = findViewById(R.id.login_country_name_et);
    }

    @Override
    protected void initData() {

        // All three extras are optional; each field is filled only when its extra is present.
        String phone = getIntent().getStringExtra("phone");
        String country = getIntent().getStringExtra("country");
        String countryName = getIntent().getStringExtra("countryName");
        if(countryName != null) mCountryNameEt.setText(countryName);
        if(country != null) {
            // Adds the "+" shown on screen; confirmPassword and getVerificationCode strip it again
            // before sending.
            if(!country.contains("+")) country = "+" + country;
            mCountryEt.setText(country);
        }
        if(phone != null) mPhoneEt.setText(phone);
    }

    @Override
    protected void initEvent() {
        mBackLl.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mVerCodeBtn.setOnClickListener(this);
        mCountryP.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_confirm_tv) {
            confirmPassword();
        } else if (id == R.id.login_back_ll) {
            finish();
        } else if (id == R.id.login_verification_code_btn) {
            getVerificationCode();
        } else if (id == R.id.login_country_ll) {
            // Request code 0 is the one onActivityResult checks for the chosen country.
            startActivityForResult(new Intent(this, CountryActivity.class), 0);
        }
    }

    /**
     * 重置密码
     */
    private void confirmPassword() {
        // Fields are read in order (phone, code, password, country), and the first getInputText
        // call that returns null ends the reset.
        String phone = getInputText(mPhoneEt, R.string.login_input_your_phone_num);
        if (phone == null) return;
        String verCode = getInputText(mVerCodeEt, R.string.login_input_verification_code);
        if (verCode == null) return;
        String pwd = getInputText(mNewPasswordEt, R.string.login_input_password);
        if (pwd == null) return;
        String country = getInputText(mCountryEt, R.string.login_input_country_code);
        if (country == null) return;

        // 判断国家code
        if (country.equals("+86")) {
            // 简单判断手机号是否合法
            if(!PhoneUtils.isChinaPhoneLegal(phone)) {
                Toast.makeText(this, R.string.login_input_your_phone_num_options, Toast.LENGTH_SHORT).show();
                mPhoneEt.setText("");
                return;
            }
        } else if(country.equals("+852")) {
            if(!PhoneUtils.isHKPhoneLegal(phone)) {
                Toast.makeText(this, R.string.login_input_your_phone_num_options, Toast.LENGTH_SHORT).show();
                mPhoneEt.setText("");
                return;
            }
        }

        // Removes every "+", so "+852" becomes "852" and is sent as "852" followed by the phone
        // digits.
        if(country.contains("+")) country = country.replace("+", "");
        final String country1 = country;

        showMPdDialog();
        HttpHelper.modify(country1+phone, verCode, pwd)
                .subscribe(bean -> {
                    // On a non-200 reply the screen stays open and the code and password fields
                    // are cleared for a new try; a reply whose message contains the server's
                    // wrong-code text is shown as a localized message instead.
                    if(bean.getCode() != 200) {
                        if(bean.getMsg() != null && bean.getMsg().contains("验证码错误")) {
                            Toast.makeText(this, R.string.check_msg_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        mVerCodeEt.setText("");
                        mNewPasswordEt.setText("");
                        return;
                    }
                    Toast.makeText(this, R.string.password_modify_success, Toast.LENGTH_SHORT).show();
                    // Success closes the screen; the completion handler dismisses the dialog.
                    finish();
                }, throwable -> {
                    dismissMPdDialog();
                    WidgetUtil.showToast(throwable.getMessage(), getSelf());
                },
                this::dismissMPdDialog);
    }

    /**
     * 获取短信
     */
    private void getVerificationCode() {
        String phone = getInputText(mPhoneEt, R.string.login_input_your_phone_num);
        if (phone == null) return;
        // Numbers longer than 11 characters are rejected here for any country, before the country
        // code is read.
        if (phone.length() > 11) {
            Toast.makeText(this, R.string.login_input_your_phone_num, Toast.LENGTH_SHORT).show();
            mPhoneEt.setText("");
            return;
        }

        String country = getInputText(mCountryEt, R.string.login_input_country_code);
        if (country == null) return;
        if(country.contains("+")) country = country.replace("+", "");
        // Disabled until the request returns, so a second code cannot be requested while one is
        // pending; both the success and error handlers enable it again.
        mVerCodeBtn.setEnabled(false);

        showMPdDialog();

        TLog.e("SuperActivity", "country+phone = " + country + phone);
        HttpHelper.sendMessage(country + phone)
                .subscribe(data -> {
                    mVerCodeBtn.setEnabled(true);
                    // Shows a localized success message for code 200 and the server message
                    // otherwise.
                    WidgetUtil.showToast(data.getCode() == 200 ? getString(R.string.login_send_message_success) : data.getMsg(), getSelf());
                }, throwable -> {
                    mVerCodeBtn.setEnabled(true);
                    dismissMPdDialog();
                    WidgetUtil.showToast(throwable.getMessage(), getSelf());
                },
                this::dismissMPdDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick from CountryActivity updates the fields; a cancelled pick leaves
        // them unchanged.
        if(requestCode == 0 && resultCode == RESULT_OK) {
            // 检索某国家/地区
            String countryCode = data.getStringExtra("countryNumber");
            String countryName = data.getStringExtra("countryName");
            // Both extras must be present, so the code and name are always updated together.
            if (countryCode != null && countryName != null) {
                mCountryNameEt.setText(countryName);
                mCountryEt.setText(countryCode);
            }
        }
    }
}
