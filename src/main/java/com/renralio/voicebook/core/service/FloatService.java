/*
 * Runs a floating caption-and-speech overlay as an accessibility service: a static startService
 * decides whether to show a first-run guide or start the service. onStartCommand then adds the
 * overlay window, starts a one-minute balance timer and sets up screen capture for silent mode.
 * Recognition and speech events arrive over EventBus on the main thread and are routed into the
 * message list, the playback label or the reconnect logic. Reconnects run on worker threads that
 * share the volatile reconnecting flag with the UI thread. Static fields such as serviceRunning,
 * secondaryMode, silentMode and mediaProjection hold cross-screen state, and onDestroy resets
 * them.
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
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.NotificationHelper;
import com.renralio.voicebook.util.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.pay.PayFlow;

import data.ConfigOptions;

import logging.Logger;

import app.speech.CaptionMessages;
import app.speech.FarTimeQuota;
import app.speech.SpeechRecognizer2;

import event.ChatEvent;
import event.EventMessage;
import id.SpeechEvent;
import id.SpeechEvent2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import analytics.EventTracker;
import analytics.SpeechManager;

import app.socket.ServerPushManager;
import app.socket.SocketManager2;

import accessibility.AccessibilityHelper;

import settings.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatService extends AccessibilityService {


    /**
     * Skin ids that are persisted under the floatSkin preference. applySkin maps the first two to
     * text colour mode 1 and the last to mode 0.
     */
    private static final int SKIN_TRANSLUCENT_0_08F = 0;
    private static final int SKIN_TRANSPARENT = 1;
    private static final int SKIN_LIGHT_WHITE = 2;

    /**
     * True 表示悬浮窗正在显示
     */
    public static boolean serviceRunning = false;

    /**
     * When true, the overlay is built without its settings bar, TTS row and dividers, and
     * connection errors show the secondary window instead of a toast. onDestroy resets it to
     * false.
     */
    public static boolean secondaryMode = false;

    /**
     * Static bridges like this one let the anonymous touch and gesture listeners further down
     * reach instance members through a service reference.
     */
    public static void hideSilentViewsOf(FloatService service) {
        service.hideSilentViews();
    }

    public static void relayoutFloatWindowOf(FloatService service) {
        service.relayoutFloatWindow();
    }

    /**
     * silent 静默
     */
    public static boolean silentMode = false;

    public static boolean paintMode = false;

    public static Context appContext;

    /**
     * 静默模式开启时返回录屏实例，否则返回null
     */
    public static MediaProjection getMediaProjection() {
        // Callers outside silent mode get null even when a projection exists, so a stored
        // projection alone does not enable capture.
        return silentMode ? mediaProjection : null;
    }

    /**
     * Created in onStartCommand on Android Q and later from projectionResultCode and
     * projectionIntent. It is cleared together with silentMode in onDestroy.
     */
    public static MediaProjection mediaProjection;

    /**
     * Must be RESULT_OK, with projectionIntent non-null, before onStartCommand creates a
     * projection. Otherwise the silent-mode controls are hidden.
     */
    public static int projectionResultCode = Activity.RESULT_CANCELED;

    public static Intent projectionIntent;

    public static View getFloatView(FloatService service) {
        return service.floatView;
    }

    public static void toggleMinimizedOf(FloatService service, boolean status) {
        service.toggleMinimized(status);
    }

    public static WindowManager getWindowManagerOf(FloatService service) {
        return service.windowManager;
    }

    public static void applyRelRvBackgroundOf(FloatService service, boolean status) {
        service.applyRelRvBackground(status);
    }

    public static GestureDetector getGestureDetectorOf(FloatService service) {
        return service.gestureDetector;
    }

    /**
     * Returns the value it was given so a caller can assign and test the flag in one expression.
     */
    public static boolean setReconnectingOf(FloatService service, boolean value) {
        service.reconnecting = value;
        return value;
    }

    @BindView(R.id.ll_setting)
    public LinearLayout llSetting;
    @BindView(R.id.iv_scale)
    public ImageView ivScale;
    @BindView(R.id.iv_more)
    public ImageView ivMore;
    @BindView(R.id.tv_silent_state)
    public TextView tvSilentState;
    @BindView(R.id.tv_silent)
    public TextView tvSilent;
    @BindView(R.id.iv_silent)
    public ImageView ivSilent;
    @BindView(R.id.tv_a_service_states)
    public TextView tvAServiceStates;
    @BindView(R.id.iv_a_service_arrow)
    public ImageView ivAServiceArrow;
    @BindView(R.id.tv_accessibility_service)
    public TextView tvAccessibilityService;
    @BindView(com.renralio.voicebook.R.id.line1)
    public View line1;
    @BindView(R.id.line_one)
    public View lineOne;
    @BindView(R.id.tv_jb)
    public TextView tvJb;
    @BindView(R.id.ll_tips)
    public LinearLayout llTips;
    @BindView(R.id.iv_copy11)
    public ImageView ivCopy11;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.cl_setting_bottom)
    public ConstraintLayout clSettingBottom;
    @BindView(R.id.civ_logo)
    public CircleImageView civLogo;
    /**
     * 远程离线近程
     */
    @BindView(R.id.tv_far)
    public TextView tvFar;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    @BindView(R.id.tv_offline_1)
    public TextView tvOffline;
    @BindView(R.id.cl_setting_main)
    public ConstraintLayout clSettingMain;
    @BindView(R.id.iv_close_top)
    public ImageView ivCloseTop;
    @BindView(R.id.tv_skin_half_transparent)
    public TextView tvSkinHalfTransparent;
    @BindView(R.id.tv_skin_transparent)
    public TextView tvSkinTransparent;
    @BindView(R.id.tv_skin_light_white)
    public TextView tvSkinLightWhite;
    @BindView(R.id.tv_text_size_small)
    public TextView tvTextSizeSmall;
    @BindView(R.id.tv_text_size_mid)
    public TextView tvTextSizeMid;
    @BindView(R.id.tv_text_size_big)
    public TextView tvTextSizeBig;
    /**
     * 播放进度
     */
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    /**
     * TTS输入框
     */
    @BindView(R.id.et_tts)
    public EditText etTts;
    @BindView(com.renralio.voicebook.R.id.line2)
    public View line2;
    @BindView(R.id.iv_tts)
    public ImageView ivTts;

    @BindView(R.id.tv_tts)
    public TextView tvTts;
    @BindView(R.id.tv_tts_state)
    public TextView tvTtsState;
    @BindView(R.id.rv_main)
    public RecyclerView rvMain;
    @BindView(R.id.rl_tts)
    public RelativeLayout rlTts;
    @BindView(R.id.rel_rv)
    public RelativeLayout relRv;
    @BindView(R.id.ll_tips_right)
    public LinearLayout llTipsRight;
    @BindView(R.id.rl_function)
    public RelativeLayout rlFunction;
    /**
     * 设置面板是否展开
     */
    public boolean messageListExpanded = false;
    /**
     * tts组件是否展开
     */
    public boolean ttsExpanded = false;
    /**
     * 是否正在重连
     */
    public volatile boolean reconnecting = false;
    /**
     * Non-null while a reconnectLoop task is running. handleTranslateError checks it so only one
     * loop is started, and the loop sets it back to null when it exits.
     */
    public Runnable reconnectTask;
    /**
     * 是否显示过开启提示
     */
    public boolean tipsShowing = false;
    public View floatView;
    public View secondaryView;
    public WindowManager windowManager;
    public LessPopupWindow lessPopup;
    public MessageAdapter messageAdapter;
    /**
     * 屏幕尺寸
     */
    public Point screenSize;
    /**
     * 是否提示过余额不足
     */
    public boolean balanceWarned = false;
    /**
     * 是否提示过额度为0
     */
    public boolean zeroBalanceWarned = false;
    /**
     * 显示悬浮窗的时间，用于获取使用时长
     */
    public long lastShownTime = 0;
    /**
     * 上一次展开时的位置
     */
    public int savedWindowX;
    public int savedWindowY;
    //手势绑定
    public GestureDetector gestureDetector;
    /**
     * Returned by ButterKnife.bind in initFloatViews and released in onDestroy.
     */
    public Unbinder unbinder;
    /**
     * Subscription to the one-minute balance timer. It is disposed before each resubscribe in
     * onStartCommand and again in onDestroy.
     */
    public Disposable balanceSubscription;
    /**
     * 透明度模式
     */
    public int skinMode = 0;

    @OnClick({R.id.ll_run, R.id.tv_far, R.id.tv_close, R.id.tv_offline_1, R.id.btn_float_1, R.id.btn_float_3, R.id.btn_float_6, R.id.btn_float_5,
            R.id.iv_tts, R.id.tv_tts, R.id.btn_float_4, R.id.ll_toggle_minimized, R.id.iv_close_1, R.id.ll_stop_self_service, R.id.iv_close_top, R.id.tv_text_size_small, R.id.tv_text_size_mid,
            R.id.tv_text_size_big, R.id.tv_skin_half_transparent, R.id.tv_skin_transparent, R.id.tv_skin_light_white, R.id.iv_more, R.id.civ_logo, R.id.et_tts, R.id.ll_clear_messages, R.id.btn_float_2,
            R.id.iv_silent, R.id.tv_a_service_states, R.id.iv_a_service_arrow})
    public void onViewClicked(View view) {
        // The three mode buttons each store their mode number (far 1, close 2, offline 3) under
        // check_type_float, open MainActivity with that number and then shut the overlay down.
        switch (view.getId()) {
            case R.id.btn_float_2:
            case R.id.ll_clear_messages:
                clearMessages();
                break;
            case R.id.tv_close:
                PrefStore.putConfigInt("check_type_float", 2);
                MainActivity.startActivityWithFloatType(appContext, 2);
                stopSelfService();
                break;
            case R.id.tv_offline_1:
                PrefStore.putConfigInt("check_type_float", 3);
                MainActivity.startActivityWithFloatType(appContext, 3);
                stopSelfService();
                break;
            case R.id.tv_far:
                PrefStore.putConfigInt("check_type_float", 1);
                MainActivity.startActivityWithFloatType(appContext, 1);
                stopSelfService();
                break;
            case R.id.iv_close_1:
            case R.id.iv_close_top:
            case R.id.ll_stop_self_service:
                stopSelfService();
                break;
            case R.id.civ_logo:
                // The logo cannot be expanded while a video, audio or sign-language call screen is
                // in front. The same guard appears in the gesture detector's single-tap handler.
                Activity activity = RenraLioApplication.getCurrentActivity();
                if (activity instanceof VideoChatActivity
                        || activity instanceof AudioChatActivity
                        || activity instanceof SignSimplyChattingActivity) {
                    ToastUtils.show("正在使用音视频通话，请勿打开");
                    return;
                }
                toggleMinimized(false);
                break;
            case R.id.btn_float_3:
            case R.id.btn_float_4:
            case R.id.ll_toggle_minimized:
                toggleMinimized(true);
                break;
            case R.id.tv_skin_half_transparent:
                applySkin(SKIN_TRANSLUCENT_0_08F);
                break;
            case R.id.tv_skin_transparent:
                applySkin(SKIN_TRANSPARENT);
                break;
            case R.id.tv_skin_light_white:
                applySkin(SKIN_LIGHT_WHITE);
                break;
            case R.id.iv_more:
                toggleMessageList();
                break;
            case R.id.tv_text_size_small:
                setTextSizeLevel(0);
                break;
            case R.id.tv_text_size_mid:
                setTextSizeLevel(1);
                break;
            case R.id.tv_text_size_big:
                setTextSizeLevel(2);
                break;
            case R.id.btn_float_1:
                // 复制悬浮窗信息
                List<?> data = messageAdapter.getMessages();
                if (data == null || data.size() == 0) {
                    ToastUtils.showShortToast("内容为空");
                    return;
                }
                StringBuilder messages = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    messages.append(((MessageEntity) data.get(i)).getContent()).append("\n");
                }
                // 获取剪贴板管理类对象
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将要复制的内容传到剪贴板,参数1为标签，参数2为复制内容
                ClipData mClipData = ClipData.newPlainText(null, messages.toString());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShortToast("复制成功");
                break;
            case R.id.iv_tts:
                // toggleTts first clears or sets FLAG_NOT_FOCUSABLE on the window. Focus and the
                // cursor are then requested on the input field 500 ms later on this thread's
                // handler.
                toggleTts();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etTts, InputMethodManager.SHOW_IMPLICIT);
                new Handler().postDelayed(() -> {
                    etTts.setFocusable(true);
                    etTts.setFocusableInTouchMode(true);
                    etTts.setCursorVisible(true);
                    etTts.requestFocus();
                }, 500);
                break;
            case R.id.btn_float_6:
                // Blank input is skipped, so no speech is started for an empty field.
                String text = etTts.getText().toString();
                if (!InputValidator.isEmpty(text)) {
                    SpeechManager.getInstance().speakWithCustomTone(text);
                }
                break;
            case R.id.btn_float_5:
                etTts.setText("");
                break;
            case R.id.tv_a_service_states:
            case R.id.iv_a_service_arrow:
                AccessibilityHelper.getInstance().requestAccessibility();
                break;
            case R.id.ll_run:
                Log.d("这里的数据是：1", "3");
                // The hint label is shown for 2000 ms and then hidden by a delayed post.
                tvJb.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> tvJb.setVisibility(View.GONE), 2000);
                break;
            case R.id.iv_silent:
                // Silent mode needs Android Q or later and a projection already created in
                // onStartCommand. Each missing precondition shows its own message instead of
                // toggling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (mediaProjection != null) {
                        toggleSilentMode();
                    } else {
                        ToastUtils.show(getBaseContext().getResources().getString(R.string.silent_no_screen_content));
                    }
                } else {
                    ToastUtils.show(getBaseContext().getResources().getString(R.string.silent_not_android_q));
                }
                break;
            default:
        }
    }

    /**
     * 滚动至底
     */
    private void scrollMessagesToBottom() {
        // Scrolls by the distance left below the visible area. For example, with range 3000,
        // offset 2000 and extent 800 the step is 3000 - 2000 - 800 = 200 px. A list that is
        // already at the bottom is left alone.
        if (rvMain != null && (LinearLayoutManager) rvMain.getLayoutManager() != null) {
            if (rvMain.computeVerticalScrollOffset() + rvMain.computeVerticalScrollExtent()
                    < rvMain.computeVerticalScrollRange()) {
                int step = rvMain.computeVerticalScrollRange()
                        - rvMain.computeVerticalScrollOffset()
                        - rvMain.computeVerticalScrollExtent();
                rvMain.smoothScrollBy(0, step);
            }
        }
    }

    /**
     * 定时计费检查
     */
    private void onBalanceTick(Long aLong) throws Exception {
        // Called once per tick of the minute interval set up in onStartCommand. The tick count is
        // ignored and the boolean result is discarded.
        checkBalance();
    }

    // 引导对话框关闭后启动服务
    public static void onBannerGuideDismissed(Context context, DialogInterface dialogInterface) {
        LogUtil.d("是否执行：-23");
        // Re-enters startService after the guide closes. By then the guide flag is stored, so this
        // call takes the branch that actually starts the service.
        startService(context);
    }

    /**
     * 启动悬浮服务，首次启动时先显示引导
     */
    public static void startService(Context context) {
        // The context is kept statically so later click handlers can launch MainActivity from it.
        appContext = context;
        // The guide dialog is shown at most once and never in secondary mode. The flag is written
        // before the dialog opens, so a second call made while it is open starts the service
        // directly.
        if (!secondaryMode && !PrefStore.getInfoBoolean("first_float_banner_guide")) {
            LogUtil.d("是否执行：-22");
            PrefStore.putInfoBoolean("first_float_banner_guide", Boolean.TRUE);
            BannerGuideDialog reportTips = new BannerGuideDialog(context);
            int[] bannerImgs;
            bannerImgs = new int[]{
                    R.drawable.ic_float_1, R.drawable.ic_float_2, R.drawable.ic_float_3, R.drawable.ic_float_4
            };
            reportTips.showImages(bannerImgs);
            reportTips.setOnDismissListener(dialogInterface -> onBannerGuideDismissed(context, dialogInterface));
        } else {
            LogUtil.d("是否执行：-24");
            Logger.log("startService");
            Intent intent = new Intent(context, FloatService.class);
            // paintMode is recomputed on every start. onCreate reads it to decide whether to send
            // the user to the home screen.
            if (context instanceof PaintActivity) {
                paintMode = true;
            } else {
                paintMode = false;
            }

            // From Android O a foreground-service start is required, and onStartCommand then calls
            // startForeground to satisfy it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            // The launching screen is closed only when it is one of these four activities. Other
            // callers stay open behind the overlay.
            if (context instanceof CloseActivity
                    || context instanceof FarActivity
                    || context instanceof CarPartnerChatActivity
                    || context instanceof OfflineActivity) {
                ((Activity) context).finish();
            }
        }
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, FloatService.class);
        context.stopService(intent);
    }

    private void reconnectLoop() {
        // Every 10 s while reconnecting stays true, this shows a toast and, when isConnected()
        // reports no engine, starts recognition again. The flag is checked again after the sleep,
        // so a reset during the wait ends the loop without a retry.
        while (reconnecting) {
            try {
                Thread.sleep(1000 * 10);
                if (reconnecting) {
                    ToastUtils.postShortToast("翻译正在重连，请稍后...");
                    if (isConnected()) {
                        SpeechRecognizer2.getInstance().startRecognition(this);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Clearing the task lets the next handleTranslateError start a new loop.
        reconnectTask = null;
    }

    public final void applyTextSize() {
        // Levels above 2 are clamped to 2, so a stored index of 5 selects the largest entry of
        // ConfigOptions.textSizes. Negative values are not clamped.
        int level = UserSession.getTextSizeIndex();
        if (level > 2) {
            level = 2;
        }
        float textSize = ((Float) ConfigOptions.textSizes.get(level).value).floatValue();
        etTts.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // All three size buttons are first reset to the unselected look, and then only the chosen
        // one is highlighted in the switch below.
        tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvTextSizeSmall.setTextColor(0XFFFFFFFF);
        tvTextSizeMid.setTextColor(0XFFFFFFFF);
        tvTextSizeBig.setTextColor(0XFFFFFFFF);
        switch (level) {
            case 0:
                tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvTextSizeSmall.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                break;
            case 1:
                tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvTextSizeMid.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                break;
            case 2:
                tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvTextSizeBig.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                break;
        }
    }

    /**
     * 根据错误码处理翻译连接断开，并发起重连
     */
    public final void handleTranslateError(int code, String message) {
        // Ignored when no overlay is showing. Otherwise the last list entry is marked ended, so
        // the list must hold at least one message; clearMessages keeps one placeholder for this
        // reason.
        if (!serviceRunning) {
            return;
        }
        List<?> messages = messageAdapter.getMessages();
        MessageEntity lastMessage = (MessageEntity) messages.get(messageAdapter.getItemCount() - 1);
        lastMessage.setEnded(true);
        // For code 1000, every call schedules a restart after 1 s and sets reconnecting only
        // inside that task, without starting the 10 s retry loop.
        if (code == 1000) {
            if (secondaryMode) {
                showSecondaryWindow();
            } else {
                ToastUtils.postShortToast("翻译连接已断开，正在重连，请稍后...");
            }
            ThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    reconnecting = true;
                    SpeechRecognizer2.getInstance().startRecognition(FloatService.this);
                }
            });
        } else {
            // For any other code, a restart is scheduled only when no reconnect is already running
            // and the socket is authenticated. reconnecting is set at once so repeated errors do
            // not stack restarts, and the 10 s retry loop is also started unless one already
            // exists.
            if (!reconnecting && SocketManager2.getInstance().isAuthenticated()) {
                if (secondaryMode) {
                    showSecondaryWindow();
                } else {
                    ToastUtils.postShortToast("翻译连接已断开，正在重连，请稍后...");
                }
                reconnecting = true;
                ThreadUtils.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        SpeechRecognizer2.getInstance().startRecognition(FloatService.this);
                    }
                });
                if (reconnectTask != null) {
                    return;
                }
                reconnectTask = () -> reconnectLoop();            // 异步重连
                ThreadUtils.executeTask(reconnectTask);
            }
        }
    }

    public final void sendUserMessage(String content, boolean finish) {
        LogUtil.d("这里的数据是：" + content + "," + finish);
        // Locks on a string literal, which is interned and so is one shared monitor. This
        // serializes concurrent transcript updates through this method.
        synchronized ("ON_MESSAGE") {
            UserEntity user = UserSession.getCurrentUser();
            // Every transcript piece is stamped as a message from the signed-in user, with the
            // server time at the moment of arrival.
            MessageEntity userMessage = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    user.getUserAvatar(),
                    user.getUserNick(),
                    user.getUserPhone(),
                    TimeUtils.getServerTimeMillis());
            // Empty partial text is dropped. A final piece also flushes whatever CaptionMessages
            // still holds pending.
            if (content.length() > 0) {
                CaptionMessages.getInstance().updateMessage(rvMain, messageAdapter, content, finish, userMessage);
                if (finish) {
                    CaptionMessages.getInstance().flushPending();
                }
            }
        }
    }

    /**
     * 连接恢复后移除重连提示窗
     */
    public final void resumeTranslation() {
        // Runs when the recognizer reports it is open again. The secondary window is removed and
        // the reconnect flag cleared, which also ends a running reconnectLoop at its next check.
        if (reconnecting) {
            removeSecondaryView();
            reconnecting = false;
        }
    }

    public final void onSocketReconnect() {
        if (serviceRunning) {
            // The toast is suppressed once the remaining quota is negative, but recognition is
            // restarted either way.
            if (FarTimeQuota.getRemainderTime() >= 0) {
                ToastUtils.postShortToast("翻译正在重连，请稍后...");
            }
            reconnecting = true;
            SpeechRecognizer2.getInstance().startRecognition(this);
        }
    }

    public final void onSpeakBegin() {
        // The progress label starts hidden, and the window is re-measured the first time it
        // appears so the overlay grows to fit it.
        if (tvProgress.getVisibility() == View.GONE) {
            tvProgress.setVisibility(View.VISIBLE);
            relayoutFloatWindow();
        }
        tvProgress.setText(R.string.play_begin_tip);
    }

    public final void onSpeakCompleted() {
        tvProgress.setText(R.string.play_completed_tip);
    }

    public final void onSpeakError(int errorCode, String errorMessage) {
        tvProgress.setText(errorMessage);
    }

    public final void onSpeakPaused() {
        tvProgress.setText(R.string.play_paused_tip);
    }

    public final void onSpeakProgress(int currentProgress, int percentProgress) {
        // percentProgress receives the speak percent from the event handler, so a value of 45 ends
        // the label with "45%". currentProgress is not shown.
        tvProgress.setText(String.format("正在播放，播放进度%d%%", percentProgress));
    }

    public final void onSpeakResumed() {
        tvProgress.setText(R.string.play_resumed_tip);
    }

    /**
     * 展开/收起悬浮窗
     *
     * @param minimized true最小化，false恢复上次位置并展开
     */
    public final void toggleMinimized(boolean minimized) {
        WindowManager.LayoutParams fLayoutParams = (WindowManager.LayoutParams) floatView.getLayoutParams();
        if (minimized) {
            // The current position is saved before the window is moved next to the logo, so
            // expanding again returns it here.
            savedWindowX = fLayoutParams.x;
            savedWindowY = fLayoutParams.y;
            rlMain.setVisibility(View.GONE);
            civLogo.setVisibility(View.VISIBLE);
            // A minimized window takes no key focus and stops holding the screen on. Expanding
            // restores screen-on and only regains focus while the TTS panel is open.
            fLayoutParams.flags = (fLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    & ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // The logo was GONE until now, so it may never have been measured. Measuring it here
            // keeps the corner offset from using a width of 0.
            if (civLogo.getMeasuredWidth() == 0) {
                civLogo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            windowManager.getDefaultDisplay().getSize(screenSize);
            // The bubble is placed near the bottom-right corner. For example, on a 1080 x 2340
            // screen with a 150 px logo and 20 dp of 60 px, x = 1080 - 150 - 60 = 870.
            fLayoutParams.x = screenSize.x - civLogo.getMeasuredWidth() - DensityUtils.dp2px(this, 20f);
            fLayoutParams.y = screenSize.y - civLogo.getMeasuredHeight() - DensityUtils.dp2px(this, 110f);
            // Recognition is paused unless the far-mode activity is running. reconnecting is
            // cleared so a running retry loop stops, and the open usage period is reported.
            if (!FarActivity.isStarted) {
                SpeechRecognizer2.getInstance().pause();
            }
            reconnecting = false;
            showLessPopup();

            //log
            CrashReporter.getInstance().onLogSent("最小化悬浮");
            //保存VIP账户
            AccountService.getInstance().saveVipAccount();
        } else {
            fLayoutParams.x = savedWindowX;
            fLayoutParams.y = savedWindowY;
            rlMain.setVisibility(View.VISIBLE);
            civLogo.setVisibility(View.GONE);
            if (ttsExpanded) {
                fLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            fLayoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // 恢复时重连
            if (isConnected()) {
                Log.d("执行了合理什么", "执行二零");
                SpeechRecognizer2.getInstance().startRecognition(this);
            }
            //log
            CrashReporter.getInstance().onLogSent("恢复悬浮");
            // Starts a new usage period that showLessPopup will report on the next minimize or on
            // destroy.
            lastShownTime = System.currentTimeMillis();
            // 回到主界面
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        relayoutFloatWindow();
    }

    /**
     * 根据皮肤刷新全部view
     */
    public final void applySkin(int value) {
        // Both see-through skins give text colour mode 1 and light white gives 0, because the
        // message text must contrast with the background.
        skinMode = value == SKIN_TRANSLUCENT_0_08F || value == SKIN_TRANSPARENT ? 1 : 0;
        messageAdapter.setTextColorMode(skinMode);
        tvSkinHalfTransparent.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvSkinTransparent.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvSkinLightWhite.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvSkinHalfTransparent.setTextColor(0XFFFFFFFF);
        tvSkinTransparent.setTextColor(0XFFFFFFFF);
        tvSkinLightWhite.setTextColor(0XFFFFFFFF);
        int color = getResources().getColor(com.renralio.voicebook.R.color.colorPrimary);
        switch (value) {
            case SKIN_TRANSLUCENT_0_08F:
                tvSkinHalfTransparent.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvSkinHalfTransparent.setTextColor(color);
                // 皮肤
                relRv.setBackgroundResource(R.drawable.bg_rel_rv_1);
                ivCloseTop.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ivScale.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                // 设置面板或TTS展开时图标不着色
                if ((llSetting.getVisibility() == View.VISIBLE || rlTts.getVisibility() == View.VISIBLE)) {
                    ivMore.clearColorFilter();
                } else {
                    ivMore.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
                messageAdapter.setDarkTheme(true);
                break;
            case SKIN_TRANSPARENT:
                tvSkinTransparent.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvSkinTransparent.setTextColor(color);
                relRv.setBackgroundResource(R.drawable.bg_rel_rv_3);
                ivCloseTop.clearColorFilter();
                ivScale.clearColorFilter();
                messageAdapter.setDarkTheme(true);
                break;
            case SKIN_LIGHT_WHITE:
                tvSkinLightWhite.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvSkinLightWhite.setTextColor(color);
                relRv.setBackgroundResource(R.drawable.bg_rel_rv_2);
                ivCloseTop.clearColorFilter();
                ivScale.clearColorFilter();
                messageAdapter.setDarkTheme(false);
                break;
        }
        // 保存皮肤
        PrefStore.putInfoInt("floatSkin", value);
    }

    public final void applyRelRvBackground(boolean focus) {
        RelativeLayout relativeLayout;
        int backgroundResource;
        // Reads the persisted skin rather than skinMode. An unset or unknown value falls to the
        // light-white backgrounds. focus is true while the resize handle is held and false when it
        // is released.
        int skin = PrefStore.getInfoInt("floatSkin");
        switch (skin) {
            case SKIN_TRANSLUCENT_0_08F:
                relativeLayout = relRv;
                backgroundResource = focus ? R.drawable.ic_background_2 : R.drawable.bg_rel_rv_1;
                break;
            case SKIN_TRANSPARENT:
                relativeLayout = relRv;
                backgroundResource = focus ? R.drawable.ic_background_3 : R.drawable.bg_rel_rv_3;
                break;
            case SKIN_LIGHT_WHITE:
            default:
                relativeLayout = relRv;
                backgroundResource = focus ? R.drawable.ic_background_1 : R.drawable.bg_rel_rv_2;
                break;
        }
        relativeLayout.setBackgroundResource(backgroundResource);
    }

    /**
     * 设置字号并刷新消息列表
     */
    public final void setTextSizeLevel(int index) {
        // Persists the chosen size label so applyTextSize and the adapter pick it up later. The
        // input field gets twice the configured pixel size here.
        UserSession.setTextSize(ConfigOptions.textSizes.get(index).text);
        float textSize = ((Float) ConfigOptions.textSizes.get(index).value).floatValue();
        etTts.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 2);

        tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_2);
        tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_2);
        tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvTextSizeSmall.setTextColor(0XFFFFFFFF);
        tvTextSizeMid.setTextColor(0XFFFFFFFF);
        tvTextSizeBig.setTextColor(0XFFFFFFFF);
        switch (index) {
            case 0:
                tvTextSizeSmall.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvTextSizeSmall.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                break;
            case 1:
                tvTextSizeMid.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvTextSizeMid.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                break;
            case 2:
                tvTextSizeBig.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvTextSizeBig.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                break;
        }
        // A full refresh re-binds every message so the adapter can apply the new size.
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * 上报悬浮翻译的使用时长（显示超过1秒时）
     */
    public void showLessPopup() {
        // Reports only periods longer than 1000 ms. Resetting lastShownTime to 0 means a minimize
        // followed by destroy reports the same period once, not twice.
        if (lastShownTime > 0) {
            if ((System.currentTimeMillis() - lastShownTime) > 1000) {
                // 保存使用时长
                EventTracker.trackEvent("translate",
                        "悬浮翻译." + (ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString().equals("en_us") ? "English(US)" : "普通话")
                        , lastShownTime, null);
                ServerPushManager.reportTasks(ServerPushManager.translateForNearMode, ServerPushManager.timingMode, lastShownTime);
                ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.timingMode, lastShownTime);
                lastShownTime = 0;
            }
        }
    }

    /**
     * 提示时长或余额不足，非主线程调用时转到主线程显示
     */
    public void showErrorMessage() {
        // A Toast needs a Looper on the calling thread. If the first attempt throws (for example
        // from the balance timer thread), the toast is retried on the main thread.
        if (FarTimeQuota.isExpired()) {
            try {
                ToastUtils.show(getString(R.string.float_combo_expire));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(getString(R.string.float_combo_expire)));
            }
        } else {
            try {
                ToastUtils.show(getPaymentHint());
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(getPaymentHint()));
            }
        }
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatWindow() {
        Log.d("哪个悬浮窗", "远距离");
        // A second start while the overlay exists does nothing, so repeated onStartCommand calls
        // do not add duplicate windows.
        if (floatView != null) {
            return;
        }
        // 初始化各组件
        initFloatViews();
        // 初始化字号
        initTextSize();
        // 设置按钮监听
        setupTouchListeners();
        // 布局参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        floatView.setLayoutParams(params);
        // The view is measured unconstrained to get its natural size, and the window is then
        // centred. For example, a 600 x 400 view on a 1080 x 2340 screen gets x = 240 and y = 970.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = floatView.getMeasuredWidth();
        params.height = floatView.getMeasuredHeight();
        params.gravity = Gravity.TOP | Gravity.START;
        screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        params.x = (screenSize.x - params.width) / 2;
        params.y = (screenSize.y - params.height) / 2;
        // The overlay starts without key focus so the app underneath keeps the keyboard. Touches
        // outside pass through, and the screen stays on while it shows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.RGBA_8888;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // 悬浮窗显示
        try {
            // addView throws when the overlay permission is missing. The catch below then asks the
            // user to grant it and stops the service.
            windowManager.addView(floatView, params);
            serviceRunning = true;
            if (isConnected()) {
                SpeechRecognizer2.getInstance().startRecognition(this);
            }
            // Registering and posting the show event happen only on the first registration, so the
            // show event is not posted twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_SHOW));
            }
            //计数
            ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.enterMode, 0);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.enterMode, 0);
            lastShownTime = System.currentTimeMillis();
            // 前三次开启显示提示，{@code float_count}记录开启次数
            int count = PrefStore.getInfoInt("float_count");
            int times = count == -1 ? 1 : count + 1;
            PrefStore.putInfoInt("float_count", times);
            if (times <= 3) {
                tipsShowing = true;
                llTips.setVisibility(View.VISIBLE);
                toggleMessageList();
                // The worker waits 2 s and then posts back to the tips view's thread to fade it
                // out over 2 s. The view is hidden when the fade ends, so the tip does not stay on
                // screen.
                ThreadUtils.executeTask(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //避免提示常驻
                        llTips.post(new Runnable() {
                            @Override
                            public void run() {

                                if (llTips != null) {
                                    llTips.animate().alpha(0.0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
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

            } else if (times <= 6) {
                ToastUtils.postLongToastRes(R.string.open_accessibility_service_tips);
            }
            // 皮肤
            int skin = PrefStore.getInfoInt("floatSkin");
            // A stored skin of -1 or lower is not applied, and the layout's defaults stay in
            // place.
            if (skin > -1) {
                applySkin(skin);
            }
        } catch (Exception e) {
            LogUtil.d("是否执行：-45");
            ToastUtils.postCenteredLongToast("请在手机\"应用权限管理\"或者\"手机管家\"等位置找到“悬浮框权限”，并允许言笺使用悬浮框权限");
            CrashReporter.getInstance().uploadCrash(e);
            stopSelfService();
        }
    }

    /**
     * 创建余额不足弹窗
     */
    public void showLessPopupWindow() {
        // The popup is created once and reused. Its callback re-shows the balance message through
        // showErrorMessage.
        if (lessPopup == null) {

            lessPopup = new LessPopupWindow(RenraLioApplication.getAppContext(), new Runnable() {
                @Override
                public void run() {

                    showErrorMessage();
                }
            });
        }
    }

    public final void showSecondaryWindow() {
        if (secondaryView == null) {
            // The view is inflated once and kept. A non-null parent means it is already attached,
            // so a second call returns without adding it again.
            secondaryView = LayoutInflater.from(this).inflate(R.layout.layout_float_secondary, null);
        }
        if (secondaryView.getParent() != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        secondaryView.setLayoutParams(params);
        secondaryView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = secondaryView.getMeasuredWidth();
        params.height = secondaryView.getMeasuredHeight();
        params.gravity = Gravity.TOP | Gravity.START;
        // It is centred with the same arithmetic as the main overlay, using the screenSize
        // captured there.
        params.x = (screenSize.x - params.width) / 2;
        params.y = (screenSize.y - params.height) / 2;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.RGBA_8888;
        windowManager.addView(secondaryView, params);
    }

    /**
     * 展开/收起设置面板
     */
    public final void toggleMessageList() {
        messageListExpanded = !messageListExpanded;
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) ivMore.getLayoutParams();
        int padding = DensityUtils.dp2px(this, 5f);
        if (messageListExpanded) {
            // When expanded, the list gets a larger bottom padding and jumps to its last item, and
            // the resize handle is hidden while the settings panel is visible.
            rvMain.setPadding(padding, padding, padding, DensityUtils.dp2px(this, 20f));
            rvMain.scrollToPosition(messageAdapter.getItemCount() - 1);
            layoutParam.bottomMargin = DensityUtils.dp2px(this, 10f);
            ivMore.setImageResource(R.drawable.ic_more_2);
            ivMore.clearColorFilter();
            llSetting.setVisibility(View.VISIBLE);
            ivScale.setVisibility(View.GONE);
        } else {
            rvMain.setPadding(padding, padding, padding, DensityUtils.dp2px(this, 10f));
            layoutParam.bottomMargin = DensityUtils.dp2px(this, 2f);
            ivMore.setImageResource(R.drawable.ic_more_1);
            // 半透明皮肤且TTS未展开时，图标设置白色。
            if (PrefStore.getInfoInt("floatSkin").intValue() == SKIN_TRANSLUCENT_0_08F && rlTts.getVisibility() != View.VISIBLE) {
                ivMore.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                ivMore.clearColorFilter();
            }
            llSetting.setVisibility(View.GONE);
            ivScale.setVisibility(View.VISIBLE);
            //展开过提示
            if (tipsShowing) {
                llTipsRight.setVisibility(View.VISIBLE);
                ThreadUtils.executeTask(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (llTipsRight == null) {
                                return;
                            }
                            llTipsRight.animate().alpha(0.0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    super.onAnimationEnd(animation);
                                    if (llTipsRight != null) {
                                        llTipsRight.setVisibility(View.GONE);
                                    }
                                }
                            });
                        });
                    }
                });
            }

        }
        relayoutFloatWindow();
    }

    /**
     * TTS输入框展开/收起
     */
    public final void toggleTts() {
        ttsExpanded = !ttsExpanded;
        WindowManager.LayoutParams fLayoutParams = (WindowManager.LayoutParams) floatView.getLayoutParams();
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) ivScale.getLayoutParams();
        if (ttsExpanded) {
            rlTts.setVisibility(View.VISIBLE);
            layoutParam.bottomMargin = DensityUtils.dp2px(this, 12f);
            // Clearing FLAG_NOT_FOCUSABLE lets the input field take the keyboard. Closing the
            // panel sets the flag again and also hides the progress label.
            fLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            tvTtsState.setText(getBaseContext().getResources().getString(R.string.is_on));
            ivTts.setImageResource(R.drawable.ic_tts_2);
        } else {
            rlTts.setVisibility(View.GONE);
            layoutParam.bottomMargin = DensityUtils.dp2px(this, 2f);
            tvProgress.setVisibility(View.GONE);
            // 设置不可获取焦点
            fLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            tvTtsState.setText(getBaseContext().getResources().getString(R.string.is_off));
            ivTts.setImageResource(R.drawable.ic_tts_1);
        }
        ivScale.setLayoutParams(layoutParam);
        relayoutFloatWindow();
    }

    public final void relayoutFloatWindow() {
        WindowManager.LayoutParams fLayoutParams = (WindowManager.LayoutParams) floatView.getLayoutParams();
        // The size is reset to WRAP_CONTENT before measuring, so the new size can be smaller than
        // the old one. The exact measured size is then written back. floatView must already be
        // added, or updateViewLayout throws.
        fLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        fLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fLayoutParams.width = floatView.getMeasuredWidth();
        fLayoutParams.height = floatView.getMeasuredHeight();
        windowManager.updateViewLayout(floatView, fLayoutParams);
    }

    /**
     * 计费检查，有网络时提示额度不足并在额度耗尽时暂停识别。
     */
    public boolean checkBalance() {
        // Nothing is checked while offline. The checks below run in a fixed order, and the first
        // two return early.
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            // A zero available time is warned about once per service lifetime, separately from the
            // remainder checks below.
            if (!zeroBalanceWarned && FarTimeQuota.getAvailableTime() == 0) {

                zeroBalanceWarned = true;
                showErrorMessage();
            }
            // 额度耗尽：暂停识别并提示
            if (FarTimeQuota.getRemainderTime() <= 0) {
                SpeechRecognizer2.getInstance().pause();
                showErrorMessage();
                return true;
            }
            // 额度即将耗尽
            if (!balanceWarned && FarTimeQuota.getRemainderTime()
                    <= 2) {
                LogUtil.d("是否执行：19");
                showLessPopupWindow();
                balanceWarned = true;
                return true;
            }
        }
        return false;
    }

    public final void clearMessages() {
        // One FAR_TIP placeholder is left after clearing, so the list is never empty.
        // handleTranslateError relies on this when it reads the last item.
        messageAdapter.getMessages().clear();
        messageAdapter.getMessages().add(new MessageEntity(MessageEntity.MessageType.FAR_TIP, TimeUtils.getServerTimeMillis(), ""));
        messageAdapter.notifyDataSetChanged();
    }

    public final String getPaymentHint() {
        VipEntity vipAccount = UserSession.getVip();
        MemberEntity memberEntity = UserSession.getVip().getMemberEntity();
        // The branches are tried in order: a fee of 200 or less, then auto-renew with a fee below
        // the member price, then no remainder, then more than 2 units available showing the
        // formatted wallet fee, and finally the buy hint.
        if (vipAccount.getFee() <= 200) {
            return getString(R.string.caption_card_wallet_no_balance);
        } else {
            if (vipAccount.getMemberEntity().isAutoRenew() && vipAccount.getFee() < memberEntity.getPrice()) {
                return getString(R.string.caption_card_wallet_no_renew);
            } else if (FarTimeQuota.getRemainderTime() <= 0) {
                return "您已经没有免费时长和余额，暂不可用";
            } else if (FarTimeQuota.getAvailableTime() > 2) {
                return "钱包余额" + PayFlow.formatYuanNoDecimals(vipAccount.getFee()) + "元";
            } else {
                return getString(R.string.caption_card_duration_buy_tip2);
            }
        }
    }

    public final void toggleSilentMode() {
        // Silent mode cannot change during a reconnect. The label is re-set to the current state
        // and the toggle is left as it was.
        if (reconnecting) {
            ToastUtils.postShortToast(getBaseContext().getResources().getString(R.string.float_reconnect_wait));
            tvSilentState.setText(getBaseContext().getResources().getString(silentMode ? R.string.is_on : R.string.is_off));
            return;
        } else {
            silentMode = !silentMode;
            if (silentMode) {
                ToastUtils.show(getBaseContext().getResources().getString(R.string.silent_open_tips));
                tvSilentState.setText(getBaseContext().getResources().getString(R.string.is_on));
                ivSilent.setImageResource(R.drawable.ic_tts_2);
            } else {
                tvSilentState.setText(getBaseContext().getResources().getString(R.string.is_off));
                ivSilent.setImageResource(R.drawable.ic_tts_1);
            }
            // isEngineNull false means an engine exists, so recognition is restarted from a post
            // on the view so it picks up the new mode. With no engine, resume is called instead.
            if (!SpeechRecognizer2.getInstance().isEngineNull()) {
                ivSilent.post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechRecognizer2.getInstance().startRecognition(FloatService.this);
                    }
                });
            } else {
                SpeechRecognizer2.getInstance().resume();
            }
        }
    }

    public final void stopSelfService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later, disableSelf also turns the accessibility service off before
            // the service stops itself.
            disableSelf();
        }
        stopSelf();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int type = PrefStore.getInfoInt("set_float_location").intValue();
        // When the location preference is 1 and the start did not come from the paint screen, the
        // home screen is brought to the front so the overlay floats over it.
        if (type == 1 && !paintMode) {
            Intent inday = new Intent();
            inday.setAction(Intent.ACTION_MAIN);
            inday.addCategory(Intent.CATEGORY_HOME);
            inday.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(inday);
        }
        if (!PrefStore.getAppBoolean("isFloatFirst")) {
            PrefStore.putAppBoolean("isFloatFirst", true);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs only if an overlay was created. Listeners are detached first, recognition
        // is paused unless the far-mode activity runs, and the view is removed at once. Shared
        // static flags are then reset, and usage and leave counts are reported.
        if (floatView != null) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.FLOAT_TRANSLATE_CLOSE));
                EventBus.getDefault().unregister(this);
            }
            if (!FarActivity.isStarted) {
                SpeechRecognizer2.getInstance().pause();
            }
            reconnecting = false;
            if (floatView.getParent() != null) {
                windowManager.removeViewImmediate(floatView);
            }
            unbinder.unbind();
            floatView = null;
            serviceRunning = false;
            secondaryMode = false;

            showLessPopup();

            //计数
            ServerPushManager.reportTasks(ServerPushManager.translateForFloatMode, ServerPushManager.leaveMode, 0);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.leaveMode, 0);
        }
        // The steps after this run even when no overlay existed: the secondary view is removed,
        // silent mode and the projection are cleared, speech stops and the balance timer is
        // disposed.
        removeSecondaryView();
        //保存VIP账户
        AccountService.getInstance().saveVipAccount();
        silentMode = false;
        mediaProjection = null;
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        if (balanceSubscription != null) {
            balanceSubscription.dispose();
        }
        super.onDestroy();
    }

    public final void removeSecondaryView() {
        if (secondaryView != null) {
            try {
                // Removal fails when the view was never attached or was already removed, and that
                // failure is ignored.
                windowManager.removeView(secondaryView);
            } catch (Exception e) {
                // 忽略移除失败
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent baseEvent) {
        if (!serviceRunning) {
            return;
        }
        if (baseEvent instanceof SpeechEvent2) {
            SpeechEvent2 event = (SpeechEvent2) baseEvent;
            BaseEvent.EventType type = baseEvent.getEventType();
            // isConnected() is true when the recognizer has no engine. In that state, close and
            // error events start the reconnect path, and every other event type is ignored.
            if (isConnected() && (type == BaseEvent.EventType.ON_CLOSE || type == BaseEvent.EventType.ON_ERROR)) {
                handleTranslateError(event.getCode(), event.getReason());
            } else if (!isConnected()) {
                switch (type) {
                    case ON_OPEN:
                        resumeTranslation();
                        break;
                    case ON_MESSAGE:
                        //接收转写消息.
                        sendUserMessage(event.getText(), event.isFinal());
                        break;
                    case ON_RELEASE:
                        stopSelfService();
                        break;
                }
            }
        } else if (baseEvent instanceof SpeechEvent) {
            SpeechEvent event = (SpeechEvent) baseEvent;
            switch (baseEvent.getEventType()) {
                case ON_SPEAK_BEGIN:
                    onSpeakBegin();
                    break;
                case ON_SPEAK_PROGRESS:
                case ON_SPEAK_BUFFER_PROGRESS:
                    // The buffer percent goes to the unused first parameter and the speak percent
                    // to the one that is displayed.
                    onSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                    break;
                case ON_SPEAK_PAUSED:
                    onSpeakPaused();
                    break;
                case ON_SPEAK_RESUMED:
                    onSpeakResumed();
                    break;
                case ON_SPEAK_COMPLETED:
                    onSpeakCompleted();
                    break;
                case ON_SPEAK_ERROR:
                    onSpeakError(event.getErrorCode(), event.getErrorMessage());
                    break;
            }
        } else if (baseEvent instanceof ChatEvent) {
            ChatEvent event = (ChatEvent) baseEvent;
            switch (event.getEventType()) {
                case NEW_MESSAGE_SCROLL:
                    rvMain.post(() -> scrollMessagesToBottom());
                    break;
                case ON_SOCKET_RECONNECT:
                    onSocketReconnect();
                    break;
                // 通话时最小化悬浮窗
                case ON_TRTC_INVITE_SUCCESS:
                case ON_TRTC_ACCEPT:
                    // An accepted or successful call invite minimizes the overlay.
                    toggleMinimized(true);
                    break;
            }
        } else if (baseEvent.getEventType() == BaseEvent.EventType.FAR_TRANSLATE_BILLING_ERROR) {
            // 计费错误后延时重连
            try {
                // The handler runs on the main thread, so the 500 ms pause happens there before
                // recognition restarts with reconnecting set.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            reconnecting = true;
            SpeechRecognizer2.getInstance().startRecognition(this);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 打开模式有效时显示悬浮窗
        if (AppSettings.getInstance().getLaunchState() != -1) {
            showFloatWindow();
        }
        // 前台化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, NotificationHelper.getInstance()
                    .buildNotification(this, "悬浮翻译", "正在使用言笺悬浮翻译功能"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, a missing or cancelled projection grant hides the silent-mode
            // controls. Otherwise the projection is created from the stored result.
            if (projectionResultCode != Activity.RESULT_OK || projectionIntent == null) {
                hideSilentViews();
            } else {
                MediaProjectionManager projectionManager = (MediaProjectionManager) getBaseContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mediaProjection = projectionManager.getMediaProjection(projectionResultCode, Objects.requireNonNull(projectionIntent));
            }
        } else {
            // Before Q, the silent-mode and accessibility rows are hidden after 200 ms and the
            // window is re-measured.
            tvAccessibilityService.postDelayed(new Runnable() {
                @Override
                public void run() {

                    hideSilentViews();
                    tvAccessibilityService.setVisibility(View.GONE);
                    tvAServiceStates.setVisibility(View.GONE);
                    ivAServiceArrow.setVisibility(View.GONE);
                    lineOne.setVisibility(View.GONE);
                    relayoutFloatWindow();
                }
            }, 200);
        }

        onPreStart();
        // Disposing first keeps one timer per service even when onStartCommand runs more than
        // once.
        if (balanceSubscription != null) {
            balanceSubscription.dispose();
        }
        // RxJava's interval emits its first tick at once on its computation scheduler, so
        // checkBalance runs immediately and then every minute, off the main thread.
        balanceSubscription = Observable.interval(0, 1, TimeUnit.MINUTES)
                .subscribe(aLong -> onBalanceTick(aLong));

        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    public final void hideSilentViews() {
        tvSilent.setVisibility(View.GONE);
        tvSilentState.setVisibility(View.GONE);
        ivSilent.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        // The window is re-measured so it shrinks once these rows are gone.
        relayoutFloatWindow();
    }

    public final void onPreStart() {
    }

    /**
     * 初始化字号
     */
    public final void initTextSize() {
        applyTextSize();
    }

    /**
     * 手势绑定
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListeners() {
        //整个悬浮窗
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // The drag uses the difference in raw screen coordinates since the last event, not the
            // scroll distance arguments. Each offset is added to the window position and the
            // baseline is moved forward.
            private float lastRawX;
            private float lastRawY;

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // 记录按下时的rawX和rawY
                lastRawX = motionEvent.getRawX();
                lastRawY = motionEvent.getRawY();
                // Every callback returns false, because the logo's touch listener calls the
                // detector but always consumes the touch itself.
                return false;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
                if (getFloatView(FloatService.this) == null) {
                    return false;
                }
                Logger.logOffset(x, y);
                //获取手指此时移动的距离
                float dx = e2.getRawX() - lastRawX;
                float dy = e2.getRawY() - lastRawY;
                Logger.logOffset(dx, dy);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) FloatService.getFloatView(FloatService.this).getLayoutParams();
                //往对应偏移即可
                layoutParams.x = (int) (layoutParams.x + dx);
                layoutParams.y = (int) (layoutParams.y + dy);
                //更新布局
                FloatService.getWindowManagerOf(FloatService.this).updateViewLayout(FloatService.getFloatView(FloatService.this), layoutParams);
                //更新lastRawX，lastRawY
                lastRawX = e2.getRawX();
                lastRawY = e2.getRawY();
                return false;
            }

            /**
             * 单击恢复并展开悬浮窗口
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (getFloatView(FloatService.this) == null) {
                    return false;
                }
                Activity activity = RenraLioApplication.getCurrentActivity();
                if (activity instanceof VideoChatActivity
                        || activity instanceof AudioChatActivity
                        || activity instanceof SignSimplyChattingActivity) {
                    ToastUtils.show("正在使用音视频通话，请勿打开");
                    return false;
                }
                toggleMinimizedOf(FloatService.this, false);
                return false;
            }

        });
        //拖动悬浮窗
        ivCopy11.setOnTouchListener(new View.OnTouchListener() {
            private float lastRawX;
            private float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getFloatView(FloatService.this) == null) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的rawX和rawY
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zero baseline is used to mean "no anchor". The first move after a
                        // reset only records the position, so the window does not jump by the full
                        // distance from the screen origin.
                        if (lastRawX != 0 || lastRawY != 0) {
                            //获取手指此时移动的距离
                            int dx = (int) (event.getRawX() - lastRawX);
                            int dy = (int) (event.getRawY() - lastRawY);
                            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) FloatService.getFloatView(FloatService.this).getLayoutParams();
                            //往对应偏移即可
                            layoutParams.x += dx;
                            layoutParams.y += dy;
                            //更新lastRawX，lastRawY
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            //更新布局
                            FloatService.getWindowManagerOf(FloatService.this).updateViewLayout(FloatService.getFloatView(FloatService.this), layoutParams);
                        } else {
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The baseline is reset so the next gesture starts fresh.
                        lastRawX = 0;
                        lastRawY = 0;
                        break;
                }
                return true;
            }
        });
        //拖动调整消息区大小
        ivScale.setOnTouchListener(new View.OnTouchListener() {
            private float lastRawX;
            private float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getFloatView(FloatService.this) == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的rawX和rawY
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        // While the handle is held the message area shows its focused background,
                        // and release restores the normal one.
                        applyRelRvBackground(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (rvMain != null) {
                            if (lastRawX == 0 && lastRawY == 0) {
                                //重新初始化一次，避免跳动
                                lastRawX = event.getRawX();
                                lastRawY = event.getRawY();
                            } else {
                                //获取手指此时移动的距离
                                int dx = (int) (event.getRawX() - lastRawX);
                                int dy = (int) (event.getRawY() - lastRawY);
                                lastRawX = event.getRawX();
                                lastRawY = event.getRawY();
                                Point screenSize = new Point();
                                getWindowManagerOf(FloatService.this).getDefaultDisplay().getSize(screenSize);
                                //不测量时getMeasuredWidth为0
                                floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                // The maximum size lets the message area grow until the whole
                                // overlay fills the screen. For example, with screen width 1080,
                                // overlay 800 and area 700, maxWidth = 1080 - 800 + 700 = 980.
                                int maxWidth = screenSize.x - floatView.getMeasuredWidth() + relRv.getMeasuredWidth();
                                int maxHeight = screenSize.y - floatView.getMeasuredHeight() + relRv.getMeasuredHeight();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relRv.getLayoutParams();
                                //往对应偏移即可
                                layoutParams.width += dx;
                                layoutParams.height += dy;
                                //对宽和高的最小值与最大值做限定
                                if (layoutParams.width < DensityUtils.dp2px(FloatService.this, 220f)) {
                                    layoutParams.width = DensityUtils.dp2px(FloatService.this, 220f);
                                    lastRawX = 0;
                                    lastRawY = 0;
                                } else if (layoutParams.width > maxWidth) {
                                    layoutParams.width = maxWidth;
                                    lastRawX = 0;
                                    lastRawY = 0;
                                }
                                if (layoutParams.height < DensityUtils.dp2px(FloatService.this, 100f)) {
                                    layoutParams.height = DensityUtils.dp2px(FloatService.this, 100f);
                                    lastRawX = 0;
                                    lastRawY = 0;
                                } else if (layoutParams.height > maxHeight) {
                                    layoutParams.height = maxHeight;
                                    lastRawX = 0;
                                    lastRawY = 0;
                                }
                                //更新布局
                                relRv.setLayoutParams(layoutParams);
                                relayoutFloatWindowOf(FloatService.this);
                            }
                        }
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
        civLogo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Taps and drags on the minimized logo are passed to the gesture detector. The
                // listener always returns true, so the logo's own click handling does not receive
                // them.
                getGestureDetectorOf(FloatService.this).onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 视窗组件
     */
    public final void initFloatViews() {
        LogUtil.d("是否执行：-35");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_float, null);
        unbinder = ButterKnife.bind(this, floatView);
        // The adapter is loaded with the stored far-mode history, and the list opens scrolled to
        // its last item. A change duration of 0 stops updated items from flashing.
        messageAdapter = new MessageAdapter(this, true, skinMode);
        // 加载历史消息
        messageAdapter.setMessages(CaptionMessages.getInstance().getFarMessages(true));
        messageAdapter.setCompactLayout(true);
        RenraLioLinearLayoutManager layoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(layoutManager);

        rvMain.setAdapter(messageAdapter);
        rvMain.scrollToPosition(messageAdapter.getItemCount() - 1);
        rvMain.getItemAnimator().setChangeDuration(0);
        if (secondaryMode) {
            //清除底色
            clSettingMain.setBackgroundColor(Color.TRANSPARENT);
            //隐藏设置
            clSettingBottom.setVisibility(View.GONE);
            //隐藏tts
            tvTts.setVisibility(View.GONE);
            tvTtsState.setVisibility(View.GONE);
            ivTts.setVisibility(View.GONE);
            //隐藏分割线
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        //高亮当前模式：远程、近程、离线
        int checkType = PrefStore.getConfigInt("check_type");
        Log.d("这里的数据是多少", checkType + "//////");
        switch (checkType) {
            case 1: {
                tvFar.setBackgroundResource(R.drawable.bg_text_size_small_1);
                tvFar.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
                tvClose.setBackgroundResource(R.drawable.bg_text_size_mid_2);
                tvClose.setTextColor(0XFFFFFFFF);
            }
            break;
            case 2: {
                tvFar.setBackgroundResource(R.drawable.bg_text_size_small_2);
                tvFar.setTextColor(0XFFFFFFFF);
                tvClose.setBackgroundResource(R.drawable.bg_text_size_mid_1);
                tvClose.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
            }
            break;
            case 3: {
                tvFar.setBackgroundResource(R.drawable.bg_text_size_small_2);
                tvFar.setTextColor(0XFFFFFFFF);
                tvClose.setBackgroundResource(R.drawable.bg_text_size_mid_2);
                tvClose.setTextColor(0XFFFFFFFF);
                tvOffline.setBackgroundResource(R.drawable.bg_text_size_big_1);
                tvOffline.setTextColor(getResources().getColor(com.renralio.voicebook.R.color.colorPrimary));
            }
            return;
            default:
                return;
        }

        tvOffline.setBackgroundResource(R.drawable.bg_text_size_big_2);
        tvOffline.setTextColor(0XFFFFFFFF);
    }

    /**
     * True while the recognizer has no engine, that is while a reconnect may start one.
     */
    public final boolean isConnected() {
        // Returns true when the recognizer has no engine. Callers use true as the cue to start
        // recognition.
        return SpeechRecognizer2.getInstance().isEngineNull();
    }
}
