/*
 * Runs one video call screen that sends a mask image as the local video frame and exchanges short
 * text messages between the two sides. Call parameters come from the launching intent and choose
 * an outgoing or incoming flow. Call actions such as starting, accepting, rejecting, hanging up
 * and muting go to a SignChatPresenter, and call progress arrives back as event bus messages. The
 * fields roomId, uid and callType are shared by every later action: roomId starts at 0 for an
 * outgoing call and is filled in once the invite succeeds. Work from timers, socket callbacks and
 * presenter events reaches the views through runOnUiThread or View.post.
 */
package com.renralio.voicebook.app.feature.avchat.sign;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.slvchat.adapter.MaskSelectAdapter;
import com.renralio.voicebook.app.feature.slvchat.adapter.MessageAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.KeyboardHelper;
import com.renralio.voicebook.util.NotificationHelper;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.socket.ChatterSocketApi;
import app.socket.SocketManager2;

import data.ConfigOptions;
import config.ImagePaths;

import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import id.RoomEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.load.MultiTransformation;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import signchat.SignChatPresenter;
import signchat.SignChatPresenterImpl;
import signchat.SignChatView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class SignChattingActivity extends BaseActivity implements SignChatView {


    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.fl_self)
    public FrameLayout flSelf;
    @BindView(R.id.fl_other)
    public FrameLayout flOther;
    @BindView(R.id.iv_call_big)
    public ImageView ivCallBig;
    @BindView(R.id.tv_caller)
    public TextView tvCaller;
    @BindView(R.id.rl_make_call)
    public LinearLayout rlMakeCall;
    @BindView(R.id.rl_accept_call)
    public RelativeLayout rlAcceptCall;
    @BindView(R.id.rl_onCall)
    public RelativeLayout rlOnCall;
    @BindView(R.id.iv_voice)
    public ImageView ivVoice;
    @BindView(R.id.iv_hang_up_on_call)
    public ImageView ivHangUpOnCall;
    @BindView(R.id.iv_add_friend)
    public ImageView ivAddFriend;
    @BindView(R.id.tv_tip_off)
    public TextView tvTipOff;
    @BindView(R.id.iv_keyboard)
    public ImageView ivKeyboard;
    @BindView(R.id.et_edit)
    public EditText etEdit;
    @BindView(R.id.iv_change_mask)
    public ImageView ivChangeMask;
    @BindView(R.id.rv_masks)
    public RecyclerView rvMasks;
    @BindView(R.id.rl_mask_select)
    public RelativeLayout rlMaskSelect;
    @BindView(R.id.rv_my_txt)
    public RecyclerView rvMyTxt;
    @BindView(R.id.rv_other_txt)
    public RecyclerView rvOtherTxt;
    @BindView(R.id.root_view)
    public RelativeLayout rootView;
    @BindView(R.id.ib_synthesize)
    public ImageButton ibSynthesize;
    @BindView(R.id.ll_bot_keyboard)
    public LinearLayout llBotKeyboard;

    /**
     * Holds the pending one-minute friend timer; it is null before startFriendTimer, after the
     * task fires and after onDestroy cancels it.
     */
    public Timer callTimer;
    /**
     * Starts true in the constructor and is flipped by the voice button through setVoiceEnabled.
     */
    public boolean voiceOn;
    /**
     * Read from the intent with a default of 4; callType 3 enables the outgoing or incoming flow,
     * and 4 starts the friend timer at once.
     */
    public int callType;
    /**
     * 0 means no room yet, which readIntentExtras treats as an outgoing call;
     * ON_TRTC_INVITE_SUCCESS later stores the real room id here.
     */
    public int roomId;
    public String uid;
    public MessageAdapter myMessageAdapter;
    public MessageAdapter otherMessageAdapter;
    /**
     * Time of the last back press that only showed the hint; finishActivity compares the next
     * press against it.
     */
    public long lastBackPressTime;
    public CallTimerHandler timerHandler;
    public MaskSelectAdapter maskSelectAdapter;
    /**
     * Native OpenCV matrix holding the current mask image; onMaskSelected refills it in place and
     * it is passed to VoiceCallManager.sendVideoFrame.
     */
    public Mat maskMat;
    /**
     * Filled in the constructor and requested as one batch in initData.
     */
    public ArrayList<String> permissions = new ArrayList<>();
    public MultiTransformation avatarTransformation = new MultiTransformation<>(
            new CenterCrop(), new BlurTransformation(100));
    public SignChatPresenter presenter;
    /**
     * Starts from the intent extra and is replaced by the avatar field of a successful user lookup
     * on an incoming call.
     */
    public String avatarUrl;

    public SignChattingActivity() {
        voiceOn = true;
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Skips the update once the activity is finishing, because the lookup reply can arrive after
     * the user has left; the avatar is center-cropped and then blurred before it fills the large
     * caller image.
     */
    private void showCaller(String nickName) {
        if (!isFinishing()) {
            tvCaller.setText(nickName);
            com.bumptech.glide.Glide.with(SignChattingActivity.this).load(avatarUrl).apply(RequestOptions.bitmapTransform(avatarTransformation)).into(ivCallBig);
        }
    }


    /**
     * Parses the reply to SocketManager2.findByUid. A JSONException is only printed, and the value
     * read so far is kept.
     */
    private void handleUserInfo(Object[] args) {
        JSONObject jsonObj = (JSONObject) args[0];
        // -1 stays in place when "code" cannot be read, so such a reply takes the error branch
        // below; only code 0 updates avatarUrl and the caller views.
        int code = -1;
        String respStr = null;
        String nickName = null;
        try {
            code = jsonObj.getInt("code");
            JSONObject data = jsonObj.getJSONObject("data");
            nickName = data.getString("nickName");
            respStr = data.getString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code != 0) {
            Logger.error("错误码：" + code);
        } else {
            avatarUrl = respStr;
            // nickName is assigned more than once, so it is not effectively final; the lambda
            // needs this final copy.
            String callerName = nickName;
            runOnUiThread(() -> {
                showCaller(callerName);
            });
        }

    }


    /**
     * Click handler on the self container. It hands both containers to VoiceCallManager and then
     * swaps the field references, so later calls such as startRemoteView, stopRemoteView and
     * hideLocalView act on the swapped containers.
     */
    private void swapVideoViews(View v) {
        VoiceCallManager.switchToAudioMode(flSelf, flOther);
        FrameLayout tFrame = flSelf;
        flSelf = flOther;
        flOther = tFrame;
    }

    private void bindSelfView() {
        VoiceCallManager.showLocalView(flSelf);
    }

    /**
     * Updates the icon first and then passes the new state to the presenter.
     */
    public final void setVoiceEnabled(boolean flag) {
        voiceOn = flag;
        if (flag) {
            ivVoice.setImageResource(R.drawable.icon_voice_on);
        } else {
            ivVoice.setImageResource(R.drawable.icon_voice_off);
        }
        presenter.setVoiceEnabled(voiceOn);

    }

    /**
     * notifyPeer is passed unchanged to the presenter. Events that the other side caused, such as
     * a busy line or a dissolved room, pass false; local hang-ups and errors pass true. The
     * activity always finishes afterwards.
     */
    public final void hangUp(boolean notifyPeer) {
        presenter.hangUp(roomId, notifyPeer);
        finish();
    }

    /**
     * Shows the accept panel at once; the caller's name and blurred avatar fill in later from the
     * asynchronous user lookup.
     */
    public final void showIncomingCall() {
        rlAcceptCall.setVisibility(View.VISIBLE);
        SocketManager2.getInstance().findByUid(uid, this::handleUserInfo);
    }

    /**
     * Uses avatarUrl from the intent directly and asks the presenter to call uid; roomId stays 0
     * until ON_TRTC_INVITE_SUCCESS.
     */
    public final void showOutgoingCall() {
        rlMakeCall.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(this).load(avatarUrl).apply(RequestOptions.bitmapTransform(avatarTransformation)).into(ivCallBig);
        presenter.startCall(uid);
    }

    /**
     * Needs the views already bound, because the branches below change panel visibility, and needs
     * presenter set, because showOutgoingCall calls it.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        roomId = intent.getIntExtra("roomId", 0);
        uid = intent.getStringExtra("uid");
        callType = intent.getIntExtra("callType", 4);
        avatarUrl = intent.getStringExtra("avatarUrl");
        // Only callType 3 hides the on-call panel and picks a flow: roomId 0 (also the default
        // when the extra is missing) places a call, and any other value shows an incoming call for
        // that room.
        if (callType == 3) {//私聊时
            rlOnCall.setVisibility(View.GONE);
            if (roomId == 0) {
                showOutgoingCall();
            } else {
                showIncomingCall();

            }
        }
    }

    public final void hideHangUpButton() {
        ivHangUpOnCall.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the mask picker and the bottom call buttons so the text input bar has the space, then
     * opens the soft keyboard on the edit field.
     */
    public final void showKeyboard() {
        ivChangeMask.setVisibility(View.GONE);
        ivHangUpOnCall.setVisibility(View.GONE);
        ivKeyboard.setVisibility(View.GONE);
        rlMaskSelect.setVisibility(View.GONE);

        llBotKeyboard.setVisibility(View.VISIBLE);
        llBotKeyboard.invalidate();
        showInputKeybord(etEdit);
    }

    /**
     * Restores the bottom buttons but leaves the mask picker closed; dispatchTouchEvent calls this
     * when a tap lands outside the input area.
     */
    public final void hideKeyboardPanel() {
        ivChangeMask.setVisibility(View.VISIBLE);
        ivHangUpOnCall.setVisibility(View.VISIBLE);
        ivKeyboard.setVisibility(View.VISIBLE);
        llBotKeyboard.setVisibility(View.GONE);
        hideKeyboard();

    }

    public final void showMaskSelect() {
        ivChangeMask.setVisibility(View.GONE);
        rlMaskSelect.setVisibility(View.VISIBLE);
    }

    public final void hideMaskSelect() {
        ivChangeMask.setVisibility(View.VISIBLE);
        rlMaskSelect.setVisibility(View.GONE);
    }

    /**
     * Despite the name, this also makes the self container swappable on click and posts the local
     * preview binding, so it runs after the container has been laid out. For callType 3 only those
     * two steps happen; the one-minute timer is only scheduled for callType 4.
     */
    public final void startFriendTimer() {
        flSelf.setOnClickListener(this::swapVideoViews);
        flSelf.post(this::bindSelfView);
        if (callType == 4) {
            // after a minute of calling, offer to add the other side as a friend
            final Timer timer = new Timer();
            callTimer = timer;
            callTimer.schedule(new TimerTask() {
                private void showAddFriendButton() {
                    ivAddFriend.setVisibility(View.VISIBLE);
                }

                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's own thread, so the button change is
                    // sent to the UI thread.
                    runOnUiThread(this::showAddFriendButton);
                    timer.cancel();
                    timer.purge();
                    // Clearing the field lets onDestroy skip cancelling a timer that has already
                    // run.
                    callTimer = null;
                }
            }, 1000 * 60);
        }
    }

    /**
     * These flags let the call screen show over the lock screen, dismiss the keyguard, turn the
     * screen on and keep it on while the activity is visible.
     */
    public final void setWindowFlags() {
        Window window = getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    public final void rejectCall() {
        presenter.rejectCall(roomId);
        finish();
    }

    /**
     * Does not change the UI itself; the switch to the connected layout waits for ON_TRTC_ACCEPT
     * in onEventBusMessage.
     */
    public final void acceptCall() {
        presenter.acceptCall(roomId);

    }

    /**
     * Sends a friend request to the current peer. Toasts are posted from the callbacks, and the
     * view change is sent to the UI thread; on success the add button stays visible.
     */
    public final void sendFriendRequest() {
        ChatterSocketApi.applyChatter(uid, new ChatterSocketApi.ApplyChatterListener() {
            @Override
            public void onAlreadyFriends() {
                ToastUtils.postShortToast("你们已经是好友啦");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivAddFriend.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFail(int code, String message, JSONObject jsonObject) {
                ToastUtils.postShortToast("发送请求失败，请稍后重试");
                Logger.requestFailed(code, message, jsonObject);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                CrashReporter.getInstance().onLogSent("手语视频.好友请求");
                ToastUtils.postShortToast("发送好友请求成功，等待对方接受请求");
            }
        });
    }

    /**
     * Runs from onDestroy and writes the session's cover bitmap, which is the last mask chosen in
     * onMaskSelected, as a PNG to ImagePaths.screenImagePath. Any existing file is replaced.
     */
    public final void saveCoverBitmap() {

        Bitmap bmp = UserSession.getCoverBitmap();
        // Writing a recycled bitmap would fail, so the save is skipped and the existing file is
        // kept.
        if (bmp.isRecycled()) return;
        File file = new File(ImagePaths.screenImagePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Flushes only when compress reports success; the stream is closed in finally on every
            // path, and errors are only printed.
            if (bmp.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Dialog callback for an incoming friend request. It uses the uid carried by the new intent,
     * not the call's uid field.
     */
    private void handleFriendRequestAnswer(Intent intent, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ChatterSocketApi.acceptChatter(intent.getStringExtra("uid"), new ChatterSocketApi.JsonResultListener() {
                @Override
                public void onFail(int code, String message, JSONObject jsonObject) {
                    Logger.requestFailed(code, message, jsonObject);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    CrashReporter.getInstance().onLogSent("手语视频.接受好友");
                    ToastUtils.postShortToast("好友添加成功");
                    runOnUiThread(() -> ivAddFriend.setVisibility(View.GONE));
                }
            });
        }
        // Dismisses the dialog for both buttons; only the positive button sends the acceptance.
        dialog.dismiss();
    }

    /**
     * Empty input is ignored; otherwise the field is cleared before the text goes to the
     * presenter, so a slow send does not leave the old text on screen.
     */
    public final void sendTextInput() {
        String text = etEdit.getText().toString();
        if (!text.isEmpty()) {
            etEdit.setText("");
            presenter.sendText(text);
        }
    }

    /**
     * Order matters here: the friend timer and the clock ticks are stopped first so neither
     * touches views after teardown. pageName must be set before recordPageLeave reads it, and the
     * cover bitmap is saved before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (etEdit != null) {
            etEdit.clearFocus();
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer.purge();
            callTimer = null;
        }
        timerHandler.stopTimer();
        // callType 4 gets one page name and every other callType gets the second.
        pageName = callType == 4 ? "手语视频.通话" : "手语视频.私聊通话";
        recordPageLeave();
        VoiceCallManager.hideLocalView(flSelf);
        saveCoverBitmap();
        // Unregisters the call manager's message handler so it no longer refers to this activity.
        VoiceCallManager.setMessageHandler(null);
        super.onDestroy();
    }

    /**
     * Only swaps the icon; the synthesize button itself calls presenter.toggleSynthesize.
     */
    @Override
    public void setSynthesizeState(boolean enable) {
        if (enable) {
            ibSynthesize.setImageResource(R.drawable.icon_synthesize_on);
        } else {
            ibSynthesize.setImageResource(R.drawable.icon_synthesize_off);
        }
    }

    /**
     * Adds the message, then posts the scroll so it runs after the RecyclerView has handled the
     * new item. With five messages it scrolls to position 4.
     */
    @Override
    public void appendMyMessage(String message) {
        myMessageAdapter.addMessage(message);
        rvMyTxt.post(new Runnable() {
            @Override
            public void run() {
                rvMyTxt.invalidate();
                rvMyTxt.scrollToPosition(myMessageAdapter.getItemCount() - 1);

            }
        });
    }

    @Override
    public void appendOtherMessage(String message) {
        otherMessageAdapter.addMessage(message);
        rvOtherTxt.post(new Runnable() {
            @Override
            public void run() {
                rvOtherTxt.invalidate();
                rvOtherTxt.scrollToPosition(otherMessageAdapter.getItemCount() - 1);

            }
        });
    }

    /**
     * On ACTION_DOWN outside the keyboard, hang-up and mask buttons and the input bar, an open
     * input bar is closed. Every path still passes the event to super, so the tapped view also
     * gets the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();//获取到所点击位置的x坐标；
            float y = event.getY();
            if (!isTouchInView(x, y, ivKeyboard) && !isTouchInView(x, y, ivHangUpOnCall)
                    && !isTouchInView(x, y, ivChangeMask) && !isTouchInView(x, y, llBotKeyboard)) {
                if (llBotKeyboard.getVisibility() == View.VISIBLE) {
                    hideKeyboardPanel();
                }
                return super.dispatchTouchEvent(event);
            }
            return super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }

    }

    /**
     * Back needs two presses within 2000 ms to hang up. A press at 10,000 ms stores the time and
     * shows the hint; a second press at 11,500 ms is 1,500 ms later, so it hangs up and notifies
     * the peer. Returning true marks the press as handled.
     */
    @Override
    public boolean finishActivity() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2 * 1000) {
            hangUp(true);
        } else {
            lastBackPressTime = now;
            showToast2(getString(R.string.click_again_hang_up));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The OpenCV native library must be loaded before any Mat is built, as in initView and the
     * mask handlers; a failed load is only logged. When there is no camera, finish() is requested,
     * but onCreate still continues to super.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!hasCamera()) {
            ToastUtils.postShortToast("您的手机不支持相机功能！");
            finish();
        }
        if (!OpenCVLoader.initDebug(true)) {
            Log.e("renralio", "OpenCV init error");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Reacts to call events after the base class sees them, and ignores every event once the
     * activity is finishing.
     */
    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        if (isFinishing()) return;
        switch (event.getEventType()) {
            // The other side answered an outgoing invite: true switches to the connected layout,
            // and false hangs up with notifyPeer set.
            case ON_TRTC_REMOTE_ACCEPT:
                if ((boolean) event.getEventContent()) {
                    Logger.info("通话已接受");
                    runOnUiThread(this::showConnectedCall);
                } else {
                    ToastUtils.postShortToast("对方已拒绝通话！！！");
                    hangUp(true);

                }
                break;
            // Result of accepting locally: true switches to the connected layout, and false hangs
            // up without notifying the peer.
            case ON_TRTC_ACCEPT:
                if ((boolean) event.getEventContent()) {
                    Logger.info("接受通话");
                    runOnUiThread(this::showConnectedCall);
                } else {
                    ToastUtils.postShortToast("通话已拒绝！！！");
                    hangUp(false);

                }
                break;
            case ON_TRTC_ERROR:
                hangUp(true);

                break;


            case ON_TRTC_INVITE_BUSY:
                ToastUtils.postShortToast("对方正在通话中，请稍后重试！！！");
                hangUp(false);
                break;
            case ON_TRTC_ACCEPT_INVALID:
                ToastUtils.postShortToast("接受失败，对方已挂断");
                hangUp(false);

                break;
            case ON_TRTC_ROOM_DISSOLVE:
                if (!isFinishing()) {
                    hangUp(false);
                }
                break;
            // An outgoing call starts with roomId 0; storing the room id from the reply lets later
            // hang-up, reject and accept calls name the room.
            case ON_TRTC_INVITE_SUCCESS:
                Logger.info("邀请成功");
                JSONObject jsonObject = (JSONObject) event.getEventContent();
                roomId = jsonObject.optInt("roomId");
                break;
            // This event type arrives as a RoomEvent, so the cast is needed to read whether the
            // remote video can be drawn in the other container.
            case ON_TRTC_VIDEO_AVAILABLE:
                RoomEvent roomEvent = (RoomEvent) event;
                if (roomEvent.isAvailable()) {
                    Logger.info("开启远程绘制");

                    VoiceCallManager.startRemoteView(flOther);
                } else {
                    Logger.info("关闭远程绘制");
                    VoiceCallManager.stopRemoteView(flOther);
                }
                break;
            // Finishes without going through hangUp, so the presenter is not called.
            case ON_TRTC_TIMEOUT:
                finish();
                break;
        }
    }

    /**
     * Friend events arrive as new intents to this running activity. Only intents with
     * is_friend_event true are handled, keyed by the type_friend_event extra.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isFriendEvent = intent.getBooleanExtra("is_friend_event", false);
        if (isFriendEvent) {
            String t = intent.getStringExtra("type_friend_event");
            switch (t) {
                case "apply":
                    createTwoButtonMessageDialog("好友请求", "对方请求添加您为好友，是否同意？",
                            "否", "是",
                            (d, w) -> handleFriendRequestAnswer(intent, d, w),
                            false);
                    break;
                // Hides the add button once the friendship is confirmed, so no second request can
                // be sent.
                case "add_success":
                    CrashReporter.getInstance().onLogSent("手语视频.添加好友成功");
                    showAlertOk("好友添加成功");
                    ivAddFriend.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * Stops the clock ticks and releases the keyboard listener; both are restarted in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        timerHandler.stopTimer();
        KeyboardHelper.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered on every resume and released on every pause. It lifts the
        // input bar by the keyboard height, so a 700 px keyboard gives a 700 px bottom margin, and
        // it returns the margin to 0 when the keyboard hides.
        KeyboardHelper.init(SignChattingActivity.this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llBotKeyboard.getLayoutParams();
                params.bottomMargin = height;
                llBotKeyboard.setLayoutParams(params);
            }

            @Override
            public void onKeyboardHidden() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llBotKeyboard.getLayoutParams();
                params.bottomMargin = 0;
                llBotKeyboard.setLayoutParams(params);
            }
        });
        // Restarts the ticks without resetting startTime, so the shown time includes the time
        // spent paused.
        timerHandler.resumeTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * One handler for every call control button. Both iv_hang_up_on_call and btn_send2 hang up and
     * notify the peer.
     */
    @OnClick({R.id.iv_hang_up_on_call, R.id.iv_voice, R.id.iv_mask_default, R.id.btn_send
            , R.id.tv_tip_off, R.id.iv_change_mask
            , R.id.iv_keyboard, R.id.ib_synthesize,
            R.id.btn_send2, R.id.ib_close, R.id.iv_refuse_on_call, R.id.iv_accept_on_call
            , R.id.iv_add_friend
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hang_up_on_call:
            case R.id.btn_send2:
                hangUp(true);
                break;
            case R.id.iv_voice:
                setVoiceEnabled(!voiceOn);
                break;
            // Clears the mask: the page index and adapter selection go to -1, and a new empty Mat
            // replaces maskMat and is sent as the video frame.
            case R.id.iv_mask_default:
                //默认
                UserSession.setPageIndex(-1);
                maskMat = new Mat();
                maskSelectAdapter.setSelectedIndex(-1);
                maskSelectAdapter.notifyDataSetChanged();
                VoiceCallManager.sendVideoFrame(maskMat);
                break;
            case R.id.btn_send:
                sendTextInput();
                break;
            // Reporting ends the call only after the report succeeds; the dialog is dismissed
            // before the request, and a failed report leaves the call running.
            case R.id.tv_tip_off:
                createTwoButtonMessageDialog("提示", "确认举报并结束聊天吗？", "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            ChatterSocketApi.reportChatter(uid, new ChatterSocketApi.ReportListener() {
                                @Override
                                public void onFail(int code, String message, JSONObject jsonObject) {
                                    ToastUtils.postShortToast("举报失败");
                                    Logger.requestFailed(code, message, jsonObject);
                                }

                                @Override
                                public void onSuccess(String toast) {
                                    // The success text comes from the report reply and is shown as
                                    // given.
                                    ToastUtils.postCenteredLongToast(toast);
                                    hangUp(true);
                                }
                            });
                        }
                    }
                }, true);
                break;
            case R.id.iv_add_friend:
                sendFriendRequest();
                break;
            case R.id.iv_change_mask:
                showMaskSelect();
                break;
            case R.id.iv_keyboard:
                showKeyboard();
                break;
            case R.id.ib_close:
                hideMaskSelect();
                break;
            case R.id.iv_refuse_on_call:
                rejectCall();
                break;
            case R.id.ib_synthesize:
                presenter.toggleSynthesize();
                break;
            case R.id.iv_accept_on_call:
                acceptCall();
                break;
        }
    }

    /**
     * Turns the session cover bitmap into the initial mask Mat, then creates the presenter before
     * readIntentExtras, which may already call presenter.startCall.
     */
    @Override
    public void initView() {
        maskMat = new Mat();
        Bitmap coverBitmap = UserSession.getCoverBitmap();
        Utils.bitmapToMat(coverBitmap, maskMat);
        presenter = new SignChatPresenterImpl(this);
        Runnable hideHangUp = this::hideHangUpButton;
        readIntentExtras();
        // callType 4 starts the friend timer and the preview at once; callType 3 waits for
        // showConnectedCall.
        if (callType == 4) {
            startFriendTimer();
        }
    }

    /**
     * Only permanent denial gets a response: a dialog whose positive button opens the app
     * settings. The other callbacks do nothing.
     */
    @Override
    public void initData() {
        PermissionManager.getInstance().requestPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted(ArrayList<String> approvedItem) {
            }

            @Override
            public void onFirstUse() {

            }

            @Override
            public void onDenied(ArrayList<String> deniedItem) {

            }

            @Override
            public void onPermanentlyDenied(ArrayList<String> permantlyDeniedItem) {
                String message = PermissionMessages.buildMessage(permantlyDeniedItem);
                createTwoButtonMessageDialog(
                        getString(R.string.permission_request),
                        message,
                        "取消",
                        "前往设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    PermissionManager.getInstance().openSettings(SignChattingActivity.this);
                                }
                            }
                        }, Boolean.FALSE);
            }
        });
    }


    /**
     * setContentView must come before ButterKnife.bind, because binding looks up views in the
     * inflated layout. The clock starts here, and the mask and message lists get their layout
     * managers and adapters.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_sign_chatting);
        ButterKnife.bind(this);
        setWindowFlags();
        timerHandler = new CallTimerHandler(this);
        timerHandler.startTimer();

        //头像
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMasks.setLayoutManager(linearLayoutManager);

        maskSelectAdapter = new MaskSelectAdapter(ConfigOptions.getMaskList());
        maskSelectAdapter.setOnMaskSelectListener(new MaskSelectAdapter.MaskSelectListener() {
            @Override
            public void onMaskSelected(int id) {
                UserSession.setPageIndex(id);
                Bitmap bitmap = ConfigOptions.getMaskList().get(id).second;
                Utils.bitmapToMat(bitmap, maskMat);
                Bitmap coverBitmap = ConfigOptions.getMaskList().get(id).second;
                UserSession.setCoverBitmap(coverBitmap);
                VoiceCallManager.sendVideoFrame(maskMat);
            }
        });
        rvMasks.setAdapter(maskSelectAdapter);

        myMessageAdapter = new MessageAdapter(true);
        otherMessageAdapter = new MessageAdapter(false);

        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this);
        myLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyTxt.setLayoutManager(myLayoutManager);
        rvMyTxt.setAdapter(myMessageAdapter);
        // A change duration of 0 turns off the change animation, so updated rows show at once.
        rvMyTxt.getItemAnimator().setChangeDuration(0);


        LinearLayoutManager otehrLayoutManager = new LinearLayoutManager(this);
        otehrLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOtherTxt.setLayoutManager(otehrLayoutManager);
        rvOtherTxt.setAdapter(otherMessageAdapter);
        rvOtherTxt.getItemAnimator().setChangeDuration(0);
        NotificationHelper.getInstance().cancelNotification();


    }

    /**
     * Switches from the calling or accept panel to the in-call controls and hides the large caller
     * image.
     */
    public void showConnectedCall() {
        rlOnCall.setVisibility(View.VISIBLE);
        rlMakeCall.setVisibility(View.GONE);
        rlAcceptCall.setVisibility(View.GONE);
        ivCallBig.setVisibility(View.GONE);
        // callType 3 only gets the swap listener and local preview at this point, because
        // startFriendTimer schedules its timer only for callType 4.
        if (callType == 3) {
            startFriendTimer();
        }
    }


    // ticks once a second to show the elapsed call time
    public static class CallTimerHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while delayed tick messages are still
         * queued on the main looper.
         */
        public WeakReference<SignChattingActivity> activityRef;
        public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        public CallTimerHandler(SignChattingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public long startTime;
        public long lastTick;

        /**
         * Sends an immediate tick, and keeps the original startTime so the count continues.
         */
        public void resumeTimer() {
            this.sendMessage(this.obtainMessage(2456));
        }

        /**
         * Resets the reference time to now, so the clock starts from 00:00.
         */
        public void startTimer() {
            startTime = System.currentTimeMillis();
            this.sendMessage(this.obtainMessage(2456));
        }

        /**
         * Removes the queued tick, which breaks the self-reposting chain in handleMessage.
         */
        public void stopTimer() {
            removeMessages(2456);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2456) {
                lastTick = System.currentTimeMillis();
                long d = lastTick - startTime;
                // The elapsed milliseconds are shown as minutes and seconds; minutes keep counting
                // past 59, and 65,000 ms shows as 01:05.
                String text = String.format(Locale.CHINA, "%02d:%02d", d / 60000, (d / 1000) % 60);
                activityRef.get().tvTime.setText(text);
                // Each tick posts the next one 1000 ms later, so the display keeps updating until
                // stopTimer removes it.
                sendMessageDelayed(this.obtainMessage(2456), 1000);
            }

        }
    }

}
