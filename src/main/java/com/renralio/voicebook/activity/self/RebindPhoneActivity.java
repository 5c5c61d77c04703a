/*
 * Replaces the phone number on the user's account through a four-step exchange with the server,
 * tracked in the step field. The fetch button requests a code at steps 1 and 3, and the next
 * button submits a code at steps 2 and 4. Each success callback advances step, and a press at any
 * other step sends nothing. The reply to step 2 is kept in uuid and must exist for step 3. Every
 * code request starts a 60-second countdown on a shared Timer that keeps the fetch button
 * disabled.
 */
package com.renralio.voicebook.activity.self;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.countrypicker.Country;
import com.renralio.voicebook.view.countrypicker.CountryPicker;
import com.renralio.voicebook.view.countrypicker.CountryPickerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号码<br>
 * step 1: 请求旧号码的短信验证码
 * step 2: 提交验证码并切换到更换新号码步骤
 * step 3: 请求新号码的短信验证码
 * step 4: 提交新号码与短信验证码
 */
public class RebindPhoneActivity extends BaseActivity implements View.OnClickListener, CountryPickerListener {

    Unbinder unbinder;
    @BindView(R.id.tv_national_flag)
    TextView tvNationalFlag;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;



    /**
     * These four are found with findViewById in initLayout, not bound by ButterKnife.
     */
    private EditText phoneEditText, smsCodeEditText;
    private Button fetchCodeButton, nextButton;

    /**
     * Repeating task that refreshes the countdown text; it is replaced on every code request and
     * cancelled when the countdown ends.
     */
    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Wall-clock milliseconds of the latest successful code request, the start of the countdown.
     */
    private long lastSendTime;

    private ApiClient apiClient;
    /**
     * Set from the server's reply to a successful step 2 and sent back with the step 3 request.
     */
    private String uuid = null;

    /**
     * restTime is shown only while the button is disabled; enabling the button ignores it.
     */
    private void setFetchButtonState(boolean fetchBtnState, int restTime) {
        if (fetchCodeButton.isEnabled() != fetchBtnState) {
            //切换按钮状态
            fetchCodeButton.setEnabled(fetchBtnState);
        }

        if (fetchBtnState) {
            //当按钮可用，恢复初始提示
            fetchCodeButton.setText(R.string.fetch_sms_code);
            // Cancelling the task and purging the timer's queue of cancelled tasks lets the same
            // timer serve the next request.
            if (countdownTimer != null && countdownTask != null) {
                countdownTask.cancel();
                countdownTimer.purge();
            }
        } else {
            //当按钮不可用，设置重新发送倒计时提示
            fetchCodeButton.setText(String.format(getString(R.string.refetch_sms_code), restTime));
        }

    }

    /**
     * Current stage, from 1 to 4; requestSmsCode and submitStep branch on it, and only their
     * success callbacks move it forward.
     */
    private int step;

    private CountryPicker countryPicker;

    @Override
    protected void initLayout() {
        setContentView(R.layout.self_bind_phone_number_activity);
        // Binding must come before initCustomDialog, which writes into the bound flag and area
        // code views.
        unbinder = ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.rebind_phone_title_old);
        setSupportActionBar(toolbar);
        ActionBar abBar = getSupportActionBar();
        if (abBar != null) {
            abBar.setDisplayHomeAsUpEnabled(true);
        }

        phoneEditText = (EditText) findViewById(R.id.et_bind_phone);
        smsCodeEditText = (EditText) findViewById(R.id.bind_smsCode_et);
        fetchCodeButton = (Button) findViewById(R.id.btn_bind_fetchCode_bt);
        nextButton = (Button) findViewById(R.id.btn_next);

        initCustomDialog();

    }

    /**
     * Shows the picker's current country as the starting flag and area code.
     */
    private void initCustomDialog() {
        countryPicker = new CountryPicker.CountryPickerBuilder().context((Context) this).listener((CountryPickerListener) this).build();
        Country country = countryPicker.getCurrentCountry();
        tvNationalFlag.setText(country.getFlag());
        tvAreaCode.setText(country.getAreaCode());
    }

    @Override
    protected void initView() {
        fetchCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Any running countdown is stopped; the timer is created only if absent, so a repeated
        // call reuses it.
        if (countdownTask != null) {
            this.countdownTask.cancel();
        }
        if (countdownTimer == null) {
            this.countdownTimer = new Timer();
        }

        // Each run of this method restarts the flow at step 1.
        step = 1;
        apiClient = ApiClient.getInstance(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        // In the first stage the old number is shown read-only and the country row is hidden until
        // the old number is verified.
        llSelectCoutry.setVisibility(View.GONE);
        phoneEditText.setText(UserSession.getUserInfo().getPhoneNumber());
        phoneEditText.setEnabled(false);
    }

    /**
     * Called after a code request succeeds; any earlier task is cancelled so that only one task
     * updates the button.
     */
    private void initToastDialog() {
        // disable current send sms code button
        fetchCodeButton.setEnabled(false);
        // 记录当前时间
        lastSendTime = System.currentTimeMillis();
        // 任务，一直刷新按钮
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        // Runs on the timer's background thread, scheduled with no delay and a 1000 ms period, and
        // posts each button update to the UI thread.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                RebindPhoneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 计算剩余秒数
                        int restTime = 60 - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
                        // The remaining time comes from elapsed time, not a decrement: 12.5 s
                        // after sending gives 60 - 12 = 48. From 60 s on, the result is 0 or less,
                        // so the button is enabled again and the task is cancelled.
                        if (restTime <= 0) {
                            //倒数结束
                            setFetchButtonState(true, 0);
                        } else {
                            //刷新时间
                            setFetchButtonState(false, restTime);
                        }
                    }
                });
            }
        };
        // 启动任务
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initView reach this switch; the country row calls
        // onViewClicked through the binding.
        switch (v.getId()) {
            case R.id.btn_bind_fetchCode_bt:
                requestSmsCode();
                break;
            case R.id.btn_next:
                submitStep();
                break;
        }
    }

    /**
     * Every request carries the current step; at steps 2 and 4 neither branch matches and nothing
     * is sent.
     */
    private void requestSmsCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("updatephonenumber_step", step);

        if (1 == step) {
            //step1: 发起获取旧号码验证码请求
            params.put("token", UserSession.getToken());
            apiClient.updatePhoneNumber(params, new ApiClient.ApiCallback<String>() {
                @Override
                public void onSuccess(final String msg) {
                    RebindPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initToastDialog();
                            showToastMessage(msg);
                        }
                    });
                    // step changes only on success, so a failed request can be retried at the same
                    // step.
                    step = 2;
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    RebindPhoneActivity.this.showAlert(msg);
                }
            });

        } else if (3 == step) {
            //step3: 发起更换新号码验证码请求

            final String phone = phoneEditText.getText().toString().trim();
            String pNum = phone;
            String areaCode = tvAreaCode.getText().toString();
            // A number outside the China area code gets 00 and the code without its plus sign as a
            // prefix: +44 and 12345 give 004412345.
            if (!areaCode.equals(getString(R.string.china_area_code))) {
                pNum = "00" + areaCode.replace("+", "") + pNum;
            }
            // Validation runs on the full number, prefix included, before any request is made.
            if (!PhoneUtils.isPhoneNumber(pNum)) {
                // 校验失败，提示，不发起验证码请求
                showAlert(getString(R.string.rebind_phone_format_error));
                return;
            }
            // uuid is set only by a successful step 2, so step 3 cannot go on without it.
            if (uuid == null) {
                throw new RuntimeException("rebind phone error: step3 has not uuid");
            }
            params.put("old_phonenumber", UserSession.getUserInfo().getPhoneNumber());
            params.put("new_phonenumber", pNum);
            params.put("uuid", uuid);

            apiClient.updatePhoneNumber(params, new ApiClient.ApiCallback<String>() {
                @Override
                public void onSuccess(final String msg) {
                    RebindPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initToastDialog();
                            showToastMessage(msg);
                        }
                    });
                    step = 4;
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    // Error code 300 gets the message for a new number that cannot be used; any
                    // other failure shows the server's text.
                    if (300 == errorCode) {
                        showAlert(getString(R.string.rebind_phone_new_number_cannot_use));
                    } else {
                        showAlert(msg);
                    }
                }
            });
        }

    }

    private void submitStep() {

        Map<String, Object> params = new HashMap<>();
        params.put("updatephonenumber_step", step);

        // Step 2 sends the number on file together with the typed code.
        if (2 == step) {
            //step2: 提交旧号码验证码，切换到更换新号码步骤
            final String code = smsCodeEditText.getText().toString();

            params.put("old_phonenumber", UserSession.getUserInfo().getPhoneNumber());
            params.put("sms_code", code);
            apiClient.updatePhoneNumber(params, new ApiClient.ApiCallback<String>() {
                @Override
                public void onSuccess(String msg) {
                    RebindPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The form switches to entering a new number only after the user
                            // dismisses the confirmation dialog.
                            showMessageDialog(getString(R.string.verify_old_phone_success), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RebindPhoneActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //切换到更换新号码的步骤
                                            llSelectCoutry.setVisibility(View.VISIBLE);
                                            phoneEditText.setEnabled(true);
                                            phoneEditText.setHint(R.string.rebind_phone_hint_new);
                                            phoneEditText.setText("");
                                            smsCodeEditText.setText("");
                                            // Fetching is enabled again at once for the new
                                            // number, which also stops any countdown left over
                                            // from step 1.
                                            setFetchButtonState(true, 0);
                                            phoneEditText.requestFocus();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    // uuid and step are updated as soon as the server accepts the code, whether or
                    // not the dialog has been dismissed.
                    uuid = msg;
                    step = 3;
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    showAlert(msg);
                }
            });
        } else if (4 == step) {
            //step4: 提交新，与新验证码，完成更换手机号码

            final String code = smsCodeEditText.getText().toString();
            String phone = phoneEditText.getText().toString().trim();
            String areaCode = tvAreaCode.getText().toString();
            String pNum;
            // The new number is rebuilt the same way as in step 3, from the field's current text.
            if (areaCode.equals(getString(R.string.china_area_code))) {
                pNum = phone;
            } else {
                pNum = "00" + areaCode.replace("+", "") + phone;
            }
            // The error text starts with the number as typed, without the prefix.
            if (!(PhoneUtils.isPhoneNumber(pNum))) {
                // 校验失败，提示，不发起验证码请求
                showAlert(phone + getString(R.string.rebind_phone_format_error));
                return;
            }

            params.put("old_phonenumber", UserSession.getUserInfo().getPhoneNumber());
            params.put("new_phonenumber", pNum);
            params.put("sms_code", code);
            apiClient.updatePhoneNumber(params, new ApiClient.ApiCallback<String>() {
                @Override
                public void onSuccess(String msg) {
                    // 变更手机号码完成
                    showMessageDialog(msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Once the user acknowledges the server's message, the flow ends at
                            // the login screen.
                            navigateToLogin();
                        }
                    });
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    showAlert(msg);
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread and any pending countdown before the views are unbound.
        countdownTimer.cancel();
        unbinder.unbind();
    }

    @Override
    public void onCountrySelected(Country country) {
    }

    /**
     * Opens the country picker; taps arrive through the generated binding.
     */
    @OnClick(R.id.ll_select_country)
    public void onViewClicked() {
        countryPicker.show(getSupportFragmentManager());
    }

    /**
     * Country row: hidden while the old number is verified, shown when entry of the new number
     * starts.
     */
    @BindView(R.id.ll_select_country)
    LinearLayout llSelectCoutry;

}
