/*
 * Password login screen for a phone number passed in the launching intent. initView shows the
 * number and, when a stored password belongs to the current session user, fills the field with a
 * fixed placeholder. The text watcher keeps the login button state in step with whether the field
 * has text. onLoginClicked hashes the typed text, or reuses the stored value, and sends it with
 * the full phone number to AccountService. onLoginResult saves the password and hands uid and
 * token back as the activity result. The hasSavedPsw flag is shared by the focus, show-password
 * and login handlers: clearing the placeholder also deletes the stored "password" preference.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HashUtil;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.UserSession;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdActivity extends BaseActivity {

    @BindView(R.id.et_psw)
    public EditText etPsw;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.iv_show_pwd)
    public ImageView ivShowPwd;
    @BindView(R.id.tv_phone_number)
    public TextView tvPhoneNumber;
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.line)
    public View line;

    public String areaCode;
    public String phone;

    /**
     * savedPsw holds the value read from the "password" preference. That value was stored as the
     * HashUtil.hash output of an earlier success, so it is sent as-is rather than hashed again.
     */
    public String savedPsw;  //保存的密码
    /**
     * hasSavedPsw is true only while the field shows the placeholder instead of text the user
     * typed.
     */
    public boolean hasSavedPsw = false; //是否有已储存的密码
    /**
     * loginEnabled is changed only through setLoginEnabled, so it always matches the button
     * background.
     */
    public boolean loginEnabled = false; //密码输入框是否有内容
    public boolean pswVisible = false; // 默认隐藏

    /**
     * Callback of loginWithPassword. The progress is set to 100 before the code is checked,
     * whatever the outcome. For code 61011 the screen closes with RESULT_CANCELED, and for 61042
     * it stays open with an alert. Any other non-zero code changes nothing but the progress.
     */
    private void onLoginResult(String password, int code, String msg, JSONObject data) {
        showProgress(100);
        if (code == 0) {
            CrashReporter.getInstance().onLogSent("密码登录");
            UserSession.setPhoneNumber(phone);
            // Saved under the same key that initView reads, so the next visit with this phone can
            // show the placeholder.
            PrefStore.putAppString("password", password);
            try {
                String uid = data.getString("uid");
                String token = data.getString("token");

                finishWithCredentials(uid, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (61011 == code) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (61042 == code) {
            showAlertOk("密码错误");
        }
    }

    /**
     * Only the positive button closes the screen, with the result code 2. Any other button just
     * dismisses the dialog.
     */
    private void onUnbindDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            setResult(2);
            finish();
        }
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

    @OnClick({R.id.tv_forget_pwd, R.id.tv_login, R.id.iv_show_pwd, R.id.back_white})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pwd:  //忘记密码
                showBindPhoneDialog();
                break;
            case R.id.tv_login:  //登录
                onLoginClicked();
                break;
            case R.id.iv_show_pwd://显示隐藏密码
                // The placeholder is wiped before the visibility toggle, so its asterisks are
                // never shown as if they were the password. From then on the user must type a new
                // one.
                if (hasSavedPsw) {
                    etPsw.setText("");
                    hasSavedPsw = false;
                    PrefStore.removeAppPref("password");
                }
                togglePswVisible();
                break;
            case R.id.back_white:
                finishActivity();
                break;
        }
    }

    /**
     * 密码输入框的焦点变化
     *
     * @param hasFocus 焦点获取或失去
     */
    @OnFocusChange(R.id.et_psw)
    public void onViewFocusChanged(View view, boolean hasFocus) {
        // Focusing the field while the placeholder is shown wipes it and the stored preference.
        // The next login then hashes whatever is typed.
        if (hasFocus) {
            if (hasSavedPsw) {
                etPsw.setText("");
                hasSavedPsw = false;
                PrefStore.removeAppPref("password");
            }
        }
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
    }

    @Override
    public void initView() {
        areaCode = getIntent().getStringExtra("area_code");
        phone = getIntent().getStringExtra("phone");
        tvPhoneNumber.setText(String.format(Locale.getDefault(), "%s %s", areaCode, phone));

        String savePsw = PrefStore.getAppString("password");
        String userPhone = UserSession.getCurrentUser().getUserPhone();
        // Needs a non-null phone extra. The placeholder appears only when this phone matches the
        // session user's phone and a stored password exists.
        if (phone.equals(userPhone) && !InputValidator.isEmpty(savePsw)) {
            // These asterisks are for display only. Setting them fires afterTextChanged, which
            // enables the login button without any typing.
            etPsw.setText("********");
            hasSavedPsw = true;
            savedPsw = savePsw;
        }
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

                // For example, typing one character moves the length from 0 to 1 and enables
                // login. Deleting it takes the length back to 0 and disables login.
                if (length > 0) {
                    setLoginEnabled(true);
                } else {
                    setLoginEnabled(false);
                }
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_pwd);
        ButterKnife.bind(this);
        tvTitle.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        // Starts masked, matching the initial pswVisible value of false.
        etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    /**
     * Returns RESULT_OK with uid and token under the two extra keys the caller reads.
     */
    public final void finishWithCredentials(String uid, String token) {
        Intent intent = new Intent();
        intent.putExtra("0x0003", uid);
        intent.putExtra("0x0004", token);
        setResult(Activity.RESULT_OK, intent);
        showProgress(100);
        finish();
    }

    public final void onLoginClicked() {
        if (!loginEnabled) {
            showToast2("请输入密码");
            return;
        }

        // The password is masked again before the request is sent.
        if (pswVisible) {
            togglePswVisible();//点击登录时,不显示密码
        }
        String password;
        if (!hasSavedPsw) {
            // Surrounding spaces are trimmed before hashing, so "abc " and "abc" send the same
            // value.
            password = HashUtil.hash(etPsw.getText().toString().trim());
        } else {
            password = savedPsw;
        }
        // This local variable hides the phone field. It carries the prefixed form that the service
        // expects.
        String phone = buildFullPhone();

        showProgress(0);
        // The password is captured by the lambda, so the value onLoginResult stores is exactly the
        // one that was sent.
        AccountService.getInstance().loginWithPassword(phone, password, (i, s, jsonObject) -> onLoginResult(password, i, s, jsonObject));
    }

    /**
     * For example, area code "+44" with phone "7700900123" gives "00447700900123", while "+86"
     * returns the phone unchanged. The area code must be non-null.
     */
    public final String buildFullPhone() {
        boolean isChinese = areaCode.replace("+", "").equals("86");
        if (!isChinese) {
            return "00" + areaCode.replace("+", "") + phone;
        } else {
            return phone;
        }
    }

    public final void setLoginEnabled(boolean enabled) {
        // The background is reset only when the state actually flips, not on every keystroke.
        if (loginEnabled != enabled) {
            loginEnabled = enabled;
            if (enabled) {
                tvLogin.setBackgroundResource(R.drawable.bg_sure_2);
            } else {
                tvLogin.setBackgroundResource(R.drawable.bg_sure_1);
            }
        }
    }

    /**
     * 切换密码显示
     */
    public final void togglePswVisible() {
        if (pswVisible) {
            pswVisible = false;
            ivShowPwd.setImageResource(R.drawable.ic_show_pwd_2);
            etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            pswVisible = true;
            ivShowPwd.setImageResource(R.drawable.ic_show_pwd_1);
            etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // 切换隐藏、显示后, 将光标位置移动到末尾
        etPsw.setSelection(etPsw.getText().length());
    }

    //如果绑定了手机号
    public final void showBindPhoneDialog() {
        // The stored password is deleted as soon as the dialog opens, even if the user then
        // cancels.
        PrefStore.removeAppPref("password");
        createTwoButtonMessageDialog("提示", "您已绑定手机号，\n可通过短信验证重置账号密码。\n即将发送验证码到" + phone, "取消", "确定",
                this::onUnbindDialogClick,
                true);
    }
}
