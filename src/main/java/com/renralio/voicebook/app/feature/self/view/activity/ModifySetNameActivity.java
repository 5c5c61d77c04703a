package com.renralio.voicebook.app.feature.self.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;

import app.socket.ChatterSocketApi;
import app.socket.SocketManager2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改备注名：联系人走 SocketManager2.markContact，手语视频好友（is_chatter_type）走
 * ChatterSocketApi.setChatterName。成功后把新名字以 "new_setname" 交回 UserDetailActivity。
 */
public class ModifySetNameActivity extends BaseActivity {
    public static final int MAX_LENGTH = 10;

    public EditText etRemark;
    public TextView tvNum;
    public String uid;
    public boolean chatter;

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_set_remark);
        etRemark = findViewById(R.id.et_remark);
        tvNum = findViewById(R.id.tv_num);
        etRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        findViewById(R.id.common_header_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_done).setOnClickListener(v -> save());
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNum.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    @Override
    public void initView() {
        uid = getIntent().getStringExtra("new_setname_uid_key");
        chatter = getIntent().getBooleanExtra("is_chatter_type", false);
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        tvNum.setText("0/" + MAX_LENGTH);
    }

    @Override
    public void initData() {
    }

    public final void save() {
        final String name = etRemark.getText().toString().trim();
        if (name.isEmpty()) {
            showAlertOk("备注名不能为空");
            return;
        }
        showProgress(0);
        if (chatter) {
            ChatterSocketApi.setChatterName(uid, name, new ChatterSocketApi.JsonResultListener() {
                @Override
                public void onSuccess(JSONObject data) {
                    runOnUiThread(() -> onSaved(name));
                }

                @Override
                public void onFail(int errCode, String errMsg, JSONObject data) {
                    runOnUiThread(() -> onSaveFailed(errMsg));
                }
            });
        } else {
            SocketManager2.getInstance().markContact(uid, name, args -> {
                try {
                    JSONObject reply = (JSONObject) args[0];
                    if (reply.getInt("code") == 0) {
                        runOnUiThread(() -> onSaved(name));
                    } else {
                        String message = reply.optString("errMsg");
                        runOnUiThread(() -> onSaveFailed(message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public final void onSaved(String name) {
        showProgress(100);
        Intent data = new Intent();
        data.putExtra("new_setname", name);
        setResult(RESULT_OK, data);
        finish();
    }

    public final void onSaveFailed(String message) {
        showProgress(100);
        showAlertOk(TextUtils.isEmpty(message) ? "保存失败，请重试" : message);
    }
}
