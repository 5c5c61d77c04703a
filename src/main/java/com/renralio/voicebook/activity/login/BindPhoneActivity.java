/*
 * Lets the user bind a phone number: pick a country, request an SMS code, enter it and submit,
 * then return the phone and the server's reply to the caller as an activity result. The send and
 * submit paths both build the full number from the area code text and the phone field, and both
 * store it in fullPhoneNumber. Sending starts a repeating TimerTask that posts to the UI thread
 * each second, keeping the fetch button disabled with a countdown until 60 seconds after
 * lastSendTime. The Timer is created in initData, reused for each send and cancelled in onDestroy.
 */
package com.renralio.voicebook.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.api.ApiClient;
import com.renralio.voicebook.view.countrypicker.Country;
import com.renralio.voicebook.view.countrypicker.CountryPicker;
import com.renralio.voicebook.view.countrypicker.CountryPickerListener;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, CountryPickerListener {

    /**
     * Bound by ButterKnife.bind in initLayout, unlike the EditText and Button fields below, which
     * are looked up with findViewById.
     */
    @BindView(R.id.tv_national_flag)
    TextView ivNationalFlag;

    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;

    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private Button fetchCodeButton;
    private Button nextButton;

    /**
     * Read from the launching intent in initData, with bindType defaulting to -1 when the extra is
     * absent; both are passed unchanged to the API calls.
     */
    private Integer bindType;
    private String requestToken;
    /**
     * Time in milliseconds of the last send request; the countdown measures whole seconds elapsed
     * since this.
     */
    private Long lastSendTime;

    private ApiClient accountService;

    private Timer timer;
    private TimerTask timerTask;

    private CountryPicker countryPicker;
    private String fullPhoneNumber;
    private String phoneNumber;

    private Unbinder unbinder;
    /**
     * 更新获取验证码按钮
     */
    private void updateFetchButton(boolean enable, int second){
        // setEnabled is called only when the state actually changes, while the text is updated on
        // every tick.
        if(fetchCodeButton.isEnabled()!=enable){
            fetchCodeButton.setEnabled(enable);
        }

        if(enable){
            fetchCodeButton.setText(R.string.fetch_sms_code);
            // When the countdown ends, the repeating task is cancelled and purge removes cancelled
            // tasks from the shared Timer's queue.
            if(timer!=null && timerTask!=null){
                timerTask.cancel();
                timer.purge();
            }
        }else{
            String retryText = getString(R.string.refetch_sms_code);
            // The retry string is a format pattern filled with the seconds left, for example 45.
            fetchCodeButton.setText(String.format(retryText, second));
        }
    }

    /**
     * 跳转, 带回参数
     */
    private void returnResult(String phone, String password){
        Intent intent = new Intent();
        // The caller reads the phone under 0x0003 and the second value under 0x0004;
        // BindPhoneActivityLike returns results under the same keys.
        intent.putExtra("0x0003", phone);
        intent.putExtra("0x0004", password);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initCustomDialog() {
        countryPicker = new CountryPicker.CountryPickerBuilder()
                .setContext((Context) this)
                .setListener((CountryPickerListener) this)
                .build();
        Country country = countryPicker.getCurrentCountry();
        ivNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getAreaCode());
    }

    private void initLoadingDialog() {
        //sendSms
        phoneNumber = phoneEdit.getText().toString().trim();
        String replace = tvAreaCode.getText().toString();
        // When the chosen area code equals the china_area_code string, the number is sent bare.
        // Otherwise it gets a 00 prefix and the code without its plus sign, so +44 and 7911 become
        // 00447911.
        if (replace.equals(getString(R.string.china_area_code))) {
            fullPhoneNumber = phoneNumber;//规定中国国家区域码
        } else {
            fullPhoneNumber = "00" + replace.replace("+", "") + phoneNumber;
        }
        // The countdown starts before the request is sent, so the button stays disabled whether
        // the send succeeds or fails.
        initToastDialog();
        accountService.sendSmsCode(requestToken, fullPhoneNumber, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(String message) {
                showToastMessage(message);
            }

            @Override
            public void onError(String s, int i) {
                showAlert(s);
            }
        });
    }

    private void initToastDialog() {
        //初始化发送倒计时
        fetchCodeButton.setEnabled(false);
        lastSendTime = System.currentTimeMillis();
        // The task runs at once and then every 1000 ms on the Timer thread, and it posts its view
        // changes to the button so they run on the UI thread. The reference is kept in timerTask
        // so updateFetchButton can cancel it.
        timer.schedule(timerTask = new TimerTask() {
            @Override
            public void run() {
                fetchCodeButton.post(new Runnable() {
                    @Override
                    public void run() {
                        // Seconds are truncated, so 15.4 s gives 15 and leaves 45 on the button.
                        // At 60 s or more the button is re-enabled and the task cancelled.
                        int timeDiff = (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
                        int retryRemain = 60 - timeDiff;
                        if (retryRemain <= 0) {
                            updateFetchButton(true, 0);
                        } else {
                            updateFetchButton(false, retryRemain);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void submitBind() {
        phoneNumber = phoneEdit.getText().toString().trim();
        String replace = tvAreaCode.getText().toString();
        if (replace.equals(getString(R.string.china_area_code))) {
            fullPhoneNumber = phoneNumber;//规定中国国家区域码
        } else {
            fullPhoneNumber = "00" + replace.replace("+", "") + phoneNumber;
        }
        String smsCode = smsCodeEdit.getText().toString().trim();
        // An empty code stops here with an alert and no request is sent.
        if (smsCode == null || smsCode.isEmpty()) {
            showAlert(getString(R.string.bind_phone_smscode_empty));
        } else {
            accountService.bindPhone(bindType, fullPhoneNumber, smsCode, requestToken, new ApiClient.ApiCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    // returnResult calls setResult and finish, so it is run through runOnUiThread
                    // with the number built just above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            returnResult(fullPhoneNumber, result);
                        }
                    });
                }

                @Override
                public void onError(String s, int i) {
                    showAlert(s);
                }
            });
        }
    }

    @OnClick(R.id.ll_select_country)
    public void onViewClicked() {
        countryPicker.show(getSupportFragmentManager());
    }

    @Override
    public void onCountrySelected(Country country) {
        ivNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getAreaCode());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.self_bind_phone_number_activity);
        unbinder = ButterKnife.bind(this);
        phoneEdit = findViewById(R.id.et_bind_phone);
        phoneEdit.setHint(R.string.bind_phone_hint);
        smsCodeEdit = findViewById(R.id.bind_smsCode_et);
        fetchCodeButton = findViewById(R.id.btn_bind_fetchCode_bt);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setText(R.string.bind_phone_submit);
        initCustomDialog();
    }

    @Override
    protected void initView() {
        fetchCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent =getIntent();
        bindType = intent.getIntExtra("0x0001", -1);
        requestToken = intent.getStringExtra("0x0002");

        // Any earlier task is cancelled and the Timer is created only if none exists;
        // initToastDialog schedules on this Timer.
        if(timerTask!=null){
            timerTask.cancel();
        }

        if(timer==null){
            timer = new Timer();
        }
        //service
        accountService = ApiClient.getInstance(null);
    }

    /**
     * The country row is handled separately by onViewClicked through the ButterKnife binding, not
     * here.
     */
    @Override
    public void onClick(View view) {

        //绑定获取验证码的单独进行
        switch (view.getId()) {
            case R.id.btn_bind_fetchCode_bt:
                initLoadingDialog();
            break;
            case R.id.btn_next:
                submitBind();
                break;
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops any running countdown so no task posts to the button
        // afterwards; unbind then clears the ButterKnife-bound fields.
        timer.cancel();
        unbinder.unbind();
    }
}
