/*
 * Shows the phone number passed in the starting intent and runs a 60-second resend countdown on a
 * background Timer. Once a four-character code is typed, it submits the code through ApiClient. A
 * bind-phone request is made when the intent extra "key_from_bind_phone_activity" is 1, and an SMS
 * login otherwise. On success it returns the phone and the token to the caller as RESULT_OK and
 * finishes. The fields set in initLayout (phone, bind-phone id and token, API client, timer) are
 * read later by the input listener, the countdown and the API callbacks.
 */
package com.renralio.voicebook.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.api.ApiClient;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.util.DeviceInfo;
import com.renralio.voicebook.view.verificationCode.VerificationCodeEditText;
import com.renralio.voicebook.view.verificationCode.VerificationCodeListeners;

import java.util.Timer;
import java.util.TimerTask;

public class SmsActivity extends BaseActivity {

    /**
     * Read from "phone" in the bind-phone flow and from "phonenumber" otherwise. It is sent to the
     * API and returned to the caller.
     */
    private String phone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_tip)
    TextView tip;
    @BindView(R.id.et_input_verification_code)
    VerificationCodeEditText etInputVerificationCode;
     /**
      * One Timer runs every CountdownTask. The resend click schedules onto it again, and onDestroy
      * cancels it.
      */
     Timer countdownTimer;
private Unbinder unbinder;
     private ApiClient smsApi;
     private CountdownTask countdownTask;
     /**
      * Overwritten on every change to the code field, so the API calls send whatever was typed
      * last.
      */
     private String verificationCode;
     @BindView(R.id.ll_sms_authentication_code)
     LinearLayout llSmsAuthenticationCode;
     /**
      * Set only in the bind-phone flow. It is boxed from getIntExtra, so it is -1 when the extra
      * is absent.
      */
     private Integer bindPhoneUserId;
     private String bindPhoneToken;



    @Override
    protected void initData() {


    }


    @Override
    protected void initView() {

        etInputVerificationCode.setOnVerificationCodeChangedListener(new VerificationCodeListeners.OnVerificationCodeChangedListener() {
            @Override
            public void onVerificationCodeChanged(CharSequence s) {
                // Every change is stored, so a code that is later shortened or edited replaces the
                // earlier value.
                verificationCode = s.toString();
                // Submit once all four digits are entered, unless the countdown has run out
                if (s.length()==4 && !tvLogin.getText().equals("重新发送")) {

                    // The same extra that initLayout checked picks the request. A value of 1 calls
                    // bindPhone; anything else, including the -1 default, calls loginWithSmsCode.
                    if (getIntent().getIntExtra("key_from_bind_phone_activity", -1) == 1) {
                        initCustomDialog();
                    } else {
                        initLoadingDialog();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }


        });



    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.sms_activity);
        // Binding has to come before any use of the annotated fields, including tvPhone.setText
        // below. The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(SmsActivity.this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (getIntent() != null) {
            if (getIntent().getIntExtra("key_from_bind_phone_activity", -1) == 1) {
                phone = getIntent().getStringExtra("phone");
                // The bind-phone user id and token go into fields for initCustomDialog. The id is
                // -1 when the extra is missing.
                bindPhoneUserId = getIntent().getIntExtra("0x0001", -1);
                bindPhoneToken = getIntent().getStringExtra("0x0002");
            } else {
            phone = getIntent().getStringExtra("phonenumber");
            }
            tvPhone.setText(phone);
        }
        tip.setText(getResources().getString(R.string.sms));
        smsApi = ApiClient.getInstance(null);
        countdownTimer = new Timer();
        countdownTask = new CountdownTask();
        // Zero delay and a 1000 ms period, so the first tick shows 60 at once and the later ticks
        // follow once per second.
        countdownTimer.schedule(countdownTask, 0, 1000);

        }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {

    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, tvLogin is null. Timer ticks still pending return early in
        // updateCountdown, and the timer is cancelled just after.
        unbinder.unbind();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @OnClick({R.id.ll_back,R.id.ll_sent_once_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // The back row behaves like the system back key.
            case R.id.ll_back:
                onBackPressed();
                break;

            case R.id.ll_sent_once_more:
               // Each press replaces the running CountdownTask with a new one on the same timer,
               // starting again from 60.
               countdownTask.cancel();
               countdownTask = new CountdownTask();
               countdownTimer.schedule(countdownTask, 0, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the Timer's background thread, so it never touches views directly and goes through
     * updateCountdown. Each instance starts from its own count of 60.
     */
    private class CountdownTask extends TimerTask{
        private int remainingSeconds=60;
        public CountdownTask() {
        }

        @Override
        public void run() {

            // remainingSeconds-- passes the old value, so ticks show 60, 59, …, 1 as the count
            // drops to 0. The 61st tick sees 0, shows the resend state and stops the task, about
            // 60 seconds after scheduling.
            if(remainingSeconds<=0){
                updateCountdown(remainingSeconds);
                remainingSeconds=60;
                // cancel() stops further runs of this task. purge() removes cancelled tasks from
                // the timer's queue, including those left behind by earlier resend presses.
                cancel();
                countdownTimer.purge();
            }else {
               updateCountdown(remainingSeconds--);
            }
        }
    }

    /**
     * Called from the Timer thread, so each label change is posted to the view's UI thread. A time
     * of 0 or less selects the resend text and colour; a positive time is formatted into
     * R.string.refetch_sms_code.
     */
    private void updateCountdown(int time) {
        final TextView label = tvLogin;
        // tvLogin becomes null once onDestroy unbinds, and ticks that arrive after that do
        // nothing.
        if (label == null) {
            return;
        }
        if(time<=0){
            label.post(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again inside the Runnable, because unbind may run
                    // between posting and running it.
                    if (tvLogin == null) {
                        return;
                    }
                    tvLogin.setText("重新发送");
                    tvLogin.setTextColor(getResources().getColor(R.color.resent));
                }
            });
        }else {
            label.post(new Runnable() {
                @Override
                public void run() {
                    if (tvLogin == null) {
                        return;
                    }
                    tvLogin.setText(String.format(getString(R.string.refetch_sms_code), time));
                    tvLogin.setTextColor(getResources().getColor(R.color.count_down));
                }
            });
        }
    }

    private void initLoadingDialog() {
        // Sends the phone, the typed code and the device id. On success, returnResult goes through
        // runOnUiThread because it sets the result and finishes the activity.
        smsApi.loginWithSmsCode(phone, verificationCode, DeviceInfo.getDeviceId(), new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(final String authToken) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnResult(phone, authToken);
                    }
                });
            }

            @Override
            public void onFailure(String message, int code) {


                    showLoading(100);
                    showAlert(message);

            }
        });
    }

    private void initCustomDialog() {
        // The bind-phone counterpart of initLoadingDialog uses the user id and token taken from
        // the intent. Its success path returns the same phone-and-token result.
        smsApi.bindPhone(bindPhoneUserId,phone, verificationCode, bindPhoneToken, new ApiClient.ApiCallback<String>() {
            @Override
            public void onSuccess(final String authToken) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnResult(phone, authToken);
                    }
                });
            }

            @Override
            public void onFailure(String message, int code) {


                showAlert(message);

            }
        });
    }

    /**
     * The caller gets the phone under extra "0x0003" and the token under "0x0004" with RESULT_OK.
     * finish() then closes this screen.
     */
    private void returnResult(String mobilePhone, String authToken) {
        Intent intent=new Intent();
        intent.putExtra("0x0003",mobilePhone);
        intent.putExtra("0x0004",authToken);
        setResult(RESULT_OK,intent);
        finish();
    }





}
