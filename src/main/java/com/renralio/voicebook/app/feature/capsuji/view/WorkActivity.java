/*
 * This activity runs a live speech-to-text session in a full-screen window that can appear over
 * the lock screen. In onStart it starts KeepAliveService and registers the CloudLASRRealTimeUtils
 * callback. If QuavaDorAuthUtils reports success, it also starts Bluetooth SCO and creates the
 * engine, and the engine starts once onInit reports status 0. Each recognition result is masked by
 * SensitiveWordFilter and passed through emitMessage into ShorthandManager.syncMessage as a user
 * message. resultBuffer holds the latest text between these calls. Tapping the touch area,
 * pressing back, or a web-logout event sends a final message and closes the activity, and
 * onDestroy releases the engine, SCO and the service.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import widget.TipDialog;

import com.quavador.QuavaDorAuthUtils;
import com.quavador.CloudLASRRealTimeUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capsuji.service.KeepAliveService;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import event.ChatEvent;

import analytics.EventTracker;

import app.shorthand.ShorthandManager;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recent recognized text. emitMessage replaces its whole content on each
     * non-null result and empties it after a final call, so a null-content final call re-sends
     * whatever text arrived last.
     */
    public StringBuffer resultBuffer = new StringBuffer();
    public Unbinder unbinder;

    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_open)
    public ImageView ivOpen;
    @BindView(R.id.touch_area)
    public View touchArea;

    /**
     * Static handler that only receives posted runnables, the delayed close actions. The
     * no-argument constructor ties it to the looper of the thread that first initializes this
     * class.
     */
    @SuppressLint("HandlerLeak")
    public static Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBackPressed() {
        // The pending text is sent as a final message before the back press finishes the activity.
        stopRecognitionAndClose(this);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

        // The closed icon is shown at once, and the toast, final message and finish follow 1000 ms
        // later on mainHandler.
        if (v.getId() == R.id.touch_area) {
            ivClose.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.GONE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.postShortToast("麦克风已关闭");
                    stopRecognitionAndClose(WorkActivity.this);
                    finish();
                }
            }, 1000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        // The microphone session is tracked only if more than 1000 ms have passed since
        // resumeMillis. For example, resumeMillis 10000 and a destroy at 10800 gives 800 ms, so no
        // event is sent.
        if (System.currentTimeMillis() - resumeMillis > 1000) {
            EventTracker.trackEvent("shorthand", "麦克风", resumeMillis, null);
        }

        // This undoes what onStart set up: the engine is stopped and then destroyed, SCO is
        // stopped, and KeepAliveService is stopped.
        CloudLASRRealTimeUtils.getInstance().stopEngine();
        CloudLASRRealTimeUtils.getInstance().destroyEngine();
        BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
        this.stopService(new Intent(this, KeepAliveService.class));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent baseEvent) {
        // Only IS_WEB_LOGIN gets its own handling. Other ChatEvent types go to super and return,
        // and every other event reaches super at the end. IS_WEB_LOGIN also reaches super after
        // its break. The event content must be a non-null Boolean, because it is cast and unboxed.
        if (baseEvent instanceof ChatEvent) {
            ChatEvent event = (ChatEvent) baseEvent;
            switch (event.getEventType()) {
                case IS_WEB_LOGIN:
                    Boolean loginState = (Boolean) event.getEventContent();
                    Logger.info(loginState);
                    if (!loginState) {
                        // The dialog cannot be cancelled. It stays up for 1000 ms, then the final
                        // message is sent, the dialog is dismissed and the activity finishes.
                        final TipDialog tipDialog = new TipDialog.Builder(WorkActivity.this)
                                .setMessageVisible(true)
                                .setMessage("web端已退出登录")
                                .setCancelable(false)
                                .create();
                        tipDialog.show();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopRecognitionAndClose(WorkActivity.this);
                                tipDialog.dismiss();
                                finish();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    super.onEventBusMessage(baseEvent);
                    return;
            }
        }
        super.onEventBusMessage(baseEvent);
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // EventBus throws if the same subscriber is registered twice, so the check covers the case
        // where super.registerEventBus already registered this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the icons back to the open state, undoing the closed state set by a touch.
        ivOpen.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        ShorthandManager.getInstance().recordStartTime();

        // From API 26 on, startForegroundService is used, which obliges the service to call
        // startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android8.0以上的系统
            startForegroundService(new Intent(this, KeepAliveService.class));
        } else {
            //Android8.0以下的系统
            startService(new Intent(this, KeepAliveService.class));
        }
        // The callback is set before the auth check, so it stays registered even when no engine is
        // created.
        CloudLASRRealTimeUtils.getInstance().setOnASRRealTimeSpeakingCallback(new CloudLASRRealTimeUtils.OnASRRealTimeSpeakingCallback() {
            @Override
            public void onInit(int status) {
                if (status == 0) {
                    CloudLASRRealTimeUtils.getInstance().startEngine(false, "cn");
                }
            }

            @Override
            public void onResults(String result) {
                // For errno 0, the final "onebest" text is forwarded twice: first as an interim
                // update, then as final, which syncs it again and clears resultBuffer. For
                // example, "hello" is synced with false, then with true, and the buffer is
                // emptied. For errno 8, only the interim "var" text is sent. Other errno values
                // are ignored.
                JSONObject resultJson = JSON.parseObject(result);
                int errorNo = resultJson.getInteger("errno");
                switch (errorNo) {
                    case 0: {                                    //有效结果
                        String results = resultJson.getJSONObject("data").getString("onebest");
                        results = SensitiveWordFilter.getInstance().maskWords(results, '*', 2);
                        forwardResult(WorkActivity.this, results, false);
                        forwardResult(WorkActivity.this, results, true);
                        break;
                    }
                    case 8: {        //实时声音结果
                        String vars = resultJson.getJSONObject("data").getString("var");
                        vars = SensitiveWordFilter.getInstance().maskWords(vars, '*', 2);
                        forwardResult(WorkActivity.this, vars, false);
                        break;
                    }
                }
            }

            @Override
            public void onError(int type, String errorMSG) {
            }

            @Override
            public void onClose() {

            }

        });

        // Without successful auth, the method returns before SCO and engine creation, while the
        // service started above keeps running until onDestroy.
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            ToastUtils.postShortToast(getResources().getString(R.string.not_certified_speech_center));
            return;
        }
        //创建引擎
        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
        CloudLASRRealTimeUtils.getInstance().createEngine();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Passing null content makes emitMessage sync the current buffer as final without replacing
     * it. It then clears the buffer, and the current text is reported afterwards.
     */
    public final void finishRecognition() {
        emitMessage(null, true);
        ShorthandManager.getInstance().reportCurrentText();
    }

    public final void stopRecognition() {
        finishRecognition();
    }

    public static void stopRecognitionAndClose(WorkActivity workActivity) {
        workActivity.stopRecognition();
    }

    /**
     * Both recognition callbacks and close paths go through here, and the block locks on a string
     * literal. The message entity is built from the current user and the server time on every
     * call.
     */
    public final void emitMessage(String content, boolean finalResult) {
        synchronized ("LISTEN_RESULT") {
            if (content != null) {
                content = SensitiveWordFilter.getInstance().maskWords(content, '*', 2);
                resultBuffer.delete(0, resultBuffer.length());
                resultBuffer.append(content);
            }
            MessageEntity entity = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(), UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());
            // The && binds tighter than ||, so a null content always syncs, even with an empty
            // buffer. A non-null content syncs only if, after removing punctuation and trimming,
            // more than one character remains. For example, "a." becomes "a" (length 1) and is
            // skipped, while "hi!" becomes "hi" (length 2) and is synced.
            if (content != null && resultBuffer.toString().replaceAll("\\p{P}+", "").trim().length() > 1
                    || content == null) {
                ShorthandManager.getInstance().syncMessage(resultBuffer.toString(), finalResult, entity);
            }
            // A final call clears the buffer even when the length check skipped the sync.
            if (finalResult) {
                resultBuffer.delete(0, resultBuffer.length());
            }
        }
    }

    public static void forwardResult(WorkActivity startActivity, String buffer, boolean finalResult) {
        startActivity.emitMessage(buffer, finalResult);
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_list);
        // Binding must happen before touchArea is used on the next lines and before onResume
        // touches the icons.
        unbinder = ButterKnife.bind(this);
        configureWindow();
        touchArea.setOnClickListener(this);
    }

    public final void configureWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setFlags with the same value and mask turns FULLSCREEN on. The earlier flags let the
        // window show over the keyguard, wake the screen and keep it on.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
