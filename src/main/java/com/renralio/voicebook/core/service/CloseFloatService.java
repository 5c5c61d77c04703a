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
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import com.blankj.utilcode.util.LogUtils;
import com.iflytek.aikit.utils.log.LogUtil;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.feature.avchat.audio.AudioChatActivity;
import com.renralio.voicebook.app.feature.avchat.sign_simply.SignSimplyChattingActivity;
import com.renralio.voicebook.app.feature.avchat.video.VideoChatActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.MessageAdapter;
import com.renralio.voicebook.app.feature.capchat.view.BannerGuideDialog;
import com.renralio.voicebook.app.feature.capchat.view.CarPartnerChatActivity;
import com.renralio.voicebook.app.feature.capchat.view.CloseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.capchat.view.LessPopupWindow;
import com.renralio.voicebook.app.feature.capchat.view.OfflineActivity;
import com.renralio.voicebook.app.feature.main.MainActivity;
import com.renralio.voicebook.app.feature.paint.view.PaintActivity;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.entity.user.VipEntity;
import com.renralio.voicebook.entity.user.account.member.MemberEntity;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.NotificationHelper;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import app.speech.CaptionMessages;
import app.speech.NearUsageTimer;
import app.speech.SpeechSession;
import app.pay.PayFlow;
import app.socket.ServerPushManager;
import app.socket.SocketManager2;

import analytics.EventTracker;
import analytics.SpeechManager;

import caption.UsageReporter;

import data.ConfigOptions;

import event.ChatEvent;
import event.EventMessage;
import id.SpeechEvent;
import id.SpeechEvent2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import accessibility.AccessibilityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import settings.AppSettings;

/**
 * 近距离无障碍悬浮窗
 *
 */

public class CloseFloatService extends AccessibilityService {
    /**
     * Set to true only after addView succeeds in showFloatWindow, and back to false in onDestroy;
     * most event handlers return early while it is false, so events that arrive before the window
     * shows or after it goes are dropped.
     */
    public static boolean isFloatShowing = false; //悬浮窗是否显示
    /**
     * When true, initViews hides the settings backdrop and the speech-synthesis and divider rows,
     * a dropped socket shows the compact reconnect window instead of a toast, and startService
     * skips the first-run guide; onDestroy resets it to false.
     */
    public static boolean isCompactMode = false;
    /**
     * Visible only while the window is minimized; its touch listener feeds every event to
     * gestureDetector, so dragging moves the window and a tap restores it.
     */
    @BindView(R.id.civ_logo)
    public CircleImageView civLogo;

    @BindView(R.id.iv_close_top)
    public ImageView ivCloseTop;
    /**
     * Drag handle for resizing the caption area; pressing it also swaps relRv to the pressed
     * background of the current skin.
     */
    @BindView(R.id.iv_scale)
    public ImageView ivScale;
    /**
     * Toggled only by toggleSilent and reset in onDestroy; getProjection returns the projection
     * only while this is true.
     */
    public static boolean isSilent = false;
    /**
     * Built in onStartCommand on Android 10+ from projectionResultCode and projectionData; it
     * stays null when no result was granted, and the silent button then shows a toast instead of
     * toggling.
     */
    public static MediaProjection mediaProjection;

    public WindowManager windowManager;
    public View floatView;//主页面悬浮窗
    /**
     * Inflated on the first showCompactView call and kept for reuse; whether it is on screen is
     * judged by whether it has a parent.
     */
    public View compactView;//重连提示悬浮窗
    public Unbinder unbinder;
    public boolean isSettingOpen = false;
    public boolean isTtsOpen = false;
    public MessageAdapter messageAdapter;
    /**
     * Filled in showFloatWindow and refreshed on each minimize; showCompactView reads it without
     * refreshing it, so it needs showFloatWindow to have run first.
     */
    public Point screenSize;
    /**
     * Window position saved just before minimizing, so switchFloatMode(false) can put the full
     * window back where it was.
     */
    public int savedX;
    public int savedY;
    public GestureDetector gestureDetector;
    /**
     * Passed to mergeRecognitionResult with each recognition result and cleared after every final
     * sentence, so it only covers the sentence in progress; LinkedHashMap keeps entries in
     * insertion order.
     */
    public Map<String, String> timeMap = new LinkedHashMap<>();
    /**
     * currentText holds the latest filtered text of the sentence in progress and is replaced on
     * each partial result; allText gains each finished sentence in turn.
     */
    public StringBuffer currentText = new StringBuffer();
    public StringBuffer allText = new StringBuffer();

    /**
     * Written on the main thread and read by waitForReconnect on a worker thread; volatile makes
     * each write visible to that loop, so it exits soon after onSocketOpen clears the flag.
     */
    public volatile boolean isReconnecting = false; // true = socket reconnecting
    /**
     * Context from the latest startService call; the mode-switch buttons start MainActivity from
     * it, so it must still be set when those buttons are pressed.
     */
    public static Context startContext;
    /**
     * Once-a-minute usage check started in onStartCommand; it is disposed before a new one starts
     * and again in onDestroy, so repeated start commands never leave two timers running.
     */
    public Disposable timerDisposable;
    /**
     * Non-null while a waitForReconnect loop is running; onSocketClosed checks it so that only one
     * loop runs at a time, and the loop sets it back to null when it ends.
     */
    public Runnable reconnectRunnable;
    /**
     * Passed to MessageAdapter; applySkin sets 1 for skins 0 and 1 and 0 for skin 2.
     */
    public int textColorMode = 0; // text color mode
    /**
     * Flipped only by the pause/continue button, which also swaps that button's background.
     */
    public boolean isPaused = false;
    /**
     * projectionData and projectionResultCode are read in onStartCommand; a projection is built
     * only when the code is -1 (Activity.RESULT_OK) and the data is non-null.
     */
    public static Intent projectionData;
    public static int projectionResultCode;
    /**
     * Set by startService before the service starts; onCreate reads it to skip jumping to the home
     * screen when the caller was the paint screen.
     */
    public static boolean fromPaint = false;
    /**
     * Start time in milliseconds of the visible session, set when the window shows or is restored;
     * reportFloatUsage reports from it and then resets it to 0, so one session is counted once.
     */
    public long startTime = 0; //用来计算使用时长
    /**
     * Keeps the low-time popup to one showing for each service instance, though checkUsageLimit
     * runs every minute.
     */
    public boolean lessPopupShown = false;
    public LessPopupWindow lessPopupWindow;
    /**
     * Keeps the billing message for free time reaching zero to one showing for each service
     * instance.
     */
    public boolean freeTimeNotified = false;

    /**
     * Set when the window has been opened three times or fewer; closing the settings panel then
     * also shows and fades out the right-hand tips.
     */
    public boolean showTips = false;

    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;//大悬浮窗主布局
    @BindView(R.id.rel_rv)
    public RelativeLayout relRv;//列表内容布局

    @BindView(R.id.rv_main)
    public RecyclerView rvMain;
    @BindView(R.id.tv_accessibility_service)
    public TextView tvAccessibilityService;//辅助服务
    @BindView(R.id.tv_a_service_states)
    public TextView tvAServiceStates;//辅助服务开关
    @BindView(R.id.iv_a_service_arrow)
    public ImageView ivAServiceArrow;//辅助服务箭头
    @BindView(R.id.line_one)
    public View lineOne;//辅助服务分界线
    @BindView(R.id.tv_silent)
    public TextView tvSilent;//静音
    @BindView(R.id.tv_silent_state)
    public TextView tvSilentState;//静音开关
    @BindView(R.id.iv_silent)
    public ImageView ivSilent;//静音声音图标
    @BindView(R.id.line1)
    public View line1;//静音分界线
    @BindView(R.id.tv_tts)
    public TextView tvTts;//语音合成
    @BindView(R.id.tv_tts_state)
    public TextView tvTtsState;//语音合成开关
    @BindView(R.id.iv_tts)
    public ImageView ivTts;//语音合成展开关闭图标
    @BindView(R.id.line2)
    public View line2;//语音合成分界线
    @BindView(R.id.tv_in_close_space_hint)
    public TextView tvClose;
    @BindView(R.id.tv_far_from_object)
    public TextView tvFar;
    @BindView(R.id.tv_offline)
    public TextView tvOffline;
    /**
     * Copy hint that the ll_run button shows for 2 seconds.
     */
    @BindView(R.id.tv_copy_tip)
    public TextView tvJb;
    @BindView(R.id.ll_tips_right)
    public LinearLayout llTipsRight;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;

    @BindView(R.id.et_tts)
    public EditText etTts;//tts编辑框内容
    @BindView(R.id.cl_setting_main)
    public ConstraintLayout clSettingMain;//设置悬浮窗主布局
    @BindView(R.id.cl_setting_botom)
    public ConstraintLayout clSettingBottom;//设置界面最底层布局
    @BindView(R.id.ll_tips)
    public LinearLayout llTips;
    @BindView(R.id.rl_tts)
    public RelativeLayout rlTts;//TTS界面
    @BindView(R.id.iv_copy_11)
    public ImageView ivCopy11;// 复制
    @BindView(R.id.rl_function)
    public RelativeLayout rlFunction;//功能
    @BindView(R.id.rl_set_clear)
    public LinearLayout llSetting;//设置布局
    @BindView(R.id.iv_more)
    public ImageView ivMore;// 更多
    @BindView(R.id.tv_skin)
    public TextView tvSkinHalfTransparent;//半透明皮肤（tv——内容）
    @BindView(R.id.tv_real_time)
    public TextView tvSkinTransparent;//透明皮肤（tv——内容）
    @BindView(R.id.tv_second)
    public TextView tvSkinLightWhite;//highlight皮肤（tv——内容）
    @BindView(R.id.tv_small)
    public TextView tvTextSizeSmall;//小号字体（tv——内容）
    @BindView(R.id.tv_middle)
    public TextView tvTextSizeMid;//中号字体（tv——内容）
    @BindView(R.id.tv_big)
    public TextView tvTextSizeBig;//大号字体（tv——内容）
    /**
     * The pause/continue button; its background shows which state isPaused is in.
     */
    @BindView(R.id.iv_star_or_stop)
    public ImageView ivStarOrStop;//停留和继续（iv——图标）

    /**
     * 启动悬浮窗服务
     *
     * @param context
     */
    public static void startService(final Context context) {
        Log.e("TAG", "startService: close service onclick");
        startContext = context;
        Log.d("近距离悬浮窗", 5 + "");
        // The first call, when not in compact mode and with the guide flag not yet set, shows the
        // four-image guide instead of starting anything; the dialog's dismiss listener calls
        // startService again, and the second pass takes this branch because the flag is stored by
        // then.
        if (CloseFloatService.isCompactMode || PrefStore.getInfoBoolean("first_float_banner_guide")) {
            Logger.log("startService");
            Intent service = new Intent(context, CloseFloatService.class);
            // This must be set before the service starts, since onCreate reads it to decide
            // whether to jump to the home screen.
            if (context instanceof PaintActivity) {
                fromPaint = true;
            } else {
                fromPaint = false;
            }
            // From Android 8.0 a background start has to go through startForegroundService, and
            // the service must then call startForeground, which onStartCommand does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }

            // When the caller is one of these screens, that screen is finished so only the
            // floating window remains in front of the user.
            if (context instanceof CloseActivity || context instanceof FarActivity || context instanceof CarPartnerChatActivity || context instanceof OfflineActivity || context instanceof MainActivity) {
                Log.d("近距离悬浮窗", 6 + "");
                ((Activity) context).finish();
            }

        } else {
            // The flag is stored before the dialog shows; without it the call from onDismiss would
            // land here again and show the guide over and over.
            PrefStore.putInfoBoolean("first_float_banner_guide", Boolean.TRUE);
            BannerGuideDialog dialog = new BannerGuideDialog(context);
            dialog.showImages(new int[]{R.drawable.ic_float_1, R.drawable.ic_float_2, R.drawable.ic_float_3, R.drawable.ic_float_4});
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startService(context);
                }
            });

        }
    }

    /**
     * 关闭悬浮窗服务
     *
     * @param context
     */
    public static void stopService(Context context) {
        // Ends the service through the system, which leads to onDestroy and its full teardown of
        // windows, timers and the engine.
        context.stopService(new Intent(context, CloseFloatService.class));
    }

    public static MediaProjection getProjection() {

        // A projection that exists while silent mode is off is kept in the static field but not
        // handed out; callers get null.
        if (isSilent) {
            return mediaProjection;
        }
        return null;
    }


    /**
     * Accessibility events and interrupts are ignored; the window and its logic hang off
     * onStartCommand.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When the stored "set_float_location" value is 1 and the caller was not the paint screen,
        // the launcher is brought to the front so the window opens over the home screen;
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
        if (PrefStore.getInfoInt("set_float_location") == 1 &&
                !fromPaint
        ) {
            Intent intentHome = new Intent();
            intentHome.setAction(Intent.ACTION_MAIN);
            intentHome.addCategory(Intent.CATEGORY_HOME);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentHome);
        }

        // Records that the window has been used at least once; the write happens only while the
        // flag is still false.
        if (!PrefStore.getAppBoolean("isFloatFirst")) {
            PrefStore.putAppBoolean("isFloatFirst", true);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The window is built only when the launch state is not -1; the later steps still run
        // either way, and hideSilentUi returns early when no view exists.
        if (AppSettings.getInstance().getLaunchState() != -1) {
            showFloatWindow();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification id 1 with a fixed title and text keeps the service in the foreground on
            // Android 8.0+, as the startForegroundService call requires.
            startForeground(1, NotificationHelper.getInstance().buildNotification(this, "悬浮翻译", "正在使用听语悬浮翻译功能"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10+ the silent row is hidden unless a granted result (code -1 with data)
            // is present, in which case the projection is built from it; below Android 10 the
            // silent row and the accessibility-service row are hidden, but only when the window
            // exists.
            if (projectionResultCode != -1 || projectionData == null) {
                hideSilentUi();
            } else {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getBaseContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mediaProjection = mediaProjectionManager.getMediaProjection(projectionResultCode, projectionData);
            }
        } else if (floatView != null) {
            // Posting with a 200 ms delay runs the hiding on the main thread after the new window
            // has gone through layout; updateFloatLayout then shrinks the window to fit the rows
            // that remain.
            tvAccessibilityService.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSilentUi();
                    tvAccessibilityService.setVisibility(View.GONE);
                    tvAServiceStates.setVisibility(View.GONE);
                    ivAServiceArrow.setVisibility(View.GONE);
                    lineOne.setVisibility(View.GONE);
                    updateFloatLayout();
                }
            }, 200);
        }
        // Called on every start command; when authorization has not succeeded it only shows a
        // toast, and no engine or callbacks are set up.
        initTtsEngine();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // interval(0, 1, MINUTES) fires right away and then every minute on RxJava's computation
        // scheduler, so onTimerTick, and through it checkUsageLimit, runs off the main thread.
        timerDisposable = Observable
                .interval(0, 1, TimeUnit.MINUTES)
                .subscribe(this::onTimerTick);
        // The system will not recreate the service after killing it; a new startService call is
        // needed.
        return START_NOT_STICKY;
    }

    /**
     * 显示近距离悬浮窗
     */
    public void showFloatWindow() {
        Log.d("哪个悬浮窗", "近距离");
        // Builds and adds the window only when floatView is null, so a repeated start command does
        // not add a second window; initViews must come first because it inflates the view and
        // binds the fields that refreshTextSize and initGestures use.
        if (floatView == null) {
            initViews();
            refreshTextSize();
            initGestures();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            int LAYOUT_FLAG;
            // Android 8.0+ allows only TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.type = LAYOUT_FLAG;

            floatView.setLayoutParams(params);
            // An unspecified measure gives the layout's natural size, which becomes the window
            // size, so the window wraps its content exactly.
            floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            params.width = floatView.getMeasuredWidth();
            params.height = floatView.getMeasuredHeight();

            params.gravity = Gravity.START | Gravity.TOP;

            //设置位置 居中
            screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);
            // Centers the window, with its top-left corner as origin given START|TOP gravity; a
            // 1080x2340 screen and an 800x600 view give x = 140 and y = 870.
            params.x = (screenSize.x - params.width) / 2;
            params.y = (screenSize.y - params.height) / 2;

            // 窗口标志
            params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // The flags set above keep touches outside the window going to the app behind it and
            // keep input focus away from the window, while keeping the screen on; toggleTtsPanel
            // later clears FLAG_NOT_FOCUSABLE so the text box can type, and RGBA_8888 lets the
            // rounded backgrounds stay see-through.
            params.format = PixelFormat.RGBA_8888;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            // addView throws when the overlay permission is missing; the catch explains where to
            // grant it, reports the exception and stops the service, so no half-built window
            // remains.
            try {
                windowManager.addView(floatView, params);
                isFloatShowing = true;
                // If a recognition session is already running, it is attached to this window right
                // away instead of waiting for a new one.
                if (isEngineBusy()) {
                    SpeechSession.getInstance().startFloatTranslation(this);
                }
                // Registration is guarded because registering twice throws in EventBus; the show
                // event is posted only on the first registration, so it pairs with the close event
                // posted in onDestroy.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                    EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_SHOW));
                }
                // Reports entry into both the translate mode and the floating-translate mode,
                // matching the leave reports sent from onDestroy.
                ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.enterMode, 0);
                ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.enterMode, 0);
                startTime = System.currentTimeMillis();

                // 记录悬浮窗打开次数，前几次显示提示
                int floatCount = PrefStore.getInfoInt("float_count");
                // A stored value of -1 is treated as no count yet, so the first opening stores 1;
                // openings 1 to 3 show the tips and open the settings panel, openings 4 to 6 show
                // a toast about the accessibility service, and later openings show neither.
                int count;
                if (floatCount == -1) {
                    count = 1;
                } else {
                    count = floatCount + 1;
                }
                PrefStore.putInfoInt("float_count", count);
                if (count <= 3) {
                    showTips = true;
                    llTips.setVisibility(View.VISIBLE);
                    // isSettingOpen starts false, so this call opens the settings panel for the
                    // first few users.
                    toggleSettingPanel();
                    // The worker thread sleeps 2 seconds and then posts a 2-second fade to the
                    // view's thread, so the tips disappear about 4 seconds after showing; the null
                    // checks cover views unbound by onDestroy in the meantime.
                    ThreadUtils.executeTask(new Runnable() {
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
                                        llTips.animate()
                                                .alpha(0)
                                                .setDuration(2000)
                                                .setListener(new AnimatorListenerAdapter() {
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
                } else if (count <= 6) {
                    ToastUtils.postLongToastRes(R.string.open_accessibility_service_tips);
                }

                // A stored skin of 0 or more is applied; a value of -1 leaves the look from the
                // layout file and textColorMode at 0.
                int skin = PrefStore.getInfoInt("floatSkin");
                if (skin > -1) {
                    applySkin(skin);
                }
            } catch (Exception e) {
                ToastUtils.postCenteredLongToast("请在手机\"应用权限管理\"或者\"手机管家\"等位置找到“悬浮框权限”，并允许听语使用悬浮框权限");
                CrashReporter.getInstance().uploadCrash(e);
                stopSelfService();
            }
        }
    }

    /**
     * 初始化语音合成引擎
     */
    public final void initTtsEngine() {
        Log.d("近距离悬浮窗", 8 + "");
        // Without a successful authorization no engine is created, so the callbacks below are
        // never registered and tvProgress shows no playback state.
        if (!QuavaDorAuthUtils.getInstance().isAuthSucceeded) {
            ToastUtils.postShortToast(getResources().getString(R.string.ai_speech_auth_failed));
            return;
        }
        CloudTTSUtils.getInstance().createEngine(new CloudTTSUtils.OnVoicePlayCallbackListener() {
            @Override
            public void onCompletion(String utteranceId) {
                Log.d("近距离悬浮窗", "12:" + utteranceId);
                showSpeakingText();
            }

            @Override
            public void onError(String utteranceId, String error) {
                Log.d("近距离悬浮窗", "10:" + error);
                showSpeakErrorText(0, error);
            }

            @Override
            public void onInit(int status) {
                Log.d("近距离悬浮窗", "9:" + status);
                Log.e("TAG", "onInit: startservice 12121 -- " + status);
            }

            @Override
            public void onProgress(int current, int total, boolean isEnd) {
                Log.d("近距离悬浮窗", "13:" + total);
                // Turns the progress into a whole percent: current 3 of total 12 gives 25. With a
                // total of 0 the float division yields NaN or infinity, and the int cast turns
                // that into 0 or Integer.MAX_VALUE.
                showSpeakProgressText(0, (int) ((float) current / total * 100.0F));
            }

            @Override
            public void onReady(String utteranceId) {
                Log.d("近距离悬浮窗", "11:" + utteranceId);
                showConnectingText();
            }
        });
    }

    /**
     * 检查使用限制，超限时返回true
     *
     * @return
     */
    public boolean checkUsageLimit() {
        // Without a network connection nothing is checked and the method returns false on every
        // tick.
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            // When the free time first reaches 0, the billing message is shown once; the remainder
            // checks below still run on the same call.
            if (!freeTimeNotified && NearUsageTimer.getAvailableTime2() == 0) {
                freeTimeNotified = true;
                showBillingMessage();
            }

            // Once no minutes remain, the session stops and the billing message repeats on every
            // timer tick. When 1 or 2 minutes remain, the low-time popup is shown only once.
            // Both cases return true.
            if (NearUsageTimer.getRemainderTime2() <= 0) {
                SpeechSession.getInstance().stopRecording();
                showBillingMessage();
                return true;
            } else if (!lessPopupShown && NearUsageTimer.getRemainderTime2() <= 2) {
                showLessPopup();
                lessPopupShown = true;
                return true;
            }
        }
        return false;
    }

    /**
     * 周期计时
     */
    private void onTimerTick(Long aLong) throws Exception {
        // Runs on the timer's computation thread; the boolean result is not used here, and any
        // popup or toast shown from here is moved to the main thread by those methods.
        checkUsageLimit();
    }

    @Override
    public void onDestroy() {
        // Most of the teardown applies only when the window was built; removing the compact
        // window, saving the account and releasing the engine and timer below happen in every
        // case.
        if (floatView != null) {
            // 移除EventBus
            if (EventBus.getDefault().isRegistered(this)) {
                // The close event is posted while still registered and only when registration
                // happened, so it pairs with the show event posted when the window was first
                // shown.
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_CLOSE));
                EventBus.getDefault().unregister(this);
            }
            // Recording is left running while CloseActivity is started; otherwise closing the
            // window stops it.
            if (!CloseActivity.isStarted) {
                SpeechSession.getInstance().stopRecording();
            }
            isReconnecting = false;
            // 移除/主页面悬浮窗
            if (lessPopupWindow != null) {
                lessPopupWindow.dismiss();
            }
            // The view is removed only if it was added; removeViewImmediate detaches it right
            // away, before unbind clears the bound view fields.
            if (isFloatShowing) {
                windowManager.removeViewImmediate(floatView);
            }
            unbinder.unbind();
            // Clearing floatView makes the teardown above run only once and lets a later
            // showFloatWindow build a new window.
            floatView = null;
            isFloatShowing = false;
            isCompactMode = false;

            // Usage time is reported before the leave reports, and only if startTime is still set.
            reportFloatUsage();
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.leaveMode, 0);
            ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.leaveMode, 0);
        }

        // 移除重连提示悬浮窗
        removeCompactView();

        AccountService.getInstance().saveVipAccount();
        isSilent = false;
        mediaProjection = null;

        //停止语音合成播放
        CloudTTSUtils.getInstance().stopEngine();
        CloudTTSUtils.getInstance().destroyEngine();

        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event) {
        // Runs on the main thread by the subscription mode; events are ignored while the window is
        // hidden, and listening is restarted whenever it has stopped before the event itself is
        // handled.
        if (!isFloatShowing) {
            return;
        }
        if (!SpeechManager.getInstance().isListening()) {
            SpeechManager.getInstance().startListening();
            onIdle();
        }
        // A speech event is passed on without an else, so the socket, chat and billing checks
        // below still run for the same event.
        if (event instanceof SpeechEvent) {
            onListenEvent((SpeechEvent) event);
        }
        if (event instanceof SpeechEvent2) {
            SpeechEvent2 socketEvent = (SpeechEvent2) event;
            BaseEvent.EventType type = event.getEventType();
            LogUtils.i("0114", type, SpeechManager.getInstance().isListening(), RenraLioApplication.getAppContext());
            // While a recognition session is busy, only close and error events matter and they
            // start the reconnect path; when it is idle, open, message and release events are
            // handled. For example, an ON_MESSAGE arriving while busy is dropped.
            if (isEngineBusy() && (type == BaseEvent.EventType.ON_CLOSE || type == BaseEvent.EventType.ON_ERROR)) {
                onSocketClosed(socketEvent.getCode(), socketEvent.getReason());
            } else if (!isEngineBusy()) {
                switch (type) {
                    case ON_OPEN:
                        onSocketOpen();
                        break;
                    case ON_MESSAGE:
                        handleMessage(socketEvent.getText(), socketEvent.isFinal());
                        break;
                    case ON_RELEASE:
                        // A release event from an idle session shuts the window and service down.
                        stopSelfService();
                        break;
                    default:
                        break;
                }
            }
        } else if (event instanceof ChatEvent) {
            ChatEvent chatEvent = (ChatEvent) event;
            switch (chatEvent.getEventType()) {
                case NEW_MESSAGE_SCROLL:
                    // Posted so the scroll runs after the list has laid out the new message and
                    // scroll range reflects it.
                    rvMain.post(this::scrollToBottom);
                    break;
                case ON_SOCKET_RECONNECT:
                    onSocketReconnect();
                    break;
                case ON_TRTC_INVITE_SUCCESS:
                case ON_TRTC_ACCEPT:
                    // Invitation success or acceptance of a call minimizes the window.
                    switchFloatMode(true);
                    break;
                default:
                    break;
            }
        } else if (event.getEventType() == BaseEvent.EventType.CLOSE_TRANSLATE_BILLING_ERROR) {
            // After a billing error the session restarts 500 ms later on the main thread, marked
            // as a reconnect so onSocketOpen can remove the compact window and the silent toggle
            // waits.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isReconnecting = true;
                    SpeechSession.getInstance().startFloatTranslation(CloseFloatService.this);
                    onIdle();
                }
            }, 500);
        }
    }

    @OnClick({R.id.ll_run, R.id.tv_far, R.id.tv_close, R.id.tv_offline,
            R.id.btn_float_1, R.id.btn_float_3, R.id.btn_float_6, R.id.btn_float_5, R.id.iv_tts, R.id.tv_tts,
            R.id.btn_float_4, R.id.ll_toggle_minimized, R.id.iv_close_1, R.id.ll_stop_self_service, R.id.iv_close_top, R.id.tv_text_size_small,
            R.id.tv_text_size_mid, R.id.tv_text_size_big, R.id.tv_skin_half_transparent,
            R.id.tv_skin_transparent, R.id.tv_skin_light_white, R.id.iv_more,
            R.id.civ_logo, R.id.et_tts, R.id.ll_clear_messages, R.id.btn_float_2, R.id.iv_silent, R.id.tv_a_service_states,
            R.id.iv_a_service_arrow, R.id.iv_star_or_stop})
    public void onViewClicked(View view) {
        // One handler serves every id in the annotation; ButterKnife wires these clicks when
        // initViews binds the view.
        switch (view.getId()) {
            // 贴近悬浮窗
            case R.id.tv_close:
                // Each mode button stores its type (2 close, 1 far, 3 offline) under
                // "check_type_float", opens MainActivity with the same type from startContext, and
                // then stops this service.
                PrefStore.putConfigInt("check_type_float", 2);
                MainActivity.startActivityWithFloatType(startContext, 2
                );
                stopSelfService();
                break;
            //远距离悬浮窗
            case R.id.tv_far:
                PrefStore.putConfigInt("check_type_float", 1);
                MainActivity.startActivityWithFloatType(startContext, 1);
                stopSelfService();
                break;
            // 恢复悬浮窗
            case R.id.civ_logo:
                // Restoring the window is refused while a video, audio or sign chat screen is in
                // front; the same rule applies to tapping the logo in initGestures.
                Activity currentActivity = RenraLioApplication.getCurrentActivity();
                if (currentActivity instanceof VideoChatActivity ||
                        currentActivity instanceof AudioChatActivity ||
                        currentActivity instanceof SignSimplyChattingActivity) {
                    ToastUtils.showShortToast("正在使用音视频通话，请勿打开");
                } else {
                    switchFloatMode(false);
                }
                break;
            // 最小化
            case R.id.btn_float_3:
            case R.id.btn_float_4:
            case R.id.ll_toggle_minimized:
                switchFloatMode(true);
                break;
            // 设置
            case R.id.iv_more:
                toggleSettingPanel();
                break;

            // 脱机
            case R.id.tv_offline:
                PrefStore.putConfigInt("check_type_float", 3);
                MainActivity.startActivityWithFloatType(startContext, 3);
                stopSelfService();
                break;

            // 静音
            case R.id.iv_silent:
                Log.d("执行了吗", 1 + "");
                //Android 10以下不支持静音功能
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    Log.d("执行了吗", 2 + "");
                    ToastUtils.showShortToast(getBaseContext().getResources().getString(R.string.silent_not_android_q));

                } else {
                    if (mediaProjection == null) {
                        Log.d("执行了吗", 3 + "");
                        ToastUtils.showShortToast(getBaseContext().getResources().getString(R.string.silent_no_screen_content));
                    } else {
                        toggleSilent();
                    }
                }
                break;

            // 合成开关
            case R.id.iv_tts:
                // The panel is toggled first because opening it clears FLAG_NOT_FOCUSABLE; the
                // text box is focused after a 500 ms delay, once updateFloatLayout has applied
                // that flag change to the window.
                toggleTtsPanel();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etTts, InputMethodManager.SHOW_IMPLICIT);
                // 延时重新获取焦点
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etTts.setFocusable(true);
                        etTts.setFocusableInTouchMode(true);
                        etTts.setCursorVisible(true);
                        etTts.requestFocus();
                    }
                }, 500);
                break;

            // 复制
            case R.id.btn_float_1:
                // Joins every message's content with a trailing newline: messages "a" and "b" give
                // "a\nb\n". An empty list returns early with a toast, before the clipboard is
                // touched.
                List<MessageEntity> list = messageAdapter.getMessages();
                if (list == null || list.size() == 0) {
                    ToastUtils.showShortToast("内容为空");
                    return;
                }
                String str = "";
                for (int i = 0; i < list.size(); i++) {
                    str = str + list.get(i).getContent() + "\n";
                }

                ((ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, str));
                ToastUtils.showShortToast("复制成功");
                break;

            // 点击清屏，清空所有内容
            case R.id.btn_float_2:
            case R.id.ll_clear_messages:
                // Both clear buttons leave a single placeholder entry rather than an empty list.
                clearMessages();
                break;

            // 点击发送
            case R.id.btn_float_6:
                final String text = etTts.getText().toString();
                // Blank input is not spoken; the text box keeps its content after sending, and
                // only the clear button empties it.
                if (!InputValidator.isEmpty(text)) {//判断输入框是否为空
                    SpeechManager.getInstance().speak(text);
                }
                break;

            // 点击清除
            case R.id.btn_float_5:
                etTts.setText("");
                break;
            // 显示提示
            case R.id.ll_run:
                Log.d("这里的数据是：1" , 3 + "");
                // Each click schedules its own hide after 2 seconds, so a second click within that
                // time does not extend the earlier timer.
                tvJb.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        tvJb.setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(r, 2000);
                break;

            // 皮肤
            case R.id.tv_skin_half_transparent:
                // Skin indices are 0 half-transparent, 1 transparent and 2 light; applySkin also
                // stores the choice.
                applySkin(0);
                break;
            case R.id.tv_skin_transparent:
                applySkin(1);
                break;
            case R.id.tv_skin_light_white:
                applySkin(2);
                break;

            //字体大小
            case R.id.tv_text_size_small:
                // Size indices 0, 1 and 2 select entries of ConfigOptions.textSizes, and
                // setTextSize stores the choice.
                setTextSize(0);
                break;
            case R.id.tv_text_size_mid:
                setTextSize(1);
                break;
            case R.id.tv_text_size_big:
                setTextSize(2);
                break;
            //停留和继续
            case R.id.iv_star_or_stop:
                // Only the flag and the button background change here.
                if (isPaused) {
                    isPaused = false;
                    ivStarOrStop.setBackgroundResource(R.drawable.bg_star_or_stop_2);
                } else {
                    isPaused = true;
                    ivStarOrStop.setBackgroundResource(R.drawable.bg_star_or_stop_1);
                }
                break;
            //关闭按钮
            case R.id.iv_close_1:
            case R.id.iv_close_top:
            case R.id.ll_stop_self_service:
               // All three close controls end the service the same way: the accessibility service
               // is disabled where supported, and then the service stops.
               stopSelfService();
                break;
            //辅助服务开关
            case R.id.tv_a_service_states:
            case R.id.iv_a_service_arrow:
                // The accessibility-service row and its arrow both send the user to enable the
                // accessibility service.
                AccessibilityHelper.getInstance().requestAccessibility();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initGestures() {

        //点击，拖动
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public float lastRawX;
            public float lastRawY;

            @Override
            public boolean onDown(MotionEvent e) {
                lastRawX = e.getRawX();
                lastRawY = e.getRawY();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (floatView == null) return false;

                Logger.log(distanceX, distanceY);
                // Raw screen coordinates are used because the window moves under the finger, which
                // would skew view-relative positions. For example, lastRawX 300 and a new raw x of
                // 320.7 add 20.7 to params.x, and the compound assignment truncates the sum to an
                // int.
                final float deltaX = e2.getRawX() - lastRawX;
                final float deltaY = e2.getRawY() - lastRawY;
                Logger.log(deltaX, deltaY);

                // 悬浮窗移动至此处
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
                params.x += deltaX;
                params.y += deltaY;
                windowManager.updateViewLayout(floatView, params);

                lastRawX = e2.getRawX();
                lastRawY = e2.getRawY();

                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (floatView == null) return false;
                //当处于音视频通话时不打开悬浮窗
                final Activity currentActivity = RenraLioApplication.getCurrentActivity();
                if (currentActivity instanceof VideoChatActivity ||
                        currentActivity instanceof AudioChatActivity ||
                        currentActivity instanceof SignSimplyChattingActivity) {
                    ToastUtils.showShortToast("正在使用音视频通话，请勿打开");
                } else {
                    switchFloatMode(false);
                }
                return false;
            }
        });
        //复制 点击，拖动
        ivCopy11.setOnTouchListener(new View.OnTouchListener() {
            public float lastRawX;
            public float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (floatView == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A move after ACTION_UP has reset the last point, or one that arrives
                        // without a down, only seeds the last point.
                        if (lastRawX == 0 && lastRawY == 0) {
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            return true;
                        }
                        int deltaX = (int) (event.getRawX() - lastRawX);
                        int deltaY = (int) (event.getRawY() - lastRawY);
                        // 悬浮窗移动至此处
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
                        params.x += deltaX;
                        params.y += deltaY;

                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        windowManager.updateViewLayout(floatView, params);
                        break;

                    case MotionEvent.ACTION_UP:
                        lastRawX = 0;
                        lastRawY = 0;
                        break;
                }
                return true;
            }
        });
        //缩放
        ivScale.setOnTouchListener(new View.OnTouchListener() {
            public float lastRawX;
            public float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (floatView == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        applyRelRvBackground(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // rvMain is null after onDestroy unbinds the views, so late moves are
                        // skipped.
                        if (rvMain == null) {
                            break;
                        }
                        if (lastRawX == 0 && lastRawY == 0) {
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            return true;
                        }
                        int deltaX = (int) (event.getRawX() - lastRawX);
                        int deltaY = (int) (event.getRawY() - lastRawY);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();

                        Point outSize = new Point();
                        windowManager.getDefaultDisplay().getSize(outSize);
                        floatView.measure(
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                                        .makeMeasureSpec(0,
                                                View.MeasureSpec.UNSPECIFIED));
                        // 最大宽
                        int maxWith = outSize.x - floatView.getMeasuredWidth() + relRv.getMeasuredWidth();
                        // 最大高
                        int maxHeight = outSize.y - floatView.getMeasuredHeight() + relRv.getMeasuredHeight();

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relRv.getLayoutParams();
                        params.width += deltaX;
                        params.height += deltaY;

                        // The width is clamped to 220 dp and the height to 100 dp at the low end
                        // and to the screen limits at the high end; each clamp resets the last
                        // point, so the next move starts from a fresh position rather than adding
                        // up motion past the limit.
                        if (params.width < DensityUtils.dp2px(CloseFloatService.this, 220)) {
                            params.width = DensityUtils.dp2px(CloseFloatService.this, 220);
                            lastRawX = 0;
                            lastRawY = 0;
                        } else if (params.width > maxWith) {
                            params.width = maxWith;
                            lastRawX = 0;
                            lastRawY = 0;
                        }

                        //判断宽and高
                        if (params.height < DensityUtils.dp2px(CloseFloatService.this, 100)) {
                            params.height = DensityUtils.dp2px(CloseFloatService.this, 100);
                            lastRawX = 0;
                            lastRawY = 0;
                        } else if (params.height > maxHeight) {
                            params.height = maxHeight;
                            lastRawX = 0;
                            lastRawY = 0;
                        }
                        relRv.setLayoutParams(params);

                        // The window itself must be resized to the new content size, otherwise the
                        // larger list would be clipped by the old window bounds.
                        updateFloatLayout();
                        break;

                    case MotionEvent.ACTION_UP:
                        lastRawX = 0;
                        lastRawY = 0;
                        applyRelRvBackground(false);
                        break;
                }
                return true;
            }
        });
        // 头部分 点击，拖动
        civLogo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the logo is passed to the detector and consumed, so drags and
                // taps both work on it.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    public final void initViews() {
        // The view is inflated with no parent because it is added straight to the window manager;
        // binding links the @BindView fields and @OnClick handler, so every bound field stays null
        // until this runs.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_float, null);
        // 初始化组件
        unbinder = ButterKnife.bind(this, floatView);
        // 初始化消息列表
        messageAdapter = new MessageAdapter(this, true, textColorMode);
        // The list starts from the shared default messages in CaptionMessages and is scrolled to
        // its last entry, so recent captions are visible at once.
        messageAdapter.setMessages(CaptionMessages.getInstance().getDefaultMessages());
        messageAdapter.setCompactLayout(true);
        // 初始化开始
        LinearLayoutManager layoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(layoutManager);
        rvMain.setAdapter(messageAdapter);
        rvMain.scrollToPosition(messageAdapter.getItemCount() - 1);
        // 初始化结束

        //清除更新消息时控件刷新
        rvMain.getItemAnimator().setChangeDuration(0);

        // Compact mode strips the settings backdrop and the speech-synthesis and divider rows from
        // the layout.
        if (isCompactMode) {
            clSettingMain.setBackgroundColor(Color.TRANSPARENT);
            clSettingBottom.setVisibility(View.GONE);
            tvTts.setVisibility(View.GONE);
            tvTtsState.setVisibility(View.GONE);
            ivTts.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // A stored value of 1, 2 or 3 highlights far, close or offline; any other value leaves the
        // three buttons as the layout file draws them.
        int check_type = PrefStore.getConfigInt("check_type");

        //输出当前模式
        Log.d("这里的数据是多少", check_type + "//////");
        switch (check_type) {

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
     * 判断语音识别引擎状态
     */
    public final boolean isEngineBusy() {
        // Busy means SpeechSession does not report itself as idle; event routing, restore and the
        // reconnect loop all branch on this.
        return !SpeechSession.getInstance().isIdle();
    }

    public final void refreshTextSize() {
        // Delegates to updateTextSizeButtons, which reads the stored size index.
        updateTextSizeButtons();
    }

    /**
     * 显示重连提示悬浮窗
     */
    public final void showCompactView() {
        // The view is inflated once; if it is already attached, the method returns so the same
        // view is not added twice, which the window manager would reject.
        if (compactView == null) {
            compactView = LayoutInflater.from(this).inflate(R.layout.layout_float_secondary, null);
        } else if (compactView.getParent() != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.type = LAYOUT_FLAG;

        compactView.setLayoutParams(params);
        compactView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = compactView.getMeasuredWidth();
        params.height = compactView.getMeasuredHeight();

        params.gravity = Gravity.START | Gravity.TOP;

        //设置位置 居中
        params.x = (screenSize.x - params.width) / 2;
        params.y = (screenSize.y - params.height) / 2;

        // 窗口标志
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 设置透明背景，以便圆角背景透明
        params.format = PixelFormat.RGBA_8888;
        windowManager.addView(compactView, params);
    }

    public final void removeCompactView() {
        if (compactView != null) {
            try {
                // removeView throws for a view that is not attached; that case is ignored, and the
                // view is kept for the next showCompactView.
                windowManager.removeView(compactView);
            } catch (Exception ignored) {
                // 视图可能未添加到窗口
            }
        }
    }

    public final void onIdle() {
    }

    /**
     * socket关闭后重连
     */
    public final void onSocketClosed(int code, String message) {
        // Marks the last caption as ended so later text starts a new message; this relies on the
        // adapter holding at least one message, which the default messages and clearMessages
        // provide.
        if (!isFloatShowing) return;

        final MessageEntity lastMsg = messageAdapter.getMessages().get(messageAdapter.getItemCount() - 1);
        lastMsg.setEnded(true);

        Runnable r;
        // A code of 1000, a normal close, always reconnects after 1 second, even during another
        // reconnect; other codes are skipped while a reconnect is running or the socket is not
        // authenticated.
        if (code == 1000) {
            // 正常关闭，重新连接
            if (isCompactMode) {
                showCompactView();
            } else {
                ToastUtils.postShortToast("翻译连接已断开，正在重连，请稍后...");
            }
            r = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isReconnecting = true;
                    SpeechSession.getInstance().startFloatTranslation(CloseFloatService.this);
                    onIdle();
                }
            };
        } else {
            // Example for code 1006: with no reconnect running and the socket authenticated, the
            // user is told, the flag is set, a reconnect starts after 1 second, and a retry loop
            // starts unless one is already running.
            if (isReconnecting) {
                return;
            }

            if (!SocketManager2.getInstance().isAuthenticated()) {
                return;
            }

            if (isCompactMode) {
                showCompactView();
            } else {
                ToastUtils.postShortToast("翻译连接已断开，正在重连，请稍后...");
            }
            isReconnecting = true;
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SpeechSession.getInstance().startFloatTranslation(CloseFloatService.this);
                    onIdle();
                }
            });
            // When a loop is already running, the method returns before r is assigned, so only one
            // waitForReconnect runs at a time.
            if (reconnectRunnable != null) return;
            r = this::waitForReconnect;
            reconnectRunnable = r;
        }

        ThreadUtils.executeTask(r);
    }

    public final void onSocketOpen() {
        // Reaching an open socket ends the reconnect: the compact window is removed and the flag
        // cleared, which also lets a running waitForReconnect loop exit.
        if (isReconnecting) {
            removeCompactView();
            isReconnecting = false;
        }
    }

    public final void onSocketReconnect() {
        if (isFloatShowing) {
            // The toast is skipped once the remaining time is negative; the restart happens
            // whenever the window is showing.
            if (NearUsageTimer.getRemainderTime2() >= 0) {
                ToastUtils.postShortToast("翻译正在重连，请稍后...");
            }
            isReconnecting = true;
            SpeechSession.getInstance().startFloatTranslation(this);
        }
    }

    public final void handleMessage(String message, boolean isEnd) {
        // Message updates run one at a time under a lock on this string constant. Empty text is
        // ignored; otherwise a user message stamped with server time serves as a template that
        // CaptionMessages merges into the last unfinished message.
        synchronized ("ON_MESSAGE") {
            final UserEntity sender = UserSession.getCurrentUser();
            final MessageEntity messageEntity = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, sender.getUserAvatar(), sender.getUserNick(), sender.getUserPhone(), TimeUtils.getServerTimeMillis());

            if (message.length() > 0) {
                // 聊天消息需要在最后一条未完结消息处显示
                CaptionMessages.getInstance().updateMessage(rvMain, messageAdapter, message, isEnd, messageEntity);

                // 最后一条消息
                if (isEnd) {
                    // A final result makes CaptionMessages flush its pending content, so the next
                    // text starts a new message.
                    CaptionMessages.getInstance().flushPending();
                }

                if (isFloatShowing && !SpeechManager.getInstance().isListening()) {
                    SpeechManager.getInstance().startListening();
                    onIdle();
                }

            }
        }
    }

    public final void onListenEvent(SpeechEvent event) {
        // Speech events may arrive on any thread, so the handling is moved to the main thread
        // before views change.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType type = event.getEventType();
                switch (type) {
                    case ON_LISTEN_BEGIN:
                        onListenStart();
                        LogUtils.d("0114", "begin");
                        break;
                    case ON_LISTEN_RESULT:
                        LogUtils.d("0114", event.getText(), event.isLast());
                        handleRecognizedText(event.getText(), event.isLast());
                        break;
                    case ON_LISTEN_END:
                        LogUtils.d("0114", "end");
                        break;
                    case ON_LISTEN_ERROR:
                        LogUtils.d("0114", "error", event.getErrorMessage());
                        break;
                    case ON_SPEAK_BEGIN:
                        showConnectingText();
                        break;
                    case ON_SPEAK_PROGRESS:
                    case ON_SPEAK_BUFFER_PROGRESS:
                        // Both progress kinds pass buffer and speak percentages, but
                        // showSpeakProgressText displays only the second.
                        showSpeakProgressText(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PAUSED:
                        showSpeakPausedText();
                        break;
                    case ON_SPEAK_RESUMED:
                        showSpeakResumedText();
                        break;
                    case ON_SPEAK_ERROR:
                        showSpeakErrorText(event.getErrorCode(), event.getErrorMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final void onListenStart() {
        // 开始计时
        UsageReporter.getInstance().startNear(new UsageReporter.UsageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUsing() {
                // 计数
                NearUsageTimer.getInstance().increment();
                // 时长用完
                if (NearUsageTimer.getRemainderTime2() <= 0 || NearUsageTimer.isExpired()) {
                    ToastUtils.postCenteredLongToast("您的可用时长已用完");
                }
                //每分钟发送一次事件
                EventBus.getDefault().post(new SpeechEvent2(BaseEvent.EventType.ON_USE_ONE_MINUTE));
                LogUtils.i("0114", "use one minute");
            }

            @Override
            public void onError(int code, String message) {
                AccountService.getInstance().refreshAccount();

                // 计费出错时通知
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.CLOSE_TRANSLATE_BILLING_ERROR));
            }

            @Override
            public void onEnd() {

            }
        });
    }

    public final void handleRecognizedText(String resultText, boolean isFinal) {
        // Results are handled only while the window shows or when a result is final. Partials "你好"
        // and then a final "你好世界" each replace currentText; the final one is appended to allText,
        // after which currentText and timeMap are cleared for the next sentence.
        synchronized ("LISTEN_RESULT") {
            if (isFinal || isFloatShowing) {
                LogUtil.d("数据是：" + resultText);
                LogUtils.i("0114", resultText);
                // A null result keeps the previous currentText, so the message is refreshed with
                // the last known text.
                if (resultText != null) {
                    // 字句与时间戳
                    String sentenceText = SpeechManager.getInstance().mergeRecognitionResult(resultText, timeMap);

                    // 敏感词过滤
                    String filteredText = SensitiveWordFilter.getInstance().maskWords(sentenceText, '*', 2);

                    currentText.delete(0, currentText.length());
                    currentText.append(filteredText);
                }
                MessageEntity newMessage = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                        UserSession.getCurrentUser().getUserAvatar(),
                        UserSession.getCurrentUser().getUserNick(),
                        UserSession.getCurrentUser().getUserPhone(),
                        TimeUtils.getServerTimeMillis());

                CaptionMessages.getInstance().updateMessage(rvMain, messageAdapter, currentText.toString(), isFinal,
                        newMessage);

                LogUtils.i("0114", "messageContent", currentText.toString());

                //保证每句话刷一次界面
                if (isFinal && isFloatShowing) {
                    allText.append(currentText.toString());
                    currentText.delete(0, currentText.length());
                    timeMap.clear();

                    // 消息完结
                    CaptionMessages.getInstance().flushPending();

                }
            }
        }
    }


    /**
     * The index must be valid for ConfigOptions.textSizes. The size is stored, the text box is set
     * in pixels, all three buttons are reset and then the chosen one is highlighted;
     * notifyDataSetChanged rebinds every row.
     */
    public final void setTextSize(int index) {
        // 保存字体大小
        UserSession.setTextSize(ConfigOptions.textSizes.get(index).text);

        etTts.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ConfigOptions.textSizes.get(index).value));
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

    public final void switchFloatMode(boolean minimize) {
        // Minimizing saves the position, shows only the logo, gives up focus and screen-on, parks
        // the logo near the bottom-right corner, stops recording unless CloseActivity is started
        // and reports usage; restoring reverses these and opens MainActivity.
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();

        if (minimize) {
            // 最小化
            savedX = params.x;
            savedY = params.y;

            rlMain.setVisibility(View.GONE);
            civLogo.setVisibility(View.VISIBLE);
            // 不可聚焦，取消屏幕常亮
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (civLogo.getMeasuredWidth() == 0) {
                civLogo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            // 移至屏幕右下角
            windowManager.getDefaultDisplay().getSize(screenSize);
            // The logo is placed 20 dp from the right and 110 dp from the bottom: on a 1080x2340
            // screen with a 150-pixel logo and 3 pixels per dp, x = 1080 - 150 - 60 = 870 and y =
            // 2340 - 150 - 330 = 1860.
            params.x = screenSize.x - civLogo.getMeasuredWidth() - DensityUtils.dp2px(this, 20);
            params.y = screenSize.y - civLogo.getMeasuredHeight() - DensityUtils.dp2px(this, 110);

            if (!CloseActivity.isStarted) {
                SpeechSession.getInstance().stopRecording();
            }
            isReconnecting = false;

            reportFloatUsage();

            CrashReporter.getInstance().onLogSent("最小化悬浮");
            AccountService.getInstance().saveVipAccount();
        } else {
            // 恢复
            params.x = savedX;
            params.y = savedY;

            rlMain.setVisibility(View.VISIBLE);
            civLogo.setVisibility(View.GONE);

            // 恢复可聚焦
            if (isTtsOpen) {
                params.flags &= (~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            // 保持屏幕常亮
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            if (isEngineBusy()) {
                SpeechSession.getInstance().startFloatTranslation(this);
            }

            CrashReporter.getInstance().onLogSent("恢复悬浮");

            // Restoring starts a new timed session, because minimizing has already reported the
            // old one and reset startTime.
            startTime = System.currentTimeMillis();
            Intent i = new Intent(CloseFloatService.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        // The flag and size changes take effect only when updateFloatLayout passes these params to
        // the window manager.
        updateFloatLayout();
    }

    public final void applyRelRvBackground(boolean isPressed) {
        // Uses the stored skin: 0 and 1 have their own pressed and normal backgrounds, and every
        // other value, including 2 and an unset -1, uses the third pair.
        int skin = PrefStore.getInfoInt("floatSkin");
        switch (skin) {
            case 0:
                if (isPressed) {
                    relRv.setBackgroundResource(R.drawable.ic_background_2);
                } else {
                    relRv.setBackgroundResource(R.drawable.bg_rel_rv_1);
                }
                break;
            case 1:
                if (isPressed) {
                    relRv.setBackgroundResource(R.drawable.ic_background_3);
                } else {
                    relRv.setBackgroundResource(R.drawable.bg_rel_rv_3);
                }
                break;
            default:
                if (isPressed) {
                    relRv.setBackgroundResource(R.drawable.ic_background_1);
                } else {
                    relRv.setBackgroundResource(R.drawable.bg_rel_rv_2);
                }
                break;
        }
    }

    public final void applySkin(int skinIndex) {
        // Skins 0 and 1 use text color mode 1 and skin 2 uses mode 0; the mode is pushed to the
        // adapter before the buttons are restyled.
        if (skinIndex == 0 || skinIndex == 1) {
            textColorMode = 1;
        } else {
            textColorMode = 0;
        }

        messageAdapter.setTextColorMode(textColorMode);
        tvSkinHalfTransparent.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvSkinTransparent.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvSkinLightWhite.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvSkinHalfTransparent.setTextColor(Color.WHITE);
        tvSkinTransparent.setTextColor(Color.WHITE);
        tvSkinLightWhite.setTextColor(Color.WHITE);

        switch (skinIndex) {
            case 0:
                tvSkinHalfTransparent.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvSkinHalfTransparent.setTextColor(getResources().getColor(R.color.colorPrimary));

                relRv.setBackgroundResource(R.drawable.bg_rel_rv_1);
                ivCloseTop.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ivScale.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                // 判断是否打开设置面板
                if (llSetting.getVisibility() != View.VISIBLE && rlTts.getVisibility() != View.VISIBLE) {
                    ivMore.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                } else {
                    ivMore.clearColorFilter();
                }
                messageAdapter.setDarkTheme(true);
                break;
            case 1:
                tvSkinTransparent.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvSkinTransparent.setTextColor(getResources().getColor(R.color.colorPrimary));
                relRv.setBackgroundResource(R.drawable.bg_rel_rv_3);
                ivCloseTop.clearColorFilter();
                ivScale.clearColorFilter();

                messageAdapter.setDarkTheme(true);
                break;
            case 2:
                tvSkinLightWhite.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvSkinLightWhite.setTextColor(getResources().getColor(R.color.colorPrimary));

                relRv.setBackgroundResource(R.drawable.bg_rel_rv_2);
                ivCloseTop.clearColorFilter();
                ivScale.clearColorFilter();

                messageAdapter.setDarkTheme(false);
                break;
            default:
                break;
        }

        // The index is stored even when it matches no case, so showFloatWindow reapplies exactly
        // what was chosen on the next opening.
        PrefStore.putInfoInt("floatSkin", skinIndex);
    }

    public final void toggleSettingPanel() {
        // Flips the panel state; opening gives the list a 20 dp bottom padding and scrolls to the
        // end, and closing brings back the scale handle and the 10 dp padding.
        isSettingOpen = !isSettingOpen;

        final RelativeLayout.LayoutParams circleMoreParams = (RelativeLayout.LayoutParams) ivMore.getLayoutParams();


        int margin = DensityUtils.dp2px(this, 5);
        if (isSettingOpen) {
            rvMain.setPadding(margin, margin, margin, DensityUtils.dp2px(this, 20));
            rvMain.scrollToPosition(messageAdapter.getItemCount() - 1);
            circleMoreParams.bottomMargin = DensityUtils.dp2px(this, 10);
            ivMore.setImageResource(R.drawable.ic_more_2);
            ivMore.clearColorFilter();

            llSetting.setVisibility(View.VISIBLE);
            ivScale.setVisibility(View.GONE);
        } else {
            rvMain.setPadding(margin, margin, margin, DensityUtils.dp2px(this, 10));
            circleMoreParams.bottomMargin = DensityUtils.dp2px(this, 2);
            ivMore.setImageResource(R.drawable.ic_more_1);
            if (PrefStore.getInfoInt("floatSkin") != 0 || rlTts.getVisibility() == View.VISIBLE) {
                ivMore.clearColorFilter();
            } else {
                ivMore.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }

            llSetting.setVisibility(View.GONE);
            ivScale.setVisibility(View.VISIBLE);
            // While tips are active, each closing of the panel shows the right-hand tips again and
            // fades them after about 4 seconds, timed the same way as the main tips in
            // showFloatWindow.
            if (showTips) {
                llTipsRight.setVisibility(View.VISIBLE);
                ThreadUtils.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        llTipsRight.post(new Runnable() {
                            @Override
                            public void run() {
                                llTipsRight.animate()
                                        .alpha(0)
                                        .setDuration(2000)
                                        .setListener(new AnimatorListenerAdapter() {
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
                });
            }
        }

        // The panel changes the content size, so the window is re-measured to fit it.
        updateFloatLayout();
    }

    public final void toggleTtsPanel() {
        // The flags are changed on the same params object that updateFloatLayout later passes to
        // updateViewLayout, which is what applies focusability; opening makes the text box usable
        // with the keyboard, and closing also hides the playback status.
        isTtsOpen = !isTtsOpen;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        RelativeLayout.LayoutParams cloesMoreParams = (RelativeLayout.LayoutParams) ivScale.getLayoutParams();

        if (isTtsOpen) {
            rlTts.setVisibility(View.VISIBLE);
            cloesMoreParams.bottomMargin = DensityUtils.dp2px(this, 12);
            // 恢复可聚焦
            params.flags &= (~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            tvTtsState.setText(getBaseContext().getResources().getString(R.string.is_on));
            ivTts.setImageResource(R.drawable.ic_tts_2);

        } else {
            rlTts.setVisibility(View.GONE);
            cloesMoreParams.bottomMargin = DensityUtils.dp2px(this, 2);
            tvProgress.setVisibility(View.GONE);
            // 不可聚焦
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            tvTtsState.setText(getBaseContext().getResources().getString(R.string.is_off));
            ivTts.setImageResource(R.drawable.ic_tts_1);
        }

        ivScale.setLayoutParams(cloesMoreParams);
        updateFloatLayout();
    }

    public final void updateFloatLayout() {
        // Sizes are reset to WRAP_CONTENT and then replaced by the measured size; the view must be
        // attached to the window manager for updateViewLayout to accept it.
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = floatView.getMeasuredWidth();
        params.height = floatView.getMeasuredHeight();

        windowManager.updateViewLayout(floatView, params);
    }

    private void scrollToBottom() {
        if (rvMain != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMain.getLayoutManager();
            // Scrolls by what remains below the visible part: a range of 5000, offset of 3000 and
            // extent of 1500 give a 500-pixel smooth scroll, and nothing happens when the list is
            // already at the bottom.
            if (linearLayoutManager != null &&
                    rvMain.computeVerticalScrollOffset()
                            + rvMain.computeVerticalScrollExtent()
                            < rvMain.computeVerticalScrollRange()) {
                int dis = rvMain.computeVerticalScrollRange() - rvMain
                        .computeVerticalScrollOffset()
                        - rvMain.computeVerticalScrollExtent();
                rvMain.smoothScrollBy(0, dis);
            }
        }
    }

    /**
     * 重连期间定时提示并重连
     */

    private void waitForReconnect() {
        // Runs on a worker thread: every 10 seconds it shows a toast and, if a session is busy,
        // restarts it, until isReconnecting is cleared; an interrupted sleep is caught and the
        // loop goes on.
        while (isReconnecting) {
            try {
                Thread.sleep(10000);
                if (isReconnecting) {
                    ToastUtils.postShortToast("翻译正在重连，请稍后...");
                    if (isEngineBusy()) {
                        SpeechSession.getInstance().startFloatTranslation(this);
                    }
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Clearing the field lets a later socket close start a new loop.
        reconnectRunnable = null;
    }

    public final void clearMessages() {
        List<MessageEntity> messages = messageAdapter.getMessages();
        // The list from getMessages is cleared and given one CLOSE_TIP entry, so code that reads
        // the last message, such as onSocketClosed, still finds one.
        messages.clear();
        messages.add(new MessageEntity(MessageEntity.MessageType.CLOSE_TIP, TimeUtils.getServerTimeMillis(), ""));
        messageAdapter.notifyDataSetChanged();
    }

    public final void stopSelfService() {
        // On Android 7.0+ disableSelf also turns off the accessibility service, and stopSelf then
        // ends the service, which leads to onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            disableSelf();
        }
        stopSelf();
    }

    public final void toggleSilent() {
        // Silent mode cannot change during a reconnect; the label keeps showing the current
        // state instead.
        if (isReconnecting) {
            Log.d("执行了吗", 4 + "");
            ToastUtils.postShortToast(getBaseContext().getResources().getString(R.string.float_reconnect_wait));
            tvSilentState.setText(getBaseContext().getResources().getString(isSilent ? R.string.is_on : R.string.is_off));
            return;
        }
        // The flag and its label change first; after that, the session is restarted when
        // SpeechSession reports itself released, and otherwise released with releaseInternal.
        isSilent = !isSilent;
        if (isSilent) {
            Log.d("执行了吗", 5 + "");
            ToastUtils.showShortToast(getBaseContext().getResources().getString(R.string.silent_open_tips));
            tvSilentState.setText(getBaseContext().getResources().getString(R.string.is_on));
            ivSilent.setImageResource(R.drawable.ic_tts_2);
        } else {
            Log.d("执行了吗", 6 + "");
            tvSilentState.setText(getBaseContext().getResources().getString(R.string.is_off));
            ivSilent.setImageResource(R.drawable.ic_tts_1);
        }
        // 判断引擎是否结束
        if (SpeechSession.getInstance().released) {
            Log.d("执行了吗", 7 + "");
            // The restart is posted to the silent icon's thread rather than run inside the click
            // handler.
            ivSilent.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("执行了吗", 9 + "");
                    SpeechSession.getInstance().startFloatTranslation(CloseFloatService.this);
                    onIdle();
                }
            });
        } else {
            Log.d("执行了吗", 9 + "");
            SpeechSession.getInstance().releaseInternal();
            onIdle();
        }
    }

    public final void updateTextSizeButtons() {
        // Stored indices above 2 fall back to the big size: an index of 4 selects the big button
        // and ConfigOptions.textSizes entry 2.
        int textSize = UserSession.getTextSizeIndex();
        if (textSize > 2) {
            textSize = 2;
        }

        etTts.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ConfigOptions.textSizes.get(textSize).value));
        tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvTextSizeSmall.setTextColor(Color.WHITE);
        tvTextSizeMid.setTextColor(Color.WHITE);
        tvTextSizeBig.setTextColor(Color.WHITE);

        switch (textSize) {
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

    //语音合成状态显示文字
    public final void showConnectingText() {
        // The status line is made visible and the window re-measured only the first time, since
        // later updates change only the text.
        if (tvProgress.getVisibility() == View.GONE) {
            tvProgress.setVisibility(View.VISIBLE);
            updateFloatLayout();
        }
        tvProgress.setText(R.string.play_begin_tip);
    }

    public final void showSpeakingText() {
        tvProgress.setText(R.string.play_completed_tip);
    }

    public final void showSpeakErrorText(int code, String message) {
        // Only the message is shown; the code is not displayed.
        tvProgress.setText(message);
    }

    public final void showSpeakPausedText() {
        tvProgress.setText(R.string.play_paused_tip);
    }

    public final void showSpeakProgressText(int speakPercent, int nowValue) {
        // The doubled percent sign prints a literal "%", so nowValue 42 shows the playback
        // progress as 42%; speakPercent is not displayed.
        tvProgress.setText(String.format("正在播放，播放进度%d%%", nowValue));
    }

    public final void showSpeakResumedText() {
        tvProgress.setText(R.string.play_resumed_tip);
    }

    public final void hideSilentUi() {
        // Returns when the window has not been built, as when onStartCommand runs with a launch
        // state of -1.
        if (floatView == null) return;
        tvSilent.setVisibility(View.GONE);
        tvSilentState.setVisibility(View.GONE);
        ivSilent.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        updateFloatLayout();
    }

    /**
     * 创建并显示时长不足提示弹窗
     */

    public void showLessPopup() {
        // The popup is created once with the application context and a callback that shows the
        // billing message; later calls reuse it.
        if (lessPopupWindow == null) {
            lessPopupWindow = new LessPopupWindow(RenraLioApplication.getAppContext(), new Runnable() {
                @Override
                public void run() {
                    CloseFloatService.this.showBillingMessage();
                }
            });
        }
        // Timer ticks arrive off the main thread, so the popup is shown from there, over the
        // overlay window while that window is on screen.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The popup is shown only while the window is attached, since a popup needs a
                // window token to anchor to.
                if (floatView != null && floatView.getWindowToken() != null) {
                    lessPopupWindow.showAtLocation(floatView, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * 显示付费引导等
     */

    public void showBillingMessage() {
        // When the toast call throws on a thread with no Looper, the call is tried again on the
        // main thread.
        if (NearUsageTimer.isExpired()) {
            try {
                ToastUtils.showShortToast(getString(R.string.float_combo_expire));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getString(R.string.float_combo_expire));
                    }
                });
            }
        } else {
            try {
                ToastUtils.showShortToast(getServiceStatusText());
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getServiceStatusText());
                    }
                });
            }
        }


    }

    public final String getServiceStatusText() {
        VipEntity vipInfo = UserSession.getVip();
        MemberEntity vip = UserSession.getVip().getMemberEntity();
        // Checks run in this order: a fee of 200 or less, then auto-renew with a fee below the
        // member price, then no remaining time, then two or fewer available minutes, then the
        // balance. For example, a fee of 1500 without auto-renew, 30 minutes remaining and 10
        // available gives the balance text built from formatYuanTrimmed(1500).
        if (vipInfo.getFee() <= 200) {
            return getString(R.string.caption_card_wallet_no_balance);
        }
        if (vipInfo.getMemberEntity().isAutoRenew() && vipInfo.getFee() < vip.getPrice()) {
            return getString(R.string.caption_card_wallet_no_renew);
        }

        // 计算总共剩余时长
        int totalMinutes = NearUsageTimer.getRemainderTime2();
        if (totalMinutes <= 0) {
            // 无余额
            return "您已经没有免费时长和余额，暂不可用";
        } else if (NearUsageTimer.getAvailableTime2() <= 2) {
            // 免费不足
            return getString(R.string.caption_card_duration_buy_tip2);
        } else {
            // 余额
            return "钱包余额" + PayFlow.formatYuanTrimmed(vipInfo.getFee()) + "元";
        }
    }

    public void reportFloatUsage() {
        // Reports only when a session is timed and has lasted more than a second; a session of 500
        // ms reports nothing and keeps startTime, so a later call counts from the original start.
        if (startTime > 0) {
            long time = System.currentTimeMillis();
            if (time - startTime > 1000) {
                //统计悬浮窗识别时长
                String txString = ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString();
                // The stored language value "en_us" is labelled "English(US)", and every other
                // value is labelled "普通话".
                txString = txString.equals("en_us") ? "English(US)" : "普通话";
                EventTracker.trackDuration("translate", "悬浮翻译." + txString,
                        startTime, null);

                ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.timingMode, startTime);
                ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.timingMode, startTime);
                // Resetting to 0 keeps a minimize followed by onDestroy from reporting the same
                // session twice.
                startTime = 0;
            }
        }
    }


}
