/*
 * Lets the user edit a remark for the uid passed in the launching intent, prefilled from the
 * intent's remark extra. A TextWatcher keeps an n/10 counter and the done button's enabled state
 * matched to the input. Pressing done sends the text through FindApi.updateRemark and disables the
 * button until the reply arrives. On success the text goes back to the caller as the remark extra
 * with RESULT_OK after a short delay; on failure the button is re-enabled and the server message
 * is shown.
 */
package com.renralio.voicebook.app.feature.find;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

public class SetRemarkActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    @BindView(R.id.et_remark)
    public EditText etRemark;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.btn_done)
    public Button btnDone;

    public Unbinder unbinder;
    public Context context;
    /**
     * Both come from the intent in initWidgets; uid is sent unchanged with the update, and remark
     * only seeds the input.
     */
    public String uid;
    public String remark;

    @OnClick({R.id.common_header_back, R.id.btn_done})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_header_back:
                finish();
                break;
            case R.id.btn_done:
                submitRemark();
                // Disabled right after the request is issued so repeated presses do not resend it;
                // only a failed reply re-enables it.
                btnDone.setEnabled(false);
                break;
        }
    }

    @Override
    public void initData() {
        addRemarkWatcher();
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_set_remark);
        context = this;
        unbinder = ButterKnife.bind(this);


        uid = getIntent().getStringExtra("uid");
        remark = getIntent().getStringExtra("remark");
        // A non-empty prefill shows its length, so "friend" gives 6/10, and enables the button
        // with the purple background.
        if (!TextUtils.isEmpty(remark)) {
            etRemark.setText(remark);
            tvNum.setText(etRemark.getText().toString().length() + "/10");
            btnDone.setBackgroundResource(R.drawable.btn_purple);
            btnDone.setEnabled(true);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 添加备注输入监听
     */
    private void addRemarkWatcher() {
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input resets the counter to 0/10 and disables the button with the invalid
                // background; any other input shows its length and enables the button.
                if (TextUtils.isEmpty(s.toString())) {
                    tvNum.setText("0/10");
                    btnDone.setBackgroundResource(R.drawable.btn_invalid);
                    btnDone.setEnabled(false);
                } else {
                    tvNum.setText(etRemark.getText().toString().length() + "/10");
                    btnDone.setBackgroundResource(R.drawable.btn_purple);
                    btnDone.setEnabled(true);
                }
            }
        });
    }

    private void submitRemark() {
        FindApi.updateRemark(uid, etRemark.getText().toString(), new ResponseCallback() {
            @Override
            public void call(int state, String msg, JSONObject data) {
                // The reply can arrive after onDestroy has unbound the views, so etRemark and
                // btnDone are checked for null before use.
                if (state == 0) {
                    ToastUtils.show(context.getResources().getString(R.string.set_success));
                    if (etRemark == null) {
                        return;
                    }
                    // Waits 500 ms after the success toast before returning the result and
                    // closing; the second null check covers the screen being destroyed during that
                    // wait.
                    etRemark.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (etRemark == null) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("remark", etRemark.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, 500);
                    return;
                }
                // On failure the button is re-enabled so the user can retry, and the server's
                // message is shown.
                if (btnDone != null) {
                    btnDone.setEnabled(true);
                }
                ToastUtils.show(msg);
            }
        });
    }
}
