/*
 * Lets the user type a nickname and submit it. The confirm icon is shown only while the trimmed
 * text is non-empty, and tapping it sends the normalised nickname with field code 101. When the
 * screen was started with key_from_self_info_activity equal to 1, it also returns the nickname
 * under key_from_set_nick_name with RESULT_OK. Skip and back finish without setting a result.
 */
package com.renralio.voicebook.activity.self;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.manager.ApiClient;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.UserSession;

/**
 * 设置姓名页
 */

public class SetNickNameActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.iv_sure_show)
    ImageView ivSureShow;
    @BindView(R.id.iv_sure_hide)
    ImageView ivSureHide;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    private Unbinder unbinder;
    /**
     * Is 1 when started from the account screen and -1 when the extra is absent.
     */
    private int fromSelfInfo;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is only whitespace counts as empty and shows the disabled icon.
        if (s.toString().trim().length() > 0) {
            ivSureShow.setVisibility(View.VISIBLE);
            ivSureHide.setVisibility(View.GONE);
        } else {
            ivSureShow.setVisibility(View.GONE);
            ivSureHide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_set_nickname);
        // Binding must follow setContentView so that the views exist; the returned unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Lets the layout draw under the status bar, which is made transparent and given dark
        // icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void initView() {
        etNickName.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            fromSelfInfo = getIntent().getIntExtra("key_from_self_info_activity", -1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_back, R.id.iv_sure_show, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            case R.id.iv_sure_show:
                String nickName = PhoneUtils.normalizeText(etNickName.getText().toString());
                // Sends the update before deciding whether to return a result, so the nickname is
                // submitted even when the screen was not started from the account screen.
                ApiClient.getInstance(null).updateUserField(UserSession.getToken(), 101,
                        nickName, UserSession.getCurrentUser());
                // Only the account screen's launch flag returns the nickname; any other caller
                // gets no result data.
                if (fromSelfInfo == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("key_from_set_nick_name", nickName);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_skip:
                finish();
                break;
        }
    }
}
