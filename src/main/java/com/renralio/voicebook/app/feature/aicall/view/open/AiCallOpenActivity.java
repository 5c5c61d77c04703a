/*
 * Walks the user through turning on call forwarding for the AI call feature by dialing setup
 * numbers and checking the result. Tapping the call button dials transferNumber, waits four
 * seconds, then shows a check dialog. Confirming that dialog asks AiCallMonitor to check again,
 * and its onResult callback either ends the flow or falls back to dialing callNumber with
 * operatorCode. When a needed number is still blank, requestSetting fetches settings through
 * AiCallClient, and SettingParseTask fills the three fields before re-entering the same step. The
 * shared Handler carries delayed and posted work and is emptied in onDestroy.
 */
package com.renralio.voicebook.app.feature.aicall.view.open;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.dialog.AiCallVolteDialog;
import com.renralio.voicebook.app.feature.aicall.dialog.check.AiCallCheckCallDialog;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import app.contacts.AiCallMonitor;
import app.contacts.TelephoneAssistant;
import app.socket.AiCallClient;
import ui.WindowStyler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AiCallOpenActivity extends BaseActivity implements AiCallMonitor.MonitorCallback, AiCallCheckCallDialog.CheckCallListener, AiCallVolteDialog.VolteCancelListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.LL)
    public LinearLayout LL;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.v_span)
    public View vSpan;

    public Unbinder unbinder;
    /**
     * Created in initView with this activity as its callback, and released in onDestroy.
     */
    public AiCallMonitor callDetector;
    public AiCallCheckCallDialog checkCallDialog;
    public AlertDialog errorDialog;
    /**
     * Number dialed for manual setup; blank until SettingParseTask copies it from a settings
     * response.
     */
    public String callNumber;
    /**
     * Number dialed to set up call forwarding; while blank, setupCallForwarding fetches settings
     * instead of dialing.
     */
    public String transferNumber;
    /**
     * Short service number from mapOperatorToNumber, passed to manual open and VoLTE activation;
     * empty until settings load or when the operator is not matched.
     */
    public String operatorCode = "";
    /**
     * Shared by the delayed check dialog, the progress update in onResult and SettingCallback; its
     * whole queue is cleared in onDestroy.
     */
    public Handler handler = new Handler();

    @Override
    public void initView() {
        initCallDetector();
    }

    public final void initCallDetector() {
        callDetector = new AiCallMonitor(this, handler, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_aicall_open);
        unbinder = ButterKnife.bind(this);
        // The LL row starts hidden; a click on it finishes the activity.
        LL.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.ai_call_manual_open_title));
        // One dialog instance is reused for every check, and its onConfirm comes back to this
        // activity.
        checkCallDialog = AiCallCheckCallDialog.newInstance();
        checkCallDialog.setListener(this);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_manual_open_unknow);
        if (drawable != null) {
            // Sizes the icon to 29dp square in pixels for the screen density; a missing drawable
            // is passed on as null.
            drawable.setBounds(0, 0, DensityUtils.dp2px(this, 29.0F), DensityUtils.dp2px(this, 29.0F));
        }
        ivIcon.setImageDrawable(drawable);
    }

    /**
     * requestType 0 resumes call forwarding and 1 resumes manual open once SettingParseTask has
     * read the response; the same value is reused by the retry dialog.
     */
    public final void requestSetting(int requestType) {
        showProgress(0);
        AiCallClient.getInstance().getSettings(new SettingCallback(this, requestType));
    }

    /**
     * Matches by substring in a fixed order, so the first check that matches wins; null, blank or
     * unmatched text returns an empty string.
     */
    public final String mapOperatorToNumber(String userOperator) {
        if (!InputValidator.isBlank(userOperator)) {
            if (userOperator.contains("移动")) {
                return "10086";
            }
            if (userOperator.contains("电信")) {
                return "10000";
            }
            if (userOperator.contains("联通")) {
                return "10010";
            }
        }
        return "";
    }

    public final void startDetection() {
        if (callDetector != null) {
            // The outcome of the new check arrives later through onResult.
            callDetector.retryCheck();
            updateProgress(0, "正在检测中...");
        }
    }

    /**
     * With a number it dials, then shows the check dialog after 4000 ms; without one it fetches
     * settings with type 0, and the parse task calls back here only when a number was found, so an
     * empty response cannot loop.
     */
    public final void setupCallForwarding() {
        if (!InputValidator.isBlank(transferNumber)) {
            updateProgress(0, "正在设置呼叫转移");
            TelephoneAssistant.dial(this, transferNumber);
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCheckCallDialog();
                        showProgress(100);
                    }
                }, 4000);
            }
        } else {
            requestSetting(0);
        }
    }

    public final void startManualCall() {
        if (callDetector != null) {
            // Stops the monitor's ringing before the manual dial starts.
            callDetector.stopRinging();
        }
        if (!InputValidator.isBlank(callNumber)) {
            TelephoneAssistant.openManualOpen(this, callNumber, operatorCode);
        } else {
            // The parse task re-enters this method only if a callNumber arrives; otherwise the
            // retry dialog appears.
            requestSetting(1);
        }
    }


    /**
     * All three clicks arrive through the debounced listeners set up in the view binding.
     */
    @OnClick({R.id.LL, R.id.tv_call, R.id.iv_icon})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                setupCallForwarding();
                break;
            case R.id.LL:
                finishActivity();
                break;
            case R.id.iv_icon:
                ShareUtils.openQqChat(this);
                break;
        }
    }


    @Override
    public void onDestroy() {
        if (callDetector != null) {
            callDetector.release();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (handler != null) {
            // Drops the pending 4-second check dialog and any queued parse task, which would
            // otherwise act on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Clears the bound view fields and click listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each optional key is added only when its value is present; for example a null jsonObject and
     * blank explain send just type and errMsg.
     */
    public void logOpenEvent(String action, String msg, JSONObject jsonObject, String explain) {
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("type", action);
        if (!InputValidator.isBlank(explain)) {
            logMap.put("content", explain);
        }
        if (!TextUtils.isEmpty(msg)) {
            logMap.put("errMsg", msg);
        }
        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
            logMap.put("data", jsonObject.toString());
        }
        MobclickAgent.onEventObject(this, "ai_call_open_log", logMap);
    }

    public final void showErrorDialog(final int requestType) {
        // requestType 0 selects the first label text, any other value the second.
        logOpenEvent("error", "显示错误弹窗", new JSONObject(), "弹窗类型：" + (requestType == 0 ? "操作一键呼叫" : "手动开启"));
        errorDialog = createTwoButtonMessageDialog("网络请求失败", "是否重新请求？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button retries the same request type; the other button closes the
                // activity.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    requestSetting(requestType);
                } else {
                    finish();
                }
                dialog.dismiss();
            }
        }, false);
    }

    public final void handleSetupFailure() {
        ToastUtils.postLongToast("由于您拨号设置失败，请继续手动设置开通");
        // Falls back to manual setup, which may itself fetch settings first.
        startManualCall();
    }

    @Override
    public void setStatusBarTransparent() {
        super.setStatusBarTransparent();
        WindowStyler.apply(getWindow());
    }

    @Override
    public void onConfirm() {
        startDetection();
    }

    /**
     * Called from the delayed Runnable four seconds after dialing the forwarding number.
     */
    public final void showCheckCallDialog() {
        if (checkCallDialog != null) {
            checkCallDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public void onResult(int status, boolean isOpen, String message) {
        // The progress update is posted to the handler, while the status branches below run on the
        // calling thread.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress(100);
                }
            });
        }
        // Status 0 posts the close call, and when isOpen is false also shows the guide and logs
        // success; -1 always falls back to manual setup; -21 and -3 fall back only when isOpen is
        // false; -2 shows the message or a default permission text; other codes only update
        // progress.
        switch (status) {
            case 0:
                TelephoneAssistant.postCloseOpen();
                if (!isOpen) {
                    TelephoneAssistant.postOpenSucceedShowGuide();
                    CrashReporter.getInstance().onLogSent("电话助理.拨号设置.检测成功");
                }
                break;
            case -1:
                handleSetupFailure();
                if (!isOpen) {
                    CrashReporter.getInstance().onLogSent("电话助理.拨号设置.检测失败");
                }
                break;
            case -21:
            case -3:
                if (!isOpen) {
                    CrashReporter.getInstance().onLogSent("电话助理.拨号设置.检测失败");
                    handleSetupFailure();
                }
                break;
            case -2:
                ToastUtils.postLongToast(InputValidator.isBlank(message) ? getString(R.string.ai_call_open_failure_no_permission_msg) : message);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent eventMessage) {
        // The base class still sees every event before this check.
        super.onEventBusMessage(eventMessage);
        if (eventMessage.getEventType().equals(BaseEvent.EventType.AI_CALL_CLOSE_OPEN)) {
            finish();
        }
    }

    @Override
    public void onCancel() {
        // Cancelling the VoLTE dialog sends activation with operatorCode, which is empty until
        // settings have loaded.
        TelephoneAssistant.sendVolteActivation(this, operatorCode);
    }
}
