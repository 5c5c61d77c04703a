/*
 * Dialog shown while the user waits for a test call. It animates a dialling message, listens for
 * server "ringing" push events and runs a one-second timer to detect a timeout. setupListeners
 * starts all three, and onDestroyView stops them. A ringing event sets isRinging, which the timer
 * reads to stop reporting timeouts. A test call closes the dialog itself, while any other call is
 * passed to the listener as a failed result with the dialog left open.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.check;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.util.CrashReporter;

import ui.WindowStyler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

import app.socket.ServerPushManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AiCallTestCallDialog extends BaseDialogFragment {

    /**
     * Filled by the generated binding class and updated on every animation frame.
     */
    @BindView(R.id.tv_loading_text)
    public TextView tvLoading;
    // 动画变量
    public ValueAnimator loadingAnimator;
    // 接口回调变量
    public CallStateListener listener;
    // 定时任务
    public DisposableSubscriber<Long> timeoutSubscriber;
    // 来电回调监听
    public ServerPushManager.EventListener callEventListener;
    // 是否已收到来电
    public volatile boolean isRinging = false;

    public static AiCallTestCallDialog newInstance() {
        Bundle args = new Bundle();
        AiCallTestCallDialog fragment = new AiCallTestCallDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {
        CrashReporter.getInstance().onLogSent("电话助理.体验接电话");
    }

    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_test_call;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupListeners() {
        // 开启动画
        startLoadingAnimation();

        // 创建电话回调
        callEventListener = new ServerPushManager.EventListener() {
            // Runs on the push manager's callback thread, so dialog work is posted to the base
            // class's handler. If handler is null, the event is dropped.
            @Override
            public void onEvent(@NotNull String event, JSONObject data) {
                if (event.equals("ringing") && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing or mistyped eventData or isTestCall field throws a
                            // JSONException, which is only printed. If eventData is absent,
                            // isRinging stays false. If only isTestCall is bad, isRinging is
                            // already true.
                            try {
                                // 获取来电响应数据
                                JSONObject callData = data.getJSONObject("eventData");
                                // 停用定时任务
                                isRinging = true;
                                // 判断是否为体验电话
                                if (callData.getBoolean("isTestCall")) {
                                    dismissAllowingStateLoss();
                                } else {
                                    // 如果不是体验电话，给出通知
                                    if (listener != null) {
                                        // For a call that is not a test call, the dialog stays
                                        // open and is passed to the listener so the caller can
                                        // close it.
                                        listener.onCallResult(false, AiCallTestCallDialog.this);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        // 注册回调
        ServerPushManager.getInstance().addListener("ringing", callEventListener);

        // 开始超时检测
        startTimeoutCheck();
    }

    /**
     * 启动动画
     */
    public final void startLoadingAnimation() {
        // The value runs from 0 to 7 over 800ms and picks one, two or three dots. For example, 3.5
        // falls below 4 and shows two dots. Trailing spaces pad each text to the same length.
        loadingAnimator = ValueAnimator.ofFloat(0, 7).setDuration(800);
        // Repeats until onDestroyView cancels it.
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (value < 2) {
                    tvLoading.setText("小音正在给您拨号中." + "  ");
                } else if (value < 4) {
                    tvLoading.setText("小音正在给您拨号中.." + " ");
                } else {
                    tvLoading.setText("小音正在给您拨号中..." );
                }
            }
        });
        loadingAnimator.start();
    }

    /**
     * 启动超时检测
     */
    public final void startTimeoutCheck() {
        // interval emits 0 at once and then one more each second on the io scheduler, and the
        // ticks are delivered on the main thread. The first count above 40 is 41, about 41 seconds
        // in. From then on, onTimeout fires once per second while no call has rung, until the
        // subscriber is disposed.
        timeoutSubscriber = Flowable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long d) {
                        if (d > 40 && !isRinging) {
                            if (listener != null) {
                                listener.onTimeout(AiCallTestCallDialog.this);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops frame updates that would write to tvLoading.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        // Unregistering ensures later push events no longer reach this dialog.
        if (callEventListener != null) {
            ServerPushManager.getInstance().removeListener("ringing", callEventListener);
        }
        // Disposing ends the interval, so onTimeout is not called after the view is gone.
        if (timeoutSubscriber != null && !timeoutSubscriber.isDisposed()) {
            timeoutSubscriber.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    /**
     * onTimeout may be called repeatedly. onCallResult is currently called only with false, for a
     * call that is not a test call.
     */
    public interface CallStateListener {
        void onTimeout(DialogFragment dialog);
        void onCallResult(boolean success, DialogFragment dialog);
    }
}
