/*
 * Runs the near-distance translation screen: speech picked up by the microphone and text typed
 * into the input box become caption messages in a scrolling list, which can be read aloud, copied,
 * exported or deleted. Setup happens in stages: initWidgets binds views and builds the menus, ads,
 * dialogs and recognition engine; initData adds the input, context-menu and sensor listeners;
 * initListener creates the message adapter. onStart and onResume rely on what those stages built.
 * Recording starts through toggleRecording and then beginListening and startRecording, and results
 * come back from the engine callback or from EventBus speech events into onListenResult. View tags
 * hold shared state: the record button's tag marks recording, the overlay's tag marks a held
 * press, and the play button's tag marks auto-read.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import startup.AppInit;

import caption.UsageReporter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.speech.CaptionMessages;
import app.speech.NearUsageTimer;

import callback.ResponseCallback;

import com.quavador.QuavaDorAuthUtils;
import com.quavador.CloudASRMultiUtils;
import com.alibaba.fastjson.JSON;
import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.iflytek.aikit.utils.log.LogUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.app.feature.capchat.adapter.MessageAdapter;
import com.renralio.voicebook.app.feature.capchat.data.AdvWords16Bean;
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
import com.renralio.voicebook.app.feature.self.view.activity.CommonSentenceActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.CloseFloatService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import data.ConfigOptions;
import data.RequestCodes;
import data.ServiceConfig;

import event.ChatEvent;
import event.EventMessage;
import id.SpeechEvent;
import id.UsageEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jaygoo.widget.wlv.WaveLineView;

import json.JsonUtils;

import ads.AdManager;

import app.socket.MemberApi;
import app.socket.ServerPushManager;
import app.socket.SocketManager2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permission.PermissionManager;
import permission.PermissionRequester;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import analytics.EventTracker;
import analytics.SpeechManager;

/**
 * 近距离翻译页面
 */
public class CloseActivity extends BaseActivity implements View.OnClickListener, AudioRecordView.AudioRecordListener {

    /**
     * 悬浮的“看广告”按钮是否完整显示（长按后半隐藏）
     */
    public static boolean isWatchAdExpanded = true;
    /**
     * 页面是否处于 onStart 与 onStop 之间
     */
    public static volatile boolean isStarted;
    /**
     * Shown when the silence timer runs out with its reminder option on. Confirming toggles
     * recording again and cancelling finishes the page. It is created in initDialogs, so it is
     * null before that runs, and the timer's onFinish checks for this.
     */
    public TipsDialog reminderDialog;

    /**
     * While true, dispatchTouchEvent consumes every ACTION_DOWN and uses it only to step through
     * or close the first-run guide. dismissGuide clears it.
     */
    public boolean isGuideShowing = false; // 是否显示引导页面
    /**
     * Holds the single banner view created by getBannerView. onBannerClose and the close-banner
     * click empty it.
     */
    @BindView(com.renralio.voicebook.R.id.bannerContainer)
    public FrameLayout mBannerContainer;//广告容器
    /**
     * Tapping it starts the switch to floating translation. onDestroy treats a non-null value as
     * the sign that views were bound, and runs all of its cleanup inside that check.
     */
    @BindView(R.id.tvFloatTop)
    public TextView tvFloatTop;
    @BindView(R.id.tv_common)
    public TextView mCommon;
    /**
     * Title bar, hidden in both landscape layouts and shown again in portrait.
     */
    @BindView(R.id.rl_title)
    public View rlTitle;
    /**
     * Wrapper around the message list. The settings dialog's rotate switch turns it by 180 degrees
     * and back, tracked in isRotated.
     */
    @BindView(R.id.rl_rv_content)
    public RelativeLayout rlRVContent;
    /**
     * Current-mode bar. It is hidden in landscape and whenever UserSession reports the mode as
     * hidden (see updateModeVisibility).
     */
    @BindView(R.id.rl_current_mode)
    public RelativeLayout rlCurrentMode;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;
    /**
     * Floating button. A long press slides it partly off the right edge and sets isWatchAdExpanded
     * to false; a later click slides it back (see initWatchAd).
     */
    @BindView(R.id.iv_watchAd)
    public ImageView watchAd;
    /**
     * Its visibility is the keyboard-mode flag. isInputVisible reads it, beginListening skips the
     * recording UI while it is shown, and the portrait layout hides the settings and keyboard
     * buttons while it is visible.
     */
    @BindView(R.id.input_layout)
    public LinearLayout mInputLayout;
    @BindView(R.id.input)
    public EditText mInput;
    /**
     * Hold-to-talk overlay. Its tag carries the press state from onRecordStateChanged:
     * Boolean.TRUE while held, Boolean.FALSE after release, and null when no press is pending.
     * startRecording, stopRecording and onListenResult branch on it.
     */
    @BindView(R.id.recording)
    public LinearLayout mRecording;
    /**
     * Its background is swapped by updateRecordingLevel to one of recordingLevelIcons.
     */
    @BindView(R.id.iv_recording)
    public ImageView mRecordingImageView;
    /**
     * Volume wave. It animates while recording and takes volume values from the engine callback
     * and from speech events.
     */
    @BindView(R.id.wave_line_view)
    public WaveLineView waveLineView;
    @BindView(R.id.use_keyboard)
    public TextView tvKeyboard; //键盘模式按钮
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    /**
     * Talk button. isRecording checks whether its tag holds the recording marker.
     * setRecordingState swaps its icon and label, and updateLayoutForOrientation moves it between
     * the centre and the right edge.
     */
    @BindView(R.id.mRecordView)
    public AudioRecordView mRecordView;
    /**
     * Send button. The text watcher in initData shows it, and hides tvPlay, while the input holds
     * text.
     */
    @BindView(R.id.send)
    public TextView tvSend;
    /**
     * Auto-read toggle, visible while the input is empty.
     */
    @BindView(R.id.tvPlay)
    public TextView tvPlay;
    /**
     * New-message banner. It is shown when a message arrives while the list is not at the bottom,
     * and hidden on reaching the bottom or by scrollToBottom.
     */
    @BindView(R.id.new_message_tip)
    public LinearLayout mNewMessageTip;
    /**
     * Second banner area, hidden when isLifelong is true and in both landscape layouts.
     */
    @BindView(R.id.bannerContainer2)
    public RelativeLayout bannerContainer2;
    /**
     * Promo card. It becomes visible only after loadAdList returns a non-empty list, and clicking
     * it opens the first entry.
     */
    @BindView(R.id.card_subsidy_benefits)
    public TextView card_subsidy_benefits;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    /**
     * Filled by showPlaybackProgress with the speak percentage.
     */
    @BindView(R.id.progressBarToast)
    public ProgressBar progressBarToast; // 语音播放进度条

    /**
     * The guide stubs are inflated only on the first visit, by initGuide.
     */
    @BindView(R.id.vs_guide_1)
    public ViewStub vsGuide1;
    @BindView(R.id.vs_guide_2)
    public ViewStub vsGuide2;
    @BindView(R.id.vs_guide_3)
    public ViewStub vsGuide3;
    @BindView(R.id.vs_mask)
    public ViewStub vsMask;
    /**
     * Remaining-time label. Tapping it opens the paywall.
     */
    @BindView(R.id.tv_time)
    public TextView tvTime;
    /**
     * Short message label driven by showToast2 and onToastTimeout.
     */
    @BindView(R.id.tv_toast)
    public TextView tvToast;
    @BindView(R.id.tvCloseBanner)
    public TextView tvCloseBanner;
    @BindView(R.id.toast_progress)
    public LinearLayout toastProgress;  // 播放进度提示的整体容器
    @BindView(R.id.tv_toast_progress_tips)
    public TextView tvToastProgressTips; // 播放进度提示文字

    /**
     * Eight recording-level drawables, set in initListener. updateRecordingLevel indexes them and
     * clamps the index to 0..7.
     */
    public int[] recordingLevelIcons;
    /**
     * Created in initListener. onResume, onStart and most message operations dereference it, so
     * they need that hook to have run first.
     */
    public MessageAdapter messageAdapter;
    /**
     * Null until loadCommonSentences reports back in initMessages. showCommonSentenceDialog
     * refuses to open before then.
     */
    public ConfigAdapter commonSentenceAdapter;
    /**
     * Backing list of saved sentences. Each time sortAndSaveSentences reports back, its sorted
     * result replaces this list.
     */
    public List<CommonSentenceEntity> commonSentences;
    /**
     * Dialog whose dismissal drives the tip cycle set up in initDialogs. onDestroy cancels it and
     * nulls it.
     */
    public TipsWithCheckBox tipsWithCheckBox;
    /**
     * Banner instance, created lazily by getBannerView and destroyed in onDestroy or when the
     * banner is closed.
     */
    public ATBannerView adBannerView;
    /**
     * ButterKnife binding handle. stopRecording's posted reset checks that it is non-null, because
     * onDestroy unbinds it and sets it to null.
     */
    public Unbinder unbinder;
    /**
     * Partial recognition pieces handed to mergeRecognitionResult, kept in insertion order by
     * LinkedHashMap. They are cleared when a final result is committed while recording.
     */
    public Map<String, String> pendingResults = new LinkedHashMap<>();
    /**
     * 识别的临时结果
     */
    public StringBuffer resultBuffer = new StringBuffer();
    /**
     * 最近一次识别结果是否为最终结果
     */
    public boolean isFinalResult = false;
    /**
     * 当前播放的消息
     */
    public int playingPosition = -1;
    /**
     * Vertical, non-reversed layout manager, set in initRecyclerView.
     */
    public LinearLayoutManager layoutManager;
    /**
     * 模式切换菜单
     */
    public PopupWindow popupMenu;
    /**
     * Popup-menu entries in this order: my phone, more, car, offline, capture. updateTabs is
     * called with 0, 1, 2 or length-1, and length-1 is 4, the capture entry.
     */
    public TextView[] tabViews;

    /**
     * 软键盘是否弹出
     */
    public boolean isKeyboardShown = false;
    /**
     * 尚未隐藏的提示数量
     */
    public int toastCount = 0;
    /**
     * 消息列表是否旋转180度
     */
    public boolean isRotated = false;
    /**
     * Created with the looper of the thread that constructs the activity, and passed to the float
     * permission requests.
     */
    public Handler handler = new Handler();

    /**
     * 录音提示阶段：0 未提示，1、2 提示倒计时中，3 已取消
     */
    public int tipStage = 0;

    /**
     * 是否第一次开始录音
     */
    public boolean isFirstRecord = true;
    /**
     * Length of each no-sound tip countdown: 5000 ms.
     */
    public int tipDelay = 5000; // 提示操作倒计时时长（毫秒）

    /**
     * Set by stopAsrAndSpeak. While it is true, onDestroy does not destroy the recognition engine.
     */
    public boolean isSwitchingFloat = false;
    /**
     * Makes the low-time popup from checkUsageLimit appear at most once per page instance.
     */
    public boolean lowTimeWarned = false;
    /**
     * Makes the paywall opened for a zero remainder appear at most once per page instance. The
     * used-up branch of checkUsageLimit does not look at it.
     */
    public boolean paywallShown = false;
    /**
     * Set before asking for screen capture on the float path, so that onActivityResult continues
     * with float permission check type 2 and then clears it.
     */
    public boolean isFloatRequest = false;
    /**
     * Collects the text of each final result committed while recording.
     */
    public StringBuffer finalResults = new StringBuffer();

    /**
     * Set to 0 before requestFloatPermission is called from the popup's float entry.
     */
    public int floatMode;
    public Disposable disposable;
    /**
     * 手势事件
     */
    public GestureDetector gestureDetector;

    /**
     * The 30-second usage poll started in initWidgets; onDestroy disposes it.
     */
    public Disposable usageDisposable;

    /**
     * Low-time popup. createLessPopupWindow builds it once and onDestroy dismisses it.
     */
    public LessPopupWindow lessPopupWindow;

    /**
     * 是否已购买终身近距离翻译
     */
    public boolean isLifelong;

    /**
     * 当前屏幕方向
     */
    public int orientation;

    /**
     * Entries from loadAdList. Only the first one is used when the promo card is clicked.
     */
    public List<AdvWords16Bean> advWords;

    /**
     * 引导页主页面
     */
    public RelativeLayout guideLayout;
    /**
     * 聚光灯遮罩
     */
    public GuideMaskView guideMaskView;
    /**
     * Page label. Tapping it while it is shown closes the guide.
     */
    public TextView tvGuidePage;
    /**
     * Tapping it moves to step index 1 and pierces a circle around the keyboard button.
     */
    public TextView tvGuide2;
    /**
     * Tapping it moves to step index 2 and pierces a rounded rectangle around the record button.
     */
    public TextView tvGuide3;
    /**
     * Tapping it closes the guide.
     */
    public TextView tvGuide4;
    public ConstraintLayout clGuide1;
    public ConstraintLayout clGuide2;
    public ConstraintLayout clGuide3;
    /**
     * Guide steps, indexed 0..2. showGuideStep shows one at a time, and dismissGuide removes and
     * nulls them.
     */
    public ConstraintLayout[] guideSteps;

    /**
     * 沉默计时器
     */
    public CountDownTimer silenceTimer;
    /**
     * 录音提示计时器
     */
    public CountDownTimer tipTimer;

    /**
     * Each call raises toastCount and schedules onToastTimeout one second later, so the label
     * stays up until one second after the latest message. Example: calls at 0 ms and 500 ms give a
     * count of 2; the timeout at 1000 ms drops it to 1 and keeps the label, and the one at 1500 ms
     * drops it to 0 and hides it. Nothing happens when the label is not bound.
     */
    @Override
    public void showToast2(String message){
        if(tvToast != null){
            tvToast.setText(message);
            tvToast.setVisibility(View.VISIBLE);
            toastCount++;
            tvToast.postDelayed(this::onToastTimeout, 1000L);
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice. The isRegistered check lets this run
     * after the base registration without failing.
     */
    @Override
    public void registerEventBus() {
        super.registerEventBus();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * AppInit.init runs when the object is created, before any lifecycle callback. isLifelong
     * starts false and orientation starts at 0 (portrait); initWidgets later reads the real
     * lifelong flag.
     */
    public CloseActivity(){
        AppInit.init();
        isLifelong = false;
        orientation = 0;
        new ArrayList<>();
        advWords = new ArrayList<>();
    }

    /**
     * Uses the dark status bar style in place of the transparent one.
     */
    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    /**
     * setContentView and ButterKnife binding run first because every later step touches bound
     * views. The order after that is: window flags, mode menu, list, floating button, gestures,
     * guide, optional banner, dialogs, recognition engine (whose successful init may start
     * recording), mode-enter reports, usage poll, float request from the intent, promo list, and
     * lifelong flag.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_close);
        unbinder = ButterKnife.bind(this);

        setWindowFlags();
        initPopupMenu();
        initRecyclerView();
        initWatchAd();
        initGestureDetector();
        initGuide();

        tvFloatTop.setVisibility(View.VISIBLE);
        if(UserSession.isInitialized() && !UserSession.isAdSwitchOn()){
            //加载广告
            ATBannerView bannerView = getBannerView();
            // The banner is loaded only when the session is initialized and its ad switch reports
            // off. Of the listener's callbacks, only onBannerClose does anything.
            bannerView.loadAd();
            bannerView.setBannerAdListener(new ATBannerExListener() {
                @Override
                public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo, boolean isReturnSuccess) {
                }
                @Override
                public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                }
                @Override
                public void onBannerFailed(AdError adError) {
                }
                @Override
                public void onBannerLoaded() {
                }
                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                }
                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                }
                // Closing the ad destroys the existing banner and empties the container.
                // getBannerView returns the banner already built here rather than making a new
                // one.
                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    //移除广告
                    getBannerView().destroy();
                    mBannerContainer.removeAllViews();
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                }
                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                }
            });

        }

        // Creates the tip and reminder dialogs that the timers later show. Before this runs, the
        // timers' onFinish checks see null and do nothing.
        initDialogs();
        initAsr();
        checkAsrAuth();
        // Reports entering both the near-mode task and the general translate task. onDestroy
        // reports leaving both.
        ServerPushManager.reportTasks(ServerPushManager.translateForNearMode, ServerPushManager.enterMode, 0L);
        ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.enterMode, 0L);

        //每30秒检查一次可用时长
        usageDisposable = Observable.interval(1L, 30L, TimeUnit.SECONDS).subscribe(tick -> onUsageTick(tick));

        // 从悬浮窗返回并要求重新切换到悬浮翻译
        if(getIntent().getIntExtra("float_show", -1) == 1){
            // A float_show extra equal to 1 asks to switch straight back to floating translation.
            // The flow that follows matches the float button's click.
            isFloatRequest = true;
            // Goes on only when checkUsageLimit returns false, meaning time is left and no
            // low-time warning was just shown. On Android 10 and later, when the stored capture
            // result code is not -1 (Activity.RESULT_OK), it first asks for screen capture and
            // returns. onActivityResult then resumes the float request because isFloatRequest is
            // set.
            if(!checkUsageLimit()){
                if(CloseFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    startActivityForResult(projectionManager.createScreenCaptureIntent(), RequestCodes.SCREEN_CAPTURE);
                    return;
                }
                // When no screen-capture request is needed, speech is stopped and float permission
                // is requested directly with check type 2.
                stopAsrAndSpeak();
                PrefStore.putConfigInt("check_type", 2);
                requestFloatPermissionInternal(this, handler, 2);
            }
        }
        // Loaded each time the page is built. The promo card appears only if the list comes back
        // non-empty.
        loadAdList();

        // Lifelong purchase flag from preferences. When it is set, the second banner area is
        // hidden here and also in the portrait layout.
        isLifelong = getSharedPreferences("voicebook_pref", 0).getBoolean("isNearLifelong", false);
        if(isLifelong){
            bannerContainer2.setVisibility(View.GONE);
        }
    }

    /**
     * A language whose value is "en_us" turns auto-split off, and any other language turns it on.
     * The method then scrolls to the last item, resets the mode menu to its first entry and
     * applies the mode-hidden setting. It needs messageAdapter from initListener and tabViews from
     * initWidgets.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(waveLineView != null){
            waveLineView.onResume();
        }
        if(ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString().equals("en_us")){
            messageAdapter.setAutoSplitEnabled(false);
        } else{
            messageAdapter.setAutoSplitEnabled(true);
        }
        if(messageAdapter.getItemCount() >= 0){
            mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        updateTabs(tabViews, 0);
        updateModeVisibility();
    }

    /**
     * Reads the screen width once, and both animations position the button from it. Long press
     * sets x = width - 0.6 × button width, so 60% of the button stays on screen: a 1080 px screen
     * and a 200 px button give x = 960, leaving 120 px visible. The long-press handler returns
     * true, so no click follows it.
     */
    public final void initWatchAd(){
        WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        watchAd.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view){
                isWatchAdExpanded = false;
                ViewCompat.animate(watchAd).setDuration(200L)
                        .alpha(0.5f)
                        .x((float) (screenWidth - watchAd.getWidth() * 0.6))
                        .start();
                return true;
            }
        });
        watchAd.setOnClickListener(view -> onWatchAdClick(screenWidth, view));
    }

    /**
     * Needs the commonSentenceAdapter loaded by initMessages; until then it only shows a toast.
     * The close icon's click opens the sentence management page. Picking a row appends that
     * sentence to the input on the next frame through mCommon.post, skips this if the page is
     * finishing, and tracks the choice.
     */
    public final void showCommonSentenceDialog(){
        if(commonSentenceAdapter == null){
            showToast2("常用语加载中，请稍后重试");
            return;
        }
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_close_dialog, null, false);
        TextView tvTitle = dialogLayout.findViewById(R.id.tvTipMsg);
        tvTitle.setText(getString(R.string.choose_sentence_title));
        Button btnAdd = dialogLayout.findViewById(R.id.btnNegative);
        btnAdd.setText("添加常用语");
        dialogLayout.findViewById(R.id.ivClose).setVisibility(View.VISIBLE);
        dialogLayout.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Intent intent = new Intent(CloseActivity.this, CommonSentenceActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog dialog = createCustomViewListDialog(dialogLayout, commonSentenceAdapter, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, final int which){
                mCommon.post(new Runnable(){
                    @Override
                    public void run(){
                        if(isFinishing()){
                            return;
                        }
                        String content = commonSentenceAdapter.getItems().get(which).text;
                        mInput.append(content);
                        mInput.requestFocus();
                        EventTracker.track("translate", "常用语." + content, 0L, null);
                    }
                });
            }
        });

        // The dialog is stored as the add button's tag so that onClick can hand it to
        // showAddSentenceDialog, which dismisses it.
        dialogLayout.findViewById(R.id.btnNegative).setTag(dialog);
        dialogLayout.findViewById(R.id.btnNegative).setOnClickListener(this);
    }

    /**
     * Fetches the promo list. On the HTTP callback it reads the "data" field as a JSON array of
     * AdvWords16Bean and switches to the UI thread to update. A non-empty list replaces advWords
     * and shows the card; an empty one hides the card. A parse error is logged and leaves both the
     * card and the list unchanged.
     */
    public final void loadAdList(){
        String url = "https://pro.service.example/app/openapi/v16/adList?category=0";
        HttpUtils.get(url, new HttpUtils.HttpServiceCallback(){
            @Override
            public void onResponse(JSONObject obj, int code){
                try{
                    String isSuccess = obj.getString("data");
                    Log.d("返回的文字数据是：最新：", "返回的文字数据是：最新：" + isSuccess);
                    List<AdvWords16Bean> list = JsonUtils.parseArray(isSuccess, AdvWords16Bean.class);
                    CloseActivity.this.runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            if(list.size() > 0){
                                advWords.clear();
                                advWords.addAll(list);
                                card_subsidy_benefits.setVisibility(View.VISIBLE);
                            } else{
                                card_subsidy_benefits.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch(Exception e){
                    Log.d("返回图片数据是", e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView(){

    }

    /**
     * The IME send action and the send button both call sendTextMessage. The watcher shows send
     * and hides play whenever InputValidator.isEmpty says the input has content. The method then
     * registers the list for the context menu, the keyboard layout listener, and the accelerometer
     * listener that onStart registers with the sensor manager.
     */
    @Override
    public void initData(){
        mRecordView.setOnLongClickListener(this);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    sendTextMessage();
                    return true;
                }
                return false;
            }
        });
        mInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
            }

            @Override
            public void afterTextChanged(Editable s){
                if(InputValidator.isEmpty(s.toString())){
                    tvSend.setVisibility(View.GONE);
                    tvPlay.setVisibility(View.VISIBLE);
                } else{
                    tvSend.setVisibility(View.VISIBLE);
                    tvPlay.setVisibility(View.GONE);
                }
            }
        });
        registerForContextMenu(mRecyclerView);
        setupKeyboardListener(); // 键盘弹出监听
        initSensor(); // 传感器
    }

    /**
     * 提示显示一秒后，若已无新的提示则隐藏
     */
    private void onToastTimeout(){
        // Runs one second after each showToast2 call. Only the last pending run, the one that
        // brings the count to 0 or below, hides the label, and it does nothing once the page is
        // finishing.
        if(--toastCount <= 0 && tvToast != null && !isFinishing()){
            tvToast.setVisibility(View.GONE);
        }
    }

    /**
     * The list is at the bottom when extent + offset reaches range. Example: range 2000, extent
     * 800, offset 1200 gives 2000 ≥ 2000, so true; with offset 1100 it is false. A null view
     * counts as not at the bottom.
     */
    public static boolean isRecyclerAtBottom(RecyclerView recyclerView){
        if(recyclerView == null){
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * 导出聊天记录并分享
     */
    public final void exportChatRecord(){
        // Exports only USER_MESSAGE and SEND_MESSAGE items, one per line with CRLF endings. The
        // text file goes in the user data directory, named by the formatted server time, and is
        // then shared. Other item types, such as the clear tip, are skipped.
        List<MessageEntity> messages = messageAdapter.getMessages();
        StringBuilder exportContent = new StringBuilder();
        for(MessageEntity message : messages){
            if(MessageEntity.MessageType.USER_MESSAGE == message.getMessageType()
                    || MessageEntity.MessageType.SEND_MESSAGE == message.getMessageType()){
                exportContent.append(message.getContent());
                exportContent.append('\r');
                exportContent.append('\n');
            }
        }
        String fileName = UserSession.getDataDir()
                + TimeUtils.formatChinese(0, TimeUtils.getServerTimeMillis())
                + "的聊天记录.txt";
        FileUtils.writeStringToFile(fileName, exportContent.toString());
        ShareUtil.shareFile(this, new File(fileName));
    }

    /**
     * Adds an edge listener that hides the new-message banner once the list reaches the bottom.
     * The top edge is ignored.
     */
    public final void initRecyclerView(){
        layoutManager = new RenraLioLinearLayoutManager(this, RenraLioLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        RecyclerViewUtil.addScrollEdgeListener(mRecyclerView, new RecyclerViewUtil.OnScrollEdgeListener(){
            @Override
            public void onBottomReached(){ // 滚动到底部隐藏新消息提醒
                if(mNewMessageTip.getVisibility() == View.VISIBLE){
                    mNewMessageTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTopReached(){
            }
        });

    }

    /**
     * Compares the decor view's bottom with the visible frame's bottom. A positive gap means the
     * keyboard covers part of the window. Layouts where the old or new bottom is 0, as in the
     * first pass, are skipped. Only isKeyboardShown changes here.
     */
    public final void setupKeyboardListener(){
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                if(oldBottom != 0 && bottom != 0){
                    int heightDifference = bottom - rect.bottom; // 被软键盘遮挡的高度

                    if(heightDifference > 0){
                        isKeyboardShown = true;
                    } else{
                        if(!isKeyboardShown){
                            return;
                        }
                        isKeyboardShown = false;
                    }
                }
            }
        });
    }

    /**
     * Uses the default accelerometer's values in m/s², with thresholds of ±5, and only while
     * system auto-rotate is on. Upright (x in (-5,5) and y > 5) gives 0. With y < 5, x > 5 gives
     * -1 (landscape) and x < -5 gives 1 (reverse landscape). Any other reading keeps the last
     * orientation. Example: x 9.5 and y 0.8 give -1. Each accepted reading calls
     * updateLayoutForOrientation.
     */
    public final void initSensor(){
        sensorManager = (SensorManager) RenraLioApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener(){
            @Override
            public void onSensorChanged(SensorEvent event){
                if(RenraLioApplication.isAutoRotateOn() && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
                    float value1 = event.values[0];
                    float value2 = event.values[1];
                    if(value1 > -5 && value1 < 5 && value2 > 5){ // 竖直
                        orientation = 0;
                    } else if(value2 < 5){
                        if(value1 > 5){ // 向左横放
                            orientation = -1;
                        } else if(value1 < -5){ // 向右横放
                            orientation = 1;
                        }
                    }

                    updateLayoutForOrientation();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy){

            }
        };
    }

    /**
     * Set by initSensor and used by onStart and onStop, so initData must have run before the page
     * starts.
     */
    public Sensor accelerometer;
    public SensorEventListener sensorListener;
    public SensorManager sensorManager;

    /**
     * 根据当前屏幕方向切换横竖屏布局
     */
    public final void updateLayoutForOrientation(){
        // Returns early when the requested orientation already matches, so repeated sensor
        // readings do no work. Both landscape branches hide the title, mode bar, wave, settings,
        // keyboard and second banner, and pin the record button to the right. Portrait shows them
        // again: the second banner follows isLifelong, the settings and keyboard buttons follow
        // keyboard mode, and the record button is centred. Each branch rebinds every item after
        // switching.
        FrameLayout.LayoutParams layoutParams;

        if(orientation == -1){
            if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            messageAdapter.notifyDataSetChanged();

            rlTitle.setVisibility(View.GONE);
            rlCurrentMode.setVisibility(View.GONE);
            waveLineView.setVisibility(View.GONE);

            tvSetting.setVisibility(View.GONE);
            tvKeyboard.setVisibility(View.GONE);
            bannerContainer2.setVisibility(View.GONE);

            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
        } else if(orientation == 1){
            if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            messageAdapter.notifyDataSetChanged();

            rlTitle.setVisibility(View.GONE);
            rlCurrentMode.setVisibility(View.GONE);
            waveLineView.setVisibility(View.GONE);

            tvSetting.setVisibility(View.GONE);
            tvKeyboard.setVisibility(View.GONE);
            bannerContainer2.setVisibility(View.GONE);

            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
        } else{
            if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                return;
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            messageAdapter.notifyDataSetChanged();

            rlTitle.setVisibility(View.VISIBLE);
            rlCurrentMode.setVisibility(View.VISIBLE);
            waveLineView.setVisibility(View.VISIBLE);

            if(isLifelong){
                bannerContainer2.setVisibility(View.GONE);
            } else{
                bannerContainer2.setVisibility(View.VISIBLE);
            }

            if(mInputLayout.getVisibility() == View.VISIBLE){
                tvSetting.setVisibility(View.GONE);
                tvKeyboard.setVisibility(View.GONE);
            } else{
                tvSetting.setVisibility(View.VISIBLE);
                tvKeyboard.setVisibility(View.VISIBLE);
            }

            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
        }

        mRecordView.setLayoutParams(layoutParams);
    }

    // 停止指定位置消息的播放动画
    public void stopPlayingItem(int position){
        // A holder exists only for a visible row. For an off-screen row, only the adapter's
        // playing state is stopped. A visible row's animation is stopped and rewound to frame 0.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if(holder instanceof MessageAdapter.SendMessageViewHolder){
            com.facebook.drawee.interfaces.DraweeController controller = ((MessageAdapter.SendMessageViewHolder) holder).dvPlay.getController();
            if(controller != null && controller.getAnimatable() instanceof AnimatedDrawable2){
                AnimatedDrawable2 animatable = (AnimatedDrawable2) controller.getAnimatable();
                animatable.stop();
                animatable.jumpToFrame(0);
            }
        }
        if(messageAdapter != null){
            messageAdapter.stopPlaying();
        }
    }

    /**
     * 检查可用时长，必要时提示充值
     *
     * @return true 表示时长已用完或即将用完，已进行提示
     */
    public boolean checkUsageLimit(){
        // Returns true only when recording was stopped for lack of time or the low-time popup was
        // just shown; callers then skip starting or switching. With no network it posts an
        // offline-page event, finishes the page and returns false. A zero remainder opens the
        // paywall once per page. Available time of 0 or less stops the engine, billing and
        // recording UI and opens the paywall every time. Time of 2 or less shows the low-time
        // popup once.
        if(!HttpUtils.isNetworkAvailable(getApplicationContext())){
            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TO_OFFLINE_ACT));
            finish();
            return false;
        }

        if(!paywallShown && NearUsageTimer.getRemainderTime2() == 0){
            paywallShown = true;
            showPaywall();
        }

        // Reached from the 30-second poll thread, from ON_USE_ONE_MINUTE events, and before any
        // recording start or mode switch.
        if(NearUsageTimer.getAvailableTime2() <= 0){
            CloudASRMultiUtils.getInstance().stopEngine();
            UsageReporter.getInstance().stopNear();
            stopRecording();
            showPaywall();
            return true;
        } else if(!lowTimeWarned && NearUsageTimer.getAvailableTime2() <= 2){
            createLessPopupWindow();
            lowTimeWarned = true;
            return true;
        }
        return false;
    }

    /**
     * 重新显示当前消息的播放动画
     */
    public final void replayCurrent(){
        // Starts the playing animation again for playingPosition when speech begins. With -1 or an
        // off-screen row, only the adapter's state is set.
        playMessageAt(playingPosition);
    }

    /**
     * Starts the row's animation if the row is visible, then marks the position as playing in the
     * adapter.
     */
    public void playMessageAt(int position){
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if(viewHolder instanceof MessageAdapter.SendMessageViewHolder){
            com.facebook.drawee.interfaces.DraweeController controller = ((MessageAdapter.SendMessageViewHolder) viewHolder).dvPlay.getController();
            if(controller != null && controller.getAnimatable() != null){
                controller.getAnimatable().start();
            }
        }
        messageAdapter.startPlaying(position); // 设置播放动画
    }

    /**
     * ButterKnife routes the listed view ids here. showCommonSentenceDialog also sets this class
     * as the click listener of the dialog's add button (btnNegative).
     */
    @Override
    @OnClick({R.id.ll_want_to_see, R.id.ll_run, R.id.card_subsidy_benefits, R.id.tvFloatTop, R.id.btn_far_2, R.id.cl_change_mode, R.id.tvPlay,
            R.id.tv_setting, R.id.iv_back_6, R.id.send, R.id.mRecordView, R.id.tv_time, R.id.use_keyboard, R.id.tv_common,
            R.id.new_message_tip, R.id.btn_far_1, R.id.ll_voicer_dialog, R.id.tvCloseBanner})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.record_view:
                toggleRecording();
                // After toggling, jumps to the last item when the list has at least one item.
                if(messageAdapter.getItemCount() - 1 >= 0){
                    mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
                break;
            case R.id.card_subsidy_benefits:
                // Uses only the first promo entry. A positive 'where' value navigates with the
                // entry's title, its URL switched from http to https, and its serialized extra
                // data. If there are entries but none has a positive 'where', nothing happens;
                // with no entries, a toast says the address is empty.
                if(advWords.size() > 0){
                    if(advWords.get(0).getAttrJson().getWhere() > 0){
                        String webTitle = advWords.get(0).getAttrJson().getWebTitle();
                        String webUrl = advWords.get(0).getAttrJson().getWebUrl();
                        String url = webUrl != null && webUrl.length() > 0 ? webUrl.replace("http:", "https:") : webUrl;
                        String whereData = JsonUtils.toJsonString(advWords.get(0).getAttrJson().getWhereData());
                        PageRouter.navigate(this, advWords.get(0).getAttrJson().getWhere(), webTitle, url, whereData);
                    }
                    break;
                }
                ToastUtils.showShortToast("地址为空");
                break;
            case R.id.cl_change_mode:
                popupMenu.showAsDropDown(view);
                break;
            case R.id.btnNegative:
                // The tag holds the list dialog stored by showCommonSentenceDialog.
                AlertDialog dialog = (AlertDialog) view.getTag();
                showAddSentenceDialog(dialog);
                break;
            case R.id.btn_far_1:{
                // Shows the first customer-service ID in a text view at most 280 dp wide. The
                // confirm button hands off to ShareUtils.copyWechatIdAndOpen and dismisses the
                // dialog.
                TextView textView = new TextView(this);
                textView.setMaxWidth(DensityUtils.dp2px(this, 280.0F));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                textView.setText(ServiceConfig.wechatIds.get(0));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
                createViewDialog("客服微信：", textView, getResources().getString(R.string.jump_wechat_button),
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                ShareUtils.copyWechatIdAndOpen(CloseActivity.this);
                                dialog.dismiss();
                            }
                        }, Boolean.TRUE);
                EventTracker.track("translate", "客服", 0L, null);
                break;
            }
            case R.id.iv_back_6:
                onBackPressed();
                break;
            case R.id.btn_far_2:
                PageRouter.navigate(this, 25, "翻译功能使用提醒", "/app/app-web/common/translate/tips", "");
                break;
            case R.id.new_message_tip:
                // Scrolls unless the list holds exactly one item.
                if(messageAdapter.getItemCount() - 1 != 0){
                    scrollToBottom();
                }
                break;
            case R.id.ll_want_to_see:
                startActivity(new Intent(this, AudioRecordActivity.class));
                break;
            case R.id.tv_keyboard:
                toggleInput();
                break;
            case R.id.common:
                showCommonSentenceDialog();
                break;
            case R.id.tv_play_1:
                toggleTtsPlay();
                break;
            case R.id.ll_voicer_dialog:
                showVoicerDialog();
                break;
            case R.id.tv_close_banner: // 关闭广告
                if(adBannerView != null){
                    mBannerContainer.removeView(adBannerView);
                    adBannerView.destroy();
                    tvCloseBanner.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_float_top:{
                Log.e("CloseActivity", "onClick: tv_float_mode");
                // Marks the float request, so onActivityResult follows the float path with check
                // type 2 after screen capture.
                isFloatRequest = true;
                if(!checkUsageLimit()){
                    if(CloseFloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        startActivityForResult(projectionManager.createScreenCaptureIntent(), RequestCodes.SCREEN_CAPTURE);
                        return;
                    }
                    stopAsrAndSpeak();
                    PrefStore.putConfigInt("check_type", 2);
                    requestFloatPermissionInternal(this, handler, 2);
                }
                // A stored result of -1, or an Android version below 10, skips screen capture and
                // requests float permission directly.
                if(CloseFloatService.projectionResultCode == -1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                    stopAsrAndSpeak();
                    PrefStore.putConfigInt("check_type", 2);
                    requestFloatPermissionInternal(this, handler, 2);
                    break;
                }
                MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                startActivityForResult(projectionManager.createScreenCaptureIntent(), RequestCodes.SCREEN_CAPTURE);
                return;
            }
            case R.id.ll_run:
                // Loads the user's own homepage and opens the report page with report type 2 and
                // the parsed user entity. Any non-zero code shows a failure toast instead.
                FindApi.getHomepage(UserSession.getUid(), new ResponseCallback(){
                    @Override
                    public void call(int code, String description, JSONObject result){
                        if(code == 0){
                            SocialUserEntity entity = JSON.parseObject(result.toString(), SocialUserEntity.class);
                            Intent intent = new Intent(CloseActivity.this, ReportViolationActivity.class);
                            intent.putExtra("reportType", 2);
                            intent.putExtra("bean", entity);
                            startActivity(intent);
                        } else{
                            ToastUtils.showLongToast("获取信息失败");
                        }
                    }
                });
                break;
            case R.id.tv_send:
                sendTextMessage();
                break;
            case R.id.tv_setting:{
                // Builds the settings dialog with the current rotation and the language list. Its
                // listeners rotate the list wrapper, save the mode-hidden choice, and apply font
                // size, line spacing and language.
                TalkSettingDialog talkSettingDialog = new TalkSettingDialog(this, "CloseActivity", isRotated,
                        getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE));
                talkSettingDialog.setRotateListener(new TalkSettingDialog.RotateListener(){
                    @Override
                    public void onRotateChanged(boolean rotated){
                        isRotated = rotated;
                        if(rotated){
                            rlRVContent.setRotation(180.0F);
                        } else{
                            rlRVContent.setRotation(0.0F);
                        }
                    }
                });
                talkSettingDialog.setFullscreenListener(new TalkSettingDialog.FullscreenListener(){
                    @Override
                    public void onFullscreenChanged(boolean hidden){
                        UserSession.setModeHidden(hidden);
                        updateModeVisibility();
                    }
                });
                talkSettingDialog.setFontSizeListener(new TalkSettingDialog.FontSizeListener(){
                    @Override
                    public void onFontSizeSelected(int position){
                        CloseActivity.this.onTextSizeSelected(position);
                    }
                });
                talkSettingDialog.setLineSpaceListener(new TalkSettingDialog.LineSpaceListener(){
                    @Override
                    public void onLineSpaceSelected(int position){
                        setLineSpace(position);
                    }
                });
                talkSettingDialog.setLanguageListener(new TalkSettingDialog.LanguageListener(){
                    @Override
                    public void onLanguageSelected(int position){
                        CloseActivity.this.onLanguageSelected(position);
                    }
                });
                talkSettingDialog.show();
                break;
            }
            case R.id.tv_time:
                showPaywall();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the web view page, passing an address and a title under two extra keys.
     */
    public final void openTranslationTips(){
        Intent intent = new Intent(this, WebViewWechatActivity.class);
        intent.putExtra("0x00000001", "https://short.service.example/ccGXiT");
        intent.putExtra("0x00000002", "翻译手表");
        startActivity(intent);
    }

    /**
     * 引导步骤
     */
    public final void showGuideStep(ConstraintLayout[] constraintLayouts, int step){
        // Shows only the step at index step and hides the rest. A step outside 0..length-1 hides
        // them all.
        for(int i = 0; i < constraintLayouts.length; i++){
            if(i == step){
                constraintLayouts[i].setVisibility(View.VISIBLE);
            } else{
                constraintLayouts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * While the guide shows, every ACTION_DOWN is consumed here, so views under the mask get no
     * touch. The page label and the last label close the guide. The step-1 label moves to index 1
     * with a circle around the keyboard button. The step-2 label moves to index 2 with a 25 dp
     * rounded rectangle around the record button. Other taps are swallowed. All remaining events
     * go to the gesture detector first and then to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(isGuideShowing){
                if(isTouchInView(event.getX(), event.getY(), tvGuidePage) && tvGuidePage.isShown()){
                    dismissGuide();
                    return true;
                } else if(isTouchInView(event.getX(), event.getY(), tvGuide2) && tvGuide2.isShown()){
                    showGuideStep(guideSteps, 1);
                    guideMaskView.setCirclePiercedByView(tvKeyboard, 0, 0, DensityUtils.dp2px(this, 8.0F));
                    guideMaskView.invalidate();
                    return true;
                } else if(isTouchInView(event.getX(), event.getY(), tvGuide3) && tvGuide3.isShown()){
                    guideMaskView.setPiercedCornerRadius(DensityUtils.dp2px(this, 25.0F));
                    guideMaskView.setPiercedInfoRectByView(mRecordView, 0, 0, 0, 0);
                    guideMaskView.invalidate();
                    showGuideStep(guideSteps, 2);
                    return true;
                } else if(isTouchInView(event.getX(), event.getY(), tvGuide4) && tvGuide4.isShown()){
                    dismissGuide();
                    return true;
                } else{
                    return true;
                }
            }
        }
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removes each step and the guide layout from the root, nulls the references and saves the
     * shown flag. initGuide then skips the guide next time, and a successful engine init in
     * initAsr may start recording automatically.
     */
    public final void dismissGuide(){
        isGuideShowing = false;
        for(int i = 0; i < guideSteps.length; i++){
            rlMain.removeView(guideSteps[i]);
            guideSteps[i] = null;
        }
        rlMain.removeView(guideLayout);
        guideLayout = null;
        guideMaskView = null;
        tvGuidePage = null;
        UserSession.setHasShownGuide(true);
    }

    /**
     * Keyboard mode means the input layout is visible.
     */
    public final boolean isInputVisible(){
        return mInputLayout.getVisibility() == View.VISIBLE;
    }

    public final void toggleInput(){
        if(isInputVisible()){
            hideInput();
            return;
        }
        showKeyboardInput();
    }

    /**
     * Keyboard mode hides the talk, keyboard and settings buttons, shows the input and opens the
     * soft keyboard.
     */
    public final void showKeyboardInput(){
        mInputLayout.setVisibility(View.VISIBLE);
        tvKeyboard.setVisibility(View.GONE);
        tvSetting.setVisibility(View.GONE);
        mRecordView.setVisibility(View.GONE);
        showInputKeybord(mInput);
        EventTracker.track("translate", "键盘使用", 0L, null);
    }

    /**
     * Reverses showKeyboardInput. onStart calls it, so each visit starts in talk mode.
     */
    public final void hideInput(){
        mInputLayout.setVisibility(View.GONE);
        tvKeyboard.setVisibility(View.VISIBLE);
        tvSetting.setVisibility(View.VISIBLE);
        mRecordView.setVisibility(View.VISIBLE);
        hideInputKeybord(mInput);
    }

    /**
     * 录音按钮按下或松开
     */
    @Override
    public void onRecordStateChanged(boolean isRecording){
        // Press changes are ignored while tap-mode recording is on, that is, while the record tag
        // is set. Otherwise the press is stored in the overlay's tag first, so that startRecording
        // and stopRecording see hold mode. Pressing starts listening; releasing stops the UI, the
        // engine and billing.
        if(isRecording()){
            return;
        }
        if(mRecording != null){
            mRecording.setTag(isRecording); // 标识按下还是松开按钮
        }
        if(isRecording){
            startListening();
        } else{
            stopRecording();
            CloudASRMultiUtils.getInstance().stopEngine();
            UsageReporter.getInstance().stopNear();
        }
    }

    /**
     * Starts recognition through SpeechManager. The listening events it produces are handled in
     * handleSpeechEvent.
     */
    public final void startListening(){
        LogUtil.d("数据是：=7");
        SpeechManager.getInstance().startListening();
    }

    /**
     * 开始录音后的界面状态
     */
    public final void startRecording(){
        // In hold mode, when the overlay tag is TRUE, only the overlay is shown. Otherwise, on the
        // next frame, it starts listening, shows the wave at volume 5, sets the recording tag and
        // turns the button to 'stop'. It also starts the first no-sound tip when tipStage is 0 and
        // the user has not opted out, and starts the silence timer once per session through
        // isFirstRecord.
        if(isFinishing()){
            return;
        }
        if(Boolean.TRUE.equals(mRecording.getTag())){
            mRecording.post(new Runnable(){
                @Override
                public void run(){
                    if(isFinishing()){
                        return;
                    }
                    if(mRecording.getVisibility() == View.GONE){
                        mRecording.setVisibility(View.VISIBLE);
                    }
                }
            });
            return;
        }
        mRecordView.post(new Runnable(){
            @Override
            public void run(){
                if(!isFinishing() && mRecordView != null){
                    startListening();
                    if(waveLineView != null){
                        waveLineView.setVisibility(View.VISIBLE);
                        waveLineView.startAnim();
                        waveLineView.setVolume(5);
                    }
                    mRecordView.setTag("0x000001");
                    setRecordingState(R.mipmap.ic_far_2, R.string.stop_talk);
                    if(tipStage == 0 && !PrefStore.getAppBoolean("isShowDialogTips")){
                        startTipCountdown(tipDelay, R.string.close_no_sound_tips_one);
                        tipStage = 1;
                    }

                    if(isFirstRecord){
                        restartSilenceTimer();
                        isFirstRecord = false;
                    }
                }
            }
        });
    }

    /**
     * Puts the drawable above the label and replaces the text.
     */
    public final void setRecordingState(int res, int string){
        Drawable drawable = getResources().getDrawable(res);
        mRecordView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mRecordView.setText(getString(string));
    }

    /**
     * 语音播放恢复的提示
     */
    public final void showTip(){
        // Shown when an ON_SPEAK_RESUMED event arrives.
        showToast2(getString(R.string.play_resumed_tip));
    }

    /**
     * The record button's tag is the single source of the recording state. A null button counts as
     * not recording.
     */
    public final boolean isRecording(){
        if(mRecordView == null){
            return false;
        }
        return "0x000001".equals(mRecordView.getTag());
    }

    /**
     * 语音播放出错的提示
     */
    public final void showError(int code, String description){
        // The error code is not used; only the description is shown.
        showAlertOk(description);
    }

    /**
     * Stage 3 stops the dismiss-driven cycle set up in initDialogs. It is set only if a tip timer
     * was ever created.
     */
    public final void cancelTipTimer(){
        if(tipTimer != null){
            tipTimer.cancel();
            tipStage = 3;
        }
    }

    /**
     * 重新开始沉默计时
     */
    public final void restartSilenceTimer(){
        // Called at the end of speech, so the countdown measures silence since the last utterance.
        if(silenceTimer != null){
            silenceTimer.cancel();
        }
        startSilenceTimer();
    }

    /**
     * The buffer percentage is ignored; only the speak percentage reaches the progress bar.
     */
    public final void updateProgress(int currPos, int progress){
        showPlaybackProgress(progress);
    }

    /**
     * On the first visit it inflates the mask and the three step stubs, finds their views, starts
     * with an empty pierced area and shows step 0. Later visits skip all of this, leaving the
     * guide fields null.
     */
    public final void initGuide(){
        if(!UserSession.hasShownGuide()){ // 首次进入时显示引导页
            isGuideShowing = true;
            vsMask.inflate();
            vsGuide1.inflate();
            vsGuide2.inflate();
            vsGuide3.inflate();

            guideLayout = findViewById(R.id.rl_guide);
            clGuide1 = findViewById(R.id.cl_guide_1);
            clGuide2 = findViewById(R.id.cl_guide_2);
            clGuide3 = findViewById(R.id.cl_guide_3);
            guideMaskView = findViewById(R.id.GuideMaskView);
            guideMaskView.setPiercedInfoRect(0, 0, 0, 0);
            guideMaskView.invalidate();

            tvGuidePage = findViewById(R.id.tv_page);
            tvGuide2 = findViewById(R.id.tv_guide_2);
            tvGuide3 = findViewById(R.id.tv_guide_3);
            tvGuide4 = findViewById(R.id.tv_guide_4);

            guideSteps = new ConstraintLayout[]{clGuide1, clGuide2, clGuide3};
            showGuideStep(guideSteps, 0);
        }
    }

    /**
     * Position 1 turns auto-split off and any other position turns it on. The method saves the
     * language text, points listening at the new locale value, and restarts listening if it is
     * active so the change applies at once. It then empties the stored 'far_auth' string.
     */
    public void onLanguageSelected(int position){
        List<ConfigAdapter.ConfigItemEntity> languages = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        if(position == 1){
            messageAdapter.setAutoSplitEnabled(false);
        } else{
            messageAdapter.setAutoSplitEnabled(true);
        }
        UserSession.setLanguage(languages.get(position).text);
        SpeechManager.getInstance().configureListenLocale(languages.get(position).value.toString());

        if(SpeechManager.getInstance().isListening()){
            SpeechManager.getInstance().restartListening();
        }

        PrefStore.putInfoString("far_auth", "");
    }

    /**
     * Saves the chosen size text and rebinds all rows.
     */
    public final void onTextSizeSelected(int position){
        UserSession.setTextSize(getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE).get(position).text);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the spacing index, rebinds the rows and scrolls to the bottom, since row heights
     * change.
     */
    public final void setLineSpace(int position){
        UserSession.setLineSpace(position);
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Focusable, outside-touchable and a transparent background together let a touch outside close
     * the popup. The car entry appears only when a driver session ID is stored. The offline view's
     * click runs the float and screen-capture flow, and the capture view's click checks membership
     * and then opens OfflineActivity.
     */
    public final void initPopupMenu(){
        final View view = View.inflate(this, R.layout.popup_setting, null);
        popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mMyPhone = view.findViewById(R.id.textViewMyPhone);
        TextView mMore = view.findViewById(R.id.textViewMore);
        View mLine = view.findViewById(R.id.line);
        TextView mCar = view.findViewById(R.id.textViewCar);
        TextView mOffline = view.findViewById(R.id.textViewOffline);
        TextView mCapture = view.findViewById(R.id.textViewCapture);

        tabViews = new TextView[]{mMyPhone, mMore, mCar, mOffline, mCapture};
        //设置显隐性
        if(InputValidator.isEmpty(PrefStore.getConfigString("driver_session_id"))){
            mLine.setVisibility(View.GONE);
            mCar.setVisibility(View.GONE);
        } else{
            mLine.setVisibility(View.VISIBLE);
            mCar.setVisibility(View.VISIBLE);
            mCar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    updateTabs(tabViews, 2);
                    startActivity(new Intent(CloseActivity.this, CarPartnerChatActivity.class));
                    finish();
                }
            });
        }

        mMyPhone.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                updateTabs(tabViews, 0);
            }
        });

        mMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Without a connected socket, the switch to FarActivity is refused with a toast
                // and the page stays open.
                if(SocketManager2.getSocket() != null && SocketManager2.getSocket().connected()){
                    stopAsrAndSpeak();
                    updateTabs(tabViews, 1);
                    Intent intent = new Intent(CloseActivity.this, FarActivity.class);
                    startActivity(intent);
                    finish();
                } else{
                    ToastUtils.showShortToast(getResources().getString(R.string.info_query_processing));
                }
            }
        });

        mOffline.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                LogUtil.d("点击了离线翻译啊");
                if(!checkUsageLimit()){
                    // This entry checks FloatService's stored result and calls
                    // requestFloatPermission with floatMode set to 0.
                    if(FloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        Intent captureIntent = projectionManager.createScreenCaptureIntent();
                        startActivityForResult(captureIntent, RequestCodes.SCREEN_CAPTURE);
                        return;
                    }
                    stopAsrAndSpeak();
                    floatMode = 0;
                    requestFloatPermission(CloseActivity.this, handler);
                    updateTabs(tabViews, tabViews.length - 1);
                }
                if(FloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, RequestCodes.SCREEN_CAPTURE);
                    return;
                }
                stopAsrAndSpeak();
                floatMode = 0;
                requestFloatPermission(CloseActivity.this, handler);
                updateTabs(tabViews, tabViews.length - 1);
            }
        });

        mCapture.setOnClickListener(v -> onOfflineClick(v));
    }

    /**
     * On Android 10 and later, for the capture request, it stores the result code and data in
     * CloseFloatService's static fields for the floating service. It then stops speech and
     * requests float permission: with check type 2 for a float request (clearing the flag), or the
     * plain request otherwise. The result code is stored whatever it is, including a refusal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && requestCode == RequestCodes.SCREEN_CAPTURE){
            CloseFloatService.projectionResultCode = resultCode;
            CloseFloatService.projectionData = data;
            stopAsrAndSpeak();
            if(isFloatRequest){
                PrefStore.putConfigInt("check_type", 2);
                requestFloatPermissionInternal(this, handler, 2);
                isFloatRequest = false;
            } else{
                requestFloatPermission(this, handler);
            }
            LogUtil.d("执行了这里吗？");
        }
    }

    /**
     * super runs the default back handling, then finish closes the page.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    /**
     * Pre-selects the saved voice index and saves the chosen voice's text.
     */
    public final void showVoicerDialog(){
        final List<ConfigAdapter.ConfigItemEntity> voicers = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        ConfigAdapter adapter = new ConfigAdapter(this, voicers);
        adapter.setSelectedPosition(UserSession.getVoicerIndex());
        showListDialog(getString(R.string.config_voicer_title), adapter, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                UserSession.setVoicer(voicers.get(which).text);
            }
        });
    }

    /**
     * 添加常用语
     */
    public final void showAddSentenceDialog(AlertDialog dialog){
        // Dismisses the list dialog first. The input allows up to 10 lines and 1000 characters. On
        // the positive button, the trimmed text goes into the chat input; empty text shows a toast
        // and returns before the dismiss call. The new sentence gets id -1 and is added locally
        // and to the adapter at once. The list is sorted and saved in the background, and the
        // callback replaces commonSentences.
        dialog.dismiss();
        final View view = getLayoutInflater().inflate(R.layout.layout_close, null, false);
        final EditText input = view.findViewById(R.id.input_2);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.START | Gravity.TOP);
        input.setMaxLines(10);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        input.setText("");
        input.setHint(R.string.input_common_sentence_hint);
        input.setSelection(input.getText().toString().length());
        createViewDialogDefault(getString(R.string.add_common_sentence_title), view, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                if(which == DialogInterface.BUTTON_POSITIVE){
                    String content = input.getText().toString().trim();
                    if(content.isEmpty()){
                        showToast2(getString(R.string.input_common_sentence_empty_tip));
                        return;
                    }
                    mInput.setText(content);
                    mInput.setSelection(mInput.getText().toString().length());
                    CommonSentenceEntity entity2 = new CommonSentenceEntity();
                    entity2.setContent(content);
                    entity2.setId(-1);
                    commonSentences.add(entity2);
                    RecordService.getInstance().sortAndSaveSentences(commonSentences, new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>(){
                        @Override
                        public void onResult(List<CommonSentenceEntity> result){
                            commonSentences = result;
                        }
                    });
                    commonSentenceAdapter.getItems().add(toConfigItem(entity2));
                }
                dialog.dismiss();
            }
        }, Boolean.FALSE);
    }

    /**
     * Wraps the sentence text as an OTHER-type config row.
     */
    public final ConfigAdapter.ConfigItemEntity toConfigItem(CommonSentenceEntity entity){
        return new ConfigAdapter.ConfigItemEntity(entity.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    public final List<ConfigAdapter.ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> list){
        List<ConfigAdapter.ConfigItemEntity> items = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            items.add(toConfigItem(list.get(i)));
        }
        return items;
    }

    /**
     * 复制消息内容到剪贴板
     */
    public final void copyMessage(int position){
        // Checks only the upper bound; positions come from the context menu. The toast repeats the
        // copied text.
        if(messageAdapter.getMessages().size() > position){
            MessageEntity messageEntity = messageAdapter.getMessages().get(position);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, messageEntity.getContent());
            if(clipboard != null){
                clipboard.setPrimaryClip(clip);
                showToast2(String.format(getString(R.string.clip_tip), messageEntity.getContent()));
            }
        }
    }

    /**
     * Removes the item and reports a single removal, so the other rows move instead of all being
     * rebound.
     */
    private void delete(int position){
        if(messageAdapter.getMessages().size() > position){
            messageAdapter.getMessages().remove(position);
            messageAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Leaves exactly one CLOSE_TIP item, with empty text and a server-time timestamp.
     */
    public final void clearMessages(){
        messageAdapter.getMessages().clear();
        messageAdapter.getMessages().add(new MessageEntity(MessageEntity.MessageType.CLOSE_TIP, TimeUtils.getServerTimeMillis(), ""));
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 启动沉默计时器，超时后停止录音并弹出提示
     */
    public final void startSilenceTimer(){
        // Reads the timeout in seconds; 0 or less starts no timer. Example: 60 gives 60000 ms. The
        // reminder option is read once, when the timer starts. On finish, if the page is alive,
        // the reminder exists and the option is on, it closes the tip dialog, toggles recording
        // (stopping it if still on) and shows the reminder, which an outside touch cannot close.
        final int timeSeconds = PrefStore.getInfoInt("longTimeSilence");
        if(timeSeconds > 0){
            final boolean isOpenSilenceWindow = PrefStore.getAppBooleanDefault("isOpenSilenceWindow", false);
            silenceTimer = new CountDownTimer(timeSeconds * 1000, 1000L){
                @Override
                public void onTick(long millisUntilFinished){

                }

                @Override
                public void onFinish(){
                    if(CloseActivity.this != null && !isFinishing() && reminderDialog != null && isOpenSilenceWindow){
                        if(tipsWithCheckBox != null){
                            tipsWithCheckBox.dismiss();
                        }
                        toggleRecording();
                        reminderDialog.setCanceledOnTouchOutside(false);
                        reminderDialog.show();
                    }
                }
            }.start();
        }

    }

    /**
     * 播放指定位置的消息
     */
    public final void playMessage(int position){
        // Ignores out-of-range positions. It stops the previous row's animation before updating
        // playingPosition, then speaks the text. The new row's animation starts on ON_SPEAK_BEGIN
        // through replayCurrent.
        if(position >= 0 && messageAdapter.getMessages().size() > position){
            stopPlayingItem(playingPosition);
            playingPosition = position;
            String content = messageAdapter.getMessages().get(position).getContent();
            SpeechManager.getInstance().speak(content);
        }
    }

    /**
     * 隐藏播放进度
     */
    public final void hideToast(final boolean playComplete){
        // Posts its work to the UI thread because it is called from speech events and from
        // stopAsrAndSpeak. It hides the progress, shows the 'completed' tip when playback ended
        // normally, and stops the playing row's animation unless the page is finishing.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if(toastProgress != null){
                    toastProgress.setVisibility(View.GONE);
                    if(playComplete){
                        showToast2(getString(R.string.play_completed_tip));
                    }
                    if(!isFinishing()){
                        stopPlayingItem(playingPosition);
                    }
                }
            }
        });
    }

    /**
     * 显示播放进度
     */
    public final void showPlaybackProgress(int progress){
        // Writes the label in two colours, with the value followed by a % sign, and sets the bar
        // to the same value.
        if(tvToastProgressTips != null){
            tvToastProgressTips.setText(Html.fromHtml("<font color='#FFFFFF'>" + "当前播放进度" + "</font>" + "<font color='#FF4348'>" + progress + "%" + "</font>"));
            toastProgress.setVisibility(View.VISIBLE);
            progressBarToast.setProgress(progress);
        }
    }

    /**
     * 语音播放暂停的提示
     */
    public final void showPausedToast(){
        // Shown when an ON_SPEAK_PAUSED event arrives.
        showToast2(getString(R.string.play_paused_tip));
    }

    /**
     * Creates the banner once: builds it, clears the container and adds it with a white background
     * at the computed size. Later calls only resize it, which lets onBannerClose and
     * onConfigurationChanged reuse it.
     */
    public final ATBannerView getBannerView(){
        if(adBannerView == null){
            if(adBannerView != null){
                mBannerContainer.removeView(adBannerView);
                adBannerView.destroy();
            }
            adBannerView = AdManager.getInstance().createBannerView(this);
            mBannerContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = getBannerLayoutParams();
            adBannerView.setBackgroundColor(Color.WHITE);
            mBannerContainer.addView(adBannerView, layoutParams);
        } else{
            adBannerView.setLayoutParams(getBannerLayoutParams());
        }
        return adBannerView;
    }

    /**
     * Width is the screen width minus 20 dp, and height is that width divided by 6.4, rounded.
     * Example: 1080 px at density 3 makes 20 dp = 60 px, so the width is 1020 and the height is
     * round(159.375) = 159.
     */
    public final FrameLayout.LayoutParams getBannerLayoutParams(){
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x - dpToPx(this, 20.0F), Math.round((point.x - dpToPx(this, 20.0F)) / 6.4f)); // 广告宽高比 6.4
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 20 dp at density
     * 2.75 gives 55.5, which becomes 56.
     */
    public int dpToPx(Context context, float dpValue){
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Dismissing the tip dialog alternates the countdown. Stages 0 and 2 go to 1 with message two;
     * stage 1 goes to 2 with message one; stage 3 restarts nothing. Ticking the 'do not remind'
     * box saves that choice and cancels the timer.
     */
    public final void initDialogs(){
        //录音提示框，关闭后开始下一轮提示倒计时
        tipsWithCheckBox = new TipsWithCheckBox(this);
        tipsWithCheckBox.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                if(tipStage == 0 || tipStage == 2){
                    tipStage = 1;
                    startTipCountdown(tipDelay, R.string.close_no_sound_tips_two);
                } else if(tipStage == 1){
                    tipStage = 2;
                    startTipCountdown(tipDelay, R.string.close_no_sound_tips_one);
                }
            }
        });
        //设置不再提示的监听
        tipsWithCheckBox.setListener(new TipsWithCheckBox.CheckListener(){
            @Override
            public void onResult(boolean checked){
                PrefStore.putAppBoolean("isShowDialogTips", checked);
                if(checked){
                    cancelTipTimer();
                }
            }
        });
        reminderDialog = new TipsDialog(this, "", getResources().getString(R.string.long_time_no_talk), "", true);
        reminderDialog.setConfirmListener(new TipsDialog.ConfirmListener(){
            @Override
            public void onClick(){
                toggleRecording();
            }
        });
        reminderDialog.setCancelListener(new TipsDialog.CancelListener(){
            @Override
            public void onClick(){
                CloseActivity.this.finish();
            }
        });
    }

    /**
     * Replaces tipTimer with a new countdown. When it finishes, and the page is alive and the
     * dialog exists, it sets the dialog's message and shows the same text as a toast.
     */
    public final void startTipCountdown(long time, final int desc){
        tipTimer = new CountDownTimer(time, 1000L){
            @Override
            public void onTick(long millisUntilFinished){
            }

            @Override
            public void onFinish(){
                if(CloseActivity.this != null && !isFinishing() && tipsWithCheckBox != null){
                    tipsWithCheckBox.setMessage(CloseActivity.this.getResources().getString(desc));
                    ToastUtils.showShortToast(CloseActivity.this.getResources().getString(desc));
                }
            }
        }.start();
    }

    /**
     * 发送输入框中的文字
     */
    public final void sendTextMessage(){
        // Rejects only a truly empty string, so whitespace is sent. Sensitive words are masked
        // with '*', and the text is appended as a final SEND_MESSAGE. With auto-read on, the text
        // is spoken and playingPosition points at the new message: the last index when the last
        // item is a SEND_MESSAGE, otherwise the index before it. Example: 6 items ending in SEND
        // give 5; ending in another type, 4. The input is then cleared.
        String inputContent = mInput.getText().toString();
        if(inputContent.isEmpty()){
            showToast2(getString(R.string.can_not_send_empty));
            return;
        }
        String chineseFilterContent = SensitiveWordFilter.getInstance().maskWords(inputContent, '*', 2); // 屏蔽词处理
        MessageEntity.MessageType sendType;
        MessageEntity messageEntity = new MessageEntity(sendType = MessageEntity.MessageType.SEND_MESSAGE, UserSession.getCurrentUser().getUserAvatar(),
                UserSession.getCurrentUser().getUserNick(), UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());

        CaptionMessages.getInstance().updateMessage(mRecyclerView, messageAdapter, chineseFilterContent, true, messageEntity);
        // 开启朗读时播放输入的内容
        if("0x000002".equals(tvPlay.getTag())){
            // The tvPlay tag "0x000002" means auto read is on; toggleTtsPlay and initListener
            // set it.
            SpeechManager.getInstance().speak(chineseFilterContent);
            stopPlayingItem(playingPosition);

            List<MessageEntity> items = messageAdapter.getMessages();
            MessageEntity.MessageType messageType = items.get(items.size() - 1).getMessageType();
            int index = items.size();
            if(messageType == sendType){
                index--;
            } else{
                index -= 2;
            }
            playingPosition = index;
        }
        mInput.setText("");
        // Scrolls unless the list holds exactly one item.
        if(messageAdapter.getItemCount() - 1 != 0){
            scrollToBottom();
        }
    }

    /**
     * 点击“看广告”按钮：完整显示时打开翻译手表页面，半隐藏时恢复显示
     */
    private void onWatchAdClick(int screenWidth, View view){
        // When expanded, a click opens the tips page. When collapsed, it expands the button and
        // slides it to x = width - 1.2 × button width: a 1080 px screen and a 200 px button give
        // 840.
        if(isWatchAdExpanded){
            openTranslationTips();
        }
        if(!isWatchAdExpanded){
            isWatchAdExpanded = true;
            ViewCompat.animate(watchAd).setDuration(200L)
                    .alpha(2.0f)
                    .x((float) (screenWidth - watchAd.getWidth() * 1.2))
                    .start();
        }
    }

    /**
     * Goes through the membership check before opening the offline page.
     */
    private void onOfflineClick(View view){
        checkOfflineStatus();
    }

    /**
     * Reached only with code 0, since handleAuthResult filters other codes out. The arguments are
     * not used.
     */
    private void onOfflineAuthorized(int code, String description, JSONObject result){
        switchToOffline();
    }

    /**
     * 跳转到离线翻译
     */
    public final void switchToOffline(){
        // Stops speech and billing, selects the last menu entry, opens the offline page and closes
        // this one.
        stopAsrAndSpeak();
        updateTabs(tabViews, tabViews.length - 1);
        Intent intent = new Intent(this, OfflineActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A failed check only shows a toast, so the page stays open.
     */
    public final void checkOfflineStatus(){
        requestWithCallback("offline", new ResponseCallback(){
            @Override
            public void call(int code, String description, JSONObject result){
                onOfflineAuthorized(code, description, result);
            }
        });
    }

    /**
     * Runs on the RxJava interval thread, not on the main thread.
     */
    private void onUsageTick(Long tick) throws Exception{
        checkUsageLimit();
    }

    /**
     * Asks for membership rights of the given type; the reply goes through handleAuthResult.
     */
    public final void requestWithCallback(String type, ResponseCallback callback){
        MemberApi.requestMemberAuth(type, (code, description, result) -> handleAuthResult(callback, code, description, result));
    }

    /**
     * Code 0 passes the result on. Any other code shows the server's description, or a network tip
     * when the description is empty.
     */
    private void handleAuthResult(ResponseCallback callback, int code, String description, JSONObject result){
        if(code == 0){
            if(callback != null){
                callback.call(code, description, result);
            }
        } else{
            ToastUtils.show(InputValidator.isEmpty(description) ? getString(R.string.cannot_connect_to_network_tip) : description);
        }
    }

    /**
     * Reads the setting saved by the settings dialog. It runs on each resume and after each
     * change.
     */
    public final void updateModeVisibility(){
        if(UserSession.isModeHidden()){
            rlCurrentMode.setVisibility(View.GONE);
        } else{
            rlCurrentMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换自动朗读
     */
    public final void toggleTtsPlay(){
        // Flips the play button's tag, saves the setting and swaps the icon.
        Drawable drawable;
        boolean autoPlay;
        if("0x000002".equals(tvPlay.getTag())){
            tvPlay.setTag(null);
            drawable = getResources().getDrawable(R.mipmap.ic_drawable2_1);
            autoPlay = false;
        } else{
            tvPlay.setTag("0x000002");
            drawable = getResources().getDrawable(R.mipmap.ic_drawable2_2);
            autoPlay = true;
        }
        UserSession.setAutoPlay(autoPlay);
        tvPlay.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * Posted so it runs after pending layout. It hides the banner and smooth-scrolls toward the
     * item count.
     */
    public final void scrollToBottom(){
        if(mRecyclerView == null){
            return;
        }
        mRecyclerView.post(new Runnable(){
            @Override
            public void run(){
                if(!isFinishing()){
                    if(mNewMessageTip.getVisibility() == View.VISIBLE){
                        mNewMessageTip.setVisibility(View.GONE);
                    }
                    mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
                }
            }
        });
    }

    /**
     * 上报本次近距离翻译的使用
     */
    public final void reportUsage(){
        // Only sessions longer than 1 s are reported. resumeMillis returns to 0, so later calls
        // send nothing until the next start.
        if(resumeMillis > 0L && System.currentTimeMillis() - resumeMillis > 1000L){
            // Reports the session with its start time and the language's display text, to
            // analytics and to both task channels.
            EventTracker.track("translate", "近距离翻译." + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text, resumeMillis, null);
            ServerPushManager.reportTasks(ServerPushManager.translateForNearMode, ServerPushManager.timingMode, resumeMillis);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.timingMode, resumeMillis);
            resumeMillis = 0L;
        }
    }

    /**
     * Lets the page show over the lock screen, turn the screen on and keep it on while open.
     */
    public final void setWindowFlags(){
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 布局高度变小时（如键盘弹出）滚动到底部
     */
    public final void initLayoutListeners(){
        // When either the input area or the list shrinks, meaning the new bottom is above the old
        // one, it posts a scroll to the bottom. This keeps the latest message in view as the
        // keyboard opens.
        mInputLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
                if(mRecyclerView == null){
                    return;
                }
                mRecyclerView.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        if(bottom < oldBottom){
                            scrollToBottom();
                        }
                    }
                }, 0L);
            }
        });
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
                if(mRecyclerView == null){
                    return;
                }
                mRecyclerView.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        if(bottom < oldBottom){
                            scrollToBottom();
                        }
                    }
                }, 0L);
            }
        });
    }

    /**
     * 停止录音后的界面状态
     */
    public final void stopRecording(){
        // Ends the session report before flushing, then commits any pending partial text as final.
        // In hold mode, a FALSE tag hides the overlay and clears the tag, and a TRUE tag returns
        // without touching the button. Otherwise it posts a reset: clear the recording tag, set
        // the button back to 'start', cancel the tip and silence timers, and allow the silence
        // timer on the next start. The unbinder check skips the reset after onDestroy.
        if(isFinishing()){
            return;
        }
        if(waveLineView != null){
            waveLineView.stopAnim();
            waveLineView.setVisibility(View.GONE);
        }
        // reportUsage sets resumeMillis back to 0, so the later call in onDestroy does not report
        // the same session again.
        reportUsage();
        if(resultBuffer.length() > 0){
            onListenResult(resultBuffer.toString(), true);
        }
        if(mRecording.getTag() != null){
            if(Boolean.FALSE.equals(mRecording.getTag())){
                mRecording.post(new Runnable(){
                    @Override
                    public void run(){
                        if(isFinishing()){
                            return;
                        }
                        if(mRecording.getVisibility() == View.VISIBLE){
                            mRecording.setVisibility(View.GONE);
                        }
                    }
                });
                mRecording.setTag(null);
            }
            return;
        }
        mRecordView.post(new Runnable(){
            @Override
            public void run(){
                if(!isFinishing() && unbinder != null){
                    mRecordView.setTag(null);
                    setRecordingState(R.mipmap.ic_far_1, R.string.start_talk);
                    cancelTipTimer();
                    if(silenceTimer != null){
                        silenceTimer.cancel();
                    }
                    isFirstRecord = true;
                }
            }
        });
    }

    /**
     * Without successful auth it shows a toast and sets up nothing. End of speech restarts the
     * silence timer, and errors go to onListenError. A successful init starts recording
     * automatically when the 'isAppleTest' flag is off and the guide has been shown. Results go to
     * onListenResult, and the wave drops back to volume 5 after a last result.
     */
    public final void initAsr(){
        if(!QuavaDorAuthUtils.getInstance().isAuthSucceeded){
            ToastUtils.postShortToast(getResources().getString(R.string.ai_speech_auth_failed));
            return;
        }
        CloudASRMultiUtils.getInstance().initEngine(new CloudASRMultiUtils.OnASRSpeakingCallback(){
            @Override
            public void onBeginningOfSpeech(){
            }

            @Override
            public void onEndOfSpeech(){
                LogUtil.d("数据是：=3");
                restartSilenceTimer();
            }

            @Override
            public void onError(int code, String message){
                LogUtil.d("数据是：=2");
                onListenError(code, message);
            }

            @Override
            public void onInit(int code){
                LogUtil.d("数据是：=1");
                if(code == 0){
                    if(!PrefStore.getAppBoolean("isAppleTest") && UserSession.hasShownGuide()){
                        toggleRecording();
                        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
                    }
                } else{
                    ToastUtils.postShortToast("识别引擎初始化失败，请尝试退出重进");
                }
            }

            @Override
            public void onNotOneShot(){
            }

            @Override
            public void onReadyForSpeech(){
            }

            @Override
            public void onResults(String text, boolean isLast){
                onListenResult(text, isLast);
                if(isLast && waveLineView != null && !isFinishing()){
                    waveLineView.setVolume(5);
                }
            }

            @Override
            public void onRmsChanged(float rms){
                // RMS becomes the wave volume and a level of rms / 10, only while recording.
                // Example: 35.7 gives volume 35 and level 3.
                LogUtil.d("数据是：=4");
                if(waveLineView != null && !isFinishing() && isRecording()){
                    int volume = (int) rms;
                    waveLineView.setVolume(volume);
                    updateRecordingLevel(volume / 10);
                }
            }
        });
    }

    /**
     * Marks the page as switching so onDestroy keeps the engine. It cancels all speech, stops
     * billing and hides the progress without the completed tip.
     */
    public final void stopAsrAndSpeak(){
        isSwitchingFloat = true;
        SpeechManager.getInstance().cancelAll();
        UsageReporter.getInstance().stopNear();
        hideToast(false);
    }

    /**
     * Only shows a toast when auth has failed.
     */
    public final void checkAsrAuth(){
        LogUtil.d("数据是：=5");
        if(!QuavaDorAuthUtils.getInstance().isAuthSucceeded){
            ToastUtils.postShortToast(getResources().getString(R.string.ai_speech_auth_failed));
        }
    }

    /**
     * 单击空白处收起键盘，单击消息的播放按钮时播放该消息
     */
    public final void initGestureDetector(){
        // Handles single taps outside the banner and the input area. The row under the tap is
        // found using y minus the list's top in the window. A tap on that row's play view (checked
        // with an extra argument of 8) plays the message; any other tap leaves keyboard mode.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent event){
                float x = event.getX();
                float y = event.getY();
                if(!isTouchInView(x, y, mNewMessageTip) && !isTouchInView(x, y, mInputLayout)){
                    int[] location = new int[2];
                    mRecyclerView.getLocationInWindow(location);
                    boolean shouldHideInput = true;
                    View child = mRecyclerView.findChildViewUnder(x, y - location[1]);
                    if(child != null){
                        View playView = child.findViewById(R.id.text_view_1);
                        if(playView != null && isTouchInView(x, y, playView, 8)){
                            shouldHideInput = false;
                            playMessage(mRecyclerView.getChildAdapterPosition(child));
                        }
                    }
                    if(shouldHideInput){
                        hideInput();
                    }
                }
                return super.onSingleTapUp(event);
            }
        });
    }

    /**
     * Loads the default messages and turns off change animations, so in-place updates to a growing
     * caption redraw without a cross-fade. It also loads saved sentences in the background; the
     * callback sets commonSentences and builds commonSentenceAdapter.
     */
    public final void initMessages(){
        messageAdapter.setMessages(CaptionMessages.getInstance().getDefaultMessages());
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        messageAdapter.notifyItemRangeChanged(0, messageAdapter.getItemCount());
        RecordService.getInstance().loadCommonSentences(new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>(){
            @Override
            public void onResult(List<CommonSentenceEntity> result){
                commonSentences = result;
                commonSentenceAdapter = new ConfigAdapter(CloseActivity.this, toConfigItems(result));
            }
        }, Boolean.FALSE);
    }

    /**
     * Moves handling to the UI thread because EventBus POSTING delivers on the posting thread.
     * Volume maps to a wave volume of volume * 5 + 5 and a level of volume / 4; for example, 6
     * gives 35 and 1. Buffer progress and speak progress both go to updateProgress.
     */
    public final void handleSpeechEvent(final SpeechEvent event){
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                BaseEvent.EventType eventType = event.getEventType();
                switch(eventType){
                    case ON_LISTEN_BEGIN:
                        beginListening();
                        break;
                    case ON_LISTEN_VOLUME_CHANGED:
                        waveLineView.setVolume(event.getVolume() * 5 + 5);
                        updateRecordingLevel(event.getVolume() / 4);
                        break;
                    case ON_LISTEN_RESULT:
                        onListenResult(event.getText(), event.isLast());
                        break;
                    case ON_LISTEN_END:
                        onListenEnd();
                        break;
                    case ON_LISTEN_ERROR:
                        onListenError(event.getErrorCode(), event.getErrorMessage());
                        break;
                    case ON_SPEAK_BEGIN:
                        replayCurrent();
                        break;
                    case ON_SPEAK_BUFFER_PROGRESS:
                    case ON_SPEAK_PROGRESS:
                        updateProgress(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PAUSED:
                        showPausedToast();
                        break;
                    case ON_SPEAK_RESUMED:
                        showTip();
                        break;
                    case ON_SPEAK_COMPLETED:
                        hideToast(true);
                        break;
                    case ON_SPEAK_ERROR:
                        showError(event.getErrorCode(), event.getErrorMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 开始识别并开始计费
     */
    public final void beginListening(){
        // The recording UI starts only outside keyboard mode, but billing starts either way. Each
        // usage tick increments the local timer, warns when time is used up or expired, and posts
        // ON_USE_ONE_MINUTE, which runs checkUsageLimit. A billing error refreshes the account and
        // posts CLOSE_TRANSLATE_BILLING_ERROR, which leads to a network toast and a recording
        // toggle.
        if(mInputLayout.getVisibility() != View.VISIBLE){
            startRecording();
        }
        UsageReporter.getInstance().startNear(new UsageReporter.UsageCallback(){
            @Override
            public void onStart(){
            }

            @Override
            public void onUsing(){
                NearUsageTimer.getInstance().increment();
                if(NearUsageTimer.getAvailableTime2() <= 0 || NearUsageTimer.isExpired()){
                    ToastUtils.show("您的可用时长已用完");
                }
                EventBus.getDefault().post(new UsageEvent(BaseEvent.EventType.ON_USE_ONE_MINUTE));
            }

            @Override
            public void onError(int code, String message){
                AccountService.getInstance().refreshAccount();
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.CLOSE_TRANSLATE_BILLING_ERROR));
            }

            @Override
            public void onEnd(){
            }
        });
    }

    /**
     * While the record tag is set, recognition goes on; onListenResult restarts it after a final
     * result. The UI is reset here only in hold mode or when recording has already stopped.
     */
    public final void onListenEnd(){
        if(!isRecording()){
            stopRecording();
        }
    }

    /**
     * Refits the banner to the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
        if(adBannerView != null){
            adBannerView.setLayoutParams(getBannerLayoutParams());
        }
    }

    /**
     * Ids follow onCreateContextMenu: 1 play, 2 copy, 3 export, 4 delete, 5 clear. Any other id
     * goes to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item){
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch(item.getItemId()){
            case 1:
                playMessage(menuInfo.position);
                break;
            case 2:
                copyMessage(menuInfo.position);
                break;
            case 3:
                exportChatRecord();
                break;
            case 4:
                delete(menuInfo.position);
                break;
            case 5:
                clearMessages();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Group 0, with ids 1..5 and orders 2..6, so the items appear in id order.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info){
        super.onCreateContextMenu(menu, view, info);
        menu.add(0, 1, 2, R.string.message_context_menu_item_one);
        menu.add(0, 2, 3, R.string.message_context_menu_item_two);
        menu.add(0, 3, 4, R.string.message_context_menu_item_three);
        menu.add(0, 4, 5, R.string.message_context_menu_item_four);
        menu.add(0, 5, 6, R.string.message_context_menu_item_five);
    }

    /**
     * All teardown runs only if views were bound. The order is: release the wave, close popups,
     * cancel timers, send the open session report, destroy the engine unless switching, stop
     * Bluetooth audio, cancel the dialog, unbind views, report leaving both tasks, dispose the
     * poll, reset the local usage timer and cancel speech.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(tvFloatTop != null){
            tvFloatTop.setVisibility(View.GONE);
            if(waveLineView != null){
                waveLineView.release();
            }
            if(popupMenu != null){
                popupMenu.dismiss();
            }
            if(lessPopupWindow != null){
                lessPopupWindow.dismiss();
            }
            if(tipTimer != null){
                tipTimer.cancel();
                tipTimer = null;
            }
            if(silenceTimer != null){
                silenceTimer.cancel();
                silenceTimer = null;
            }
            // Reports a session that is still open. After an earlier report resumeMillis is 0 and
            // nothing is sent.
            reportUsage();
            if(!isSwitchingFloat){
                CloudASRMultiUtils.getInstance().destroyEngine();
            }
            BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
            if(mInput != null){
                mInput.clearFocus();
            }
            if(tipsWithCheckBox != null){
                tipsWithCheckBox.cancel();
                tipsWithCheckBox = null;
            }
            if(unbinder != null){
                unbinder.unbind();
                unbinder = null;
            }
            if(adBannerView != null){
                adBannerView.destroy();
            }
            ServerPushManager.reportTasks(ServerPushManager.translateForNearMode, ServerPushManager.leaveMode, 0L);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.leaveMode, 0L);
            if(usageDisposable != null){
                usageDisposable.dispose();
            }
            NearUsageTimer.getInstance().reset();
            SpeechManager.getInstance().cancelAll();
            if(disposable != null){
                disposable.dispose();
            }
        }
    }

    /**
     * POSTING delivery runs on the poster's thread, so UI work is moved with runOnUiThread.
     * New-message events end the tip cycle, then scroll when the list is already at the bottom or
     * show the banner otherwise. Billing errors show a toast and toggle recording, and
     * ON_USE_ONE_MINUTE reruns checkUsageLimit. The base handler gets every event afterwards.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event){
        if(event instanceof SpeechEvent){
            handleSpeechEvent((SpeechEvent) event);
        } else if(event instanceof ChatEvent){
            ChatEvent chatEvent = (ChatEvent) event;
            switch(chatEvent.getEventType()){
                case NEW_MESSAGE_SCROLL:
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            cancelTipTimer();
                            if(!isFinishing()){
                                if(isRecyclerAtBottom(mRecyclerView)){
                                    scrollToBottom();
                                } else{
                                    mNewMessageTip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } else if(event.getEventType() == BaseEvent.EventType.CLOSE_TRANSLATE_BILLING_ERROR){
            ToastUtils.postLongToast("当前网络不佳，会影响翻译质量，推荐使用离线翻译");
            toggleRecording();
        } else if(event.getEventType() == BaseEvent.EventType.ON_USE_ONE_MINUTE){
            checkUsageLimit();
        }
        super.onEventBusMessage(event);
    }

    /**
     * Sticky delivery hands over the last posted event of each type on registration, so colour
     * changes made elsewhere apply when the page opens. A stored background value of 1 is treated
     * as no colour and leaves the current background.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventMessage event){
        if(event.getEventType() == BaseEvent.EventType.TXT_COLOR){
            messageAdapter.notifyDataSetChanged();
        }
        if(event.getEventType() == BaseEvent.EventType.BG_COLOR){
            int bgColor = PrefStore.getConfigIntOrOne("bg_color");
            if(bgColor != 1){
                mRecyclerView.setBackgroundColor(bgColor);
            }
        }
    }

    /**
     * Stops playback and recording, stops billing and hides the progress. onResume does not
     * restart recording.
     */
    @Override
    public void onPause(){
        super.onPause();
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        if(waveLineView != null){
            waveLineView.onPause();
        }
        if(isRecording()){
            toggleRecording();
        }
        UsageReporter.getInstance().stopNear();
        hideToast(false);
    }

    /**
     * Marks the page as started, jumps to the last item, forces talk mode and registers the
     * accelerometer at delay 3 (SENSOR_DELAY_NORMAL).
     */
    @Override
    public void onStart(){
        super.onStart();
        isStarted = true;
        if(messageAdapter.getItemCount() >= 0){
            mRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        hideInput();
        sensorManager.registerListener(sensorListener, accelerometer, 3);
    }

    /**
     * Clears the started flag, removes the sensor listener, stops the engine and billing, and
     * freezes the wave.
     */
    @Override
    public void onStop(){
        super.onStop();
        isStarted = false;
        isStarted = false;
        sensorManager.unregisterListener(sensorListener);
        CloudASRMultiUtils.getInstance().stopEngine();
        UsageReporter.getInstance().stopNear();
        if(waveLineView != null){
            waveLineView.stopAnim();
        }
    }

    /**
     * toggleRecording runs first; then the adapter is created and attached. A stored background
     * other than 1 is applied, the eight level icons are set, the default messages are loaded, and
     * the play button's tag and icon follow the saved auto-read setting.
     */
    @Override
    public void initListener(){
        toggleRecording();
        messageAdapter = new MessageAdapter(this);
        int bgColor = PrefStore.getConfigIntOrOne("bg_color");
        if(bgColor != 1){
            mRecyclerView.setBackgroundColor(bgColor);
        }
        initLayoutListeners();
        mRecyclerView.setAdapter(messageAdapter);
        recordingLevelIcons = new int[]{R.drawable.ic_far_1, R.drawable.ic_far_2, R.drawable.ic_far_3, R.drawable.ic_far_4, R.drawable.ic_far_5, R.drawable.ic_far_6, R.drawable.ic_far_7, R.drawable.ic_far_8};
        initMessages();
        if(UserSession.isAutoPlay()){
            tvPlay.setTag("0x000002");
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_drawable2_2);
            tvPlay.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else{
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_drawable2_1);
            tvPlay.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Commits whatever partial text exists as final so it is kept. Then, if still recording, it
     * restarts listening and shows the error message when there is one.
     */
    public final void onListenError(int code, String message){
        onListenResult(resultBuffer.toString(), true);
        if(isRecording()){
            SpeechManager.getInstance().restartListening();
            if(!InputValidator.isEmpty(message)){
                ToastUtils.postShortToast(message);
            }
        }
    }

    /**
     * 处理识别结果，将其显示到消息列表
     */
    public final void onListenResult(String text, boolean isFinal){
        // Handling is serialized on a shared string lock. A result is accepted only when it is
        // final, while recording, or while held. Non-null text is merged with the pending pieces,
        // masked, and replaces the buffer; null text keeps the buffer. The caption is updated
        // either way. A final result while recording is committed, the buffer and pieces are
        // cleared, pending messages are flushed, and listening restarts 60 ms later if recording
        // or held.
        synchronized("LISTEN_RESULT"){
            if(isFinal || isRecording() || Boolean.TRUE.equals(mRecording.getTag())){
                LogUtil.d("数据是：" + text);
                if(text != null){
                    String merged = SpeechManager.getInstance().mergeRecognitionResult(text, pendingResults);
                    String filtered = SensitiveWordFilter.getInstance().maskWords(merged, '*', 2);
                    resultBuffer.delete(0, resultBuffer.length());
                    resultBuffer.append(filtered);
                }
                MessageEntity entity = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                        UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(),
                        UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());
                CaptionMessages.getInstance().updateMessage(mRecyclerView, messageAdapter, resultBuffer.toString(), isFinal, entity);
                isFinalResult = isFinal;
                if(isFinal && isRecording()){
                    finalResults.append(resultBuffer.toString());
                    resultBuffer.delete(0, resultBuffer.length());
                    pendingResults.clear();
                    mRecordView.postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            if(isFinishing()){
                                return;
                            }
                            if(isRecording() || Boolean.TRUE.equals(mRecording.getTag())){
                                SpeechManager.getInstance().restartListening();
                            }
                        }
                    }, 60L);
                    CaptionMessages.getInstance().flushPending();
                }
            }
        }
    }

    /**
     * Created once with the app context; its action opens the paywall. It is shown on the decor
     * view's next frame, unless the page is finishing by then.
     */
    public void createLessPopupWindow(){
        if(lessPopupWindow == null){
            lessPopupWindow = new LessPopupWindow(RenraLioApplication.getAppContext(), new Runnable(){
                @Override
                public void run(){
                    showPaywall();
                }
            });
        }
        // The usage check runs off the main thread, so the popup is shown from the page's window,
        // once that window is attached.
        getWindow().getDecorView().post(new Runnable(){
            @Override
            public void run(){
                if(!isFinishing()){
                    lessPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * 根据音量更新录音图标
     */
    public final void updateRecordingLevel(int level){
        // Negative levels are ignored, and levels above 7 are clamped to 7, so 12 picks the last
        // icon. The icon changes only while the hold overlay is visible.
        if(level < 0){
            return;
        }
        if(level >= recordingLevelIcons.length){
            level = recordingLevelIcons.length - 1;
        }
        if(mRecording.getVisibility() == View.VISIBLE){
            mRecordingImageView.setBackgroundResource(recordingLevelIcons[level]);
        }
    }

    /**
     * 显示时长卡购买弹窗
     */
    public void showPaywall(){
        // An expired card opens the lose dialog with argument 3. Otherwise it opens the detail
        // dialog with used, total remaining and remaining time, and the icon depends on whether
        // the user is a general caption-card VIP.
        BaseDialogFragment fragment;
        if(NearUsageTimer.isExpired()){
            fragment = CaptionCardLoseDialog.newInstance(3);
        } else{
            VipEntity vipEntity = UserSession.getVip();
            fragment = vipEntity != null && vipEntity.isCaptionCardGeneralVip()
                    ? CaptionCardItemDetailDialog.newInstance("近距离翻译", R.drawable.ic_fragment_2, NearUsageTimer.getUsedTime2(),
                    NearUsageTimer.getTotalRemainderTime2(), NearUsageTimer.getRemainderTime2(), 1)
                    : CaptionCardItemDetailDialog.newInstance("近距离翻译", R.drawable.ic_fragment_1, NearUsageTimer.getUsedTime2(),
                    NearUsageTimer.getTotalRemainderTime2(), NearUsageTimer.getRemainderTime2(), 1);
        }
        fragment.show(getSupportFragmentManager());
    }

    /**
     * 开始或停止录音
     */
    public final void toggleRecording(){
        // Starts recording when not already recording and checkUsageLimit returns false, which
        // also happens when that check finishes the page for lack of network. Without microphone
        // permission, a dialog asks first; its positive button requests the permission and nothing
        // starts now. With permission, it begins listening, restarts the silence timer, stamps
        // resumeMillis for reportUsage and resets tipStage. Otherwise it stops playback, the
        // engine, the UI and billing, and commits any non-final leftover as final.
        if(!isRecording() && !checkUsageLimit()){
            if(!PermissionManager.hasPermission(this, "android.permission.RECORD_AUDIO")){
                showConfirmDialog("允许录音权限",
                        "声语想要获取您的【录音权限】来录制您的音频",
                        "取消", "确定", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                dialog.cancel();
                                if(DialogInterface.BUTTON_POSITIVE == which){
                                    PermissionRequester.requestPermissions(CloseActivity.this, new String[]{"android.permission.RECORD_AUDIO"});
                                }
                            }
                        }, Boolean.FALSE);
            } else{
                beginListening();
                if(silenceTimer != null){
                    silenceTimer.cancel();
                }
                startSilenceTimer();
                resumeMillis = System.currentTimeMillis();
                tipStage = 0;
            }
            return;
        }
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        CloudASRMultiUtils.getInstance().stopEngine();
        stopRecording();
        UsageReporter.getInstance().stopNear();
        if(!isFinalResult && !InputValidator.isEmpty(resultBuffer.toString())){
            onListenResult(resultBuffer.toString(), true);
        }
    }

}
