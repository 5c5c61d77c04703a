package com.renralio.voicebook.app.feature.self.view.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HashUtil;
import com.renralio.voicebook.util.UserSession;

import org.json.JSONObject;

/**
 * 修改密码：旧密码加两次新密码，交给 AccountService.changePassword。
 */
public class ResetPwdActivity extends BaseActivity {

    public TextView tvTitle;
    public View line;
    public EditText etOldPsw;
    public ImageView ivShowOldPwd;
    public EditText etPsw;
    public EditText etPsw2;
    public TextView tvSure;

    public boolean oldPwdShown = false;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        tvTitle.setText("修改密码");
    }

    @Override
    public void initData() {
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.iv_show_old_pwd) {
            oldPwdShown = !oldPwdShown;
            etOldPsw.setInputType(oldPwdShown ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etOldPsw.setSelection(etOldPsw.getText().length());
        } else if (id == R.id.other_action) {
            showAlertOk("忘记旧密码时，请退出登录后在登录页通过短信验证码重设密码");
        } else if (id == R.id.tv_sure) {
            submit();
        }
    }

    public final void submit() {
        String oldPwd = etOldPsw.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        if (oldPwd.isEmpty()) {
            showAlertOk("请输入旧密码");
            return;
        }
        if (psw.length() < 8) {
            showAlertOk("请输入至少8位的密码");
            return;
        }
        if (!psw.equals(etPsw2.getText().toString().trim())) {
            showAlertOk("两次密码输入不一致，请重新输入");
            return;
        }
        showProgress(0);
        AccountService.getInstance().changePassword(UserSession.getPhoneNumber(), HashUtil.hash(oldPwd), HashUtil.hash(psw),
                (int code, String msg, JSONObject data) -> runOnUiThread(() -> onChangeResult(code, msg)));
    }

    public final void onChangeResult(int code, String msg) {
        showProgress(100);
        if (code == 0) {
            showToast2("密码修改成功");
            finish();
        } else {
            showAlertOk(msg);
        }
    }
}
