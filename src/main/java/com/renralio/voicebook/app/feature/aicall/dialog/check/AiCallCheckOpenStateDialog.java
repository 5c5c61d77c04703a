/*
 * Shows an animated loading message while it waits for a ringing call event, then reports the
 * outcome to a ResultListener. onInit starts a looping dot animation, registers a "ringing"
 * listener with CallEventManager and starts a one-second poll. A ring sets callRinging, stops the
 * poll and reports a result, while the poll, until stopped, reports a timeout. onDestroyView tears
 * down all three.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.check;

import android.animation.ValueAnimator;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialog;
import ui.WindowStyler;
import callback.ResponseCallback;
import com.renralio.voicebook.core.service.api.AiCallApi;
import com.renralio.voicebook.core.service.aicall.CallEventManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@Deprecated
public class AiCallCheckOpenStateDialog extends BaseDialog {
    /**
     * Disposed either when a ring arrives or in onDestroyView, with isDisposed checked before each
     * dispose.
     */
    private DisposableSubscriber<Long> pollSubscription;
    @BindView(R.id.tv_loading)
    TextView tvLoading;

    /**
     * 监听结果
     */
    private CallEventManager.CallEventListener ringListener;

    private ValueAnimator loadingAnimator;

    /**
     * 防止重复回调
     */
    private volatile boolean callRinging;

    private ResultListener resultListener;

    /**
     * Both callbacks receive this dialog so the caller can dismiss it; onTimeout can arrive once
     * per poll tick past 30 until the poll is stopped.
     */
    public interface ResultListener {
        void onTimeout(DialogFragment dialog);

        void onResult(boolean result, DialogFragment dialog);
    }

    private void startLoadingAnimation() {
        // Animates 0 to 7 over 800 ms and repeats, bucketed into dot counts: below 2 one dot, 2 up
        // to 4 two, 4 to 7 three, so a value of 3.5 shows two dots. Trailing spaces keep the three
        // texts the same length.
        loadingAnimator = ValueAnimator.ofFloat(0, 8 - 1)
                .setDuration(800);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                if (f < 2) {
                    tvLoading.setText("正在检测呼叫转移是否设置成功.  ");
                } else if (f < 4) {
                    tvLoading.setText("正在检测呼叫转移是否设置成功.. ");
                } else {
                    tvLoading.setText("正在检测呼叫转移是否设置成功...");
                }
            }
        });
        loadingAnimator.start();
    }

    // Reports a timeout once more than 30 seconds pass without a ringing event.
    private void startPolling() {
        // Ticks 0, 1, 2… start at once on the io scheduler and arrive on the main thread; tick 31
        // is the first to pass the check, and each later tick reports again until disposed.
        pollSubscription = Flowable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Long>() {

                    public void onTick(Long aLong) {
                        if (aLong > 30 && !callRinging && resultListener != null) {
                            resultListener.onTimeout(AiCallCheckOpenStateDialog.this);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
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
    protected Object getLayoutResId() {
        return R.layout.dialog_aicall_check_open;
    }

    @Override
    protected void setupWindow(Window window) {
        super.setupWindow(window);
        WindowStyler.apply(window);
    }

    @Override
    protected void onInit() {
        startLoadingAnimation();
        ringListener = new CallEventManager.CallEventListener() {
            @Override
            public void onEvent(final String event, final JSONObject data) {
                // Only ringing events are handled, and only while the view exists; posting to the
                // view runs the work on the main thread, where poll ticks also land.
                if (event.equals("ringing") && rootView != null) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject eventData = data.getJSONObject("eventData");
                                // Reached only after eventData parses; if it is missing, the
                                // exception is printed, callRinging stays false and the poll keeps
                                // running toward a timeout.
                                callRinging = true;
                                if (pollSubscription != null && !pollSubscription.isDisposed()) {
                                    pollSubscription.dispose();
                                }
                                // A test call is confirmed with its uuid and then reported as true
                                // whatever error code comes back; any other ringing call is
                                // reported as false at once.
                                if (eventData.getBoolean("isTestCall")) {
                                    String uuid = eventData.getString("uuid");
                                    AiCallApi.getInstance().confirmTestCall(uuid, new ResponseCallback() {
                                        @Override
                                        public void call(int errorCode, String errorMessage, JSONObject data) {
                                            if (resultListener != null) {
                                                resultListener.onResult(true, AiCallCheckOpenStateDialog.this);
                                            }
                                        }
                                    });


                                } else {
                                    if (resultListener != null) {
                                        resultListener.onResult(false, AiCallCheckOpenStateDialog.this);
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

        CallEventManager.getInstance().addListener("ringing", ringListener);
        startPolling();

    }

    @Override
    protected void onResumed() {

    }

    @Override
    protected void onPaused() {

    }


    @Override
    public void onDestroyView() {
        // Stops the animation, unregisters the ring listener and disposes the poll before the base
        // class destroys the view, so no new ticks or ring events arrive afterwards.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }

        if (ringListener != null) {
            CallEventManager.getInstance().removeListener("ringing", ringListener);
        }
        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }
        super.onDestroyView();
    }
}
