/*
 * Screen where the user enters a four-digit SMS code for a phone number passed in the launching
 * intent. initWidgets binds the views, reads the launch extras and starts a 60-second resend
 * countdown on a Timer. The listener set in initData needs those bound views. When the field
 * reports four characters, the listener sends the code down one of three paths: third-party phone
 * binding, SMS login or plain code verification. Login paths hand uid and token back through
 * setResult, a 61011 error opens SetIdentityTypeActivity, and other failures go to showLoginError.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.self.self_info.SetIdentityTypeActivity;
import com.renralio.voicebook.app.view.verificationCode.VerificationCodeEditText;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.RegisterEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.LocationHelper;
import com.renralio.voicebook.util.UserSession;

import listener.OnVerificationCodeChangedListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 用户输入验证码的页面
 */
public class SmsActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.et_input_verification_code)
    public VerificationCodeEditText etInputVerificationCode;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.ll_sms_authentication_code)
    public LinearLayout llSmsAuthenticationCode;
    @BindView(R.id.tip)
    public TextView tip;

    public Unbinder unbinder;
    /**
     * One Timer serves every countdown. It is created in initWidgets, gets new tasks from the
     * resend button and is cancelled in onDestroy.
     */
    public Timer t;
    /**
     * 第三方登录的身份类型
     */
    public Integer identifyType;
    /**
     * Forwarded to loginByIdentifyType when fromBindPhone is set.
     */
    public String thirdPartyCode;
    public String phoneNumber;
    /**
     * Holds the last completed input; the request methods read it instead of taking it as a
     * parameter.
     */
    public String verificationCode;
    /**
     * 是否从绑定手机号页面跳转过来
     */
    public boolean fromBindPhone;
    /**
     * Chooses loginWithSms over verifyCode when the screen was not opened from the binding flow.
     */
    public boolean isSmsLogin = false;
    public AccountService userService;
    /**
     * 是否正在倒计时
     */
    public boolean countingDown = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The progress indicator is hidden when the screen stops, so it is not left showing while
        // a request is still pending.
        hideLoading();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing extra gives false, which sends completed codes to verifyCode.
        isSmsLogin = intent.getBooleanExtra("key_is_sms_login", false);
    }

    @Override
    public void initData() {
        etInputVerificationCode.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {

            @Override
            public void onInputCompleted(CharSequence s) {
                verificationCode = s.toString();
                // Only a full four-character code triggers a request. The binding flag is checked
                // before the SMS-login flag, so if both are set the binding request wins.
                if (s.length() == 4) {
                    if (fromBindPhone) {//从绑定手机号页面过来
                        bindPhoneThirdParty();
                    } else if (isSmsLogin) {
                        loginWithSms();
                    } else {
                        verifyCode();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    public void initWidgets() {
        // The views must be bound here before tvPhone and tip are filled below and before the code
        // listener is registered.
        setContentView(R.layout.activity_sms_login);
        unbinder = ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (getIntent() != null) {
            // Only the int value 1 marks the binding flow; a missing extra gives -1 and so false.
            fromBindPhone = getIntent().getIntExtra("key_from_bind_phone_activity", -1) == 1;
            //判断是不是从绑定手机号页面过来的
            if (fromBindPhone) {
                Intent intent = getIntent();
                phoneNumber = intent.getStringExtra("phone");
                // If this extra is missing, identifyType becomes -1.
                identifyType = getIntent().getIntExtra("0x0001", -1);
                thirdPartyCode = getIntent().getStringExtra("third_party_code");
            } else {
                // The plain flow reads the number from "phoneNumber", while the binding flow reads
                // it from "phone".
                phoneNumber = getIntent().getStringExtra("phoneNumber");
            }
            tvPhone.setText(phoneNumber);
        }
        tip.setText(getResources().getString(R.string.sended_verify_code));
        userService = AccountService.getInstance();
        //初始化定时任务 每1秒执行一次 立即开始
        t = new Timer();
        // With a delay of 0 the first tick runs at once, so the label shows 60 immediately and
        // then counts down once per second.
        t.schedule(new CountdownTask(), 0, 1000);
        countingDown = true;
    }


    /**
     * Runs on the Timer thread. Each tick shows the current count and then lowers it by one, so 61
     * runs show 60 down to 1. On the run where the count is 0 it shows the resend text, cancels
     * itself and clears countingDown so the button works again.
     */
    public class CountdownTask extends TimerTask {

        public int countdown = 60;

        @Override
        public void run() {

            // The count is captured before it is decremented, so the number shown is the value
            // before this tick.
            int cd = countdown;

            if (cd <= 0) {
                updateResendText(cd);
                countdown = 60;
                this.cancel();
                // purge drops the cancelled task from the Timer's queue and leaves the Timer
                // usable for the next resend.
                t.purge();
                countingDown = false;
                return;
            } else {
                countdown = countdown - 1;
            }
            updateResendText(cd);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (null != t) {
            // Cancelling the Timer discards any pending ticks, so no further updates are posted
            // once the views are unbound.
            t.cancel();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_sms:
                // Taps are ignored while a countdown is running, so a new code can be requested
                // only after the previous 60 seconds end.
                if (countingDown) {
                    break;
                }
                // The countdown starts before the request answers. On failure a toast shows the
                // message while the countdown keeps running.
                t.schedule(new CountdownTask(), 0, 1000);
                countingDown = true;
                // The success body is ignored; the user simply types the new code.
                userService.requestSmsCode(phoneNumber, new HttpUtils.OnFinishListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFail(String msg, int statusCode) {
                        showToast2(msg);
                    }
                });
                break;
        }
    }

    /**
     * 输入四位验证码之后进行校验
     */
    public final void verifyCode() {
        showLoading();
        AccountService.getInstance()
                .verifySmsCode(phoneNumber, verificationCode, (code, msg, data) -> {
                    onRequestDone(code, msg, data);
                });
    }

    /**
     * Hands uid and token to the launching activity under the keys "0x0003" and "0x0004", hides
     * the loading indicator and closes this screen.
     */
    public final void finishWithResult(final String uid, final String token) {
        Intent intent = new Intent();
        intent.putExtra("0x0003", uid);
        intent.putExtra("0x0004", token);
        setResult(RESULT_OK, intent);
        hideLoading();
        finish();
    }

    /**
     * A code of 0 finishes with RESULT_OK and no data. Any other code goes to showLoginError,
     * which may replace the message or suppress it.
     */
    private void onRequestDone(int code, String message, JSONObject data) {
        showProgress(100);
        if (0 == code) {
            setResult(RESULT_OK);
            finish();
        } else {
            showLoginError(message, code);
        }
    }

    public final void bindPhoneThirdParty() {
        showLoading();
        // Sends the identity type, phone, code, location string and third-party code in one login
        // request.
        userService.loginByIdentifyType(identifyType, phoneNumber, verificationCode, LocationHelper.getLocationString(), thirdPartyCode, new HttpUtils.OnFinishListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Parsing and finishing are posted with runOnUiThread, because they touch the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects a body shaped like {"data":{"uid":...,"token":...}}. A
                            // missing key throws JSONException, which is reported with code -1 so
                            // showLoginError shows the unknown-exception text.
                            JSONObject rootJson = new JSONObject(data);
                            String uid = rootJson.getJSONObject("data").getString("uid");
                            String token = rootJson.getJSONObject("data").getString("token");
                            finishWithResult(uid, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoginError(e.getMessage(), -1);
                        }
                    }
                });
            }

            @Override
            public void onFail(String message, int errorCode) {
                // For error code 61011 the message is parsed as JSON by openIdentityActivity;
                // every other code is shown through showLoginError.
                if (errorCode == 61011) {
                    openIdentityActivity(message);
                } else {
                    showLoginError(message, errorCode);
                }
            }
        });
    }

    /**
     * Loading is shown as showProgress(0) and hidden as showProgress(100); onRequestDone calls
     * showProgress(100) directly, which matches hideLoading.
     */
    public final void showLoading() {
        showProgress(0);
    }

    public final void hideLoading() {
        showProgress(100);
    }

    public final void loginWithSms() {
        showLoading();
        userService.loginWithSms(phoneNumber, verificationCode, LocationHelper.getLocationString(), new HttpUtils.OnFinishListener<String>() {
            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rootJson = new JSONObject(data);
                            String uid = rootJson.getJSONObject("data").getString("uid");
                            String token = rootJson.getJSONObject("data").getString("token");
                            // After an SMS login the session stores the phone number, and the
                            // stored password is reset.
                            UserSession.setPhoneNumber(phoneNumber);
                            UserSession.setPassword("");
                            finishWithResult(uid, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoginError(e.getMessage(), -1);
                        }
                    }
                });
            }

            @Override
            public void onFail(String message, int errorCode) {
                if (errorCode == 61011) {
                    openIdentityActivity(message);
                } else {
                    showLoginError(message, errorCode);
                }
            }
        });
    }

    /**
     * Builds a RegisterEntity from the JSON failure message, opens SetIdentityTypeActivity with it
     * and finishes. identifyType selects the key for the third-party code: 2001, 3001 and 4001
     * each read their own field, and any other type leaves it null. If parsing stops part-way,
     * values already read are kept, the rest stay null or 0, and the screen still opens.
     */
    public final void openIdentityActivity(String message) {
        String thirdCode = null;
        int type = 0;
        String phone = null;
        String registerLocation = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            type = jsonObject.getInt("identifyType");
            phone = jsonObject.getString("phoneNumber");
            registerLocation = jsonObject.getString("registerLocation");
            switch (type) {
                case 2001: {
                    thirdCode = jsonObject.getString("wechatCode");
                    break;
                }
                case 3001: {
                    thirdCode = jsonObject.getString("qqOpenid");
                    break;
                }
                case 4001: {
                    thirdCode = jsonObject.getString("sinaUid");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RegisterEntity entity = new RegisterEntity(type, null, thirdCode, null, null, phone, registerLocation, null);
        Intent intent = new Intent(this, SetIdentityTypeActivity.class);
        intent.putExtra("extra_entity", entity);
        startActivity(intent);
        hideLoading();
        finish();

    }

    /**
     * Codes 404 and -1 have their message replaced with a string resource. Code 10002 hides
     * loading and shows nothing. Any other code shows the given message in an OK alert.
     */
    public final void showLoginError(String msg, int code) {
        hideLoading();
        switch (code) {
            case 404: {
                msg = getString(R.string.string_http_404);
                break;
            }
            case -1: {
                msg = getString(R.string.unknown_exception);
                break;
            }
            case 10002: {
                return;
            }
        }
        showAlertOk(msg);
    }

    /**
     * 验证码还剩多久时间再次发送
     *
     * @param countdown 剩余秒数
     */
    public final void updateResendText(int countdown) {
        // This is called from the Timer thread, so both branches post to tvLogin to run on the UI
        // thread. Each runnable re-checks isFinishing and tvLogin, because unbind can null the
        // field before the runnable runs.
        if (countdown <= 0) {
            if (tvLogin == null) {
                return;
            }
            tvLogin.post(new Runnable() {
                public void run() {
                    if (!isFinishing() && null != tvLogin) {
                        tvLogin.setText("重新发送");
                        tvLogin.setTextColor(getResources().getColor(R.color.main_color));
                    }
                }
            });
        } else {
            if (tvLogin != null) {
                tvLogin.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing() && null != tvLogin) {
                            // The sms_resend format receives the remaining seconds, for example
                            // 42.
                            tvLogin.setText(String.format(getString(R.string.sms_resend), countdown));
                            tvLogin.setTextColor(getResources().getColor(R.color.main_color_pressed));
                        }
                    }
                });
            }
        }
    }


}
