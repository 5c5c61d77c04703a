/*
 * Drives one audio call screen from dialling or ringing through the connected call to hang-up,
 * with live speech captions and typed messages shown in a shared list. Intent extras pick the
 * starting state: a roomId of 0 shows the outgoing view and sends an invite, and any other value
 * shows the incoming view. Call signalling and speech results arrive as events in
 * onEventBusMessage, which starts the reply countdown, switches to the connected view or ends the
 * call. Once connected, CallTimerHandler ticks the duration label every second, and
 * dispatchTouchEvent together with the keyboard listener decides which call controls and input
 * panels are visible. Every way of ending the call goes through endCall, which hangs up through
 * VoiceCallManager and then finishes the screen after a short delay.
 */
package com.renralio.voicebook.app.feature.avchat.audio;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.avchat.audio.adapter.AudioChatAdapter;
import com.renralio.voicebook.app.feature.avchat.video.adapter.ChatSettingOptionsAdapter;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardItemDetailDialog;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardLoseDialog;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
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

import listener.OnItemClickListener;

import analytics.SpeechManager;

import data.ConfigOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import app.speech.FarTimeQuota;
import caption.UsageReporter;

import id.SpeechEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.bumptech.glide.load.MultiTransformation;

import app.socket.SocketManager2;

import logging.Logger;

import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.request.RequestOptions;

/**
 * Activity that holds the call state flags, the caption list and all call views; it runs its
 * lifecycle hooks on the main thread and moves work from event callbacks onto it with
 * runOnUiThread.
 */
public class AudioChatActivity extends BaseActivity {

    @BindView(R.id.cbr_head_img)
    public CircleImageView cvAvatar;

    @BindView(R.id.etEdit)
    public EditText etEdit;
    @BindView(R.id.ibSynthesize)
    public ImageView ibSynthesize;
    @BindView(R.id.tvSend)
    public TextView tvSend;

    @BindView(R.id.fab_menu)
    public com.github.clans.fab.FloatingActionMenu fabMenu;
    @BindView(R.id.fab_text_size)
    public com.github.clans.fab.FloatingActionButton fabTextSize;
    @BindView(R.id.fab_language)
    public com.github.clans.fab.FloatingActionButton fabLanguage;
    @BindView(R.id.fab_remote_caption)
    public com.github.clans.fab.FloatingActionButton fabRemoteCaption;
    @BindView(R.id.fab_voicer)
    public com.github.clans.fab.FloatingActionButton fabVoicer;


    @BindView(R.id.cl_calling_bottom_keyboard)
    public ConstraintLayout clCallingBottomKeyboard;
    @BindView(R.id.tb_subtitle)
    public ToggleButton tbSubtitle;
    @BindView(R.id.rv_speaker)
    public RecyclerView recyclerSpeaker;
    @BindView(R.id.rv_language)
    public RecyclerView recyclerLanguage;
    @BindView(R.id.rv_text_size)
    public RecyclerView recyclerTextSize;
    @BindView(R.id.rv_words)
    public RecyclerView rvWords;
    /**
     * Caption list adapter; it is given the shared messages list in initWidgets, and its update
     * method returns the index that the notify logic below relies on.
     */
    public AudioChatAdapter messageAdapter;
    /**
     * Chip adapters for the language, voice and text-size choices in the settings panel; they are
     * built in setupOptionLists, and each keeps the selected position in step with UserSession.
     */
    public ChatSettingOptionsAdapter languageAdapter;
    public ChatSettingOptionsAdapter speakerAdapter;
    public ChatSettingOptionsAdapter textSizeAdapter;

    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.tv_keyboard)
    public TextView tvKeyBoard;
    @BindView(R.id.tv_set_volume)
    public TextView tvSetVolume;
    @BindView(R.id.tv_sub_title_control)
    public TextView tvSubTitleControl;
    @BindView(R.id.tv_setting_control)
    public TextView tvSettingControl;
    @BindView(R.id.tv_hangup_on_call)
    public TextView tvHangUpOnCall;        // 结束通话按钮


    @BindView(R.id.layout_setting)
    public View layoutSetting;

    @BindView(R.id.cl_make_call)
    public ConstraintLayout clMakeCall;
    @BindView(R.id.iv_call_big)
    public ImageView ivCallBig;
    @BindView(R.id.cv_target_avatar)
    public CircleImageView cvTargetAvatar;


    // 接受通话布局
    @BindView(R.id.cl_accept_call)
    public ConstraintLayout clAcceptCall;
    @BindView(R.id.tv_sponsor_name)
    public TextView tvSponsorName;
    // 进行中布局
    @BindView(R.id.cl_on_call)
    public ConstraintLayout clOnCall;


    @BindView(R.id.rl_root_view)
    public RelativeLayout rootView;

    public String nickname, sponsorAvatar; // 仅呼入时存在的参数
    public String uid;
    public int roomId;                     // 房间号，为 0 时表示呼出
    public String targetAvatarUrl;         // 呼出时才存在，呼入时暂未使用的参数

    public CountDownTimer countdownTimer;      // 计时器
    /**
     * Starts at 15000 ms and is replaced by the "timeout" field of an invite-success event;
     * startCountdown treats values under 1000 as seconds.
     */
    public long timeoutMillis = 15 * 1000;     // 超时时间
    /**
     * Time of the last back press, compared in finishActivity to require a second press within
     * 2000 ms.
     */
    public long lastBackPressTime;

    /**
     * Backing list handed to messageAdapter through setMessages, so the adapter and this field
     * refer to the same list.
     */
    public List<MessageEntity> messages = new ArrayList<>();

    /**
     * When true, addOrUpdateMessage drops local speech results from the list, although
     * speechCallback still sends them to the peer.
     */
    public boolean isCaptionOff = false;
    /**
     * Shared by the tbSubtitle listener and toggleRemoteCaption; when true, onRemoteMessage
     * discards incoming messages before they reach the adapter.
     */
    public boolean isRemoteCaptionOff = false;
    /**
     * Passed with each typed message to VoiceCallManager.sendSignMessage; toggleSynthesize flips
     * it.
     */
    public boolean isSynthesizeSpeakOpen = true;

    /**
     * Runnable that callTimer posts after 3000 ms in scheduleDelayedHide and removes in
     * cancelDelayedHide; it is created in initView.
     */
    public Runnable scrollRunnable;
    /**
     * Set only by onCallAccepted; onResume uses it to restart the duration ticks after the screen
     * comes back.
     */
    public boolean isCallConnected = false;
    /**
     * Registered with KeyboardHelper in onResume and released in onPause, so margins are adjusted
     * only while the screen is in front.
     */
    public CallKeyboardListener keyboardListener = new CallKeyboardListener();
    /**
     * Glide transform for the large background avatar: center-crop first, then a blur of 100,
     * applied in both the incoming and the outgoing views.
     */
    public MultiTransformation avatarRequestOptions = new MultiTransformation<>(new CenterCrop(), new BlurTransformation(100));

    /**
     * Permissions requested in initData; the constructor fills it, so the list is complete before
     * any lifecycle callback runs.
     */
    public ArrayList<String> list = new ArrayList<>();
    /**
     * Created in initView with a weak reference back to this activity; it owns both the
     * once-a-second duration ticks and the 3000 ms delayed runnable.
     */
    public CallTimerHandler callTimer;

    /**
     * Adds five permission names in a fixed order; the same list object is passed to
     * PermissionManager later.
     */
    public AudioChatActivity() {
        list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        list.add("android.permission.CAMERA");
        list.add("android.permission.RECORD_AUDIO");
        list.add("android.permission.READ_PHONE_STATE");
        list.add("android.permission.READ_EXTERNAL_STORAGE");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the timer and the delayed runnable, then reads the extras; readIntentExtras shows a
     * call view and touches the bound views and messageAdapter, so initWidgets must already have
     * run.
     */
    @Override
    public void initView() {
        callTimer = new CallTimerHandler(this);
        scrollRunnable = new Runnable() {
            @Override
            public void run() {

            }
        };
        readIntentExtras();
    }

    /**
     * Inflates the layout, binds the views with ButterKnife and wires the menu, the caption list
     * and the settings chips; the view fields stay null until ButterKnife.bind runs.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_audio_chat);
        ButterKnife.bind(this);

        // Applied right after inflation so an incoming call can appear over the lock screen and
        // keep the display on.
        setupWindowFlags();

        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Opening the menu cancels the pending delayed runnable and hides the duration
                // label so the menu labels are not covered; closing reschedules the runnable and
                // shows the label again.
                if (opened) {
                    callTimer.cancelDelayedHide();
                    tvTime.setVisibility(View.INVISIBLE);
                } else {
                    callTimer.scheduleDelayedHide();
                    tvTime.setVisibility(View.VISIBLE);
                }
            }
        });

        messageAdapter = new AudioChatAdapter(this);
        // Vertical list of caption messages; setChangeDuration(0) on the next lines lets a growing
        // caption row redraw in place without the default change cross-fade.
        rvWords.setLayoutManager(new LinearLayoutManager(this));
        rvWords.setAdapter(messageAdapter);
        rvWords.getItemAnimator().setChangeDuration(0);
        // Hands the shared messages list to the adapter, so later updates go through
        // messageAdapter.update and not through this field.
        messageAdapter.setMessages(messages);

        // Each menu label joins a fixed prefix with the option text chosen by the index stored in
        // UserSession, for example the language prefix plus the text of languages.get(index).
        fabTextSize.setLabelText(getString(R.string.txt_text_size) + ConfigOptions.textSizes.get(UserSession.getTextSizeIndex()).text);
        fabLanguage.setLabelText(getString(R.string.txt_language) + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text);
        fabVoicer.setLabelText(getString(R.string.txt_voicer) + ConfigOptions.voicers.get(UserSession.getVoicerIndex()).text);

        initPlaceholder();
        // Clears the call notification through NotificationHelper once the call screen is in
        // front.
        NotificationHelper.getInstance().cancelNotification();
        setupOptionLists();
    }

    /**
     * Copies uid, roomId and avatar URLs from the Intent; a missing roomId defaults to 0, which
     * selects the outgoing path.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();

        uid = intent.getStringExtra("uid");
        roomId = intent.getIntExtra("roomId", 0);
        targetAvatarUrl = intent.getStringExtra("avatarUrl");
        intent.getStringExtra("nickName");
        nickname = intent.getStringExtra("nickname");
        sponsorAvatar = intent.getStringExtra("avatar");

        // Outgoing calls set updateRoom on SocketManager2 to true and incoming calls set it to
        // false before any socket event is handled here.
        if (roomId == 0) {
            // 如果呼叫 ID 为 0 是指呼出,获取房间号
            showOutgoingCallView();
            SocketManager2.getInstance().updateRoom = true;
        } else {
            showIncomingCallView();
            SocketManager2.getInstance().updateRoom = false;
        }
    }

    /**
     * Sets up the caption toggle and the three chip lists for language, voice and text size, each
     * with its own adapter, click listener and flex layout.
     */
    public final void setupOptionLists() {
        // Checked before the listener is attached, so this initial state does not trigger the
        // listener; captions from the peer start switched on.
        tbSubtitle.setChecked(true);            // 默认开启文字版
        tbSubtitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the peer's messages, unchecked hides them, then the whole list is
                // redrawn and scrolled to the end.
                if (isChecked) {
                    isRemoteCaptionOff = false;
                    messageAdapter.setIncludeOthers(true);
                } else {
                    isRemoteCaptionOff = true;
                    messageAdapter.setIncludeOthers(false);
                }
                messageAdapter.notifyDataSetChanged();
                runOnUiThread(() -> scrollToLatest(rvWords));
            }
        });

        // Builds three separate item lists; the click listeners below look up the chosen text by
        // position in these same lists.
        List<ConfigAdapter.ConfigItemEntity> list1 = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        List<ConfigAdapter.ConfigItemEntity> list2 = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        List<ConfigAdapter.ConfigItemEntity> list3 = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        languageAdapter = new ChatSettingOptionsAdapter(this, list1);
        languageAdapter.setSelectedPosition(UserSession.getLanguageIndex());
        // Changing the language stores it, stops and destroys the recognition engine, then starts
        // recognition again so that later speech uses the new language.
        languageAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                UserSession.setLanguage(list1.get(pos).text);
                CloudLASRRealTimeUtils.getInstance().stopEngine();
                CloudLASRRealTimeUtils.getInstance().destroyEngine();
                VoiceCallManager.initSpeechRecognition();

                // The chip highlight moves only after the engine has been restarted.
                languageAdapter.setSelectedPosition(pos);
            }
        });
        speakerAdapter = new ChatSettingOptionsAdapter(this, list2);
        speakerAdapter.setSelectedPosition(UserSession.getVoicerIndex());
        // Voice choice is only stored in UserSession; nothing is restarted.
        speakerAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                UserSession.setVoicer(list2.get(pos).text);
                speakerAdapter.setSelectedPosition(pos);
            }
        });
        textSizeAdapter = new ChatSettingOptionsAdapter(this, list3);
        textSizeAdapter.setSelectedPosition(UserSession.getTextSizeIndex());
        // Text size is stored first, then a redraw of the caption list is posted so rows rebind
        // with the new size on a later pass.
        textSizeAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                UserSession.setTextSize(list3.get(pos).text);
                recyclerTextSize.post(new Runnable() {
                    @Override
                    public void run() {
                        messageAdapter.notifyDataSetChanged();
                    }
                });
                textSizeAdapter.setSelectedPosition(pos);
            }
        });
        recyclerLanguage.setLayoutManager(createChatLayoutManager());
        recyclerLanguage.setAdapter(languageAdapter);
        // Each chip list gets 12 dp of right spacing and 9 dp of top spacing per item, converted
        // to pixels with DensityUtils.
        recyclerLanguage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(AudioChatActivity.this, 12.0F);
                outRect.top = DensityUtils.dp2px(AudioChatActivity.this, 9.0F);
            }
        });

        recyclerSpeaker.setLayoutManager(createChatLayoutManager());
        recyclerSpeaker.setAdapter(speakerAdapter);
        recyclerSpeaker.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(AudioChatActivity.this, 12.0F);
                outRect.top = DensityUtils.dp2px(AudioChatActivity.this, 9.0F);
            }
        });

        recyclerTextSize.setLayoutManager(createChatLayoutManager());
        recyclerTextSize.setAdapter(textSizeAdapter);
        recyclerTextSize.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DensityUtils.dp2px(AudioChatActivity.this, 12.0F);
                outRect.top = DensityUtils.dp2px(AudioChatActivity.this, 9.0F);
            }
        });
    }

    /**
     * Returns a new manager on each call; a RecyclerView cannot share one layout manager with
     * another, so each chip list gets its own.
     */
    @NonNull
    public final FlexboxLayoutManager createChatLayoutManager() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        // 调整主轴方向(默认为水平方向)
        manager.setFlexDirection(FlexDirection.ROW);
        // 换行方式(默认不换行)
        manager.setFlexWrap(FlexWrap.WRAP);
        // 调整伸缩项目在主轴上的对齐方式
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    public final void initPlaceholder() {

    }

    /**
     * Requests the permissions in list and then sets the VoiceCallManager handler that routes peer
     * messages into onRemoteMessage.
     */
    @Override
    public void initData() {
        PermissionManager.getInstance().requestPermissions(this, list, new PermissionCallback() {
            @Override
            public void onGranted(ArrayList<String> permissions) {

            }

            // Only this outcome shows a dialog; it offers cancel or opening the app settings, with
            // no choice preselected.
            @Override
            public void onPermanentlyDenied(ArrayList<String> permissions) {
                String message = PermissionMessages.buildMessage(permissions);
                createTwoButtonMessageDialog(getString(R.string.title_user_prompt), message,
                        "取消", "前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is cancelled for either button; the settings screen
                                // is opened only for the positive button.
                                dialog.cancel();
                                if (DialogInterface.BUTTON_POSITIVE == which)
                                    PermissionManager.getInstance().openSettings(AudioChatActivity.this);
                            }
                        }, false);
            }

            @Override
            public void onFirstUse() {

            }

            @Override
            public void onDenied(ArrayList<String> dangerousPermissions) {

            }
        });

        // Cleared again in onDestroy so VoiceCallManager stops calling into this screen once it is
        // gone.
        VoiceCallManager.setMessageHandler(new VoiceCallManager.MessageHandler() {
            @Override
            public void handle(MessageEntity message) {
                onRemoteMessage(message);
            }
        });
    }

    /**
     * Pairs with onPause: the keyboard listener is registered again and, for a live call, the tick
     * loop restarts from the unchanged startTime, so the duration skips ahead to the real elapsed
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 在重新弹出通话界面时注册键盘高度监听器，以获得键盘高度
        KeyboardHelper.init(this, keyboardListener);
        // 通话已建立时继续刷新通话时长
        if (isCallConnected) {
            callTimer.refresh();
        }
    }

    /**
     * Handles a peer message that may arrive off the main thread; adapter changes are posted with
     * runOnUiThread.
     */
    public void onRemoteMessage(MessageEntity message) {
        // With peer captions off, the message is dropped here and never stored, so switching
        // captions back on does not bring it back.
        if (isRemoteCaptionOff) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A negative index from update is treated as a newly added row at the last
                // position; otherwise the row at that index changed. Example with 5 rows: index 2
                // gives notifyItemChanged(2) and no scroll because 2 is not 4; index -1 gives
                // notifyItemInserted(4) and a scroll.
                int index = messageAdapter.update(message);
                int count = messageAdapter.getItemCount() - 1;
                if (index < 0) {
                    if (count < 0) return;
                    messageAdapter.notifyItemInserted(count);
                } else {
                    messageAdapter.notifyItemChanged(index);
                    if (index != count) return;
                }
                scrollToLatest(rvWords);
            }
        });
    }

    /**
     * Scrolls smoothly to the position equal to the adapter's item count, which sends the list to
     * its end.
     */
    public final void scrollToLatest(@NonNull RecyclerView recyclerView) {
        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
    }

    /**
     * Releases the keyboard listener, closes the input panel and stops both the delayed runnable
     * and the duration ticks; onResume restarts the ticks only for a connected call.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 界面隐藏时销毁键盘高度监听器
        KeyboardHelper.release();
        hideKeyboardPanel();
        callTimer.cancelDelayedHide();
        callTimer.stop();
    }

    /**
     * Detaches the message handler and cancels the countdown before calling super, so a pending
     * countdown cannot call endCall on a destroyed screen.
     */
    @Override
    public void onDestroy() {
        VoiceCallManager.setMessageHandler(null);
        if (etEdit != null) {
            etEdit.clearFocus();    // 解决软键盘不收起的问题
        }
        cancelCountdown();
        super.onDestroy();
        // pageName is built from a fixed prefix and the current language text, and is set just
        // before recordPageLeave runs.
        pageName = "音频聊天." + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text;
        recordPageLeave();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Main event handler: speech events carry recognition text, and all other events are call
     * signalling events handled by their type.
     */
    @Override
    public void onEventBusMessage(BaseEvent messageEvent) {
        super.onEventBusMessage(messageEvent);
        // Only ON_LISTEN_RESULT is acted on for speech events; the text and its last-segment flag
        // go to speechCallback.
        if (messageEvent instanceof SpeechEvent) {
            SpeechEvent speechEvent = (SpeechEvent) messageEvent;
            switch (messageEvent.getEventType()) {
                case ON_LISTEN_RESULT:
                    onSpeechResult(speechEvent.getText(), speechEvent.isLast());
                    break;
                default:
                    break;
            }
        } else {
            switch (messageEvent.getEventType()) {
                case ON_TRTC_INVITE_SUCCESS:
                    Logger.log("邀请成功");
                    // The invite reply carries the room number and a timeout; optInt gives 0 for a
                    // missing field, and the countdown is started on the main thread.
                    JSONObject jsonObject = (JSONObject) messageEvent.getEventContent();
                    roomId = jsonObject.optInt("roomId");
                    timeoutMillis = jsonObject.optInt("timeout");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startCountdown();
                        }
                    });
                    break;
                case ON_TRTC_ACCEPT:
                    // Caller side of the accept reply: true switches to the connected view and
                    // checks the caption-time quota; false shows a refusal toast and ends the call
                    // without notifying the peer.
                    boolean isAccept = (boolean) messageEvent.getEventContent();
                    if (isAccept) {
                        Logger.log("接受通话");
                        runOnUiThread(this::onCallAccepted);
                        checkCaptionCardAndRing();
                    } else {
                        ToastUtils.postShortToast("对方拒绝你的通话请求");
                        endCall(false);
                    }
                    break;
                case ON_TRTC_REMOTE_ACCEPT:
                    // Same as ON_TRTC_ACCEPT, except that a refusal here ends the call with notify
                    // set to true.
                    boolean isRemoteAccept = (boolean) messageEvent.getEventContent();
                    if (isRemoteAccept) {
                        Logger.log("通话已接受");
                        runOnUiThread(this::onCallAccepted);
                        checkCaptionCardAndRing();
                    } else {
                        ToastUtils.postShortToast("对方拒绝你的通话请求");
                        endCall(true);
                    }
                    break;
                case ON_TRTC_ERROR:
                    // Any call error ends the call and notifies the peer.
                    endCall(true);
                    break;
                case ON_TRTC_INVITE_BUSY:
                    ToastUtils.postShortToast("对方正在通话中，请稍后重试");
                    // Busy and not-friend replies wait 1500 ms before ending the call, so their
                    // toast is shown while the screen is still open.
                    clMakeCall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCall(false);
                        }
                    }, 1500);
                    break;
                case ON_TRTC_NOT_FRIEND:
                    ToastUtils.postShortToast("你们不是好友，无法通话");
                    clMakeCall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCall(false);
                        }
                    }, 1500);
                    break;
                // A timeout closes the screen directly, without hangUp or stopCallEffects.
                case ON_TRTC_TIMEOUT:
                    // 直接关闭
                    finish();
                    break;
                case ON_NETWORK_CUT:
                    endCall(false);
                    break;
                // The peer has left the room; endCall is skipped when the screen is already
                // finishing, so it does not run twice.
                case ON_TRTC_ROOM_DISSOLVE:
                    // 收到远程对应的退出消息
                    if (!isFinishing()) {
                        endCall(false);
                        break;
                    } else {
                        break;
                    }
                // Accepting failed because the caller has already hung up, so the call ends
                // without notifying the peer.
                case ON_TRTC_ACCEPT_INVALID:
                    ToastUtils.postShortToast("接受失败，对方已挂断");
                    endCall(false);
                    break;
                // Shows the caption-card dialog whenever the quota runs out during the call;
                // dismissing that dialog ends the call.
                case ON_NO_ENOUGH_TIME:
                    showCaptionCardDialog();
                    break;
            }
        }
    }

    /**
     * Passes the recognised text and its last-segment flag to speechCallback; building the message
     * and calling onResultUpdated happen inside SpeechManager.
     */
    public final void onSpeechResult(String text, boolean isLast) {
        speechCallback.appendResult(text, isLast);
    }

    /**
     * For each updated recognition result, the message is shown locally (when captions are on) and
     * then always sent to the peer through VoiceCallManager.
     */
    public SpeechManager.ListenResultHandler speechCallback = new SpeechManager.ListenResultHandler() {
        @Override
        public void onResultUpdated(final MessageEntity message, String text) {
            addOrUpdateMessage(message);
            VoiceCallManager.sendMessage(message);
        }
    };

    /**
     * Same insert-or-change logic as onRemoteMessage, but gated by isCaptionOff and called on
     * whichever thread delivers the speech result.
     */
    public void addOrUpdateMessage(MessageEntity message) {
        if (isCaptionOff) {
            return;
        }
        int index = messageAdapter.update(message);
        int count = messageAdapter.getItemCount() - 1;
        if (index < 0) {
            if (count < 0) return;
            messageAdapter.notifyItemInserted(count);
        } else {
            messageAdapter.notifyItemChanged(index);
            if (index != count) return;
        }
        scrollToLatest(rvWords);
    }

    /**
     * Checked right after a call connects: zero or negative available time, or an expired quota,
     * opens the caption-card dialog.
     */
    public final void checkCaptionCardAndRing() {
        // 当没有时间，或者时间不足时提示
        if (FarTimeQuota.getAvailableTime() <= 0 || FarTimeQuota.isExpired()) {
            showCaptionCardDialog();
        }
    }

    /**
     * Marks the call connected, switches views, starts the duration timer from now, then starts
     * local audio and speech listening; it runs on the main thread through runOnUiThread.
     */
    public void onCallAccepted() {
        isCallConnected = true;
        showConnectedCallView();
        callTimer.startTicking();
        Logger.log("voivoi", "通话建立，房间id=" + roomId);

        // Audio and listening start only after the connected view is shown and timing has begun.
        VoiceCallManager.startLocalAudio();
        VoiceCallManager.startListening();
        ToastUtils.postLongToast("视频中双方可转语音为文字，该功能时长算入远距离时长中");
    }

    /**
     * Waits for an answer after a successful invite; a new timer is created each time and stored
     * so cancelCountdown can stop it.
     */
    public final void startCountdown() {
        // Values under 1000 are read as seconds: a timeout of 30 becomes 30000 ms, while 15000
        // stays 15000 ms. The timer ticks every 1000 ms, but onTick does nothing.
        long millis = timeoutMillis < 1000 ? timeoutMillis * 1000 : timeoutMillis;
        countdownTimer = new CountDownTimer(millis, 1000) {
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
     * Clears the field after cancelling, so calling it again is harmless.
     */
    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Chooses one of three dialogs: the expired dialog when the quota has expired, otherwise a
     * detail dialog whose icon depends on whether the user has the general caption-card VIP
     * status.
     */
    public final void showCaptionCardDialog() {
        if (FarTimeQuota.isExpired()) {
            // The dismiss listener is set after show; onLoseDialogConfirmed then ends the call.
            CaptionCardLoseDialog loseDialog = CaptionCardLoseDialog.newInstance(3);
            loseDialog.show(getSupportFragmentManager());
            loseDialog.setOnDismissListener(() -> onLoseDialogConfirmed());
        } else {
            VipEntity vip = UserSession.getVip();
            // Both detail dialogs show used, total-remaining and remaining time from FarTimeQuota;
            // only the icon differs.
            if (vip != null && vip.isCaptionCardGeneralVip()) {
                CaptionCardItemDetailDialog normal = CaptionCardItemDetailDialog.newInstance(
                        "远距离翻译", R.drawable.vip_icon, FarTimeQuota.getUsedTime(), FarTimeQuota.getTotalRemainderTime(), FarTimeQuota.getRemainderTime(), 0);
                normal.show(getSupportFragmentManager());
                normal.setDismissListener(() -> onVipDialogConfirmed());
            } else {
                CaptionCardItemDetailDialog normal = CaptionCardItemDetailDialog.newInstance(
                        "远距离翻译", R.drawable.yzz_icon, FarTimeQuota.getUsedTime(), FarTimeQuota.getTotalRemainderTime(), FarTimeQuota.getRemainderTime(), 0);
                normal.show(getSupportFragmentManager());
                normal.setDismissListener(() -> onNormalDialogConfirmed());
            }
        }
    }


    /**
     * All three dialog dismiss handlers end the call and notify the peer.
     */
    private void onNormalDialogConfirmed() {
        endCall(true);
    }

    private void onVipDialogConfirmed() {
        endCall(true);
    }

    private void onLoseDialogConfirmed() {
        endCall(true);
    }

    /**
     * Shared hang-up path: stops call effects, hangs up the room with the given notify flag and
     * stops both timer jobs, then finishes 500 ms later.
     */
    public final void endCall(boolean notify) {
        VoiceCallManager.stopCallEffects();
        VoiceCallManager.hangUp(roomId, notify);
        callTimer.cancelDelayedHide();
        callTimer.stop();

        // Without the bound view there is nothing to post the delayed finish to, so the method
        // returns after the hang-up steps.
        if (ivCallBig == null) {
            // Activity已经销毁
            return;
        }
        // The delayed finish calls finishAndStopDistance, which also tells UsageReporter to stop
        // the distance usage.
        ivCallBig.postDelayed(() -> finishAndStopDistance(), 500);
    }

    private void finishAndStopDistance() {
        finish();
        UsageReporter.getInstance().stopDistance();
    }

    /**
     * Back press handler: a second press within 2000 ms ends the call. Example: presses at t and
     * t+1500 hang up; presses at t and t+2500 show the toast again and store t+2500.
     */
    @Override
    public boolean finishActivity() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 2000) {
            endCall(true);
        } else {
            this.lastBackPressTime = now;
            showToast2(getString(R.string.txt_press_again_to_hangup));
        }
        // Returns true in both branches, so the base class does not close the screen on the first
        // press.
        return true;
    }

    /**
     * Used by the ll_hang_up control: declines the room, hangs up without notifying and finishes
     * at once, without the 500 ms delay or stopping call effects.
     */
    public final void hangUp() {
        VoiceCallManager.acceptCall(roomId, false);
        VoiceCallManager.hangUp(roomId, false);
        finish();
    }

    /**
     * Masks sensitive words in the typed text, sends it with the speech flag, clears the box and
     * adds the text to the list as a finished message from the current user.
     */
    public final void sendTextMessage() {
        String content = etEdit.getText().toString();
        // The filtered text, not the raw input, is both sent and shown; the masking uses '*' with
        // the argument 2 passed to maskWords.
        String filteredContent = SensitiveWordFilter.getInstance().maskWords(content, '*', 2);
        // If the filtered text is empty, nothing is sent and the input box keeps its text.
        if (TextUtils.isEmpty(filteredContent)) {
            return;
        }
        VoiceCallManager.sendSignMessage(filteredContent, isSynthesizeSpeakOpen);
        etEdit.setText("");
        // The message uses the current user's avatar, nickname and phone with the server time;
        // setEnded(true) marks it as finished.
        MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                UserSession.getCurrentUser().getUserAvatar(),
                UserSession.getCurrentUser().getUserNick(),
                UserSession.getCurrentUser().getUserPhone(),
                TimeUtils.getServerTimeMillis());
        message.setContent(filteredContent);
        message.setEnded(true);
        // Same insert-or-change notify as the caption paths, but without the empty-list check
        // before notifyItemInserted.
        int index = messageAdapter.update(message);
        int count = messageAdapter.getItemCount() - 1;
        if (index < 0) {
            messageAdapter.notifyItemInserted(count);
        } else {
            messageAdapter.notifyItemChanged(index);
            if (index != count) return;
        }
        scrollToLatest(rvWords);
    }

    /**
     * One click handler for all bound controls, dispatched by view id; the accept and close
     * buttons of the incoming view share it with the in-call controls.
     */
    @OnClick({R.id.tv_keyboard, R.id.tv_set_volume, R.id.tvSend, R.id.tv_hangup_on_call,
            R.id.tv_sub_title_control, R.id.fab_remote_caption, R.id.iv_call_accept, R.id.iv_call_close,
            R.id.ibSynthesize, R.id.fab_language, R.id.fab_voicer, R.id.tv_setting_control, R.id.fab_text_size,
            R.id.ll_hang_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_keyboard:
                showKeyboardPanel();
                break;
            case R.id.tv_set_volume:
                toggleVolumeIcon();
                break;
            // The in-call hang-up button and the incoming-call close button both end the call and
            // notify the peer.
            case R.id.tv_hangup_on_call:
            case R.id.iv_call_close:
                endCall(true);
                break;
            case R.id.tv_sub_title_control:
                toggleSubtitle();
                break;
            case R.id.iv_call_accept:
                acceptIncomingCall();
                break;
            case R.id.ll_hang_up:
                hangUp();
                break;
            case R.id.ibSynthesize:
                toggleSynthesize();
                break;
            case R.id.fab_language:
                showLanguageDialog();
                break;
            case R.id.fab_voicer:
                showVoicerDialog();
                break;
            case R.id.fab_text_size:
                showTextSizeDialog();
                break;
            case R.id.fab_remote_caption:
                toggleRemoteCaption();
                break;
            case R.id.tv_setting_control:
                toggleSettingPanel();
                break;
            case R.id.tvSend:
                sendTextMessage();
                break;
        }
    }

    /**
     * Shows or hides the settings panel and swaps the control's top icon to match; GONE is the
     * hidden state tested here.
     */
    public final void toggleSettingPanel() {
        if (layoutSetting.getVisibility() == View.GONE) {
            layoutSetting.setVisibility(View.VISIBLE);
            Drawable drawableTop = getResources().getDrawable(R.drawable.yy_xz);
            tvSettingControl.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        } else {
            layoutSetting.setVisibility(View.GONE);
            Drawable drawableTop = getResources().getDrawable(R.drawable.yy_tj);
            tvSettingControl.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        }
    }

    /**
     * Flips the flag used by sendTextMessage and swaps the button image.
     */
    public final void toggleSynthesize() {
        if (isSynthesizeSpeakOpen) {
            isSynthesizeSpeakOpen = false;
            ibSynthesize.setImageResource(R.drawable.djhc);
        } else {
            isSynthesizeSpeakOpen = true;
            ibSynthesize.setImageResource(R.drawable.djhc_off);
        }
    }

    /**
     * Menu version of the peer caption switch; it updates the same flag as tbSubtitle, then
     * redraws the list, scrolls to the end and closes the menu.
     */
    public final void toggleRemoteCaption() {
        if (isRemoteCaptionOff) {
            isRemoteCaptionOff = false;
            fabRemoteCaption.setLabelText("对方的对话字幕：打开");
            messageAdapter.setIncludeOthers(true);
        } else {
            isRemoteCaptionOff = true;
            fabRemoteCaption.setLabelText("对方的对话字幕：关闭");
            messageAdapter.setIncludeOthers(false);
        }
        messageAdapter.notifyDataSetChanged();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToLatest(rvWords);
            }
        });
        fabMenu.close(true);
    }

    /**
     * Shows or hides the user's own captions: flips isCaptionOff, tells the adapter whether to
     * include this user's messages, swaps the icon and redraws.
     */
    public final void toggleSubtitle() {
        Drawable topDrawable;
        if (isCaptionOff) {
            isCaptionOff = false;
            messageAdapter.setIncludeSelf(true);
            topDrawable = getResources().getDrawable(R.drawable.yy_zm_on);
        } else {
            isCaptionOff = true;
            messageAdapter.setIncludeSelf(false);
            topDrawable = getResources().getDrawable(R.drawable.yy_zm_off);
        }
        tvSubTitleControl.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        messageAdapter.notifyDataSetChanged();
        runOnUiThread(() -> scrollToLatest(rvWords));
    }

    /**
     * Accepting only signals the server; the view change comes later from the ON_TRTC_ACCEPT
     * event.
     */
    public final void acceptIncomingCall() {
        VoiceCallManager.acceptCall(roomId, true);
    }

    /**
     * Dialog version of the language choice: it stores the pick and updates the menu label on a
     * later pass, but does not restart recognition as the chip listener does.
     */
    public final void showLanguageDialog() {
        List<ConfigAdapter.ConfigItemEntity> list = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        showListDialog(getString(R.string.txt_language_title), new ConfigAdapter(this, list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setLanguage(list.get(which).text);
                // The label update is posted to the button's queue, after the dialog click has
                // been handled.
                fabLanguage.post(new Runnable() {
                    @Override
                    public void run() {
                        fabLanguage.setLabelText(getString(R.string.txt_language) + list.get(which).text);
                    }
                });
            }
        });
        fabMenu.close(true);
    }

    /**
     * Stores the chosen text size, updates the menu label and redraws the caption list so rows
     * pick up the new size.
     */
    public final void showTextSizeDialog() {
        List<ConfigAdapter.ConfigItemEntity> list = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        showListDialog(getString(R.string.txt_text_size_title), new ConfigAdapter(this, list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setTextSize(list.get(which).text);
                fabTextSize.post(new Runnable() {
                    @Override
                    public void run() {
                        fabTextSize.setLabelText(getString(R.string.txt_text_size) + list.get(which).text);
                        messageAdapter.notifyDataSetChanged();
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        fabMenu.close(true);
    }

    /**
     * Stores the chosen voice and updates the menu label; no other state changes.
     */
    public final void showVoicerDialog() {
        List<ConfigAdapter.ConfigItemEntity> list = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        showListDialog(getString(R.string.txt_voicer_title), new ConfigAdapter(this, list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setVoicer(list.get(which).text);
                fabVoicer.post(new Runnable() {
                    @Override
                    public void run() {
                        fabVoicer.setLabelText(getString(R.string.txt_voicer) + list.get(which).text);
                    }
                });
            }
        });
        fabMenu.close(true);
    }

    /**
     * Incoming state: only the accept layout is visible, with the caller's name, a blurred
     * background avatar and a sharp avatar with a default placeholder.
     */
    public final void showIncomingCallView() {
        clAcceptCall.setVisibility(View.VISIBLE);
        clMakeCall.setVisibility(View.GONE);
        clOnCall.setVisibility(View.GONE);

        tvSponsorName.setText(nickname + getResources().getString(R.string.txt_want_to_call_you));
        // The same avatar URL is loaded twice, once through avatarRequestOptions into ivCallBig
        // and once unblurred into cvAvatar.
        Glide.with(this).load(sponsorAvatar)
                .apply(RequestOptions.bitmapTransform(avatarRequestOptions))
                .into(ivCallBig);
        Glide.with(this).load(sponsorAvatar).dontAnimate()
                .placeholder(R.drawable.default_header)
                .into(cvAvatar);
        messageAdapter.setOtherAvatarUrl(sponsorAvatar);     // 更新消息目标头像
        messageAdapter.notifyDataSetChanged();

    }

    /**
     * Outgoing state: only the dialling layout is visible, the target avatar is set for the list
     * and the call views, and the invite is sent.
     */
    public final void showOutgoingCallView() {
        clMakeCall.setVisibility(View.VISIBLE);
        clOnCall.setVisibility(View.GONE);
        clAcceptCall.setVisibility(View.GONE);

        messageAdapter.setOtherAvatarUrl(targetAvatarUrl);     // 更新消息目标头像
        messageAdapter.notifyDataSetChanged();
        Glide.with(this).load(targetAvatarUrl)
                .apply(RequestOptions.bitmapTransform(avatarRequestOptions))
                .into(ivCallBig);
        Glide.with(this).load(targetAvatarUrl).dontAnimate()
                .placeholder(R.drawable.default_header)
                .into(cvTargetAvatar);
        // The invite's reply arrives as an event: subscribe before sending it, not after onCreate.
        registerEventBus();
        VoiceCallManager.inviteUser(uid, 2);
    }

    /**
     * Connected state: the other two layouts become INVISIBLE, not GONE, so their space is kept;
     * the reply countdown is cancelled so it cannot end a live call.
     */
    public final void showConnectedCallView() {
        clAcceptCall.setVisibility(View.INVISIBLE);
        clMakeCall.setVisibility(View.INVISIBLE);
        clOnCall.setVisibility(View.VISIBLE);
        clOnCall.setBackgroundColor(getResources().getColor(R.color.bg_transparent));
        cancelCountdown();
    }

    /**
     * Makes the five call controls visible again; callers pair this with scheduling the delayed
     * runnable.
     */
    public final void showCallButtons() {
        tvKeyBoard.setVisibility(View.VISIBLE);
        tvSetVolume.setVisibility(View.VISIBLE);
        tvSubTitleControl.setVisibility(View.VISIBLE);
        tvSettingControl.setVisibility(View.VISIBLE);
        tvHangUpOnCall.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while the settings panel is open, so the controls stay reachable with it.
     */
    public final void hideCallButtons() {
        if (layoutSetting.getVisibility() == View.VISIBLE) {
            return;
        }
        tvKeyBoard.setVisibility(View.INVISIBLE);
        tvSetVolume.setVisibility(View.INVISIBLE);
        tvSubTitleControl.setVisibility(View.INVISIBLE);
        tvSettingControl.setVisibility(View.INVISIBLE);
        tvHangUpOnCall.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the call controls with the text-input panel, closes the settings panel if it is
     * open and raises the soft keyboard on etEdit; it does nothing if the panel is already
     * showing.
     */
    public final void showKeyboardPanel() {
        if (isKeyboardPanelShown()) {
            return;
        }
        clCallingBottomKeyboard.setVisibility(View.VISIBLE);
        tvKeyBoard.setVisibility(View.INVISIBLE);
        tvSetVolume.setVisibility(View.INVISIBLE);
        tvSubTitleControl.setVisibility(View.INVISIBLE);
        tvSettingControl.setVisibility(View.INVISIBLE);
        tvHangUpOnCall.setVisibility(View.INVISIBLE);

        // Closing the settings panel also resets its control icon to the closed drawable, matching
        // toggleSettingPanel.
        if (layoutSetting.getVisibility() == View.VISIBLE) {
            layoutSetting.setVisibility(View.GONE);
            Drawable drawableTop = getResources().getDrawable(R.drawable.yy_tj);
            tvSettingControl.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
        }

        showInputKeybord(etEdit);
    }

    /**
     * Reverse of showKeyboardPanel; the panel becomes INVISIBLE, so isKeyboardPanelShown reads
     * false afterwards.
     */
    public final void hideKeyboardPanel() {
        if (!isKeyboardPanelShown()) {
            return;
        }
        // Hides the panel and restores the five controls before the soft keyboard is lowered.
        clCallingBottomKeyboard.setVisibility(View.INVISIBLE);
        tvKeyBoard.setVisibility(View.VISIBLE);
        tvSetVolume.setVisibility(View.VISIBLE);
        tvSubTitleControl.setVisibility(View.VISIBLE);
        tvSettingControl.setVisibility(View.VISIBLE);
        tvHangUpOnCall.setVisibility(View.VISIBLE);
        hideInputKeybord(etEdit);
    }

    /**
     * The panel counts as shown only when it is VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    public final boolean isKeyboardPanelShown() {
        return clCallingBottomKeyboard.getVisibility() == View.VISIBLE;
    }

    /**
     * Asks VoiceCallManager to toggle remote audio first, then reads remoteAudioEnabled, so the
     * icon follows the manager's state and not a local flag.
     */
    public final void toggleVolumeIcon() {
        VoiceCallManager.toggleRemoteAudio();
        Drawable topDrawable = null;
        if (VoiceCallManager.remoteAudioEnabled) {
            topDrawable = getResources().getDrawable(R.drawable.yy_yxkq);
        } else {
            topDrawable = getResources().getDrawable(R.drawable.yy_yxgb);
        }
        tvSetVolume.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
    }

    /**
     * On each ACTION_DOWN, decides from the touch position whether to leave the controls alone or
     * to close the input panel, hide the controls or show them; the event is always passed on to
     * super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            // One array is reused for all seven views; each getLocationInWindow call overwrites
            // it, and its values are read straight away.
            int[] location = new int[2];
            clCallingBottomKeyboard.getLocationInWindow(location);
            int left1 = location[0];
            int top1 = location[1];
            int bottom1 = top1 + clCallingBottomKeyboard.getHeight();
            int right1 = left1 + clCallingBottomKeyboard.getWidth();
            // Bounds are strict on every side, so a touch exactly on an edge counts as outside.
            boolean isInside1 = (x > left1 && x < right1 && y > top1 && y < bottom1);

            tvHangUpOnCall.getLocationInWindow(location);
            int left2 = location[0];
            int top2 = location[1];
            int bottom2 = top2 + tvHangUpOnCall.getHeight();
            int right2 = left2 + tvHangUpOnCall.getWidth();
            boolean isInside2 = (x > left2 && x < right2 && y > top2 && y < bottom2);

            tvSetVolume.getLocationInWindow(location);
            int left3 = location[0];
            int top3 = location[1];
            int bottom3 = top3 + tvSetVolume.getHeight();
            int right3 = left3 + tvSetVolume.getWidth();
            boolean isInside3 = (x > left3 && x < right3 && y > top3 && y < bottom3);

            tvSubTitleControl.getLocationInWindow(location);
            int left4 = location[0];
            int top4 = location[1];
            int bottom4 = top4 + tvSubTitleControl.getHeight();
            int right4 = left4 + tvSubTitleControl.getWidth();
            boolean isInside4 = (x > left4 && x < right4 && y > top4 && y < bottom4);

            tvSettingControl.getLocationInWindow(location);
            int left5 = location[0];
            int top5 = location[1];
            int bottom5 = top5 + tvSettingControl.getHeight();
            int right5 = left5 + tvSettingControl.getWidth();
            boolean isInside5 = (x > left5 && x < right5 && y > top5 && y < bottom5);

            tvKeyBoard.getLocationInWindow(location);
            int left6 = location[0];
            int top6 = location[1];
            int bottom6 = top6 + tvKeyBoard.getHeight();
            int right6 = left6 + tvKeyBoard.getWidth();
            boolean isInside6 = (x > left6 && x < right6 && y > top6 && y < bottom6);

            layoutSetting.getLocationInWindow(location);
            int left7 = location[0];
            int top7 = location[1];
            int bottom7 = top7 + layoutSetting.getHeight();
            int right7 = left7 + layoutSetting.getWidth();
            boolean isInside7 = (x > left7 && x < right7 && y > top7 && y < bottom7);

            // A touch on the input panel, any call control, or the settings panel while it is
            // visible leaves the controls as they are.
            if (isInside1 || isInside2 || isInside3 || isInside4 || isInside5 || isInside6 || (isInside7 && layoutSetting.getVisibility() == View.VISIBLE)) {
                // 触摸外置按钮区域
                return super.dispatchTouchEvent(event);
            }

            // Touching elsewhere while typing closes the input panel and reschedules the delayed
            // runnable, without toggling the controls.
            if (isKeyboardPanelShown()) {
                hideKeyboardPanel();
                // 切换键盘状态不用显示或者隐藏通话按钮
                callTimer.scheduleDelayedHide();
            } else if (tvHangUpOnCall.getVisibility() == View.VISIBLE) {
                // The hang-up button's visibility stands for all five controls: if it is visible
                // the controls are hidden, which hideCallButtons skips while settings are open.
                callTimer.cancelDelayedHide();
                hideCallButtons();
            } else {
                // Controls are hidden, so they are shown and the delayed runnable is rescheduled;
                // cancelling first keeps only one pending post.
                callTimer.cancelDelayedHide();
                showCallButtons();
                callTimer.scheduleDelayedHide();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Both flag pairs are added to the current window, so the call screen can show over the lock
     * screen, turn the display on and keep it on.
     */
    public final void setupWindowFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD // 解锁屏
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); // 锁屏时显示
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON // 点亮屏幕
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕
    }

    /**
     * Inner class, so it can reach the activity's views; it moves the input panel and the caption
     * list above or back down from the soft keyboard.
     */
    public class CallKeyboardListener implements KeyboardHelper.KeyboardListener {
        /**
         * 10 dp in pixels from the application's display metrics, for example 30 px at a density
         * of 3.0; it is the list's bottom margin when no keyboard is up.
         */
        public final int listBottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10.0F,
                RenraLioApplication.getAppContext().getResources().getDisplayMetrics());

        /**
         * Lifts the input panel by the keyboard height and the list by the keyboard plus the panel
         * height, then scrolls to the newest caption if there is one.
         */
        @Override
        public void onKeyboardShown(int height) {
            Logger.log("键盘弹起" + height);
            ConstraintLayout.LayoutParams cntKeyParams = (ConstraintLayout.LayoutParams) clCallingBottomKeyboard.getLayoutParams();
            // The margin is written to the existing params object at once, but applied through
            // setLayoutParams only in a posted runnable, on a later pass.
            cntKeyParams.bottomMargin = height;
            clCallingBottomKeyboard.post(new Runnable() {
                @Override
                public void run() {
                    clCallingBottomKeyboard.setLayoutParams(cntKeyParams);
                }
            });

            ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) rvWords.getLayoutParams();
            // Example: an 800 px keyboard and a panel height of 120 px give the list a bottom
            // margin of 920 px, placing it above both.
            listParams.bottomMargin = height + cntKeyParams.height;
            rvWords.post(new Runnable() {
                @Override
                public void run() {
                    rvWords.setLayoutParams(listParams);
                }
            });
            // No scroll is posted when the list is empty.
            final int count = rvWords.getAdapter().getItemCount() - 1;
            if (count < 0) return;
            rvWords.post(new Runnable() {
                @Override
                public void run() {
                    scrollToLatest(rvWords);
                }
            });
        }

        /**
         * Restores both margins straight away, without posting: the panel goes back to 0 and the
         * list to listBottomMargin.
         */
        @Override
        public void onKeyboardHidden() {
            Logger.log("键盘放下");
            ConstraintLayout.LayoutParams cntKeyParams = (ConstraintLayout.LayoutParams) clCallingBottomKeyboard.getLayoutParams();
            cntKeyParams.bottomMargin = 0;
            clCallingBottomKeyboard.setLayoutParams(cntKeyParams);

            ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) rvWords.getLayoutParams();
            listParams.bottomMargin = listBottomMargin;
            rvWords.setLayoutParams(listParams);
        }
    }

    // 每秒刷新通话时长，并负责通话按钮的延时隐藏
    public static class CallTimerHandler extends Handler {
        /**
         * shortTimeFormat covers elapsed times under one hour and longTimeFormat covers longer
         * calls. Both are given GMT+0, so an elapsed count formats as a duration.
         */
        public SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        /**
         * Created without a Locale, unlike shortTimeFormat; the constructor sets both formats to
         * GMT+0.
         */
        public SimpleDateFormat longTimeFormat = new SimpleDateFormat("HH:mm:ss");
        /**
         * Weak, so pending tick messages do not keep a destroyed activity alive; handleMessage
         * stops ticking once it is cleared.
         */
        public WeakReference<AudioChatActivity> activityRef;
        /**
         * startTime is set by startTicking; currentTime holds the time read at the latest tick.
         */
        public long currentTime, startTime;

        /**
         * Created in initView on the main thread, so the no-argument Handler constructor uses that
         * thread's looper and the ticks update views there.
         */
        public CallTimerHandler(AudioChatActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
            // With GMT+0 an elapsed millisecond count formats as hours, minutes and seconds with
            // no time-zone offset added.
            this.longTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            this.shortTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }

        /**
         * Sends one tick now without resetting startTime, so the duration continues from the
         * original start.
         */
        public void refresh() {
            this.sendMessage(obtainMessage(2457));
        }

        /**
         * Posts the activity's scrollRunnable to run once after 3000 ms; callers cancel first, so
         * repeated calls leave one pending post.
         */
        public void scheduleDelayedHide() {
            postDelayed(activityRef.get().scrollRunnable, 3000);
        }

        /**
         * Records the start time, then sends the first tick at once; each later tick sends the
         * next one after 1000 ms.
         */
        public void startTicking() {
            startTime = System.currentTimeMillis();
            sendMessage(obtainMessage(2457));
        }

        /**
         * Removes any pending posts of scrollRunnable, so a run scheduled earlier does not happen.
         */
        public void cancelDelayedHide() {
            removeCallbacks(activityRef.get().scrollRunnable);
        }

        /**
         * Removes the queued tick, which stops the loop because each tick is what schedules the
         * next one.
         */
        public void stop() {
            removeMessages(2457);
        }

        /**
         * Handles only the tick code 2457: it formats the elapsed time into tvTime and queues the
         * next tick.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2457:
                    // If the activity is gone, the loop stops here and no further tick is queued.
                    if (activityRef.get() == null) {
                        stop();
                        break;
                    }
                    currentTime = System.currentTimeMillis();
                    long interval = currentTime - startTime;
                    String timeText;
                    // At one hour or more the long format is used. Example: 65000 ms gives
                    // "01:05", and 3725000 ms gives "01:02:05".
                    if (interval >= 3600 * 1000) {
                        timeText = longTimeFormat.format(interval);
                    } else {
                        timeText = shortTimeFormat.format(interval);
                    }

                    activityRef.get().tvTime.setText(timeText);
                    // Each tick queues the next about 1000 ms later; the text uses real elapsed
                    // time, so delayed ticks do not make the shown duration drift.
                    sendMessageDelayed(obtainMessage(2457), 1000);
                    break;
            }
        }
    }
}
