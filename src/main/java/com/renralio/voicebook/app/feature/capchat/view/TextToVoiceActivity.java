/*
 * Runs a chat-style screen where typed text is spoken aloud and shown in a message list. A
 * `MelviTorPresenter` (held as `CaptionModel`) does the work, and the activity implements the
 * `CaptionDialogView` callbacks it calls back into. Every edit of the input field goes to
 * `presenter.receiveMessage` as non-final text. The play button sends the text as final and either
 * speaks it through `SpeechManager` or has the presenter write it to a WAV file. Lifecycle hooks
 * also run an accelerometer-driven orientation picker (onStart/onStop) and a keep-alive timer
 * (onResume). A countdown-driven tip dialog cycles through the `dialogTipState` values, and an
 * onboarding guide intercepts touches while `guideVisible` is set.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import analytics.EventTracker;
import analytics.SpeechManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.caption.CaptionDialogView;
import app.caption.CaptionModel;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.MessageAdapter;
import com.renralio.voicebook.app.feature.capchat.dialog.MultiRecognizeDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.SoundSettingDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.TipsWithCheckBox;
import com.renralio.voicebook.app.feature.main.dialog.AllTipsDialog;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import id.SpeechEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jaygoo.widget.wlv.WaveLineView;

import logging.Logger;

import app.speech.CaptionMessages;

import org.greenrobot.eventbus.EventBus;

import permission.PermissionManager;

import data.RequestCodes;

import settings.SoundSettingsDefaults;

import app.socket.SocketManager2;

import app.melvitor.MelviTorPresenter;

/**
 * View side of the caption presenter, which also receives `AudioRecordView` recording-state
 * callbacks; most public fields are view references bound by ButterKnife in initWidgets.
 */
public class TextToVoiceActivity extends BaseActivity implements CaptionDialogView, AudioRecordView.AudioRecordListener {
    @BindView(R.id.fl_caption_bottom_layout)
    public RelativeLayout flCaptionBottomLayout;
    @BindView(R.id.activity_caption_body_tv_delete)
    public TextView tvDeleteText;
    /**
     * Created in initSensor, registered in onStart and unregistered in onStop, so initSensor
     * (called from initData) must run before the first onStart.
     */
    public SensorEventListener sensorListener;
    @BindView(R.id.activity_caption_root)
    public RelativeLayout rlMain;
    @BindView(R.id.activity_caption_title)
    public View rlTitle;
    /**
     * Guide pages of which showLayout keeps one visible; closeGuide removes every entry from the
     * root layout and nulls it, so this array must be non-null when the guide is closed.
     */
    public ConstraintLayout[] guideLayouts;
    /**
     * Shown as a drop-down under the change-mode control and dismissed in onDestroy.
     */
    public PopupWindow moreMenu;

    @BindView(R.id.activity_caption_body_waveLineView)
    public WaveLineView waveLineView;
    @BindView(R.id.activity_caption_body_layout)
    public RelativeLayout rlBody;
    @BindView(R.id.activity_caption_body_title_layout)
    public RelativeLayout rlCurrentMode;
    @BindView(R.id.activity_caption_body_listview)
    public RelativeLayout rlRVContent;
    @BindView(R.id.activity_caption_body_input)
    public EditText mInput;
    @BindView(R.id.activity_caption_body_et_voice)
    public LinearLayout mInputLayout;

    @BindView(R.id.activity_caption_recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.new_message_tip)
    public LinearLayout mNewMessageTip;
    @BindView(R.id.activity_caption_body_tv_send)
    public TextView tvSend;
    @BindView(R.id.activity_caption_body_tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_sound_settings_menu)
    public TextView tvSoundSettings;
    @BindView(R.id.activity_caption_body_recording)
    public LinearLayout mRecording;
    @BindView(R.id.activity_caption_body_recording_image)
    public ImageView mRecordingImageView;
    @BindView(com.renralio.voicebook.R.id.bannerContainer)
    public FrameLayout mBannerContainer;
    @BindView(R.id.activity_caption_body_toast_progress)
    public LinearLayout toastProgress;
    @BindView(R.id.activity_caption_body_toast_progress_tips)
    public TextView tvToastProgressTips;
    @BindView(R.id.activity_caption_body_toast_progress_progress)
    public ProgressBar progressBarToast;
    @BindView(R.id.activity_caption_body_tv_toast)
    public TextView tvToast;
    @BindView(R.id.vs_guide1)
    public ViewStub vsGuide1;
    @BindView(R.id.vs_guide2)
    public ViewStub vsGuide2;
    @BindView(R.id.vs_guide3)
    public ViewStub vsGuide3;
    @BindView(R.id.vs_mask)
    public ViewStub vsMask;
    /**
     * Resized from createCoverLayoutParams on every configuration change and destroyed in
     * onDestroy.
     */
    public UnifiedBannerView bannerView;
    /**
     * Passed as the initial state to SoundSettingDialog.
     */
    public boolean soundEnabled = false;
    /**
     * Orientation chosen from the accelerometer: 0 portrait, -1 landscape, 1 reverse landscape;
     * read only by applyOrientation.
     */
    public int orientationMode = 0;
    /**
     * Text taken from the input when play is pressed; lastSentText keeps it so pressing play on an
     * empty field replays the previous text.
     */
    public String inputText;
    public String lastSentText;
    /**
     * Created by startCountDown and cancelled by cancelCountDown and onDestroy; each new countdown
     * replaces the reference.
     */
    public CountDownTimer countDownTimer;

    // 记录 Toast 显示次数
    public int toastCount = 0;

    /**
     * True until the first window focus, where onWindowFocusChanged does the initial scroll and
     * mic start once; onStart skips its refresh while this is still true.
     */
    public boolean firstStart = true;
    public LinearLayoutManager layoutManager;
    public GestureDetector gestureDetector;
    public RelativeLayout guideLayout;
    public GuideMaskView guideMask;
    public TextView guideText1;
    public TextView guideText2;
    public TextView guideText3;
    public TextView guideText4;

    /**
     * While true, dispatchTouchEvent consumes every ACTION_DOWN for guide navigation and onStart
     * does not call presenter.onStart.
     */
    public boolean guideVisible = false;


    public TipsWithCheckBox tipsDialog;
    /**
     * Only cancelled in onDestroy.
     */
    public CountDownTimer tipTimer;
    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Keep-alive interval subscription; onResume disposes the old one before subscribing again so
     * ticks never double up, and onDestroy disposes it.
     */
    public Disposable timerDisposable;
    /**
     * Bound to the main looper so delayed progress updates run on the UI thread; onDestroy removes
     * all pending callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tip dialog cycle: 0 start, 1 after a repeat-recognize tip is scheduled, 2 after a
     * dont-understand tip is scheduled, 3 after cancelCountDown, in which state dismissals
     * schedule nothing; resetResumeTime puts it back to 0.
     */
    public int dialogTipState = 0;

    /**
     * Wait in milliseconds (5000) before the tip dialog is shown again after it is dismissed.
     */
    public int delayMillis = 5 * 1000;

    @BindView(R.id.activity_caption_body_multipart_recognize)
    public TextView tvVoiceRestore;
    public Unbinder unbinder;

    /**
     * When true, closeGuide opens MultiRecognizeDialog right after the guide closes.
     */
    public boolean showMultiRecognize = false;
    public MessageAdapter adapter;
    /**
     * Built in the field initializer with this view; onCreate then calls presenter.onCreate and
     * onAttach in that order.
     */
    public final CaptionModel presenter = new MelviTorPresenter(this);

    /**
     * Runs from a post queued by appendInputAsync, so the finishing check stops it from touching
     * the field after the activity has started to close.
     */
    private void appendInput(String text) {
        if (isFinishing()) {
            return;
        }
        mInput.append(text);
        mInput.requestFocus();
    }

    private void showInputPanel() {
        mInput.setVisibility(View.VISIBLE);
        mInput.setFocusable(true);
        showInputKeyboard();
    }

    /**
     * The IME send action only empties the field; unlike the play button it never sends the text
     * to the presenter as final, and emptying it fires the TextWatcher with an empty string.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            clearInput();
            return true;
        }

        return false;


    }

    /**
     * Called on each interval tick; the tick count is ignored, and the custom-voice schedule check
     * is skipped once the "voiceSelf" preference is true.
     */
    private void onKeepAlive(Long aLong) throws Exception {
        if (!PrefStore.getAppBooleanDefault("voiceSelf", false)) {
            presenter.checkCustomVoiceSchedule(PrefStore.getAppString("voiceTokenReturn"));
        }
    }

    /**
     * Error consumer for the keep-alive interval; by RxJava rules an error ends that subscription,
     * so no further ticks arrive until the next onResume subscribes again.
     */
    public static void logError(Throwable e) throws Exception {
        Log.e("TAG", "Throwable " + e.getMessage());
    }


    private void trimVoices() {
        presenter.trimCustomVoices();
    }

    private void setTextSizeLevel(int level) {
        presenter.setTextSize(level);
    }

    /**
     * Runs from a post, so the views are checked again; the new-message tip is hidden because the
     * list is about to reach the bottom.
     */
    private void scrollToBottom() {
        if (isFinishing() || mNewMessageTip == null || mRecyclerView == null) {
            return;
        }

        if (mNewMessageTip.getVisibility() == View.VISIBLE) {
            mNewMessageTip.setVisibility(View.GONE);
        }
        mRecyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * Jumps without animation to the last row, unlike scrollToBottom, which animates.
     */
    private void scrollToLast() {
        if (isFinishing()) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * A shrinking bottom edge means the view was pushed up, as when the keyboard opens: for
     * example a bottom of 1800 falling to 1100 triggers a scroll, while a growth back to 1800 does
     * not.
     */
    private void scrollIfMoved(int bottom, int oldBottom) {
        if (bottom < oldBottom) {
            scrollList(false);
        }
    }

    /**
     * The check is posted so that it runs after the current layout pass finishes instead of inside
     * the listener callback.
     */
    private void onInputLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mRecyclerView.postDelayed(() -> scrollIfMoved(bottom, oldBottom), 0);
    }

    /**
     * Same rule as scrollIfMoved, applied at once when the list itself gets shorter.
     */
    private void onRecyclerLayoutChange(View v, int left, int top, int right, int bottom,
                                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            scrollList(false);
        }
    }


    /**
     * Pairs with showTip: each tip adds one to toastCount and schedules one decrement, and the bar
     * hides only when the last decrement brings it to zero. Example: tips at 0 s and 0.5 s give a
     * count of 2, the bar stays at 1 s (count 1) and hides at 1.5 s, so the second text gets its
     * full second.
     */
    private void hideToastDelayed() {
        toastCount--;
        if (toastCount <= 0) {
            if (tvToast != null) {
                tvToast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing happens when the view is unbound (null), so no decrement is scheduled and the
     * counter stays balanced.
     */
    @Override
    public void showTip(String text) {
        if (tvToast != null) {
            tvToast.setText(text);
            tvToast.setVisibility(View.VISIBLE);
            toastCount++;
            tvToast.postDelayed(this::hideToastDelayed, 1000);
        }
    }

    /**
     * Progress is scheduled only when recording starts and the floating service is not running; a
     * stop event does nothing here.
     */
    @Override
    public void onRecordStateChanged(boolean isRecording) {
        if (!FloatService.serviceRunning && isRecording)
            scheduleProgress();
    }

    @Override
    public void hideToastProgress() {
        toastProgress.setVisibility(View.GONE);
    }

    /**
     * Queues the append on the field's message queue, so callers need not be on the UI thread.
     */
    @Override
    public void appendInputAsync(String text) {
        if (!isFinishing()) {
            mInput.post(() -> appendInput(text));
        }
    }

    @Override
    public void onVoiceStart() {

    }

    /**
     * At the bottom when visible extent plus scroll offset reaches the range: extent 1200, offset
     * 1800 and range 3000 give true, while offset 1700 gives false; an unbound list counts as not
     * at the bottom.
     */
    @Override
    public boolean isAtBottom() {
        if (mRecyclerView == null) {
            return false;
        }
        return mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset()
                >= mRecyclerView.computeVerticalScrollRange();
    }

    /**
     * Only a row that is on screen has a holder, so its Fresco play animation is stopped and
     * rewound to frame 0; the adapter's playing state is cleared for the row either way.
     */
    @Override
    public void stopPlaybackAt(int position) {
        if (isFinishing()) {
            return;
        }
        RecyclerView.ViewHolder vh;
        if ((vh = mRecyclerView.findViewHolderForAdapterPosition(position)) instanceof MessageAdapter.SendMessageViewHolder) {
            com.facebook.drawee.interfaces.DraweeController controller;
            MessageAdapter.SendMessageViewHolder holder = ((MessageAdapter.SendMessageViewHolder) vh);
            if ((controller = holder.dvPlay.getController()) != null && controller.getAnimatable() instanceof com.facebook.fresco.animation.drawable.AnimatedDrawable2) {
                com.facebook.fresco.animation.drawable.AnimatedDrawable2 audioPlayer = (com.facebook.fresco.animation.drawable.AnimatedDrawable2) controller.getAnimatable();
                audioPlayer.stop();
                audioPlayer.jumpToFrame(0);
            }
        }

        adapter.stopPlaying();
    }

    /**
     * Returns false unconditionally, so resetResumeTime always resets and refreshProgressIfBusy
     * never draws.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * The index is not used; the whole list is rebound.
     */
    @Override
    public void refreshMessages(int index) {
        if (isFinishing()) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The caret is moved to the end of the new text, so text must not be null.
     */
    @Override
    public void setInputText(String text) {
        mInput.setText(text);
        mInput.setSelection(text.length());
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is guarded.
     */
    @Override
    public void registerEventBus() {
        super.registerEventBus();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onVoiceReady() {

    }

    /**
     * Quiet readings are scaled down and loud ones capped: 30 becomes 3, 75 stays 75 and 140
     * becomes 100. The wave view is fed only while it is visible, and onPause hides it.
     */
    @Override
    public void updateVolume(int volume) {
        if (volume < 50) {
            volume /= 10;
        } else if (volume > 100) {
            volume = 100;
        }
        if (waveLineView != null && waveLineView.getVisibility() == View.VISIBLE) {
            waveLineView.setVolume(volume);
        }
    }

    /**
     * Runs its work once, on the first focus gain: it jumps to the last message and starts the mic
     * through the presenter only if the guide was already shown once, so first-time users see the
     * guide before any recording.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstStart) {
            if (adapter.getItemCount() >= 0) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            if (UserSession.hasShownGuide()) {
                presenter.onMicClicked();
            }
            firstStart = false;
        }
    }

    /**
     * resumeTime is inherited from the base activity; setting dialogTipState back to 0 restarts
     * the tip cycle from its first message.
     */
    @Override
    public void resetResumeTime() {
        if (!isFinishing() && !isBusy()) {
            resumeTime = TimeUtils.getServerTimeMillis();
            dialogTipState = 0;
        }
    }

    /**
     * Moves the tip cycle to state 3 only when a timer exists, so later dialog dismissals stop
     * scheduling new tips.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            dialogTipState = 3;
        }

    }


    /**
     * setContentView must come before ButterKnife.bind, which looks the annotated views up in the
     * inflated layout; the init helpers below use those bound views.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_text_to_speech);

        unbinder = ButterKnife.bind(this);
        setWindowFlags();
        initRecycler();
        initGesture();
        initTipsDialog();
        showInputKeybord(mInput);
    }

    /**
     * The touch listener returns true for every event, so any press on the list opens the input
     * bar and keyboard instead of being handled by the list.
     */
    @Override
    public void initView() {
        adapter = new MessageAdapter(this);
        adapter.setInputHintEnabled(true);
        adapter.setTipClickListener(() -> showInputPanel());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInput.setVisibility(View.VISIBLE);
                    mInput.setFocusable(true);
                    showInputKeyboard();
                }
                return true;
            }
        });
        initAdapterData();
    }

    /**
     * Change animations are turned off so that rows updated in place are redrawn directly instead
     * of cross-fading; afterwards the presenter loads common sentences and refreshes the account.
     */
    public void initAdapterData() {
        if (isFinishing()) {
            return;
        }
        adapter.setMessages(presenter.getMessages());
        // 禁用 change 动画
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        presenter.loadCommonSentences();
        presenter.refreshAccount();

    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    /**
     * Wires up the context menu, layout listeners, IME action, text watcher and accelerometer; the
     * sensor listener built here is registered later in onStart.
     */
    @Override
    public void initData() {
        registerForContextMenu(mRecyclerView);
        setupLayoutListeners();
        mInput.setOnEditorActionListener(this::onEditorAction);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("TAG", "onbeforeTextChanged: 123" + s.toString());
            }

            // Every edit forwards the whole field as a non-final message: typing "hi" sends "h"
            // and then "hi", and clearing the field sends an empty string.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("TAG", "onTextChanged: 123" + s.toString());
                presenter.receiveMessage(s.toString(), false);
            }

            // When the field becomes blank, the send control is hidden and the play control is
            // shown; nothing in this watcher reverses that.
            @Override
            public void afterTextChanged(Editable s) {
                if (InputValidator.isBlank(s.toString())) {
                    tvSend.setVisibility(View.GONE);
                    tvPlay.setVisibility(View.VISIBLE);
                }
            }

        });

        initSensor();
    }

    public final void setupLayoutListeners() {
        mInputLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onInputLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        mRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onRecyclerLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * The accelerometer values are in m/s², about 9.8 along the axis pointing up. Upright (|x| < 5
     * and y > 5) gives portrait. With y < 5, x > 5 gives -1 and x < -5 gives 1. A device lying
     * flat (x and y near 0) keeps the previous mode. Readings are ignored while system auto-rotate
     * is off.
     */
    public final void initSensor() {
        sensorManager = (SensorManager) RenraLioApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (RenraLioApplication.isAutoRotateOn()) {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        float x = event.values[0];
                        float y = event.values[1];
                        if (x > -5 && x < 5 && y > 5) {
                            TextToVoiceActivity.this.orientationMode = 0;
                        } else if (y < 5) {
                            if (x > 5) {
                                TextToVoiceActivity.this.orientationMode = -1;
                            } else if (x < -5) {
                                TextToVoiceActivity.this.orientationMode = 1;
                            }
                        }
                        TextToVoiceActivity.this.applyOrientation();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    /**
     * Sensor events arrive continuously, so the early returns keep the requested orientation and
     * the full list refresh to real changes of mode only.
     */
    public final void applyOrientation() {
        if (orientationMode == -1) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                return;
            }
        } else if (orientationMode == 1) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                return;
            }

        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                return;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each dismissal schedules the next tip after delayMillis: from state 0 or 2 the repeat tip
     * (state 1), from state 1 the dont-understand tip (state 2), so the two tips alternate until
     * cancelCountDown sets state 3. Checking the box stores "isShowDialogTips" and stops the
     * cycle.
     */
    public final void initTipsDialog() {
        tipsDialog = new TipsWithCheckBox(this);
        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogTipState == 0 || dialogTipState == 2) {
                    dialogTipState = 1;
                    startCountDown(delayMillis, R.string.repeat_recognize_tip);
                } else if (dialogTipState == 1) {
                    dialogTipState = 2;
                    startCountDown(delayMillis, R.string.dont_understand);

                }
            }
        });
        tipsDialog.setListener(new TipsWithCheckBox.CheckListener() {
            @Override
            public void onResult(boolean checked) {
                PrefStore.putAppBoolean("isShowDialogTips", checked);
                if (checked) {
                    cancelCountDown();
                }
            }
        });
    }


    /**
     * Taps outside the new-message tip and the input bar are mapped to the list row under them.
     * The event y is shifted by the list's top in the window because findChildViewUnder expects
     * list-local coordinates: a tap at y 900 with the list top at 200 looks up y 700.
     */
    public final void initGesture() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float x1 = e.getX();
                float y1 = e.getY();
                if (!isTouchInView(x1, y1, mNewMessageTip) && !isTouchInView(x1, y1, mInputLayout)) {
                    //不处理区域
                    int[] location = new int[2];
                    mRecyclerView.getLocationInWindow(location);
                    float y = e.getY() - location[1];
                    View child = mRecyclerView.findChildViewUnder(x1, y);
                    if (child != null) {
                        View translate = child.findViewById(R.id.layout_translate_tv);
                        if (translate != null) {
                            isTouchInView(x1, y1, translate, 8);
                        }
                    }
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * Reaching the bottom edge by scrolling hides the new-message tip, since the user is already
     * seeing the newest row.
     */
    public final void initRecycler() {
        layoutManager = new RenraLioLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerViewUtil.addScrollEdgeListener(mRecyclerView, new RecyclerViewUtil.OnScrollEdgeListener() {
            @Override
            public void onTopReached() {
            }

            @Override
            public void onBottomReached() {
                if (mNewMessageTip.getVisibility() == View.VISIBLE) {
                    mNewMessageTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Keeps the display on and turns it on when the window is shown, for as long as this activity
     * is in front.
     */
    public final void setWindowFlags(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Only opens the input; when the input bar is already visible it does nothing, so it never
     * hides the bar.
     */
    public final void toggleInput() {
        if (isInputVisible()) {
            return;
        }
        showInputKeyboard();
    }

    public boolean isInputVisible() {
        return !isFinishing() && mInputLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * While the guide is visible, each press goes to the guide and is consumed before the views or
     * the gesture detector see it. Text 1 closes the guide and schedules progress if recording is
     * permitted; text 2 shows page 1; text 3 sets a 25 dp cut-out radius and shows page 2; text 4
     * only closes the guide.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (guideVisible) {
                if (isTouchInView(ev.getX(), ev.getY(), guideText1) && guideText1.isShown()) {
                    closeGuide();
                    refreshProgressIfBusy();
                    if (PermissionManager.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                        scheduleProgress();
                    }
                } else if (isTouchInView(ev.getX(), ev.getY(), guideText2) && guideText2.isShown()) {
                    showLayout(guideLayouts, 1);
                    guideMask.invalidate();
                } else if (isTouchInView(ev.getX(), ev.getY(), guideText3) && guideText3.isShown()) {
                    guideMask.setPiercedCornerRadius(DensityUtils.dp2px(this, 25F));
                    guideMask.invalidate();
                    showLayout(guideLayouts, 2);
                } else if (isTouchInView(ev.getX(), ev.getY(), guideText4) && guideText4.isShown()) {
                    closeGuide();
                }
                return true;
            }
        }
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Exactly the page at index i becomes visible and all others are hidden; an index outside the
     * array hides every page.
     */
    public final void showLayout(ConstraintLayout[] layOuts, int i) {
        for (int j = 0; j < layOuts.length; j++) {
            if (j == i) {
                layOuts[j].setVisibility(View.VISIBLE);
            } else {
                layOuts[j].setVisibility(View.GONE);
            }

        }
    }

    /**
     * Removes the pages and the guide container from the root and drops the references, then saves
     * the shown flag, so that on later starts onWindowFocusChanged starts the mic directly.
     */
    public final void closeGuide() {
        guideVisible = false;
        for (int j = 0; j < guideLayouts.length; j++) {
            rlMain.removeView(guideLayouts[j]);
            guideLayouts[j] = null;
        }
        rlMain.removeView(guideLayout);
        guideLayout = null;
        guideMask = null;
        guideText1 = null;
        UserSession.setHasShownGuide(true);
        if (showMultiRecognize) {
            new MultiRecognizeDialog(TextToVoiceActivity.this).show();
        }
    }


    /**
     * Width is the full display width and height is width / 6.4, rounded: 1080 px gives 168.75,
     * which rounds to 169.
     */
    public final FrameLayout.LayoutParams createCoverLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round((float) screenSize.x / 6.4F));
    }

    /**
     * Speech and playback stop at once; hiding the progress bar is sent to the UI thread, so this
     * can be called from any thread.
     */
    public final void stopPlayback() {
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideToastProgress();
            }
        });
    }

    public final void openAudioRecord() {
        startActivity(new Intent(this, AudioRecordActivity.class));
    }

    /**
     * Only on Android 10 and later: the screen-capture result is kept in FloatService's static
     * fields for later use, playback is stopped, and the overlay permission request follows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (requestCode == RequestCodes.SCREEN_CAPTURE) {
                FloatService.projectionResultCode = resultCode;
                FloatService.projectionIntent = data;
                stopPlayback();
                requestFloatPermission(this, handler);
            }
        }
    }

    @Override
    public void showToastRes(@StringRes int resId) {
        showTip(getString(resId));
    }

    /**
     * Posted, so the scroll runs after pending layout and adapter updates have been applied.
     */
    @Override
    public void scrollList(boolean toLast) {
        if (isFinishing()) {
            return;
        }
        if (toLast) {
            mRecyclerView.post(this::scrollToLast);
        } else {
            mRecyclerView.post(this::scrollToBottom);
        }
    }

    @Override
    public void onReset() {

    }

    /**
     * Inflates the custom text layout, centers it on screen and shows it for the long duration.
     */
    @Override
    public void showCustomToast(String text) {
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View layout = getLayoutInflater().inflate(R.layout.capchat_custom_toast_text_view, null);
        TextView textView = (TextView) layout.findViewById(R.id.toast_custom_view_100_text);
        textView.setText(text);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Starts the play animation only when the row is on screen; the adapter records the playing
     * position in every case, so the row shows the state when it is rebound.
     */
    @Override
    public void startPlayingAt(int position) {
        RecyclerView.ViewHolder vh;
        if ((vh = mRecyclerView.findViewHolderForAdapterPosition(position)) instanceof MessageAdapter.SendMessageViewHolder) {
            com.facebook.drawee.interfaces.DraweeController controller;
            MessageAdapter.SendMessageViewHolder holder = ((MessageAdapter.SendMessageViewHolder) vh);
            if ((controller = holder.dvPlay.getController()) != null && controller.getAnimatable() != null) {
                controller.getAnimatable().start();
            }
        }
        adapter.startPlaying(position);
    }

    /**
     * Emptying the field fires the TextWatcher, which sends an empty non-final message and
     * switches the buttons back to play.
     */
    public final void clearInput() {
        mInput.setText("");
    }

    /**
     * true makes the tip VISIBLE and false makes it GONE.
     */
    @Override
    public void setNewMessageTipVisible(boolean visible) {
        (visible ? mNewMessageTip : mNewMessageTip).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Item ids 1 to 5 must match those added in onCreateContextMenu: play, copy, export, delete
     * (these three use the row position) and clear all; other ids go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                presenter.playMessage(menuInfo.position);
                break;
            case 2:
                presenter.copyMessage(menuInfo.position);
                break;
            case 3:
                presenter.exportChatRecord();
                break;
            case 4:
                presenter.delete(menuInfo.position);
                break;
            case 5: {
                presenter.clear();
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Rotation changes the display width, so the banner size is computed again from
     * createCoverLayoutParams.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bannerView != null) {
            bannerView.setLayoutParams(createCoverLayoutParams());
        }
    }

    /**
     * Calls finish() after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * finish() only schedules the close, so the presenter calls below run even when the socket is
     * not authenticated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SocketManager2.getInstance().isAuthenticated()) {
            finish();
        }


        presenter.onCreate();
        presenter.onAttach(this);


    }

    /**
     * Menu ids 1 to 5 are the cases handled in onContextItemSelected; the order values 2 to 6 set
     * the display order.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 1, 2, R.string.menu_context_play);
        menu.add(0, 2, 3, R.string.menu_context_copy);
        menu.add(0, 3, 4, R.string.menu_context_share);
        menu.add(0, 4, 5, R.string.menu_context_delete);
        menu.add(0, 5, 6, R.string.menu_clear_chat);
    }

    /**
     * Marks the last message as ended and stops speech before the presenter is cleared and
     * destroyed. Timers, pending handler posts and the dialog are cancelled so none of them can
     * fire afterwards, and unbinding nulls the bound views, which is why scheduleProgress checks
     * for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waveLineView != null) {
            waveLineView.release();
        }
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null && adapter.getItemCount() > 0) {
            MessageEntity lastItem = adapter.getMessages().get(adapter.getItemCount() - 1);
            lastItem.setEnded(Boolean.TRUE);
        }
        if (mInput != null) {
            mInput.clearFocus();
        }
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        if (presenter != null) {
            presenter.clear();
            presenter.onDestroy();
        }

        if (tipTimer != null) {
            tipTimer.cancel();
            tipTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Dialog dialog = tipsDialog;
        if (dialog != null) {
            dialog.cancel();
            tipsDialog = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (bannerView != null) bannerView.destroy();

        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * SpeechEvent instances go to the presenter first; every event then reaches the base handler.
     */
    @Override
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof SpeechEvent) {
            presenter.onSpeechEvent((SpeechEvent) event);
        }
        super.onEventBusMessage(event);
    }

    /**
     * The wave view is paused and hidden, which also stops updateVolume from feeding it.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        if (waveLineView != null) {
            waveLineView.onPause();
            waveLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the session settings and jumps to the last message. It hides the progress bar and
     * redraws it full after 300 ms, then restarts the keep-alive interval, which first fires after
     * 1 s and then every 30 s.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserSession.initSettings();
        if (adapter.getItemCount() >= 0) {
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        if (waveLineView != null) {
            waveLineView.onResume();
        }
        hideToastProgress();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress(100);
            }
        }, 300);
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = Observable.interval(1, 30, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> onKeepAlive(aLong), e -> logError(e));

    }

    /**
     * The refresh runs only on starts after the first one. A running floating service clears
     * firstStart, so the focus handler will not start the mic again, and the accelerometer
     * listener is registered here every time.
     */
    @Override
    public void onStart() {
        Logger.info("onStart");
        super.onStart();
        if (!firstStart) {
            if (adapter.getItemCount() >= 0) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            if (!guideVisible) {
                presenter.onStart();
            }

        }
        if (FloatService.serviceRunning) {
            firstStart = false;
        }
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Unregistering the sensor stops orientation changes while the screen is hidden; the VIP
     * account is saved on each stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        sensorManager.unregisterListener(sensorListener);
        AccountService.getInstance().saveVipAccount();

    }

    /**
     * Arriving speech cancels any pending tip countdown (state 3) before CaptionMessages merges
     * the text into the list.
     */
    @Override
    public void onMessageReceived(String text, boolean isFinal, MessageEntity entity) {
        if (!isFinishing()) {
            cancelCountDown();
            CaptionMessages.getInstance().updateMessage(mRecyclerView, adapter, text, isFinal, entity);
        }
    }

    /**
     * Shows the input bar and keyboard and records an analytics event on each call.
     */
    public void showInputKeyboard() {
        if (!isFinishing()) {
            mInputLayout.setVisibility(View.VISIBLE);
            showInputKeybord(mInput);
            EventTracker.trackEvent("translate", "键盘使用", 0L, null);
        }
    }

    /**
     * Builds two colored HTML spans, a white label and a red percentage, so 40 shows as the label
     * followed by "40%"; the progress bar expects 0 to 100.
     */
    @Override
    public void showPlayProgress(int progress) {
        if (tvToastProgressTips != null) {
            tvToastProgressTips.setText(Html.fromHtml("<font color='#FFFFFF'>当前播放进度</font><font color='#FF4348'>"
                    + progress + "%</font>"));
            toastProgress.setVisibility(View.VISIBLE);
            progressBarToast.setProgress(progress);
        }
    }

    /**
     * Ticks every second but acts only when it finishes: it shows the tip dialog with the given
     * string unless the activity is finishing. Dismissing that dialog schedules the next
     * countdown, which keeps the cycle going.
     */
    public final void startCountDown(long millisInFuture, int tips) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                Activity activity = TextToVoiceActivity.this;
                if (activity != null && !activity.isFinishing()) {
                    if (tipsDialog != null) {
                        tipsDialog.setMessage(getResources().getString(tips));
                        tipsDialog.show();
                    }
                }
            }
        }.start();
    }

    /**
     * Draws full progress after 500 ms; the null check covers the case where onDestroy has already
     * unbound the views.
     */
    public final void scheduleProgress() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waveLineView == null) {
                    return;
                }
                showProgress(100);
            }
        }, 500);
    }

    @Override
    public void refreshProgressIfBusy() {
        if (!isFinishing() && isBusy()) {
            showProgress(100);
        }
    }

    /**
     * Full rebind of the list, skipped once the activity is finishing.
     */
    @Override
    public void notifyDataChanged() {
        if (!isFinishing()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createViewDialogDefault(String title, View view, DialogInterface.OnClickListener listener, boolean cancelable) {
        super.createViewDialogDefault(title, view, listener, cancelable);
    }

    @Override
    public AlertDialog createCustomViewListDialog(LinearLayout wrapper, ListAdapter adapter, DialogInterface.OnClickListener listener) {
        return super.createCustomViewListDialog(wrapper, adapter, listener);
    }

    /**
     * Click handler for the bound controls; a case that matches none of the ids does nothing.
     */
    @OnClick({R.id.activity_caption_body_title_close,
            R.id.btn_far_2,
            R.id.cl_change_mode,
            R.id.iv_back_6,
            R.id.new_message_tip,
            R.id.record_view,
            R.id.tv_keyboard,
            R.id.common,
            R.id.tv_setting,
            R.id.btn_far_3,
            R.id.activity_caption_body_tv_play,
            R.id.activity_caption_body_tv_send,
            R.id.btn_far_1,
            R.id.tv_sound_settings_menu,
            R.id.activity_caption_body_tv_delete,
            R.id.activity_caption_body_multipart_recognize
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // With the floating service off, recording progress is scheduled; with it on, full
            // progress is drawn and a tip says floating translation is in use.
            case R.id.record_view:
                if (!FloatService.serviceRunning) {
                    if (isBusy()) {
                        break;
                    }
                    scheduleProgress();
                } else {
                    showProgress(100);
                    showTip("正在使用悬浮翻译...");
                }
                break;
            // moreMenu must already be built here, or showing it fails.
            case R.id.cl_change_mode:
                moreMenu.showAsDropDown(view);
                break;
            case R.id.btn_far_1:
                ShareUtils.copyWechatIdAndOpen(this);
                EventTracker.trackEvent("translate", "客服", 0L, null);
                break;
            case R.id.iv_back_6:
                onBackPressed();
                break;
            // Opens the in-app page for translation usage tips through the router.
            case R.id.btn_far_2:
                PageRouter.navigate(this, 25, "翻译功能使用提醒",
                        "/app/renralio/app-web/common/translate/tips", "");
                break;
            // Does nothing when the list holds exactly one item; otherwise it scrolls to the
            // bottom and hides the tip.
            case R.id.newMessageTip:
                if (adapter.getItemCount() - 1 == 0) {
                    break;
                }
                scrollList(false);
                break;
            case R.id.tv_keyboard:
                if (!FloatService.serviceRunning) {
                    toggleInput();
                } else {
                    ToastUtils.postShortToast("正在使用悬浮翻译...");
                }
                break;
            case R.id.common:
                presenter.showCommonSentences();
                break;
            // Uses the typed text, or the last sent text when the field is blank; when both are
            // blank nothing happens.
            case R.id.tv_play:
                inputText = mInput.getText().toString();
                if (InputValidator.isBlank(inputText)) {
                    if (InputValidator.isBlank(lastSentText)) {
                        return;
                    } else {
                        inputText = lastSentText;
                    }
                }
                // Voicer indices up to 4 are spoken directly. Higher indices are synthesized by
                // the presenter into a WAV file named with the current time in milliseconds plus
                // "record.wav" under the files directory's OutPutSource folder, which is created
                // when it is missing.
                if (UserSession.getVoicerIndex() <= 4) {
                    Log.d("这里是否执行", "11");
                    SpeechManager.getInstance().speakWithCustomTone(inputText);
                } else {
                    Log.d("这里是否执行", "22");
                    String dirPath = getFilesDir() + "/OutPutSource/"; // 输出目录
                    File directory = new File(dirPath);
                    if (!directory.exists()) {
                        directory.mkdirs(); // 创建目录
                    }
                    presenter.synthesizeToFile(inputText, dirPath + System.currentTimeMillis() + "record.wav");
                }
                // The text is saved for replay before clearInput, which sends an empty non-final
                // message; the same text is then sent as final.
                lastSentText = inputText;
                clearInput();
                presenter.receiveMessage(inputText, true);
                break;
            // Checks the custom-voice schedule and opens the voicer picker. A custom voice is
            // added only when one was uploaded and the remote data was not deleted; otherwise
            // trimming is posted to run after this click.
            case R.id.btn_far_3:
                presenter.checkCustomVoiceSchedule(PrefStore.getAppString("voiceTokenReturn"));
                presenter.showVoicerPicker();
                //判断是否已经上传过自己的音色
                if (PrefStore.getAppBooleanDefault("isMyVoiceWork", false) && !PrefStore.getAppBooleanDefault("isDeleteRemoteVoiceData", false)) {
                    presenter.addCustomVoice();
                } else {
                    view.post(() -> trimVoices());
                }
                break;
            // Empties the field and clears all messages through the presenter.
            case R.id.tv_delete_text://清屏按钮
                clearInput();
                presenter.clear();
                break;
            // Shows the feature description dialog with cancel and confirm labels.
            case R.id.activity_caption_body_title_close://提醒说明按钮
                AllTipsDialog update_dialog = new AllTipsDialog(TextToVoiceActivity.this);
                update_dialog.show();
                update_dialog.setTextsWithNoVisibility("功能说明", "1.本功能通过输入文字转为语音，帮助不会说话的聋人传递信息；\n2.本功能采用了生成式人工智能服务，切勿利用本功能从事违法活动；\n3.本功能对应的模型名称为声语语音识别算法，互联网信息服务算法备案号为网信算备000000000000000000000号", "取消",
                        "确定",
                        false);
                break;
            case R.id.tv_send:
                clearInput();
                break;
            // The first two language entries are passed only when more than two exist: 5 entries
            // give 2, while 2 entries give an empty list. Of the listeners, only the text size
            // listener acts.
            case R.id.tv_sound_settings_menu:
                List<ConfigAdapter.ConfigItemEntity> list = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
                List<ConfigAdapter.ConfigItemEntity> data = new ArrayList<>();
                if (list.size() > 2) {
                    data.add(list.get(0));
                    data.add(list.get(1));
                }
                SoundSettingDialog soundSettingDialog = new SoundSettingDialog(this, soundEnabled, data);
                soundSettingDialog.setRotateListener(new SoundSettingDialog.RotateListener() {
                    @Override
                    public void onRotateChanged(boolean enabled) {
                    }
                });
                soundSettingDialog.setFullscreenListener(new SoundSettingDialog.FullscreenListener() {
                    @Override
                    public void onFullscreenChanged(boolean enabled) {
                    }
                });
                soundSettingDialog.setVoiceSpeedListener(new SoundSettingDialog.VoiceSpeedListener() {
                    @Override
                    public void onVoiceSpeedSelected(int position) {
                    }
                });
                soundSettingDialog.setLineSpacingListener(new SoundSettingDialog.LineSpacingListener() {
                    @Override
                    public void onLineSpacingSelected(int position) {
                    }
                });
                soundSettingDialog.setLanguageListener(new SoundSettingDialog.LanguageListener() {
                    @Override
                    public void onLanguageSelected(int position) {
                    }
                });
                soundSettingDialog.setTextSizeListener(textSizeLevel -> {
                    setTextSizeLevel(textSizeLevel);
                });
                soundSettingDialog.setDismissListener(SoundSettingsDefaults.defaultDismissListener);
                soundSettingDialog.show();

                break;
            // Opens AudioRecordActivity.
            case R.id.activity_caption_body_multipart_recognize:
                openAudioRecord();
                break;
            default:
        }
    }
}
