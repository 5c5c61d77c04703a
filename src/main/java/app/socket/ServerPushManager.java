/*
 * Receives server-pushed messages on the socket's "serverPush" event and routes them by their
 * "event" name. registerPush installs one wrapped listener, but only on a connected socket, so
 * start must run after the connection opens. For a message with code 0, listeners added through
 * addListener run first. A built-in switch then updates shared state (activityTasks, the static
 * noticeNum, the current user), shows a coupon dialog, or forwards call signalling. Changes reach
 * the rest of the app mostly as EventBus posts, and reportTasks trims activityTasks from HTTP
 * replies.
 */
package app.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import callback.ResponseCallback;
import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.base.BaseActivity;
import app.contacts.TelephoneAssistHelper;
import app.contacts.TelephoneAssistant;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallManualOpenActivity;
import com.renralio.voicebook.app.feature.aicall.view.open.AiCallOpenActivity;
import com.renralio.voicebook.app.feature.find.entity.NoticeNumEntity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.main.data.SeeVideoBean;
import com.renralio.voicebook.app.feature.pay.view.activity.PaySuccessActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.BuyCaptionCardActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.BuyCouponActivity;
import com.renralio.voicebook.app.feature.payv2.view.activity.CaptionCardDetailsActivity;
import com.renralio.voicebook.app.feature.payv2.view.dialog.GainCouponDialog;
import com.renralio.voicebook.core.event.base.BaseEvent.EventType;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.entity.main.ActTaskBean;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import event.ChatEvent;
import event.EventMessage;
import io.socket.emitter.Emitter;
import json.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ServerPushManager {

    /**
     * reportTaskUsage checks a failed request's code against each comma-separated entry of this
     * string, and an exact match drops the task locally.
     */
    public static String errorCodes = "66002, 66003, 66000, 67001, 67002";
    public static String translateMode = "translate";
    public static String translateForDistanceMode = "translateForDistance";
    public static String translateForNearMode = "translateForNear";
    public static String translateForFloatMode = "translateForFloat";
    public static String handwriteMode = "handwrite";
    public static String voiceGameMode = "voiceGame";
    public static String leaveMode = "leave";
    public static String enterMode = "enter";
    public static String timingMode = "timing";

    public ServerPushManager() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * The JVM creates INSTANCE once, when the holder is first touched, so getInstance needs no
     * locking.
     */
    public static class InstanceHolder {
        public static final ServerPushManager INSTANCE = new ServerPushManager();

        public static ServerPushManager getInstance() {
            return INSTANCE;
        }
    }

    public static ServerPushManager getInstance() {
        return ServerPushManager.InstanceHolder.getInstance();
    }

    public interface EventListener {
        void onEvent(@NonNull String event, JSONObject data);
    }

    /**
     * Tasks from the latest "task" push; null until the first one arrives, and trimmed in place by
     * reportTaskUsage replies.
     */
    public List<ActTaskBean> activityTasks;
    /**
     * Latest notification counts from a "notifyCount" push, held statically; null until one
     * arrives.
     */
    public static NoticeNumEntity noticeNum;
    /**
     * The socket listener installed by registerPush, kept so unregisterPush can detach exactly
     * this one.
     */
    public Emitter.Listener pushListener;
    /**
     * Event name to listeners added through addListener; dispatchEvent reads it for each push.
     */
    public final WeakHashMap<String, List<EventListener>> pushListeners = new WeakHashMap<>();

    /**
     * Posts how long a task was used, then drops the task from activityTasks when the server
     * reports it finished or rejects it with a listed code. btLogParam is a start time in
     * milliseconds, and 0 reports 0 seconds. Any exception while building the request is swallowed
     * and nothing is sent.
     */
    public static void reportTaskUsage(int id, long btLogParam) {
        try {
            JSONObject reqParam = new JSONObject();
            String token = UserSession.getToken();
            reqParam.put("token", token);
            reqParam.put("id", id);
            long time;
            if (btLogParam != 0) {
                long curr = System.currentTimeMillis();
                long start = btLogParam;
                // Whole seconds, truncated: a start 12,500 ms before now gives 12.
                time = (curr - start) / 1000;
            } else {
                time = 0L;
            }
            reqParam.put("usedSeconds", time);
            HttpUtils.postJsonWithResultCallback("https://pro.example/app/openapi/v13/task/activity/update", reqParam, new ResponseCallback() {
                @Override
                public void call(int errCode, String message, JSONObject data) {
                    // The list is read again when the reply arrives, so a "task" push received
                    // meanwhile is the list that gets trimmed.
                    List<ActTaskBean> buffer = getInstance().activityTasks;
                    if (buffer != null && buffer.size() > 0) {
                        boolean shouldRemove;
                        if (errCode == 0) {
                            // On success only an isFinished value of true removes the task; a
                            // missing flag counts as false.
                            shouldRemove = data.optBoolean("isFinished");
                        } else {
                            // Splitting on commas with surrounding spaces yields exact codes:
                            // errCode 66003 matches its entry and the task is removed, while 6600
                            // matches nothing.
                            shouldRemove = Arrays.asList(errorCodes.trim().split("\\s*,\\s*")).contains(String.valueOf(errCode));
                        }
                        if (shouldRemove) {
                            removeTask(id, buffer);
                        }
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends one usage report for each task whose module and handleType both equal the arguments,
     * passing param on as the start time. Does nothing before the first "task" push or when the
     * list is empty.
     */
    public static void reportTasks(String module, String action, long param) {
        List<ActTaskBean> buffer = ServerPushManager.getInstance().activityTasks;
        if (buffer != null && buffer.size() > 0) {
            for (int i = 0; i < buffer.size(); i++) {
                ActTaskBean task = buffer.get(i);
                if (task.getModule().equals(module) && task.getHandleType().equals(action)) {
                    reportTaskUsage(task.getId(), param);
                }
            }
        }
    }

    /**
     * Removes only the first task with the given id; an id not in the list leaves it unchanged.
     */
    public static void removeTask(int id, List<ActTaskBean> activityTasks) {
        int index = -1;
        for (int i = 0; i < activityTasks.size(); i++) {
            ActTaskBean taskBean = activityTasks.get(i);
            if (taskBean.getId() == id) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            activityTasks.remove(index);
        }
    }

    /**
     * Registration needs a connected socket, so call this after the connection opens; otherwise
     * nothing is registered.
     */
    public void start() {
        registerPush();
    }

    /**
     * Replaces the whole task list with eventData.activityTasks, a JSON array carried as a string.
     * An empty or absent string leaves an empty list, not null. With no eventData object the first
     * line throws before the old list is replaced, and the push handler's catch logs it.
     */
    public final void updateActTasks(JSONObject data) {
        String tasksMsg = data.optJSONObject("eventData").optString("activityTasks");
        activityTasks = new ArrayList<>();
        if (!TextUtils.isEmpty(tasksMsg)) {
            activityTasks.addAll(JSON.parseArray(tasksMsg, ActTaskBean.class));
        }
    }

    public final void updateNoticeNum(JSONObject data) {
        if (data != null) {
            // The eventData text is parsed into the shared static counts before listeners are told
            // through the change event.
            noticeNum = JSON.parseObject(data.optString("eventData"), NoticeNumEntity.class);
            EventBus.getDefault().post(new ChatEvent(EventType.ON_NOTIFY_NUM_CHANGE, ""));
        }
    }

    /**
     * Applies one profile change given as a key/value pair in eventData. nickName or avatar
     * updates the current user and posts a self-info event; empty values and other keys change
     * nothing.
     */
    public final void updateUserInfo(JSONObject data) {
        data = data.optJSONObject("eventData");
        if (data != null) {
            String key = data.optString("key");
            String value;
            switch (key) {
                case "nickName":
                    value = data.optString("value");
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    UserSession.getCurrentUser().setUserNick(value);
                    EventBus.getDefault().post(new ChatEvent(EventType.UPDATE_SELF_INFO, ""));
                    return;
                case "avatar":
                    value = data.optString("value");
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    UserSession.getCurrentUser().setUserAvatar(value);
                    EventBus.getDefault().post(new ChatEvent(EventType.UPDATE_SELF_INFO, ""));
                    break;
                default:
            }
        }
    }

    // region addListener and removeListener
    public synchronized void addListener(String event, EventListener listener) {
        // Appends without checking for duplicates, so a listener added twice for one event runs
        // twice per push and needs two removals.
        if (pushListeners != null) {
            if (pushListeners.isEmpty() || !pushListeners.containsKey(event)) {
                pushListeners.put(event, new ArrayList<>());
            }
            List<EventListener> list = pushListeners.get(event);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(listener);
            pushListeners.put(event, list);
        }
    }

    public synchronized void removeListener(String event, EventListener listener) {
        if (pushListeners != null && !pushListeners.isEmpty()) {
            if (pushListeners.containsKey(event)) {
                List<EventListener> list = pushListeners.get(event);
                if (list != null) {
                    // Removes one occurrence only; the list stays in the map even when it becomes
                    // empty.
                    if (list.indexOf(listener) != -1) {
                        list.remove(listener);
                        pushListeners.put(event, list);
                    }
                }
            }
        }
    }
    // endregion

    public final synchronized void registerPush() {
        // With no socket or a disconnected one nothing is registered, and pushListener keeps its
        // previous value.
        if (SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()) {
            pushListener = ListenerWrapper.wrapResponse(new ResponseCallback() {
                @Override
                public void call(int code, String message, JSONObject data) {
                    // Messages with a non-zero code are ignored entirely.
                    if (code == 0) {
                        try {
                            // getString throws when "event" is absent; the catch below logs it and
                            // the message is dropped.
                            String event = data.getString("event");
                            if (!TextUtils.isEmpty(event)) {
                                // Registered listeners run before the built-in handling, and for
                                // any event name, including names the switch ignores.
                                dispatchEvent(event, data);
                                Log.e("TAG", "call: 接到 " + event);
                                switch (event) {
                                    case "task":
                                        updateActTasks(data);
                                        break;
                                    case "getAccount":
                                        AccountService.getInstance().refreshAccountInfo(null);
                                        break;
                                    case "/user/info":
                                        updateUserInfo(data);
                                        break;
                                    case "notifyCount":
                                        updateNoticeNum(data);
                                        break;
                                    case "giveAwayMember":
                                        showGainCoupon(data);
                                        break;
                                    case "/rtc/chat": {
                                        // /rtc/chat payloads are dropped while no message handler
                                        // is set.
                                        VoiceCallManager.MessageHandler messageHandler = VoiceCallManager.messageHandler;
                                        if (messageHandler != null) {
                                            messageHandler.parseMessage(data.optJSONObject("eventData"));
                                        }
                                        break;
                                    }
                                    case "/rtc/dismiss":
                                        handleRoomDissolve(data);
                                        break;
                                    case "/rtc/response":
                                        handleAccept(data);
                                        break;
                                    case "/rtc/invite":
                                        handleInvite(data);
                                        break;
                                    case "hangup":
                                        handleHangup(data);
                                        break;
                                    case "ringing":
                                        handleRinging(data);
                                        break;
                                    case "/adv/reward":
                                        Log.e("TAG", "call: 接到" + data);
                                        // Payloads whose JSON text is 40 characters or shorter are
                                        // skipped. Only a parsed bean with eventData posts the
                                        // finish event, carrying its message as text.
                                        if (data.toString().length() > 40) {
                                            Log.e("TAG", "call: 接到111");
                                            SeeVideoBean videoBean = JsonUtils.fromJson(data.toString(), SeeVideoBean.class);
                                            if (videoBean != null && videoBean.getEventData() != null) {
                                                Log.e("TAG", "call: 接到" + videoBean.getEventData().getMessage());
                                                EventBus.getDefault().post(new EventMessage(EventType.SEE_VIDEO_FINISH, "" + videoBean.getEventData().getMessage()));
                                            }
                                        }
                                        break;
                                    default:
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Clearing all serverPush listeners first keeps repeated registerPush calls from
            // stacking duplicate handlers.
            SocketManager2.getSocket().off("serverPush");
            SocketManager2.getSocket().on("serverPush", pushListener);
        }
    }

    /**
     * Detaches only the listener this class installed, and only if one was ever created.
     */
    public synchronized void unregisterPush() {
        if (SocketManager2.getSocket() != null) {
            if (pushListener != null) {
                SocketManager2.getSocket().off("serverPush", pushListener);
            }
        }
    }

    /**
     * Waits 500 ms on the main looper, then shows a coupon dialog on the activity picked by
     * findActivity. The dialog needs a BaseActivity for its fragment manager, so any other
     * activity, or a missing imgUrl, width, height or where in eventData, shows nothing.
     */
    public final void showGainCoupon(JSONObject data) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject eventData = data.getJSONObject("eventData");
                            Activity activity = findActivity();
                            if (activity instanceof BaseActivity) {
                                String imgUrl = eventData.getString("imgUrl");
                                int width = eventData.getInt("width");
                                int height = eventData.getInt("height");
                                int where = eventData.getInt("where");
                                GainCouponDialog dialog = GainCouponDialog.newInstance(imgUrl, width, height, where);
                                dialog.show(((BaseActivity) activity).getSupportFragmentManager());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Prefers, in this order, PaySuccessActivity, CaptionCardDetailsActivity, BuyCouponActivity,
     * BuyCaptionCardActivity and MainActivity anywhere in the stack, and falls back to the top
     * activity.
     */
    public final Activity findActivity() {
        if (ActivityStackUtils.hasActivity(PaySuccessActivity.class))
            return ActivityStackUtils.getActivity(PaySuccessActivity.class);

        if (ActivityStackUtils.hasActivity(CaptionCardDetailsActivity.class))
            return ActivityStackUtils.getActivity(CaptionCardDetailsActivity.class);

        if (ActivityStackUtils.hasActivity(BuyCouponActivity.class))
            return ActivityStackUtils.getActivity(BuyCouponActivity.class);

        if (ActivityStackUtils.hasActivity(BuyCaptionCardActivity.class))
            return ActivityStackUtils.getActivity(BuyCaptionCardActivity.class);

        if (ActivityStackUtils.hasActivity(MainActivity.class))
            return ActivityStackUtils.getActivity(MainActivity.class);

        return ActivityStackUtils.getTopActivity();
    }

    /**
     * Shares the lock with addListener and removeListener, so other threads wait until all
     * listeners for this event have run; listeners run in the order they were added.
     */
    public final synchronized void dispatchEvent(String event, JSONObject data) {
        if (pushListeners.containsKey(event)) {
            List<EventListener> list = pushListeners.get(event);
            if (list != null && !list.isEmpty()) {
                for (EventListener listener : list) {
                    listener.onEvent(event, data);
                }
            }
        }
    }

    /**
     * Reads the match details from eventData and starts the call on the main thread. If any of the
     * five fields is missing or has the wrong type, the exception is logged and no call starts.
     */
    public final void handleInvite(JSONObject data) {
        try {
            data = data.getJSONObject("eventData");
            String matchUid = data.getString("matchUid");
            int roomId = data.getInt("roomId");
            int roomType = data.getInt("roomType");
            String matchNickname = data.getString("matchNickname");
            String matchAvatar = data.getString("matchAvatar");
            ThreadUtils.runOnMainThread(() -> startMatch(matchUid, roomId, roomType, matchNickname, matchAvatar));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMatch(String matchUid, int roomId, int roomType, String matchNickname, String matchAvatar) {
        VoiceCallManager.startCall(matchUid, roomId, roomType, matchNickname, matchAvatar);
    }

    /**
     * The payload is not read; only the dissolve event is posted.
     */
    public final void handleRoomDissolve(JSONObject data) {
        EventBus.getDefault().post(new ChatEvent(EventType.ON_TRTC_ROOM_DISSOLVE, ""));
    }

    /**
     * Posts eventData.isAccept; if that flag is missing, the exception is logged and nothing is
     * posted.
     */
    public final void handleAccept(JSONObject data) {
        try {
            data = data.getJSONObject("eventData");
            boolean isAccept = data.getBoolean("isAccept");
            EventBus.getDefault().post(new ChatEvent(EventType.ON_TRTC_REMOTE_ACCEPT, isAccept));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The log and user updates are posted before parsing, so they happen even without eventData.
     * The account refresh and postHangUp, which receives eventData as a JSON string, happen only
     * when it is present.
     */
    public final void handleHangup(JSONObject data) {
        TelephoneAssistant.postUpdateLog();
        TelephoneAssistant.postUpdateUser();
        try {
            data = data.getJSONObject("eventData");
            if (AccountService.getInstance() != null) AccountService.getInstance().refreshAccount();
            TelephoneAssistant.postHangUp(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleRinging(JSONObject data) {
        // The call-event dispatch and the two updates run first with the full message, whatever it
        // holds. After that, eventData must contain isTestCall, uuid and other, or the call is
        // dropped with a logged exception.
        com.renralio.voicebook.core.service.aicall.CallEventManager.getInstance().dispatch("ringing", data);
        TelephoneAssistant.postUpdateLog();
        TelephoneAssistant.postUpdateUser();
        try {
            data = data.getJSONObject("eventData");
            boolean isTestCall = data.getBoolean("isTestCall");
            String callId = data.getString("uuid");
            String target = data.getString("other");
            Activity topActivity;
            // The filters apply only when the top activity is a BaseActivity. A test call, or one
            // arriving while an AI-call opening screen is on top, is ignored. getAvailableTime()
            // of 0 or less shows a toast and the call is not handled. A non-BaseActivity top skips
            // all of these checks.
            if (ActivityStackUtils.getTopActivity() instanceof BaseActivity) {
                BaseActivity base = (BaseActivity) ActivityStackUtils.getTopActivity();
                if (isTestCall || base instanceof AiCallOpenActivity || base instanceof AiCallManualOpenActivity)
                    return;
                if (TelephoneAssistHelper.getAvailableTime() <= 0) {
                    ToastUtils.postLongToast("因余额不足无法接听一通来电，请尽快充值");
                    return;
                } else {
                    topActivity = ActivityStackUtils.getTopActivity();
                }
            } else {
                topActivity = ActivityStackUtils.getTopActivity();
            }
            // The "other" value goes in as the target and "uuid" as the call id, together with the
            // chosen activity.
            TelephoneAssistant.handleIncomingCall(topActivity, target, callId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
