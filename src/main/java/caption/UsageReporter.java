/*
 * Reports usage of four separately tracked features (near, rtc, dialect, distance) to a server as
 * a start, using, end lifecycle. The shared instance keeps a running flag, a last-success
 * timestamp, a callback and a 60 000 ms timer for each feature. startX marks the feature running
 * and posts "start". On success its timer starts, and each tick posts a "using" heartbeat; a gap
 * above 90 000 ms since the last success reports an error and stops. stopX resets the timer, posts
 * "end" unless the timestamp is already stale, and refreshes the account. Any non-zero server code
 * clears the flag and timer inside requestX itself.
 */
package caption;

import androidx.annotation.NonNull;

import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.TimeoutTask;
import com.renralio.voicebook.util.UserSession;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageReporter {

    /**
     * Lazily creates the shared instance on first use. The second null check inside the class lock
     * means two threads racing past the first check still create only one. The constructor stays
     * public, so callers can also build separate instances whose state is not shared with this
     * one.
     */
    public static UsageReporter getInstance() {
        if (instance == null) {
            synchronized (UsageReporter.class) {
                if (instance == null) {
                    instance = new UsageReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessors that the anonymous listeners below use to reach this reporter's callback
     * and timers through UsageReporter.this.
     */
    public static UsageCallback getDistanceCallbackOf(UsageReporter reporter) {
        return reporter.getDistanceCallback();
    }

    public static TimeoutTask getDistanceTimerOf(UsageReporter reporter) {
        return reporter.distanceTimer;
    }

    public static TimeoutTask getNearTimerOf(UsageReporter reporter) {
        return reporter.nearTimer;
    }

    public static TimeoutTask getRtcTimerOf(UsageReporter reporter) {
        return reporter.rtcTimer;
    }

    public static TimeoutTask getDialectTimerOf(UsageReporter reporter) {
        return reporter.dialectTimer;
    }

    /**
     * Assigned only by getInstance, which reads it once outside the lock on the fast path.
     */
    public static UsageReporter instance;

    /**
     * These flags gate the lifecycle: startX returns early while its flag is true, stopX returns
     * early while it is false, and a failed requestX clears it.
     */
    public volatile boolean distanceRunning = false;
    public volatile boolean nearRunning = false;
    public volatile boolean rtcRunning = false;
    public volatile boolean dialectRunning = false;

    public synchronized void setNearTimestamp(long nearTimestamp) {
        this.nearTimestamp = nearTimestamp;
    }

    public synchronized void setNearCallback(UsageCallback nearCallback) {
        this.nearCallback = nearCallback;
    }

    public synchronized void setNearRunning(boolean nearRunning) {
        this.nearRunning = nearRunning;
    }

    /**
     * Builds the dialect, near and rtc timers, each with a 60 000 ms interval. distanceTimer is
     * built by its field initializer, which Java runs before this body, so all four timers exist
     * once construction ends.
     */
    public UsageReporter() {
        // The dialect tick logic lives in checkDialectTimeout, while near and rtc inline the same
        // logic as anonymous runnables.
        dialectTimer = new TimeoutTask(this::checkDialectTimeout, 60 * 1000);
        nearTimer = new TimeoutTask(new Runnable() {
            @Override
            public void run() {
                // 当超过90s未收到上传成功的回调时，终止计时并返回异常
                if (getNearTimestamp() != 0 && System.currentTimeMillis() - getNearTimestamp() > 90 * 1000) {
                    if (getNearCallback() != null) {
                        getNearCallback().onError(65014, "当前网络状态较差，请稍候再试");
                    }
                    // stopNear sees the same stale timestamp, so it skips the end request and only
                    // refreshes the account and calls onEnd.
                    stopNear();
                } else {
                    // Each non-stale tick posts "using". A successful reply moves the timestamp
                    // forward, and that is what keeps the next 90 000 ms check passing.
                    requestNear("using", new HttpUtils.OnFinishListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            setNearTimestamp(System.currentTimeMillis());

                            if (getNearCallback() != null) {
                                getNearCallback().onUsing();
                            }
                        }

                        @Override
                        public void onFail(String reason, int code) {
                            // When this runs, requestNear has already reset the timer and cleared
                            // nearRunning, so the feature is stopped. The caller then receives
                            // onUsing, onError and onEnd in that order, and no end request is
                            // sent. None of this runs while no callback is stored.
                            if (getNearCallback() != null) {
                                setNearTimestamp(System.currentTimeMillis());
                                getNearCallback().onUsing();
                                getNearTimerOf(UsageReporter.this).reset();
                                getNearCallback().onError(code, reason);
                                getNearCallback().onEnd();
                            }
                        }
                    });
                }
            }
        }, 60 * 1000);
        rtcTimer = new TimeoutTask(new Runnable() {
            @Override
            public void run() {
                // The same staleness test as the near tick: more than 90 000 ms since the last
                // successful rtc request.
                if (getRtcTimestamp() != 0 && System.currentTimeMillis() - getRtcTimestamp() > 90 * 1000) {
                    if (getRtcCallback() != null) {
                        getRtcCallback().onError(65014, "当前网络状态较差，请稍候再试");
                    }
                    stopRtc();
                } else {
                    requestRtc("using", new HttpUtils.OnFinishListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            setRtcTimestamp(System.currentTimeMillis());
                            if (getRtcCallback() != null) {
                                getRtcCallback().onUsing();
                            }
                        }

                        @Override
                        public void onFail(String reason, int code) {
                            // The rtc failure path leaves the timestamp unchanged and skips
                            // onUsing. It reports only onError and onEnd, after requestRtc has
                            // already reset the timer and cleared rtcRunning.
                            if (getRtcCallback() != null) {
                                getRtcTimerOf(UsageReporter.this).reset();
                                getRtcCallback().onError(code, reason);
                                getRtcCallback().onEnd();
                            }
                        }
                    });
                }
            }
        }, 60 * 1000);
    }

    /**
     * The callback stored by startDialect and the time of the last successful dialect request,
     * which stays 0 until the first success. The tick and stopDialect read both.
     */
    public UsageCallback dialectCallback;
    public volatile long dialectTimestamp = 0;

    public synchronized void setDialectTimestamp(long dialectTimestamp) {
        this.dialectTimestamp = dialectTimestamp;
    }

    public synchronized void setDialectCallback(UsageCallback dialectCallback) {
        this.dialectCallback = dialectCallback;
    }

    public TimeoutTask dialectTimer;

    public synchronized void setDialectRunning(boolean dialectRunning) {
        this.dialectRunning = dialectRunning;
    }

    /**
     * Shared response handler for requestDialect. Code 0 passes the result through. Any other code
     * first resets the timer and clears dialectRunning, then reports failure, with the message for
     * code 65014 replaced by a fixed text.
     */
    private void handleDialectResponse(HttpUtils.OnFinishListener listener, int code, String msg, JSONObject result) {
        if (code == 0) {
            listener.onSuccess(result);
        } else {
            dialectTimer.reset();
            setDialectRunning(false);
            if (code == 65014) {
                msg = "当前网络状态较差，请稍候再试";
            }
            listener.onFail(msg, code);
        }
    }

    /**
     * Runs on each dialect timer tick. It either gives up after more than 90 000 ms without a
     * successful request, or sends a "using" heartbeat.
     */
    private void checkDialectTimeout() {
        if (getDialectTimestamp() != 0 && System.currentTimeMillis() - getDialectTimestamp() > 90 * 1000) {
            if (getDialectCallback() != null) {
                getDialectCallback().onError(65014, "当前网络较差，请稍候再试");
            }
            stopDialect();
        } else {
            requestDialect("using", new HttpUtils.OnFinishListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    setDialectTimestamp(System.currentTimeMillis());

                    if (getDialectCallback() != null) {
                        getDialectCallback().onUsing();
                    }
                }

                @Override
                public void onFail(String reason, int code) {
                    // As in the near tick, handleDialectResponse has already stopped the feature
                    // when this runs. The caller receives onUsing, onError and onEnd in that
                    // order.
                    if (getDialectCallback() != null) {
                        setDialectTimestamp(System.currentTimeMillis());
                        getDialectCallback().onUsing();
                        getDialectTimerOf(UsageReporter.this).reset();
                        getDialectCallback().onError(code, reason);
                        getDialectCallback().onEnd();
                    }
                }
            });
        }
    }

    /**
     * Distance state is declared here with its timer built inline. The timer's runnable reads the
     * callback through getDistanceCallbackOf, which goes through the synchronized getter.
     */
    public volatile long distanceTimestamp = 0;
    public UsageCallback distanceCallback;
    public TimeoutTask distanceTimer = new TimeoutTask(new Runnable() {
        @Override
        public void run() {
            // 当超过90s未收到上传成功的回调时，终止计时并返回异常
            if (getDistanceTimestamp() != 0 && System.currentTimeMillis() - getDistanceTimestamp() > 90 * 1000) {
                if (getDistanceCallbackOf(UsageReporter.this) != null) {
                    getDistanceCallbackOf(UsageReporter.this).onError(65014, "当前网络状态较差，请稍候再试");
                }
                stopDistance();
            } else {
                requestDistance("using", new HttpUtils.OnFinishListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        setDistanceTimestamp(System.currentTimeMillis());
                        if (getDistanceCallbackOf(UsageReporter.this) != null) {
                            getDistanceCallbackOf(UsageReporter.this).onUsing();
                        }
                    }

                    @Override
                    public void onFail(String reason, int code) {
                        // requestDistance has already reset the timer and cleared distanceRunning
                        // before this runs, so a later stopDistance returns early.
                        if (getDistanceCallbackOf(UsageReporter.this) != null) {
                            setDistanceTimestamp(System.currentTimeMillis());
                            getDistanceCallbackOf(UsageReporter.this).onUsing();
                            getDistanceTimerOf(UsageReporter.this).reset();
                            getDistanceCallbackOf(UsageReporter.this).onError(code, reason);
                            getDistanceCallbackOf(UsageReporter.this).onEnd();
                        }
                    }
                });
            }
        }
    }, 60 * 1000);
    /**
     * Both are assigned in the constructor.
     */
    public TimeoutTask nearTimer;
    public TimeoutTask rtcTimer;

    public synchronized void setDistanceTimestamp(long distanceTimestamp) {
        this.distanceTimestamp = distanceTimestamp;
    }

    public final synchronized void setDistanceCallback(UsageCallback distanceCallback) {
        this.distanceCallback = distanceCallback;
    }

    public synchronized void setDistanceRunning(boolean distanceRunning) {
        this.distanceRunning = distanceRunning;
    }

    public volatile long nearTimestamp = 0;

    public synchronized void setRtcTimestamp(long rtcTimestamp) {
        this.rtcTimestamp = rtcTimestamp;
    }

    public synchronized void setRtcCallback(UsageCallback rtcCallback) {
        this.rtcCallback = rtcCallback;
    }

    public synchronized void setRtcRunning(boolean rtcRunning) {
        this.rtcRunning = rtcRunning;
    }

    public UsageCallback nearCallback;

    public volatile long rtcTimestamp = 0;
    public UsageCallback rtcCallback;

    /**
     * While near is already running the call is ignored, so a second start keeps the first
     * callback. Otherwise the callback is stored before the request, so that ticks and stopNear
     * can reach it.
     */
    public synchronized void startNear(UsageCallback callback) {
        if (isNearRunning()) {
            return;
        }

        setNearRunning(true);
        setNearCallback(callback);

        requestNear("start", new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The timer starts only after the server accepts "start". The timestamp taken here
                // gives the first tick a fresh base for the 90 000 ms check.
                getNearTimerOf(UsageReporter.this).start();
                setNearTimestamp(System.currentTimeMillis());

                // This uses the callback captured at call time, whereas ticks and stops read the
                // stored field, which setNearCallback can replace.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFail(String reason, int code) {
                // This repeats the reset and flag clear that requestNear performs before calling
                // onFail, so a failed start leaves near fully stopped and free to start again.
                getNearTimerOf(UsageReporter.this).reset();
                setNearRunning(false);
                if (callback != null) {
                    callback.onError(code, reason);
                }
            }
        });
    }

    /**
     * Same flow as startNear, applied to the dialect state, timer and endpoint.
     */
    public synchronized void startDialect(UsageCallback callback) {
        if (isDialectRunning()) {
            return;
        }

        setDialectRunning(true);
        setDialectCallback(callback);

        requestDialect("start", new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                getDialectTimerOf(UsageReporter.this).start();
                setDialectTimestamp(System.currentTimeMillis());
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFail(String reason, int code) {
                getDialectTimerOf(UsageReporter.this).reset();
                setDialectRunning(false);

                if (callback != null) {
                    callback.onError(code, reason);
                }
            }
        });
    }

    /**
     * Same flow as startNear, applied to the distance state, timer and endpoint.
     */
    public synchronized void startDistance(UsageCallback callback) {
        if (isDistanceRunning()) {
            return;
        }

        setDistanceRunning(true);
        setDistanceCallback(callback);

        requestDistance("start", new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                getDistanceTimerOf(UsageReporter.this).start();
                setDistanceTimestamp(System.currentTimeMillis());
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFail(String reason, int code) {
                getDistanceTimerOf(UsageReporter.this).reset();
                setDistanceRunning(false);

                if (callback != null) {
                    callback.onError(code, reason);
                }
            }
        });
    }

    /**
     * Same flow as startNear, applied to the rtc state, timer and endpoint.
     */
    public synchronized void startRtc(UsageCallback callback) {
        if (isRtcRunning()) {
            return;
        }

        setRtcRunning(true);
        setRtcCallback(callback);

        requestRtc("start", new HttpUtils.OnFinishListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                getRtcTimerOf(UsageReporter.this).start();
                setRtcTimestamp(System.currentTimeMillis());

                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFail(String reason, int code) {
                getRtcTimerOf(UsageReporter.this).reset();
                setRtcRunning(false);

                if (callback != null) {
                    callback.onError(code, reason);
                }
            }
        });
    }

    /**
     * Does nothing when near is not running, which includes the case where a failed request
     * already cleared the flag. Otherwise it clears the flag and resets the timer before ending
     * the session.
     */
    public synchronized void stopNear() {
        if (!isNearRunning()) {
            return;
        }

        setNearRunning(false);
        nearTimer.reset();

        // 当超过90s未收到上传成功的回调时,刷新账户信息后直接返回
        if (getNearTimestamp() != 0 && System.currentTimeMillis() - getNearTimestamp() > 90 * 1000) {
            // Example: a last success at 5 000 ms and a stop at 100 000 ms gives 95 000 > 90 000,
            // so no end request is posted.
            AccountService.getInstance().refreshAccount();
            if (getNearCallback() != null) {
                getNearCallback().onEnd();
            }
        } else {
            // Both outcomes refresh the account. Success ends with onEnd, while failure reports
            // only onError and no onEnd.
            requestNear("end", new HttpUtils.OnFinishListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    AccountService.getInstance().refreshAccount();
                    if (getNearCallback() != null) {
                        getNearCallback().onEnd();
                    }
                }

                @Override
                public void onFail(String reason, int code) {
                    AccountService.getInstance().refreshAccount();
                    if (getNearCallback() != null) {
                        getNearCallback().onError(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Same flow as stopNear. It reads dialectTimestamp directly, which is consistent because this
     * method already holds the lock.
     */
    public synchronized void stopDialect() {
        if (!isDialectRunning()) {
            return;
        }

        setDialectRunning(false);
        dialectTimer.reset();
        if (dialectTimestamp != 0 && System.currentTimeMillis() - dialectTimestamp > 90 * 1000) {
            AccountService.getInstance().refreshAccount();
            if (getDialectCallback() != null) {
                getDialectCallback().onEnd();
            }
        } else {
            requestDialect("end", new HttpUtils.OnFinishListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    AccountService.getInstance().refreshAccount();
                    if (getDialectCallback() != null) {
                        getDialectCallback().onEnd();
                    }
                }

                @Override
                public void onFail(String reason, int code) {
                    AccountService.getInstance().refreshAccount();
                    if (getDialectCallback() != null) {
                        getDialectCallback().onError(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Same flow as stopNear, applied to the distance state.
     */
    public synchronized void stopDistance() {
        if (!isDistanceRunning()) {
            return;
        }

        setDistanceRunning(false);
        distanceTimer.reset();
        if (distanceTimestamp != 0 && System.currentTimeMillis() - distanceTimestamp > 90 * 1000) {
            AccountService.getInstance().refreshAccount();
            if (getDistanceCallback() != null) {
                getDistanceCallback().onEnd();
            }
        } else {
            requestDistance("end", new HttpUtils.OnFinishListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    AccountService.getInstance().refreshAccount();
                    if (getDistanceCallbackOf(UsageReporter.this) != null) {
                        getDistanceCallbackOf(UsageReporter.this).onEnd();
                    }
                }

                @Override
                public void onFail(String reason, int code) {
                    AccountService.getInstance().refreshAccount();
                    if (getDistanceCallbackOf(UsageReporter.this) != null) {
                        getDistanceCallbackOf(UsageReporter.this).onError(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Same flow as stopNear, applied to the rtc state.
     */
    public synchronized void stopRtc() {
        if (!isRtcRunning()) {
            return;
        }

        setRtcRunning(false);
        rtcTimer.reset();
        if (rtcTimestamp != 0 && System.currentTimeMillis() - rtcTimestamp > 90 * 1000) {
            AccountService.getInstance().refreshAccount();
            if (getRtcCallback() != null) {
                getRtcCallback().onEnd();
            }
        } else {
            requestRtc("end", new HttpUtils.OnFinishListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    AccountService.getInstance().refreshAccount();
                    if (getRtcCallback() != null) {
                        getRtcCallback().onEnd();
                    }
                }

                @Override
                public void onFail(String reason, int code) {
                    AccountService.getInstance().refreshAccount();
                    if (getRtcCallback() != null) {
                        getRtcCallback().onError(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Posts a JSON body of token and status, where status is "start", "using" or "end" as called
     * in this class. The token is read from UserSession on every call. A JSONException is rethrown
     * as an unchecked exception.
     */
    public void requestDialect(String status, @NonNull HttpUtils.OnFinishListener<JSONObject> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserSession.getToken());
            object.put("status", status);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The lambda defers to handleDialectResponse, so a non-zero code stops dialect tracking
        // before the listener hears about it.
        HttpUtils.postJsonWithResultCallback("https://pro.example/app/mobile/v11/use/dialect", object, (code, msg, result) -> handleDialectResponse(listener, code, msg, result));
    }

    public void requestDistance(String status, @NonNull HttpUtils.OnFinishListener<JSONObject> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserSession.getToken());
            object.put("status", status);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback("https://pro.example/app/mobile/v11/use/distance", object, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject result) {
                // Code 0 is the only success. Any other code resets the distance timer and clears
                // the running flag before the listener is told, so a listener that calls
                // stopDistance finds it already stopped.
                if (code == 0) {
                    listener.onSuccess(result);
                } else {
                    getDistanceTimerOf(UsageReporter.this).reset();
                    setDistanceRunning(false);
                    if (code == 65014) {
                        // 网络状态较差
                        listener.onFail("当前网络状态较差，请稍候再试", code);
                    } else {
                        listener.onFail(msg, code);
                    }
                }
            }
        });
    }

    /**
     * Same body and reply handling as requestDistance, applied to the near timer and flag.
     */
    public void requestNear(String status, @NonNull HttpUtils.OnFinishListener<JSONObject> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserSession.getToken());
            object.put("status", status);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback("https://pro.example/app/mobile/v11/use/near", object, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject result) {
                if (code == 0) {
                    listener.onSuccess(result);
                } else {
                    getNearTimerOf(UsageReporter.this).reset();
                    setNearRunning(false);
                    if (code == 65014) {
                        // 网络状态较差
                        listener.onFail("当前网络状态较差，请稍候再试", code);
                    } else {
                        listener.onFail(msg, code);
                    }
                }
            }
        });
    }

    /**
     * Same body and reply handling as requestDistance, applied to the rtc timer and flag.
     */
    public void requestRtc(String status, @NonNull HttpUtils.OnFinishListener<JSONObject> listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserSession.getToken());
            object.put("status", status);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpUtils.postJsonWithResultCallback("https://pro.example/app/mobile/v11/useRtc", object, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject result) {
                if (code == 0) {
                    listener.onSuccess(result);
                } else {
                    getRtcTimerOf(UsageReporter.this).reset();
                    setRtcRunning(false);
                    if (code == 65014) {
                        // 网络状态较差
                        listener.onFail("当前网络状态较差，请稍候再试", code);
                    } else {
                        listener.onFail(msg, code);
                    }
                }
            }
        });
    }

    /**
     * These synchronized getters take the same lock as the setters, so values read from listener
     * callbacks match those written under the lock.
     */
    public synchronized long getNearTimestamp() {
        return nearTimestamp;
    }

    public synchronized UsageCallback getNearCallback() {
        return nearCallback;
    }

    public synchronized long getDialectTimestamp() {
        return dialectTimestamp;
    }

    public synchronized UsageCallback getDialectCallback() {
        return dialectCallback;
    }

    public synchronized long getDistanceTimestamp() {
        return distanceTimestamp;
    }

    public final synchronized UsageCallback getDistanceCallback() {
        return distanceCallback;
    }

    public synchronized long getRtcTimestamp() {
        return rtcTimestamp;
    }

    public synchronized UsageCallback getRtcCallback() {
        return rtcCallback;
    }

    public synchronized boolean isNearRunning() {
        return nearRunning;
    }

    public synchronized boolean isDialectRunning() {
        return dialectRunning;
    }

    public synchronized boolean isDistanceRunning() {
        return distanceRunning;
    }

    public synchronized boolean isRtcRunning() {
        return rtcRunning;
    }

    /**
     * Order seen by a caller: onStart after a successful start, onUsing after heartbeats, onError
     * on failure or staleness, and onEnd when a session closes. A failed start delivers only
     * onError.
     */
    public interface UsageCallback {
        void onStart();

        void onUsing();

        void onError(int code, String reason);

        void onEnd();
    }
}
