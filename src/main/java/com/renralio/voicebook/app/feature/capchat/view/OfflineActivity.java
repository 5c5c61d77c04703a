/*
 * Runs an offline captioning screen: microphone audio is recognised on the device through
 * AiHelper, masked by SensitiveWordFilter and appended as caption messages to a RecyclerView,
 * while typed text can be added and spoken back through SpeechManager. Recognition runs
 * startListening, then showRecordingUi, resetRecordingState and startRecognizer, whose
 * responseListener passes partial ("pgs") and final ("plain") results to handleRecognizedText. A
 * final result that arrives while the record button is active restarts the recognizer, and an
 * auto-end timer started by the first decibel callback also restarts it after about 20 seconds.
 * The record button's tag and the mRecording view's tag are shared state that many recording
 * methods read, so they must be set and cleared together. EventBus events carry listen and speak
 * progress and new-message notices; pause and stop end recording, and destroy tears down timers,
 * ads and the engine library.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiResponseListener;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.aikit.core.ErrType;
import com.iflytek.aikit.core.JLibrary;
import com.iflytek.aikit.core.media.listener.DecibelListener;
import com.iflytek.aikit.media.record.PcmRecorder;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.MessageAdapter;
import com.renralio.voicebook.app.feature.capchat.dialog.TalkSettingDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.TipsDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.TipsWithCheckBox;
import com.renralio.voicebook.app.feature.find.ReportViolationActivity;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.app.feature.find.utils.FindApi;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.feature.self.view.activity.CommonSentenceActivity;
import com.renralio.voicebook.app.view.GuideMaskView;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.core.service.OfflineFloatService;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.BluetoothAudioHelper;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.OverlayPermissionUtils;
import com.renralio.voicebook.util.PageRouter;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.ShareUtils;
import com.renralio.voicebook.util.ThreadUtils.ResultCallback;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import ads.AdManager;

import analytics.EventTracker;
import analytics.SpeechManager;

import startup.AppInit;

import data.ConfigOptions;
import data.RequestCodes;
import data.ServiceConfig;

import com.facebook.drawee.interfaces.DraweeController;

import event.ChatEvent;
import event.EventMessage;
import id.SpeechEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import jaygoo.widget.wlv.WaveLineView;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;

import callback.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permission.PermissionCallback;
import permission.PermissionManager;
import permission.PermissionMessages;
import permission.PermissionRequester;

import app.socket.ServerPushManager;
import app.socket.SocketManager2;

import app.speech.CaptionMessages;

public class OfflineActivity extends BaseActivity implements View.OnClickListener, AudioRecordView.AudioRecordListener {

    private static final String TAG = "Offline";

    @BindView(R.id.rlMain)
    public RelativeLayout rlMain;
    @BindView(R.id.rv)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_input)
    public LinearLayout mInputLayout;
    @BindView(R.id.edit_input)
    public EditText mInput;
    @BindView(R.id.btn_send)
    public AudioRecordView mRecordView;
    @BindView(R.id.common)
    public TextView mCommon;
    public MessageAdapter messageAdapter;
    @BindView(R.id.rlCurrentMode)
    public RelativeLayout rlCurrentMode;
    @BindView(R.id.waveLineView)
    public WaveLineView waveLineView;
    @BindView(R.id.recording)
    public LinearLayout mRecording;
    @BindView(R.id.iv_recording)
    public ImageView mRecordingImageView;
    /**
     * Eight volume-level drawables set in initView. updateRecordingIcon clamps its level into 0..7
     * before indexing this array.
     */
    public int[] recordingIcons;
    @BindView(R.id.tvSetting)
    public TextView tvSetting;
    @BindView(R.id.tvKeyboard)
    public TextView tvKeyboard;
    @BindView(R.id.rlRVContent)
    public RelativeLayout rlRVContent;
    @BindView(R.id.rlTitle)
    public View rlTitle;
    @BindView(R.id.newMessageTip)
    public LinearLayout mNewMessageTip;
    @BindView(R.id.bannerContainer2)
    public RelativeLayout bannerContainer2;
    @BindView(com.renralio.voicebook.R.id.bannerContainer)
    public FrameLayout mBannerContainer;
    @BindView(R.id.tv_close_banner)
    public TextView tvCloseBanner;
    @BindView(R.id.progressBarToast)
    public ProgressBar progressBarToast;
    @BindView(R.id.toastProgress)
    public LinearLayout toastProgress;
    @BindView(R.id.tvPlay)
    public TextView tvPlay;
    @BindView(R.id.tvRecommend)
    public TextView tvRecommend;
    @BindView(R.id.tvSend)
    public TextView tvSend;
    @BindView(R.id.tvToast)
    public TextView tvToast;
    @BindView(R.id.tvToastProgressTips)
    public TextView tvToastProgressTips;
    @BindView(R.id.vsGuide1)
    public ViewStub vsGuide1;
    @BindView(R.id.vsGuide2)
    public ViewStub vsGuide2;
    @BindView(R.id.vsGuide3)
    public ViewStub vsGuide3;
    @BindView(R.id.vsMask)
    public ViewStub vsMask;
    /**
     * Null until the asynchronous load in initAdapterData returns. showAddSentenceDialog appends
     * to it and then replaces it with the list that sortAndSaveSentences hands back.
     */
    public List<CommonSentenceEntity> commonSentences;
    /**
     * Built in the same load callback as commonSentences. showCommonSentenceDialog treats null as
     * "still loading" and shows a toast instead of the list.
     */
    public ConfigAdapter configAdapter;
    public TipsWithCheckBox tipsWithCheckBox;
    public ATBannerView bannerView;
    public GestureDetector gestureDetector;

    public Unbinder unbinder;
    /**
     * True from initGuide until dismissGuide. While it is set, dispatchTouchEvent consumes every
     * ACTION_DOWN to step through the guide layers instead of passing the touch on.
     */
    public boolean guideShowing = false;
    public RelativeLayout guideLayout;
    /**
     * Holds the three guide layers in display order, so showGuideLayer can switch between them by
     * index (0, 1, 2).
     */
    public ConstraintLayout[] guideLayers;
    public ConstraintLayout guideLayer1, guideLayer2, guideLayer3;
    public GuideMaskView guideMaskView;
    public TextView guideTip1, guideTip2, guideTip3, guideTip4;
    /**
     * The latest text passed to handleRecognizedText. A "plain" engine result re-submits this text
     * as final, and startListening re-submits it as final when recording stops before a final
     * result arrived.
     */
    public String lastRecognizedText = "";
    public boolean lastIsFinal = false;
    /**
     * Position of the message being spoken, or -1 before any selection. stopMessagePlayback with
     * -1 finds no view holder and only stops the adapter's playback state.
     */
    public int selectedIndex = -1;
    public boolean keyboardShown = false;
    /**
     * Number of pending hide callbacks for tvToast. showToast2 increments it and
     * decrementToastCount hides the view only when it drops to zero.
     */
    public int toastCount = 0;
    public boolean rotated = false;
    public PopupWindow moreMenu;
    public TextView[] menuItems;
    public LinearLayoutManager layoutManager;
    public Handler mainHandler = new Handler();
    /**
     * Tip cycle state: 0 at start of a listen session, 1 and 2 alternate between the two record
     * tips each time tipsWithCheckBox is dismissed, and 3 after cancelTipTimer stops the cycle.
     * The dismiss listener ignores state 3, so no further tip is scheduled.
     */
    public int tipState = 0;
    public boolean waitingForSpeech = true;
    /**
     * Length of each tip countdown, 5000 ms. When it finishes, the next tip text is put into
     * tipsWithCheckBox and shown as a toast.
     */
    public int tipDurationMillis = 5000;
    public CountDownTimer tipTimer;
    public CountDownTimer silenceTimer;
    /**
     * Set by stopSpeaking so that onDestroy skips a second call to stopSpeakingAndPlayback.
     */
    public boolean stoppedByUser = false;
    public TipsDialog tipsDialog;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public SensorEventListener sensorListener;
    public AiHandle aiHandle;
    public boolean engineInitialized = false;
    /**
     * Set to false just before an engine session starts and back to true in releaseRecognizer.
     * resetAutoEnd returns at once while it is true, so an auto-end tick that fires after release
     * does not start a new session.
     */
    public AtomicBoolean recognizerIdle = new AtomicBoolean(true);
    /**
     * Cleared by resetRecordingState. The first decibel callback of a session sets it and starts
     * the auto-end timer, so the timer is restarted once per session rather than on every volume
     * sample.
     */
    public AtomicBoolean decibelStarted = new AtomicBoolean(false);
    /**
     * Collects each final result that arrives while the record button is active. The text is
     * appended in handleRecognizedText and the buffer is never cleared there.
     */
    public StringBuffer recognizedText = new StringBuffer();
    public boolean nearLifelong = false;
    /**
     * Orientation chosen from the accelerometer: 0 portrait, -1 landscape, 1 reverse landscape.
     * updateOrientationLayout maps it to a requested screen orientation.
     */
    public int orientationState = 0;
    public Timer autoEndTimer;
    public TimerTask autoEndTask;
    /**
     * Seconds counted by the auto-end TimerTask since startAutoEndTimer. It is reset to 0 there
     * and in resetAutoEnd.
     */
    public long autoEndCounter = 0L;
    /**
     * onActivityResult takes the record-permission path only when this equals 100, and sets it
     * back to -1 on that path.
     */
    public int pendingPermissionCode = -1;

    /**
     * Logs the result of the engine library's authorisation: code 0 is logged as success, and any
     * other code is logged as failure together with the code.
     */
    public CoreListener coreListener = new CoreListener() {
        @Override
        public void onAuthStateChange(ErrType type, int code) {
            OfflineActivity.this.logInfo(code == 0 ? "SDK初始化成功: " + code : "SDK初始化失败: " + code);
        }
    };

    /**
     * Receives engine callbacks for the session started in startRecognizer. Errors and events are
     * only logged; onResult turns keyed result bytes into caption updates.
     */
    public AiResponseListener responseListener = new AiResponseListener() {
        @Override
        public void onError(String ability, int type, int errCode, String errMsg, Object usrContext) {
            OfflineActivity.this.logInfo("错误通知，能力执行终止,Ability " + ability + " ERROR::" + errMsg + ",err code:" + errCode);
        }

        @Override
        public void onEvent(String ability, int type, int event, List<AiResponse> eventData, Object usrContext) {
            Log.i(TAG, "onEvent:" + ability + ",event:" + event);
        }

        // Each result carries a key and raw bytes. Only keys containing "plain" or "pgs" can reach
        // the caption list, and only the exact keys "pgs" and "plain" do. A key such as "pgs_x" is
        // logged and then dropped.
        @Override
        public void onResult(String ability, int type, List<AiResponse> results, Object userContext) {
            if (results != null && results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    String str = null;
                    String key = results.get(i).getKey();
                    byte[] retData = results.get(i).getValue();
                    try {
                        // The bytes are decoded as GBK. If the charset is rejected, str stays
                        // null, and a "pgs" result then passes null to handleRecognizedText, which
                        // skips masking for null.
                        str = new String(retData, "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, key + "： " + str);
                    if (key.contains("plain") || key.contains("pgs")) {
                        OfflineActivity.this.logInfo("key值加上结果值 " + key + ": \n " + str);
                        // A "pgs" key carries progressive text, so it is passed on as a non-final
                        // update that replaces the text in progress.
                        if (key.equals("pgs")) {
                            OfflineActivity.this.handleRecognizedText(str, false);
                        }
                        // A "plain" key finalises the utterance using the last progressive text,
                        // not its own decoded bytes. The caption therefore ends with whatever the
                        // last "pgs" update showed.
                        if (key.equals("plain")) {
                            OfflineActivity.this.handleRecognizedText(OfflineActivity.this.lastRecognizedText, true);
                        }
                    }
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. Messages sent from the Timer thread in startAutoEndTimer are therefore handled on
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler autoEndHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            switch (message.what) {
                // What code 1024 is the only message startAutoEndTimer sends. Any other code is
                // ignored.
                case 1024:
                    OfflineActivity.this.resetAutoEnd();
                    Log.e(TAG, "handleMessage: autoend");
                    break;
            }
        }
    };

    /**
     * AppInit.init runs at construction, before onCreate.
     */
    public OfflineActivity() {
        AppInit.init();
    }

    /**
     * Bottom check from scroll metrics. For example, extent 1500 plus offset 500 is at least range
     * 2000, so the list counts as at the bottom. A null view returns false.
     */
    public static boolean isRecyclerAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 20 dp at density
     * 2.75 is 55.0 + 0.5 = 55.5, which truncates to 55.
     */
    public int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Synchronized so that auto-end messages and other callers cannot interleave. When there is no
     * handle, or the recognizer is idle, nothing changes and the counter is kept. Otherwise a new
     * engine session is started and the current tick task is cancelled, so the 20-second cycle
     * resumes only when the next session's first decibel callback calls startAutoEndTimer.
     */
    public final synchronized void resetAutoEnd() {
        if (aiHandle == null || this.recognizerIdle.get()) {
            return;
        } else {
            startRecognizer();
        }
        if (this.autoEndTask != null) {
            this.autoEndTask.cancel();
        }

        this.autoEndCounter = 0L;
    }

    public final void restartRecognizer() {
        startRecognizer();
    }

    /**
     * Prepares the offline engine library. It creates the external "workDir" directory, builds
     * params from string resources with the internal files/offline path as the work directory, and
     * runs initEntry on a new thread. Engine calls made before that thread finishes depend on the
     * library's own handling.
     */
    public final void initRecognitionLibrary() {
        String absolutePath = getExternalFilesDir("workDir").getAbsolutePath();
        new File(absolutePath).mkdirs();
        String workDir = getFilesDir() + "/offline";
        // Integer.MAX_VALUE is passed as authInterval and logged. It is the largest int value.
        int interval = Integer.MAX_VALUE;
        Log.d(TAG, "interval:" + interval);
        BaseLibrary.Params params = BaseLibrary.Params.builder()
                .appId(getResources().getString(R.string.app_id))
                .apiKey(getResources().getString(R.string.api_key))
                .apiSecret(getResources().getString(R.string.api_secret))
                .workDir(workDir).logOpen(false)
                .iLogMaxCount(1)
                .authInterval(interval)
                .build();
        // SDK 初始化在后台线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() { JLibrary.getInst().initEntry(OfflineActivity.this, params); }
        }).start();
        // The listeners are registered on the calling thread straight after the init thread
        // starts, so they are already in place before initEntry can report through coreListener.
        JLibrary.getInst().registerListener(this.coreListener);
        JLibrary.getInst().registerListener(this.responseListener);
    }

    public final void logInfo(String info) {
        Log.e(TAG, "self showInfo: " + info);
    }

    /**
     * Replaces any earlier timer and task with fresh ones and resets the counter. This leaves a
     * single ticking task whose count starts from zero.
     */
    public final void startAutoEndTimer() {
        this.autoEndCounter = 0L;
        if (this.autoEndTimer != null) {
            this.autoEndTimer.cancel();
            this.autoEndTimer = null;
        }

        if (this.autoEndTask != null) {
            this.autoEndTask.cancel();
            this.autoEndTask = null;
        }

        // Ticks once per second; on the 20th tick the recognizer is restarted via the handler
        this.autoEndTask = new TimerTask() {
            @Override
            public void run() {
                OfflineActivity.this.autoEndCounter++;
                // The equality test fires once per task, on the 20th tick. Later ticks keep
                // incrementing past 20 without sending again. The null checks keep a tick that
                // races with cancellation from posting.
                if (OfflineActivity.this.autoEndCounter == 20L && OfflineActivity.this.autoEndTimer != null && OfflineActivity.this.autoEndTask != null) {
                    Message message = Message.obtain();
                    message.what = 1024;
                    OfflineActivity.this.autoEndHandler.sendMessage(message);
                }
            }
        };
        this.autoEndTimer = new Timer();
        // Delay 0 and period 1000 ms, so the first tick runs at once and the 20th about 19 seconds
        // later.
        this.autoEndTimer.schedule(this.autoEndTask, 0L, 1000L);
    }

    /**
     * Initialises the engine ability and loads its two custom text resources once.
     * engineInitialized turns true only on a successful init, so a failed init is retried on the
     * next startRecognizer call.
     */
    public final void initEngine() {
        if (!this.engineInitialized) {
            int ret = AiHelper.getInst().engineInitNoParams("e2b5a8bd3");
            if (ret != 0) {
                logInfo("engineInit Failed!" + ret);
            } else {
                logInfo("open esr engineInit  success：" + ret);
                this.engineInitialized = true;
                AiRequest.Builder requestBuilder = AiRequest.builder();
                // Index 0 and index 1 are the ids that startRecognizer later selects with
                // specifyDataSet under the same keys.
                requestBuilder.customText("PPROC_NOT_REP", "/sdcard/iflytek/edopen/proc/num_not_change_list", 0);
                requestBuilder.customText("PPROC_REPLACE", "/sdcard/iflytek/edopen/proc/replace_list", 1);
                ret = AiHelper.getInst().loadData("e2b5a8bd3", requestBuilder.build());
                if (ret != 0) {
                    logInfo("open esr loadData 失败：" + ret);
                }
            }
        }
    }

    /**
     * Starts one recognition session. It selects the two data sets loaded in initEngine, starts
     * the ability with VAD, punctuation and number post-processing on, then feeds microphone audio
     * through PcmRecorder. If either data set fails, no session is started and recognizerIdle
     * stays unchanged.
     */
    public final void startRecognizer() {
        this.initEngine();
        int[] repFlags = new int[]{0};
        int ret = AiHelper.getInst().specifyDataSet("e2b5a8bd3", "PPROC_NOT_REP", repFlags);
        if (ret != 0) {
            logInfo("open esr specifyDataSet 失败：" + ret);
        } else {
            repFlags = new int[]{1};
            ret = AiHelper.getInst().specifyDataSet("e2b5a8bd3", "PPROC_REPLACE", repFlags);
            if (ret != 0) {
                logInfo("open esr specifyDataSet 失败：" + ret);
            } else {
                logInfo("open esr specifyDataSet  success：" + ret);
                AiRequest.Builder requestBuilder = AiRequest.builder();
                requestBuilder.param("lmLoad", true);
                requestBuilder.param("vadLoad", true);
                requestBuilder.param("puncLoad", true);
                requestBuilder.param("numLoad", true);
                requestBuilder.param("postprocOn", true);
                requestBuilder.param("lmOn", true);
                requestBuilder.param("vadOn", true);
                requestBuilder.param("vadLinkOn", false);
                requestBuilder.param("vadSpeechEnd", 20000);
                requestBuilder.param("dialectType", 0);
                // Marked busy before start, so resetAutoEnd and the idle checks see an active
                // session even while start is still returning.
                this.recognizerIdle.set(false);
                this.aiHandle = AiHelper.getInst().start("e2b5a8bd3", requestBuilder.build(), null);
                if (!this.aiHandle.isSuccess()) {
                    this.logInfo("open esr start 失败1：" + this.aiHandle.getCode());
                } else {
                    this.logInfo("open esr start  success：" + ret);
                    PcmRecorder.Builder recorderBuilder = PcmRecorder.Builder.build();
                    // Volume samples drive the wave line and the recording icon only while the
                    // record button is in its recording state and the activity is not finishing.
                    // For example, decibel 45 gives level 4.
                    recorderBuilder.setDecibelListener(new DecibelListener() {
                        @Override
                        public void onDecibel(int decibel) {
                            if (OfflineActivity.this.waveLineView != null && !OfflineActivity.this.isFinishing() && OfflineActivity.this.isRecordingActive()) {
                                OfflineActivity.this.waveLineView.setVolume(decibel);
                                OfflineActivity.this.updateRecordingIcon(decibel / 10);
                            }
                            // The first sample of the session arms the auto-end timer.
                            // decibelStarted stays true until resetRecordingState clears it.
                            if (!OfflineActivity.this.decibelStarted.get()) {
                                OfflineActivity.this.decibelStarted.set(true);
                                OfflineActivity.this.startAutoEndTimer();
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            String info_ = s;
                            // An empty message is replaced by the numeric code, so every recorder
                            // error logs something readable.
                            if (s.isEmpty()) {
                                info_ = "record error code: " + i;
                            }

                            OfflineActivity.this.logInfo(info_);
                        }
                    });
                    // PcmRecorder buffer size of 320 for the audio fed to the handle.
                    recorderBuilder.setBufferSize(320);
                    AiHelper.getInst().record("e2b5a8bd3", this.aiHandle, recorderBuilder, "audio", null);
                    // If the handle reports a non-zero code after record, the session is ended
                    // here so it is not left half-open.
                    if (this.aiHandle.getCode() != 0) {
                        this.logInfo("open esr start 失败2：" + this.aiHandle.getCode());
                        AiHelper.getInst().end(this.aiHandle);
                    }
                }
            }
        }
    }

    /**
     * Stops recording, ends the current handle if any and marks the recognizer idle. Called on
     * stop, on close, and when recording is toggled off.
     */
    public void releaseRecognizer() {
        AiHelper.getInst().stopRecord();
        if (this.aiHandle != null) {
            AiHelper.getInst().end(this.aiHandle);
        }
        AiHelper.getInst().stopRecord();
        // Marks the recognizer idle so resetAutoEnd stops restarting sessions after this point.
        this.recognizerIdle.set(true);
    }

    /**
     * Arms a one-shot silence countdown of "longTimeSilence" seconds, for example 30 giving 30 000
     * ms. A value of 0 or less leaves silenceTimer unchanged and arms nothing.
     */
    public final void initSilenceTimer() {
        int intInfo = PrefStore.getInfoInt("longTimeSilence");
        if (intInfo > 0) {
            this.silenceTimer = new CountDownTimer(intInfo * 1000, 1000L) {
                @Override
                public void onFinish() {
                    // On expiry, startListening is called while recording, which toggles recording
                    // off. Then tipsDialog asks whether to continue: confirm starts listening
                    // again and cancel finishes the activity.
                    if (OfflineActivity.this != null && !OfflineActivity.this.isFinishing() && OfflineActivity.this.tipsDialog != null) {
                        if (OfflineActivity.this.tipsWithCheckBox != null) {
                            OfflineActivity.this.tipsWithCheckBox.dismiss();
                        }

                        OfflineActivity.this.startListening();
                        OfflineActivity.this.tipsDialog.setCanceledOnTouchOutside(false);
                        OfflineActivity.this.tipsDialog.show();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
    }

    /**
     * Shows the stored messages of type 4 and reloads the common sentences. configAdapter exists
     * only after the load callback runs.
     */
    public final void initAdapterData() {
        this.messageAdapter.setMessages(CaptionMessages.getInstance().getMessagesByType(4));
        ((SimpleItemAnimator) this.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.messageAdapter.notifyItemRangeChanged(0, this.messageAdapter.getItemCount());
        RecordService.getInstance().loadCommonSentences(new ResultCallback<List<CommonSentenceEntity>>() {
            @Override
            public void onResult(List<CommonSentenceEntity> result) {
                OfflineActivity.this.commonSentences = result;
                OfflineActivity.this.configAdapter = new ConfigAdapter(OfflineActivity.this, OfflineActivity.this.toConfigItems(result));
            }
        }, Boolean.FALSE);
    }

    public final void initSpeechEngine() {
        // Routes audio through Bluetooth SCO when available. onDestroy stops SCO, and
        // onVoicerSelected calls this again after a language change.
        BluetoothAudioHelper.startScoIfAvailable(RenraLioApplication.getAppContext());
    }

    /**
     * Single taps outside the new-message tip and the input bar either play a message, when the
     * tap lands on its play text, or switch back to voice mode and hide the keyboard.
     */
    public final void initGestureDetector() {
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                float rawX = event.getX();
                float rawY = event.getY();
                if (!OfflineActivity.this.isTouchInView(rawX, rawY, OfflineActivity.this.mNewMessageTip) && !OfflineActivity.this.isTouchInView(rawX, rawY, OfflineActivity.this.mInputLayout)) {
                    int[] location = new int[2];
                    OfflineActivity.this.mRecyclerView.getLocationInWindow(location);
                    // findChildViewUnder expects RecyclerView coordinates, so the list's top in
                    // the window is subtracted from the tap's y.
                    View view = OfflineActivity.this.mRecyclerView.findChildViewUnder(rawX, rawY - location[1]);
                    boolean handled = false;
                    if (view != null) {
                        View v = view.findViewById(R.id.tvPlayText);
                        // The extra argument of 8 is passed to isTouchInView as a margin around
                        // tvPlayText when hit-testing the play text.
                        if (v != null && OfflineActivity.this.isTouchInView(rawX, rawY, v, 8)) {
                            handled = true;
                            OfflineActivity.this.selectMessage(OfflineActivity.this.mRecyclerView.getChildAdapterPosition(view));
                        }
                    }

                    if (!handled) {
                        OfflineActivity.this.showVoiceMode();
                    }
                }

                return super.onSingleTapUp(event);
            }
        });
    }

    /**
     * Builds both tip dialogs. tipsWithCheckBox cycles the two record tips on each dismissal until
     * the user ticks its box. tipsDialog is the silence prompt that initSilenceTimer shows.
     */
    public final void initTipsDialogs() {
        this.tipsWithCheckBox = new TipsWithCheckBox(this);
        this.tipsWithCheckBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismissal schedules the other tip: states 0 and 2 move to 1 and show tip2,
                // and state 1 moves to 2 and shows tip1. State 3, set by cancelTipTimer, matches
                // neither branch, so the cycle ends.
                if (OfflineActivity.this.tipState == 0 || OfflineActivity.this.tipState == 2) {
                    OfflineActivity.this.tipState = 1;
                    OfflineActivity.this.startTipCountdown(OfflineActivity.this.tipDurationMillis, R.string.offline_record_tip2);
                } else if (OfflineActivity.this.tipState == 1) {
                    OfflineActivity.this.tipState = 2;
                    OfflineActivity.this.startTipCountdown(OfflineActivity.this.tipDurationMillis, R.string.offline_record_tip1);
                }

            }
        });
        this.tipsWithCheckBox.setListener(new TipsWithCheckBox.CheckListener() {
            @Override
            public void onResult(boolean checked) {
                // The tick state is stored under "isShowDialogTips", and showRecordingUi reads it.
                // Ticking the box also ends the tip cycle.
                PrefStore.putAppBoolean("isShowDialogTips", checked);
                if (checked) {
                    OfflineActivity.this.cancelTipTimer();
                }

            }
        });
        this.tipsDialog = new TipsDialog(this, "", this.getResources().getString(R.string.offline_silence_tip), "", true);
        this.tipsDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
            @Override
            public void onClick() {
                OfflineActivity.this.startListening();
            }
        });
        this.tipsDialog.setCancelListener(new TipsDialog.CancelListener() {
            @Override
            public void onClick() {
                OfflineActivity.this.finish();
            }
        });
    }

    /**
     * Cancels the pending tip countdown and moves to state 3. With no timer yet, tipState is left
     * as it is.
     */
    public final void cancelTipTimer() {
        if (this.tipTimer != null) {
            this.tipTimer.cancel();
            this.tipState = 3;
        }

    }

    /**
     * Restarts the silence countdown from its full length. NEW_MESSAGE_SCROLL calls this, so each
     * new caption delays the silence prompt again.
     */
    public final void refreshSilenceTimer() {
        if (this.silenceTimer != null) {
            this.silenceTimer.cancel();
        }

        this.initSilenceTimer();
    }

    /**
     * Ticks are ignored. On finish, the given tip text is put into tipsWithCheckBox and shown as a
     * short toast, provided the activity is not finishing and the dialog still exists.
     */
    public final void startTipCountdown(long durationMillis, int messageRes) {
        this.tipTimer = new CountDownTimer(durationMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (OfflineActivity.this != null && !OfflineActivity.this.isFinishing() && OfflineActivity.this.tipsWithCheckBox != null) {
                    OfflineActivity.this.tipsWithCheckBox.setMessage(OfflineActivity.this.getResources().getString(messageRes));
                    ToastUtils.showShortToast(OfflineActivity.this.getResources().getString(messageRes));
                }
            }
        }.start();
    }

    /**
     * Builds the popup mode menu. The other caption modes open their own activities and finish
     * this one, the new-mode entry exists only with a driver session id, and the camera entry
     * leads to screen capture or the overlay permission request.
     */
    public final void initMoreMenu() {
        View menuView = View.inflate(this, R.layout.pop_menu_for_offline_layout, null);
        // -2 is WRAP_CONTENT for both width and height. Focusable, outside-touchable and a
        // transparent background together let a tap outside the popup dismiss it.
        this.moreMenu = new PopupWindow(menuView, -2, -2);
        this.moreMenu.setFocusable(true);
        this.moreMenu.setOutsideTouchable(true);
        this.moreMenu.setBackgroundDrawable(new ColorDrawable(0));
        TextView tvMenuOsc = (TextView) menuView.findViewById(R.id.f_tvOsc);
        TextView tvMenuFarTalk = (TextView) menuView.findViewById(R.id.f_tvFarTalk);
        View v1 = menuView.findViewById(R.id.view1);
        TextView tvNewMode = (TextView) menuView.findViewById(R.id.f_tvNewMode);
        TextView tvCameraMode = (TextView) menuView.findViewById(R.id.f_tvCameraMode);
        // Order matters: updateTabs uses index 0 for the first mode, 1 for the far-talk mode, 2
        // for the new mode, and the last index for the entry that onResume and the camera path
        // mark as current.
        this.menuItems = new TextView[]{tvMenuOsc, tvMenuFarTalk, tvNewMode, tvCameraMode, (TextView) menuView.findViewById(R.id.tvCloseAppreciate)};
        // Without a driver session id, the new-mode entry and its divider are hidden.
        if (InputValidator.isBlank(PrefStore.getConfigString("driver_session_id"))) {
            v1.setVisibility(View.GONE);
            tvNewMode.setVisibility(View.GONE);
        } else {
            v1.setVisibility(View.VISIBLE);
            tvNewMode.setVisibility(View.VISIBLE);
            tvNewMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineActivity.this.updateTabs(OfflineActivity.this.menuItems, 2);
                    OfflineActivity.this.startActivity(new Intent(OfflineActivity.this, CarPartnerChatActivity.class));
                    OfflineActivity.this.finish();
                }
            });
        }

        tvMenuOsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first two modes need an authenticated socket connection. Without it, a toast
                // asks the user to connect and the screen stays open.
                if (SocketManager2.getInstance().isAuthenticated()) {
                    OfflineActivity.this.stopSpeaking();
                    OfflineActivity.this.updateTabs(OfflineActivity.this.menuItems, 0);
                    Intent intent = new Intent(OfflineActivity.this, CloseActivity.class);
                    OfflineActivity.this.startActivity(intent);
                    OfflineActivity.this.finish();
                } else {
                    ToastUtils.showLongToast(OfflineActivity.this.getResources().getString(R.string.text_here_to_connect));
                }
            }
        });
        tvMenuFarTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SocketManager2.getInstance().isAuthenticated()) {
                    OfflineActivity.this.stopSpeaking();
                    OfflineActivity.this.updateTabs(OfflineActivity.this.menuItems, 1);
                    Intent intent = new Intent(OfflineActivity.this, FarActivity.class);
                    OfflineActivity.this.startActivity(intent);
                    OfflineActivity.this.finish();
                } else {
                    ToastUtils.showLongToast(OfflineActivity.this.getResources().getString(R.string.text_here_to_connect));
                }
            }
        });
        tvCameraMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FloatService.projectionResultCode is not -1 on Android 10 or later, a new
                // screen-capture permission is requested and onActivityResult continues the flow.
                // Otherwise speech is stopped and the overlay permission flow starts directly.
                if (FloatService.projectionResultCode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) OfflineActivity.this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
                    OfflineActivity.this.startActivityForResult(captureIntent, RequestCodes.SCREEN_CAPTURE);
                } else {
                    OfflineActivity.this.stopSpeaking();
                    OfflineActivity.this.requestFloatPermission(OfflineActivity.this, OfflineActivity.this.mainHandler);
                    OfflineActivity.this.updateTabs(OfflineActivity.this.menuItems, OfflineActivity.this.menuItems.length - 1);
                }
            }
        });
    }

    /**
     * A bottom-reached callback hides the new-message tip once the user scrolls to the newest
     * caption.
     */
    public final void initRecyclerLayout() {
        this.layoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(this.layoutManager);
        RecyclerViewUtil.addScrollEdgeListener(this.mRecyclerView, new RecyclerViewUtil.OnScrollEdgeListener() {
            @Override
            public void onBottomReached() {
                // 0 is View.VISIBLE.
                if (OfflineActivity.this.mNewMessageTip.getVisibility() == 0) {
                    OfflineActivity.this.mNewMessageTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTopReached() {
            }
        });
    }

    /**
     * While the guide is showing, each ACTION_DOWN is consumed. A tap on visible tip 1 or tip 4
     * dismisses the guide, tip 2 moves to layer 1 and circles the keyboard button, and tip 3 moves
     * to layer 2 and outlines the record button. Taps elsewhere do nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.guideShowing) {
            if ((!this.isTouchInView(event.getX(), event.getY(), this.guideTip1) || !this.guideTip1.isShown()) && (!this.isTouchInView(event.getX(), event.getY(), this.guideTip4) || !this.guideTip4.isShown())) {
                if (this.isTouchInView(event.getX(), event.getY(), this.guideTip2) && this.guideTip2.isShown()) {
                    this.showGuideLayer(this.guideLayers, 1);
                    this.guideMaskView.setCirclePiercedByView(this.tvKeyboard, 0, 0, DensityUtils.dp2px(this, 8.0F));
                    this.guideMaskView.invalidate();
                } else if (this.isTouchInView(event.getX(), event.getY(), this.guideTip3) && this.guideTip3.isShown()) {
                    this.guideMaskView.setPiercedCornerRadius(DensityUtils.dp2px(this, 25.0F));
                    this.guideMaskView.setPiercedInfoRectByView(this.mRecordView, 0, 0, 0, 0);
                    this.guideMaskView.invalidate();
                    this.showGuideLayer(this.guideLayers, 2);
                }
            } else {
                this.dismissGuide();
            }

            // Returning true keeps the guide's tap from reaching the views underneath.
            return true;
        } else {
            // Outside the guide, every event is fed to the gesture detector before normal
            // dispatch, so single taps anywhere in the window are seen even when a child view
            // consumes them.
            this.gestureDetector.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Shown once per user, gated by UserSession.hasShownGuide. The stubs are inflated before
     * findViewById because their views do not exist until inflation.
     */
    public final void initGuide() {
        if (!UserSession.hasShownGuide()) {
            this.guideShowing = true;
            this.vsMask.inflate();
            this.vsGuide1.inflate();
            this.vsGuide2.inflate();
            this.vsGuide3.inflate();
            this.guideLayout = (RelativeLayout) this.findViewById(R.id.rlGuide);
            this.guideLayer1 = (ConstraintLayout) this.findViewById(R.id.clGuide1);
            this.guideLayer2 = (ConstraintLayout) this.findViewById(R.id.clGuide2);
            this.guideLayer3 = (ConstraintLayout) this.findViewById(R.id.clGuide3);
            this.guideMaskView = (GuideMaskView) this.findViewById(R.id.guideMask);
            this.guideMaskView.setPiercedInfoRect(0, 0, 0, 0);
            this.guideMaskView.invalidate();
            this.guideTip1 = (TextView) this.findViewById(R.id.tvGuide1);
            this.guideTip2 = (TextView) this.findViewById(R.id.tvGuide2);
            this.guideTip3 = (TextView) this.findViewById(R.id.tvGuide3);
            this.guideTip4 = (TextView) this.findViewById(R.id.tvGuide4);
            this.guideLayers = new ConstraintLayout[]{this.guideLayer1, this.guideLayer2, this.guideLayer3};
            this.showGuideLayer(this.guideLayers, 0);
        }
    }

    /**
     * Shows the layer at index and hides all others. An index outside 0..2 hides every layer.
     */
    public final void showGuideLayer(ConstraintLayout[] clItems, int index) {
        for (int i = 0; i < clItems.length; ++i) {
            if (i == index) {
                clItems[i].setVisibility(View.VISIBLE);
            } else {
                clItems[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * Removes the guide layers and container from rlMain, drops the references and stores the
     * shown flag, so initGuide skips the guide from then on.
     */
    public final void dismissGuide() {
        this.guideShowing = false;

        int i;
        for (i = 0; i < this.guideLayers.length; ++i) {
            this.rlMain.removeView(this.guideLayers[i]);
            this.guideLayers[i] = null;
        }

        this.rlMain.removeView(this.guideLayout);
        this.guideLayout = null;
        this.guideMaskView = null;
        this.guideTip1 = null;
        UserSession.setHasShownGuide(true);
    }

    /**
     * Negative levels are ignored and high levels clamp to the last icon. For example, level 12
     * uses index 7. The icon changes only while mRecording is visible.
     */
    public final void updateRecordingIcon(int level) {
        if (level >= 0) {
            if (level >= this.recordingIcons.length) {
                level = this.recordingIcons.length - 1;
            }
            if (this.mRecording.getVisibility() == 0) {
                this.mRecordingImageView.setBackgroundResource(this.recordingIcons[level]);
            }
        }
    }

    public final boolean isInputVisible() {
        return this.mInputLayout.getVisibility() == 0;
    }

    /**
     * Recording state is held in the record button's tag: showRecordingUi sets the "0x000001"
     * string, and stopRecordingUi's posted runnable clears it. A null view counts as not
     * recording.
     */
    public final boolean isRecordingActive() {
        if (this.mRecordView == null) {
            return false;
        } else {
            return "0x000001".equals(this.mRecordView.getTag());
        }
    }

    /**
     * Voice mode hides the input bar and keyboard and shows the keyboard, setting and record
     * buttons. showKeyboardInput does the reverse.
     */
    public final void showVoiceMode() {
        this.mInputLayout.setVisibility(View.GONE);
        tvKeyboard.setVisibility(View.VISIBLE);
        tvSetting.setVisibility(View.VISIBLE);
        mRecordView.setVisibility(View.VISIBLE);
        hideInputKeybord(this.mInput);
    }

    public final void toggleInputMode() {
        if (this.isInputVisible()) {
            this.showVoiceMode();
        } else {
            this.showKeyboardInput();
        }

    }

    /**
     * When the input bar or the list loses height (bottom smaller than before), for example when
     * the keyboard opens, the list scrolls to the newest message. The post lets the new layout
     * finish first.
     */
    public final void setupLayoutChangeListeners() {
        this.mInputLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (OfflineActivity.this.mRecyclerView == null) {
                    return;
                }
                OfflineActivity.this.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            OfflineActivity.this.scrollToBottom();
                        }

                    }
                }, 0L);
            }
        });
        this.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (OfflineActivity.this.mRecyclerView == null) {
                    return;
                }
                OfflineActivity.this.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            OfflineActivity.this.scrollToBottom();
                        }

                    }
                }, 0L);
            }
        });
    }

    /**
     * Posted so the scroll runs after pending layout. The target is getItemCount(), one past the
     * last index, and the new-message tip is hidden first.
     */
    public final void scrollToBottom() {
        if (this.mRecyclerView != null) {
            this.mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!OfflineActivity.this.isFinishing()) {
                        if (OfflineActivity.this.mNewMessageTip.getVisibility() == 0) {
                            OfflineActivity.this.mNewMessageTip.setVisibility(View.GONE);
                        }

                        OfflineActivity.this.mRecyclerView.smoothScrollToPosition(OfflineActivity.this.messageAdapter.getItemCount());
                    }
                }
            });
        }
    }

    /**
     * Tracks whether the soft keyboard is up by comparing the decor bottom with the visible frame.
     * For example, bottom 2340 against a visible bottom of 1500 gives 840 > 0, so keyboardShown
     * becomes true. Layouts where either bottom is 0 are ignored.
     */
    public final void initLayoutChangeDetection() {
        this.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                OfflineActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (oldBottom != 0 && bottom != 0) {
                    int heightDiff = bottom - r.bottom;
                    if (heightDiff <= 0) {
                        if (!OfflineActivity.this.keyboardShown) {
                            return;
                        }

                        OfflineActivity.this.keyboardShown = false;
                    } else {
                        OfflineActivity.this.keyboardShown = true;
                    }
                }

            }
        });
    }

    /**
     * Starts the Fresco animation on the row's play icon if that row is bound as a
     * SendMessageViewHolder, then marks the position as playing in the adapter either way, so
     * off-screen rows pick up the state when bound.
     */
    public void playMessageAt(int position) {
        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof MessageAdapter.SendMessageViewHolder) {
            MessageAdapter.SendMessageViewHolder sendViewHolder = (MessageAdapter.SendMessageViewHolder) holder;
            DraweeController controller = sendViewHolder.dvPlay.getController();
            if (controller != null && controller.getAnimatable() != null) {
                controller.getAnimatable().start();
            }
        }

        this.messageAdapter.startPlaying(position);
    }

    public final void playSelectedMessage() {
        this.playMessageAt(this.selectedIndex);
    }

    /**
     * Stops the play icon and rewinds it to frame 0 when the row is visible and animated, then
     * clears the adapter's playing state.
     */
    public void stopMessagePlayback(int position) {
        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof MessageAdapter.SendMessageViewHolder) {
            MessageAdapter.SendMessageViewHolder sendViewHolder = (MessageAdapter.SendMessageViewHolder) holder;
            DraweeController controller = sendViewHolder.dvPlay.getController();
            if (controller != null && controller.getAnimatable() instanceof AnimatedDrawable2) {
                AnimatedDrawable2 animatable = (AnimatedDrawable2) controller.getAnimatable();
                animatable.stop();
                animatable.jumpToFrame(0);
            }
        }

        this.messageAdapter.stopPlaying();
    }

    /**
     * Preselects the stored voicer index and stores the chosen item's text as the new voicer.
     */
    public final void showVoicerDialog() {
        List<ConfigAdapter.ConfigItemEntity> list = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        ConfigAdapter adapter = new ConfigAdapter(this, list);
        adapter.setSelectedPosition(UserSession.getVoicerIndex());
        this.showListDialog(this.getString(R.string.speaker_selection), adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setVoicer((list.get(which)).text);
            }
        });
    }

    /**
     * Stores the chosen index through UserSession.setLineSpace, then redraws all rows and scrolls
     * down, since row heights may change.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void applySpeed(int selectedIndex) {
        UserSession.setLineSpace(selectedIndex);
        this.messageAdapter.notifyDataSetChanged();
        this.scrollToBottom();
    }

    /**
     * Stores the text of the TEXTSIZE item at the chosen index, not the index itself, then redraws
     * every row.
     */
    public final void applyTextSize(int selectedIndex) {
        List<ConfigAdapter.ConfigItemEntity> list = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        UserSession.setTextSize((list.get(selectedIndex)).text);
        this.messageAdapter.notifyDataSetChanged();
    }

    /**
     * Index 1 turns the adapter's auto-split off and any other index turns it on. The chosen
     * LANGUAGE item's text is stored, SCO routing is set up again, and "far_auth" is cleared.
     */
    public void onVoicerSelected(int selectedIndex) {
        List<ConfigAdapter.ConfigItemEntity> list = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        if (selectedIndex == 1) {
            this.messageAdapter.setAutoSplitEnabled(false);
        } else {
            this.messageAdapter.setAutoSplitEnabled(true);
        }

        UserSession.setLanguage(list.get(selectedIndex).text);
        this.initSpeechEngine();
        PrefStore.putInfoString("far_auth", "");
    }

    /**
     * Fullscreen hides the current-mode bar. Called on resume and whenever the setting dialog
     * changes the fullscreen flag.
     */
    public final void updateCurrentModeVisibility() {
        if (UserSession.isFullscreen()) {
            this.rlCurrentMode.setVisibility(View.GONE);
        } else {
            this.rlCurrentMode.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Item ids 1 to 5 match those added in onCreateContextMenu. Position comes from the
     * AdapterContextMenuInfo of the long-pressed row, and unknown ids go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                this.selectMessage(menuInfo.position);
                break;
            case 2:
                this.copyMessage(menuInfo.position);
                break;
            case 3:
                this.exportChatRecord();
                break;
            case 4:
                this.delete(menuInfo.position);
                break;
            case 5:
                this.clearMessages();
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Out-of-range positions are ignored, so a stale menu position after a clear does nothing.
     */
    private void delete(int position) {
        if (this.messageAdapter.getMessages().size() > position) {
            this.messageAdapter.getMessages().remove(position);
            this.messageAdapter.notifyItemRemoved(position);
        }

    }

    /**
     * Leaves exactly one CLOSE_TIP entry stamped with server time instead of an empty list.
     */
    public final void clearMessages() {
        this.messageAdapter.getMessages().clear();
        this.messageAdapter.getMessages().add(new MessageEntity(MessageEntity.MessageType.CLOSE_TIP, TimeUtils.getServerTimeMillis(), ""));
        this.messageAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the message content as unlabeled plain text and confirms it with a toast.
     * Out-of-range positions and a missing clipboard service skip the copy.
     */
    public final void copyMessage(int position) {
        if (this.messageAdapter.getMessages().size() > position) {
            MessageEntity message = (this.messageAdapter.getMessages().get(position));
            String text = message.getContent();
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                this.showToast2(String.format(this.getString(R.string.tip_copy_success), text));
            }
        }

    }

    /**
     * Writes only USER_MESSAGE and SEND_MESSAGE contents, one per line with CRLF endings, to a
     * text file named after the server time, then opens the share sheet for it.
     */
    public final void exportChatRecord() {
        List<MessageEntity> messages = this.messageAdapter.getMessages();
        StringBuilder content = new StringBuilder();
        for (MessageEntity message : messages) {
            if (MessageEntity.MessageType.USER_MESSAGE != message.getMessageType() && MessageEntity.MessageType.SEND_MESSAGE != message.getMessageType()) {
                continue;
            }
            content.append(message.getContent());
            content.append('\r');
            content.append('\n');
        }

        final String filePath = UserSession.getDataDir() + TimeUtils.formatChinese(0, TimeUtils.getServerTimeMillis()) + "的聊天记录.txt";
        FileUtils.writeStringToFile(filePath, content.toString());
        ShareUtil.shareFile(this, new File(filePath));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds the five context entries with ids 1 to 5. onContextItemSelected dispatches on these
     * ids, so ids and handlers must change together.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, 1, 2, R.string.message_play);
        menu.add(0, 2, 3, R.string.message_copy);
        menu.add(0, 3, 4, R.string.message_export_txt);
        menu.add(0, 4, 5, R.string.message_delete);
        menu.add(0, 5, 6, R.string.message_clear);
    }

    /**
     * setContentView must come before ButterKnife.bind, because the bound fields are looked up in
     * the inflated layout. Every later init step uses those fields.
     */
    @Override
    public void initWidgets() {
        this.setContentView(R.layout.activity_offline);
        this.unbinder = ButterKnife.bind(this);
        this.setFullScreenFlags();
        this.initMoreMenu();
        this.initRecyclerLayout();
        this.initGestureDetector();
        this.initGuide();
        // The banner is loaded only when the session is initialized and isAdSwitchOn() returns
        // false. Closing it destroys the view and empties its container.
        if (UserSession.isInitialized() && !UserSession.isAdSwitchOn()) {
            ATBannerView banner = this.ensureBannerView();
            banner.loadAd();
            banner.setBannerAdListener(new ATBannerExListener() {
                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    OfflineActivity.this.ensureBannerView().destroy();
                    OfflineActivity.this.mBannerContainer.removeAllViews();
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
                public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo, boolean isReturnBack) {
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                }
            });
        }
        // The tip dialogs are built before startListening, because the silence timer that
        // listening can arm shows tipsDialog. Listening therefore starts as soon as the screen is
        // built, if the plan and permission allow.
        this.initTipsDialogs();
        this.initSpeechEngine();
        this.startListening();
        ServerPushManager.reportTasks(ServerPushManager.translateForNearMode, ServerPushManager.enterMode, 0L);
        ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.enterMode, 0L);
        this.initRecognitionLibrary();
        // "isNearLifelong" in voicebook_pref hides bannerContainer2 here and again whenever the
        // portrait layout is restored.
        SharedPreferences sp = this.getSharedPreferences("voicebook_pref", 0);
        this.nearLifelong = sp.getBoolean("isNearLifelong", false);
        if (this.nearLifelong) {
            this.bannerContainer2.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the screen show over the lock screen, dismiss the keyguard, turn the screen on and stay
     * on while captioning.
     */
    public final void setFullScreenFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Creates the banner once, white-backed and sized by bannerLayoutParams, in an emptied
     * container. Later calls only refresh its size.
     */
    public final ATBannerView ensureBannerView() {
        if (bannerView == null) {
            if (bannerView != null) {
                mBannerContainer.removeView(bannerView);
                bannerView.destroy();
            }
            bannerView = AdManager.getInstance().createBanner(this);
            this.mBannerContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = bannerLayoutParams();
            this.bannerView.setBackgroundColor(Color.WHITE);
            mBannerContainer.addView(this.bannerView, layoutParams);
        } else {
            bannerView.setLayoutParams(bannerLayoutParams());
        }
        return bannerView;
    }

    /**
     * Width is the screen width minus 20 dp, and height is that width divided by 6.4. For example,
     * 1080 px at density 3 gives width 1020 and height round(159.375) = 159.
     */
    public final FrameLayout.LayoutParams bannerLayoutParams() {
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.x - this.dpToPx(this, 20.0F), Math.round((size.x - this.dpToPx(this, 20.0F)) / 6.4f));
        return layoutParams;
    }

    /**
     * Resizes the existing banner to the new screen width after rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bannerView != null) {
            bannerView.setLayoutParams(bannerLayoutParams());
        }
    }

    /**
     * Toggles recording, subject to the plan. Recording is allowed when the product number is at
     * least 801 or offline time remains, and the plan has not expired; otherwise a toast names the
     * missing plan. Without RECORD_AUDIO it first explains the permission and asks for it.
     */
    public final void startListening() {
        String hint;
        if (UserSession.getVip().getMemberEntity().getProductNumber() >= 801
                || UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() > 0) {
            if (!UserSession.getVip().getMemberEntity().isIsExpire()) {
                if (!this.isRecordingActive()) {
                    if (!PermissionManager.hasPermission(this, "android.permission.RECORD_AUDIO")) {
                        this.createTwoButtonMessageDialog("允许录音权限", "音书想要获取您的【录音权限】来录制您的音频",
                                "取消", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // -1 is DialogInterface.BUTTON_POSITIVE. Only the confirm
                                        // button requests the permission, and cancel closes the
                                        // dialog without asking.
                                        if (-1 == which) {
                                            PermissionRequester.requestPermissions(OfflineActivity.this,
                                                    new String[]{"android.permission.RECORD_AUDIO"});
                                        }

                                    }
                                }, false);
                    } else {
                        this.showRecordingUiFromListen();
                        // Marks the session start that recordUsageStat measures, and resets the
                        // tip cycle to its first state.
                        this.resumeMillis = System.currentTimeMillis();
                        this.tipState = 0;
                    }
                } else {
                    // Stopping releases the engine and resets the UI. A progressive result that
                    // never became final is then submitted as final, so the last caption is not
                    // left in progress.
                    this.releaseRecognizer();
                    this.stopRecordingUi();
                    if (!this.lastIsFinal && !InputValidator.isBlank(this.lastRecognizedText)) {
                        this.handleRecognizedText(this.lastRecognizedText, true);
                    }
                }
                return;
            } else {
                hint = "请续费字幕卡以继续使用离线翻译功能";
            }
        } else {
            hint = "请升级字幕卡或购买时长包以使用离线功能";
        }

        ToastUtils.postShortToast(hint);
    }

    /**
     * Ignored while the record button is in its recording state. Otherwise the flag is stored as
     * mRecording's tag, which showRecordingUi, stopRecordingUi and handleRecognizedText read to
     * tell this recording path apart.
     */
    @Override
    public void onRecordStateChanged(boolean isRecording) {
        if (this.isRecordingActive()) {
            return;
        }
        if (this.mRecording != null) {
            this.mRecording.setTag(Boolean.valueOf(isRecording));
        }

        if (isRecording) {
            this.resetRecordingState();
        } else {
            this.stopRecordingUi();
            this.releaseRecognizer();
        }
    }

    /**
     * Clears decibelStarted so the next session's first sample re-arms the auto-end timer, then
     * starts a new engine session.
     */
    public final void resetRecordingState() {
        this.decibelStarted.set(false);
        this.restartRecognizer();
    }

    /**
     * Stops the wave line and reports usage. With a FALSE tag on mRecording it hides that view and
     * clears the tag; a TRUE tag leaves it alone. With no tag, it resets the record button to its
     * idle text and icon, and cancels the tip and silence timers.
     */
    public final void stopRecordingUi() {
        if (!this.isFinishing()) {
            if (this.waveLineView != null) {
                this.waveLineView.stopAnim();
                this.waveLineView.setVisibility(View.GONE);
            }

            this.recordUsageStat();
            if (this.mRecording.getTag() != null) {
                if (Boolean.FALSE.equals(this.mRecording.getTag())) {
                    this.mRecording.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!OfflineActivity.this.isFinishing()) {
                                if (OfflineActivity.this.mRecording.getVisibility() == 0) {
                                    OfflineActivity.this.mRecording.setVisibility(View.GONE);
                                }

                            }
                        }
                    });
                    this.mRecording.setTag(null);
                }

            } else {
                this.mRecordView.post(new Runnable() {
                    @Override
                    public void run() {
                        // unbinder is null after onDestroy, so a runnable that runs late does not
                        // touch unbound views.
                        if (!OfflineActivity.this.isFinishing() && OfflineActivity.this.unbinder != null) {
                            OfflineActivity.this.mRecordView.setTag(null);
                            OfflineActivity.this.setRecordHint(R.mipmap.keyboard_ic_btn_action_orange, R.string.offline_click_to_record);
                            OfflineActivity.this.cancelTipTimer();
                            if (OfflineActivity.this.silenceTimer != null) {
                                OfflineActivity.this.silenceTimer.cancel();
                            }

                            OfflineActivity.this.waitingForSpeech = true;
                        }

                    }
                });
            }
        }
    }

    /**
     * Puts the icon above the text of the record button.
     */
    public final void setRecordHint(int iconRes, int textRes) {
        Drawable icon = this.getResources().getDrawable(iconRes);
        this.mRecordView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        this.mRecordView.setText(this.getString(textRes));
    }

    /**
     * Shows the input bar and keyboard and hides the voice controls, then logs keyboard use.
     */
    public final void showKeyboardInput() {
        this.mInputLayout.setVisibility(View.VISIBLE);
        tvKeyboard.setVisibility(View.GONE);
        tvSetting.setVisibility(View.GONE);
        this.mRecordView.setVisibility(View.GONE);
        this.showInputKeybord(this.mInput);
        EventTracker.track("translate", "键盘使用", 0L, null);
    }

    /**
     * A TRUE mRecording tag only reveals that view. Otherwise it starts a session and the wave
     * line, tags the record button as recording and switches its label to stop. If dialog tips are
     * not turned off, a fresh session (state 0) moves the tip cycle to state 1.
     */
    public final void showRecordingUi() {
        if (this.isFinishing()) {
            return;
        }

        if (Boolean.TRUE.equals(this.mRecording.getTag())) {
            this.mRecording.post(new Runnable() {
                @Override
                public void run() {
                    if (!OfflineActivity.this.isFinishing()) {
                        if (OfflineActivity.this.mRecording.getVisibility() == 8) {
                            OfflineActivity.this.mRecording.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        } else {
            this.mRecordView.post(new Runnable() {
                @Override
                public void run() {
                    if (!OfflineActivity.this.isFinishing()) {
                        if (OfflineActivity.this.mRecordView != null) {
                            OfflineActivity.this.resetRecordingState();
                            if (OfflineActivity.this.waveLineView != null) {
                                OfflineActivity.this.waveLineView.setVisibility(View.VISIBLE);
                                OfflineActivity.this.waveLineView.startAnim();
                                // Sets a baseline level of 5, so the wave is visible before the
                                // first decibel sample arrives.
                                OfflineActivity.this.waveLineView.setVolume(5);
                            }

                            // Tag marks the record button as currently recording
                            OfflineActivity.this.mRecordView.setTag("0x000001");
                            OfflineActivity.this.setRecordHint(R.mipmap.stop_ic_btn_action_orange, R.string.offline_click_to_stop);
                            if (OfflineActivity.this.tipState == 0 && !PrefStore.getAppBoolean("isShowDialogTips")) {
                                OfflineActivity.this.tipState = 1;
                            }

                            if (OfflineActivity.this.waitingForSpeech) {
                                OfflineActivity.this.waitingForSpeech = false;
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the stop as user-initiated, stops speech and playback, and resets the speaking UI
     * without the completed toast.
     */
    public final void stopSpeaking() {
        this.stoppedByUser = true;
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        this.finishSpeakUi(false);
    }

    /**
     * Posted to the UI thread because speak events can arrive on other threads. It hides the
     * progress toast, optionally confirms completion, and stops the selected row's animation.
     */
    public final void finishSpeakUi(boolean completed) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OfflineActivity.this.toastProgress != null) {
                    OfflineActivity.this.toastProgress.setVisibility(View.GONE);
                    if (completed) {
                        OfflineActivity.this.showToast2(OfflineActivity.this.getString(R.string.speak_completed));
                    }

                    if (!OfflineActivity.this.isFinishing()) {
                        OfflineActivity.this.stopMessagePlayback(OfflineActivity.this.selectedIndex);
                    }
                }

            }
        });
    }

    public final void showSpeakError(int errorCode, String message) {
        this.showAlertOk(message);
    }

    /**
     * Only the total spoken percentage drives the progress bar; the buffer percentage is ignored.
     */
    public final void updateSpeakProgress(int percent, int totalPercent) {
        this.updateToastProgress(totalPercent);
    }

    @Override
    public void recordResumeTime() {
    }

    public final void showSpeakPaused() {
        this.showToast2(this.getString(R.string.speak_paused));
    }

    public final void showSpeakResumed() {
        this.showToast2(this.getString(R.string.speak_resumed));
    }

    public final void showRecordingUiFromListen() {
        this.showRecordingUi();
    }

    /**
     * Resets the recording UI when listening ends, unless the record button is still tagged as
     * recording.
     */
    public final void onListenEndUi() {
        if (!this.isRecordingActive()) {
            this.stopRecordingUi();
        }

    }

    /**
     * An error while recording starts a fresh session instead of stopping, and shows the message
     * if it is not blank.
     */
    public final void onListenErrorUi(int errorCode, String message) {
        if (this.isRecordingActive()) {
            this.resetRecordingState();
            if (!InputValidator.isBlank(message)) {
                ToastUtils.postShortToast(message);
            }
        }

    }

    /**
     * Colours the label white and the percentage red, and mirrors the value on the progress bar.
     */
    public final void updateToastProgress(int progress) {
        if (this.tvToastProgressTips != null) {
            this.tvToastProgressTips.setText(Html.fromHtml("<font color='#FFFFFF'>当前播放进度</font><font color='#FF4348'>" + progress + "%</font>"));
            this.toastProgress.setVisibility(View.VISIBLE);
            this.progressBarToast.setProgress(progress);
        }

    }

    /**
     * Masks sensitive words (mask '*' with argument 2) and passes the text to
     * CaptionMessages.updateMessage as a USER_MESSAGE from the current user. Partial results are
     * dropped unless one of the two recording tags is set. A final result while the record button
     * is active is appended to recognizedText, flushes pending captions and starts the next
     * session.
     */
    public final void handleRecognizedText(String recognizedText, boolean isFinal) {
        // Locks on the interned string literal, so calls from the engine callback and from the UI
        // runnable in handleListenEvent run one at a time.
        synchronized ("LISTEN_RESULT") {
            if (!isFinal && !this.isRecordingActive() && !Boolean.TRUE.equals(this.mRecording.getTag())) {
                return;
            }

            if (recognizedText != null) {
                recognizedText = SensitiveWordFilter.getInstance().maskWords(recognizedText, '*', 2);
            }

            MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(),
                    UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());
            CaptionMessages.getInstance().updateMessage(this.mRecyclerView, this.messageAdapter, recognizedText, isFinal, message);
            this.lastRecognizedText = recognizedText;
            this.lastIsFinal = isFinal;
            if (isFinal && this.isRecordingActive()) {
                StringBuffer outputStr = this.recognizedText;
                outputStr.append(this.lastRecognizedText);
                CaptionMessages.getInstance().flushPending();
                this.resetRecordingState();
            }

        }
    }

    /**
     * Maps each SpeechEvent type to its UI handler on the UI thread. Buffer and speak progress
     * share one handler, and types not listed are ignored.
     */
    public final void handleListenEvent(final SpeechEvent event) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType type = event.getEventType();
                switch (type) {
                    case ON_LISTEN_BEGIN:
                        OfflineActivity.this.showRecordingUiFromListen();
                        break;
                    case ON_LISTEN_VOLUME_CHANGED:
                        // Scales volume to the wave line as v*5+5, for example 0 to 5 and 10 to
                        // 55. The icon level is v/4, for example 30 to 7.
                        OfflineActivity.this.waveLineView.setVolume(event.getVolume() * 5 + 5);
                        OfflineActivity.this.updateRecordingIcon(event.getVolume() / 4);
                        break;
                    case ON_LISTEN_RESULT:
                        OfflineActivity.this.handleRecognizedText(event.getText(), event.isLast());
                        break;
                    case ON_LISTEN_END:
                        OfflineActivity.this.onListenEndUi();
                        break;
                    case ON_LISTEN_ERROR:
                        OfflineActivity.this.onListenErrorUi(event.getErrorCode(), event.getErrorMessage());
                        break;
                    case ON_SPEAK_BEGIN:
                        OfflineActivity.this.playSelectedMessage();
                        break;
                    case ON_SPEAK_BUFFER_PROGRESS:
                    case ON_SPEAK_PROGRESS:
                        OfflineActivity.this.updateSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PAUSED:
                        OfflineActivity.this.showSpeakPaused();
                        break;
                    case ON_SPEAK_RESUMED:
                        OfflineActivity.this.showSpeakResumed();
                        break;
                    case ON_SPEAK_COMPLETED:
                        OfflineActivity.this.finishSpeakUi(true);
                        break;
                    case ON_SPEAK_ERROR:
                        OfflineActivity.this.showSpeakError(event.getErrorCode(), event.getErrorMessage());
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Uses the default accelerometer (type 1). The listener is registered in onStart and
     * unregistered in onStop, and it acts only while auto-rotate is on.
     */
    public final void initSensor() {
        this.sensorManager = (SensorManager) RenraLioApplication.getAppContext().getSystemService(SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
        this.sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (RenraLioApplication.isAutoRotateOn() && event.sensor.getType() == 1) {
                    float sensorX = event.values[0];
                    float sensorY = event.values[1];
                    // Thresholds on the x and y axes: |x| < 5 with y > 5 is upright, for example
                    // x=1, y=9 gives 0. With y < 5, x > 5 gives -1 and x < -5 gives 1, for example
                    // x=8, y=2 gives -1. Other readings keep the previous state.
                    if (sensorX > -5.0F && sensorX < 5.0F && sensorY > 5.0F) {
                        OfflineActivity.this.orientationState = 0;
                    } else if (sensorY < 5.0F) {
                        if (sensorX > 5.0F) {
                            OfflineActivity.this.orientationState = -1;
                        } else if (sensorX < -5.0F) {
                            OfflineActivity.this.orientationState = 1;
                        }
                    }
                    OfflineActivity.this.updateOrientationLayout();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    /**
     * Applies orientationState. The early returns stop repeated sensor samples from re-requesting
     * the same orientation and redrawing every row. Landscape hides all chrome and pins the record
     * button to the right; portrait restores it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void updateOrientationLayout() {
        if (this.orientationState == -1) {
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return;
            }

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.messageAdapter.notifyDataSetChanged();
            this.rlTitle.setVisibility(View.GONE);
            this.rlCurrentMode.setVisibility(View.GONE);
            this.waveLineView.setVisibility(View.GONE);
            this.tvSetting.setVisibility(View.GONE);
            this.tvKeyboard.setVisibility(View.GONE);
            this.bannerContainer2.setVisibility(View.GONE);
            this.tvRecommend.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            this.mRecordView.setLayoutParams(layoutParams);
        } else if (this.orientationState == 1) {
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return;
            }

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            this.messageAdapter.notifyDataSetChanged();
            this.rlTitle.setVisibility(View.GONE);
            this.rlCurrentMode.setVisibility(View.GONE);
            this.waveLineView.setVisibility(View.GONE);
            this.tvSetting.setVisibility(View.GONE);
            this.tvKeyboard.setVisibility(View.GONE);
            this.bannerContainer2.setVisibility(View.GONE);
            this.tvRecommend.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            this.mRecordView.setLayoutParams(layoutParams);
        } else {
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return;
            }

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.messageAdapter.notifyDataSetChanged();
            this.rlTitle.setVisibility(View.VISIBLE);
            this.rlCurrentMode.setVisibility(View.VISIBLE);
            this.waveLineView.setVisibility(View.VISIBLE);
            // Portrait brings back the lower banner unless the "isNearLifelong" flag hid it.
            if (this.nearLifelong) {
                this.bannerContainer2.setVisibility(View.GONE);
            } else {
                this.bannerContainer2.setVisibility(View.VISIBLE);
            }

            this.tvRecommend.setVisibility(View.VISIBLE);
            // In keyboard mode (0 is View.VISIBLE) the setting and keyboard buttons stay hidden,
            // matching showKeyboardInput.
            if (this.mInputLayout.getVisibility() == 0) {
                this.tvSetting.setVisibility(View.GONE);
                this.tvKeyboard.setVisibility(View.GONE);
            } else {
                this.tvSetting.setVisibility(View.VISIBLE);
                this.tvKeyboard.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            this.mRecordView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void setStatusBarTransparent() {
        this.setStatusBarDark();
    }

    /**
     * Reports a listening session only if it started and lasted more than a second, passing the
     * start time. Resetting resumeMillis to 0 means the stop path and onDestroy report a session
     * once.
     */
    public final void recordUsageStat() {
        if (this.resumeMillis > 0L && System.currentTimeMillis() - this.resumeMillis > 1000L) {
            EventTracker.track("translate", "近距离翻译." + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text, this.resumeMillis, null);
            ServerPushManager.reportTasks(ServerPushManager.translateForNearMode, ServerPushManager.timingMode, this.resumeMillis);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.timingMode, this.resumeMillis);
            this.resumeMillis = 0L;
        }

    }

    /**
     * The "0x000002" tag on tvPlay marks auto-play as on. sendTypedMessage reads it to speak typed
     * text. The setting is saved and the icon swapped to match.
     */
    public final void toggleTtsPlayback() {
        Drawable icon;
        boolean autoPlay;
        if ("0x000002".equals(this.tvPlay.getTag())) {
            this.tvPlay.setTag(null);
            icon = this.getResources().getDrawable(R.mipmap.offline_ic_setting_play_down);
            autoPlay = false;
        } else {
            this.tvPlay.setTag("0x000002");
            icon = this.getResources().getDrawable(R.mipmap.offline_ic_setting_play_selected_down);
            autoPlay = true;
        }

        UserSession.setAutoPlay(autoPlay);
        this.tvPlay.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    /**
     * Cancels timers, the tip dialog and the auto-end handler so no callback runs after the views
     * are unbound. When stopSpeaking already ran (stoppedByUser), the speech stop is skipped
     * here. The library is uninitialised here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waveLineView != null) {
            waveLineView.release();
        }
        if (this.moreMenu != null) {
            this.moreMenu.dismiss();
        }
        if (this.tipTimer != null) {
            this.tipTimer.cancel();
            this.tipTimer = null;
        }
        if (this.silenceTimer != null) {
            this.silenceTimer.cancel();
            this.silenceTimer = null;
        }
        // Reports a session that is still open when the screen is destroyed.
        this.recordUsageStat();
        if (!this.stoppedByUser) {
            SpeechManager.getInstance().stopSpeakingAndPlayback();
        }
        JLibrary.getInst().unInit();
        BluetoothAudioHelper.stopBluetoothSco(RenraLioApplication.getAppContext());
        if (this.mInput != null) {
            this.mInput.clearFocus();
        }
        if (this.tipsWithCheckBox != null) {
            this.tipsWithCheckBox.cancel();
            this.tipsWithCheckBox = null;
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
        ServerPushManager.reportTasks(ServerPushManager.translateForNearMode, ServerPushManager.leaveMode, 0L);
        ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.leaveMode, 0L);
        if (this.autoEndTimer != null) {
            this.autoEndTimer.cancel();
            this.autoEndTimer = null;
        }

        if (this.autoEndTask != null) {
            this.autoEndTask.cancel();
            this.autoEndTask = null;
        }

        // Pending 1024 messages are removed before the handler is dropped, so no auto-end restart
        // runs after teardown.
        if (this.autoEndHandler != null) {
            this.autoEndHandler.removeCallbacksAndMessages(null);
            this.autoEndHandler = null;
        }

    }

    /**
     * Sets the adapter's auto-split from the current language, scrolls to the last message, and
     * marks the last menu entry as this screen's tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.waveLineView != null) {
            this.waveLineView.onResume();
        }
        // "en_us" turns auto-split off and any other language turns it on. onVoicerSelected
        // applies the same switch to the chosen index.
        if ((ConfigOptions.languages.get(UserSession.getLanguageIndex())).value.toString().equals("en_us")) {
            this.messageAdapter.setAutoSplitEnabled(false);
        } else {
            this.messageAdapter.setAutoSplitEnabled(true);
        }
        if (this.messageAdapter.getItemCount() >= 0) {
            this.mRecyclerView.scrollToPosition(this.messageAdapter.getItemCount() - 1);
        }
        this.updateTabs(this.menuItems, this.menuItems.length - 1);
        this.updateCurrentModeVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.waveLineView != null) {
            this.waveLineView.onPause();
        }

        // Recording stops when the screen leaves the foreground: startListening toggles off an
        // active recording.
        if (this.isRecordingActive()) {
            this.startListening();
        }

        this.finishSpeakUi(false);
    }

    /**
     * Stops sensor updates and the engine session. Recording ends here even if onPause did not
     * stop it.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.sensorManager.unregisterListener(this.sensorListener);
        this.releaseRecognizer();
        if (this.waveLineView != null) {
            this.waveLineView.stopAnim();
        }
    }

    /**
     * Scrolls to the newest message, returns to voice mode and registers the accelerometer
     * listener set up in initData.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.messageAdapter.getItemCount() >= 0) {
            this.mRecyclerView.scrollToPosition(this.messageAdapter.getItemCount() - 1);
        }
        this.showVoiceMode();
        this.sensorManager.registerListener(this.sensorListener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Calls finish after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Handles the screen-capture result only on Android 10 or later. The projection result is
     * stored in OfflineFloatService's static fields for the floating service, and speech is
     * stopped before the permission flow continues.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && requestCode == RequestCodes.SCREEN_CAPTURE) {
            Log.d("执行了这里吗？", "合理吗？");
            // On this path RECORD_AUDIO is requested. On first use, the overlay permission is
            // checked after 500 ms: without it a dialog leads to the settings screen, and with it
            // the floating service starts and this screen finishes.
            if (this.pendingPermissionCode == 100) {
                this.pendingPermissionCode = -1;
                Log.d("执行了这里吗？", "合理吗？---------");
                OfflineFloatService.projectionResultCode = resultCode;
                OfflineFloatService.projectionData = data;
                this.stopSpeaking();
                PermissionManager.getInstance().requestPermissions(this, Collections.singletonList("android.permission.RECORD_AUDIO"), new PermissionCallback() {
                    @Override
                    public void onGranted(ArrayList<String> permissions) {
                    }

                    @Override
                    public void onPermanentlyDenied(ArrayList<String> permissions) {
                        String perMsg = PermissionMessages.buildMessage(permissions);
                        OfflineActivity.this.createTwoButtonMessageDialog(OfflineActivity.this.getString(R.string.alert_title), perMsg, "取消", "前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (-1 == which) {
                                    PermissionManager.getInstance().openSettings(OfflineActivity.this);
                                }

                            }
                        }, false);
                    }

                    @Override
                    public void onFirstUse() {
                        if (OfflineActivity.this.mainHandler != null) {
                            OfflineActivity.this.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!OverlayPermissionUtils.hasOverlayPermission(OfflineActivity.this)) {
                                        OfflineActivity.this.createTwoButtonMessageDialog("检测到未授权权限",
                                                "尚未授予音书“显示悬浮窗”的权限，点击“确定”可以进入设置页面开启权限",
                                                "取消", "确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (which == -1) {
                                                            OfflineActivity.this.checkFloatPermission();
                                                        }

                                                        dialog.dismiss();
                                                    }
                                                }, false);
                                    } else {
                                        // check_type 3 is stored before starting the floating
                                        // service; the close button stores the same value.
                                        PrefStore.putConfigInt("check_type", 3);
                                        OfflineFloatService.isFocusMode = false;
                                        OfflineFloatService.startService(OfflineActivity.this);
                                        OfflineActivity.this.finish();
                                    }

                                }
                            }, 500L);
                        }

                    }

                    @Override
                    public void onDenied(ArrayList<String> permissions) {
                        ToastUtils.postShortToast("请允许录音权限");
                    }
                });
            } else {
                // Other results only store the projection data and go straight to the overlay
                // permission request.
                OfflineFloatService.projectionResultCode = resultCode;
                OfflineFloatService.projectionData = data;
                this.stopSpeaking();
                this.requestFloatPermission(this, this.mainHandler);
            }
        }

    }

    /**
     * Click dispatch for the ButterKnife-bound views. R.id.btn_ok is not in the annotation; it
     * reaches here because showCommonSentenceDialog sets this activity as its listener.
     */
    @Override
    @OnClick({R.id.ivAudioRecord, R.id.tvReport, R.id.btn_x, R.id.ibTips, R.id.f_tvMore, R.id.tvPlay, R.id.tvSetting, R.id.ibBack, R.id.tvSend, R.id.btn_send, R.id.tvKeyboard, R.id.common, R.id.newMessageTip, R.id.tvCustomerService, R.id.tvVoicer, R.id.tv_close_banner})
    public void onClick(View view) {
        switch (view.getId()) {
            // The record button toggles listening, then jumps to the last message when there is at
            // least one.
            case R.id.btn_send:
                this.startListening();
                if (this.messageAdapter.getItemCount() - 1 >= 0) {
                    this.mRecyclerView.scrollToPosition(this.messageAdapter.getItemCount() - 1);
                }
                break;
            case R.id.f_tvMore:
                this.moreMenu.showAsDropDown(view);
                break;
            // The tag holds the common-sentence dialog that showCommonSentenceDialog stored on its
            // button.
            case R.id.btn_ok:
                this.showAddSentenceDialog((AlertDialog) view.getTag());
                break;
            // Shows the first configured customer-service id in a dialog whose confirm button
            // copies it and opens the matching app, then logs the event.
            case R.id.tvCustomerService: {
                TextView tvWechatId = new TextView(this);
                tvWechatId.setMaxWidth(DensityUtils.dp2px(this, 280.0F));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.CENTER;
                tvWechatId.setLayoutParams(layoutParams);
                tvWechatId.setText(ServiceConfig.wechatIds.get(0));
                tvWechatId.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_36));
                this.createViewDialog("客服微信：", tvWechatId, getResources().getString(R.string.cancel_appreciate_menu_consult), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUtils.copyWechatIdAndOpen(OfflineActivity.this);
                        dialog.dismiss();
                    }
                }, true);
                EventTracker.track("translate", "客服", 0L, null);
                break;
            }
            case R.id.ibBack:
                this.onBackPressed();
                break;
            case R.id.ibTips:
                PageRouter.navigate(this, 25, "翻译功能使用提醒", "/app/renralio/app-web/common/translate/tips", "");
                break;
            case R.id.newMessageTip:
                // Scrolls unless the list holds exactly one item.
                if (this.messageAdapter.getItemCount() - 1 != 0) {
                    this.scrollToBottom();
                }
                break;
            case R.id.ivAudioRecord:
                this.startActivity(new Intent(this, AudioRecordActivity.class));
                break;
            case R.id.tvKeyboard:
                this.toggleInputMode();
                break;
            case R.id.common:
                this.showCommonSentenceDialog();
                break;
            case R.id.tvPlay:
                this.toggleTtsPlayback();
                break;
            case R.id.tvVoicer:
                this.showVoicerDialog();
                break;
            case R.id.tv_close_banner:
                if (bannerView != null) {
                    mBannerContainer.removeView(bannerView);
                    bannerView.destroy();
                    tvCloseBanner.setVisibility(View.GONE);
                }
                break;
            // Stores check_type 3, notifies subscribers with an OFFLINE_ACT event, releases the
            // engine and closes the screen.
            case R.id.btn_x:
                PrefStore.putConfigInt("check_type", 3);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.OFFLINE_ACT, ""));
                this.releaseRecognizer();
                this.finish();
                break;
            case R.id.tvReport:
                // Loads the user's homepage profile and opens the report screen with it as a
                // type-2 report. A non-zero code shows a failure toast.
                FindApi.getHomepage(UserSession.getUid(), new ResponseCallback() {
                    @Override
                    public void call(int code, String msg, JSONObject data) {
                        if (code == 0) {
                            SocialUserEntity bean = JSON.parseObject(data.toString(), SocialUserEntity.class);
                            Intent intent = new Intent(OfflineActivity.this, ReportViolationActivity.class);
                            intent.putExtra("reportType", 2);
                            intent.putExtra("bean", bean);
                            OfflineActivity.this.startActivity(intent);
                        } else {
                            ToastUtils.showLongToast("获取信息失败");
                        }

                    }
                });
                break;
            case R.id.tvSend:
                this.sendTypedMessage();
                break;
            // The settings dialog reports each change back: rotation flips the caption area 180
            // degrees, fullscreen toggles the mode bar, and font size, line spacing and language
            // go to applyTextSize, applySpeed and onVoicerSelected.
            case R.id.tvSetting: {
                TalkSettingDialog talkSettingDialog = new TalkSettingDialog(this, this.rotated, this.getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE));
                talkSettingDialog.setRotateListener(new TalkSettingDialog.RotateListener() {
                    @Override
                    public void onRotateChanged(boolean rotated) {
                        OfflineActivity.this.rotated = rotated;
                        if (rotated) {
                            OfflineActivity.this.rlRVContent.setRotation(180.0F);
                        } else {
                            OfflineActivity.this.rlRVContent.setRotation(0.0F);
                        }

                    }
                });
                talkSettingDialog.setFullscreenListener(new TalkSettingDialog.FullscreenListener() {
                    @Override
                    public void onFullscreenChanged(boolean fullscreen) {
                        UserSession.setFullscreen(fullscreen);
                        OfflineActivity.this.updateCurrentModeVisibility();
                    }
                });
                talkSettingDialog.setFontSizeListener(new TalkSettingDialog.FontSizeListener() {
                    @Override
                    public void onFontSizeSelected(int size) {
                        OfflineActivity.this.applyTextSize(size);
                    }
                });
                talkSettingDialog.setLineSpaceListener(new TalkSettingDialog.LineSpaceListener() {
                    @Override
                    public void onLineSpaceSelected(int space) {
                        OfflineActivity.this.applySpeed(space);
                    }
                });
                talkSettingDialog.setLanguageListener(new TalkSettingDialog.LanguageListener() {
                    @Override
                    public void onLanguageSelected(int language) {
                        OfflineActivity.this.onVoicerSelected(language);
                    }
                });
                talkSettingDialog.show();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Lists the saved common sentences. Picking one appends it to the input field. The add button
     * opens showAddSentenceDialog through onClick, and the right icon opens the sentence editor
     * screen.
     */
    public final void showCommonSentenceDialog() {
        if (this.configAdapter == null) {
            this.showToast2("常用语加载中，请稍后重试");
        } else {
            LinearLayout commView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_dialog_layout, null, false);
            TextView tvTitle = (TextView) commView.findViewById(R.id.title);
            tvTitle.setText(this.getString(R.string.common_dialog_title));
            Button btnAdd = (Button) commView.findViewById(R.id.btn_ok);
            btnAdd.setText("添加常用语");
            commView.findViewById(R.id.imv_right).setVisibility(View.VISIBLE);
            commView.findViewById(R.id.imv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OfflineActivity.this, CommonSentenceActivity.class);
                    OfflineActivity.this.startActivity(intent);
                }
            });
            final AlertDialog alertDialog = this.createCustomViewListDialog(commView, this.configAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OfflineActivity.this.mCommon.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to mCommon, so the runnable checks for finishing before
                            // touching the input. which indexes configAdapter's items, which hold
                            // the same order as the list shown.
                            if (OfflineActivity.this.isFinishing()) {
                                return;
                            }

                            String text = (OfflineActivity.this.configAdapter.getItems().get(which)).text;
                            OfflineActivity.this.mInput.append(text);
                            OfflineActivity.this.mInput.requestFocus();
                            EventTracker.track("translate", "常用语." + text, 0L, null);
                        }
                    });
                }
            });
            // The dialog is stored on the button so onClick can hand it to showAddSentenceDialog.
            commView.findViewById(R.id.btn_ok).setTag(alertDialog);
            commView.findViewById(R.id.btn_ok).setOnClickListener(this);
        }
    }

    /**
     * Closes the list dialog and asks for a new sentence in a multi-line field of up to 1000
     * characters and 10 visible lines.
     */
    public final void showAddSentenceDialog(final AlertDialog alertDialog) {
        alertDialog.dismiss();
        @SuppressLint("InflateParams") View inputView = this.getLayoutInflater().inflate(R.layout.input_dialog_layout, (ViewGroup) null, false);
        final EditText input = (EditText) inputView.findViewById(R.id.edt_add_sentence);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setMaxLines(10);
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(1000)};
        input.setFilters(filters);
        input.setText("");
        input.setHint(R.string.dialog_hint_input_sentence);
        final int endPos = input.getText().toString().length();
        input.setSelection(endPos);
        this.createViewDialogDefault(this.getString(R.string.dialog_add_sentence), inputView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is the positive button. Text that is blank after trimming shows a toast and
                // returns before the dismiss call at the end.
                if (which == -1) {
                    String content = input.getText().toString().trim();
                    if (content.isEmpty()) {
                        OfflineActivity.this.showToast2(OfflineActivity.this.getString(R.string.auto_tip_15));
                        return;
                    }

                    OfflineActivity.this.mInput.setText(content);
                    int newEndPos = OfflineActivity.this.mInput.getText().toString().length();
                    OfflineActivity.this.mInput.setSelection(newEndPos);
                    CommonSentenceEntity configItemBean = new CommonSentenceEntity();
                    configItemBean.setContent(content);
                    configItemBean.setId(-1);
                    // New entries get id -1. The sorted list from the save callback replaces
                    // commonSentences, and the adapter item is added directly so the next list
                    // dialog shows it.
                    OfflineActivity.this.commonSentences.add(configItemBean);
                    RecordService.getInstance().sortAndSaveSentences(OfflineActivity.this.commonSentences, new ResultCallback<List<CommonSentenceEntity>>() {
                        @Override
                        public void onResult(List<CommonSentenceEntity> result) {
                            OfflineActivity.this.commonSentences = result;
                        }
                    });
                    OfflineActivity.this.configAdapter.getItems().add(OfflineActivity.this.toConfigItem(configItemBean));
                }

                dialog.dismiss();
            }
        }, false);
    }

    public final ConfigAdapter.ConfigItemEntity toConfigItem(CommonSentenceEntity data) {
        return new ConfigAdapter.ConfigItemEntity(data.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    /**
     * Maps each sentence, in order, to an OTHER config item holding its content. An empty list
     * gives an empty result.
     */
    public final List<ConfigAdapter.ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> data) {
        List<ConfigAdapter.ConfigItemEntity> configItems = new ArrayList<>();

        for (int i = 0; i < data.size(); ++i) {
            configItems.add(this.toConfigItem(data.get(i)));
        }

        return configItems;
    }

    /**
     * Empty input shows a toast. Otherwise the masked text is added as a final SEND_MESSAGE,
     * saved, optionally spoken, and the field is cleared.
     */
    public final void sendTypedMessage() {
        String input = this.mInput.getText().toString();
        if (input.isEmpty()) {
            this.showToast2(this.getString(R.string.empty_tip));
        } else {
            final String filtered = SensitiveWordFilter.getInstance().maskWords(input, '*', 2);
            MessageEntity message = new MessageEntity(MessageEntity.MessageType.SEND_MESSAGE,
                    UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(),
                    UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());
            CaptionMessages.getInstance().updateMessage(this.mRecyclerView, this.messageAdapter, filtered, true, message);
            CaptionMessages.getInstance().saveMessage(message);
            // With auto-play on, the text is spoken and the previous row's animation stops. The
            // new row becomes the selection: the last index if the newest entry is a SEND_MESSAGE,
            // otherwise the one before it. For example, 5 messages ending in a SEND_MESSAGE select
            // index 4.
            if ("0x000002".equals(this.tvPlay.getTag())) {
                SpeechManager.getInstance().speakWithCustomTone(filtered);
                this.stopMessagePlayback(this.selectedIndex);
                List<MessageEntity> messages = this.messageAdapter.getMessages();
                MessageEntity lastItem = messages.get(messages.size() - 1);
                this.selectedIndex = messages.size() - (lastItem.getMessageType() == MessageEntity.MessageType.SEND_MESSAGE ? 1 : 2);
            }

            this.mInput.setText("");
            if (this.messageAdapter.getItemCount() - 1 != 0) {
                this.scrollToBottom();
            }

        }
    }

    /**
     * Hides the toast only when the last pending decrement reaches zero. Two toasts 300 ms apart
     * therefore stay visible until 1000 ms after the second.
     */
    private void decrementToastCount() {
        if (--this.toastCount <= 0 && this.tvToast != null && !this.isFinishing()) {
            this.tvToast.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the posting thread, so UI work is wrapped in runOnUiThread here and in
     * handleListenEvent. The base handler still receives every event afterwards.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof SpeechEvent) {
            this.handleListenEvent((SpeechEvent) event);
        } else if (event instanceof ChatEvent) {
            switch (((ChatEvent) event).getEventType()) {
                case NEW_MESSAGE_SCROLL:
                    // A new caption resets the tip and silence timers. At the bottom the list
                    // follows it; otherwise the new-message tip appears and the scroll position is
                    // kept.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OfflineActivity.this.cancelTipTimer();
                            OfflineActivity.this.refreshSilenceTimer();
                            if (!OfflineActivity.this.isFinishing()) {
                                if (isRecyclerAtBottom(OfflineActivity.this.mRecyclerView)) {
                                    OfflineActivity.this.scrollToBottom();
                                } else {
                                    OfflineActivity.this.mNewMessageTip.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        super.onEventBusMessage(event);
    }

    /**
     * Sticky, so a colour change posted before this screen registered is applied on registration.
     * TXT_COLOR redraws rows, and BG_COLOR applies the stored colour.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onEventBusMessage(EventMessage event) {
        if (event.getEventType() == BaseEvent.EventType.TXT_COLOR) {
            this.messageAdapter.notifyDataSetChanged();
        }

        int bgColor;
        if (event.getEventType() == BaseEvent.EventType.BG_COLOR) {
            // getConfigIntOrOne yields 1 when no colour is stored, and 1 leaves the current
            // background unchanged. initView uses the same rule.
            bgColor = PrefStore.getConfigIntOrOne("bg_color");
            if (bgColor != 1) {
                this.mRecyclerView.setBackgroundColor(bgColor);
            }
        }

    }

    /**
     * Creates the adapter before attaching it and loading messages. The play button's tag and icon
     * are restored from the stored auto-play setting.
     */
    @Override
    public void initView() {
        this.messageAdapter = new MessageAdapter(this);
        int bgColor = PrefStore.getConfigIntOrOne("bg_color");
        if (bgColor != 1) {
            this.mRecyclerView.setBackgroundColor(bgColor);
        }
        this.setupLayoutChangeListeners();
        this.mRecyclerView.setAdapter(this.messageAdapter);
        // Eight icons for volume levels 0 to 7, used by updateRecordingIcon.
        this.recordingIcons = new int[]{R.drawable.recording_volume_1, R.drawable.recording_volume_2, R.drawable.recording_volume_3,
                R.drawable.recording_volume_4, R.drawable.recording_volume_5, R.drawable.recording_volume_6,
                R.drawable.recording_volume_7, R.drawable.recording_volume_8};
        this.initAdapterData();
        if (UserSession.isAutoPlay()) {
            this.tvPlay.setTag("0x000002");
            Drawable icon = this.getResources().getDrawable(R.mipmap.offline_ic_setting_play_selected_down);
            this.tvPlay.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else {
            Drawable icon = this.getResources().getDrawable(R.mipmap.offline_ic_setting_play_down);
            this.tvPlay.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }

    /**
     * Wires the IME send action and the send/play swap, registers the list for context menus, and
     * creates the sensor objects that onStart and onStop use.
     */
    @Override
    public void initData() {
        this.mRecordView.setOnLongClickListener(this);
        this.mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    OfflineActivity.this.sendTypedMessage();
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input shows the play toggle; any other text shows the send button in its
                // place.
                if (InputValidator.isBlank(s.toString())) {
                    OfflineActivity.this.tvSend.setVisibility(View.GONE);
                    OfflineActivity.this.tvPlay.setVisibility(View.VISIBLE);
                } else {
                    OfflineActivity.this.tvSend.setVisibility(View.VISIBLE);
                    OfflineActivity.this.tvPlay.setVisibility(View.GONE);
                }

            }
        });
        this.registerForContextMenu(this.mRecyclerView);
        this.initLayoutChangeDetection();
        this.initSensor();
    }

    /**
     * EventBus rejects a second registration of the same subscriber, so register is called only
     * when this activity is not yet registered.
     */
    @Override
    public void registerEventBus() {
        super.registerEventBus();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Stops the previous row's animation, records the new selection and speaks its content. The
     * ON_SPEAK_BEGIN event then animates the row at selectedIndex. Invalid positions are ignored.
     */
    public final void selectMessage(int position) {
        if (position >= 0 && this.messageAdapter.getMessages().size() > position) {
            this.stopMessagePlayback(this.selectedIndex);
            this.selectedIndex = position;
            MessageEntity item = this.messageAdapter.getMessages().get(position);
            String text = item.getContent();
            SpeechManager.getInstance().speakWithCustomTone(text);
        }

    }

    /**
     * Each call shows the text and schedules one decrement after 1000 ms, so overlapping toasts
     * share one view that hides after the last one expires.
     */
    @Override
    public void showToast2(final String value) {
        if (this.tvToast != null) {
            this.tvToast.setText(value);
            this.tvToast.setVisibility(View.VISIBLE);
            ++this.toastCount;
            final OfflineActivity activity = this;
            this.tvToast.postDelayed(() -> {
                activity.decrementToastCount();
            }, 1000L);
        }
    }

}
