/*
 * Collects a phone number and dial code, requests an SMS code for that number, then opens
 * SmsActivity and passes its result back to the caller. initWidgets inflates and binds the views
 * and sets up the country picker. initView reads requestType and thirdPartyCode from the launching
 * Intent, and initData watches the number field to switch between the active and inactive next
 * icons. sendSmsCode builds fullPhoneNumber, calls AccountService and, on success, starts
 * SmsActivity with request code 1. onActivityResult then returns the phone and code with RESULT_OK
 * and finishes.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.view.countrypicker.CountryPicker;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.UserSession;

import countrydata.Country;
import countrydata.CountryPickerListener;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, CountryPickerListener, TextWatcher {
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.tv_national_flag)
    public TextView tvNationalFlag;
    @BindView(R.id.tv_area_code)
    public TextView tvAreaCode;
    @BindView(R.id.iv_hide_next)
    public ImageView ivHideNext;
    @BindView(R.id.iv_show_next)
    public ImageView ivShowNext;
    public Unbinder unbinder;
    public AccountService accountService;
    public CountryPicker countryPicker;

    /**
     * Number sent to the server. It is the raw number for the domestic code; otherwise it is
     * prefixed with 00 and the dial code.
     */
    public String fullPhoneNumber;
    /**
     * Overwritten by text edits, by sendSmsCode and by the phone that SmsActivity returns.
     */
    public String phoneNumber;
    /**
     * Is -1 when the launching Intent lacks it; passed unchanged to SmsActivity.
     */
    public Integer requestType;
    public String thirdPartyCode;

    @OnClick({R.id.back_view, R.id.iv_show_next,R.id.select_area_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                onBackPressed();
                break;
            case R.id.iv_show_next:
                //下一步
                sendSmsCode();
                break;
            case R.id.select_area_view:
                //点击选择区域
                countryPicker.showDialog(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        requestType = intent.getIntExtra("0x0001", -1);
        thirdPartyCode = intent.getStringExtra("third_party_code");
        accountService = AccountService.getInstance();
    }

    @Override
    public void initData() {
        etPhone.addTextChangedListener(this);
    }

    /**
     * Sends the phone and code back to whoever started this activity for a result, then closes it.
     */
    public final void returnResult(String phone, String code) {
        Intent intent = new Intent();
        intent.putExtra("0x0003", phone);
        intent.putExtra("0x0004", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request code 1 with RESULT_OK is handled, so a cancelled SMS screen leaves
                // this activity open. The session number comes from the trimmed text field, while
                // the returned phone is whatever SmsActivity sent back.
                if (RESULT_OK == resultCode) {
                    phoneNumber = data.getStringExtra("0x0003");
                    String code = data.getStringExtra("0x0004");
                    UserSession.setPhoneNumber(etPhone.getText().toString().trim());
                    returnResult(phoneNumber, code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_bind_phone);
        // Views must be bound before initCountryPicker writes the flag and dial code into them.
        unbinder = ButterKnife.bind(this);
        // Light status bar icons need API 23. The transparent status bar color below needs API 21,
        // and together with the layout flag it lets content draw under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initCountryPicker();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public final void initCountryPicker() {
        // The picker's default country fills both labels; onSelectCountry replaces them when the
        // user picks another.
        countryPicker = new CountryPicker.CountryPickerBuilder().with(this).listener(this).build();
        Country country = countryPicker.getDefaultCountry();
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getDialCode());
    }

    @Override
    public void onSelectCountry(Country store) {
        tvNationalFlag.setText(store.getFlag());
        tvAreaCode.setText(store.getDialCode());
    }

    @Override
    public void onStop() {
        // Clears the spinner and enables the next icon again whenever this screen leaves view, for
        // example while SmsActivity is shown, so the screen is usable when the user comes back.
        super.onStop();
        hideLoading();
        enableSendButton();
    }

    public final void showLoading() {
        showProgress(0);
    }

    public final void hideLoading() {
        showProgress(100);
    }

    public final void disableSendButton() {
        // Posting through runOnUiThread lets this be called from any thread, including network
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivShowNext.setEnabled(false);
            }
        });
    }

    public final void enableSendButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivShowNext.setEnabled(true);
            }
        });
    }

    /**
     * The next icon is disabled before the request so that repeated taps cannot send duplicates.
     * It stays disabled until showError or onStop runs.
     */
    public final void sendSmsCode() {
        showLoading();
        disableSendButton();
        phoneNumber = etPhone.getText().toString().trim();
        String phoneNation = tvAreaCode.getText().toString();//手机区号
        // For example, label "+44" with number "7700900123" gives "00447700900123". A label equal
        // to the china_area_code string sends "7700900123" unchanged.
        fullPhoneNumber = phoneNation.equals(getString(R.string.china_area_code)) ? phoneNumber : ("00" + phoneNation.replace("+", "") + phoneNumber);

        accountService.requestSmsCode(fullPhoneNumber, new HttpUtils.OnFinishListener<String>() {
            @Override
            public void onSuccess(String s) {
                Intent sms = new Intent(BindPhoneActivity.this, SmsActivity.class);
                // The SMS screen receives the full number, plus the request type and third-party
                // code this activity got at launch.
                sms.putExtra("key_from_bind_phone_activity", 1);//绑定手机号
                sms.putExtra("phone", fullPhoneNumber);
                sms.putExtra("0x0001", requestType);
                sms.putExtra("third_party_code", thirdPartyCode);
                startActivityForResult(sms, 1);
            }

            @Override
            public void onFail(String error, int code) {
                showError(error, code);
            }
        });
    }

    public final void showError(String error, int code) {
        hideLoading();
        enableSendButton();

        String message;

        // Codes 404 and -1 map to local strings; any other code shows the error text as received.
        if (code == 404) {
            message = getString(R.string.not_found_user);
        } else if (code == -1) {
            message = getString(R.string.network_error);
        } else {
            message = error;
        }

        showAlertOk(message);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        phoneNumber = etPhone.getText().toString();
        // The active icon appears only when the trimmed length is over 4: "1234" keeps the
        // inactive icon and "12345" shows the active one. phoneNumber keeps the untrimmed text.
        int length = etPhone.getText().toString().trim().length();
        if (length > 4) {
            ivShowNext.setVisibility(View.VISIBLE);
            ivHideNext.setVisibility(View.GONE);
        } else {
            ivShowNext.setVisibility(View.GONE);
            ivHideNext.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View view) {

    }

}
