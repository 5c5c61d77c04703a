/*
 * Lets the signed-in user replace their phone number by picking a country, entering a number,
 * requesting an SMS code and then submitting the code. requestSmsCode builds fullPhoneNumber from
 * the area code and the input, then asks AccountService to send a code. Success starts a 61-second
 * countdown that locks the fetch button and enables Next. verifySmsCode sends fullPhoneNumber and
 * the typed code through SocketManager2; on success the local user record takes the new number and
 * the screen closes. The countdown's end time is kept so the timer can be rebuilt after a pause.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.view.countrypicker.CountryPicker;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.UserSession;

import countrydata.Country;

import countrydata.CountryPickerListener;

import analytics.EventTracker;

import app.socket.ResultCallback;
import app.socket.SocketManager2;

public class RebindPhoneActivity extends BaseActivity implements CountryPickerListener {
    @BindView(R.id.tv_national_flag)
    public TextView tvNationalFlag;
    @BindView(R.id.tv_area_code)
    public TextView tvAreaCode;
    @BindView(R.id.ll_select_country)
    public LinearLayout llSelectCountry;
    @BindView(R.id.et_bind_phone)
    public EditText etBindPhone;
    @BindView(R.id.bind_sms_code_et)
    public EditText bindSmsCodeEt;
    @BindView(R.id.btn_bind_fetch_code_bt)
    public Button btnBindFetchCodeBt;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Built in initCountryPicker; its default country fills in the flag and area code before the
     * user picks one.
     */
    public CountryPicker countryPicker;
    /**
     * The trimmed number as typed, without the area code; it is saved to the user record on
     * success.
     */
    public String phoneNumber;
    /**
     * Set only in requestSmsCode. Next stays disabled until that request succeeds, so
     * verifySmsCode finds this already filled in.
     */
    public String fullPhoneNumber;
    public CountDownTimer countDownTimer;
    /**
     * Absolute end of the countdown on the elapsedRealtime clock, which onResume uses to work out
     * the time left.
     */
    private long countdownEndTime;

    @OnClick({R.id.ll_select_country, R.id.btn_bind_fetch_code_bt, R.id.btn_next, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_country:
                countryPicker.showDialog(getSupportFragmentManager());
                break;
            case R.id.btn_bind_fetch_code_bt:
                requestSmsCode();
                break;
            case R.id.btn_next:
                verifySmsCode();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel stops the ticks while the screen is hidden, but the object stays non-null so
        // onResume knows a countdown was running.
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continues the countdown stopped in onPause with the time that is left.
        if (countDownTimer == null) {
            return;
        }
        // Example: a countdown started at 10000 ms ends at 71000. Resuming at 30000 leaves 41000,
        // so a new 41-second timer replaces the cancelled one. If no time is left, onFinish is
        // called directly to restore the button.
        long remaining = countdownEndTime - SystemClock.elapsedRealtime();
        if (remaining > 0) {
            countDownTimer = newCountdown(remaining);
            countDownTimer.start();
        } else {
            countDownTimer.onFinish();
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    public final void requestSmsCode() {
        phoneNumber = etBindPhone.getText().toString().trim();
        String areaCode = tvAreaCode.getText().toString();
        //中国号码直接使用，其他地区加上00和地区码前缀
        if (areaCode.equals(getString(R.string.china_area_code))) {
            fullPhoneNumber = phoneNumber;
        } else {
            fullPhoneNumber = "00"+areaCode.replace("+", "") + phoneNumber;
        }

        // Validation runs on the full number, so the added prefix is part of what is checked.
        if (InputValidator.isValidMobile(fullPhoneNumber)) {
            AccountService.getInstance().requestSmsCode(fullPhoneNumber, new HttpUtils.OnFinishListener<String>() {
                @Override
                public void onSuccess(String response) {
                    // The button and toast changes are posted to the UI thread rather than run
                    // directly in the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast2("发送成功");
                            startCountdown();
                            btnNext.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFail(String errorMessage, int errorCode) {
                    showRequestError(errorMessage, errorCode);
                }
            });
        } else {
            showAlertOk(getString(R.string.invalid_phone_number));
        }
    }

    public final void showRequestError(String errorMessage, int errorCode) {
        String msgString = errorMessage;
        // Codes 404 and -1 get localized messages; any other code shows the server's message as
        // given.
        if (errorCode == 404) {
            msgString = getString(R.string.not_register);
        } else if (errorCode == -1) {
            msgString = getString(R.string.requesting_time_out);
        }
        showAlertOk(msgString);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_rebind_phone);
        ButterKnife.bind(this);
        initTitle();
        initCountryPicker();
        // Next stays off until a code request succeeds.
        btnNext.setEnabled(false);
        btnBindFetchCodeBt.setEnabled(true);
    }

    public final void initCountryPicker() {

        countryPicker = new CountryPicker.CountryPickerBuilder().with(this)
                .listener(this)
                .build();

        Country country = countryPicker.getDefaultCountry();
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getDialCode());
    }

    @Override
    public void onSelectCountry(Country country) {

        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getDialCode());
    }

    public final void initTitle() {
        tvTitle.setText("验证手机号码");
    }


    public final void startCountdown() {
        btnBindFetchCodeBt.setEnabled(false);
        // 1000 * 61 = 61000 ms. The end time is stored before the timer starts so that onResume
        // can pick up from it.
        countdownEndTime = SystemClock.elapsedRealtime() + 1000 * 61;
        countDownTimer = newCountdown(1000 * 61);
        countDownTimer.start();
    }

    private CountDownTimer newCountdown(long millisInFuture) {
        // Ticks once per second, and the label shows whole seconds left; for example, 45800 ms
        // remaining shows 45.
        return new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnBindFetchCodeBt.setText(String.format(getString(R.string.text_format_sms_countdown), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the button for another request; onResume also calls this when the
                // countdown ran out while the screen was paused.
                btnBindFetchCodeBt.setText(R.string.btn_text_fetch_sms_code_again);
                btnBindFetchCodeBt.setEnabled(true);
            }
        };
    }


    public final void verifySmsCode() {
        String code = bindSmsCodeEt.getText().toString();
        // The code is sent exactly as typed, without trimming.
        SocketManager2.getInstance().changePhoneNumber(fullPhoneNumber, code, new ResultCallback<String, String>() {
            @Override
            public void onFail(String errorMessage) {
                showAlertOk(errorMessage);
            }

            @Override
            public void onSuccess(String phoneNumber) {
                onRebindSuccess();
            }
        });
    }

    public final void onRebindSuccess() {
        EventTracker.trackEvent("mine", "账户信息.更新手机号码", 0L, null);
        showToast2("绑定成功");
        // Updates the cached user with the number as typed, without the area prefix.
        UserSession.getCurrentUser().setUserPhone(phoneNumber);
        finish();
    }
}
