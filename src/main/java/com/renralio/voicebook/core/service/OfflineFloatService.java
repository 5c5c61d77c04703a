/*
 * Runs an accessibility service that shows a draggable, resizable floating caption window over
 * other apps and fills it with text from an on-device speech recognizer. onStartCommand builds and
 * adds the window through showFloatWindow, which also starts SDK initialisation on a background
 * thread. The auth callback then calls startRecognition, whose results come back through
 * aiResponseListener into sendMessage and the shared CaptionMessages list. Each final result ends
 * the round and calls startRecognition again, so recognition runs as a chain of sessions held in
 * aiHandle. EventBus events, the minimise/restore toggle and the volatile reconnecting flag
 * restart or pause that chain, and onDestroy tears down the window, recording, session handle and
 * TTS engine. Static fields share open, focus, silent and launch state with the callers of
 * startService.
 */
package com.renralio.voicebook.core.service;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavador.QuavaDorAuthUtils;
import com.quavador.CloudTTSUtils;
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
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.sign_simply.SignSimplyChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.MessageAdapter;
import com.renralio.voicebook.app.feature.capchat.view.BannerGuideDialog;
import com.renralio.voicebook.app.feature.capchat.view.CarPartnerChatActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capchat.view.OfflineActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintActivity;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.NotificationHelper;
import com.renralio.voicebook.util.SensitiveWordFilter;

import de.hdodenhof.circleimageview.CircleImageView;

import accessibility.AccessibilityHelper;
import app.speech.CaptionMessages;
import app.speech.NearUsageTimer;
import data.ConfigOptions;
import event.ChatEvent;
import event.EventMessage;
import id.SpeechEvent2;
import logging.Logger;
import analytics.EventTracker;
import analytics.SpeechManager;
import settings.AppSettings;
import app.socket.ServerPushManager;
import app.socket.SocketManager2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The accessibility callbacks are empty; the window, recognizer and TTS are driven instead by
 * start commands, click handlers and EventBus events.
 */
public class OfflineFloatService extends AccessibilityService {

    /**
     * Set true only after addView succeeds in showFloatWindow, and cleared in onDestroy;
     * onAiError, onSocketReconnect and onEventBusMessage do nothing while it is false.
     */
    public static boolean isShowing; // 是否打开了悬浮翻译
    /**
     * Static flag. startService reads it to skip the banner guide, initViews to hide the bottom
     * settings bar and TTS controls, and onAiError to show the centred overlay instead of a toast;
     * onDestroy resets it.
     */
    public static boolean isFocusMode;  // 是否是专注模式
    /**
     * Flipped by toggleSilentMode and reset to false in onDestroy; being static it can outlive one
     * service instance.
     */
    public static boolean isSilentMode; // 是否开启静音模式
    /**
     * Set by startService from the caller's type; onCreate skips the jump to the home screen when
     * it is true.
     */
    public static boolean isFromPaint; // 是否从画板页面启动
    /**
     * Context that last called startService; the channel buttons pass it to
     * MainActivity.startActivityWithFloatType.
     */
    public static Context startContext;
    /**
     * The silent toggle refuses to run while this is null; onDestroy clears it.
     */
    public static MediaProjection mediaProjection;
    public static Intent projectionData;
    public static int projectionResultCode;
    /**
     * Root of the overlay. Null means no window is attached, and showFloatWindow and the touch
     * handlers check for that before acting.
     */
    public View floatView; // 悬浮窗布局
    /**
     * Releases the ButterKnife bindings in onDestroy, after the view has been removed from the
     * window.
     */
    public Unbinder unbinder; // ButterKnife对象
    public WindowManager windowManager; // 窗口管理器
    /**
     * Created in initViews with the skinIndex current at that time; applySkin later changes its
     * text colour mode and theme.
     */
    public MessageAdapter messageAdapter; // 消息适配器
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain; // 主布局
    @BindView(R.id.ll_tips)
    public LinearLayout llTips; // 提示
    @BindView(R.id.ll_tips_right)
    public LinearLayout llTipsRight; // 右侧提示
    @BindView(R.id.tv_jb)
    public TextView tvJb;
    @BindView(R.id.rel_rv)
    public RelativeLayout relRv; // 信息屏幕
    @BindView(R.id.rv_main)
    public RecyclerView rvMain; // 消息接收
    // 断线时显示在屏幕中央的提示视图
    public View settingsView;
    /**
     * Filled in showFloatWindow. toggleMinimize and showFloatWindowAtCenter read it, so both
     * depend on the main window having been shown first.
     */
    public Point screenSize; // 屏幕大小
    /**
     * Starts false; each toggleSettingsPanel call flips it, so the first call expands the panel.
     */
    public boolean moreExpanded = false; // 设置面板是否展开
    /**
     * Flipped by toggleTts. While it is true the window is focusable so etTts can take keyboard
     * input, and a restore from the minimised state keeps that focusability.
     */
    public boolean ttsEnabled = false; // 文字转语音是否启动
    /**
     * Non-null while a reconnectLoop is queued or running. onAiError checks it so only one loop is
     * submitted, and the loop sets it back to null when it exits.
     */
    public Runnable reconnectTask;
    @BindView(R.id.cl_setting_main)
    public ConstraintLayout clSettingMain; // 设置总布局
    @BindView(R.id.ll_setting)
    public LinearLayout llSetting; // 设置布局
    @BindView(R.id.iv_scale)
    public ImageView ivScale; // 控制大小标签
    @BindView(R.id.et_tts)
    public EditText etTts; // 朗读内容
    @BindView(R.id.iv_star_or_stop)
    public ImageView ivStarOrStop; // 开始停止
    @BindView(R.id.rl_tts)
    public RelativeLayout rlTts; // 朗读布局
    @BindView(R.id.iv_tts)
    public ImageView ivTts; // 朗读按钮
    @BindView(R.id.tv_tts)
    public TextView tvTts; // 朗读文字
    @BindView(R.id.tv_tts_state)
    public TextView tvTtsState; // 朗读状态
    @BindView(R.id.iv_more)
    public ImageView ivMore; // 更多按钮
    @BindView(R.id.cl_setting_bottom)
    public ConstraintLayout clSettingBottom;
    @BindView(R.id.line1)
    public View line1;
    @BindView(R.id.line2)
    public View line2;
    /**
     * Text colour mode handed to the adapter: applySkin maps skins 0 and 1 to 1 and any other skin
     * to 0.
     */
    public int skinIndex = 0; // 皮肤种类
    @BindView(R.id.civ_logo)
    public CircleImageView civLogo;  // 最小化标签
    @BindView(R.id.iv_close_top)
    public ImageView ivCloseTop;  // 关闭按钮
    @BindView(R.id.rl_function)
    public RelativeLayout rlFunction; // 翻译功能
    @BindView(R.id.tv_offline_1)
    public TextView tvOffline;
    @BindView(R.id.tv_far)
    public TextView tvFar;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    public boolean recording = false; // 为true时不显示识别结果
    @BindView(R.id.iv_copy11)
    public ImageView ivCopy11;
    /**
     * Minute timer started in onStartCommand; it is disposed before each new one and in onDestroy,
     * so only one runs at a time.
     */
    public Disposable timeCheckDisposable;
    public GestureDetector gestureDetector; // 手势识别器
    @BindView(R.id.tv_text_size_small)
    public TextView tvTextSizeSmall; // 字体大小小
    @BindView(R.id.tv_text_size_mid)
    public TextView tvTextSizeMid; // 字体大小中
    @BindView(R.id.tv_text_size_big)
    public TextView tvTextSizeBig; // 字体大小大
    @BindView(R.id.tv_skin_half_transparent)
    public TextView tvSkinHalfTransparent;
    @BindView(R.id.tv_skin_light_white)
    public TextView tvSkinLightWhite;
    @BindView(R.id.tv_skin_transparent)
    public TextView tvSkinTransparent;
    /**
     * Window position remembered when minimising from the expanded state and put back on restore.
     */
    public int savedX;
    public int savedY;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    @BindView(R.id.tv_silent)
    public TextView tvSilent; // 静音
    @BindView(R.id.iv_silent)
    public ImageView ivSilent; // 静音喇叭
    @BindView(R.id.tv_silent_state)
    public TextView tvSilentState; // 静音状态
    @BindView(R.id.tv_accessibility_service)
    public TextView tvAccessibilityService;
    @BindView(R.id.tv_a_service_states)
    public TextView tvAServiceStates;
    @BindView(R.id.iv_a_service_arrow)
    public ImageView ivAServiceArrow;
    @BindView(R.id.line_one)
    public View lineOne;
    /**
     * Marked volatile because background tasks such as reconnectLoop and the delayed restarts read
     * and write it alongside the main thread.
     */
    public volatile boolean reconnecting = false; // 是否处于重连状态
    /**
     * Set during the first three opens; while it is true, collapsing the settings panel also
     * flashes the right-hand tip.
     */
    public boolean tipsShowing = false;
    /**
     * Zero means no open period is being timed; reportFloatUsage reports the period and clears
     * this value.
     */
    public long lastShowTime = 0; // 上一次显示的时间
    /**
     * Last filtered text passed to sendMessage; the final-result branch in onResult sends this
     * value again with success set.
     */
    public String lastResult = ""; // 最后的结果
    /**
     * SDK auth callback registered in initSdk. A code of 0 starts the first recognition round; any
     * other code is only logged and nothing retries.
     */
    public CoreListener coreListener = new CoreListener() {
        @Override
        public void onAuthStateChange(ErrType type, int code) {
            if (code == 0) {
                Log.d("离线测试", "SDK初始化成功: " + code);
                startRecognition();
            } else {
                Log.d("离线测试", "SDK初始化失败: " + code);
            }
        }
    };
    @BindView(R.id.line1)
    public View unusedLine1;
    public AiHandle aiHandle;
    /**
     * Receives recognizer output from the SDK and forwards in-progress and final text to
     * sendMessage; errors and events are only logged.
     */
    public AiResponseListener aiResponseListener = new AiResponseListener() {
        @Override
        public void onError(String ability, int type, int errCode, String errMsg, Object usrContext) {
            Log.e("离线测试", "错误通知，能力执行终止,Ability " + ability + " ERROR::" + errMsg + ",err code:" + errCode);
        }

        @Override
        public void onEvent(String ability, int type, int event, List<AiResponse> eventDatas, Object usrContext) {
            Log.i("离线测试", "onEvent:" + ability + ",event:" + event);
        }

        @Override
        public void onResult(String ability, int type, List<AiResponse> outputDatas, Object usrContext) {
            // Each AiResponse carries a key naming the kind of output and raw bytes, which are
            // decoded here as GBK text; source stays null if decoding throws.
            if (outputDatas != null && outputDatas.size() > 0) {
                for (int i = 0; i < outputDatas.size(); i++) {
                    String source = null;
                    String key = outputDatas.get(i).getKey();
                    byte[] outputData = outputDatas.get(i).getValue();
                    try {
                        source = new String(outputData, "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.d("离线测试", key + "： " + source);
                    //通过key类型获取结果
                    if (key.contains("plain")
                            || key.contains("pgs")) {
                        Log.d("测试离线", "key值加上结果值 " + key + ": " + "\n " + source);

                        if (key.equals("pgs")) {
                            sendMessage(source, false);
                        }
                        // A plain key commits the round: success true makes sendMessage flush
                        // pending captions and restart recognition, using the text last shown
                        // rather than this response's bytes.
                        if (key.equals("plain")) {
                            sendMessage(lastResult, true);
                        }
                    }
                }
            }
        }
    };

    /**
     * Dismiss-listener target for the first-run guide. By the time it runs the guide flag is
     * stored, so startService takes the start branch.
     */
    public static void startServiceAfterBanner(Context context, DialogInterface dialog) {
        startService(context);
    }

    /**
     * Starts the service only in focus mode or once the guide has been seen. Otherwise it stores
     * the guide flag, shows the four-image guide and leaves the start to its dismissal. Example:
     * on a fresh install the first call only shows the guide; dismissing it calls startService
     * again, which now starts the service.
     */
    public static void startService(Context context) {
        startContext = context;
        Log.e("TAG", "startService: close service onclick");
        if (isFocusMode || PrefStore.getInfoBoolean("first_float_banner_guide")) {
            Logger.log("startService");
            Intent intent = new Intent(context, OfflineFloatService.class);
            if (context instanceof PaintActivity) {
                isFromPaint = true;
            } else {
                isFromPaint = false;
            }
            // From Android O a start must use startForegroundService, which requires the service
            // to call startForeground soon; onStartCommand does so under the same version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            // These launching screens are finished after the start; other callers, such as
            // PaintActivity, stay open.
            if (context instanceof MainActivity || context instanceof FarActivity || context instanceof CarPartnerChatActivity || context instanceof OfflineActivity) {
                ((Activity) context).finish();
            }
        } else {
            //第一次引导
            PrefStore.putInfoBoolean("first_float_banner_guide", Boolean.TRUE);
            // The flag is stored before the dialog shows, so any second call, including the one
            // from dismissal, skips the guide.
            BannerGuideDialog dialog = new BannerGuideDialog(context);
            dialog.showImages(new int[]{R.drawable.ic_float_1,
                    R.drawable.ic_float_2,
                    R.drawable.ic_float_3,
                    R.drawable.ic_float_4});
            dialog.setOnDismissListener(dialog12 -> startServiceAfterBanner(context, dialog12));

        }
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, OfflineFloatService.class);
        context.stopService(intent);
    }

    /**
     * The service subclasses AccessibilityService but reacts to no accessibility events or
     * interrupts.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * When the stored float location setting is 1 and the start did not come from the paint
     * screen, this sends the user to the home screen, so the overlay then shows over the launcher.
     * It also records that the float mode has been opened at least once.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (PrefStore.getInfoInt("set_float_location").intValue() == 1 && !isFromPaint) {
            Intent home = new Intent();
            home.setAction(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is required when an activity is started from a service context.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
        if (!PrefStore.getAppBoolean("isFloatFirst")) {
            PrefStore.putAppBoolean("isFloatFirst", true);
        }
    }

    /**
     * The window, recognizer and report cleanup runs only if the window was ever created; the
     * resets after that block run on every destroy.
     */
    @Override
    public void onDestroy() {
        // 注销监听器，清理资源
        if (floatView != null) {
            // The close event is posted only while still registered, so other subscribers hear it
            // once per open window.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_CLOSE));
                EventBus.getDefault().unregister(this);
            }
            // Recording stops and the current session handle ends before the view is removed.
            AiHelper.getInst().stopRecord();//结束录音
            if (aiHandle != null) {
                AiHelper.getInst().end(aiHandle);
            }
            // Clearing reconnecting makes any running reconnectLoop exit at its next wake-up.
            reconnecting = false;
            // Removal is synchronous, so the view is detached before ButterKnife unbinds its
            // fields.
            windowManager.removeViewImmediate(floatView);
            unbinder.unbind();
            floatView = null;
            isShowing = false;
            isFocusMode = false;
            // Reports the open period first, while lastShowTime is still set, and then the leave
            // reports follow.
            reportFloatUsage();
            // 服务器状态上报
            ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.leaveMode, 0);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.leaveMode, 0);
        }
        // Also removes the centred disconnect overlay if it was shown; this runs even when
        // floatView was never created.
        closeSettingsPopupIfNeeded();
        AccountService.getInstance().saveVipAccount();
        isSilentMode = false;
        mediaProjection = null;
        // Stops and then destroys the cloud TTS engine that initTts created.
        CloudTTSUtils.getInstance().stopEngine();
        CloudTTSUtils.getInstance().destroyEngine();
        if (timeCheckDisposable != null) {
            timeCheckDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Background loop submitted by onAiError. Every 10 seconds, while reconnecting stays true, it
     * shows a toast and starts a new recognition round. onSocketOpen, toggleMinimize and onDestroy
     * clear the flag, and the loop exits after its current sleep. Example: a drop at time 0 gives
     * retries at about 10 s, 20 s and 30 s until the flag clears.
     */
    private void reconnectLoop() {
        //循环尝试重连
        while (reconnecting) {
            try {
                Thread.sleep(10000);
                // Re-checked after the sleep because the flag may have been cleared while the
                // thread was waiting.
                if (reconnecting) {
                    ToastUtils.postShortToast("翻译正在重连，请稍后...");
                    startRecognition();
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared on exit so a later disconnect can submit a fresh loop.
        reconnectTask = null;
    }

    /**
     * Wires three touch behaviours: the minimised logo moves the window or restores it on a tap,
     * ivCopy11 drags the expanded window, and ivScale resizes the caption area. It must run after
     * initViews has bound the views, and each handler ignores events once floatView is null.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListeners() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // Anchor of the previous scroll step, in raw screen coordinates.
            private float lastX;
            private float lastY;

            @Override
            public boolean onDown(MotionEvent e) {
                // Records the raw press position as the first anchor for onScroll.
                lastX = e.getRawX();
                lastY = e.getRawY();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (floatView == null) {
                    return false;
                }
                Logger.log(distanceX, distanceY);
                // Raw coordinates are used because the window moves under the finger, and
                // view-relative coordinates would shift with it. Example: an anchor at (100,200)
                // and the finger at (130,190) move the window by (+30,-10).
                float deltaX = e2.getRawX() - lastX;
                float deltaY = e2.getRawY() - lastY;
                Logger.log(deltaX, deltaY);

                WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();

                // The float delta is added to an int field by compound assignment, so each step's
                // sum is truncated toward zero.
                params.x += deltaX;
                params.y += deltaY;

                windowManager.updateViewLayout(floatView, params);

                // The anchor moves to the current point, so the next step applies only the new
                // distance.
                lastX = e2.getRawX();
                lastY = e2.getRawY();
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (floatView == null) {
                    return false;
                }
                Activity currentActivity = RenraLioApplication.getCurrentActivity();
                if (currentActivity instanceof VideoChatActivity || currentActivity instanceof AudioChatActivity || currentActivity instanceof SignSimplyChattingActivity) {
                    ToastUtils.showShortToast("正在使用音视频通话，请勿打开");
                } else {
                    toggleMinimize(false);
                }
                return false;
            }
        });
        ivCopy11.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (floatView == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // An anchor of (0,0) means ACTION_UP reset it, so the first move
                        // afterwards only re-anchors instead of jumping by the full distance from
                        // the screen corner.
                        if (lastX == 0 && lastY == 0) {
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            return true;
                        }
                        int deltaX = (int) (event.getRawX() - lastX);
                        int deltaY = (int) (event.getRawY() - lastY);

                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
                        params.x += deltaX;
                        params.y += deltaY;
                        lastX = event.getRawX();
                        lastY = event.getRawY();

                        windowManager.updateViewLayout(floatView, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        lastX = 0;
                        lastY = 0;
                        return true;
                    default:
                        return true;
                }
            }
        });
        ivScale.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (floatView == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        applyFloatBackground(true);  //高亮
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (rvMain == null) {
                            return true;
                        }
                        if (lastX == 0 && lastY == 0) {
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            return true;
                        }
                        int deltaX = (int) (event.getRawX() - lastX);
                        int deltaY = (int) (event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        Point screenSize = new Point();
                        windowManager.getDefaultDisplay().getSize(screenSize);
                        // The width limit is the screen width minus everything in the window
                        // except relRv. Example: a 1080-pixel-wide screen and a window measuring
                        // 900 wide, of which relRv is 700, allow relRv to grow to 1080 - 900 + 700
                        // = 880 pixels.
                        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int widthLimit = screenSize.x - floatView.getMeasuredWidth() + relRv.getMeasuredWidth();
                        int heightLimit = screenSize.y - floatView.getMeasuredHeight() + relRv.getMeasuredHeight();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relRv.getLayoutParams();
                        params.width += deltaX;
                        params.height += deltaY;
                        // Below 220 dp, or above the limit, the width is clamped and the anchor
                        // reset, so the next move re-anchors instead of building up the overshoot.
                        if (params.width < DensityUtils.dp2px(OfflineFloatService.this, 220)) {
                            params.width = DensityUtils.dp2px(OfflineFloatService.this, 220);
                            lastX = 0;
                            lastY = 0;
                        } else if (params.width > widthLimit) {
                            params.width = widthLimit;
                            lastX = 0;
                            lastY = 0;

                        }
                        // Height follows the same rule, with a minimum of 100 dp and the
                        // screen-derived heightLimit as the maximum.
                        if (params.height < DensityUtils.dp2px(OfflineFloatService.this, 100)) {
                            params.height = DensityUtils.dp2px(OfflineFloatService.this, 100);
                            lastX = 0;
                            lastY = 0;
                        } else if (params.height > heightLimit) {
                            params.height = heightLimit;
                            lastX = 0;
                            lastY = 0;
                        }
                        relRv.setLayoutParams(params);
                        // relRv's new size changes the window's measured size, so the window
                        // params are refitted.
                        updateFloatLayout();
                        return true;
                    case MotionEvent.ACTION_UP:
                        lastX = 0;
                        lastY = 0;
                        // Restores the normal, non-highlighted background for the stored skin.
                        applyFloatBackground(false);
                        return true;
                    default:
                        return true;
                }
            }
        });
        civLogo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every logo touch goes to the detector, which turns the touches into drags and
                // taps.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Initialises the recognition engine for the ability id and loads two word-list files for it;
     * startRecognition calls it at the start of every round. A non-zero init code logs and returns
     * before loading; a non-zero load code is only logged. startRecognition carries on in either
     * case.
     */
    public final void initAiEngine() {
        int code;
        AiRequest.Builder builder;
        // The same ability id string is passed to every engine call in this class.
        code = AiHelper.getInst().engineInitNoParams("e2b5a8bd3");
        if (code == 0) {
            Log.d("离线测试", "open esr engineInit  success：" + code);
        } else {
            Log.d("离线测试", "engineInit Failed!" + code);
            return;
        }
        // 加载词表资源，需要在engineInit之后调用
        builder = AiRequest.builder();
        // The list loaded at index 0 under PPROC_NOT_REP and the one at index 1 under
        // PPROC_REPLACE are the indices that startRecognition later selects with specifyDataSet.
        builder.customText("PPROC_NOT_REP",
                "/sdcard/iflytek/edopen/proc/num_not_change_list",
                0); //key:词表标记   value：词表路径
        builder.customText("PPROC_REPLACE",
                "/sdcard/iflytek/edopen/proc/replace_list", 1); //key:词表标记   value：词表路径


        code = AiHelper.getInst().loadData("e2b5a8bd3", builder.build());
        if (code == 0) {
            return;
        } else {
            Log.d("离线测试", "open esr loadData 失败：" + code);
        }
    }

    /**
     * Builds SDK parameters from string resources and an internal offline work directory,
     * registers the auth and result listeners, then runs initEntry on a new thread. Recognition
     * begins only when coreListener receives a zero auth code.
     */
    public final void initSdk() {
        // Creates an external workDir folder; the SDK itself is pointed at the internal offline
        // folder built below.
        String filesDir = this.getApplicationContext().getExternalFilesDir("workDir").getAbsolutePath();
        new File(filesDir).mkdirs();
        // 工作目录
        String workDirPath = getFilesDir() + "/offline";
        int interval = Integer.MAX_VALUE;
        Log.d("离线测试", "interval:" + interval);

        BaseLibrary.Params params = BaseLibrary.Params.builder()
                .appId(getResources().getString(R.string.offline_app_id))
                .apiKey(getResources().getString(R.string.offline_api_key))
                .apiSecret(getResources().getString(R.string.offline_api_secret))
                .workDir(workDirPath)
                .logOpen(false) //log开关
                .iLogMaxCount(1)
                .authInterval(interval)
                .build();
        // 注册库监听器
        JLibrary.getInst().registerListener(coreListener);
        // 注册ai监听器
        JLibrary.getInst().registerListener(aiResponseListener);
        // initEntry runs off the calling thread. The two listeners above are registered before it
        // starts, so they are already in place when the auth result arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JLibrary.getInst().initEntry(OfflineFloatService.this.getApplicationContext(), params);
            }
        }).start();
    }

    /**
     * Inflates the overlay, binds the ButterKnife fields, fills the caption list with the default
     * messages and styles the three channel buttons from the stored check_type.
     * setupTouchListeners and refreshTextSize use the bound views, so this must run before them.
     */
    public final void initViews() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 开启悬浮窗
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_float, null);
        // Binding to the service fills every @BindView field and wires onViewClicked; unbinder
        // releases them in onDestroy.
        unbinder = ButterKnife.bind(this, floatView);
        // 创建消息适配器
        messageAdapter = new MessageAdapter(this, true, skinIndex);
        // 设置初始消息
        messageAdapter.setMessages(CaptionMessages.getInstance().getDefaultMessages());
        messageAdapter.setCompactLayout(true);
        // 配置RecyclerView
        LinearLayoutManager layoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(messageAdapter);
        rvMain.scrollToPosition(messageAdapter.getItemCount() - 1);
        // A change duration of zero makes updated caption text redraw without the item-change
        // animation.
        rvMain.getItemAnimator().setChangeDuration(0);
        // 如果是专注模式，隐藏部分界面
        if (isFocusMode) {
            clSettingMain.setBackgroundColor(Color.TRANSPARENT);
            clSettingBottom.setVisibility(View.GONE);
            tvTts.setVisibility(View.GONE);
            tvTtsState.setVisibility(View.GONE);
            ivTts.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        //设置翻译通道
        int checkType = PrefStore.getConfigInt("check_type");
        switch (checkType) {
            case 1:
                tvFar.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvFar.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvClose.setBackgroundResource(R.drawable.bg_text_size_mid_2);
                tvClose.setTextColor(Color.WHITE);
                tvOffline.setBackgroundResource(R.drawable.bg_text_size_big_2);
                tvOffline.setTextColor(Color.WHITE);
                break;
            case 2:
                tvFar.setBackgroundResource(R.drawable.bg_text_size_small_2);
                tvFar.setTextColor(Color.WHITE);
                tvClose.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvClose.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvOffline.setBackgroundResource(R.drawable.bg_text_size_big_2);
                tvOffline.setTextColor(Color.WHITE);
                break;
            case 3:
                tvFar.setBackgroundResource(R.drawable.bg_text_size_small_2);
                tvFar.setTextColor(Color.WHITE);
                tvClose.setBackgroundResource(R.drawable.bg_text_size_mid_2);
                tvClose.setTextColor(Color.WHITE);
                tvOffline.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvOffline.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Applies the stored text size index to the TTS box and highlights the matching tab. An index
     * above 2 is capped at 2, so a stored 4 shows the big size.
     */
    public final void refreshTextSize() {
        int textSizeIndex;
        if (UserSession.getTextSizeIndex() > 2) {
            textSizeIndex = 2;
        } else {
            textSizeIndex = UserSession.getTextSizeIndex();
        }
        etTts.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Float) ConfigOptions.textSizes.get(textSizeIndex).value).floatValue());
        // All three tabs are first reset to the unselected style; the switch then restyles only
        // the chosen one.
        tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvTextSizeSmall.setTextColor(Color.WHITE);
        tvTextSizeMid.setTextColor(Color.WHITE);
        tvTextSizeBig.setTextColor(Color.WHITE);
        switch (textSizeIndex) {
            case 0:
                tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvTextSizeSmall.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvTextSizeMid.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvTextSizeBig.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            default:
                break;
        }
    }

    /**
     * Called once by showFloatWindow, after the views are bound.
     */
    public final void initTextSize() {
        refreshTextSize();
    }

    /**
     * Handles an SDK error or close event while the window is shown: marks the newest caption as
     * ended, tells the user and schedules a restart. Code 1000 always schedules one restart after
     * 1 s, with reconnecting set inside that task. Any other code is ignored when already
     * reconnecting or when the socket is not authenticated; otherwise it schedules the same 1 s
     * restart and, if none is queued, the 10-second reconnectLoop.
     */
    public final void onAiError(int errorCode, String eMsg) {
        if (isShowing) {
            // Marks the newest caption as ended before any restart, so later text does not
            // continue it.
            messageAdapter.getMessages().get(messageAdapter.getItemCount() - 1).setEnded(true);
            if (errorCode == 1000) {
                if (isFocusMode) {
                    //中心位置显示提示
                    showFloatWindowAtCenter();
                } else {
                    ToastUtils.postShortToast("翻译连接已断开，正在重连，请稍后...");
                }
                // reconnecting is set inside the task, after the pause, so the 1000 path never
                // submits reconnectLoop.
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        reconnecting = true;
                        startRecognition();
                    }
                });
            } else {
                //连接断开了
                if (reconnecting || !SocketManager2.getInstance().isAuthenticated()) {
                    return;
                }
                if (isFocusMode) {
                    showFloatWindowAtCenter();
                } else {
                    ToastUtils.postShortToast("翻译连接已断开，正在重连，请稍后...");
                }
                // Set before the tasks are submitted, so reconnectLoop sees it true on its first
                // check.
                reconnecting = true;
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        startRecognition();
                    }
                });
                // Only one reconnectLoop runs at a time: a non-null reconnectTask means one is
                // already queued or running.
                if (reconnectTask != null) {
                    return;
                }
                //每10秒尝试重连一次
                reconnectTask = this::reconnectLoop;
                ThreadUtils.submitTask(reconnectTask);
            }
        }
    }

    /**
     * Shows recognizer text in the caption list. Text is dropped while the pause button has set
     * recording. Otherwise the text has sensitive words masked, updates the current caption
     * through CaptionMessages and is remembered in lastResult. A final result flushes pending
     * captions and at once starts the next round, which keeps recognition running continuously.
     */
    @SuppressLint("LongLogTag")
    public final void sendMessage(String message, boolean success) {
        Log.d("这里的数据是：--------------------", message);
        // Serialises result handling. The lock is an interned string literal, so any code
        // synchronizing on the same literal text shares it.
        synchronized ("LISTEN_RESULT") {
            if (recording){
                return;
            }
            if (message != null) {
                //敏感词处理
                message = SensitiveWordFilter.getInstance().maskWords(message, '*', 2);
            }
            Log.d("这里的数据是：--", message + "," + success);
            // Each caption entity carries the current user's avatar, nickname and phone, with the
            // server time.
            MessageEntity textMessage1 = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getUserAvatar(),
                    UserSession.getCurrentUser().getUserNick(), UserSession.getCurrentUser().getUserPhone(),
                    TimeUtils.getServerTimeMillis());
            CaptionMessages.getInstance().updateMessage(rvMain, messageAdapter, message, success, textMessage1);
            lastResult = message;
            if (success) {
                CaptionMessages.getInstance().flushPending();
                //结束本回合
                startRecognition();
            }
        }

    }

    /**
     * Caption path for text arriving through EventBus speech events instead of the local
     * recognizer. Empty text is ignored, and a final message flushes pending captions without
     * restarting recognition.
     */
    public final void onMessageReceived(String message, boolean success) {
        synchronized ("ON_MESSAGE") {
            UserEntity user = UserSession.getCurrentUser();
            MessageEntity textMessage = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    user.getUserAvatar(),
                    user.getUserNick(),
                    user.getUserPhone(), TimeUtils.getServerTimeMillis());
            int code = message.length();
            if (code > 0) {
                CaptionMessages.getInstance().updateMessage(rvMain, messageAdapter, message, success, textMessage);
                if (success) {
                    CaptionMessages.getInstance().flushPending();
                }
            }
        }
    }

    /**
     * A successful open while reconnecting removes the centred disconnect overlay and clears
     * reconnecting, which also ends reconnectLoop at its next wake-up.
     */
    public final void onSocketOpen() {
        // 连接开启
        if (reconnecting) {
            closeSettingsPopupIfNeeded();
            reconnecting = false;
        }
    }

    /**
     * The toast is shown only while NearUsageTimer reports time left; the restart happens in
     * either case.
     */
    public final void onSocketReconnect() {
        // 重新连接
        if (isShowing) {
            if (NearUsageTimer.getAvailableTime2() >= 0) {
                ToastUtils.postShortToast("翻译正在重连，请稍后...");
            }
            reconnecting = true;
            startRecognition();
        }
    }

    /**
     * Works in pixel scroll units, not item positions: the remaining distance is range minus
     * offset minus extent. Example: range 3000, offset 2000 and extent 800 give a smooth scroll of
     * 200 px. At the bottom, offset plus extent equals range and nothing happens.
     */
    private void scrollToBottom() {
        if (rvMain != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvMain.getLayoutManager();
            if (layoutManager != null) {
                // 未滚动到底部时，平滑滚动到最后
                int lastVisibleItemPosition = rvMain.computeVerticalScrollOffset() + rvMain.computeVerticalScrollExtent();
                int totalItemCount = rvMain.computeVerticalScrollRange();
                if (lastVisibleItemPosition < totalItemCount) {
                    int dy = totalItemCount - rvMain.computeVerticalScrollOffset() - rvMain.computeVerticalScrollExtent();
                    rvMain.smoothScrollBy(0, dy);
                }
            }
        }
    }

    /**
     * Called when TTS reports ready. It reveals the progress line the first time and refits the
     * window, because a GONE view took no space.
     */
    public final void showLoading() {
        if (tvProgress.getVisibility() == View.GONE) {
            tvProgress.setVisibility(View.VISIBLE);
            updateFloatLayout();
        }
        tvProgress.setText(R.string.play_begin_tip);
    }

    /**
     * Called from the TTS completion callback; it sets the playback-finished text.
     */
    public final void showProgressError() {
        tvProgress.setText(R.string.play_completed_tip);
    }

    /**
     * Shows the TTS error message from the engine's onError callback.
     */
    public final void setProgressText(int type, String msg) {
        tvProgress.setText(msg);
    }

    /**
     * Receives a percentage computed in onProgress. Example: progress 30 of 120 arrives as 25 and
     * shows as 25%.
     */
    public final void showPlayProgress(int type, int i) {
        tvProgress.setText(String.format("正在播放，播放进度%d%%", i));
    }

    /**
     * Switches the overlay between the full window and the small logo. Minimising saves the
     * position if expanded, parks the logo near the bottom-right corner, makes the window
     * non-focusable, drops keep-screen-on, stops recording, ends any reconnect and reports usage.
     * Restoring puts back the saved position, re-enables focus only when the TTS box is open,
     * keeps the screen on, starts a new round, restarts usage timing and brings MainActivity
     * forward.
     */
    public final void toggleMinimize(boolean minimize) {
        Log.d("这里执行了吗啊", "执行了打开" + minimize);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        if (minimize) {
            // The position is saved only from the visible state, so a second minimise does not
            // overwrite it with the logo's corner.
            if (rlMain.getVisibility() == View.VISIBLE) {
                savedX = params.x;
                savedY = params.y;
            }
            rlMain.setVisibility(View.GONE);
            civLogo.setVisibility(View.VISIBLE);
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // The logo may never have been laid out, so it is measured unconstrained to get a size
            // for the corner position.
            if (civLogo.getMeasuredWidth() == 0) {
                civLogo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            windowManager.getDefaultDisplay().getSize(screenSize);
            // Example: on a 1080 x 2340 screen at 3x density, a 150 x 150 logo with 20 dp = 60 px
            // and 110 dp = 330 px lands at x = 870 and y = 1860.
            params.x = screenSize.x - civLogo.getMeasuredWidth() - DensityUtils.dp2px(this, 20);
            params.y = screenSize.y - civLogo.getMeasuredHeight() - DensityUtils.dp2px(this, 110);
            AiHelper.getInst().stopRecord();
            // Clearing reconnecting makes reconnectLoop exit at its next wake-up, so no restart is
            // queued while minimised.
            reconnecting = false;
            reportFloatUsage();
            CrashReporter.getInstance().onLogSent("最小化悬浮");
            AccountService.getInstance().saveVipAccount();
        } else {
            Log.d("这里执行了吗啊", "执行了打开" + 1);
            params.x = savedX;
            params.y = savedY;
            rlMain.setVisibility(View.VISIBLE);
            civLogo.setVisibility(View.GONE);
            Log.d("这里执行了吗啊", "执行了打开" + 2);
            // Focus returns only when the TTS box is open; otherwise keys and the keyboard stay
            // with the app beneath.
            if (ttsEnabled) {
                params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            Log.d("这里执行了吗啊", "执行了打开");
            startRecognition();
            CrashReporter.getInstance().onLogSent("恢复悬浮");
            // A new usage period starts here and ends at the next reportFloatUsage call.
            lastShowTime = System.currentTimeMillis();
            Intent start = new Intent(this, MainActivity.class);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(start);
        }
        // Refits the window to the content now visible; the same call applies the changed flags
        // and position.
        updateFloatLayout();
    }

    /**
     * Swaps relRv's background between highlighted (b true, during a resize) and normal for the
     * stored skin. Skins 0 and 1 each have their own pair, and any other stored value uses the
     * third pair.
     */
    public final void applyFloatBackground(boolean b) {
        Integer skinValue = PrefStore.getInfoInt("floatSkin");
        switch (skinValue) {
            case 0:
                if (b) {
                    relRv.setBackgroundResource(R.drawable.ic_background_2);
                } else {
                    relRv.setBackgroundResource(R.drawable.bg_rel_rv_1);
                }
                break;
            case 1:
                if (b) {
                    relRv.setBackgroundResource(R.drawable.ic_background_3);
                } else {
                    relRv.setBackgroundResource(R.drawable.bg_rel_rv_3);
                }
                break;
            default:
                if (b) {
                    relRv.setBackgroundResource(R.drawable.ic_background_1);
                } else {
                    relRv.setBackgroundResource(R.drawable.bg_rel_rv_2);
                }
                break;
        }
    }

    // 设置字体大小
    public final void setTextSize(int index) {
        // The chosen size's text is saved to the session before restyling, so refreshTextSize
        // shows the same choice on the next open. Every caption is redrawn at the end.
        UserSession.setTextSize(ConfigOptions.textSizes.get(index).text);
        etTts.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Float) ConfigOptions.textSizes.get(index).value).floatValue());
        tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvTextSizeSmall.setTextColor(Color.WHITE);
        tvTextSizeMid.setTextColor(Color.WHITE);
        tvTextSizeBig.setTextColor(Color.WHITE);
        switch (index) {
            case 0:
                tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvTextSizeSmall.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvTextSizeMid.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvTextSizeBig.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            default:
                break;
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the current open period once. It does so only when a period is being timed and
     * lasted over 1 s, and then clears lastShowTime, so a second call does nothing. Example: a
     * window shown at t and minimised at t+500 ms sends nothing and leaves lastShowTime set.
     */
    public void reportFloatUsage() {
        if (lastShowTime > 0 && System.currentTimeMillis() - lastShowTime > 1000) {
            int index = UserSession.getLanguageIndex();
            // The event label is English(US) when the session language's value is en_us, and the
            // Mandarin label for any other language.
            EventTracker.trackEvent("translate", "悬浮翻译." + (ConfigOptions.languages.get(index).value.toString().equals("en_us") ? "English(US)" : "普通话"), lastShowTime, null);
            // 服务器状态上报
            ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.timingMode, lastShowTime);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.timingMode, lastShowTime);
            lastShowTime = 0;
        }
    }

    /**
     * Builds and adds the overlay once per instance; later calls do nothing while floatView
     * exists. After adding, it marks isShowing, starts SDK init, registers for EventBus, reports
     * entry, starts usage timing, counts opens for the first-run tips and applies the stored skin.
     * If adding fails, for example without overlay permission, the view is dropped, a permission
     * toast is shown and the service is closed.
     */
    public void showFloatWindow() {
        Log.d("哪个悬浮窗", "离线");
        if (floatView == null) {
            // 开启悬浮窗
            initViews();
            initTextSize();
            setupTouchListeners();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY is required from Android O; older versions use TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            floatView.setLayoutParams(params);
            // Measured unconstrained so the window is exactly the size of its content.
            floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            params.width = floatView.getMeasuredWidth();
            params.height = floatView.getMeasuredHeight();
            params.gravity = Gravity.TOP | Gravity.START;
            screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);
            // Centres the window: a 1080-wide screen and an 880-wide window give x = 100.
            params.x = (screenSize.x - params.width) / 2;
            params.y = (screenSize.y - params.height) / 2;
            // The window starts non-focusable, so keys and the keyboard stay with the app beneath.
            // NOT_TOUCH_MODAL lets touches outside it reach other apps, and KEEP_SCREEN_ON holds
            // the display on while captions run.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            params.format = PixelFormat.RGBA_8888;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            try {
                windowManager.addView(floatView, params);
                isShowing = true;
                // SDK init runs only after a successful addView; a failed add never reaches it.
                initSdk();
                // Registration happens once per window, and the show event is posted only on that
                // first registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                    EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_SHOW));
                }
                // 服务器状态上报
                ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.enterMode, 0);
                ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.enterMode, 0);
                lastShowTime = System.currentTimeMillis();
                // float_count counts opens, with -1 meaning none yet. Opens 1 to 3 show the tips
                // and expand the settings panel, opens 4 to 6 show an accessibility-service toast,
                // and later opens show neither.
                int num = PrefStore.getInfoInt("float_count");
                if (num == -1) {
                    num = 1;
                } else {
                    num++;
                }
                PrefStore.putInfoInt("float_count", num);
                if (num <= 3) {
                    // 显示新手引导
                    tipsShowing = true;
                    llTips.setVisibility(View.VISIBLE);
                    toggleSettingsPanel();
                    // The tips fade after 2 s, over another 2 s; the fade is posted back to the
                    // view because the wait runs in a submitted task.
                    ThreadUtils.submitTask(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            llTips.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (llTips != null) {
                                        llTips.animate().alpha(0).setDuration(2000).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (llTips != null) {
                                                    llTips.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                } else if (num <= 6) {
                    ToastUtils.postLongToastRes(R.string.open_accessibility_service_tips);
                }
                // A skin is applied only when a stored value above -1 exists; otherwise the
                // layout's own look stays.
                int skinValue = PrefStore.getInfoInt("floatSkin");
                if (skinValue > -1) {
                    applySkin(skinValue);
                }
            } catch (Exception e) {
                // isShowing is still false if addView threw, so the half-built view is dropped
                // before closeService stops the service.
                if (!isShowing) {
                    floatView = null;
                }
                ToastUtils.postCenteredLongToast("请在手机\"应用权限管理\"或者\"手机管家\"等位置找到“悬浮框权限”，并允许听语使用悬浮框权限");
                CrashReporter.getInstance().uploadCrash(e);
                closeService();
            }
        }
    }

    /**
     * Adds a second, centred overlay as a disconnect notice in focus mode. The view is inflated
     * once and reused, and any earlier copy is removed first; onSocketOpen and onDestroy remove
     * it. It uses the screenSize saved when the main window was shown.
     */
    public final void showFloatWindowAtCenter() {
        if (settingsView == null) {
            settingsView = LayoutInflater.from(this).inflate(R.layout.layout_float_secondary, null);
        }
        // 设置悬浮窗参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

        settingsView.setLayoutParams(params);
        settingsView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = settingsView.getMeasuredWidth();
        params.height = settingsView.getMeasuredHeight();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = (screenSize.x - params.width) / 2;
        params.y = (screenSize.y - params.height) / 2;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.RGBA_8888;
        // 添加悬浮窗
        closeSettingsPopupIfNeeded();
        windowManager.addView(settingsView, params);
    }

    /**
     * Opens one recognition round: it reinitialises the engine, selects both word lists, ends the
     * previous handle, starts a new session and begins microphone recording into it, with results
     * arriving in aiResponseListener. A failed start retries after 2 s, a bad code after record
     * retries after 1 s, and a failed list selection returns with no retry. It is called on first
     * auth, after each final result, on restore, on the silent toggle and on reconnect paths.
     */
    public final void startRecognition() {
        initAiEngine();// 初始化引擎
        //指定词表数据集
        int[] index = new int[1];
        index[0] = 0;
        int ret = AiHelper.getInst().specifyDataSet("e2b5a8bd3", "PPROC_NOT_REP", index);
        if (ret != 0) {
            Log.d("离线测试", "open esr specifyDataSet 失败：" + ret);
            return;
        }
        int[] index1 = new int[1];
        index1[0] = 1;
        int ret1 = AiHelper.getInst().specifyDataSet("e2b5a8bd3", "PPROC_REPLACE", index1);
        if (ret1 != 0) {
            Log.d("离线测试", "open esr specifyDataSet 失败：" + ret1);
            return;
        }
        Log.d("离线测试", "open esr specifyDataSet  success：" + ret1);

        // 创建引擎AIHandle
        AiRequest.Builder paramBuilder = AiRequest.builder();
        paramBuilder.param("lmLoad", true); //是否加载语言模型，bool型
        paramBuilder.param("vadLoad", true); //是否加载语音检测，bool型
        paramBuilder.param("puncLoad", true);//是否加载标点符号，bool型
        paramBuilder.param("numLoad", true);
        paramBuilder.param("postprocOn", true);
        paramBuilder.param("lmOn", true);//是否使用语言模型，bool型
        paramBuilder.param("vadOn", true);//是否使用vad，bool型
        paramBuilder.param("vadLinkOn", false);
        paramBuilder.param("vadSpeechEnd", 20000);//后端点参数 ，int型
        paramBuilder.param("dialectType", 0);  // 使用的方言类型，int型
        // A new round ends the session of the previous one before it starts.
        if (aiHandle != null) {
            AiHelper.getInst().end(aiHandle);
        }
        aiHandle = AiHelper.getInst().start("e2b5a8bd3", paramBuilder.build(), null); //返回AI处理句柄
        // A failed start stops recording and retries on an io-scheduler timer. The old handle was
        // already ended, so it is set to null rather than ended again.
        if (!aiHandle.isSuccess()) {
            Log.d("离线测试", "open esr start 失败1：" + aiHandle.getCode());
            AiHelper.getInst().stopRecord();
            Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long t) throws Exception {
                    AiHelper.getInst().stopRecord();
                    aiHandle = null;
                    startRecognition();
                }
            });
            return;
        } else {
            Log.d("离线测试", "open esr start  success：" + ret1);
        }
        PcmRecorder.Builder pcmRecorderBuilder = PcmRecorder.Builder.build();
        pcmRecorderBuilder.setDecibelListener(new DecibelListener() {
            @Override
            public void onDecibel(int decibel) {
            }

            @Override
            public void onError(int aiuiErrCode, String msg) {
                msg.isEmpty();
            }
        });
        pcmRecorderBuilder.setBufferSize(320);
        AiHelper.getInst().record("e2b5a8bd3", aiHandle, pcmRecorderBuilder, "audio", null);//开始录音
        // A non-zero handle code after record stops recording and retries in 1 s without clearing
        // the handle; the next round ends it.
        if (aiHandle.getCode() != 0) {
            Log.d("离线测试", "open esr start 失败2：" + aiHandle.getCode());
            AiHelper.getInst().stopRecord();
            Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long t) throws Exception {
                    startRecognition();
                }
            });
            return;
        }
    }

    /**
     * Flips moreExpanded and rearranges the bottom of the window. Expanded shows the settings
     * panel and hides the resize handle; collapsed does the reverse and tints the more icon white
     * only for skin 0 with the TTS box closed. The window is refitted at the end because its
     * height changes.
     */
    public final void toggleSettingsPanel() {
        // 切换设置面板的展开状态
        moreExpanded = !moreExpanded;
        // 获取ivMore的布局参数
        RelativeLayout.LayoutParams ivMoreLayoutParams = (RelativeLayout.LayoutParams) ivMore.getLayoutParams();
        int verticalSpacing = DensityUtils.dp2px(this, 5);
        if (moreExpanded) {
            // 展开设置面板
            rvMain.setPadding(verticalSpacing, verticalSpacing, verticalSpacing, DensityUtils.dp2px(this, 20));
            // Keeps the newest caption in view after the larger bottom padding is applied.
            rvMain.scrollToPosition(messageAdapter.getItemCount() - 1);
            // 设置ivMore的margin
            ivMoreLayoutParams.bottomMargin = DensityUtils.dp2px(this, 10);
            ivMore.setImageResource(R.drawable.ic_more_2);
            ivMore.clearColorFilter();
            // 显示设置面板，隐藏缩放按钮
            llSetting.setVisibility(View.VISIBLE);
            ivScale.setVisibility(View.GONE);
        } else {
            // 折叠设置面板
            rvMain.setPadding(verticalSpacing, verticalSpacing, verticalSpacing, DensityUtils.dp2px(this, 10));
            // 重置ivMore的margin
            ivMoreLayoutParams.bottomMargin = DensityUtils.dp2px(this, 2);
            ivMore.setImageResource(R.drawable.ic_more_1);
            //更多
            if (PrefStore.getInfoInt("floatSkin").intValue() == 0 && rlTts.getVisibility() != View.VISIBLE) {
                ivMore.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                ivMore.clearColorFilter();
            }
            // 隐藏设置面板，显示缩放按钮
            llSetting.setVisibility(View.GONE);
            ivScale.setVisibility(View.VISIBLE);
            // While the first-run tips are active, collapsing the panel shows the right-hand tip
            // and fades it out after 2 s.
            if (tipsShowing) {
                llTipsRight.setVisibility(View.VISIBLE);
                ThreadUtils.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        llTipsRight.animate().alpha(0).setDuration(2000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (llTipsRight != null) {
                                    llTipsRight.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        }
        updateFloatLayout();
    }

    /**
     * Applies a skin by index and stores it as floatSkin: 0 is half-transparent grey, 1
     * half-transparent black, 2 bright white. Skins 0 and 1 use text colour mode 1 with a dark
     * theme; any other index uses mode 0. Only skin 0 tints the close and resize icons white, and
     * tints the more icon only while both the settings panel and the TTS box are closed.
     */
    public final void applySkin(int type) {
        switch (type) {
            case 0:
            case 1:
                skinIndex = 1;
                break;
            default:
                skinIndex = 0;
                break;
        }
        // 设置文字颜色
        messageAdapter.setTextColorMode(skinIndex);
        // 重置所有皮肤标签背景
        tvSkinHalfTransparent.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvSkinTransparent.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvSkinLightWhite.setBackgroundResource(R.drawable.bg_text_size_big_2);
        // 重置所有皮肤标签文字颜色
        tvSkinHalfTransparent.setTextColor(Color.WHITE);
        tvSkinTransparent.setTextColor(Color.WHITE);
        tvSkinLightWhite.setTextColor(Color.WHITE);
        switch (type) {
            case 0: // 半透灰
                tvSkinHalfTransparent.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvSkinHalfTransparent.setTextColor(getResources().getColor(R.color.colorPrimary));
                // 变更背景
                relRv.setBackgroundResource(R.drawable.bg_rel_rv_1);
                ivCloseTop.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ivScale.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                //更多
                if (llSetting.getVisibility() != View.VISIBLE && rlTts.getVisibility() != View.VISIBLE) {
                    ivMore.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                } else {
                    ivMore.clearColorFilter();
                }
                messageAdapter.setDarkTheme(true);
                break;
            case 1: // 半透黑
                tvSkinTransparent.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvSkinTransparent.setTextColor(getResources().getColor(R.color.colorPrimary));
                // 变更背景
                relRv.setBackgroundResource(R.drawable.bg_rel_rv_3);
                ivCloseTop.clearColorFilter();
                ivScale.clearColorFilter();
                messageAdapter.setDarkTheme(true);
                break;
            case 2: // 高亮白
                tvSkinLightWhite.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvSkinLightWhite.setTextColor(getResources().getColor(R.color.colorPrimary));
                // 变更背景
                relRv.setBackgroundResource(R.drawable.bg_rel_rv_2);
                ivCloseTop.clearColorFilter();
                ivScale.clearColorFilter();
                messageAdapter.setDarkTheme(false);
                break;
            default:
                break;
        }
        // The index is stored even when it is outside 0 to 2; applyFloatBackground then uses its
        // third background pair for it.
        PrefStore.putInfoInt("floatSkin", type);
    }


    /**
     * Resizes the window to its content: the view is measured unconstrained and its measured size
     * is written into the window params before updateViewLayout. Every change that shows or hides
     * part of the window calls this, and it needs floatView to be attached.
     */
    public final void updateFloatLayout() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = floatView.getMeasuredWidth();
        params.height = floatView.getMeasuredHeight();
        windowManager.updateViewLayout(floatView, params);
    }

    /**
     * Removes the centred overlay if it was ever inflated. removeView throws when the view is not
     * attached; the exception is swallowed, so this can be called in any state.
     */
    public final void closeSettingsPopupIfNeeded() {
        if (settingsView != null) {
            try {
                windowManager.removeView(settingsView);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Nothing is created unless QuavaDor auth has succeeded; otherwise only a toast is shown.
     */
    public final void initTts() {
        // The engine callbacks drive the progress line: ready shows it, progress shows a
        // percentage, and completion and error replace its text.
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            ToastUtils.postShortToast(getResources().getString(R.string.ai_speech_auth_failed));
            return;
        }
        // 创建语音合成引擎
        CloudTTSUtils.getInstance().createEngine(new CloudTTSUtils.OnVoicePlayCallbackListener() {
            @Override
            public void onCompletion(String o) {
                showProgressError();
            }

            @Override
            public void onError(String method, String errorMsg) {
                setProgressText(0, errorMsg);
            }

            @Override
            public void onInit(int i) {
                Log.e("TAG", "onInit: startservice 12121 -- " + i);
            }

            @Override
            public void onProgress(int progress, int total, boolean isPlaying) {
                // Example: progress 45 of 180 gives 45 / 180 * 100 = 25. A total of 0 makes the
                // float division produce NaN or infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                showPlayProgress(0, (int) (progress / (float) total * 100.0f));
            }

            @Override
            public void onReady(String method) {
                showLoading();
            }
        });
    }

    /**
     * 点击事件处理方法
     *
     * @param view 所有View类型的点击事件
     */
    @OnClick({R.id.ll_run, R.id.et_tts, R.id.iv_star_or_stop, R.id.iv_copy11, R.id.tv_far, R.id.tv_close, R.id.tv_offline_1, R.id.btn_float_1,
            R.id.btn_float_3, R.id.btn_float_6, R.id.btn_float_5, R.id.iv_tts, R.id.tv_tts, R.id.btn_float_4, R.id.ll_toggle_minimized, R.id.iv_close_1, R.id.ll_stop_self_service,
            R.id.iv_close_top, R.id.tv_text_size_small, R.id.tv_text_size_mid, R.id.tv_text_size_big, R.id.tv_skin_half_transparent, R.id.tv_skin_transparent, R.id.tv_skin_light_white, R.id.iv_more, R.id.civ_logo,
            R.id.ll_clear_messages, R.id.btn_float_2, R.id.iv_silent, R.id.tv_a_service_states, R.id.iv_a_service_arrow})
    public void onViewClicked(View view) {
        // A single ButterKnife handler for every clickable view in the window, dispatched by id:
        // close, restore, minimise, copy, clear, channel switch, text size, skin, settings, pause,
        // silent, TTS and accessibility actions.
        Handler handler;
        switch (view.getId()) {
            case R.id.iv_close_1:
            case R.id.iv_close_top:
            case R.id.ll_stop_self_service:
                // 点击关闭按钮时关闭悬浮
                closeService();
                break;
            case R.id.civ_logo:
                // 点击Logo时恢复悬浮窗
                Activity currentActivity = RenraLioApplication.getCurrentActivity();
                if (currentActivity instanceof VideoChatActivity || currentActivity instanceof AudioChatActivity || currentActivity instanceof SignSimplyChattingActivity) {
                    ToastUtils.showShortToast("正在使用音视频通话，请勿打开");
                } else {
                    toggleMinimize(false);
                }
                break;
            case R.id.et_tts:
                Log.d("这里执行了吗", "执行了呀!!!!");
                // The text box is made focusable and focused 500 ms later through a Handler on the
                // calling thread's looper.
                handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        etTts.setFocusable(true);
                        etTts.setFocusableInTouchMode(true);
                        etTts.setCursorVisible(true);
                        etTts.requestFocus();
                    }
                }, 500);
                break;
            case R.id.btn_float_2:
            case R.id.ll_clear_messages:
                // 清空消息
                clearMessages();
                break;
            case R.id.btn_float_3:
            case R.id.btn_float_4:
            case R.id.ll_toggle_minimized:
                // 最小化
                toggleMinimize(true);
                break;
            case R.id.btn_float_1:
                // 复制所有消息内容到剪贴板
                List<MessageEntity> messages = messageAdapter.getMessages();
                if (messages == null || messages.size() == 0) {
                    ToastUtils.showShortToast("内容为空");
                    return;
                }
                String content = "";
                for (int i = 0; i < messages.size(); i++) {
                    content += messages.get(i).getContent() + "\n";
                }
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, content);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showShortToast("复制成功");
                break;
            case R.id.tv_close:
                // Each channel button stores its channel (2 for tvClose, 1 for tvFar, 3 for
                // tvOffline), opens MainActivity with it through startContext, and closes this
                // service.
                PrefStore.putConfigInt("check_type_float", 2);
                MainActivity.startActivityWithFloatType(startContext, 2);
                closeService();
                break;
            case R.id.tv_far:
                PrefStore.putConfigInt("check_type_float", 1);
                MainActivity.startActivityWithFloatType(startContext, 1);
                closeService();
                break;
            case R.id.tv_offline_1:
                // 切换至离线模式
                PrefStore.putConfigInt("check_type_float", 3);
                MainActivity.startActivityWithFloatType(startContext, 3);
                closeService();
                break;
            case R.id.tv_text_size_small:
                // 设置文字大小为小
                setTextSize(0);
                break;
            case R.id.tv_text_size_mid:
                // 设置文字大小为中
                setTextSize(1);
                break;
            case R.id.tv_text_size_big:
                // 设置文字大小为大
                setTextSize(2);
                break;
            case R.id.tv_skin_half_transparent:
                // 应用半透灰
                applySkin(0);
                break;
            case R.id.tv_skin_light_white:
                // 应用高亮白
                applySkin(2);
                break;
            case R.id.tv_skin_transparent:
                // 应用半透黑
                applySkin(1);
                break;
            case R.id.iv_more:
                // 点击更多按钮时切换设置面板
                toggleSettingsPanel();
                break;
            case R.id.iv_star_or_stop:
                // recording is the pause flag read by sendMessage, and the button background shows
                // its state.
                if (recording) {
                    recording = false;
                    ivStarOrStop.setBackgroundResource(R.drawable.bg_star_or_stop_2);
                } else {
                    recording = true;
                    ivStarOrStop.setBackgroundResource(R.drawable.bg_star_or_stop_1);
                }
                break;
            case R.id.iv_silent:
                // Silent mode needs Android Q or newer and a MediaProjection; without either, only
                // a toast is shown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    ToastUtils.showShortToast(getBaseContext().getResources().getString(R.string.silent_not_android_q));
                    return;
                }
                if (mediaProjection == null) {
                    ToastUtils.showShortToast(getBaseContext().getResources().getString(R.string.silent_no_screen_content));
                    return;
                }
                toggleSilentMode();
                break;
            // Opens or closes the TTS box, asks for the keyboard, and focuses the box 500 ms
            // later.
            case R.id.iv_tts:
                // 语音朗读
                toggleTts();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etTts, InputMethodManager.SHOW_IMPLICIT);
                handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        etTts.setFocusable(true);
                        etTts.setFocusableInTouchMode(true);
                        etTts.setCursorVisible(true);
                        etTts.requestFocus();
                    }
                }, 500);
                break;
            case R.id.btn_float_6:
                // 朗读输入的文字
                String content1 = etTts.getText().toString();
                // Blank text is not spoken, but the keyboard and focus are still requested.
                if (!InputValidator.isBlank(content1)) {
                    SpeechManager.getInstance().speakWithCustomTone(content1);
                }
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(etTts, InputMethodManager.SHOW_IMPLICIT);
                handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        etTts.setFocusable(true);
                        etTts.setFocusableInTouchMode(true);
                        etTts.setCursorVisible(true);
                        etTts.requestFocus();
                    }
                }, 500);
                break;
            case R.id.btn_float_5:
                // 清空文字转语音内容
                etTts.setText("");
                break;
            case R.id.tv_a_service_states:
            case R.id.iv_a_service_arrow:
                // Both the state label and its arrow lead to the accessibility request.
                AccessibilityHelper.getInstance().requestAccessibility();
                break;
            case R.id.ll_run:
                Log.d("这里的数据是：1", "3");
                // Shows tvJb for 2 s and then hides it again.
                tvJb.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvJb.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * Opens or closes the text-to-speech input. Opening makes the window focusable so the keyboard
     * can type into etTts, and raises the resize handle's margin; closing hides the box and the
     * progress line and makes the window non-focusable again. The flag change takes effect through
     * updateFloatLayout, which hands the same params to WindowManager.
     */
    public final void toggleTts() {
        ttsEnabled = !ttsEnabled;
        WindowManager.LayoutParams topLayoutParams = (WindowManager.LayoutParams) floatView.getLayoutParams();
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) ivScale.getLayoutParams();
        if (ttsEnabled) {
            // 允许获取焦点，以便输入
            // 显示TTS布局
            rlTts.setVisibility(View.VISIBLE);
            // 设置ivScale的margin
            bottomLayoutParams.bottomMargin = DensityUtils.dp2px(this, 12);
            topLayoutParams.flags = topLayoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            tvTtsState.setText(getBaseContext().getResources().getString(R.string.is_on));
            ivTts.setImageResource(R.drawable.ic_tts_2);
        } else {
            // 禁止获取焦点
            // 隐藏TTS布局
            rlTts.setVisibility(View.GONE);
            // 重置ivScale的margin
            bottomLayoutParams.bottomMargin = DensityUtils.dp2px(this, 2);
            // 隐藏进度
            tvProgress.setVisibility(View.GONE);
            topLayoutParams.flags = topLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            tvTtsState.setText(getBaseContext().getResources().getString(R.string.is_off));
            ivTts.setImageResource(R.drawable.ic_tts_1);
        }
        // 更新视图参数
        ivScale.setLayoutParams(bottomLayoutParams);
        updateFloatLayout();
    }

    /**
     * Refuses while reconnecting and only re-shows the current state. Otherwise it flips
     * isSilentMode, updates its label and icon, and then starts a new recognition round.
     */
    public final void toggleSilentMode() {
        if (reconnecting) { // 重连中不切换
            ToastUtils.postShortToast(getBaseContext().getResources().getString(R.string.float_reconnect_wait));
            tvSilentState.setText(getBaseContext().getResources().getString(isSilentMode ? R.string.is_on : R.string.is_off));
            return;
        }
        isSilentMode = !isSilentMode;
        if (isSilentMode) {
            ToastUtils.showShortToast(getBaseContext().getResources().getString(R.string.silent_open_tips));
            tvSilentState.setText(getBaseContext().getResources().getString(R.string.is_on));
            ivSilent.setImageResource(R.drawable.ic_tts_2);
        } else {
            tvSilentState.setText(getBaseContext().getResources().getString(R.string.is_off));
            ivSilent.setImageResource(R.drawable.ic_tts_1);
        }
        startRecognition();
    }

    /**
     * disableSelf, from API 24, turns this accessibility service off. Speech playback then stops,
     * the SDK is uninitialised, and stopSelf requests the stop that leads to onDestroy for the
     * rest of the cleanup.
     */
    public final void closeService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            disableSelf();
        }
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        JLibrary.getInst().unInit();
        stopSelf();
    }

    /**
     * Replaces all captions with a single close-tip entry, so the list does not become empty and
     * onAiError can still mark a last item.
     */
    public final void clearMessages() {
        messageAdapter.getMessages().clear();
        messageAdapter.getMessages().add(new MessageEntity(MessageEntity.MessageType.CLOSE_TIP, TimeUtils.getServerTimeMillis(), ""));
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the silent-mode row and refits the window to the smaller content.
     */
    public final void hideSilentViews() {
        tvSilent.setVisibility(View.GONE);
        tvSilentState.setVisibility(View.GONE);
        ivSilent.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        updateFloatLayout();
    }

    /**
     * Runs on each start request. It shows the window unless the launch state is -1, goes
     * foreground from Android O with notification id 1, hides the optional rows, creates the TTS
     * engine and restarts the minute timer. START_NOT_STICKY means the system will not recreate
     * the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppSettings.getInstance().getLaunchState() != -1) {
            showFloatWindow();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, NotificationHelper.getInstance().buildNotification(this, "悬浮翻译", "正在使用听语悬浮翻译功能"));
        }

        // From Android Q the silent row is hidden at once. On older versions it and the
        // accessibility-service row are hidden 200 ms later, posted through a bound view.
        if (floatView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hideSilentViews();
        } else if (floatView != null) {
            tvAccessibilityService.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSilentViews();
                    tvAccessibilityService.setVisibility(View.GONE);
                    tvAServiceStates.setVisibility(View.GONE);
                    ivAServiceArrow.setVisibility(View.GONE);
                    lineOne.setVisibility(View.GONE);
                    updateFloatLayout();
                }
            }, 200);
        }
        initTts();
        //每分钟检查一次离线可用时长
        if (timeCheckDisposable != null) {
            timeCheckDisposable.dispose();
        }
        // An initial delay of 0 checks immediately and then every minute on RxJava's default
        // computation scheduler for interval.
        timeCheckDisposable = Observable.interval(0, 1, TimeUnit.MINUTES).subscribe(aLong -> checkOfflineTime(aLong));

        return START_NOT_STICKY;
    }

    /**
     * Shows a centred toast on every tick while the member's offline available time is zero or
     * less; it does not stop the service or recognition.
     */
    public static void checkOfflineTime(Long aLong) throws Exception {
        if (UserSession.getVip().getMemberEntity().getOffline().getAvailableTime() <= 0) { // 离线可用时长已用完
            ToastUtils.postCenteredLongToast("时长不够，请升级字幕卡或联系客服申请时长");
        }
    }

    /**
     * Runs on the main thread, and only while the window is shown. Speech events map to error
     * handling, caption updates, open and release; chat events map to reconnect, scroll to bottom,
     * and minimise for incoming or accepted calls. A billing-close event waits 500 ms, sets
     * reconnecting and restarts recognition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        if (isShowing) {
            if (event instanceof SpeechEvent2) {
                SpeechEvent2 speechEvent = (SpeechEvent2) event;
                switch (event.getEventType()) {
                    case ON_ERROR:
                    case ON_CLOSE: // 连接断开时重连
                        onAiError(speechEvent.getCode(), speechEvent.getReason());
                        break;
                    case ON_MESSAGE:
                        onMessageReceived(speechEvent.getText(), speechEvent.isFinal());
                        break;
                    case ON_OPEN:
                        onSocketOpen();
                        break;
                    case ON_RELEASE:
                        closeService();
                        break;
                }
            } else if (event instanceof ChatEvent) {
                ChatEvent chatEvent = (ChatEvent) event;
                switch (chatEvent.getEventType()) {
                    case ON_SOCKET_RECONNECT:
                        onSocketReconnect();
                        break;
                    case NEW_MESSAGE_SCROLL:
                        // Posted so the scroll runs after the list has handled its pending layout
                        // for the new item.
                        rvMain.post(this::scrollToBottom);
                        break;
                    case ON_TRTC_INVITE_SUCCESS:
                    case ON_TRTC_ACCEPT:
                        toggleMinimize(true); // 有语音或者视频通话时最小化
                        break;
                }
            } else if (event.getEventType() == BaseEvent.EventType.CLOSE_TRANSLATE_BILLING_ERROR) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reconnecting = true;
                startRecognition();
            }
        }
    }

}
