/*
 * Guides the user through turning on call forwarding by hand. tv_open copies phone to the
 * clipboard, tv_open_ok opens the system settings, and the next onResume shows a tip dialog built
 * with that phone. Detection runs through AiCallMonitor when onConfirm calls startDetection, and
 * onResult picks a toast, a failure dialog or the success events from the result code. The flags
 * phoneCopied, pendingOpen, pendingRecheck and returnedFromSettings carry state between clicks,
 * dialog callbacks and onResume, and an AI_CALL_CLOSE_OPEN event on the main thread finishes the
 * screen.
 */
package com.renralio.voicebook.app.feature.aicall.view.open;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.dialog.AiCallManualTipDialog;
import com.renralio.voicebook.app.feature.aicall.dialog.AiCallOperatorDialog;
import com.renralio.voicebook.app.feature.aicall.dialog.AiCallVolteDialog;
import com.renralio.voicebook.app.feature.other.WebActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.WindowStyler;
import app.contacts.AiCallMonitor;
import app.contacts.TelephoneAssistant;

public class AiCallManualOpenActivity extends BaseActivity implements AiCallMonitor.MonitorCallback, AiCallManualTipDialog.ManualTipListener, AiCallVolteDialog.VolteCancelListener {

    /**
     * Hidden in initWidgets and not shown again anywhere in this class.
     */
    @BindView(R.id.LL)
    public LinearLayout LL;
    /**
     * Built on the first failure that reaches the VoLTE branch of showCheckFailure and then
     * reused; operatorDialog follows the same rule.
     */
    public AiCallVolteDialog volteDialog;
    public Unbinder unbinder;
    public AiCallOperatorDialog operatorDialog;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_open)
    public TextView tvOpen;
    @BindView(R.id.tv_open_ok)
    public TextView tvOpenOk;
    @BindView(R.id.tv_new_add)
    public TextView tvNewAdd;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    /**
     * Created in initView, then stopped and released in onDestroy; startDetection does nothing
     * while it is null.
     */
    public AiCallMonitor presenter;
    public String phone;
    /**
     * Set when a failure path sends the user away (operator dialog shown, or VoLTE activation sent
     * in onCancel); the next onResume clears it, shows a toast and skips the tip dialog.
     */
    public boolean pendingRecheck;
    public String operatorPhone;
    /**
     * Holds the stored failure flag as read by the last showCheckFailure, before that call writes
     * it.
     */
    public boolean checkFailed = false;
    /**
     * Set only when tv_tip opens the help page; it makes the next onResume skip the tip dialog and
     * is cleared at the end of every onResume.
     */
    public boolean returnedFromSettings;
    /**
     * Set by tv_open and tv_open_ok, and cleared once onResume shows the tip dialog.
     */
    public boolean pendingOpen;
    public AiCallManualTipDialog manualTipDialog;
    /**
     * Created with the activity on the thread that builds it; shared with the presenter and
     * emptied in onDestroy.
     */
    public Handler handler = new Handler();

    /**
     * 进入页面
     */
    public static void start(Context from, @NonNull String phone, @NonNull String operatorPhone) {
        // A blank phone starts nothing and gives the caller no sign; operatorPhone is passed on
        // unchecked.
        if (InputValidator.isBlank(phone)) {
            return;
        }
        Intent fastSetIntent = new Intent(from, AiCallManualOpenActivity.class);
        // The "phone" and "operator_phone" keys must match the ones initWidgets reads.
        fastSetIntent.putExtra("phone", phone);
        fastSetIntent.putExtra("operator_phone", operatorPhone);
        from.startActivity(fastSetIntent);
    }

    @Override
    public void initView() {
        createPresenter();
    }

    @Override
    public void initData() {
    }

    public final void createPresenter() {
        // The activity serves as both context and MonitorCallback, and passing the shared handler
        // lets onDestroy cancel what is posted to it.
        presenter = new AiCallMonitor(this, handler, this);
    }


    /**
     * 跳转系统设置
     */
    public final void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 开始检测
     */
    public void startDetection() {
        if (presenter != null) {
            presenter.retryCheck();
            // Progress is reset to 0 only when a check is actually started.
            updateProgress(0, "正在检测中...");
        }
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_ai_call_manual_open);
        // The returned Unbinder is kept for onDestroy, which unbinds after super.onDestroy.
        unbinder = ButterKnife.bind(this);
        LL.setVisibility(View.GONE);
        Drawable cornerDrawable = ContextCompat.getDrawable(this, R.drawable.ic_btn_working);
        // getDrawable may return null, in which case the icon view is cleared; otherwise the
        // bounds are a 29 dp square converted to pixels.
        if (cornerDrawable != null) {
            cornerDrawable.setBounds(0, 0, DensityUtils.dp2px(this, 29.0F), DensityUtils.dp2px(this, 29.0F));
        }
        ivIcon.setImageDrawable(cornerDrawable);
        tvTitle.setText(getString(R.string.ai_call_manual_title_text));
        String tip = getResources().getString(R.string.ai_call_manual_tip_text);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        // The span only styles the matched text red and underlined; its onClick is empty, so the
        // help page opens through tv_tip's own click handler.
        tvTip.setText(TelephoneAssistant.highlightLink(tip, "具体位置请点此查找>>", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(AiCallManualOpenActivity.this, R.color.light_red));
                ds.setUnderlineText(true);
            }
        }));
        phone = getIntent().getStringExtra("phone");
        operatorPhone = getIntent().getStringExtra("operator_phone");
        // A blank phone extra ends the screen here. The return skips tvNewAdd and the tip dialog,
        // so manualTipDialog stays null and onResume never shows it.
        if (InputValidator.isBlank(phone)) {
            finish();
            return;
        }
        tvNewAdd.setText(getString(R.string.ai_call_manual_input_tip) + phone);
        // The dialog is built once with the phone and this activity as listener, then shown from
        // onResume.
        manualTipDialog = AiCallManualTipDialog.newInstance(phone).setListener(this);
    }

    /**
     * 检测结果回调
     *
     * @param resultCode 单项检测结果码
     * @param failureTip 失败提示
     */
    @Override
    public void onResult(int resultCode, boolean autoCheck, String failureTip) {
        // showProgress(100) is posted for every result code, so progress completes even for codes
        // the switch ignores.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress(100);
                }
            });
        }
        switch (resultCode) {
            // -21 and -3 count as failures only on a manual check; an automatic check with these
            // codes changes nothing.
            case -21:
            case -3: {
                if (!autoCheck) {
                    CrashReporter.getInstance().onLogSent("电话助理.手动设置.检测失败");
                    showCheckFailure();
                }
            }
            break;
            case -1: {
                // -1 shows the failure dialog on either kind of check but logs only a manual one.
                showCheckFailure();
                if (!autoCheck) {
                    CrashReporter.getInstance().onLogSent("电话助理.手动设置.检测失败");
                }
            }
            break;
            case -2: {
                // A blank failureTip falls back to the default VoLTE detection text.
                ToastUtils.postLongToast(InputValidator.isBlank(failureTip) ? getString(R.string.check_volte_detect_failed) : failureTip);
            }
            break;
            case 0: {
                // On success both kinds of check post the close event; only a manual check also
                // posts the guide event and logs.
                TelephoneAssistant.postCloseOpen();
                if (!autoCheck) {
                    TelephoneAssistant.postOpenSucceedShowGuide();
                    CrashReporter.getInstance().onLogSent("电话助理.手动设置.检测成功");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Chooses the dialog from a flag kept in app preferences. Example: on the first failure the
     * flag is false, so the VoLTE dialog shows and the flag is stored as true; on any later
     * failure, even after a relaunch, the operator dialog shows and pendingRecheck is set.
     */
    public final void showCheckFailure() {
        checkFailed = PrefStore.getAppBooleanDefault("aicall_call_open_check_failure", false);
        if (!checkFailed) {
            if (volteDialog == null) {
                volteDialog = AiCallVolteDialog.newInstance(operatorPhone);
                volteDialog.setListener(this);
            }
            volteDialog.show(getSupportFragmentManager());
        } else {
            if (operatorDialog == null) {
                operatorDialog = AiCallOperatorDialog.newInstance(operatorPhone);
            }
            operatorDialog.show(getSupportFragmentManager());
            pendingRecheck = true;
        }
        // Written after the choice, so the current call still sees the old value.
        PrefStore.putAppBoolean("aicall_call_open_check_failure", true);
    }

    @Override
    public void onClose() {
        ToastUtils.postLongToast("请重新复制号码进行呼叫转移设置");
    }

    @Override
    public void onCancel() {
        // Marks the return for onResume, which then shows the re-copy toast instead of the tip
        // dialog.
        pendingRecheck = true;
        TelephoneAssistant.sendVolteActivation(this, operatorPhone);
    }

    @OnClick({R.id.tv_open, R.id.tv_open_ok, R.id.tv_tip, R.id.iv_icon})
    public void onClickView(View view) {
        // Every id in the @OnClick list reaches this switch; other ids fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.tv_open: {
                TelephoneAssistant.copyToClipboard(this, phone);
                ToastUtils.postShortToast("复制成功");
                // Copying sets both flags, so coming back to this screen shows the tip dialog even
                // without going through settings.
                phoneCopied = true;
                pendingOpen = true;
            }
            break;
            case R.id.tv_open_ok: {
                // Opening settings is refused until tv_open has copied the number in this activity
                // instance.
                if (phoneCopied) {
                    pendingOpen = true;
                    openSystemSettings();
                } else {
                    ToastUtils.postShortToast("请先复制号码");
                }
            }
            break;
            case R.id.tv_tip: {
                // Keeps the return from the help page from showing the tip dialog.
                returnedFromSettings = true;
                openHelpPage(this);
            }
            break;
            case R.id.iv_icon: {
                ShareUtils.openQqChat(this);
            }
            break;
            default:
                break;
        }
    }

    public boolean phoneCopied = false;

    public static void openHelpPage(Context context) {
        WebActivity.start(context, "开通呼叫转移服务", "https://docs.example/telephone-assistant/mobilephone/");
    }

    /**
     * Trace: after tv_open and tv_open_ok, the user comes back with returnedFromSettings and
     * pendingRecheck false and with phoneCopied and pendingOpen true, so the tip dialog opens and
     * pendingOpen drops. If manualTipDialog is null, pendingOpen stays set. On the first resume
     * nothing has been copied, so nothing shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!returnedFromSettings && !pendingRecheck) {
            if (phoneCopied && pendingOpen) {
                if (manualTipDialog != null) {
                    manualTipDialog.show(getSupportFragmentManager());
                    pendingOpen = false;
                }
            }
        }
        // Checked after the tip branch, which it has already blocked; it is cleared so the toast
        // appears once.
        if (pendingRecheck) {
            pendingRecheck = false;
            ToastUtils.postLongToast("请重新复制号码进行呼叫转移设置");
        }
        returnedFromSettings = false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent message) {
        super.onEventBusMessage(message);
        // Base handling runs first; then only the close-open event finishes this screen.
        if (message.getEventType().equals(BaseEvent.EventType.AI_CALL_CLOSE_OPEN)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and released, and pending handler posts such as showProgress
        // are removed, before super.onDestroy; views are unbound last.
        if (presenter != null) {
            presenter.stopRinging();
            presenter.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onConfirm() {
        // Dialog callback; starts a new check through startDetection.
        startDetection();
    }

}
