/*
 * Runs a check that the user's call setup for the AI call service works, then reports one result
 * code through MonitorCallback. retryCheck connects the socket if needed and fetchSettings records
 * the account's total_sum, after which startCall dials the user's own number. A server "ringing"
 * push (ringingListener) or, once the phone goes idle again, a polling run (startPolling) decides
 * the outcome. The ringing, inCall and connected flags are shared across the receiver, push
 * listener, handler and Rx callbacks through synchronized accessors. release must be called to
 * unregister the receiver and stop polling.
 */
package app.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallEyuSettingEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.socket.AiCallClient;
import app.socket.ServerPushManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import callback.ResponseCallback;

import org.json.JSONObject;

public class AiCallMonitor {

    /**
     * Set true by the server ringing push and by onSetupSuccess, and cleared by startCall and
     * stopRinging; the phone-state receiver and every polling tick read it to see whether the
     * server saw the call.
     */
    public volatile boolean ringing = false;
    /**
     * Weak so the monitor does not keep the activity alive; get() returns null once it is gone,
     * and several paths treat that as failure.
     */
    public WeakReference<BaseActivity> activityRef;
    /**
     * Receives exactly one result code per outcome path; may be null, in which case results are
     * dropped.
     */
    public MonitorCallback callback;
    public ServerPushManager.EventListener ringingListener;
    public Handler handler;
    /**
     * Registered on the activity in the constructor and unregistered only in release.
     */
    public PhoneStateReceiver2 phoneStateReceiver;
    /**
     * The running poll; startPolling disposes any earlier one before replacing it, so at most one
     * poll runs.
     */
    public DisposableSubscriber<Long> pollSubscription;
    /**
     * Passed as the second argument of every MonitorCallback result. It is false after the
     * constructor and retryCheck, and becomes true only after onDetectFailed or onSetupSuccess has
     * reported, so the first report of a check carries false.
     */
    public boolean connected;
    /**
     * True from startCall until the server ringing push or stopRinging; while false, both the
     * receiver and the push listener ignore events.
     */
    public boolean inCall;

    /**
     * Watches system phone-state broadcasts during a check to notice when the test call ends
     * without a server push.
     */
    public class PhoneStateReceiver2 extends BroadcastReceiver {

        /**
         * Remembers that the phone left idle during this check, so the next IDLE state is read as
         * the end of the test call.
         */
        public boolean wasRinging;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts outside a check, or after the server push cleared inCall, are ignored.
            if (!isInCall()) {
                return;
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                onDetectFailed();
                return;
            }

            // Example: RINGING (or OFFHOOK) then IDLE while ringing is still false starts polling;
            // wasRinging is reset so a later IDLE does not start polling again.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    wasRinging = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    wasRinging = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (wasRinging && !isRinging()) {
                        startPolling();
                        wasRinging = false;
                    }
                    break;
            }
        }
    }

    /**
     * Registers the receiver at once, but the push listener built here is only subscribed by
     * startCall.
     */
    public AiCallMonitor(BaseActivity activity, Handler handler, MonitorCallback callback) {

        activityRef = new WeakReference<>(activity, new ReferenceQueue<BaseActivity>());

        this.handler = handler;
        this.callback = callback;

        setConnected(false);

        phoneStateReceiver = new PhoneStateReceiver2();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        activity.registerReceiver(phoneStateReceiver, iFilter);

        ringingListener = new ServerPushManager.EventListener() {
            @Override
            public void onEvent(@NonNull String uuid, final JSONObject data) {

                // Reacts only to "ringing" events that arrive while a check is in progress.
                if (uuid.equals("ringing")) {
                    if (!isInCall()) {
                        return;
                    }

                    if (handler != null) {
                        // The work runs on the handler's thread; with a null handler the event is
                        // dropped.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    JSONObject eventData = data.getJSONObject("eventData");
                                    // Setting ringing before entering the call lets a running poll
                                    // report success on its next tick; clearing inCall makes the
                                    // receiver and this listener ignore further events.
                                    setRinging(true);
                                    setInCall(false);

                                    // This local uuid comes from eventData and shadows the event
                                    // name parameter.
                                    String uuid = eventData.getString("uuid");
                                    if (uuid != null) {
                                        subscribeCall(uuid);
                                    } else {
                                        onDetectFailed();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onDetectFailed();
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Hangs up the call and reports success whatever errCode the hang-up returns.
     */
    public final void cancelCall(String uuid) {
        AiCallClient.getInstance().hangUp(uuid, new ResponseCallback() {
            @Override
            public void call(int errCode, String errMsg, JSONObject data) {
                onSetupSuccess();
            }
        });
    }

    /**
     * Enters the call with fixed arguments; DelayedCallback then hangs it up, after 2 seconds if a
     * handler exists.
     */
    public void subscribeCall(String uuid) {
        AiCallClient.getInstance().enterCall(uuid, "signal", "user",
                new DelayedCallback(this, uuid));
    }

    /**
     * These accessors lock the monitor, the same lock startCall holds, so flag reads and writes do
     * not interleave with startCall.
     */
    public synchronized boolean isRinging() {
        return ringing;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public final synchronized boolean isInCall() {
        return inCall;
    }

    /**
     * Unregisters the receiver only while the activity is still reachable, and stops polling; the
     * push listener is removed by stopRinging.
     */
    public void release() {

        BaseActivity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
            activity.unregisterReceiver(phoneStateReceiver);
        }

        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }
    }

    public synchronized void setRinging(boolean isRinging) {
        ringing = isRinging;
    }

    public synchronized void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public final synchronized void setInCall(boolean isInCall) {
        inCall = isInCall;
    }

    /**
     * Baseline total_sum from fetchSettings; polling treats a different value from the server as
     * proof the call went through.
     */
    public int lastTotalSum = 0;

    public final void setTotalSum(int totalSum) {
        lastTotalSum = totalSum;
    }

    /**
     * Entry point of a check: socket connection if needed, then fetchSettings, then startCall. If
     * the activity is already gone the check fails at once with code -1.
     */
    public void retryCheck() {

        setConnected(false);

        if (activityRef.get() == null) {
            onDetectFailed();
            return;
        }

        if (AiCallClient.getInstance().isDisconnected()) {
            AiCallClient.getInstance().connectSocket(new ResponseCallback() {
                @Override
                public void call(int errCode, String errMsg, JSONObject data) {
                    if (errCode == 0) {
                        fetchSettings();
                    } else {
                        BaseActivity activity = activityRef.get();
                        // An empty error message is replaced by the app's server-error string, but
                        // only while the activity exists to read resources from.
                        onCallError(InputValidator.isBlank(errMsg) && activity != null ?
                                activity.getResources().getString(R.string.request_server_error) : errMsg);
                    }
                }
            });
        } else {
            fetchSettings();
        }
    }

    /**
     * Result codes: -1 detect failed, -21 not permitted, -2 call error with the given message, -3
     * transfer failed, 0 success. Each failure first calls updateRingTime(false, null).
     */
    public final void onDetectFailed() {
        AiCallClient.getInstance().updateRingTime(false, null);
        if (callback != null) {
            callback.onResult(-1, isConnected(), "检测失败,请重新设置");
        }
        // Set after the callback, so that report still carries the previous connected value.
        setConnected(true);
    }

    public final void onNotPermitted() {
        AiCallClient.getInstance().updateRingTime(false, null);
        if (callback != null) {
            callback.onResult(-21, isConnected(), "需要开通高清通话");
        }
    }

    public final void onCallError(String msg) {
        AiCallClient.getInstance().updateRingTime(false, null);
        if (callback != null) {
            callback.onResult(-2, isConnected(), msg);
        }
    }

    public final void onTransferFailed() {
        AiCallClient.getInstance().updateRingTime(false, null);
        if (callback != null) {
            callback.onResult(-3, isConnected(), "请检查呼叫转移开启是否成功");
        }
    }

    /**
     * Also sets ringing, so any running poll stops on its next tick and the receiver no longer
     * starts one.
     */
    public final void onSetupSuccess() {
        setRinging(true);
        if (callback != null) {
            callback.onResult(0, isConnected(), "设置成功");
        }
        setConnected(true);
    }

    /**
     * Ends a check: both flags cleared and the ringing push listener unsubscribed.
     */
    public void stopRinging() {

        setRinging(false);
        setInCall(false);

        if (ringingListener != null) {
            ServerPushManager.getInstance().removeListener("ringing", ringingListener);
        }
    }

    /**
     * Ticks every second from 0 on the io scheduler and handles them on the main thread. Ticks 0
     * to 10 end the poll with success if ringing is set, or else ask the server for settings. Tick
     * 11, about 11 seconds in, ends the poll.
     */
    public final void startPolling() {

        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }

        pollSubscription = Flowable
                .interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long l) {

                        // If ringing is still false at tick 11, no activity or no network gives
                        // -21 and otherwise -3; if ringing was set, nothing is reported here.
                        if (l > 10) {
                            if (pollSubscription != null && !pollSubscription.isDisposed()) {
                                pollSubscription.dispose();
                            }

                            if (!isRinging()) {
                                if (activityRef.get() == null ||
                                        !HttpUtils.isNetworkAvailable(activityRef.get())) {
                                    onNotPermitted();
                                } else {
                                    onTransferFailed();
                                }
                            }

                            return;
                        }

                        if (isRinging()) {
                            onSetupSuccess();
                            if (pollSubscription != null && !pollSubscription.isDisposed()) {
                                pollSubscription.dispose();
                            }
                            return;
                        }

                        // Success when the server's total_sum differs from the baseline, e.g.
                        // baseline 5 and response 6; equal values or a failed request let the next
                        // tick try again.
                        AiCallClient.getInstance().getSettings(new ResponseCallback() {
                            @Override
                            public void call(int errCode, String errMsg, JSONObject data) {
                                if (errCode == 0) {
                                    AiCallEyuSettingEntity simplified = JSON.parseObject(data.toString(),
                                            new TypeReference<AiCallEyuSettingEntity>(){});
                                    if (simplified != null && simplified.getErrcode().equals("0")) {
                                        if (simplified.getUserInfo().getTotal_sum() != getTotalSum()) {
                                            onSetupSuccess();
                                            if (pollSubscription != null && !pollSubscription.isDisposed()) {
                                                pollSubscription.dispose();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // Any stream error ends the check with code -1.
                    @Override
                    public void onError(Throwable t) {
                        onDetectFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final synchronized int getTotalSum() {
        return lastTotalSum;
    }

    /**
     * On a good response (errCode 0 and errcode "0") it records the baseline, turns ring time on
     * and then dials. Any other response falls through to onCallError.
     */
    public final void fetchSettings() {
        AiCallClient.getInstance().getSettings(new ResponseCallback() {
            @Override
            public void call(int errCode, String errMsg, JSONObject data) {

                String error = errMsg;

                if (errCode == 0) {
                    AiCallEyuSettingEntity simplified = JSON.parseObject(data.toString(),
                            new TypeReference<AiCallEyuSettingEntity>(){});
                    if (simplified != null && simplified.getErrcode().equals("0")) {

                        AiCallEyuSettingEntity.UserInfoBean userInfoBean = simplified.getUserInfo();
                        setTotalSum(userInfoBean.getTotal_sum());

                        // A failed ring-time update only shows a toast; no MonitorCallback result
                        // is sent for it.
                        AiCallClient.getInstance().updateRingTime(true, new ResponseCallback() {
                            @Override
                            public void call(int errCode, String errMsg, JSONObject data) {
                                if (errCode == 0) {
                                    startCall(activityRef.get());
                                } else {
                                    BaseActivity current = activityRef.get();
                                    errMsg = TextUtils.isEmpty(errMsg) && current != null ?
                                            current.getResources().getString(R.string.request_server_error) : errMsg;
                                    ToastUtils.postLongToast(errMsg);
                                }
                            }
                        });

                        return;
                    }
                }

                // Uses the original errMsg, or the app's server-error string when it is blank and
                // the activity exists.
                BaseActivity activity = activityRef.get();
                if (InputValidator.isBlank(error) && activity != null) {
                    error = activity.getResources().getString(R.string.request_server_error);
                }

                onCallError(error);
            }
        });
    }

    /**
     * Resets the flags and subscribes the ringing listener before dialing the user's own number.
     * With a blank phone number no call is placed, but the flags and listener stay set. The
     * activity passed in may already be null.
     */
    public final synchronized void startCall(BaseActivity activity) {

        setRinging(false);
        setInCall(true);

        if (ringingListener != null) {
            ServerPushManager.getInstance().addListener("ringing", ringingListener);
        }

        String userPhone = UserSession.getCurrentUser().getUserPhone();
        if (!InputValidator.isBlank(userPhone)) {
            TelephoneAssistant.callNumber(activity, userPhone);
        }
    }

    /**
     * code is one of 0, -1, -2, -3 or -21 as listed at onDetectFailed; msg is user-facing text.
     */
    public interface MonitorCallback {
        void onResult(int code, boolean connected, String msg);
    }
}
