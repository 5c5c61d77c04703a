/*
 * Screen where the user enters a new password twice. initView reads the target phones and two mode
 * flags from the intent. A watcher on the first field tracks whether it holds at least 8
 * characters. submit checks that length and that both fields match, then hashes the password and
 * picks a path by flag. In register mode it returns the hash directly. In forgot-password mode it
 * calls resetPasswordBySms and ends with result 3. Otherwise it calls setPassword, stores the
 * password and returns uid and token. Service errors go through showSetPwdError, which maps known
 * codes to dialogs that close the screen.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HashUtil;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdActivity extends BaseActivity {
    @BindView(R.id.et_psw)
    public EditText etPsw;
    @BindView(R.id.et_psw2)
    public EditText etPsw2;
    @BindView(R.id.tv_sure)
    public TextView tvSure;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.line)
    public View line;

    /**
     * sendPhone is the number given to the service. phone is only saved into UserSession after
     * setPassword succeeds.
     */
    public String sendPhone;
    public String phone;
    public boolean isRegister;

    public boolean isForgetPwd;

    /**
     * pswValid tracks the length of the first field only. The second field is compared only at
     * submit.
     */
    public boolean pswValid = false;

    private void onPswHintConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        etPsw.requestFocus();
    }

    /**
     * Result code 3 tells the caller the reset succeeded. No credentials are returned on this
     * path.
     */
    private void onSetPwdSuccessConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        setResult(3);
        finish();
    }

    /**
     * Callback of resetPasswordBySms. On success the screen waits for the user to confirm the
     * dialog before it closes.
     */
    private void onSetPwdResult(int code, String msg, JSONObject data) {
        showProgress(100);
        if (code == 0) {
            CrashReporter.getInstance().onLogSent("忘记密码并修改成功");
            createConfirmDialogSafe("设置密码成功",
                    this::onSetPwdSuccessConfirmed);
        } else {
            showSetPwdError(code, msg);
        }
    }

    /**
     * Callback of setPassword. It stores the hashed password under the same "password" key that
     * PwdActivity reads to prefill its placeholder.
     */
    private void onResetPwdResult(String password, int code, String msg, JSONObject data) {
        showProgress(100);
        if (code == 0) {
            CrashReporter.getInstance().onLogSent("设置密码");
            try {
                UserSession.setPhoneNumber(phone);
                PrefStore.putAppString("password", password);
                String uid = data.getString("uid");
                String token = data.getString("token");
                finishWithCredentials(uid, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showSetPwdError(code, msg);
        }
    }

    private void onUnregisteredConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void onTimeoutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_sure, R.id.back_white})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                submit();
                break;
            case R.id.back_white:
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
    }

    @Override
    public void initView() {
        sendPhone = getIntent().getStringExtra("send_phone");
        phone = getIntent().getStringExtra("phone");
        isRegister = getIntent().getBooleanExtra("key_is_register", false);

        isForgetPwd = getIntent().getBooleanExtra("is_forget_pwd", false);
    }

    @Override
    public void initData() {
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                int length = psw.length();
                // For example, at 7 characters pswValid stays false. The 8th character flips it to
                // true and sets bg_sure_2. The early returns keep the background from being reset
                // on every further keystroke.
                if (length >= 8) {
                    if (pswValid) {
                        return;
                    }
                    pswValid = true;
                    tvSure.setBackgroundResource(R.drawable.bg_sure_2);
                } else {
                    if (!pswValid) {
                        return;
                    }
                    pswValid = false;
                    tvSure.setBackgroundResource(R.drawable.bg_sure_1);
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_set_pwd);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.set_password));
        //字体密码显示方式
        etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPsw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        line.setVisibility(View.GONE);
    }

    /*
     * 验证一致性
     * */
    public final void submit() {
        if (!pswValid) {
            createConfirmDialogSafe("请输入至少8位的密码", this::onPswHintConfirmed);
            return;
        }
        String psw = etPsw.getText().toString().trim();
        // Both fields are trimmed before comparing, so "abcdefgh" and "abcdefgh " count as equal.
        if (!psw.equals(etPsw2.getText().toString().trim())) {
            showAlertOk("两次密码输入不一致，请重新输入");
            return;
        }
        final String password = HashUtil.hash(psw);
        // Register mode makes no service call. The caller receives the hash under "password".
        if (isRegister) {
            Intent intent = new Intent();
            intent.putExtra("password", password);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            boolean isSetNewPwd = isForgetPwd;
            showProgress(0);
            if (isSetNewPwd) {  //设置新密码
                AccountService.getInstance().resetPasswordBySms(sendPhone, password, (i, s, jsonObject) -> onSetPwdResult(i, s, jsonObject));
            } else {  //修改密码设置
                AccountService.getInstance().setPassword(sendPhone, password, (i, s, jsonObject) -> onResetPwdResult(password, i, s, jsonObject));
            }
        }
    }

    public final void finishWithCredentials(String uid, String token) {
        Intent intent = new Intent();
        intent.putExtra("0x0003", uid);
        intent.putExtra("0x0004", token);
        setResult(Activity.RESULT_OK, intent);
        showProgress(100);
        finish();
    }

    /**
     * Codes 61011 and 51021 show the not-registered dialog, and 61041 shows the timeout dialog.
     * Both dialogs close the screen with RESULT_CANCELED. Any other code shows the server message
     * and keeps the screen open.
     */
    public final void showSetPwdError(int code, String msg) {
        String hint;
        DialogInterface.OnClickListener onClickListener;
        if (61011 == code || 51021 == code) {
            hint = "您尚未注册，请先注册";
            onClickListener = this::onUnregisteredConfirmed;
        } else if (61041 == code) {
            hint = "设置密码超时，您在该界面停留时间过长，请重试";
            onClickListener = this::onTimeoutConfirmed;
        } else {
            showAlertOk(msg);
            return;
        }
        createConfirmDialogSafe(hint, onClickListener);
    }
}
