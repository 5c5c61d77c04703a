/*
 * Coordinates one-to-one audio, video and sign-chat calls: it rings and opens the right call
 * screen for an incoming call, sends or answers invitations through RtcApi, and drives the
 * TRTCCloud held by RoomController for previews, remote views, muting and hang-up. Most state is
 * static (peer uid, vibrator, mute flag, pending launch intent, audio listener), so every screen
 * shares one call at a time. The lazily built singleton exists mainly to receive EventBus events
 * after startSession registers it, and release drops it so the next getInstance rebuilds it and
 * re-initialises the cloud. During video, captured microphone frames are fed to real-time speech
 * recognition, whose filtered text is posted as SpeechEvent, while usage reporters deduct quota
 * per minute. Caption messages travel as JSON with the keys blockId, content, isEnd, synthesize
 * and voiceName, built by sendMessage and sendSignMessage and read back by MessageHandler.
 */
package com.renralio.voicebook.core.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavador.QuavaDorAuthUtils;
import com.quavador.CloudLASRRealTimeUtils;
import com.alibaba.fastjson.JSON;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.sign_simply.SignSimplyChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.ActivityStackUtils;
import com.renralio.voicebook.util.NotificationHelper;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import analytics.RoomController;
import analytics.SpeechManager;

import app.socket.RtcApi;
import app.socket.SocketManager2;

import app.speech.FarTimeQuota;

import caption.UsageReporter;

import data.ConfigOptions;

import event.ChatEvent;
import event.EventMessage;
import id.RoomEvent;
import id.SpeechEvent;
import id.SpeechEvent2;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

import settings.AppSettings;

import quota.VideoTimeQuota;

public class VoiceCallManager {
    /**
     * Receiver for incoming caption messages; only stored here, so whoever feeds it socket bodies
     * must call setMessageHandler first.
     */
    public static MessageHandler messageHandler;
    /**
     * Set by inviteUser or startCall; startRemoteView and stopRemoteView read it, so it must be
     * set before either view call.
     */
    public static String peerUid;  // 对方 uid
    public static int roomId;
    public static int pendingState;
    /**
     * Shared ringing vibrator, fetched lazily by the constructor or startCall; acceptCall and the
     * ON_TRTC_ROOM_DISSOLVE event cancel it.
     */
    public static Vibrator vibrator;
    /**
     * Built once by startListening and kept after stopCallEffects detaches it, so a later
     * startListening reattaches the same listener object.
     */
    public static TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    /**
     * Mirrors the last value sent to muteAllRemoteAudio; setRemoteAudioEnabled compares against it
     * to skip redundant SDK calls.
     */
    public static boolean remoteAudioEnabled = true; // 远端声音开关
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    public static volatile VoiceCallManager instance;
    /**
     * Call screen saved while the app is in the background; launchPendingCall starts it at most
     * once and then clears it.
     */
    public static Intent pendingIntent;

    /**
     * Each construction calls initialize, so a new instance after release re-runs
     * RoomController.initCloud.
     */
    public VoiceCallManager() {
        initialize();
        if (vibrator == null) {
            vibrator = (Vibrator) RenraLioApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Adds a full-size view tagged "local" to the container and starts camera preview (front
     * camera flag true) plus speech-quality microphone capture on the shared cloud.
     */
    public static void startLocalView(FrameLayout localContainer) {
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        TXCloudVideoView localView = new TXCloudVideoView(localContainer.getContext());
        localView.setTag("local");
        localContainer.addView(localView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 使用默认的本地渲染参数
        TRTCCloudDef.TRTCRenderParams localRenderParams = new TRTCCloudDef.TRTCRenderParams();
        trtcCloud.setLocalRenderParams(localRenderParams);
        trtcCloud.startLocalPreview(true, localView); // 开始画面采集
        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH); // 开始声音采集
    }

    /**
     * Renders peerUid into a new full-size view tagged "remote"; stream type 0 must match the one
     * used by stopRemoteView.
     */
    public static void startRemoteView(FrameLayout remoteContainer) {
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        // 设置远端用户的渲染控件
        TXCloudVideoView remoteView1 = new TXCloudVideoView(remoteContainer.getContext());
        remoteView1.setTag("remote");
        remoteContainer.addView(remoteView1,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
        trtcCloud.setRemoteRenderParams(peerUid, 0, renderParams);
        // 开始显示远端用户的画面
        trtcCloud.startRemoteView(peerUid, 0, remoteView1);
    }


    /**
     * 连接 CloudLASRRealTimeUtils
     */
    public static void startListening() {
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        if (audioFrameListener == null) {
            audioFrameListener = new TRTCCloudListener.TRTCAudioFrameListener() {
                @Override
                public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

                }

                @Override
                public void onCapturedRawAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
                    // Every captured raw frame goes straight to the recognition engine, with its
                    // full byte length.
                    CloudLASRRealTimeUtils.getInstance().feedEngine(trtcAudioFrame.data, trtcAudioFrame.data.length);
                    // startDistance is invoked with a fresh callback for each captured frame; the
                    // toast, per-minute billing and error handling all depend on UsageReporter's
                    // own callbacks.
                    UsageReporter.getInstance().startDistance(new UsageReporter.UsageCallback() {
                        @Override
                        public void onStart() {
                            ToastUtils.postLongToast("视频中双方可转语音为文字，该功能时长算入远距离时长中");
                        }

                        @Override
                        public void onUsing() {

                            // Each onUsing counts one unit of far-distance time; once remaining
                            // time reaches zero or the quota has expired, effects stop and
                            // ON_NO_ENOUGH_TIME is posted, yet ON_USE_ONE_MINUTE is still posted
                            // afterwards.
                            FarTimeQuota.getInstance().increment();
                            if (FarTimeQuota.getRemainderTime() <= 0 || FarTimeQuota.isExpired()) {
                                stopCallEffects();
                                ToastUtils.postCenteredLongToast("您的可用时长已用完");
                                EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_NO_ENOUGH_TIME));
                            }

                            EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_USE_ONE_MINUTE));
                        }

                        @Override
                        public void onEnd() {

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // A billing error stops vibration, distance reporting and frame
                            // delivery before telling listeners through
                            // FAR_TRANSLATE_BILLING_ERROR.
                            stopCallEffects();
                            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FAR_TRANSLATE_BILLING_ERROR));
                        }
                    });
                }

                @Override
                public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

                }

                @Override
                public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

                }

                @Override
                public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String s) {

                }
            };
        }
        trtcCloud.setAudioFrameListener(audioFrameListener);
        initSpeechRecognition();

    }

    /**
     * 释放音视频通话
     */
    public static void releaseCall(Context context) {
        // The context argument is not used; release unregisters from EventBus and drops the
        // singleton.
        getInstance().release();
    }

    /**
     * Stops every remote view and the local preview on the cloud, then empties each given
     * container; with no containers only the cloud calls run.
     */
    public static void stopAllViews(FrameLayout... containers) {
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();

        trtcCloud.stopAllRemoteView();
        trtcCloud.stopLocalPreview();
        for (FrameLayout container : containers) {
            container.removeAllViews();
        }
    }

    public static void stopRemoteView(FrameLayout remote) {
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        trtcCloud.stopRemoteView(peerUid, 0);
        remote.removeAllViews();
    }

    /**
     * Detaching the audio frame listener stops frames reaching the recognition engine; the engine
     * itself is left running and only hangUp stops and destroys it.
     */
    public static void stopCallEffects() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        UsageReporter.getInstance().stopDistance();
        RoomController.getInstance().getCloud().setAudioFrameListener(null);
    }

    /**
     * 切换前后置摄像头
     */
    public static void switchCamera() {
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        trtcCloud.switchCamera();
    }

    /**
     * Double-checked locking: the unsynchronised check keeps the common path lock-free, and the
     * second check stops two threads from both constructing.
     */
    public static VoiceCallManager getInstance() {
        if (instance == null) {
            synchronized (VoiceCallManager.class) {
                if (instance == null) {
                    instance = new VoiceCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清空画面后重新开启本地与远端画面
     *
     * @param remote
     * @param local
     */
    public static void startVideoViews(FrameLayout remote, FrameLayout local) {
        stopAllViews(remote, local);
        startLocalView(local);
        startRemoteView(remote);
    }

    public static void startLocalAudio() {
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        trtcCloud.startLocalAudio();
    }

    /**
     * Unlike startVideoViews, the local side is restarted through RoomController's own preview
     * rather than startLocalView, so startLocalView's explicit microphone start is not repeated
     * here.
     */
    public static void switchToAudioMode(FrameLayout remote, FrameLayout local) {
        stopAllViews(remote, local);
        startRemoteView(remote);
        RoomController.getInstance().stopPreview();
        RoomController.getInstance().startPreview(local);
    }

    public static void toggleRemoteAudio() {
        // Example: with remoteAudioEnabled true, this calls setRemoteAudioEnabled(false), which
        // stores false and calls muteAllRemoteAudio(true).
        setRemoteAudioEnabled(!remoteAudioEnabled);
    }

    public static void setRemoteAudioEnabled(boolean enabled) {
        // Without this early return an unchanged value would still reach the SDK; it is also why
        // acceptCall and inviteUser reset the flag to true.
        if (enabled == remoteAudioEnabled) return;
        remoteAudioEnabled = enabled;
        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        trtcCloud.muteAllRemoteAudio(!remoteAudioEnabled);
    }

    public static void wakeUpScreen() {
        PowerManager powerManager = (PowerManager) RenraLioApplication.getAppContext().
                getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) return;
        // The wake lock only turns the screen on; it is released right after acquiring, and the
        // timeout bounds how long it could be held.
        if (!powerManager.isScreenOn()) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    VoiceCallManager.class.getName());
            wakeLock.acquire(10 * 1000L /*10 seconds*/);
            wakeLock.release();
        }
        //解锁
        KeyguardManager km = (KeyguardManager) RenraLioApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        // The keyguard lock is re-enabled and then disabled, so the keyguard ends up dismissed for
        // this app.
        kl.reenableKeyguard();
        kl.disableKeyguard();
    }

    // 接听通话
    public static void acceptCall(int roomId, boolean isVideo) {
        // Only the flag is reset; no mute call is made, so a later setRemoteAudioEnabled(false) is
        // not skipped by its early return.
        remoteAudioEnabled = true;

        vibrator.cancel();
        // The RtcApi response comes back asynchronously and is routed to onAcceptResult with the
        // same room and call type.
        RtcApi.respondRtcInvite(roomId, isVideo,
                (status, message, response) -> onAcceptResult(isVideo, roomId, status, message, response));

    }

    /**
     * Status 0 posts ON_TRTC_ACCEPT and enters the room only for video; 50001 or 50002 posts
     * ON_TRTC_ROOM_DISSOLVE and 59012 posts ON_TRTC_ACCEPT_INVALID, while any other status or
     * audio-only success posts nothing here.
     */
    public static void onAcceptResult(boolean isVideo, int roomId, int status, String message, JSONObject response) {
        if (status == 0) {
            if (isVideo) {
                EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.ON_TRTC_ACCEPT, true));
                RoomController.getInstance().enterRoom(roomId);
            }
        } else if (status == 50001 || status == 50002) {
            EventBus.getDefault().
                    post(new ChatEvent(BaseEvent.EventType.ON_TRTC_ROOM_DISSOLVE, ""));
        } else if (status == 59012) {
            EventBus.getDefault().
                    post(new ChatEvent(BaseEvent.EventType.ON_TRTC_ACCEPT_INVALID, ""));
        }
    }

    public static void sendVideoFrame(Mat mVideoFrame) {
        // Forwards each camera frame to RoomController to have the mask applied.
        RoomController.getInstance().applyMask(mVideoFrame);
    }


    public void onSessionStart() {
    }

    /**
     * The isRegistered check keeps repeated calls from registering the same instance twice, which
     * EventBus would reject.
     */
    public static void startSession(String uid) {
        getInstance().onSessionStart();
        if (!EventBus.getDefault().isRegistered(getInstance())) {
            EventBus.getDefault().register(getInstance());
        }
    }

    public static void launchPendingCall() {
        // Nothing happens unless a background-time intent with an explicit component was stored.
        if (pendingIntent == null || pendingIntent.getComponent() == null) return;

        // Starts the call screen only if no activity of that class is on the stack; setFlags
        // replaces the stored flags, so the MULTIPLE_TASK flag added in startCall is dropped here.
        if (ActivityStackUtils.getActivity(pendingIntent.getComponent().getClassName()) == null) {
            pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RenraLioApplication.getAppContext().startActivity(pendingIntent);
        }
        // Cleared in both branches, so the stored intent is launched at most once.
        pendingIntent = null;
    }

    public static void joinRoom(int roomId) {
        RoomController.getInstance().enterRoom(roomId);
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the static reference makes the next getInstance build a new manager, which runs
        // initCloud again.
        instance = null;
    }

    public static void hangUp(int roomId, boolean isCancelled) {
        if (isCancelled) {
            // Only a cancelled call dismisses the room on the server; the response is only logged.
            RtcApi.dismissRtcRoom(roomId,
                    (status, message, response) -> logCallback(status, message, response));
        }

        TRTCCloud trtcCloud = RoomController.getInstance().getCloud();
        // All capture, recording, rendering and screen capture stop on the cloud, then distance
        // billing, speech playback and the recognition engine are shut down; the engine is stopped
        // before it is destroyed.
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopAudioRecording();
            trtcCloud.stopLocalRecording();
            trtcCloud.stopAllRemoteView();
            trtcCloud.stopLocalPreview();
            trtcCloud.stopScreenCapture();
            // 经远距离服务使用的东西
            UsageReporter.getInstance().stopDistance();
            SpeechManager.getInstance().stopSpeakingAndPlayback();
            CloudLASRRealTimeUtils.getInstance().stopEngine();
            CloudLASRRealTimeUtils.getInstance().destroyEngine();
        }

    }


    /**
     * Assembles incoming caption chunks into one MessageEntity and hands each update to the
     * subclass's handle method.
     */
    public abstract static class MessageHandler {

        /**
         * In-progress message shared across parseMessage calls; non-null only while a chunked
         * message is still open.
         */
        public MessageEntity message;

        /**
         * If a key is missing, the values read before it are kept and the rest stay at their
         * defaults; isEnded defaults to true, so such a body closes the current message.
         */
        public void parseMessage(JSONObject body) {
            long timestamp = 0;
            String content = "";
            boolean isEnded = true;
            boolean synthesize = false;
            String voiceName = "";
            // 设置消息内容
            try {
                timestamp = body.getLong("blockId");
                content = body.getString("content");
                isEnded = body.getBoolean("isEnd");
                synthesize = body.getBoolean("synthesize");
                voiceName = body.getString("voiceName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 判断是否是分块消息
            if (message == null) {
                // A new entity is created only at the start of a message; later chunks reuse it,
                // so handle sees the same object each time.
                message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, null, null, null, null, null, Boolean.TRUE);
            }
            message.setTimeStamp(timestamp);
            message.setEnded(isEnded);
            // Content is replaced rather than appended, so each chunk is expected to carry the
            // full text so far.
            message.setContent(content);

            handle(message);
            // Example: chunks with isEnd false, false, true update one entity three times; on the
            // last, synthesize true speaks the text with voiceName, and message is reset so the
            // next body starts a new entity.
            if (isEnded) {
                if (synthesize) {
                    SpeechManager.getInstance().speakWithVoice(content, voiceName);
                }
                message = null;
            }
        }

        public abstract void handle(MessageEntity talked);
    }

    public static void inviteUser(String toUid, int roomId) {
        remoteAudioEnabled = true;

        // peerUid is stored before the invite is sent, because the remote view and stopRemoteView
        // read it later.
        peerUid = toUid;

        // The roomId used later comes from the server response read in onInviteResult, not from
        // this argument.
        RtcApi.inviteRtc(peerUid, roomId, (status, message, response) -> onInviteResult(status, message, response));
    }

    public static void logCallback(int status, String message, JSONObject response) {
        Logger.logResponse(status, message, response);
    }

    /**
     * 处理邀请结果：成功时进入房间，否则通知对方忙或非好友
     *
     * @param status
     * @param message
     * @param responseError
     */
    public static void onInviteResult(int status, String message, JSONObject responseError) {
        if (status == 0) {
            try {
                int roomId = responseError.getInt("roomId");
                EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.ON_TRTC_INVITE_SUCCESS, responseError));
                RoomController.getInstance().enterRoom(roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (status == 50003) {
            EventBus.getDefault().
                    post(new ChatEvent(BaseEvent.EventType.ON_TRTC_NOT_FRIEND, ""));
        } else if (status == 50004) {
            EventBus.getDefault().
                    post(new ChatEvent(BaseEvent.EventType.ON_TRTC_INVITE_BUSY, ""));
        }

    }

    public static void releaseInstance() {
        releaseCall(RenraLioApplication.getAppContext());
    }

    /**
     * Received only after startSession has registered this instance with EventBus.
     */
    @Subscribe
    public void onEventBusMsg(BaseEvent event) {
        switch (event.getEventType()) {
            case ON_TRTC_REMOTE_ACCEPT: // 进入房间
                // When the remote side accepts, RTC usage reporting starts; each onUsing deducts
                // quota and posts ON_TRTC_ERROR once the remaining minutes reach zero or below.
                UsageReporter.getInstance().startRtc(new UsageReporter.UsageCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onUsing() {
                        VideoTimeQuota.getInstance().deductUsage();
                        if (VideoTimeQuota.getRemainingMinutes() <= 0) {
                            Log.d("近距离，余额度", "11111111");
                            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.ON_TRTC_ERROR));
                            ToastUtils.postLongToast("余额不足，无法使用");
                        }
                    }

                    @Override
                    public void onEnd() {
                        EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_TRTC_ERROR));
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On a reporting error the account is refreshed and ON_TRTC_ERROR is
                        // posted, so the call screens treat it like the end of usage.
                        AccountService.getInstance().refreshAccount();
                        ToastUtils.postLongToast("当前网络状态较差，请稍候再试");
                        EventBus.getDefault().post(new RoomEvent(BaseEvent.EventType.ON_TRTC_ERROR));
                    }
                });
                break;
            case ON_TRTC_ROOM_DISSOLVE: // 房间被解散
                vibrator.cancel();
                break;
            default:
                break;
        }
    }


    /**
     * final because the constructor calls it; an override would run before a subclass finished
     * constructing.
     */
    public final void initialize() {
        RoomController.getInstance().initCloud();
    }

    /**
     * Handles an incoming call: stores the peer, wakes and unlocks the screen, rings, posts a
     * notification when backgrounded and opens the screen for the call type.
     */
    public static void startCall(String peerUid, int roomId, int callType, String nickName, String avatar) {
        VoiceCallManager.peerUid = peerUid;
        wakeUpScreen();

        if (vibrator == null) {
            vibrator = (Vibrator) RenraLioApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Call types 1, 2, 3 and 5 ring; pattern {100, 1000} with repeat index 0 waits 100 ms,
        // vibrates 1000 ms and loops until cancel is called.
        if (callType == 1 || callType == 2 || callType == 3 || callType == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(new long[]{100, 1000}, 0));
            } else {
                vibrator.vibrate(new long[]{100, 1000}, 0);
            }
        }

        // Only a backgrounded app fetches account details to show a notification; foreground is
        // checked again in the callback because the app may have come forward meanwhile.
        if (!AppSettings.getInstance().isAppForeground()) {
            AccountService.getInstance().loginWithToken(peerUid, new AccountService.LoginCallback() {
                @Override
                public void onSuccess(boolean isExpired, String nickname, String peerUid, String headUrl, String inviteCode) {
                    if (!AppSettings.getInstance().isAppForeground()) {
                        NotificationHelper.getInstance().showCallNotification(nickname, roomId, callType, headUrl);
                    }

                }

                @Override
                public void onFailure(int status, String message, JSONObject responseError) {
                    if (!AppSettings.getInstance().isAppForeground()) {
                        // On lookup failure the notification falls back to the peer uid as its
                        // name.
                        NotificationHelper.getInstance().showCallNotification(peerUid, roomId, callType, "未知的用户");
                    }
                }
            });
        }
        Intent intent;
        // Type 1 opens video chat, 2 audio chat, and 3 or 5 the sign chat screen, each with the
        // same extras; any other type returns before starting an activity, though the screen was
        // already woken.
        switch (callType) {
            case 1:
                intent = new Intent(RenraLioApplication.getAppContext(), VideoChatActivity.class);
                intent.putExtra("uid", peerUid);
                intent.putExtra("roomId", roomId);
                intent.putExtra("callType", callType);
                intent.putExtra("nickname", nickName);
                intent.putExtra("avatar", avatar);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppSettings.getInstance().isAppForeground()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // While backgrounded the intent is also stored so launchPendingCall can start
                    // it again later if its activity is not on the stack.
                    pendingIntent = intent;
                }
                break;
            case 2:
                intent = new Intent(RenraLioApplication.getAppContext(), AudioChatActivity.class);
                intent.putExtra("uid", peerUid);
                intent.putExtra("roomId", roomId);
                intent.putExtra("callType", callType);
                intent.putExtra("nickname", nickName);
                intent.putExtra("avatar", avatar);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppSettings.getInstance().isAppForeground()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    pendingIntent = intent;
                }
                break;
            case 3:
            case 5:
                intent = new Intent(RenraLioApplication.getAppContext(), SignSimplyChattingActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("uid", peerUid);
                intent.putExtra("callType", callType);
                intent.putExtra("nickname", nickName);
                intent.putExtra("avatar", avatar);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!AppSettings.getInstance().isAppForeground()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    pendingIntent = intent;
                }
                break;
            default:
                return;
        }
        // Started immediately even when backgrounded, with NEW_TASK because the application
        // context has no activity task.
        RenraLioApplication.getAppContext().startActivity(intent);

    }

    /**
     * Needs a current activity for its error toast; the callback is set before createEngine so the
     * engine's onInit result is received.
     */
    public static void initSpeechRecognition() {
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            ToastUtils.postShortToast(RenraLioApplication.getCurrentActivity()
                    .getResources().getString(R.string.speech_service_auth_failed));
            return;
        }
        CloudLASRRealTimeUtils.getInstance().setOnASRRealTimeSpeakingCallback(new CloudLASRRealTimeUtils.OnASRRealTimeSpeakingCallback() {

            @Override
            public void onInit(final int initResult) {
                // The engine starts only on init result 0; language index 1 selects "en", every
                // other index "cn".
                if (initResult == 0) {
                    int index = UserSession.getLanguageIndex();
                    CloudLASRRealTimeUtils.getInstance().startEngine(
                            true,
                            index == 1 ? "en" : "cn"
                    );
                }
            }

            @Override
            public void onResults(final String res) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(res);
                // Only errno 0 (final text from data.onebest) and errno 8 (interim text from
                // data.var) are posted, both passed through the sensitive-word mask; other errno
                // values are dropped.
                switch (jsonObject.getInteger("errno")) {
                    case 0:
                        // 0 表示最终结果
                        String result = jsonObject.getJSONObject("data").getString("onebest");
                        String filteredResult = SensitiveWordFilter.getInstance().maskWords(result, '*', 2);
                        EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_RESULT, filteredResult, true));
                        break;
                    case 8:
                        // 8 表示未结束的中间结果
                        String fresult = jsonObject.getJSONObject("data").getString("var");
                        String ffilteredResult = SensitiveWordFilter.getInstance().maskWords(fresult, '*', 2);
                        EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_RESULT, ffilteredResult, false));
                        break;
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onError(int errorType, String error) {
                // Recognition errors are only forwarded as ON_LISTEN_ERROR; the engine is not
                // stopped here.
                EventBus.getDefault().post(new SpeechEvent(BaseEvent.EventType.ON_LISTEN_ERROR, errorType, error));
            }

        });
        CloudLASRRealTimeUtils.getInstance().createEngine();
    }


    public static void showLocalView(FrameLayout localLayout) {
        RoomController.getInstance().startPreview(localLayout);
    }

    /**
     * Stops RoomController's preview before removing the views so the preview is not left pointing
     * at a detached view.
     */
    public static void hideLocalView(FrameLayout localLayout) {
        RoomController.getInstance().stopPreview();
        localLayout.removeAllViews();
    }

    /**
     * 通过 Socket 向服务器发送 Message 通知
     *
     * @param messageEntity
     */
    public static void sendMessage(MessageEntity messageEntity) {
        JSONObject body = new JSONObject();
        try {
            body.put("content", messageEntity.getContent());
            body.put("blockId", messageEntity.getTimestamp());
            body.put("isEnd", messageEntity.getEnded());
            body.put("synthesize", false);
            body.put("voiceName", "");
            // Sending sits inside the try, so a JSON error means nothing is sent.
            SocketManager2.getInstance().startRtcChat(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a one-block message: blockId is server time, isEnd is always true and the voice comes
     * from the user's chosen entry in ConfigOptions.voicers.
     */
    public static void sendSignMessage(String content, boolean synthesize) {
        JSONObject body = new JSONObject();
        try {
            body.put("blockId", TimeUtils.getServerTimeMillis());
            body.put("content", content);
            body.put("isEnd", true);
            body.put("synthesize", synthesize);
            body.put("voiceName", ConfigOptions.voicers.get(UserSession.getVoicerIndex()).value);
        } catch (JSONException e) {
            Logger.log("voivoi", "SignSimplyChatRepository#sendIMMessage,JSON写入出错");
            e.printStackTrace();
        }
        // Sent even after a JSON error, so the body may then lack later keys.
        SocketManager2.getInstance().startRtcChat(body);
    }

    public static void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

}
