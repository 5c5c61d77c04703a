/*
 * Runs a caption screen that records speech, sends the chosen dialect code to a presenter and
 * shows the recognized text in a scrolling list, in far mode (intent type 0) or dialect mode (any
 * other type). The activity is the view half of a presenter pair: the presenter records, stores
 * messages and plays audio, then calls back through the CaptionView methods, while the activity
 * owns the widgets, popups, dialogs and timers. Whether it is recording is kept only in the record
 * button's tag, which showRecordingUi sets and onRecordStopped and hideRecordingUi clear. The tip
 * countdown and the silence countdown start with the recording UI, and recognition results cancel
 * or restart them. The dialect choice is kept in preferences and read back by startRecognize,
 * restoreLastDialect and showCaptionCard. An accelerometer listener, registered in onStart and
 * removed in onStop, switches the screen between portrait and the two landscape directions.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.capchat.adapter.MessageAdapter;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
import com.renralio.voicebook.app.feature.capchat.dialog.MultiRecognizeDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.TalkSettingDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.TipsDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.TipsWithCheckBox;
import com.renralio.voicebook.app.feature.find.ReportViolationActivity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.other.WebViewWechatActivity;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardItemDetailDialog;
import com.renralio.voicebook.app.feature.payv2.view.dialog.CaptionCardLoseDialog;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import ads.AdManager;
import analytics.EventTracker;
import analytics.SpeechManager;
import app.socket.MemberApi;
import app.socket.SocketManager2;
import app.caption.CaptionPresenter;
import app.caption.CaptionView;
import data.ConfigOptions;
import data.RequestCodes;
import data.ServiceConfig;
import event.EventMessage;
import app.melvitor.FarPresenter;
import startup.AppInit;
import json.JsonUtils;
import logging.Logger;
import callback.ResponseCallback;
import app.pay2.PayNavigator;
import permission.PermissionManager;
import app.speech.CaptionMessages;
import app.speech.DialectUsageTimer;
import app.speech.FarTimeQuota;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jaygoo.widget.wlv.WaveLineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 远距离字幕ac
 */
public class FarActivity extends BaseActivity implements CaptionView, AudioRecordView.AudioRecordListener {

    /**
     * Set true in onStart and false in onStop. It is static and volatile, so code on any thread
     * sees whether some instance of this screen is currently started, even after that instance is
     * gone.
     */
    public static volatile boolean isStarted;
    /**
     * Set in onCreate when SocketManager2 has no socket or the socket is not connected, right
     * before finish(). No method in this class sets it back to false, so whoever reads it must
     * reset it.
     */
    public static boolean closedForDisconnect;
    //广告按钮是否处于正常位置
    public static boolean watchAdActive = true;
    //type:0远距离，其余为方言模式
    public int pageType;
    /**
     * Tip dialog whose message startTipsTimer rewrites. Its dismiss listener in initTipsDialogs
     * queues the other tip text based on tipsState. onDestroy cancels it and nulls the field.
     */
    public TipsWithCheckBox tipsWithCheckBox;
    /**
     * Built once in initTipsDialogs and shown by the silence countdown. Its confirm button
     * restarts recognition and its cancel button finishes the activity.
     */
    public TipsDialog silenceDialog;
    public Unbinder unbinder;
    public MessageAdapter adapter;//字幕数据适配器
    /**
     * Eight level drawables set in initData. onRecordLevel uses the level as an index, so levels 0
     * to 7 pick a frame and any other level is ignored.
     */
    public int[] recordingFrames;
    public Sensor accelerometer;
    /**
     * Registered in onStart and unregistered in onStop, so the screen follows the sensor only
     * while the activity is started.
     */
    public SensorEventListener sensorListener;
    public SensorManager sensorManager;
    public LinearLayoutManager layoutManager;//列表布局
    /**
     * Every touch reaches it from dispatchTouchEvent, except ACTION_DOWN events while the guide
     * overlay is up, which the guide consumes.
     */
    public GestureDetector gestureDetector;//点击字幕列表时的手势检测
    /**
     * Built lazily and only once in initLessPopup with the application context. Its runnable opens
     * the caption card.
     */
    public LessPopupWindow lessPopupWindow;

    //**********************引导*********************************//
    public RelativeLayout guideRoot;
    @BindView(R.id.banner_container2)
    public RelativeLayout bannerContainer2;
    @BindView(R.id.card_subsidy_benefits)
    public TextView card_subsidy_benefits;
    @BindView(R.id.cl_change_mode)
    public ConstraintLayout clChangeMode;
    public GuideMaskView guideMask;//蒙版view
    public TextView tvGuideClose;//引导view
    public TextView tvGuideNext;
    @BindView(R.id.fl_caption_bottom_layout)
    public FrameLayout flCaptionBottomLayout;
    public TextView tvGuideNext2;
    public TextView tvGuideGo;
    public ConstraintLayout guideStep1;//引导界面
    @BindView(R.id.img_adwork)
    public ImageView imgAdwork;
    public ConstraintLayout guideStep2;
    public ConstraintLayout guideStep3;
    /**
     * Holds the three inflated guide steps in step order. showGuideStep shows one index and hides
     * the rest, and clearGuides detaches each step and nulls its slot.
     */
    public ConstraintLayout[] guideSteps;
    //**********************引导 end*********************************//

    @BindView(R.id.ll_want_to_see)
    public TextView llWantToSee;
    /**
     * Mode popup shown under cl_change_mode. Its tabs sit in settingTabs with offline last, and
     * switchToOffline depends on that order.
     */
    public PopupWindow settingPopup;
    @BindView(com.renralio.voicebook.R.id.bannerContainer)
    public FrameLayout mBannerContainer;
    @BindView(R.id.input_1)
    public EditText mInput;
    @BindView(R.id.input_layout)
    public LinearLayout mInputLayout;
    @BindView(R.id.new_message_tip)
    public LinearLayout mNewMessageTip;
    @BindView(R.id.record_view)
    public AudioRecordView mRecordView;//录音按钮
    @BindView(R.id.recording)
    public LinearLayout mRecording;
    @BindView(R.id.recording_image_view)
    public ImageView mRecordingImageView;
    @BindView(R.id.recycler_view_2)
    public RecyclerView mRecyclerView;
    public TextView[] settingTabs;//popuwindow内容view
    /**
     * Countdown for the no-sound tip. Each startTipsTimer call stores a new instance here, and
     * cancelTipsTimer and onDestroy act only on the latest one.
     */
    public CountDownTimer tipsTimer;
    @BindView(R.id.progress_bar_toast)
    public ProgressBar progressBarToast;
    /**
     * Countdown for a long pause in speech. It restarts on every recognition result, is cancelled
     * when the recording UI hides, and is nulled in onDestroy.
     */
    public CountDownTimer silenceTimer;
    @BindView(R.id.rl_body)
    public RelativeLayout rlBody;
    @BindView(R.id.rl_current_mode)
    public LinearLayout rlCurrentMode;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    /**
     * 手机横屏，翻转显示
     */
    @BindView(R.id.rl_rv_content_2)
    public RelativeLayout rlRVContent;
    @BindView(R.id.rl_title_1)
    public View rlTitle;
    @BindView(R.id.toast_progress)
    public LinearLayout toastProgress;
    @BindView(R.id.tv_close_banner)
    public TextView tvCloseBanner;
    @BindView(R.id.tv_keyboard)
    public TextView tvKeyboard;
    @BindView(R.id.tv_play_2)
    public TextView tvPlay;
    @BindView(R.id.tv_see_video)
    public TextView tvSeeVideo;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.tv_toast)
    public TextView tvToast;
    @BindView(R.id.tv_toast_progress_tips)
    public TextView tvToastProgressTips;
    @BindView(R.id.tv_dialect)
    public TextView tv_dialect;
    @BindView(R.id.vs_guide1)
    public ViewStub vsGuide1;
    @BindView(R.id.vs_guide2)
    public ViewStub vsGuide2;
    @BindView(R.id.vs_guide3)
    public ViewStub vsGuide3;
    @BindView(R.id.vs_mask)
    public ViewStub vsMask;
    /**
     * Created lazily by getBannerView and destroyed in onDestroy. onConfigurationChanged resizes
     * it only when it exists.
     */
    public ATBannerView bannerView;
    @BindView(R.id.watch_ad)
    public ImageView watchAd;
    @BindView(R.id.wave_line_view)
    public WaveLineView waveLineView;
    /**
     * Subscription to the account refresh interval started in onCreate. It is disposed last in
     * onDestroy.
     */
    public Disposable timerDisposable;
    public PopupWindow dialectPopup;
    public TextView[] dialectTabs;//方言 popuwindow内容view
    /**
     * Mirrors the rotate switch of the talk setting dialog and is passed back to the dialog each
     * time it opens. When true, rlRVContent is drawn rotated 180 degrees.
     */
    public boolean isRotated = false;
    // 重力感应的横竖屏切换：-1 表示向左   1 表示向右    0表示竖向
    public int orientation = 0;
    /**
     * Counts showToast2 calls whose one-second hide has not run yet. The toast view hides only
     * when the count falls back to zero.
     */
    public int toastCount = 0;
    /**
     * True until the first window focus, or until a start while the float service runs. While it
     * is true, onStart skips its scroll and presenter.onStart and leaves that first pass to
     * onWindowFocusChanged.
     */
    public boolean isFirstFocus = true;
    /**
     * True while the guide overlay is shown. dispatchTouchEvent then sends ACTION_DOWN to the
     * guide buttons only, and onStart holds back presenter.onStart.
     */
    public boolean isGuiding = false;
    /**
     * Bound to the thread that builds the activity. The float tab passes it to
     * requestFloatPermission, while onActivityResult passes mainHandler.
     */
    public Handler handler = new Handler();
    /**
     * State of the tip cycle. 0 means no tip this session, 1 means the second text is queued, 2
     * means the first text is queued, 3 means tips were cancelled. The dismiss listener moves 0 or
     * 2 to 1 and 1 to 2, and leaves 3 alone.
     */
    public int tipsState = 0;
    // 是否需要重新开始静默计时
    public boolean needSilenceTimer = true;
    //提示延迟时间
    public int tipsDelay = 5000;
    /**
     * Main-looper handler used for the delayed dialect sends and recognition starts. onDestroy
     * removes all of its callbacks and messages, so none of these delayed sends run after destroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, a MultiRecognizeDialog opens right after the guide is cleared, or directly from
     * initGuide when no guide is shown.
     */
    public boolean showMultiRecognize = false;

    //方言名称数组
    public String[] dialectNames = new String[]{
            "普通话", "广东话", "四川话", "河南话", "重庆话",
            "云南话", "贵州话", "成都话", "天津话", "河北话",
            "东北话", "甘肃话", "山东话", "太原话", "客家话",
            "闽南语", "上海话", "山东话", "徐州话", "苏州话",
            "无锡话", "常熟话", "泉州话", "厦门话", "英语",
            "中英混合", "电视音", "机器人音"
    };
    //方言CODE数组
    public String[] dialectCodes = new String[]{
            "cn", "cantonese-mix", "sichuantone-mix", "henanese", "", "", "", "", "", "", "", "", "", "",
            "hakkanese", "minnanese", "aishanghai-mix", "aishangdong-mix", "aihennan-mix", "aisuzhou-mix",
            "aisuzhou-mix", "aisuzhou-mix", "aiminnan-mix", "aiminnan-mix", "aienglish", "aienglish-mix", "aitv",
            "airobot"
    };
    /**
     * Read in initView from the voicebook_pref preferences. When true, bannerContainer2 stays
     * hidden, also when applyOrientation returns to portrait.
     */
    public boolean isNearLifelong = false;
    /**
     * Filled by the category=2 ad request. Only the first entry is displayed and opened on click.
     */
    public List<AdvWords16Bean> imageAds;
    /**
     * Filled by the category=0 ad request. A non-empty list only makes card_subsidy_benefits
     * visible.
     */
    public List<AdvWords16Bean> textAds;
    public final CaptionPresenter presenter;

    public FarActivity() {
        AppInit.init();
        // Both ad lists start empty, so the ad image click can check size() before any response
        // has arrived.
        imageAds = new ArrayList<>();
        textAds = new ArrayList<>();
        // The presenter is built in the constructor, after AppInit, so the final field is
        // set before onCreate or any callback runs.
        presenter = new FarPresenter(this);
    }

    /**
     * Target of scrollToBottom(false). It hides the new-message tip and smooth scrolls toward
     * adapter.getItemCount(), which is one past the last index.
     */
    private void scrollToEndAndHideTip() {
        if (!isFinishing() && mNewMessageTip != null && mRecyclerView != null) {
            if (mNewMessageTip.getVisibility() == View.VISIBLE) {
                mNewMessageTip.setVisibility(View.GONE);
            }
            mRecyclerView.smoothScrollToPosition(adapter.getItemCount());
        }
    }

    /**
     * While the button sits in its normal place, a click opens the watch page. When a long press
     * has tucked it away, a click only brings it back. Example: with a 1080 px screen and a 200 px
     * button, the new left edge is 1080 - 1.2 * 200 = 840, so the whole button shows with 40 px to
     * the edge.
     */
    private void onWatchAdClick(int i, View v) {
        if (watchAdActive) {
            openWatchPage();
            return;
        }
        if (!watchAdActive) {
            watchAdActive = true;
            ViewCompat.animate(watchAd).setDuration(200).alpha(2f).x((float) (i - watchAd.getWidth() * 1.2)).start();
        }
    }

    /**
     * 展示录音界面
     */
    private void showRecordingUi() {
        // Reached on the UI thread through showRecording. The record view's tag is what
        // isRecording compares, so it is set together with the button change to stop mode.
        if (!isFinishing()) {
            if (waveLineView != null) {
                waveLineView.setVisibility(View.VISIBLE);
            }
            showProgress(100);
            mRecordView.setTag("0x000001");
            setRecordButton(R.mipmap.ic_far_2, R.string.stop_talk);
            // A tip starts only from state 0 and only when the user has not ticked the box that
            // stops tips. Moving to state 2 at once stops a second call in the same session from
            // starting another timer.
            if (tipsState == 0 && !PrefStore.getAppBoolean("isShowDialogTips")) {
                startTipsTimer(tipsDelay, R.string.close_no_sound_tips_one);
                tipsState = 2;
            }

            // needSilenceTimer lets the silence countdown start only once per recording session.
            // hideRecordingUi sets it back to true, and recognition results restart the timer
            // directly without it.
            if (needSilenceTimer) {
                restartSilenceTimer();
                needSilenceTimer = false;
            }
        }
    }

    /**
     * 隐藏录音语音动画
     */
    private void hideRecordingUi() {
        // The progress value is set before the finishing check, so it changes even while the
        // activity is closing.
        showProgress(100);
        if (!isFinishing()) {
            // Without the wave view the method returns here, and the tag, button, tip timer and
            // silence timer stay as they were.
            if (waveLineView == null) {
                return;
            }
            waveLineView.setVisibility(View.GONE);
            mRecordView.setTag(null);
            setRecordButton(R.mipmap.ic_far_1, R.string.start_talk);
            // When a tip timer exists, cancelling it also sets tipsState to 3. Dismissing the tip
            // dialog then no longer queues the next tip, until onServiceRecordStart resets the
            // state to 0.
            cancelTipsTimer();
            if (silenceTimer != null) {
                silenceTimer.cancel();
            }
            // Lets the next showRecordingUi start a fresh silence countdown.
            needSilenceTimer = true;
        }
    }

    /**
     * Only a smaller bottom edge, as when a soft keyboard pushes the layout up, snaps the list to
     * the end. A larger or unchanged bottom edge is ignored.
     */
    private void scrollIfShrunk(int bottom, int oldBottom) {
        if (bottom < oldBottom) {
            scrollToBottom(false);
        }
    }

    /**
     * 输入框布局变化时，延迟检查是否需要滚动到底部
     */
    private void onInputLayoutChanged(View v, int left, int top, int right,
                                      int bottom, int oldLeft, int oldTop,
                                      int oldRight, int oldBottom) {
        // Posted with zero delay, so the check runs after the current layout pass ends instead of
        // during it.
        mRecyclerView.postDelayed(() -> scrollIfShrunk(bottom, oldBottom), 0);
    }

    /**
     * 列表区域变小时（如键盘弹出）滚动到底部
     */
    private void onRecyclerLayoutChanged(View v, int left, int top, int right,
                                         int bottom, int oldLeft, int oldTop,
                                         int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            scrollToBottom(false);
        }
    }

    /**
     * Pairs with showToast2, where each call posts one decrement. Example: two toasts 0.5 s apart
     * raise the count to 2. The decrement at 1.0 s leaves 1 and the view stays visible; the one at
     * 1.5 s reaches 0 and hides it.
     */
    private void decrementToast() {
        if (--toastCount <= 0) {
            if (tvToast != null) {
                tvToast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted from appendInput, so the text is added on the input view's thread. The focus request
     * puts the caret in the input after the append.
     */
    private void appendToInput(String text) {
        if (!isFinishing()) {
            mInput.append(text);
            mInput.requestFocus();
        }
    }

    /**
     * Reached only after MemberApi answered code 0 for the offline type. The code, message and
     * data are not used.
     */
    private void onOfflineFallback(int code, String message, JSONObject data) {
        switchToOffline();
    }

    /**
     * 决策和分发请求结果
     *
     * @param callback 请求回调
     * @param code     请求响应码
     * @param message  响应消息
     * @param data     响应信息
     */
    private void dispatchTranslateResult(ResponseCallback callback, int code, String message, JSONObject data) {
        // Only code 0 reaches the caller's callback. Any other code shows the server message, or
        // the network-failure text when that message is empty, and the callback is not called.
        if (code == 0) {
            if (callback != null) {
                callback.call(code, message, data);
            }
        } else {
            ToastUtils.postShortToast(InputValidator.isEmpty(message) ? getString(R.string.cannot_connect_to_network_tip) : message);
        }
    }

    /**
     * Pattern shared by the lockable dialect tabs: b is the lock flag captured when the popup was
     * built. When unlocked, the handler selects the tab and stops recording, sends the dialect
     * code 300 ms later so it goes out after the stop, and stores the index as lastChoiceOfDialect
     * for startRecognize and showCaptionCard.
     */
    private void onDialect2Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(2);
        presenter.stopRecord();
        mainHandler.postDelayed(this::startDialect2, 300);
        PrefStore.putConfigInt("lastChoiceOfDialect", 2);
    }

    /**
     * Runs from mainHandler 300 ms after the tab click. The code comes from dialectCodes at the
     * same index as the tab's name in dialectNames.
     */
    private void startDialect3() {
        presenter.sendText(dialectCodes[3]);
    }

    private void onDialect3Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(3);
        presenter.stopRecord();
        mainHandler.postDelayed(this::startDialect3, 300);
        PrefStore.putConfigInt("lastChoiceOfDialect", 3);
    }

    /**
     * Tabs 4 to 13 only change the selection and the dialect_recognize preference. They do not
     * stop recording, send a code or write lastChoiceOfDialect.
     */
    private void onDialect4Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(4);
    }

    private void onDialect5Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(5);
    }

    private void onDialect6Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(6);
    }

    private void onDialect7Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(7);
    }

    private void onDialect8Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(8);
    }

    private void onDialect9Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(9);
    }

    private void onDialect10Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(10);
    }

    private void onDialect11Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(11);
    }

    private void onDialect12Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(12);
    }

    private void onDialect13Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(13);
    }

    private void startDialect14() {
        presenter.sendText(dialectCodes[14]);
    }

    private void onDialect14Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(14);
        presenter.stopRecord();
        mainHandler.postDelayed(this::startDialect14, 300);
        PrefStore.putConfigInt("lastChoiceOfDialect", 14);
    }

    private void startDialect15() {
        presenter.sendText(dialectCodes[15]);
    }

    private void onDialect15Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(15);
        presenter.stopRecord();
        mainHandler.postDelayed(this::startDialect15, 300);
        PrefStore.putConfigInt("lastChoiceOfDialect", 15);
    }

    private void startDialect0() {
        presenter.sendText(dialectCodes[0]);
    }

    /**
     * The first tab has no lock check, so it can always be selected. Storing 0 makes
     * startRecognize send dialectCodes[0] in dialect mode too, and makes showCaptionCard show the
     * far quota.
     */
    private void onDialect0Click(View v) {
        selectDialect(0);
        presenter.stopRecord();
        mainHandler.postDelayed(this::startDialect0, 300);
        PrefStore.putConfigInt("lastChoiceOfDialect", 0);
    }

    private void startDialect1() {
        presenter.sendText(dialectCodes[1]);
    }

    private void onDialect1Click(boolean b, View t) {
        if (b) {
            showBuyCardDialog();
            return;
        }
        selectDialect(1);
        presenter.stopRecord();
        mainHandler.postDelayed(this::startDialect1, 300);
        PrefStore.putConfigInt("lastChoiceOfDialect", 1);
    }

    private void startDialect2() {
        presenter.sendText(dialectCodes[2]);
    }

    /**
     * 输入法发送按钮
     *
     * @param view     view
     * @param actionId 类型
     * @param event    事件
     * @return bool
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the IME send action is consumed and sends the input. Returning false for any other
        // action lets the default editor handling run.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendInput();
            return true;
        }
        return false;
    }

    /**
     * 离线翻译点击事件
     */
    private void onOfflineClick(View view) {
        checkOffline();
    }

    private void startDefaultDialect() {
        presenter.sendText(dialectCodes[0]);
    }

    private void startDialect(int index) {
        presenter.sendText(dialectCodes[index]);
    }

    /**
     * 恢复上次选择的方言并开始识别
     */
    private void restoreLastDialect() {
        // Far mode always selects the first dialect, stops recording and sends the first code 400
        // ms later. Dialect mode does the same for the stored lastChoiceOfDialect, but only when
        // it is not 0; a stored 0 leaves the selection and recognition untouched here.
        if (pageType == 0) {
            selectDialect(0);
            presenter.stopRecord();
            mainHandler.postDelayed(this::startDefaultDialect, 400);
        } else {
            int index = PrefStore.getConfigIntDefault("lastChoiceOfDialect", 0);
            if (index != 0) {
                selectDialect(index);
                presenter.stopRecord();
                // The lambda captures index, which is effectively final, so the delayed send uses
                // the value read before the delay.
                mainHandler.postDelayed(() -> startDialect(index), 400);
            }
        }
    }

    /**
     * Called by the interval set up in onCreate. Observable.interval emits on RxJava's computation
     * scheduler, so refreshAccount runs off the main thread.
     */
    private void onTimerTick(Long t) throws Exception {
        presenter.refreshAccount();
    }

    /**
     * Target of scrollToBottom(true). It jumps without animation to the last index.
     */
    private void scrollToLastItem() {
        if (!isFinishing() && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 显示提示
     */
    @Override
    public void showToast2(String str) {
        // Before the view is bound, and after unbind has nulled the field, the call does nothing.
        if (tvToast != null) {
            tvToast.setText(str);
            tvToast.setVisibility(View.VISIBLE);
            toastCount++;
            tvToast.postDelayed(this::decrementToast, 1000);
        }
    }

    @Override
    public void onRecordLevel(int level) {
        // The level must be inside the frame table and the recording panel must be visible. Levels
        // outside the table are dropped, not clamped.
        if (level >= 0 && level < recordingFrames.length && mRecording.getVisibility() == View.VISIBLE) {
            mRecordingImageView.setBackgroundResource(recordingFrames[level]);
        }
    }

    @Override
    public void onRecordStateChanged(boolean start) {
        // While the floating caption service runs, the record view's start and stop callbacks do
        // nothing here.
        if (!FloatService.serviceRunning) {
            if (start) {
                startRecognize();
            } else {
                presenter.stopRecord();
            }
        }
    }

    /**
     * 检查会员权限，允许后进入离线界面
     */
    public final void checkOffline() {
        // The offline screen is reached only through the member check. Only a response with code 0
        // leads to switchToOffline.
        requestWithCallback("offline", this::onOfflineFallback);
    }

    /**
     * When no timer exists, tipsState stays as it is. Cancelling before any tip was scheduled
     * therefore does not block later tips.
     */
    public final void cancelTipsTimer() {
        if (tipsTimer != null) {
            tipsTimer.cancel();
            tipsState = 3;
        }
    }

    /**
     * 使用指定的异步回调请求MemberApi接口
     *
     * @param type     请求标识
     * @param callback 请求回调
     */
    public final void requestWithCallback(String type, ResponseCallback callback) {
        // The response goes through dispatchTranslateResult, which filters by code before the
        // caller's callback sees it.
        MemberApi.requestMemberAuth(type, (code, message, data) -> dispatchTranslateResult(callback, code, message, data));
    }

    @Override
    public void hideToastProgress() {
        toastProgress.setVisibility(View.GONE);
    }

    /**
     * 设置屏幕显示方向
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void applyOrientation() {
        // Each branch returns early when the requested orientation already matches. The sensor
        // listener calls this on every accelerometer event, and without these returns every event
        // would request the orientation again and rebind the whole list.
        if (orientation == -1) {
            //---左
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return;
            }
            // Landscape hides the title, mode bar, wave, setting and keyboard buttons, the second
            // banner and the ad image, and pins the record button to the right.
            // notifyDataSetChanged rebinds the rows.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            adapter.notifyDataSetChanged();

            rlTitle.setVisibility(View.GONE);
            rlCurrentMode.setVisibility(View.GONE);
            waveLineView.setVisibility(View.GONE);
            tvSetting.setVisibility(View.GONE);
            tvKeyboard.setVisibility(View.GONE);
            bannerContainer2.setVisibility(View.GONE);
            imgAdwork.setVisibility(View.GONE);

            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.RIGHT;
            mRecordView.setLayoutParams(mLayoutParams);

        } else if (orientation == 1) {
            //---------右
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            adapter.notifyDataSetChanged();

            rlTitle.setVisibility(View.GONE);
            rlCurrentMode.setVisibility(View.GONE);
            waveLineView.setVisibility(View.GONE);
            tvSetting.setVisibility(View.GONE);
            tvKeyboard.setVisibility(View.GONE);
            bannerContainer2.setVisibility(View.GONE);
            imgAdwork.setVisibility(View.GONE);

            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.RIGHT;
            mRecordView.setLayoutParams(mLayoutParams);

        } else {
            //------- 竖
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                return;
            }
            // Portrait uses SCREEN_ORIENTATION_UNSPECIFIED, which gives the choice back to the
            // system instead of forcing portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            adapter.notifyDataSetChanged();

            Log.d("执行了这里吗", "是的");

            rlTitle.setVisibility(View.VISIBLE);
            rlCurrentMode.setVisibility(View.VISIBLE);
            waveLineView.setVisibility(View.VISIBLE);
            // The second banner comes back only when isNearLifelong is false, matching the check
            // at the end of initView.
            if (isNearLifelong) {
                bannerContainer2.setVisibility(View.GONE);
            } else {
                bannerContainer2.setVisibility(View.VISIBLE);
            }
            imgAdwork.setVisibility(View.VISIBLE);

            // The setting and keyboard buttons are hidden while the input layout shows, as
            // showInputLayout does. They come back only if the input is closed.
            if (mInputLayout.getVisibility() == View.VISIBLE) {
                tvSetting.setVisibility(View.GONE);
                tvKeyboard.setVisibility(View.GONE);
            } else {
                tvSetting.setVisibility(View.VISIBLE);
                tvKeyboard.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.CENTER;
            mRecordView.setLayoutParams(mLayoutParams);
        }
    }

    @Override
    public void appendInput(String text) {
        if (!isFinishing()) {
            // Posting lets a caller on any thread append text. The finishing check is repeated
            // inside appendToInput because the activity may close before the post runs.
            mInput.post(() -> appendToInput(text));
        }
    }

    /**
     * 清除引导层
     */
    public final void clearGuides() {
        // Clearing isGuiding first lets dispatchTouchEvent pass touches through to the normal
        // views again.
        isGuiding = false;
        // Each step is detached and its slot nulled, but the array stays. Calling showGuideStep on
        // it after this would hit null entries.
        for (int i = 0; i < guideSteps.length; i++) {
            rlMain.removeView(guideSteps[i]);
            guideSteps[i] = null;
        }
        rlMain.removeView(guideRoot);
        guideRoot = null;
        guideMask = null;
        tvGuideClose = null;
        // Marks the guide as shown, so initGuide skips it next time and onWindowFocusChanged
        // refreshes the presenter.
        UserSession.setHasShownGuide(true);
        Log.e("TAG", "clearGuides: UserUtils.get " + UserSession.hasShownGuide());
        if (showMultiRecognize) {
            new MultiRecognizeDialog(this).show();
        }
    }

    @Override
    public void onRecognizeIdle() {

    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel. Example: 9 dp at density 2.75 is
     * 24.75; with 0.5 added it becomes 25.25 and casts to 25, where plain truncation would give
     * 24.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean isAtBottom() {
        // Returns false before the list is bound.
        if (mRecyclerView == null) return false;

        // 获取可见内容的范围和总内容高度
        int scrollOffset = mRecyclerView.computeVerticalScrollOffset();
        int scrollExtent = mRecyclerView.computeVerticalScrollExtent();
        int scrollRange = mRecyclerView.computeVerticalScrollRange();

        // 判断是否到达最底部
        return scrollExtent + scrollOffset >= scrollRange;
    }

    /**
     * Builds the banner once: it is created through AdManager, the container is cleared, and the
     * banner is added with a white background and width-based layout params. Later calls only
     * reapply the params, so the size follows the current screen width.
     */
    public final ATBannerView getBannerView() {
        if (bannerView == null) {
            if (bannerView != null) {
                mBannerContainer.removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = AdManager.getInstance().createBanner(this);
            mBannerContainer.removeAllViews();
            FrameLayout.LayoutParams mLayoutParams = getBannerLayoutParams();
            bannerView.setBackgroundColor(Color.WHITE);
            mBannerContainer.addView(bannerView, mLayoutParams);
        } else {
            bannerView.setLayoutParams(getBannerLayoutParams());
        }
        return bannerView;
    }

    public final void sendInput() {
        String text = mInput.getText().toString();
        presenter.send(text);
        // The input is cleared after the text goes to the presenter. afterTextChanged then swaps
        // the send button back to the play button.
        mInput.setText("");
    }

    @Override
    public void stopPlayAt(int position) {
        if (!isFinishing()) {
            // Only a row that is laid out has a view holder. For an off-screen position the lookup
            // gives null, and only the adapter's playing state is stopped.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof MessageAdapter.SendMessageViewHolder) {
                //当点击的那一项为翻译消息
                DraweeController controller = ((MessageAdapter.SendMessageViewHolder) holder).dvPlay.getController();
                // Only animated drawables of this type are handled. Stopping and then jumping to
                // frame 0 leaves the play icon on its first frame.
                if (controller != null && controller.getAnimatable() instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 animatable = (AnimatedDrawable2) controller.getAnimatable();
                    animatable.stop();
                    animatable.jumpToFrame(0);
                }
            }
            adapter.stopPlaying();
        }
    }

    /**
     * 加载广告数据
     */
    public final void loadAds() {
        // Two separate requests. Category 0 fills textAds and drives card_subsidy_benefits,
        // category 2 fills imageAds and drives imgAdwork. Each callback parses the list and makes
        // its view changes through runOnUiThread.
        HttpUtils.get("https://pro.captions.example/service/openapi/v16/adList?category=0", new HttpUtils.HttpServiceCallback() { //次广告
            @Override
            public void onResponse(JSONObject data, int code) {
                try {
                    String result = data.getString("data");
                    Log.d("返回的文字数据是：最新：", "返回的文字数据是：最新：" + result);
                    List<AdvWords16Bean> beanInfoList = JsonUtils.parseList(result, AdvWords16Bean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty list hides the card. A missing field or a parse error jumps
                            // to the catch, which only logs, so the card keeps its current
                            // visibility.
                            if (beanInfoList.size() > 0) {
                                textAds.clear();
                                textAds.addAll(beanInfoList);
                                card_subsidy_benefits.setVisibility(View.VISIBLE);
                            } else {
                                //没有合适的广告信息，则不显示
                                card_subsidy_benefits.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    //解析异常
                    Log.d("返回图片数据是", e.toString());
                    e.printStackTrace();
                }
            }
        });

        HttpUtils.get("https://pro.captions.example/service/openapi/v16/adList?category=2", new HttpUtils.HttpServiceCallback() { //首广告
            @Override
            public void onResponse(JSONObject data, int code) {
                try {
                    String result = data.getString("data");
                    Log.d("返回的文字数据是：最新：", "返回的文字数据是：最新：" + result);
                    List<AdvWords16Bean> beanInfoList = JsonUtils.parseList(result, AdvWords16Bean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (beanInfoList.size() > 0) {
                                imageAds.clear();
                                imageAds.addAll(beanInfoList);
                                imgAdwork.setVisibility(View.VISIBLE);
                                // Only the first ad's image is loaded. Its url field is a path
                                // appended to the service host.
                                Glide.with(FarActivity.this)
                                        .load("https://pro.captions.example" + beanInfoList.get(0).getUrl())
                                        .into(imgAdwork);
                                Log.d("返回的文字数据是：最新：", "https://pro.captions.example" + beanInfoList.get(0).getUrl() + "------");
                            } else {
                                //没有合适的广告信息，则不显示
                                imgAdwork.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    //解析异常
                    Log.d("返回图片数据是", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates the label, passes the index to updateTabs, stores it under dialect_recognize and
     * closes the popup. It does not write lastChoiceOfDialect; the tab handlers write that key
     * themselves. The index must be within the 28-entry arrays.
     */
    public final void selectDialect(int i) {
        tv_dialect.setText(dialectNames[i]);
        updateTabs(dialectTabs, i);
        PrefStore.putConfigInt("dialect_recognize", i);
        dialectPopup.dismiss();
    }

    /**
     * Recording state lives only in the record view's tag, which showRecordingUi sets and
     * onRecordStopped and hideRecordingUi clear.
     */
    @Override
    public boolean isRecording() {
        if (mRecyclerView == null) {
            return false;
        }
        return "0x000001".equals(mRecordView.getTag());
    }

    /**
     * Width is the screen width minus 20 dp, and height is that width divided by 6.4. Example: a
     * 1080 px screen at density 3 gives 1080 - 60 = 1020 px wide and 1020 / 6.4 = 159.375, rounded
     * to 159 px high.
     */
    public final FrameLayout.LayoutParams getBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(screenWidth - dpToPx(this, 20), Math.round((screenWidth - dpToPx(this, 20)) / 6.4f));
        return mLayoutParams;
    }

    public final void initWatchAd() {
        // The screen width is read once here and captured by both listeners, so a later rotation
        // does not change the slide targets.
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        watchAd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 长按后向右收起并半透明
                watchAdActive = false;
                // Tucking puts the left edge at the screen width minus 0.6 of the button width,
                // leaving 60% of the button on screen. Example: a 1080 px screen and a 200 px
                // button give x = 960, so 120 px stay visible.
                ViewCompat.animate(watchAd).setDuration(200).alpha(0.5f).x((float) (screenWidth - watchAd.getWidth() * 0.6)).start();
                return true;
            }
        });

        watchAd.setOnClickListener(v -> onWatchAdClick(screenWidth, v));
    }

    /**
     * The index is not used; every row is rebound.
     */
    @Override
    public void onMessageUpdated(int index) {
        if (!isFinishing()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 方言功能popuwindow
     */
    public final void initDialectPopup() {
        // The label is looked up from the layout and its text set from the stored
        // dialect_recognize index, which defaults to 0.
        tv_dialect = (TextView) findViewById(R.id.tv_dialect);
        int i = PrefStore.getConfigIntDefault("dialect_recognize", 0);
        tv_dialect.setText(dialectNames[i]);
        View contentView = View.inflate(this, R.layout.popup_dialect, null);
        dialectPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup with a transparent background and outside touch enabled closes on a
        // touch outside it or on the back key.
        dialectPopup.setFocusable(true);
        //设置点击空白关闭
        dialectPopup.setOutsideTouchable(true);

        dialectPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvDialect13 = (TextView) contentView.findViewById(R.id.tv_dialect13);
        TextView tvDialect0 = (TextView) contentView.findViewById(R.id.tv_dialect0);
        TextView tvDialect1 = (TextView) contentView.findViewById(R.id.tv_dialect1);
        TextView tvDialect2 = (TextView) contentView.findViewById(R.id.tv_dialect2);
        TextView tvDialect3 = (TextView) contentView.findViewById(R.id.tv_dialect3);
        TextView tvDialect4 = (TextView) contentView.findViewById(R.id.tv_dialect4);
        TextView tvDialect5 = (TextView) contentView.findViewById(R.id.tv_dialect5);
        TextView tvDialect6 = (TextView) contentView.findViewById(R.id.tv_dialect6);
        TextView tvDialect7 = (TextView) contentView.findViewById(R.id.tv_dialect7);
        TextView tvDialect8 = (TextView) contentView.findViewById(R.id.tv_dialect8);
        TextView tvDialect9 = (TextView) contentView.findViewById(R.id.tv_dialect9);
        TextView tvDialect10 = (TextView) contentView.findViewById(R.id.tv_dialect10);
        TextView tvDialect11 = (TextView) contentView.findViewById(R.id.tv_dialect11);
        TextView tvDialect12 = (TextView) contentView.findViewById(R.id.tv_dialect12);
        TextView tvDialect14 = (TextView) contentView.findViewById(R.id.tv_dialect14);
        TextView tvDialect15 = (TextView) contentView.findViewById(R.id.tv_dialect15);
        TextView tvDialect16 = (TextView) contentView.findViewById(R.id.tv_dialect16);
        TextView tvDialect17 = (TextView) contentView.findViewById(R.id.tv_dialect17);
        TextView tvDialect18 = (TextView) contentView.findViewById(R.id.tv_dialect18);
        TextView tvDialect19 = (TextView) contentView.findViewById(R.id.tv_dialect19);
        TextView tvDialect20 = (TextView) contentView.findViewById(R.id.tv_dialect20);
        TextView tvDialect21 = (TextView) contentView.findViewById(R.id.tv_dialect21);
        TextView tvDialect22 = (TextView) contentView.findViewById(R.id.tv_dialect22);
        TextView tvDialect23 = (TextView) contentView.findViewById(R.id.tv_dialect23);
        TextView tvDialect24 = (TextView) contentView.findViewById(R.id.tv_dialect24);
        TextView tvDialect25 = (TextView) contentView.findViewById(R.id.tv_dialect25);
        TextView tvDialect26 = (TextView) contentView.findViewById(R.id.tv_dialect26);
        TextView tvDialect27 = (TextView) contentView.findViewById(R.id.tv_dialect27);

        // Tab order matches dialectNames and dialectCodes, so one index picks the tab view, its
        // name and its code together.
        dialectTabs = new TextView[]{tvDialect0, tvDialect1, tvDialect2, tvDialect3, tvDialect4, tvDialect5, tvDialect6,
                tvDialect7, tvDialect8, tvDialect9, tvDialect10, tvDialect11, tvDialect12, tvDialect13, tvDialect14,
                tvDialect15, tvDialect16, tvDialect17, tvDialect18, tvDialect19, tvDialect20, tvDialect21, tvDialect22,
                tvDialect23, tvDialect24, tvDialect25, tvDialect26, tvDialect27};
        // dialectNames and dialectTabs both hold 28 entries, so the loop labels every tab.
        int size = dialectNames.length;
        for (int index = 0; index < size; index++) {
            dialectTabs[index].setText(dialectNames[index]);
        }
        tvDialect0.setOnClickListener(this::onDialect0Click);
        // 非会员且方言时长用完时不可切换方言
        boolean b = UserSession.getVip().getMemberEntity().getProductNumber() < 801 && UserSession.getVip().getMemberEntity().getDialect().getAvailableTime() <= 0;
        // b is computed once here: it is true when productNumber is below 801 and the dialect time
        // left is 0 or less. Example: product 700 with 0 time is locked, while product 801 is open
        // whatever the time. A membership change after this point is not seen by these handlers
        // until initDialectPopup runs again.
        tvDialect1.setOnClickListener(t -> onDialect1Click(b, t));
        tvDialect2.setOnClickListener(t -> onDialect2Click(b, t));
        tvDialect3.setOnClickListener(t -> onDialect3Click(b, t));
        tvDialect4.setOnClickListener(t -> onDialect4Click(b, t));
        tvDialect5.setOnClickListener(t -> onDialect5Click(b, t));
        tvDialect6.setOnClickListener(t -> onDialect6Click(b, t));
        tvDialect7.setOnClickListener(t -> onDialect7Click(b, t));
        tvDialect8.setOnClickListener(t -> onDialect8Click(b, t));
        tvDialect9.setOnClickListener(t -> onDialect9Click(b, t));
        tvDialect10.setOnClickListener(t -> onDialect10Click(b, t));
        tvDialect11.setOnClickListener(t -> onDialect11Click(b, t));
        tvDialect12.setOnClickListener(t -> onDialect12Click(b, t));
        tvDialect13.setOnClickListener(t -> onDialect13Click(b, t));
        tvDialect14.setOnClickListener(t -> onDialect14Click(b, t));
        tvDialect15.setOnClickListener(t -> onDialect15Click(b, t));
        // Tabs 16 to 27 use anonymous listeners with the same steps as onDialect2Click: lock
        // check, select, stop, delayed send of the matching code, and store the index as
        // lastChoiceOfDialect.
        tvDialect16.setOnClickListener(new View.OnClickListener() {
            private void startDialect16() {
                presenter.sendText(dialectCodes[16]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(16);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect16, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 16);
            }
        });
        tvDialect17.setOnClickListener(new View.OnClickListener() {
            private void startDialect17() {
                presenter.sendText(dialectCodes[17]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(17);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect17, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 17);
            }
        });
        tvDialect18.setOnClickListener(new View.OnClickListener() {
            private void startDialect18() {
                presenter.sendText(dialectCodes[18]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(18);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect18, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 18);
            }
        });
        tvDialect19.setOnClickListener(new View.OnClickListener() {
            private void startDialect19() {
                presenter.sendText(dialectCodes[19]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(19);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect19, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 19);
            }
        });
        tvDialect20.setOnClickListener(new View.OnClickListener() {
            private void startDialect20() {
                presenter.sendText(dialectCodes[20]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(20);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect20, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 20);
            }
        });
        tvDialect21.setOnClickListener(new View.OnClickListener() {
            private void startDialect21() {
                presenter.sendText(dialectCodes[21]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(21);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect21, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 21);
            }
        });
        tvDialect22.setOnClickListener(new View.OnClickListener() {
            private void startDialect22() {
                presenter.sendText(dialectCodes[22]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(22);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect22, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 22);
            }
        });
        tvDialect23.setOnClickListener(new View.OnClickListener() {
            private void startDialect23() {
                presenter.sendText(dialectCodes[23]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(23);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect23, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 23);
            }
        });
        tvDialect24.setOnClickListener(new View.OnClickListener() {
            private void startDialect24() {
                presenter.sendText(dialectCodes[24]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(24);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect24, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 24);
            }
        });
        tvDialect25.setOnClickListener(new View.OnClickListener() {
            private void startDialect25() {
                presenter.sendText(dialectCodes[25]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(25);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect25, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 25);
            }
        });
        tvDialect26.setOnClickListener(new View.OnClickListener() {
            private void startDialect26() {
                presenter.sendText(dialectCodes[26]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(26);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect26, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 26);
            }
        });
        tvDialect27.setOnClickListener(new View.OnClickListener() {
            private void startDialect27() {
                presenter.sendText(dialectCodes[27]);
            }

            @Override
            public void onClick(View v) {
                if (b) {
                    showBuyCardDialog();
                    return;
                }
                selectDialect(27);
                presenter.stopRecord();
                mainHandler.postDelayed(this::startDialect27, 300);
                PrefStore.putConfigInt("lastChoiceOfDialect", 27);
            }
        });
    }

    /**
     * 长时间静默计时，结束后弹出提示
     */
    public final void startSilenceTimer() {
        // longTimeSilence is in seconds; 0 or less means no countdown is created.
        // isOpenSilenceWindow is read once here, so a change during the countdown only counts from
        // the next start.
        int silenceSeconds = PrefStore.getInfoInt("longTimeSilence");
        if (silenceSeconds > 0) {
            boolean openSilenceWindow = PrefStore.getAppBooleanDefault("isOpenSilenceWindow", false);
            // Ticks every second, but only onFinish acts. Example: 60 seconds gives a 60000 ms
            // countdown.
            silenceTimer = new CountDownTimer(silenceSeconds * 1000, 1000L) {
                @Override
                public void onFinish() {
                    // Acts only if the dialog exists and the silence window preference was on. It
                    // closes the tip dialog, toggles recording (stops it if running, otherwise
                    // starts recognition), and shows the silence dialog with outside touches not
                    // closing it.
                    if (!isFinishing() && silenceDialog != null && openSilenceWindow) {
                        if (tipsWithCheckBox != null) {
                            tipsWithCheckBox.dismiss();
                        }
                        if (isRecording()) {
                            presenter.stopRecord();
                        } else {
                            startRecognize();
                        }
                        silenceDialog.setCanceledOnTouchOutside(false);
                        silenceDialog.show();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            }.start();
        }
    }

    @Override
    public void setInputText(String message) {
        // The caret moves to the end of the text. message must not be null, because its length is
        // read.
        mInput.setText(message);
        mInput.setSelection(message.length());
    }

    @Override
    public void setAutoSplit(boolean isSplit) {
        if (!isFinishing()) {
            if (adapter != null) {
                adapter.setAutoSplitEnabled(isSplit);
            }
        }
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first. Because the subscriber method is sticky, the latest sticky EventMessage is
        // delivered right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps on the new-message tip or the input panel are left to those views.
                float x = e.getX(), y = e.getY();
                if (!isTouchInView(x, y, mNewMessageTip) && !isTouchInView(x, y, mInputLayout)) {
                    boolean shouldHideInput = true;
                    // 获取 RecyclerView 在窗口中的位置
                    int[] recyclerViewLocation = new int[2];
                    mRecyclerView.getLocationInWindow(recyclerViewLocation);
                    // 将事件 Y 坐标转换为相对于 RecyclerView 的位置
                    View child = mRecyclerView.findChildViewUnder(x, y - recyclerViewLocation[1]);
                    if (child != null) {
                        View textView = child.findViewById(R.id.text_view_1);
                        // A tap on a row's text, with a margin of 8 passed to isTouchInView, opens
                        // that row for editing through the presenter and keeps the input open. Any
                        // other tap hides the input panel.
                        if (textView != null && isTouchInView(x, y, textView, 8)) {
                            shouldHideInput = false;
                            presenter.edit(mRecyclerView.getChildAdapterPosition(child));
                        }
                    }

                    if (shouldHideInput) {
                        hideInputLayout();
                    }
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * 设置录音按钮图片以及文字
     *
     * @param resId 资源id
     * @param state 按钮文字
     */
    public final void setRecordButton(int resId, int state) {
        // The icon is placed above the text. state is a string resource id for the label, not a
        // number to display.
        Drawable icon = getResources().getDrawable(resId);
        mRecordView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        mRecordView.setText(getString(state));
    }

    @Override
    public void onRecognizeEnd() {

    }

    //动态引导界面显示
    public final void initGuide() {
        // The guide runs only when the session has not shown it and the isFloatFirst flag is
        // false. The four stubs are inflated before the lookups, because the guide ids exist only
        // after inflation.
        if (!UserSession.hasShownGuide() && !PrefStore.getAppBoolean("isFloatFirst")) {
            Log.e("TAG", "clear initGuide: " + UserSession.hasShownGuide());
            //未显示过引导则加载引导层
            isGuiding = true;
            vsMask.inflate();
            vsGuide1.inflate();
            vsGuide2.inflate();
            vsGuide3.inflate();
            guideRoot = (RelativeLayout) findViewById(R.id.guide_root);
            guideStep1 = (ConstraintLayout) findViewById(R.id.guide_step1);
            guideStep2 = (ConstraintLayout) findViewById(R.id.guide_step2);
            guideStep3 = (ConstraintLayout) findViewById(R.id.guide_step3);
            guideMask = (GuideMaskView) findViewById(R.id.guide_mask_1);
            // The mask starts with an empty hole. The later steps pierce it around the keyboard
            // button and then the record button.
            guideMask.setPiercedInfoRect(0, 0, 0, 0);
            guideMask.invalidate();
            tvGuideClose = (TextView) findViewById(R.id.tv_skip);
            tvGuideNext = (TextView) findViewById(R.id.tv_guide_next);
            tvGuideNext2 = (TextView) findViewById(R.id.tv_guide_next2);
            tvGuideGo = (TextView) findViewById(R.id.tv_guide_go);
            guideSteps = new ConstraintLayout[]{guideStep1, guideStep2, guideStep3};
            showGuideStep(guideSteps, 0);
        } else if (showMultiRecognize) {
            new MultiRecognizeDialog(this).show();
        }
    }

    /**
     * 保持屏幕常亮
     */
    public final void keepScreenOn() {
        // While the window carries these flags, the screen stays on, and it turns on when the
        // window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Scales the volume for the wave: values below 50 are divided by 10 with integer division,
        // values above 100 are clamped to 100, and 50 to 100 is kept. Example: 37 becomes 3, 70
        // stays 70, 130 becomes 100.
        if (volume < 50) {
            volume = volume / 10;
        } else if (volume > 100) {
            volume = 100;
        }
        // The wave changes only while it is visible, so it stays still in landscape or after
        // onPause hides it.
        if (waveLineView != null && waveLineView.getVisibility() == View.VISIBLE) {
            waveLineView.setVolume(volume);
        }
    }

    /**
     * 设置 popuwindow
     */
    public final void initSettingPopup() {
        View contentView = View.inflate(this, R.layout.popup_setting, null);
        settingPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        settingPopup.setFocusable(true);
        //设置点击空白关闭
        settingPopup.setOutsideTouchable(true);

        settingPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTranslate = (TextView) contentView.findViewById(R.id.tv_translate);
        TextView tvTimingTest = (TextView) contentView.findViewById(R.id.tv_timing_test);
        TextView tvFloat = (TextView) contentView.findViewById(R.id.tv_float);
        TextView tvOffline = (TextView) contentView.findViewById(R.id.tv_offline_2);
        View dvConversationsRedDot = contentView.findViewById(R.id.dv_conversations_red_dot);
        TextView tvConversations = (TextView) contentView.findViewById(R.id.tv_conversations);
        // The order fixes the indexes used with updateTabs: 0 translate, 1 timing test, 2
        // conversations, 3 float, 4 offline.
        settingTabs = new TextView[]{tvTranslate, tvTimingTest, tvConversations, tvFloat, tvOffline};

        // The conversations tab and its red dot appear only when a driver_session_id is stored.
        if (InputValidator.isEmpty(PrefStore.getConfigString("driver_session_id"))) {
            dvConversationsRedDot.setVisibility(View.GONE);
            tvConversations.setVisibility(View.GONE);
        } else {
            dvConversationsRedDot.setVisibility(View.VISIBLE);
            tvConversations.setVisibility(View.VISIBLE);
            tvConversations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTabs(settingTabs, 2);
                    startActivity(new Intent(FarActivity.this, CarPartnerChatActivity.class));
                    // Like the translate and offline tabs, it finishes this activity after
                    // starting the next screen.
                    finish();
                }
            });
        }

        //实时字幕切换
        tvTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAllPlayback();
                updateTabs(settingTabs, 0);
                Intent intent = new Intent(FarActivity.this, CloseActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvTimingTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timing-test tab only updates the highlight. onResume passes the same index
                // 1.
                updateTabs(settingTabs, 1);
            }
        });
        //悬浮字幕
        tvFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored result code of -1 equals Activity.RESULT_OK. With any other stored
                // value on Android 10 and later, it first asks for screen capture, and
                // onActivityResult then asks for float permission.
                if (FloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent captureIntent = manager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, RequestCodes.SCREEN_CAPTURE);
                    return;
                }
                stopAllPlayback();
                requestFloatPermission(FarActivity.this, handler);
                updateTabs(settingTabs, 3);
            }
        });
        tvOffline.setOnClickListener(v -> onOfflineClick(v));
    }

    /**
     * Can be called from any thread; the UI work runs on the UI thread.
     */
    public void showRecording() {
        //状态变成正在录音
        runOnUiThread(this::showRecordingUi);
    }

    public final void initRecyclerView() {
        layoutManager = new RenraLioLinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Scrolling to the bottom hides the new-message tip, as tapping it does.
        RecyclerViewUtil.addScrollEdgeListener(mRecyclerView, new RecyclerViewUtil.OnScrollEdgeListener() {
            @Override
            public void onBottomReached() {
                if (mNewMessageTip.getVisibility() == View.VISIBLE) {
                    mNewMessageTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTopReached() {

            }
        });
    }

    public AlertDialog showAlertDialog(String title, String msg, String cancelText, String confirmText, DialogInterface.OnClickListener listener, boolean cancelable) {
        return super.createTwoButtonMessageDialog(title, msg, cancelText, confirmText, listener, cancelable);
    }

    @Override
    public void onMessageAdded(int index) {
        // A new message rebinds the whole list and jumps without animation to the last row.
        adapter.notifyDataSetChanged();
        scrollToBottom(true);
    }

    public final void initSensor() {
        sensorManager = (SensorManager) RenraLioApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new CustomOrientationSensorLister();
    }

    /**
     * Turns the accelerometer's x and y into the orientation field and applies it. Example: x = 0,
     * y = 9.8 gives 0; x = 9, y = 2 gives -1; x = -9, y = 2 gives 1; x = 6, y = 6 matches no
     * branch and keeps the last value.
     */
    private class CustomOrientationSensorLister implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events are ignored while auto-rotate is off.
            if (RenraLioApplication.isAutoRotateOn() && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[SensorManager.DATA_X];
                float y = event.values[SensorManager.DATA_Y];
                if (x > -5 && x < 5 && y > 5) {
                    orientation = 0;
                } else if (y < 5) {
                    if (x > 5) {
                        orientation = -1;
                    } else if (x < -5) {
                        orientation = 1;
                    }
                }
                // Runs on every accepted event; the early returns in applyOrientation absorb
                // repeats of the same value.
                applyOrientation();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Shown by every locked dialect tab. The positive button closes it and opens the purchase
     * page, and the negative button only closes it.
     */
    public final void showBuyCardDialog() {
        showAlertDialog("温馨提示", "请先购买月卡，才能使用方言哦",
                "取消", "前往购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();
                            openPay();
                        }
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                        }
                    }
                }, false);
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    public final void initTipsDialogs() {
        tipsWithCheckBox = new TipsWithCheckBox(this);
        // State 3, set by cancelTipsTimer, stops the alternation, because neither branch below
        // matches it.
        tipsWithCheckBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 两种提示交替显示
                if (tipsState == 0 || tipsState == 2) {
                    tipsState = 1;
                    startTipsTimer(tipsDelay, R.string.close_no_sound_tips_two_far);
                } else if (tipsState == 1) {
                    tipsState = 2;
                    startTipsTimer(tipsDelay, R.string.close_no_sound_tips_one);
                }
            }
        });
        tipsWithCheckBox.setListener(new TipsWithCheckBox.CheckListener() {
            @Override
            public void onResult(boolean checked) {
                // The checkbox value is stored as isShowDialogTips, which showRecordingUi reads
                // before it starts a tip. Ticking the box also cancels the pending tip.
                PrefStore.putAppBoolean("isShowDialogTips", checked);
                if (checked) {
                    cancelTipsTimer();
                }
            }
        });
        // One silence dialog is built here and reused by every silence countdown.
        silenceDialog = new TipsDialog(this, "", getResources().getString(R.string.long_time_no_talk), "", true);
        silenceDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
            @Override
            public void onClick() {
                startRecognize();
            }
        });
        silenceDialog.setCancelListener(new TipsDialog.CancelListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Exactly one step is visible afterwards. An index outside the array hides all of them.
     */
    public final void showGuideStep(ConstraintLayout[] children, int index) {
        for (int i = 0; i < children.length; i++) {
            if (i == index) {
                children[i].setVisibility(View.VISIBLE);
            } else {
                children[i].setVisibility(View.GONE);
            }
        }
    }

    public final void toggleInput() {
        if (isInputVisible()) {
            hideInputLayout();
            return;
        }
        showInputLayout();
    }

    public void showInputLayout() {
        if (!isFinishing()) {
            mInputLayout.setVisibility(View.VISIBLE);
            tvKeyboard.setVisibility(View.GONE);
            tvSetting.setVisibility(View.GONE);
            mRecordView.setVisibility(View.GONE);
            showInputKeybord(mInput);
            // Each time the input panel opens, a keyboard-use event is tracked.
            EventTracker.track("translate", "键盘使用", 0L, null);
        }
    }

    public boolean isInputVisible() {
        return !isFinishing() && mInputLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 全屏模式下隐藏当前模式栏
     */
    public final void refreshModeVisibility() {
        if (UserSession.isFullscreen()) {
            rlCurrentMode.setVisibility(View.GONE);
        } else {
            rlCurrentMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册输入框和列表的 LayoutChangeListener
     */
    public final void registerLayoutListeners() {
        // Both listeners snap the list to the end when their bottom edge moves up. The input
        // panel's check is posted to run after layout; the list's runs at once.
        mInputLayout.addOnLayoutChangeListener((v, left, top, right, bottom,
                                                oldLeft, oldTop, oldRight, oldBottom) ->
                onInputLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        mRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom,
                                                 oldLeft, oldTop, oldRight, oldBottom) ->
                onRecyclerLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    public final void startTipsTimer(long millis, int resId) {
        // Example: with tipsDelay at 5000, onFinish runs about 5 s after the call.
        tipsTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onFinish() {
                // When it finishes, the dialog's message is replaced and a toast shows the same
                // text; the dialog itself is not shown here.
                if (!isFinishing() && tipsWithCheckBox != null) {
                    tipsWithCheckBox.setMessage(getResources().getString(resId));
                    ToastUtils.show(getResources().getString(resId));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        }.start();
    }

    /**
     * Also called on each recognition result, so the countdown measures time since the last
     * speech.
     */
    public final void restartSilenceTimer() {
        if (silenceTimer != null) {
            silenceTimer.cancel();
        }
        startSilenceTimer();
    }

    /**
     * 开始识别
     */
    public final void startRecognize() {
        // Far mode always sends code 0, and dialect mode sends the stored lastChoiceOfDialect.
        // Example: pageType 1 with a stored 15 sends dialectCodes[15] after 500 ms.
        int i = 0;
        if (pageType != 0) {
            i = PrefStore.getConfigIntDefault("lastChoiceOfDialect", 0);
        }
        showProgress(0);
        int finalI = i;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null wave view at send time skips the send.
                if (waveLineView == null) {
                    return;
                }
                presenter.sendText(dialectCodes[finalI]);
            }
        }, 500);
    }

    /**
     * 停止播放
     */
    public final void stopAllPlayback() {
        // Speech output stops at once. The view updates run on the UI thread, because callers may
        // be on another thread.
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideToastProgress();
                stopPlayAt(presenter.getState());
            }
        });
    }

    public final void openPay() {
        PayNavigator.goBuyCaption(this);
    }

    /**
     * 切换到离线模式
     */
    public final void switchToOffline() {
        stopAllPlayback();
        // Offline is the last settings tab, so its index is length - 1, here 4.
        updateTabs(settingTabs, settingTabs.length - 1);
        startActivity(new Intent(this, OfflineActivity.class));
        finish();
    }

    public final void openWatchPage() {
        Intent intent = new Intent(this, WebViewWechatActivity.class);
        intent.putExtra("0x00000001", "https://s.captions.example/ccGXiT");
        intent.putExtra("0x00000002", "翻译手表");
        startActivity(intent);
    }

    public void initMessages() {
        if (!isFinishing()) {
            adapter.setMessages(presenter.getMessages());
            // Change animations are turned off, so in-place updates of a row's text do not
            // cross-fade.
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setSupportsChangeAnimations(false);
            }
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            presenter.save();
            presenter.refresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 引导层显示时拦截点击
        if (event.getAction() == MotionEvent.ACTION_DOWN && isGuiding) {
            // While the guide is up, every ACTION_DOWN is consumed, and only a visible guide
            // button under the finger acts. Skip clears the guide, resets the recording UI through
            // onRecordStopped, and starts recognition only if RECORD_AUDIO is granted.
            if (isTouchInView(event.getX(), event.getY(), tvGuideClose) && tvGuideClose.isShown()) {
                clearGuides();
                onRecordStopped();
                if (PermissionManager.hasPermission(this, "android.permission.RECORD_AUDIO")) {
                    startRecognize();
                }
            } else if (isTouchInView(event.getX(), event.getY(), tvGuideNext) && tvGuideNext.isShown()) {
                // Next shows the second step and pierces a circle around the keyboard button.
                showGuideStep(guideSteps, 1);
                guideMask.setCirclePiercedByView(tvKeyboard, 0, 0, DensityUtils.dp2px(this, 8f));
                guideMask.invalidate();
            } else if (isTouchInView(event.getX(), event.getY(), tvGuideNext2) && tvGuideNext2.isShown()) {
                // The second next pierces a rounded rectangle with a 25 dp radius around the
                // record button, then shows the third step.
                guideMask.setPiercedCornerRadius(DensityUtils.dp2px(this, 25f));
                guideMask.setPiercedInfoRectByView(mRecordView, 0, 0, 0, 0);
                guideMask.invalidate();
                showGuideStep(guideSteps, 2);
            } else if (isTouchInView(event.getX(), event.getY(), tvGuideGo) && tvGuideGo.isShown()) {
                clearGuides();
            }
            return true;
        }
        // Outside the guide, every event also feeds the gesture detector before normal dispatch,
        // so list taps can open editing or hide the input.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showToastRes(@StringRes int resId) {
        showToast2(getString(resId));
    }

    @Override
    public void hideInputLayout() {
        if (!isFinishing()) {
            // Reverses showInputLayout: the keyboard, setting and record buttons come back and the
            // soft keyboard is hidden.
            mInputLayout.setVisibility(View.GONE);
            tvKeyboard.setVisibility(View.VISIBLE);
            tvSetting.setVisibility(View.VISIBLE);
            mRecordView.setVisibility(View.VISIBLE);
            hideInputKeybord(mInput);
        }
    }

    @Override
    public void scrollToBottom(boolean next) {
        if (!isFinishing()) {
            // true jumps to the last row, as used for new messages. false hides the tip and smooth
            // scrolls, as used for taps and layout shrinks. Both are posted, so they run after
            // pending layout.
            mRecyclerView.post(next ? this::scrollToLastItem
                    : this::scrollToEndAndHideTip);
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void showCenterToast(String text) {
        // A custom-view toast centered on the screen for the long duration. Each call inflates a
        // new view.
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = getLayoutInflater().inflate(R.layout.layout_far, null);
        ((TextView) view.findViewById(R.id.v_far)).setText(text);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void playAt(int index) {
        // The animation starts only for a send-message row that is laid out, while
        // adapter.startPlaying runs for any index.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        if (holder instanceof MessageAdapter.SendMessageViewHolder) {
            //只有当点击的那一项为翻译消息
            DraweeController controller = ((MessageAdapter.SendMessageViewHolder) holder).dvPlay.getController();
            if (controller != null && controller.getAnimatable() != null) {
                controller.getAnimatable().start();
            }
        }
        adapter.startPlaying(index);
    }

    @Override
    public void showNewMessageTip(boolean show) {
        mNewMessageTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the screen-capture request on Android 10 and later. The result code and
        // intent are stored on FloatService before float permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && requestCode == RequestCodes.SCREEN_CAPTURE) {
            FloatService.projectionResultCode = resultCode;
            FloatService.projectionIntent = data;
            stopAllPlayback();
            requestFloatPermission(this, mainHandler);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the banner size for the new screen width, since the banner's size is fixed in
        // pixels.
        if (bannerView != null) {
            bannerView.setLayoutParams(getBannerLayoutParams());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids match those added in onCreateContextMenu: 1 edit, 2 select, 3 stop, 4 delete, 5
        // clear. Other ids go to the superclass.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                presenter.edit(menuInfo.position);
                break;
            case 2:
                presenter.select(menuInfo.position);
                break;
            case 3:
                presenter.stop();
                break;
            case 4:
                presenter.delete(menuInfo.position);
                break;
            case 5:
                presenter.clear();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no connected socket, it sets closedForDisconnect and calls finish().
        if (SocketManager2.getSocket() == null || !SocketManager2.getSocket().connected()) {
            closedForDisconnect = true;
            finish();
        }
        presenter.onCreate();
        presenter.bindContext(this);
        // The first tick comes after 1 s and then one every 30 s, each calling onTimerTick to
        // refresh the account.
        timerDisposable = Observable.interval(1L, 30L, TimeUnit.SECONDS).subscribe(t -> onTimerTick(t));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The third argument is the display order, so the items show in id order 1 to 5.
        menu.add(0, 1, 2, R.string.message_context_menu_item_one);
        menu.add(0, 2, 3, R.string.message_context_menu_item_two);
        menu.add(0, 3, 4, R.string.message_context_menu_item_three);
        menu.add(0, 4, 5, R.string.message_context_menu_item_four);
        menu.add(0, 5, 6, R.string.message_context_menu_item_five);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waveLineView != null) {
            waveLineView.release();
        }
        if (settingPopup != null) {
            settingPopup.dismiss();
        }
        if (dialectPopup != null) {
            dialectPopup.dismiss();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // The newest message is marked as ended before the presenter is torn down.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.getMessages().get(adapter.getItemCount() - 1).setEnded(Boolean.TRUE);
        }
        if (mInput != null) {
            mInput.clearFocus();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (silenceTimer != null) {
            silenceTimer.cancel();
            silenceTimer = null;
        }
        if (tipsTimer != null) {
            tipsTimer.cancel();
            tipsTimer = null;
        }
        Dialog dialog = tipsWithCheckBox;
        if (dialog != null) {
            dialog.cancel();
            tipsWithCheckBox = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventMessage message) {
        // Because the subscription is sticky, a color or time event posted before this screen
        // registered is still applied when it registers.
        if (message.getEventType() == BaseEvent.EventType.TXT_COLOR) {
            adapter.notifyDataSetChanged();
        }
        if (message.getEventType() == BaseEvent.EventType.UPDATE_FAR_TIME) {
            FarTimeQuota.getInstance().reset();
        }
        if (message.getEventType() == BaseEvent.EventType.BG_COLOR) {
            // A stored value of 1 is treated as no custom background; any other value is used as
            // the list color.
            int bgColor = PrefStore.getConfigIntOrOne("bg_color");
            if (bgColor != 1) {
                mRecyclerView.setBackgroundColor(bgColor);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        if (waveLineView != null) {
            waveLineView.onPause();
            waveLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter.getItemCount() >= 0) {
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        presenter.onResume();
        if (waveLineView != null) {
            waveLineView.onResume();
            waveLineView.setVisibility(View.VISIBLE);
        }
        // Every resume passes index 1 (timing test) for the settings tabs and 0 for the dialect
        // tabs to updateTabs.
        updateTabs(settingTabs, 1);
        updateTabs(dialectTabs, 0);
        refreshModeVisibility();
        hideToastProgress();
        stopPlayAt(presenter.getState());
    }

    @Override
    public void onStart() {
        Logger.tag("onStart");
        super.onStart();
        isStarted = true;
        // On the first start, the scroll and presenter refresh wait for onWindowFocusChanged.
        // Later starts do them here, and presenter.onStart is skipped while the guide is up.
        // sensorManager must already be set by initSensor before the registration below.
        if (!isFirstFocus) {
            if (adapter.getItemCount() >= 0) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            if (!isGuiding) {
                presenter.onStart();
            }
        }

        // If the float service is already running, the recording UI shows at once and the
        // first-focus pass is marked done.
        if (FloatService.serviceRunning) {
            onServiceRecordStart();
            isFirstFocus = false;
        }

        //注册重力感应器
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Removes the sensor listener registered in onStart and saves the VIP account.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        isStarted = false;
        sensorManager.unregisterListener(sensorListener);
        AccountService.getInstance().saveVipAccount();
    }

    @OnClick({R.id.ll_want_to_see, R.id.card_subsidy_benefits, R.id.ll_run, R.id.img_adwork, R.id.tv_see_video, R.id.btn_far_2, R.id.cl_change_mode, R.id.iv_back_6,
            R.id.new_message_tip, R.id.record_view, R.id.tv_keyboard, R.id.common, R.id.tv_setting, R.id.btn_far_3, R.id.tv_play_2, R.id.tv_send, R.id.tv_time,
            R.id.tv_dialect, R.id.btn_far_1, R.id.tv_close_banner})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.record_view:
                // The record button switches between stop and start. While the float service runs,
                // it only shows a notice.
                if (!FloatService.serviceRunning) {
                    if (isRecording()) {//点击录音按钮结束录音
                        presenter.stopRecord();
                    } else {
                        startRecognize();
                    }
                } else {
                    showProgress(100);
                    showToast2("正在使用悬浮翻译...");
                }
                break;
            case R.id.card_subsidy_benefits:
                // Posts SEE_VIDEO for other subscribers and, if recording, stops it along with the
                // wave animation.
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.SEE_VIDEO));
                if (isRecording()) {//正在录音时
                    presenter.stopRecord();
                    if (waveLineView != null) {
                        waveLineView.stopAnim();
                    }
                }
                break;
            case R.id.cl_change_mode:
                settingPopup.showAsDropDown(v);
                break;
            case R.id.img_adwork:
                // Opens only the first image ad, and only when its where value is positive; http:
                // in its url is changed to https:. An empty list shows a notice instead.
                if (imageAds.size() > 0) {
                    if (imageAds.get(0).getAttrJson().getWhere() > 0) {
                        String where_title = imageAds.get(0).getAttrJson().getWebTitle();
                        String where_url = imageAds.get(0).getAttrJson().getWebUrl();
                        if (where_url != null && where_url.length() > 0) {
                            where_url = where_url.replace("http:", "https:");
                        }
                        String where_data = JsonUtils.toJsonString(imageAds.get(0).getAttrJson().getWhereData());
                        PageRouter.navigate(this, imageAds.get(0).getAttrJson().getWhere(), where_title, where_url, where_data);
                    }
                } else {
                    ToastUtils.show("地址为空");
                }
                break;
            case R.id.btn_far_1: {
                TextView tvshow = new TextView(this);
                tvshow.setMaxWidth(DensityUtils.dp2px(this, 280f));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                tvshow.setLayoutParams(lp);
                // Shows the first configured contact id in a text view capped at 280 dp wide. The
                // dialog button copies it through ShareUtils and closes the dialog.
                tvshow.setText(ServiceConfig.wechatIds.get(0));
                tvshow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
                createViewDialog("客服微信：", tvshow, getResources().getString(R.string.jump_wechat_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShareUtils.copyWechatIdAndOpen(FarActivity.this);
                                dialog.dismiss();
                            }
                        }, Boolean.TRUE);
                // 上报客服点击事件
                EventTracker.track("translate", "客服", 0L, null);
                break;
            }
            case R.id.iv_back_6:
                onBackPressed();
                break;
            case R.id.btn_far_2:
                PageRouter.navigate(this, 25, "翻译功能使用提醒",
                        "/app/captions/app-web/common/translate/tips", "");
                break;
            case R.id.new_message_tip:
                // Scrolls unless the list holds exactly one item. Example: with 1 item the
                // difference is 0 and nothing scrolls; with 5 items it scrolls.
                if (adapter.getItemCount() - 1 != 0) {
                    scrollToBottom(false);
                }
                break;
            case R.id.ll_want_to_see:
                startActivity(new Intent(this, AudioRecordActivity.class));
                break;
            case R.id.tv_keyboard:
                if (!FloatService.serviceRunning) {
                    toggleInput();
                } else {
                    ToastUtils.postShortToast("正在使用悬浮翻译...");
                }
                break;
            case R.id.common:
                presenter.reset();
                if (adapter.getItemCount() - 1 != 0) {
                    scrollToBottom(false);
                }
                break;
            case R.id.tv_play_2:
                presenter.resume();
                break;
            case R.id.btn_far_3:
                presenter.clear();
                break;
            case R.id.tv_close_banner:
                if (bannerView != null) {
                    mBannerContainer.removeView(bannerView);
                    bannerView.destroy();
                    tvCloseBanner.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_dialect:
                dialectPopup.showAsDropDown(v);
                break;
            case R.id.ll_run:
                //去举报
                FindApi.getHomepage(UserSession.getUid(), new ResponseCallback() {
                    @Override
                    public void call(int code, String message, JSONObject data) {
                        if (code == 0) {
                            SocialUserEntity content = JSON.parseObject(data.toString(), SocialUserEntity.class);
                            Intent intent = new Intent(FarActivity.this, ReportViolationActivity.class);
                            intent.putExtra("reportType", 2);
                            intent.putExtra("bean", content);
                            startActivity(intent);
                        } else {
                            ToastUtils.showLongToast("获取信息失败");
                        }
                    }
                });
                break;
            case R.id.tv_see_video:
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.SEE_VIDEO));
                if (isRecording()) {//正在录音时
                    presenter.stopRecord();
                    if (waveLineView != null) {
                        waveLineView.stopAnim();
                    }
                }
                break;
            case R.id.tv_send:
                sendInput();
                break;
            case R.id.tv_setting: {
                List<ConfigAdapter.ConfigItemEntity> listFont = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);

                List<ConfigAdapter.ConfigItemEntity> mList = new ArrayList<>();
                // Only the first two language items are offered, and only when more than two
                // exist. Example: 3 items give 2, while exactly 2 give an empty list.
                if (listFont.size() > 2) {
                    mList.add(listFont.get(0));
                    mList.add(listFont.get(1));
                }
                TalkSettingDialog talkSettingDialog = new TalkSettingDialog(this, "FarActivity", isRotated, mList);
                talkSettingDialog.setRotateListener(new TalkSettingDialog.RotateListener() {
                    @Override
                    public void onRotateChanged(boolean flag) {
                        // The 180-degree rotation is applied to rlRVContent and kept in isRotated
                        // for the next time the dialog opens.
                        isRotated = flag;
                        if (flag) {
                            rlRVContent.setRotation(180);
                        } else {
                            rlRVContent.setRotation(0);
                        }
                    }
                });
                talkSettingDialog.setFullscreenListener(new TalkSettingDialog.FullscreenListener() {
                    @Override
                    public void onFullscreenChanged(boolean isFullScreen) {
                        UserSession.setFullscreen(isFullScreen);
                        refreshModeVisibility();
                    }
                });
                talkSettingDialog.setFontSizeListener(new TalkSettingDialog.FontSizeListener() {
                    @Override
                    public void onFontSizeSelected(int size) {
                        // Font size, line space and language choices go straight to the presenter.
                        presenter.remove(size);
                    }
                });
                talkSettingDialog.setLineSpaceListener(new TalkSettingDialog.LineSpaceListener() {
                    @Override
                    public void onLineSpaceSelected(int size) {
                        presenter.scroll(size);
                    }
                });
                talkSettingDialog.setLanguageListener(new TalkSettingDialog.LanguageListener() {
                    @Override
                    public void onLanguageSelected(int index) {
                        presenter.seek(index);
                    }
                });
                talkSettingDialog.show();
                break;
            }
            case R.id.tv_time:
                showCaptionCard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first focus gain: scrolls to the end, and refreshes the presenter if
        // the guide was already shown.
        if (hasFocus && isFirstFocus) {
            if (adapter.getItemCount() >= 0) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            if (UserSession.hasShownGuide()) {
                presenter.refresh();
            }
            isFirstFocus = false;
        }
    }

    @Override
    public void onServiceRecordStart() {
        showProgress(100);
        // Skipped when already recording, so timers and tips do not start twice. tipsState goes
        // back to 0, so this session may show tips again.
        if (!isFinishing() && !isRecording()) {//录音中，避免重复执行
            resumeTime = TimeUtils.getServerTimeMillis();
            tipsState = 0;
            showRecording();
        }
    }

    @Override
    public void initData() {
        adapter = new MessageAdapter(this);
        int bgColor = PrefStore.getConfigIntOrOne("bg_color");
        if (bgColor != 1) {
            mRecyclerView.setBackgroundColor(bgColor);
        }
        mRecyclerView.setAdapter(adapter);
        // Eight level frames, index 0 to 7, used by onRecordLevel.
        recordingFrames = new int[]{
                R.drawable.ic_far_1, R.drawable.ic_far_2, R.drawable.ic_far_3, R.drawable.ic_far_4,
                R.drawable.ic_far_5, R.drawable.ic_far_6, R.drawable.ic_far_7, R.drawable.ic_far_8
        };
        initMessages();
        //加载历史消息，获取token
        presenter.toggleRecord();
    }

    @Override
    public void onRecognizeResult(String word, boolean isFinal, MessageEntity data) {
        if (!isFinishing()) {
            // Speech arrived, so the no-sound tip is cancelled and the silence countdown restarts
            // from the full period.
            cancelTipsTimer();
            restartSilenceTimer();
            CaptionMessages.getInstance().updateMessage(mRecyclerView, adapter, word, isFinal, data);
        }
    }

    @Override
    public void showPlayProgress(int percent) {
        if (tvToastProgressTips != null) {
            // The label is HTML with the percent shown in a second color, and the progress bar
            // gets the same percent.
            tvToastProgressTips.setText(Html.fromHtml("<font color='#FFFFFF'>当前播放进度</font><font color='#FF4348'>" + percent + "%</font>"));
            toastProgress.setVisibility(View.VISIBLE);
            progressBarToast.setProgress(percent);
        }
    }

    @Override
    public void initLessPopup() {
        if (lessPopupWindow == null) {
            lessPopupWindow = new LessPopupWindow(RenraLioApplication.getAppContext(), new Runnable() {
                @Override
                public void run() {
                    showCaptionCard();
                }
            });
        }
    }

    @Override
    public void initListener() {
        mRecordView.setOnLongClickListener(this);
        // 注册列表的长按菜单
        registerForContextMenu(mRecyclerView);
        registerLayoutListeners();
        //输入监听
        mInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows the play button in place of send; any text shows send.
                if (InputValidator.isEmpty(s.toString())) {
                    tvSend.setVisibility(View.GONE);
                    tvPlay.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                    tvPlay.setVisibility(View.GONE);
                }
            }
        });
        // onStart depends on the sensor fields set here.
        initSensor();
    }

    @Override
    public AlertDialog createListDialog(LinearLayout layout, ListAdapter listAdapter, DialogInterface.OnClickListener listener) {
        return super.createCustomViewListDialog(layout, listAdapter, listener);
    }

    /**
     * 切换播放按钮图标
     *
     * @param state 播放状态
     */
    @Override
    public void onPlayStateChanged(boolean state) {
        if (!isFinishing()) {
            Drawable imgDrawable2 = getResources().getDrawable(state ? R.mipmap.ic_drawable2_2 : R.mipmap.ic_drawable2_1);
            tvPlay.setCompoundDrawablesWithIntrinsicBounds(null, imgDrawable2, null, null);
        }
    }

    @Override
    public void onLanguageChanged() {
        if (!isFinishing()) {
            // Auto split is turned off only when the chosen language's value is en_us.
            adapter.setAutoSplitEnabled(!ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString().equals("en_us"));
        }
    }

    @Override
    public void showPopup(String text, View view, DialogInterface.OnClickListener listener, boolean cancelable) {
        super.createViewDialogDefault(text, view, listener, cancelable);
    }

    @Override
    public void onRecordStopped() {
        // The tag is cleared at once, so isRecording becomes false before the posted UI reset
        // runs.
        if (!isFinishing() && isRecording()) {
            mRecordView.setTag(null);
            mRecordView.post(this::hideRecordingUi);
        }
    }

    /**
     * 初始化view和事件
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_far);
        unbinder = ButterKnife.bind(this);

        //type:0远距离，其余为方言模式
        pageType = getIntent().getIntExtra("type", 0);
        // Type 0 shows the mode switcher, and any other type shows the dialect label.
        if (pageType == 0) {
            clChangeMode.setVisibility(View.VISIBLE);
            tv_dialect.setVisibility(View.GONE);
        } else {
            clChangeMode.setVisibility(View.GONE);
            tv_dialect.setVisibility(View.VISIBLE);
        }
        tvSeeVideo.setVisibility(View.GONE);
        keepScreenOn();//activity保持屏幕不灭
        initRecyclerView();//初始化recyclerview相关设置
        initGestureDetector();//初始化手势检测
        initGuide();//新手引导
        initWatchAd();
        // The banner is created and loaded only when the session is initialized and its ad switch
        // is off.
        if (UserSession.isInitialized() && !UserSession.isAdSwitchOn()) {
            ATBannerView view = getBannerView();
            view.loadAd();
            view.setBannerAdListener(new ATBannerExListener() {

                @Override
                public void onBannerLoaded() {
                }

                @Override
                public void onBannerFailed(AdError adError) {
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    // When the ad closes, the banner is destroyed and its container emptied.
                    getBannerView().destroy();
                    mBannerContainer.removeAllViews();
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                }

                @Override
                public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo, boolean isReturnParams) {
                }
            });
        }

        initSettingPopup();//初始化popuwindow
        initDialectPopup();
        initTipsDialogs();
        waveLineView.startAnim();
        waveLineView.setVolume(5);
        // restoreLastDialect runs 500 ms later on the main looper, after the popups exist, because
        // it uses selectDialect on dialectPopup.
        mainHandler.postDelayed(this::restoreLastDialect, 500);
        loadAds();

        //是否是近一生
        isNearLifelong = getSharedPreferences("voicebook_pref", Activity.MODE_PRIVATE)
                .getBoolean("isNearLifelong", false);
        if (isNearLifelong) {
            bannerContainer2.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshList() {
        if (!isFinishing()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示字幕卡
     */
    @Override
    public void showCaptionCard() {
        // Type is 0 in far mode, and also in dialect mode when the first dialect is stored. Any
        // other stored choice shows the dialect quota.
        int type = 0;
        if (pageType != 0) {
            type = PrefStore.getConfigIntDefault("lastChoiceOfDialect", 0);
        }
        BaseDialogFragment fragment;
        if (type == 0) {
            // lastChoiceOfType records which quota was shown: 0 for far, -1 for dialect.
            PrefStore.putConfigInt("lastChoiceOfType", 0);
            //远距离翻译
            if (!FarTimeQuota.isExpired()) {
                VipEntity vipEntity = UserSession.getVip();
                // Only the icon differs between general-plan members and others. An expired quota
                // shows the lose dialog instead, with 3 for far and 4 for dialect.
                if (vipEntity != null && vipEntity.isCaptionCardGeneralVip()) {
                    //有套餐，并且是常规套餐
                    fragment = CaptionCardItemDetailDialog.newInstance("远距离翻译", FarTimeQuota.getRemainderTime(), FarTimeQuota.getTotalRemainderTime(), FarTimeQuota.getUsedTime(), R.drawable.ic_fragment_2, 0);
                } else {
                    fragment = CaptionCardItemDetailDialog.newInstance("远距离翻译", FarTimeQuota.getRemainderTime(), FarTimeQuota.getTotalRemainderTime(), FarTimeQuota.getUsedTime(), R.drawable.ic_fragment_1, 0);
                }
            } else {
                //字幕时长已用完
                fragment = CaptionCardLoseDialog.newInstance(3);
            }
        } else {
            PrefStore.putConfigInt("lastChoiceOfType", -1);
            //方言翻译
            if (!DialectUsageTimer.isExpired()) {
                VipEntity vipEntity = UserSession.getVip();
                if (vipEntity != null && vipEntity.isCaptionCardGeneralVip()) {
                    //有套餐，并且是常规套餐
                    fragment = CaptionCardItemDetailDialog.newInstance("方言翻译", DialectUsageTimer.getRemainderTime3(), DialectUsageTimer.getTotalRemainderTime3(), DialectUsageTimer.getUsedTime3(), R.drawable.ic_fragment_2, 0);
                } else {
                    fragment = CaptionCardItemDetailDialog.newInstance("方言翻译", DialectUsageTimer.getRemainderTime3(), DialectUsageTimer.getTotalRemainderTime3(), DialectUsageTimer.getUsedTime3(), R.drawable.ic_fragment_1, 0);
                }
            } else {
                //方言时长已用完
                fragment = CaptionCardLoseDialog.newInstance(4);
            }
        }
        fragment.show(getSupportFragmentManager());
    }
}
