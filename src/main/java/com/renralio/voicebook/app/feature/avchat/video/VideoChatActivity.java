/*
 * Runs one video call screen, from the outgoing invite or incoming ring, through the connected
 * call with live captions and typed messages, to hang-up. The intent's roomId picks the starting
 * mode: zero shows the dialing view and sends an invite, any other value shows the accept prompt.
 * Bus events from VoiceCallManager then drive the screen: they store the room id, start the ring
 * countdown, switch to the connected layout or end the call. During the call, CallTimerHandler
 * updates the elapsed-time label each second, and touches on the video area show or hide the
 * bottom control bar. Local speech results and remote messages each go into their own caption
 * list.
 */
package com.renralio.voicebook.app.feature.avchat.video;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavador.CloudLASRRealTimeUtils;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.avchat.video.adapter.ChatSettingOptionsAdapter;
import com.renralio.voicebook.app.feature.avchat.video.adapter.VideoChatAdapter;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardItemDetailDialog;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardLoseDialog;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.VoiceCallManager;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.KeyboardHelper;
import com.renralio.voicebook.util.NotificationHelper;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;

import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import id.RoomEvent;
import id.SpeechEvent;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.bumptech.glide.load.MultiTransformation;

import listener.OnItemClickListener;

import logging.Logger;

import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import app.speech.FarTimeQuota;
import caption.UsageReporter;

import app.socket.SocketManager2;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import analytics.RoomController;
import analytics.SpeechManager;

/**
 * 视频通话
 **/
public class VideoChatActivity extends BaseActivity {
    /**
     * Created in initView; the pause, resume, exit and touch code all call it without a null
     * check, so it must exist before any of them run.
     */
    public CallTimerHandler timerHandler;
    // 静态内部类，避免Handler内存泄漏
    public static class CallTimerHandler extends Handler {
        /**
         * Used while the call is under an hour; longTimeFormat takes over from 3600000 ms on.
         */
        public SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        public SimpleDateFormat longTimeFormat = new SimpleDateFormat("HH:mm:ss");
        /**
         * Set by startTicking and kept across pause and resume, so the label counts from the real
         * call start, not from the last resume.
         */
        public long startTimeMillis;
        public long lastTickMillis;
        public WeakReference<VideoChatActivity> activityRef;
        public CallTimerHandler(VideoChatActivity attr) {
            activityRef = new WeakReference<>(attr);
            // The elapsed milliseconds are formatted as if they were a time after the epoch, so
            // both formats use GMT+0; a local offset would shift the hour field.
            longTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            shortTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        /**
         * Asks for one tick without resetting startTimeMillis; onResume uses this to restart the
         * clock where it left off.
         */
        public void requestTick() {
            sendMessage(obtainMessage(MSG_CALL_TICK));
        }
        /**
         * Runs idleTask once after 3000 ms; nothing is posted if the activity has already been
         * collected.
         */
        public void postIdleTask() {
            if (activityRef.get() != null) {
                // getIdleTask always returns the same Runnable instance, which is what lets
                // stopIdleTask remove this exact post later.
                postDelayed(getIdleTask(activityRef.get()), 3000);
            }
        }
        /**
         * Resets the start to now and ticks at once, so the label shows "00:00" right away instead
         * of after a one-second wait.
         */
        public void startTicking() {
            startTimeMillis = System.currentTimeMillis();
            sendMessage(obtainMessage(MSG_CALL_TICK));
        }
        public void stopIdleTask() {
            if (activityRef.get() != null) {
                removeCallbacks(getIdleTask(activityRef.get()));
            }
        }
        /**
         * Removes every queued tick, which also ends the chain that handleMessage schedules again
         * each second.
         */
        public void cancelTicks() {
            removeMessages(MSG_CALL_TICK);
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CALL_TICK) {
                lastTickMillis = System.currentTimeMillis();
                // Example: a start 125000 ms ago gives "02:05"; 3725000 ms is at least 3600000 and
                // gives "01:02:05".
                long duration = lastTickMillis - startTimeMillis;
                String timeText = duration >= 3600000 ?
                        longTimeFormat.format(duration) : shortTimeFormat.format(duration);
                // The next tick is queued only while the activity is still reachable, so the
                // once-a-second chain ends by itself after collection.
                if (activityRef.get() != null) {
                    activityRef.get().tvTime.setText(timeText);
                    sendMessageDelayed(obtainMessage(MSG_CALL_TICK), 1000);
                }
            }
        }
    }

    /**
     * The what code that tells tick messages apart; sendMessage, removeMessages and handleMessage
     * must all use this same constant.
     */
    private static final int MSG_CALL_TICK = 2456;

    /**
     * The three option lists in the settings panel; all are built in initSettingPanels, and their
     * click listeners reach them through the static getters.
     */
    public ChatSettingOptionsAdapter languageAdapter;
    public ChatSettingOptionsAdapter voicerAdapter;
    public ChatSettingOptionsAdapter textSizeAdapter;

    /**
     * Zero means "outgoing, no room yet" until the invite-success event fills it in. It is written
     * from the event handler and read by UI code, so volatile makes each write visible to other
     * threads.
     */
    public volatile int roomId; // 房间号

    public String logTag = "voivoi";
    public Runnable idleTask;
    /**
     * Time of the last back press that only showed the exit toast; finishActivity compares the
     * next press against it.
     */
    public long lastBackPressMillis;

    /**
     * Replaced by the invite reply's "timeout"; startCallTimer turns values under 1000 into
     * milliseconds.
     */
    public long ringTimeoutMillis = 15000;
    /**
     * Null whenever no ring countdown is running; cancelCallCountdown resets it to null after
     * cancelling.
     */
    public CountDownTimer callCountdown;

    public VideoChatAdapter myWordsAdapter, remoteWordsAdapter;
    /**
     * Backing lists handed to the two adapters in initWidgets; the adapters update them through
     * update().
     */
    public List<MessageEntity> myMessages = new ArrayList<>();
    public List<MessageEntity> remoteMessages = new ArrayList<>();

    /**
     * Passed with every typed message to sendSignMessage; toggleSynthesis flips it and swaps the
     * button icon to match.
     */
    public boolean synthesizeEnabled = true;
    /**
     * True once the call has connected; onPause and onResume use it to decide whether to stop or
     * restart the local preview and the clock.
     */
    public boolean inCall = false;

    public String avatarUrl; // 用户头像
    public String nickName; // 用户昵称
    public String peerUid; // 被叫人uid
    public String callerNickname;
    public String callerAvatar; // 主叫人头像
    @BindView(R.id.rl_root) public RelativeLayout rootView;
    @BindView(R.id.cl_make_call) public ConstraintLayout clMakeCall;
    @BindView(R.id.cl_on_call) public ConstraintLayout clOnCall;
    @BindView(R.id.cl_accept_call) public ConstraintLayout clAcceptCall;
    @BindView(R.id.tv_caller) public TextView tvCaller;
    @BindView(R.id.cv_avatar) public CircleImageView cvAvatar;
    @BindView(R.id.constraint_money) public CircleImageView cvTargetAvatar;
    @BindView(R.id.tv_send) public TextView tvSend;
    @BindView(R.id.et_edit) public EditText etEdit;
    @BindView(R.id.ib_synthesize) public ImageView ibSynthesize;
    @BindView(R.id.fab_menu) public FloatingActionMenu fabMenu;
    @BindView(R.id.fab_camera) public FloatingActionButton fabCamera;
    @BindView(R.id.fab_text_size) public FloatingActionButton fabTextSize;
    @BindView(R.id.tv_target_nickname) public TextView tvTargetNickname;
    @BindView(R.id.fab_language) public FloatingActionButton fabLanguage;
    @BindView(R.id.fab_remote_caption) public FloatingActionButton fabRemoteCaption;
    @BindView(R.id.fab_voicer) public FloatingActionButton fabVoicer;
    @BindView(R.id.cl_calling_bottom_keyboard) public ConstraintLayout clCallingBottomKeyboard;
    @BindView(R.id.tv_sub_title_control) public TextView tvSubTitleControl;
    @BindView(R.id.tv_setting_control) public TextView tvSettingControl;
    @BindView(R.id.tv_key_board) public TextView tvKeyBoard;
    @BindView(R.id.fl_self) public FrameLayout flSelf;
    @BindView(R.id.fl_other) public FrameLayout flOther;
    // 底部挂断通话
    @BindView(R.id.tv_hang_up_on_call) public TextView tvHangUpOnCall;
    /**
     * Static getters and relays that let the anonymous listeners and runnables below reach fields
     * and methods of a given activity instance.
     */
    public static ChatSettingOptionsAdapter getTextSizeAdapter(VideoChatActivity activity) {
        return activity.textSizeAdapter;
    }
    public static VideoChatAdapter getRemoteWordsAdapter(VideoChatActivity activity) {
        return activity.remoteWordsAdapter;
    }
    /**
     * Relays to scrollListToBottom; the anonymous runnables call it with their own activity
     * reference.
     */
    public static void scrollToBottom(VideoChatActivity activity, RecyclerView recyclerView) {
        activity.scrollListToBottom(recyclerView);
    }
    public static VideoChatAdapter getMyWordsAdapter(VideoChatActivity activity) {
        return activity.myWordsAdapter;
    }

    public static Runnable getIdleTask(VideoChatActivity activity) {
        return activity.idleTask;
    }
    public KeyboardListener keyboardListener;
    @BindView(R.id.rv_my_words) public RecyclerView rvMyWords;
    @BindView(R.id.rv_remote_words) public RecyclerView rvRemoteWords;
    public ArrayList<String> permissions = new ArrayList<>();

    {
        {
            // The runtime permissions requested together in initData; this instance initializer
            // fills the list before any constructor body runs.
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Called from the invite-success handler through runOnUiThread, so the CountDownTimer is
     * created on the main thread.
     */
    public static void startCallCountdown(VideoChatActivity activity) {
        activity.startCallTimer();
    }

    public static void exitCallWithFlag(VideoChatActivity activity, boolean flag) {
        activity.exitCall(flag);
    }

    public static ChatSettingOptionsAdapter getLanguageAdapter(VideoChatActivity activity) {
        return activity.languageAdapter;
    }
    public static ChatSettingOptionsAdapter getVoicerAdapter(VideoChatActivity activity) {
        return activity.voicerAdapter;
    }

    // 设置面板
    @BindView(R.id.layout_setting) public View layoutSetting;
    @BindView(R.id.tb_subtitle) public ToggleButton tbSubtitle;
    @BindView(R.id.recycler_language) public RecyclerView recyclerLanguage;
    @BindView(R.id.recycler_speaker) public RecyclerView recyclerSpeaker;
    @BindView(R.id.recycler_text_size) public RecyclerView recyclerTextSize;
    @BindView(R.id.iv_call_big) public ImageView ivCallBig;
    @BindView(R.id.tv_set_volume) public TextView tvSetVolume;
    @BindView(R.id.tv_time) public TextView tvTime;
    /**
     * Center-crop first, then blur with radius 100; used only for the full-screen background
     * picture ivCallBig.
     */
    public MultiTransformation avatarTransform = new MultiTransformation<>(new CenterCrop(), new BlurTransformation(100));
    /**
     * Receives each updated local speech result: it shows or updates the line in the user's own
     * caption list, then sends the same entity to the peer.
     */
    public SpeechManager.ListenResultHandler messageListener =
            new SpeechManager.ListenResultHandler() {
                @Override
                public void onResultUpdated(MessageEntity message, String txt) {
                    appendMyMessage(message);
                    // 发送消息给对方
                    VoiceCallManager.sendMessage(message);
                }
            };
    @BindView(R.id.iv_camera) public ImageView ivCamera;

    /**
     * Closes the page, then tells UsageReporter to stop its distance count; exitCall runs this
     * after its 500 ms delay.
     */
    private void finishAndStopDistance() {
        finish();
        UsageReporter.getInstance().stopDistance();
    }

    // 开启远程绘制
    private void showRemoteVideo() {
        VoiceCallManager.startRemoteView(flOther);
    }

    // 关闭远程绘制
    private void hideRemoteVideo() {
        VoiceCallManager.stopRemoteView(flOther);
    }

    // 视图切换
    private void swapVideoViews(View v) {
        // VoiceCallManager moves the streams between the two containers; the field swap keeps
        // flSelf pointing at the container that now shows the local video. onResume and the next
        // swap both rely on that.
        VoiceCallManager.startVideoViews(flSelf, flOther);
        FrameLayout dummyView = flSelf;
        flSelf = flOther;
        flOther = dummyView;
    }

    // 远距离体验卡弹窗关闭后，退出通话，结束房间
    private void exitCallAfterCardLose() {
        // Each of the three card dialogs ends the call through its own method, and all of them
        // send the hang-up message.
        exitCall(true);
    }

    // 会员次卡详情弹窗点击后退出通话
    private void exitCallAfterDetailDialog() {
        exitCall(true);
    }

    // 次卡详情弹窗点击后退出通话
    private void exitCallAfterVipDialog() {
        exitCall(true);
    }

    public static CallTimerHandler getTimerHandler(VideoChatActivity activity) {
        return activity.timerHandler;
    }

    // region 通话计时控件
    public final void cancelCallCountdown() {
        // Safe to call more than once: after the first call the field is null, so hideCallPrompts,
        // onDestroy and later calls do nothing.
        if (callCountdown != null) {
            callCountdown.cancel();
            callCountdown = null;
        }
    }
    // endregion

    // region 速记包时长检查
    public final void checkCaptionCredits() {
        // Shows a card dialog when no remaining time is left or the card has expired; every dialog
        // that showCaptionCardDialog opens ends the call when it is dismissed.
        if (FarTimeQuota.getAvailableTime() <= 0 || FarTimeQuota.isExpired()) {
            showCaptionCardDialog();
        }
    }
    // endregion

    // region 字幕显示&隐藏
    public final void toggleMyWordsVisibility() {
        Drawable subTitleDrawable;
        // INVISIBLE rather than GONE, so the list keeps its space and the layout around it does
        // not move when captions are hidden.
        if (rvMyWords.getVisibility() == View.VISIBLE) {
            rvMyWords.setVisibility(View.INVISIBLE);
                subTitleDrawable = getResources().getDrawable(R.drawable.ic_setting_subtitle_2);
        } else {
            rvMyWords.setVisibility(View.VISIBLE);
             subTitleDrawable = getResources().getDrawable(R.drawable.ic_setting_subtitle_1);
        }
        tvSubTitleControl.setCompoundDrawablesWithIntrinsicBounds(null, subTitleDrawable, null, null);
    }
    // endregion

    // region 对方字幕显示/隐藏
    public final void toggleRemoteCaption() {
        if (rvRemoteWords.getVisibility() == View.VISIBLE) {
            rvRemoteWords.setVisibility(View.INVISIBLE);
            // The menu closes on both branches; only the label tells the user which state is now
            // active.
            fabMenu.close(true);
            fabRemoteCaption.setLabelText("对方的对话字幕： 关闭");
        } else {
            rvRemoteWords.setVisibility(View.VISIBLE);
            fabMenu.close(true);
            fabRemoteCaption.setLabelText("对方的对话字幕： 打开");
        }
    }
    // endregion

    // region 开关对方声音
    public final void toggleVolume() {
        Drawable volumeDraw;
        // Toggles first and reads the new state afterwards, so the icon shows the state after the
        // click: the pressed icon means remote audio is on.
        VoiceCallManager.toggleRemoteAudio();
        if (VoiceCallManager.remoteAudioEnabled) {
            volumeDraw = getResources().getDrawable(R.drawable.ic_setting_voice_bottom_press);
        } else {
            volumeDraw = getResources().getDrawable(R.drawable.ic_setting_voice_bottom);
        }
        tvSetVolume.setCompoundDrawablesWithIntrinsicBounds(null, volumeDraw, null, null);
    }
    // endregion

    // region 退出通话
    public final void exitCall(boolean sendHungUpMessage) {
        // Stops effects, hangs up with the given flag, then halts the idle task and the clock. If
        // flSelf is null the method returns without finishing the page.
        VoiceCallManager.stopCallEffects();
        VoiceCallManager.hangUp(roomId, sendHungUpMessage);
        timerHandler.stopIdleTask();
        timerHandler.cancelTicks();
        if (flSelf == null) {
            return;
        }
        // 延迟结束此页面
        flSelf.postDelayed(() -> {
            finishAndStopDistance();
        }, 500);
    }
    // endregion

    // region 展示接听按钮
    public final void showIncomingCall() {
        // Incoming mode: the caller's name and avatar come from the "nickname" and "avatar"
        // extras, unlike outgoing mode, which uses "avatarUrl" and "nickName".
        clAcceptCall.setVisibility(View.VISIBLE); // 接听按钮
        tvCaller.setText(callerNickname + getResources().getString(R.string.call_phone));
        Glide.with(this)
                .load(callerAvatar)
                .apply(RequestOptions.bitmapTransform(avatarTransform))
                .into(ivCallBig);
        Glide.with(this)
                .load(callerAvatar)
                .dontAnimate()
                .placeholder(R.drawable.ic_video_chat)
                .into(cvAvatar);
    }
    // endregion

    // region 展示拨号按钮
    public final void showOutgoingCall() {
        // Outgoing mode shows the dialing header and hides the in-call bar until onCallConnected
        // swaps them back.
        clMakeCall.setVisibility(View.VISIBLE); // 拨号顶部
        clOnCall.setVisibility(View.GONE); // 通话底部
        Glide.with(this)
                .load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(avatarTransform))
                .into(ivCallBig);
        Glide.with(this)
                .load(avatarUrl)
                .dontAnimate()
                .placeholder(R.drawable.ic_video_chat)
                .into(cvTargetAvatar);
        tvTargetNickname.setText(nickName);
        // The invite's reply arrives as an event: subscribe before sending it, not after onCreate.
        registerEventBus();
        // The reply arrives as ON_TRTC_INVITE_SUCCESS or an error event, and the success case
        // stores roomId and starts the ring countdown.
        VoiceCallManager.inviteUser(peerUid, 1);
    }
    // endregion

    // region 去掉拨号按钮
    public final void hideCallPrompts() {
        // Leaves both pre-call views and shows the in-call bar; it is also the point where the
        // unanswered-ring countdown is cancelled.
        clAcceptCall.setVisibility(View.INVISIBLE);
        clMakeCall.setVisibility(View.INVISIBLE);
        clOnCall.setVisibility(View.VISIBLE);
        cancelCallCountdown();
    }
    // endregion

    // region 切换前后置摄像头
    public final void switchCamera() {
        VoiceCallManager.switchCamera();
    }
    // endregion

    public final FlexboxLayoutManager createFlexLayoutManager() {
        // Lays option chips out left to right and wraps them to new rows. A new manager is made
        // for each list because a LayoutManager can be attached to only one RecyclerView.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    // region 读取Extras
    public final void readIntentExtras() {
        // This method works on bound views (through showOutgoingCall or showIncomingCall), so it
        // needs ButterKnife binding in initWidgets to be done before initView calls it.
        Intent intent = getIntent();
        peerUid = intent.getStringExtra("uid"); // 被叫人uid
        // 0为拨号，非0为被呼
        roomId = intent.getIntExtra("roomId", 0);
        // 用户头像
        avatarUrl = intent.getStringExtra("avatarUrl");
        nickName = intent.getStringExtra("nickName");
        // 主叫人昵称
        callerNickname = intent.getStringExtra("nickname");
        callerAvatar = intent.getStringExtra("avatar");
        // 判断拨打还是接电话
        if (roomId == 0) {
            // 自己发起拨打
            showOutgoingCall();
            // The static updateRoom flag is true for a call this user places and false for one
            // this user answers.
            SocketManager2.getInstance();
            SocketManager2.updateRoom = true;
        } else {
            showIncomingCall();
            SocketManager2.getInstance();
            SocketManager2.updateRoom = false;
        }
    }
    // endregion

    // region 隐藏通话中的底部控制栏
    public final void hideOnCallControls() {
        // While the settings panel is open the bar stays visible, so a tap outside the panel
        // cannot hide the controls that belong to it.
        if (layoutSetting.getVisibility() == View.VISIBLE) {
            return;
        }
        tvKeyBoard.setVisibility(View.INVISIBLE);
        tvSetVolume.setVisibility(View.INVISIBLE);
        tvSubTitleControl.setVisibility(View.INVISIBLE);
        tvSettingControl.setVisibility(View.INVISIBLE);
        tvHangUpOnCall.setVisibility(View.INVISIBLE);
    }
    // endregion

    // region 去掉键盘面板
    public final void hideKeyboardPanel() {
        // Returns early when the panel is already hidden, so onPause can call it without checking
        // first.
        if (!isKeyboardPanelShown()) {
            return;
        }
        clCallingBottomKeyboard.setVisibility(View.INVISIBLE);
        tvKeyBoard.setVisibility(View.VISIBLE);
        tvSetVolume.setVisibility(View.VISIBLE);
        tvSubTitleControl.setVisibility(View.VISIBLE);
        tvSettingControl.setVisibility(View.VISIBLE);
        tvKeyBoard.setVisibility(View.VISIBLE);
        tvHangUpOnCall.setVisibility(View.VISIBLE);
        hideInputKeybord(etEdit);
    }
    // endregion

    // region 设置面板初始化
    public final void initSettingPanels() {
        // The remote-caption switch starts on, and each change shows or hides the remote list
        // directly.
        tbSubtitle.setChecked(true);
        tbSubtitle.setOnCheckedChangeListener((compoundButton, b) ->
                rvRemoteWords.setVisibility((b ? View.VISIBLE : View.INVISIBLE)));
        List<ConfigAdapter.ConfigItemEntity> languages = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        List<ConfigAdapter.ConfigItemEntity> voicers = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        List<ConfigAdapter.ConfigItemEntity> textsizes = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        List<ConfigAdapter.ConfigItemEntity> nt2 = new ArrayList<>();
        // Relabels each size as its 1-based position, e.g. index 0 becomes "1号". nt2 holds the
        // same objects as textsizes, so the click listener below stores these new labels.
        for (int i = 0; i < textsizes.size(); i++) {
            ConfigAdapter.ConfigItemEntity item = textsizes.get(i);
            item.text = (i + 1) + "号";
            nt2.add(item);
        }

        /** 语言种类列表 **/
        languageAdapter = new ChatSettingOptionsAdapter(
                this, languages);
        languageAdapter.setSelectedPosition(UserSession.getLanguageIndex());
        languageAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the chosen label, then stops and destroys the recognition engine before
                // initializing it again, so recognition restarts with the new language; the stop
                // must come before the destroy.
                UserSession.setLanguage(languages.get(position).text);
                CloudLASRRealTimeUtils.getInstance().stopEngine();
                CloudLASRRealTimeUtils.getInstance().destroyEngine();
                VoiceCallManager.initSpeechRecognition();
                getLanguageAdapter(VideoChatActivity.this).setSelectedPosition(position);
            }
        });

        /** 人声口音列表 **/
        voicerAdapter = new ChatSettingOptionsAdapter(
                this, voicers);
        voicerAdapter.setSelectedPosition(UserSession.getVoicerIndex());
        voicerAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UserSession.setVoicer(voicers.get(position).text);
                getVoicerAdapter(VideoChatActivity.this).setSelectedPosition(position);
            }
        });

        /** 字体大小 **/
        textSizeAdapter = new ChatSettingOptionsAdapter(
                this, nt2);
        // Starts on the session's stored index, so the panel opens with the current size marked.
        textSizeAdapter.setSelectedPosition(UserSession.getTextSizeIndex());
        textSizeAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UserSession.setTextSize(textsizes.get(position).text);
                // Posted, so both caption lists rebind after the new size has been stored; rows
                // then pick up the size on their next bind.
                recyclerTextSize.post(new Runnable() {
                    @Override
                    public void run() {
                        getMyWordsAdapter(VideoChatActivity.this).notifyDataSetChanged();
                        getRemoteWordsAdapter(VideoChatActivity.this).notifyDataSetChanged();
                    }
                });
                getTextSizeAdapter(VideoChatActivity.this).setSelectedPosition(
                        position);
            }
        });

        recyclerLanguage.setLayoutManager(createFlexLayoutManager());
        recyclerLanguage.setAdapter(languageAdapter);
        recyclerLanguage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 12 dp to the right of each chip and 9 dp above it; the speaker and
                // text-size lists below use the same spacing.
                outRect.right = DensityUtils.dp2px(VideoChatActivity.this, 12);
                outRect.top = DensityUtils.dp2px(VideoChatActivity.this, 9);
            }
        });

        recyclerSpeaker.setLayoutManager(createFlexLayoutManager());
        recyclerSpeaker.setAdapter(voicerAdapter);
        recyclerSpeaker.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(VideoChatActivity.this, 12);
                outRect.top = DensityUtils.dp2px(VideoChatActivity.this, 9);
            }
        });

        recyclerTextSize.setLayoutManager(createFlexLayoutManager());
        recyclerTextSize.setAdapter(textSizeAdapter);
        recyclerTextSize.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(VideoChatActivity.this, 12);
                outRect.top = DensityUtils.dp2px(VideoChatActivity.this, 9);
            }
        });
    }

    // endregion

    // region 初始化完成回调
    public final void onInitCompleted() {
    }
    // endregion

    // region 检测键盘是否展示
    public final boolean isKeyboardPanelShown() {
        // Visibility of clCallingBottomKeyboard is the only state used for "keyboard shown"; the
        // soft keyboard's own state is not checked.
        return clCallingBottomKeyboard.getVisibility() == View.VISIBLE;
    }
    // endregion

    // region 设置窗口标志（锁屏显示、亮屏、常亮）
    public final void setWindowFlags() {
        Window window = getWindow();
        // Lets the call screen appear over the lock screen, turn the display on and keep it on for
        // the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // endregion

    // region 触摸
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is hit-tested. The test compares raw window coordinates with each
        // control's location in the window, reusing one array, and uses strict bounds, so a touch
        // exactly on an edge counts as outside.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            int[] posInWindow = {0, 0};
            clCallingBottomKeyboard.getLocationInWindow(posInWindow);
            int keyboardX = posInWindow[0];
            int keyboardY = posInWindow[1];
            int keyboardBottom = keyboardY + clCallingBottomKeyboard.getHeight();
            int keyboardRight = keyboardX + clCallingBottomKeyboard.getWidth();
            boolean touchKeyboard = x > keyboardX && x < keyboardRight && y > keyboardY
                    && y < keyboardBottom;

            tvHangUpOnCall.getLocationInWindow(posInWindow);
            int hangupX = posInWindow[0];
            int hangupY = posInWindow[1];
            int hangupBottom = hangupY + tvHangUpOnCall.getHeight();
            int hangupRight = hangupX + tvHangUpOnCall.getWidth();
            boolean touchHangup = x > hangupX && x < hangupRight && y > hangupY
                    && y < hangupBottom;

            tvSetVolume.getLocationInWindow(posInWindow);
            int setVolumeX = posInWindow[0];
            int setVolumeY = posInWindow[1];
            int setVolumeBottom = setVolumeY + tvSetVolume.getHeight();
            int setVolumeRight = setVolumeX + tvSetVolume.getWidth();
            boolean touchSetVolume = x > setVolumeX && x < setVolumeRight && y > setVolumeY
                    && y < setVolumeBottom;

            tvSubTitleControl.getLocationInWindow(posInWindow);
            int subTitleControlX = posInWindow[0];
            int subTitleControlY = posInWindow[1];
            int subTitleControlBottom = subTitleControlY + tvSubTitleControl.getHeight();
            int subTitleControlRight = subTitleControlX + tvSubTitleControl.getWidth();
            boolean touchSubTitleControl = x > subTitleControlX && x < subTitleControlRight && y > subTitleControlY
                    && y < subTitleControlBottom;

            tvSettingControl.getLocationInWindow(posInWindow);
            int settingControlX = posInWindow[0];
            int settingControlY = posInWindow[1];
            int settingControlBottom = settingControlY + tvSettingControl.getHeight();
            int settingControlRight = settingControlX + tvSettingControl.getWidth();
            boolean touchSettingControl = x > settingControlX && x < settingControlRight && y > settingControlY
                    && y < settingControlBottom;

            tvKeyBoard.getLocationInWindow(posInWindow);
            int keyboardX2 = posInWindow[0];
            int keyboardY2 = posInWindow[1];
            int keyboardBottom2 = keyboardY2 + tvKeyBoard.getHeight();
            int keyboardRight2 = keyboardX2 + tvKeyBoard.getWidth();
            boolean touchTvKeyboard = x > keyboardX2 && x < keyboardRight2 && y > keyboardY2
                    && y < keyboardBottom2;

            layoutSetting.getLocationInWindow(posInWindow);
            int settingX = posInWindow[0];
            int settingY = posInWindow[1];
            int settingBottom = settingY + layoutSetting.getHeight();
            int settingRight = settingX + layoutSetting.getWidth();
            boolean touchSettingLayout = x > settingX && x < settingRight && y > settingY
                    && y < settingBottom;

            ivCamera.getLocationInWindow(posInWindow);
            int cameraX = posInWindow[0];
            int cameraY = posInWindow[1];
            int cameraBottom = cameraY + ivCamera.getHeight();
            int cameraRight = cameraX + ivCamera.getWidth();
            boolean touchSwitchCamera = x > cameraX && x < cameraRight && y > cameraY
                    && y < cameraBottom;


            // A press on any listed control, or on the settings panel while it is visible, passes
            // through without toggling the bar. The settings panel is the only one whose
            // visibility is checked; the others are tested wherever they are laid out.
            if (touchKeyboard || touchHangup || touchSetVolume || touchSubTitleControl
                    || touchSettingControl || touchTvKeyboard || touchSwitchCamera
                    || (touchSettingLayout && layoutSetting.getVisibility() == View.VISIBLE)
            ) {
                return super.dispatchTouchEvent(ev);
            }

            // Outside the controls: with the keyboard panel open, the first tap only closes it and
            // queues the idle task; otherwise the tap toggles the bottom bar. Every path still
            // hands the event on to super.
            if (isKeyboardPanelShown()) {
                hideKeyboardPanel();
                timerHandler.postIdleTask();
            } else {
                if (tvHangUpOnCall.getVisibility() == View.VISIBLE) { // 底部已展示
                    timerHandler.stopIdleTask();
                    hideOnCallControls();
                } else {
                    // The pending idle task is removed before showing and posted again afterwards,
                    // so its 3000 ms delay starts counting from this tap.
                    timerHandler.stopIdleTask();
                    showOnCallControls();
                    timerHandler.postIdleTask();
                }
                return super.dispatchTouchEvent(ev);
            }
            // 分发监控到的事件
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
    // endregion

    // region 返回
    @Override
    public boolean finishActivity() {
        // Two presses within 2000 ms end the call. Example: a press at t shows the toast; a press
        // at t+1500 exits; a press at t+2500 shows the toast again and starts a new window.
        // Returning true stops the base class from closing the page itself.
        long currentMillis = System.currentTimeMillis();
        if (currentMillis - lastBackPressMillis < 2000) {
            exitCall(true);
        } else {
            lastBackPressMillis = currentMillis;
            showToast2(getString(R.string.exit_tip));
        }
        return true;
    }
    // endregion

    // region 处理语音识别结果
    public final void onListenResult(String txt, boolean ending) {
        // Raw recognizer text and its end flag go to messageListener, which reports updated
        // entities back through onResultUpdated.
        messageListener.appendResult(txt, ending);
    }
    // endregion

    // region 退出通话和页面
    public final void endCallAndExit() {
        // Declines and hangs up, both with false, then finishes right away without the 500 ms
        // delay that exitCall uses.
        VoiceCallManager.acceptCall(roomId, false);
        VoiceCallManager.hangUp(roomId, false);
        finish();
    }
    // endregion

    // region 滚动到MessageList底部
    public final void scrollListToBottom(@NonNull RecyclerView recyclerView) {
        // Scrolls toward the position equal to the item count, one past the last index; an adapter
        // that is not set would throw here.
        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
    }
    // endregion

    // region 发送文本消息
    public final void sendTextMessage() {
        String content = etEdit.getText().toString();
        // Masks filtered words with '*' before anything is sent or shown. If the masked text is
        // empty the method returns and the input field keeps its text.
        String filteredContent = SensitiveWordFilter.getInstance().maskWords(content, '*', 2);
        if (TextUtils.isEmpty(filteredContent)) {
            return;
        }
        // 发送消息和播放让对方听到的标记
        VoiceCallManager.sendSignMessage(filteredContent, synthesizeEnabled);
        etEdit.setText("");
        // 显示刚才发送的消息
        MessageEntity textMessage = new MessageEntity(
                MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getUserAvatar(),
                UserSession.getCurrentUser().getUserNick(),
                UserSession.getCurrentUser().getUserPhone(),
                TimeUtils.getServerTimeMillis());
        textMessage.setContent(filteredContent);
        textMessage.setEnded(true);
        // A negative result is handled as a newly appended row at the end. Example: with 5 rows,
        // -1 gives notifyItemInserted(4) counted after the append. An in-place update only scrolls
        // when it is the last row.
        int updatedIndex = myWordsAdapter.update(textMessage);
        int lastIndex = myWordsAdapter.getItemCount() - 1;
        if (updatedIndex < 0) {
            myWordsAdapter.notifyItemInserted(lastIndex);
        } else {
            myWordsAdapter.notifyItemChanged(updatedIndex);
            if (updatedIndex != lastIndex) {
                return;
            }
        }
        scrollListToBottom(rvMyWords);
    }
    // endregion

    // region 展示通话中底部控制栏
    public final void showOnCallControls() {
        tvKeyBoard.setVisibility(View.VISIBLE);
        tvSetVolume.setVisibility(View.VISIBLE);
        tvSubTitleControl.setVisibility(View.VISIBLE);
        tvSettingControl.setVisibility(View.VISIBLE);
        tvHangUpOnCall.setVisibility(View.VISIBLE);
    }
    // endregion

    // region 通话建立之后做的事情
    public void onCallConnected() {
        // Runs on the UI thread for both local and remote acceptance. startTicking restarts the
        // clock from zero, and a tap on the local video container from then on swaps the two video
        // views.
        inCall = true;
        ivCallBig.setVisibility(View.GONE);
        hideCallPrompts();
        timerHandler.startTicking();
        Logger.log(logTag, "通话建立，房间id=" + roomId);
        VoiceCallManager.startLocalView(flSelf);
        flSelf.setOnClickListener(v -> swapVideoViews(v));
        VoiceCallManager.startListening();
        // A long toast tells both parties that speech-to-text during the video call counts against
        // the remote-distance time.
        ToastUtils.postLongToast("视频中双方可转语音为文字，该功能时长算入远距离时长中");
    }
    // endregion

    // region 展示键盘面板
    public final void showKeyboardPanel() {
        // Opening the keyboard panel hides the whole bottom bar and closes the settings panel,
        // resetting its arrow icon, so only the input row is left.
        if (isKeyboardPanelShown()) {
            return;
        }
        clCallingBottomKeyboard.setVisibility(View.VISIBLE);
        tvSetVolume.setVisibility(View.INVISIBLE);
        tvSubTitleControl.setVisibility(View.INVISIBLE);
        tvSettingControl.setVisibility(View.INVISIBLE);
        tvKeyBoard.setVisibility(View.INVISIBLE);
        tvHangUpOnCall.setVisibility(View.INVISIBLE);
        if (layoutSetting.getVisibility() == View.VISIBLE) {
            layoutSetting.setVisibility(View.GONE);
            // 设置图标变
            Drawable settingControlDrawable =
                    getResources().getDrawable(R.drawable.ic_setting_setting_down);
            tvSettingControl.setCompoundDrawablesWithIntrinsicBounds(null, settingControlDrawable, null, null);
        }
        showInputKeybord(etEdit);
    }
    // endregion

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removes the remote-message handler first so VoiceCallManager stops sending messages to
        // this page, then clears focus and cancels any ring countdown.
        VoiceCallManager.setMessageHandler(null);
        if (etEdit != null) {
            etEdit.clearFocus();
        }
        cancelCallCountdown();
        super.onDestroy();
        // region 离开视频聊天界面
        pageName = "视频聊天." + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text;
        recordPageLeave();
        // endregion
    }

    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        // Speech results are handled even while the page is finishing; every other event is
        // ignored once isFinishing is true.
        if (event instanceof SpeechEvent) {
            SpeechEvent speechEvent = (SpeechEvent) event;
            switch (event.getEventType()) {
                case ON_LISTEN_RESULT:
                    onListenResult(speechEvent.getText(), speechEvent.isLast());
                    break;

            }
            return;
        }

        if (isFinishing()) {
            // 当前界面正在结束
            return;
        }

        switch (event.getEventType()) {
            // region 邀请成功
            case ON_TRTC_INVITE_SUCCESS:
                Logger.log("邀请成功");
                JSONObject jsonObject = (JSONObject) event.getEventContent();
                // optInt gives 0 for a missing key. The room id stored here is what the later
                // hang-up and accept calls use.
                roomId = jsonObject.optInt("roomId");
                ringTimeoutMillis = jsonObject.optInt("timeout");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startCallCountdown(VideoChatActivity.this);
                    }
                });
                break;
            // endregion
            // region 异常
            case ON_TRTC_ERROR:
                exitCall(true);
                break;
            // endregion
            // region 房间解散
            case ON_TRTC_ROOM_DISSOLVE:
                // Checks isFinishing again, so a dissolve that arrives while the page is closing
                // ends without a second hang-up.
                if (isFinishing()) {
                    return;
                }
                exitCall(false);
                break;
            // endregion
            // region 接受已失效
            case ON_TRTC_ACCEPT_INVALID:
                ToastUtils.postShortToast("接受失败，对方已挂断");
                exitCall(false);
                break;
            // endregion
            // region 是否接受邀请
            case ON_TRTC_ACCEPT:
                // Here a refusal exits without the hang-up message; in the remote-accept case
                // below a refusal sends it. In both cases the connect runs on the UI thread while
                // the credit check runs on the event's own thread.
                if ((Boolean) event.getEventContent()) {
                    Logger.log("接受通话");
                    runOnUiThread(this::onCallConnected);
                    checkCaptionCredits();
                } else {
                    ToastUtils.postShortToast("对方拒绝你的通话请求");
                    exitCall(false);
                }
                break;
            // endregion
            // region 远程是否接受邀请
            case ON_TRTC_REMOTE_ACCEPT:
                if ((Boolean) event.getEventContent()) {
                    Logger.log("通话已接受");
                    runOnUiThread(this::onCallConnected);
                    checkCaptionCredits();
                } else {
                    ToastUtils.postShortToast("对方拒绝你的通话请求");
                    exitCall(true);
                }
                break;
            // endregion
            // region 远程视频
            case ON_TRTC_VIDEO_AVAILABLE:
                if (((RoomEvent) event).isAvailable()) {
                    Logger.log("开启远程绘制");
                    runOnUiThread(() -> showRemoteVideo());
                } else {
                    Logger.log("关闭远程绘制");
                    runOnUiThread(() -> hideRemoteVideo());
                }
                break;
            // endregion
            // region 对方忙
            case ON_TRTC_INVITE_BUSY:
                ToastUtils.postShortToast("对方正在通话中，请稍后重试");
                // The 1500 ms delay keeps the toast on screen before the call ends; the post uses
                // clMakeCall only as a host for the delay.
                clMakeCall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoChatActivity.exitCallWithFlag(VideoChatActivity.this, false);
                    }
                }, 1500);
                break;
            // endregion
            // region 双方非好友
            case ON_TRTC_NOT_FRIEND:
                ToastUtils.postShortToast("你们不是好友，无法通话");
                clMakeCall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoChatActivity.exitCallWithFlag(VideoChatActivity.this, false);
                    }
                }, 1500);
                break;
            // endregion
            // region 超时
            case ON_TRTC_TIMEOUT:
                // Only closes the page, without the hang-up calls or the distance stop that
                // exitCall and finishAndStopDistance make.
                finish();
                break;
            // endregion
            // region 余额不足
            case ON_NO_ENOUGH_TIME:
                // Shows the card dialog that matches the user's state; dismissing that dialog ends
                // the call.
                showCaptionCardDialog();
                break;
            // endregion
            // region 网络断开连接
            case ON_NETWORK_CUT:
                exitCall(false);
                break;
        }
    }

    // region 暂停页面
    @Override
    public void onPause() {
        super.onPause();
        // Releases the keyboard helper, closes the input panel, and stops the idle task and the
        // clock; during a call the local camera preview is stopped as well.
        KeyboardHelper.release();
        hideKeyboardPanel();
        timerHandler.stopIdleTask();
        timerHandler.cancelTicks();
        if (inCall) {
            RoomController.getInstance().getCloud().stopLocalPreview();
        }
    }
    // endregion

    // region 重新展示页面
    @Override
    public void onResume() {
        super.onResume();
        // Registers the listener created in initView. During a call, requestTick resumes the label
        // without resetting startTimeMillis, and the local view is restarted in whichever
        // container flSelf now points to.
        KeyboardHelper.init(this, keyboardListener);
        if (inCall) {
            timerHandler.requestTick();
            VoiceCallManager.startLocalView(flSelf);
        }
    }
    // endregion

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.tv_hang_up, R.id.tv_hang_up2, R.id.tv_accept,
            R.id.tv_hang_up_on_call, R.id.tv_key_board, R.id.tv_send,
            R.id.ib_synthesize, R.id.fab_text_size, R.id.tv_sub_title_control,
            R.id.fab_remote_caption, R.id.fab_language, R.id.fab_voicer,
            R.id.tv_set_volume, R.id.tv_setting_control, R.id.iv_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hang_up:
            case R.id.tv_hang_up_on_call:
                // Both hang-up buttons clear inCall first, so a pause during the 500 ms close
                // delay does not touch the local preview.
                inCall = false;
                exitCall(true);
                break;
            case R.id.tv_accept:
                // Only asks VoiceCallManager to accept; the screen changes when the ON_TRTC_ACCEPT
                // event comes back.
                acceptCall();
                break;
            case R.id.tv_hang_up2:
                endCallAndExit();
                break;
            case R.id.tv_key_board: // 展示键盘
                showKeyboardPanel();
                break;
            case R.id.tv_send: // 发送消息
                sendTextMessage();
                break;
            case R.id.ib_synthesize:
                toggleSynthesis();
                break;
            case R.id.fab_text_size:
                chooseTextSize();
                break;
            case R.id.tv_sub_title_control:
                toggleMyWordsVisibility();
                break;
            case R.id.fab_remote_caption:
                toggleRemoteCaption();
                break;
            case R.id.fab_language:
                chooseLanguage();
                break;
            case R.id.fab_voicer:
                chooseVoicer();
                break;
            case R.id.tv_set_volume:
                toggleVolume();
                break;
            case R.id.tv_setting_control:
                toggleSettingPanel();
                break;
            case R.id.iv_camera:
                switchCamera();
                break;
        }
    }

    @Override
    public void initView() {
        // The handler and idleTask must exist before readIntentExtras and before the first touch,
        // since postIdleTask and stopIdleTask both read idleTask through getIdleTask.
        timerHandler = new CallTimerHandler(this);
        idleTask = new Runnable() {
            @Override
            public void run() {

            }
        };
        // 读取拨打电话携带的数据
        readIntentExtras();
        keyboardListener = new KeyboardListener();
    }

    // region 展示速记包余额详情
    public final void showCaptionCardDialog() {
        // 余额不足，结束呼叫
        if (FarTimeQuota.isExpired()) {
            // When the card has expired, that dialog takes priority over the member and non-member
            // detail dialogs; each of the three ends the call with a hang-up message when it is
            // dismissed.
            CaptionCardLoseDialog alertDialog = CaptionCardLoseDialog.newInstance(3);
            alertDialog.show(getSupportFragmentManager());
            alertDialog.setOnDismissListener(() -> exitCallAfterCardLose());
        } else {
            VipEntity vip = UserSession.getVip();
            // Members whose check passes get the ic_caption_card_2 icon, everyone else gets
            // ic_caption_card_1; the used and remaining times come from FarTimeQuota in both
            // cases.
            if (vip != null && vip.isCaptionCardGeneralVip()) {
                CaptionCardItemDetailDialog alertDialog = CaptionCardItemDetailDialog.newInstance("远距离翻译",
                        R.drawable.ic_caption_card_2, FarTimeQuota.getUsedTime(), FarTimeQuota.getTotalRemainderTime(), FarTimeQuota.getRemainderTime(), 0);
                alertDialog.show(getSupportFragmentManager());
                alertDialog.setDismissListener(() -> exitCallAfterDetailDialog());
            } else {
                CaptionCardItemDetailDialog alertDialog = CaptionCardItemDetailDialog.newInstance("远距离翻译",
                        R.drawable.ic_caption_card_1, FarTimeQuota.getUsedTime(), FarTimeQuota.getTotalRemainderTime(), FarTimeQuota.getRemainderTime(), 0);
                alertDialog.show(getSupportFragmentManager());
                alertDialog.setDismissListener(() -> exitCallAfterVipDialog());
            }
        }
    }
    // endregion

    // region 开关参数设置控件
    public final void toggleSettingPanel() {
        Drawable settingControlDrawable;
        // Only GONE counts as closed; any other visibility is treated as open and set to GONE.
        if (layoutSetting.getVisibility() == View.GONE) { // 展示
            layoutSetting.setVisibility(View.VISIBLE);
            settingControlDrawable = getResources().getDrawable(R.drawable.ic_setting_setting_up);
        } else { // 隐藏
            layoutSetting.setVisibility(View.GONE);
            settingControlDrawable = getResources().getDrawable(R.drawable.ic_setting_setting_down);
        }
        tvSettingControl.setCompoundDrawablesWithIntrinsicBounds(null, settingControlDrawable, null, null);
    }
    // endregion

    // region 初始化数据：申请权限并监听远程消息
    @Override
    public void initData() {
        // Only the permanently-denied case does anything: it shows a two-button dialog whose
        // positive button opens the app settings. Both buttons cancel the dialog first.
        PermissionManager.getInstance().request(this, permissions, new PermissionCallback() {
            @Override
            public void onFirstUse() {}

            @Override
            public void onGranted(ArrayList<String> list) {}

            @Override
            public void onDenied(ArrayList<String> list) {}

            @Override
            public void onPermanentlyDenied(ArrayList<String> list) {
                String permissionsContent = PermissionMessages.buildMessage(list);
                createTwoButtonMessageDialog(
                        getString(R.string.dialog_supplementary_info), permissionsContent, "取消", "前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                switch (i) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        PermissionManager.getInstance().openSettings(VideoChatActivity.this);
                                        break;
                                }
                            }
                        }, false);
            }
        });
        // 处理消息
        VoiceCallManager.setMessageHandler(new VoiceCallManager.MessageHandler() {
            @Override
            public void handle(MessageEntity msg) {
                addRemoteMessage(msg);
            }
        });
    }
    // endregion

    // region 添加本人的消息到页面上
    public void appendMyMessage(MessageEntity message) {
        // Same insert-or-update logic as sendTextMessage: a negative index means an appended row,
        // and the list scrolls only when the changed row is the last one.
        int updatedPos = myWordsAdapter.update(message);
        int lastPos = myWordsAdapter.getItemCount() - 1;
        if (updatedPos < 0) {
            myWordsAdapter.notifyItemInserted(lastPos);
        } else {
            myWordsAdapter.notifyItemChanged(updatedPos);
            if (updatedPos != lastPos) {
                return;
            }
        }
        scrollListToBottom(rvMyWords);
    }
    // endregion

    // region 添加远程消息信息到页面上
    public void addRemoteMessage(final MessageEntity message) {
        // Posts to the UI thread so the handler can be called from any thread, and drops the
        // message if the page is already finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    int index = getRemoteWordsAdapter(VideoChatActivity.this).update(message);
                    int lastPos = getRemoteWordsAdapter(VideoChatActivity.this).getItemCount() - 1;
                    if (index < 0) {
                        getRemoteWordsAdapter(VideoChatActivity.this).notifyItemInserted(lastPos);
                    } else {
                        getRemoteWordsAdapter(VideoChatActivity.this).notifyItemChanged(index);
                        if (index != lastPos) {
                            return;
                        }
                    }
                    // 滑动到最后
                    scrollToBottom(VideoChatActivity.this, rvRemoteWords);
                }
            }
        });
    }
    // endregion

    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
    }

    // region 开始呼叫倒计时
    public final void startCallTimer() {
        // Values under 1000 count as seconds. Example: a timeout of 30 becomes 30000 ms, while the
        // default 15000 is kept as milliseconds.
        long timeout = ringTimeoutMillis;
        if (ringTimeoutMillis < 1000) {
            timeout *= 1000;
        }
        callCountdown = new CountDownTimer(timeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // No answer in time: the user sees a toast and the call ends with a hang-up
                // message; hideCallPrompts cancels this timer when the call connects first.
                ToastUtils.postShortToast("对方未接通，建议稍后重试");
                VideoChatActivity.exitCallWithFlag(VideoChatActivity.this, true);
            }
        }.start();
    }
    // endregion

    // region 选择语言
    public final void chooseLanguage() {
        List<ConfigAdapter.ConfigItemEntity> languages = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        // Stores the picked label and updates the menu label on a later frame; the floating menu
        // closes right after the dialog is shown, not after the user picks.
        showListDialog(getString(R.string.choose_language), new ConfigAdapter(this, languages), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                UserSession.setLanguage(languages.get(position).text);
                fabLanguage.post(new Runnable() {
                    @Override
                    public void run() {
                        fabLanguage.setLabelText(getString(R.string.label_choose_language
                        ) + languages.get(position).text);
                    }
                });
            }
        });
        // 关闭悬浮菜单
        fabMenu.close(true);
    }
    // endregion

    // region 语音播报是否可用
    public final void toggleSynthesis() {
        // Only changes the flag and the icon; the new value applies from the next sendTextMessage
        // on.
        if (synthesizeEnabled) {
            synthesizeEnabled = false;
            ibSynthesize.setImageResource(R.drawable.ic_synthesis_off);
        } else {
            synthesizeEnabled = true;
            ibSynthesize.setImageResource(R.drawable.ic_synthesis_on);
        }
    }
    // endregion

    // region 页面初始化
    @Override
    public void initWidgets() {
        // The layout must be set and bound before anything else here, since every line below uses
        // bound views.
        setContentView(R.layout.activity_video_chat);
        ButterKnife.bind(this);
        setWindowFlags();
        myWordsAdapter = new VideoChatAdapter(this, 0);
        rvMyWords.setLayoutManager(new LinearLayoutManager(this));
        rvMyWords.setAdapter(myWordsAdapter);
        // A change duration of zero means in-place caption updates from notifyItemChanged show
        // without a cross-fade.
        rvMyWords.getItemAnimator().setChangeDuration(0);
        remoteWordsAdapter = new VideoChatAdapter(this, 1);
        rvRemoteWords.setLayoutManager(new LinearLayoutManager(this));
        rvRemoteWords.setAdapter(remoteWordsAdapter);
        rvRemoteWords.getItemAnimator().setChangeDuration(0);
        // 将聊天消息更新到列表中
        myWordsAdapter.setMessages(myMessages);
        remoteWordsAdapter.setMessages(remoteMessages);
        // 悬浮设置增加自动关闭菜单
        fabMenu.setClosedOnTouchOutside(true);
        // 菜单打开时隐藏计时器
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean isOpen) {
                // While the menu is open the idle task is stopped and the clock label hidden;
                // closing the menu shows the label again and queues the idle task.
                if (isOpen) {
                    getTimerHandler(VideoChatActivity.this).stopIdleTask();
                    tvTime.setVisibility(View.INVISIBLE);
                } else {
                    getTimerHandler(VideoChatActivity.this).postIdleTask();
                    tvTime.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each label is the current session choice, looked up by its stored index in
        // ConfigOptions.
        fabTextSize.setLabelText(getString(R.string.label_text_size) + ConfigOptions.textSizes.get(UserSession.getTextSizeIndex()).text);
        fabLanguage.setLabelText(getString(R.string.label_choose_language) + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text);
        fabVoicer.setLabelText(getString(R.string.label_select_voice) + ConfigOptions.voicers.get(UserSession.getVoicerIndex()).text);
        onInitCompleted();
        NotificationHelper.getInstance().cancelNotification();
        initSettingPanels();
    }
    // endregion

    // region 选择字体大小
    public final void chooseTextSize() {
        // Unlike the settings-panel list, this dialog stores the config item's own text. After
        // storing it, both caption lists are rebound on a later frame so the new size takes
        // effect.
        List<ConfigAdapter.ConfigItemEntity> textsizes = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        showListDialog(getString(R.string.choose_text_size), new ConfigAdapter(this, textsizes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                UserSession.setTextSize(textsizes.get(position).text);
                fabTextSize.post(new Runnable() {
                    @Override
                    public void run() {
                        fabTextSize.setLabelText(getString(R.string.label_text_size
                        ) + textsizes.get(position).text);
                        getMyWordsAdapter(VideoChatActivity.this).notifyDataSetChanged();
                        getRemoteWordsAdapter(VideoChatActivity.this).notifyDataSetChanged();
                    }
                });
            }
        });
        fabMenu.close(true);
    }
    // endregion

    // region 选择人声口音
    public final void chooseVoicer() {
        // Stores the chosen voice label and refreshes the menu label on a later frame; the menu is
        // closed at once.
        final List<ConfigAdapter.ConfigItemEntity> voicers = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        showListDialog(getString(R.string.choose_voice), new ConfigAdapter(this, voicers), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                UserSession.setVoicer(voicers.get(position).text);
                fabVoicer.post(new Runnable() {
                    @Override
                    public void run() {
                        fabVoicer.setLabelText(getString(R.string.label_select_voice
                        ) + voicers.get(position).text);
                    }
                });
            }
        });
        // 关闭悬浮菜单
        fabMenu.close(true);
    }
    // endregion

    // region 接受通话
    public final void acceptCall() {
        // Accepts this room with true; endCallAndExit makes the same call with false to decline.
        VoiceCallManager.acceptCall(roomId, true);
    }
    // endregion

    // region 键盘状态变化监听
    public class KeyboardListener implements KeyboardHelper.KeyboardListener {

        @Override
        public void onKeyboardShown(int height) {
            // The margin is changed at once on the shared params object but applied on the next
            // frame, which lifts the input row above the soft keyboard.
            final ConstraintLayout.LayoutParams lParams =
                    (ConstraintLayout.LayoutParams) clCallingBottomKeyboard.getLayoutParams();
            lParams.bottomMargin = height;
            clCallingBottomKeyboard.post(new Runnable() {
                @Override
                public void run() {
                    clCallingBottomKeyboard.setLayoutParams(lParams);
                }
            });
            // An empty remote list has nothing to scroll to, so the method returns before posting
            // the scroll.
            int itemCount = rvRemoteWords.getAdapter().getItemCount();
            if (itemCount - 1 < 0) {
                return;
            }
            rvRemoteWords.post(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom(VideoChatActivity.this, rvRemoteWords);
                }
            });
        }

        @Override
        public void onKeyboardHidden() {
            // Resets the bottom margin to 0 at once, with no post, so the input row drops back
            // down as soon as the keyboard hides.
            ConstraintLayout.LayoutParams lParams =
                    (ConstraintLayout.LayoutParams) clCallingBottomKeyboard.getLayoutParams();
            lParams.bottomMargin = 0;
            clCallingBottomKeyboard.setLayoutParams(lParams);
        }
    }
    // endregion
}
