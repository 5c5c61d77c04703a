/*
 * Screen where the user enters a nickname, either as a registration step or to edit it from the
 * self-info screen. initView reads the mode from the launching Intent and, for registration, the
 * RegisterEntity. initWidgets inflates and binds the views. initData caps the input and watches
 * the text, so the confirm image appears only for non-blank input. In edit mode, confirming
 * returns the nickname as an activity result; in registration mode, confirming or skipping calls
 * AccountService.register, and registerPending stops onStop from clearing the spinner and buttons
 * while that request is open.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.entity.user.RegisterEntity;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;

import event.ChatEvent;

import org.greenrobot.eventbus.EventBus;

public class SetNickNameActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.et_nick_name) public EditText etNickName;
    @BindView(R.id.iv_sure_hide) public ImageView ivSureHide;
    @BindView(R.id.iv_sure_show) public ImageView ivSureShow;
    @BindView(R.id.tv_skip) public TextView tvSkip;

    /**
     * Filled only in registration mode; in edit mode it stays null and submitNickName, its only
     * user, is not reached.
     */
    public RegisterEntity registerEntity;
    public Unbinder unbinder;
    /**
     * True only when the launcher passed key_from_self_info_activity equal to 1; any other value,
     * or a missing extra (read as -1), selects registration mode.
     */
    public boolean fromSelfInfo;
    /**
     * Set by submitNickName and cleared only by showError, so after a successful register it stays
     * true while the screen finishes.
     */
    private volatile boolean registerPending;

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        setStatusBarDark();//透明状态栏并设置文字为深色
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            fromSelfInfo = getIntent().getIntExtra("key_from_self_info_activity", -1) == 1;
            if (!fromSelfInfo) {
                registerEntity = getIntent().getParcelableExtra("RegisterEntity");
            }
        }
    }

    @Override
    public void initData() {
        // Uses etNickName, which is filled by the bind in initWidgets, so initWidgets must have
        // run before this.
        InputValidator.setInputFilters(etNickName, 10);
        etNickName.addTextChangedListener(this);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_set_nick_name);
        unbinder = ButterKnife.bind(this);
        // The light status bar flag (API 23+) gives dark icons over the bar made transparent below
        // for API 21+, and the fullscreen layout flag lets content draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed length decides the case: "  " counts as empty and keeps ivSureHide shown,
        // while " a" shows the clickable ivSureShow.
        if (s.toString().trim().length() > 0) {
            ivSureShow.setVisibility(View.VISIBLE);
            ivSureHide.setVisibility(View.GONE);
        } else {
            ivSureShow.setVisibility(View.GONE);
            ivSureHide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen clears the spinner and re-enables the buttons, so a return after a
        // submit does not find them stuck, unless a register request is still pending.
        super.onStop();
        if (!registerPending) {
            hideLoading();
            enableSubmitButtons();
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_sure_show, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            case R.id.iv_sure_show:
                // The text passes through InputValidator.removeWhitespace before it is returned or
                // registered.
                String nickName = InputValidator.removeWhitespace(etNickName.getText().toString());
                // Edit mode makes no request; the nickname goes back to the caller under
                // key_from_set_nick_name with RESULT_OK.
                if (fromSelfInfo) {
                    showLoading();
                    disableSubmitButtons();
                    Intent intent = new Intent();
                    intent.putExtra("key_from_set_nick_name", nickName);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
                submitNickName(nickName);
                break;
            case R.id.tv_skip:
                // In edit mode, skip closes the screen with no result set; in registration mode,
                // it registers with an empty nickname.
                if (fromSelfInfo) {
                    finish();
                    break;
                }
                submitNickName("");
                break;
        }
    }

    /**
     * Posted to the UI thread so that it can be called from any thread. Disabling both confirm and
     * skip keeps a second register from starting while one is open.
     */
    public final void disableSubmitButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivSureShow.setEnabled(false);
                tvSkip.setEnabled(false);
            }
        });
    }

    public final void enableSubmitButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivSureShow.setEnabled(true);
                tvSkip.setEnabled(true);
            }
        });
    }

    public final void submitNickName(String nickName) {
        // The flag is set first, so an onStop that arrives during the request leaves the spinner
        // and the disabled buttons in place.
        registerPending = true;
        showLoading();
        disableSubmitButtons();
        // The nickname is written into the entity taken from the Intent, and the whole entity is
        // then sent to register.
        registerEntity.setNickName(nickName);
        AccountService.getInstance().register(registerEntity, new HttpUtils.OnFinishListener<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountService.getInstance().setActive(true);
                    }
                });
                finish();
                // Besides this screen, every open SetIdentityTypeActivity and SetJobActivity is
                // finished. The register result array is then posted on EventBus as a
                // REGISTER_SUCCESS_BACK_TO_LOGIN_ACTIVITY event.
                ActivityStackUtils.finishActivitiesOf(SetIdentityTypeActivity.class);
                ActivityStackUtils.finishActivitiesOf(SetJobActivity.class);
                EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.REGISTER_SUCCESS_BACK_TO_LOGIN_ACTIVITY, result));
            }

            @Override
            public void onFail(String message, int code) {
                SetNickNameActivity.this.showError(message, code);
            }
        });
    }

    /**
     * Loading is shown by passing 0 to the inherited showProgress; hideLoading passes 100 instead.
     */
    public final void showLoading() {
        showProgress(0);
    }

    public final void hideLoading() {
        showProgress(100);
    }

    /**
     * Failure path of register. It clears registerPending so that onStop may reset the UI again,
     * re-enables the buttons and hides loading, then shows an OK alert. Code 404 replaces the
     * message with the network tip string and code -1 with the unknown-exception string; for
     * example, ("timeout", 500) shows "timeout" unchanged.
     */
    public final void showError(String message, int code) {
        registerPending = false;
        enableSubmitButtons();
        hideLoading();
        String msg = message;
        if (code == 404) {
            msg = getString(R.string.cannot_connect_to_network_tip);
        } else if (code == -1) {
            msg = getString(R.string.unknown_exception);
        }
        showAlertOk(msg);
    }
}
