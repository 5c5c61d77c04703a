/*
 * Runs a one-to-one call screen in two modes chosen from intent extras: with no room id it shows a
 * dialing view and sends an invite, otherwise it shows an incoming-call view. Call progress
 * arrives as event-bus events, which start a ring timeout, switch to the on-call view through
 * onCallAccepted, toggle the remote video or end the call. endCall is the shared exit: it hangs up
 * through VoiceCallManager, stops the nested timer handler and finishes half a second later. That
 * handler redraws the elapsed time each second from a start time that onCallAccepted resets.
 */
package com.renralio.voicebook.app.feature.avchat.sign_simply;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.util.NotificationHelper;
import com.renralio.voicebook.util.ToastUtils;

import analytics.RoomController;

import app.socket.SocketManager2;

import logging.Logger;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import id.RoomEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import org.json.JSONObject;

public class SignSimplyChattingActivity extends BaseActivity {
    @BindView(R.id.tv_hang_up_on_call)
    public TextView tvHangUpOnCall;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.rl_on_call)
    public RelativeLayout rlOnCall;

    @BindView(R.id.cv_target_avatar)
    public CircleImageView cvTargetAvatar;
    @BindView(R.id.tv_target_nickname)
    public TextView tvTargetNickname;
    @BindView(R.id.cl_make_call)
    public ConstraintLayout clMakeCall;

    @BindView(R.id.tv_caller)
    public TextView tvCaller;
    @BindView(R.id.cv_avatar)
    public CircleImageView cvAvatar;
    @BindView(R.id.cl_accept_call)
    public ConstraintLayout clAcceptCall;
    @BindView(R.id.iv_call_big)
    public ImageView ivCallBig;

    @BindView(R.id.fl_self)
    public FrameLayout flSelf;
    @BindView(R.id.fl_other)
    public FrameLayout flOther;
    // 上次按下返回键的时间
    public long lastBackPressTime;
    public CallTimerHandler callTimer;
    /**
     * The invite reply replaces this value, and startRingTimeout treats anything under 1000 as
     * seconds.
     */
    public long timeoutMillis = 15 * 1000;
    public CountDownTimer timeoutTimer;
    public String uid, avatarUrl, nickName;
    public String callerNickname, callerAvatar;
    /**
     * A roomId of 0 marks an outgoing call until the invite reply supplies one; views are
     * configured only for callType 3 and 5.
     */
    public int roomId, callType;
    /**
     * Set on acceptance; it gates stopping and restarting the local preview across pause and
     * resume.
     */
    public boolean connected = false;

    /**
     * Center-crops and then blurs the avatar used as the full-screen background.
     */
    public MultiTransformation blurTransform = new MultiTransformation<>(new CenterCrop(), new BlurTransformation(100));
    public ArrayList<String> permissions = new ArrayList<>();
    /**
     * Hides the on-call hang-up text; cancelHideHangUp removes any pending run of it from the
     * timer handler when the call ends.
     */
    public Runnable hideHangUpTask;

    public SignSimplyChattingActivity() {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public boolean finishActivity() {
        // Two presses within 2000 ms end the call and send a hangup event; a first press only
        // records its time and shows a toast. Both branches return true.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) endCall(true);
        else {
            lastBackPressTime = currentTime;
            showToast2(getString(R.string.double_click_exit));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initView() {
        // readIntentExtras changes view visibility, so initWidgets must already have bound the
        // views.
        hideHangUpTask = this::hideHangUpButton;
        readIntentExtras();
    }

    @Override
    public void initData() {
        // Only permanent denial acts: it shows a dialog whose positive button opens the app's
        // settings page. Grant, first use and plain denial do nothing here.
        PermissionManager.getInstance().requestPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted(ArrayList<String> grantedPermission) {
            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> deniedPermission) {
                String message = PermissionMessages.buildMessage(deniedPermission);
                createTwoButtonMessageDialog(getString(R.string.request_permission), message, "取消", "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (which == DialogInterface.BUTTON_POSITIVE) PermissionManager.getInstance().openSettings(SignSimplyChattingActivity.this);
                    }
                }, Boolean.FALSE);
            }

            @Override
            public void onFirstUse() {
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermission) {
            }
        });
    }

    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_sign_simply_chatting);
        ButterKnife.bind(this);
        setupWindowFlags();
        // Ticking starts when the window is set up. onCallAccepted resets the start, so the shown
        // call time counts from acceptance.
        callTimer = new CallTimerHandler(this);
        callTimer.startTicking();
        NotificationHelper.getInstance().cancelNotification();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Both timers post to the main thread; stopping them keeps ticks and the ring timeout from
        // reaching a destroyed activity.
        callTimer.stopTicking();
        cancelTimeoutTimer();
        super.onDestroy();
    }

    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        super.onEventBusMessage(baseEvent);
        // Events that arrive after finishing has begun are dropped.
        if (isFinishing()) return;
        switch (baseEvent.getEventType()) {
            case ON_NETWORK_CUT:
                endCall(false);
                break;
            case ON_TRTC_INVITE_SUCCESS: {
                Logger.info("邀请成功");
                JSONObject content = (JSONObject) baseEvent.getEventContent();
                roomId = content.optInt("roomId");
                // optInt gives 0 when the key is absent; startRingTimeout then counts 0 ms and
                // ends the call at once.
                timeoutMillis = content.optInt("timeout");
                // A CountDownTimer schedules on the looper of the thread that creates it, so it is
                // built on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startRingTimeout();
                    }
                });
                break;
            }
            case ON_TRTC_ACCEPT_INVALID: {
                ToastUtils.postShortToast("接受失败，对方已挂断");
                endCall(false);
                break;
            }
            case ON_TRTC_ROOM_DISSOLVE:
                if (!isFinishing()) endCall(false);
                break;
            // A refusal here ends the call without a hangup event, while the remote-accept branch
            // below sends one.
            case ON_TRTC_ACCEPT: {
                if ((Boolean) baseEvent.getEventContent()) {
                    Logger.info("接受通话");
                    runOnUiThread(this::onCallAccepted);
                } else {
                    ToastUtils.postShortToast("对方拒绝你的通话请求");
                    endCall(false);
                }
                break;
            }

            case ON_TRTC_REMOTE_ACCEPT: {
                if ((Boolean) baseEvent.getEventContent()) {
                    Logger.info("通话已接受");
                    runOnUiThread(this::onCallAccepted);
                } else {
                    ToastUtils.postShortToast("对方拒绝你的通话请求");
                    endCall(true);
                }
                break;
            }
            case ON_TRTC_ERROR:
                endCall(true);
                break;
            case ON_TRTC_VIDEO_AVAILABLE: {
                if (((RoomEvent) baseEvent).isAvailable()) {
                    Logger.info("开启远程绘制");
                    // The remote stream draws into whatever frame flOther names, which after a
                    // preview swap is the frame that began as the self frame.
                    VoiceCallManager.startRemoteView(flOther);
                } else {
                    Logger.info("关闭远程绘制");
                    VoiceCallManager.stopRemoteView(flOther);
                }
                break;
            }

            case ON_TRTC_INVITE_BUSY: {
                ToastUtils.postShortToast("对方正在通话中，请稍后重试");
                // The 1500 ms delay lets the toast show before endCall adds its own 500 ms and
                // finishes.
                clMakeCall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endCall(false);
                    }
                }, 1500);
                break;
            }

            case ON_TRTC_NOT_FRIEND: {
                ToastUtils.postShortToast("你们不是好友，无法通话");
                clMakeCall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endCall(false);
                    }
                }, 1500);
                break;
            }

            case ON_TRTC_TIMEOUT:
                // Finishes without calling hangUp, unlike the other exits.
                finish();
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler keeps its start time, so on resume the display jumps to the full wall-clock
        // time since the start, including time spent paused.
        callTimer.stopTicking();
        if(connected) RoomController.getInstance().getCloud().stopLocalPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        callTimer.resumeTicking();
        // Restarts the preview in whatever frame flSelf names now, which can be the swapped one.
        if(connected) VoiceCallManager.startLocalView(flSelf);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.tv_hang_up_on_call, R.id.iv_call_small, R.id.iv_hang_up2, R.id.iv_accept_call, R.id.iv_cancel_make_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The on-call hang-up and the small call icon both end the call and send a hangup
            // event.
            case R.id.tv_hang_up_on_call:
            case R.id.iv_call_small:
                endCall(true);
                break;
            case R.id.iv_hang_up2:
                // Declines an incoming call: it reports a refusal, hangs up without a hangup event
                // and finishes immediately, with no delay.
                hangUpAndFinish();
                break;

            case R.id.iv_accept_call:
                acceptCall();
                break;

            case R.id.iv_cancel_make_call:
                cancelMakeCall();
                break;
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        roomId = intent.getIntExtra("roomId", 0);
        callType = intent.getIntExtra("callType", 5);
        avatarUrl = intent.getStringExtra("avatarUrl");
        nickName = intent.getStringExtra("nickName");

        // The target is read from "nickName" and "avatarUrl", the caller from "nickname" and
        // "avatar"; the two name keys differ only in case.
        callerNickname = intent.getStringExtra("nickname");
        callerAvatar = intent.getStringExtra("avatar");
        // A roomId of 0 selects the dialing view and sets the socket manager's updateRoom flag;
        // any other id shows the incoming view and clears that flag.
        if (callType == 5 || callType == 3) {
            rlOnCall.setVisibility(View.GONE);
            if (roomId == 0) {
                showMakeCallView();
                SocketManager2.getInstance().updateRoom = true;
            } else {
                showAcceptCallView();
                SocketManager2.getInstance().updateRoom = false;
            }
        }
    }

    public final void hangUpAndFinish() {
        VoiceCallManager.acceptCall(roomId, false);
        VoiceCallManager.hangUp(roomId, false);
        finish();
    }

    public final void acceptCall() {
        VoiceCallManager.acceptCall(roomId, true);
    }

    public final void showMakeCallView() {
        clMakeCall.setVisibility(View.VISIBLE);
        // The same avatar loads twice: blurred to fill the background, and plain in the circle,
        // with a default placeholder while it loads.
        Glide.with(this)
                .load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(blurTransform))
                .into(ivCallBig);

        Glide.with(this)
                .load(avatarUrl)
                .dontAnimate()
                .placeholder(R.mipmap.ic_avatar_default)
                .into(cvTargetAvatar);
        tvTargetNickname.setText(nickName);

        // Showing the dialing view also sends the invite.
        // The invite's reply arrives as an event: subscribe before sending it, not after onCreate.
        registerEventBus();
        VoiceCallManager.inviteUser(uid, callType);
    }

    public final void showAcceptCallView() {
        clAcceptCall.setVisibility(View.VISIBLE);
        // Java string concatenation turns a missing caller nickname into the text "null" before
        // call_you.
        tvCaller.setText(callerNickname + getResources().getString(R.string.call_you));

        Glide.with(this)
                .load(callerAvatar)
                .apply(RequestOptions.bitmapTransform(blurTransform))
                .into(ivCallBig);

        Glide.with(this)
                .load(callerAvatar)
                .dontAnimate()
                .placeholder(R.mipmap.ic_avatar_default)
                .into(cvAvatar);
    }

    public final void cancelMakeCall() {
        endCall(true);
    }

    /**
     * The flag goes straight to VoiceCallManager.hangUp. After unbind, flSelf is null and the
     * delayed finish is skipped; otherwise finish runs 500 ms after the hang-up request.
     */
    public final void endCall(boolean shouldSendHangupEvent) {
        VoiceCallManager.hangUp(roomId, shouldSendHangupEvent);
        callTimer.cancelHideHangUp();
        callTimer.stopTicking();
        if (flSelf == null) return;
        flSelf.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    public void onCallAccepted() {
        // Cancelling first keeps the ring timeout's onFinish from hanging up a call that has been
        // answered.
        cancelTimeoutTimer();
        callTimer.startTime = System.currentTimeMillis();
        connected = true;
        rlOnCall.setVisibility(View.VISIBLE);
        clMakeCall.setVisibility(View.GONE);
        clAcceptCall.setVisibility(View.GONE);
        ivCallBig.setVisibility(View.GONE);
        if (callType == 5 || callType == 3) {
            VoiceCallManager.startLocalView(flSelf);

            // Each tap on the original self frame calls swapPreviewViews, which swaps which frame
            // shows which stream.
            flSelf.setOnClickListener(this::swapPreviewViews);
        }
    }

    public final void hideHangUpButton() {
        tvHangUpOnCall.setVisibility(View.INVISIBLE);
    }

    public final void setupWindowFlags() {
        Window window = getWindow();
        // Keeps the screen on, shows the window over the lock screen, dismisses a non-secure
        // keyguard and turns the screen on, so the call screen appears on a locked, dark device.
        int bits = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        bits |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        bits |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        bits |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        window.addFlags(bits);
    }

    /**
     * Bound to the looper of the thread that creates it, the main thread in initWidgets; it holds
     * the activity weakly so queued ticks do not keep it alive.
     */
    public static class CallTimerHandler extends Handler {
        public long startTime;
        public long currentTime;
        public SimpleDateFormat shortTimeFormat;
        public SimpleDateFormat longTimeFormat;
        public WeakReference<SignSimplyChattingActivity> activityRef;

        public CallTimerHandler(SignSimplyChattingActivity activity) {
            super();
            // Durations are formatted as times after the epoch, so both formats are fixed to GMT+0
            // to keep the local zone from shifting the hours.
            shortTimeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
            longTimeFormat = new SimpleDateFormat("HH:mm:ss");
            activityRef = new WeakReference<>(activity);
            longTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            shortTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2456) {
                currentTime = System.currentTimeMillis();
                long milliseconds = currentTime - startTime;
                // Below one hour the format is mm:ss, so 75000 ms shows 01:15; from 3600000 ms it
                // is HH:mm:ss, so 3725000 ms shows 01:02:05. HH is an hour of day, so it wraps
                // after 23.
                String timeStr = milliseconds >= 3600000 ? longTimeFormat.format(milliseconds) : shortTimeFormat.format(milliseconds);
                activityRef.get().tvTime.setText(timeStr);
                // Each tick schedules the next one 1000 ms later, and stopTicking breaks the chain
                // by removing the pending message.
                sendMessageDelayed(obtainMessage(2456), 1000);
            }
        }

        public void startTicking() {
            startTime = System.currentTimeMillis();
            // resumeTicking does not reset startTime. It continues from the last start.
            sendMessage(obtainMessage(2456));
        }

        public void resumeTicking() {
            sendMessage(obtainMessage(2456));
        }

        public void stopTicking() {
            removeMessages(2456);
        }

        public void cancelHideHangUp() {
            removeCallbacks(activityRef.get().hideHangUpTask);
        }
    }

    /**
     * 开始 “对方是否接听” 的计时器
     */
    public final void startRingTimeout() {
        // Values under 1000 count as seconds, so 30 becomes 30000 ms while 15000 stays as is.
        // Ticks are ignored, and only onFinish acts, ending the call with a hangup event.
        long timeoutMs = timeoutMillis < 1000 ? timeoutMillis * 1000 : timeoutMillis;
        timeoutTimer = new CountDownTimer(timeoutMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ToastUtils.postShortToast("对方未接通，建议稍后重试");
                endCall(true);
            }
        }.start();
    }

    /**
     * 取消“对方是否接听”计时器
     */
    public final void cancelTimeoutTimer() {
        // Nulling the field makes a repeat call do nothing; onCallAccepted and onDestroy can both
        // reach this.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * startVideoViews receives the frames in their current order and then the fields swap, so the
     * next tap passes them reversed. Later uses of flSelf or flOther, such as onResume, see the
     * swapped frames.
     */
    private void swapPreviewViews(View view) {
        VoiceCallManager.startVideoViews(flSelf, flOther);
        FrameLayout temp = flSelf;
        flSelf = flOther;
        flOther = temp;
    }
}
