/*
 * Runs the driver side of a chat with a matched passenger over a websocket. initWidgets takes the
 * session id from the intent, or from the stored "driver_session_id" if the intent has none, then
 * connects CarPartnerSocket. Incoming JSON is routed by its "event" path on the UI thread into
 * chatMessages, which CarChatMsgAdapter displays. Outgoing text is built by createDriverMessage,
 * appended locally with send status 1 and then sent; a "/car-partner/chat/received" ack raises it
 * to status 2. Common phrases come from an HTTP list call into commonSentences and configAdapter,
 * and the phrase dialog waits for that adapter. Around this sit a banner ad, a navigation popup, a
 * draggable quick button that snaps to an edge, and reconnects on close code 1001 or after a
 * failure.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.CarChatMsgAdapter;
import com.renralio.voicebook.app.feature.capchat.dialog.CarMatchFailDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.CarMatchSettingDialog;
import com.renralio.voicebook.app.feature.capchat.dialog.TalkSettingDialog;
import com.renralio.voicebook.app.feature.find.dialog.FindSocialAskDialog;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.entity.caption.CarChatMsgBean;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.KeyboardHelper;

import ads.AdManager;

import data.RequestCodes;

import app.speech.CarPartnerSocket;
import app.speech.CaptionMessages;

import event.ChatEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import callback.ResponseCallback;

import app.socket.SocketManager2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶员-乘客全双工
 */
public class CarPartnerChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the thread that builds the activity, so it posts to that thread's looper; it is
     * only passed on to requestFloatPermission.
     */
    private final Handler handler = new Handler();
    /**
     * Each successful fetch clears and refills this list from the server. Phrases added in
     * showAddTermDialog are appended locally with id -1 until the next fetch replaces them.
     */
    private List<CommonSentenceEntity> commonSentences = new ArrayList<>();// 常用语集合
    /**
     * initWidgets replaces this with the intent extra or the stored id. It is used for the first
     * connect and as the Authorization header in requestBreakMatch, while reconnects read the
     * stored preference instead.
     */
    private String sessionId = "";// 会话标识
    @BindView(R.id.tvOnline)
    TextView tvOnline;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivFast)
    ImageView ivFast;// 快捷指定位置功能绑定的视图
    @BindView(R.id.etMsg)
    EditText etMsg;// 输入框
    @BindView(R.id.tvControl)// 按键
    TextView tvControl;
    @BindView(R.id.tvScreenControl)
    TextView tvScreenControl;

    /**
     * 聊天功能：socket、消息列表、聊天消息适配器
     */
    private CarPartnerSocket chatSocket;
    /**
     * This list is shared with chatAdapter, so every change to it must be followed by a notify
     * call on the adapter.
     */
    private List<CarChatMsgBean> chatMessages = new ArrayList<>();
    private CarChatMsgAdapter chatAdapter;
    private Context context;
    private Unbinder unbinder;

    /**
     * Holds 1 or 0. onClick sends the current value to the socket before toggleRecordMode flips
     * it.
     */
    private int recordState = 1;// 录音状态
    /**
     * Holds 1 or 0. Like recordState, the current value is sent before toggleScreenMode flips it.
     */
    private int screenState = 1;// 息屏状态
    /**
     * MotionEvent.getX/getY are relative to ivFast itself, so these keep where inside the icon the
     * finger landed.
     */
    private float touchDownX;// 获得手指触摸位置
    private float touchDownY;// 获得手指触摸位置

    /**
     * The icon's position at ACTION_DOWN. ACTION_UP compares against it to tell a tap from a drag.
     */
    private float fastIconX = 0f;// 按下时悬浮球位置
    private float fastIconY = 0f;// 按下时悬浮球位置

    private PopupWindow menuPopup;// 弹出菜单
    /**
     * Order is tvFace, tvFar, tvLog, tvExtension. Indexes passed to updateTabs follow this order:
     * 0 is tvFace, 2 is tvLog, and length - 1 is tvExtension.
     */
    private TextView[] menuItems;// 一排文字视图

    @BindView(com.renralio.voicebook.R.id.bannerContainer)
    FrameLayout mBannerContainer;// banner广告的容器
    /**
     * Created lazily by ensureBannerView and reused by later calls.
     */
    private ATBannerView bannerView;// 广告视图

    /**
     * Stays null until the first fetch returns a non-empty list. showCommonTermsDialog refuses to
     * open while it is null.
     */
    private ConfigAdapter configAdapter;// 常用语列表适配器

    /**
     * Static and public. This class only ever sets it to true, in onDestroy.
     */
    public static boolean destroyed = false;

    /**
     * Only starts the common-phrase request. The result arrives later through a callback and only
     * builds configAdapter.
     */
    @Override
    public void initView() {
        // 获取常用语列表
        fetchCommonTerms();
    }

    @Override
    public void initData() {

    }

    /**
     * Order matters here: setContentView and ButterKnife.bind must run first, because every setup
     * call below touches the bound views.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initWidgets() {
        // 获取常亮
        keepScreenOnLocked();

        setContentView(R.layout.activity_car_partner_chat);
        unbinder = ButterKnife.bind(this);

        context = this;

        Intent intent = getIntent();
        // 获取第一个key是sessionId的值， 转换为String给到sessionId
        if (InputValidator.isBlank(sessionId = intent.getStringExtra("sessionId"))) {
            // 同上，取不到就从PrefStore里面拿一下
            if (InputValidator.isBlank((sessionId = PrefStore.getConfigString("driver_session_id")))) {
                // 都拿不到
                ToastUtils.postShortToast("无法开启聊天，请尝试重新扫码配对");
                // Finishing and returning here means no socket, menu or adapter is created for a
                // chat that has no session.
                this.finish();
                return;
            }
        }
        // 广告功能
        if (UserSession.isInitialized() && !UserSession.isAdSwitchOn()) {
            // The banner is built only when the session is initialized and isAdSwitchOn reports
            // false.
            ATBannerView atBannerView = ensureBannerView();
            // 1.加载广告
            atBannerView.loadAd();
            // 2.监听广告加载和用户交互。
            atBannerView.setBannerAdListener(new ATBannerExListener() {
                @Override
                public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo aTNetworkConfirmInfo) {

                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {

                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {

                }

                // ensureBannerView returns the existing instance here, so this destroys the shown
                // banner and then empties its container.
                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    // 获取最新的视口，然后清空mBannerContainer
                    ensureBannerView().destroy();
                    mBannerContainer.removeAllViews();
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
            });
        }

        // 设置输入框enter键事件
        setupInput();
        // 设置弹出菜单
        setupMenu();
        // 设置悬浮球
        setupFastButton();
        // 链接socket
        connectChatSocket();
        // 加载对话视图
        setupChatList();
    }

    /**
     * When a banner already exists, this only reapplies layout params sized to the current screen
     * and returns it. Otherwise it creates one through AdManager, clears the container and adds
     * the view with a white background.
     */
    private ATBannerView ensureBannerView() {
        if (bannerView != null) {
            bannerView.setLayoutParams(createBannerLayoutParams());
            return bannerView;
        }

        if (bannerView != null) {
            mBannerContainer.removeView(bannerView);
            bannerView.destroy();
        }

        // 建立AdBanner视图
        bannerView = AdManager.getInstance().createBannerView(this);
        // 广告视口高宽，使用原理为将视图加入到容器中，同时指定容器的大小
        mBannerContainer.removeAllViews();
        FrameLayout.LayoutParams params = createBannerLayoutParams();
        bannerView.setBackgroundColor(Color.WHITE);
        mBannerContainer.addView(bannerView, params);
        return bannerView;
    }

    private FrameLayout.LayoutParams createBannerLayoutParams() {
        // 生成高宽
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Width is screen width minus 20dp and height is that width divided by 6.4, rounded. For
        // example, a 1080px screen at density 3 gives 60px for 20dp, so width 1020 and height
        // round(159.375) = 159.
        return new FrameLayout.LayoutParams(point.x - dpToPx(this, 20),
                Math.round((point.x - dpToPx(this, 20)) / 6.4f));
    }

    /**
     * 获取常用语列表
     */
    private void fetchCommonTerms() {
        // Posts the user token. A non-zero code is ignored, and null entries in "list" are
        // skipped. A missing id becomes 0 and missing content becomes an empty string via
        // optInt/optString.
        try {
            JSONObject json = new JSONObject();
            json.put("token", UserSession.getToken());

            HttpUtils.postJsonWithResultCallback("https://service.example/app/release/v13/car-partner/common-terms/list",
                    json, new ResponseCallback() {
                        @Override
                        public void call(int code, String message, JSONObject data) {
                            if (code != 0) {
                                return;
                            }
                            try {
                                // 解析data
                                JSONArray list = data.getJSONArray("list");

                                if (list == null) {
                                    return;
                                }

                                // Clearing before refilling lets a refetch after an add replace
                                // the local id -1 entry with the server's copy.
                                commonSentences.clear();

                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject obj = list.getJSONObject(i);
                                    if (obj == null) {
                                        continue;
                                    }

                                    CommonSentenceEntity entity = new CommonSentenceEntity();
                                    entity.setId(obj.optInt("id"));
                                    entity.setContent(obj.optString("content"));

                                    commonSentences.add(entity);
                                }

                                // 更新适配器
                                if (commonSentences.size() > 0) {
                                    // The adapter is rebuilt only for a non-empty list, so an
                                    // empty result keeps the previous adapter, or null. A dialog
                                    // that is already open keeps using the old adapter.
                                    configAdapter = new ConfigAdapter(CarPartnerChatActivity.this,
                                            toConfigItems(commonSentences));
                                }


                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the IME send action is handled. A blank text gives a toast, otherwise the message is
     * sent and the box cleared. Returning true consumes send, and false leaves other actions to
     * default handling.
     */
    private void setupInput() {

        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // 按键事件
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etMsg.getText().toString();
                    if (InputValidator.isBlank(content)) {
                        ToastUtils.postShortToast(context.getResources().getString(R.string.toast_invalid_send_msg));
                    } else {
                        // createDriverMessage appends the bubble before the socket send, so the
                        // message shows with status 1 whatever the send does.
                        chatSocket.sendChatMessage(createDriverMessage(content));
                        etMsg.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The popup is focusable and touchable outside with a transparent background, so a tap outside
     * dismisses it.
     */
    private void setupMenu() {
        View view = View.inflate(this, R.layout.menu_company, null);
        menuPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuPopup.setFocusable(true);// 响应
        menuPopup.setOutsideTouchable(true);// 响应
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView tvFace = (TextView) view.findViewById(R.id.item_small_talk);
        TextView tvFar = (TextView) view.findViewById(R.id.item_far);
        View line = view.findViewById(R.id.item_line_extension);
        TextView tvLog = (TextView) view.findViewById(R.id.item_log);
        TextView tvExtension = (TextView) view.findViewById(R.id.item_extension);
        menuItems = new TextView[]{tvFace, tvFar, tvLog, tvExtension};
        // 首页
        line.setVisibility(View.VISIBLE);
        tvLog.setVisibility(View.VISIBLE);
        // Marks tab 0, opens CloseActivity and finishes this screen.
        tvFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabs(menuItems, 0);
                final Intent intent = new Intent(context, CloseActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // 远端
        tvFar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when SocketManager2 reports itself authenticated. Otherwise it
                // shows the reconnecting toast and stays here.
                if (SocketManager2.getInstance().isAuthenticated()) {
                    updateTabs(menuItems, 1);
                    Intent intent = new Intent(context, FarActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showLongToast(context.getResources().getString(R.string.status_socket_reconnecting));
                }
            }
        });
        // Android 10 以上，申请截屏录屏权限
        tvExtension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen-capture consent is requested only on Android Q and later, and only while
                // FloatService holds no RESULT_OK code. onActivityResult then finishes the flow.
                // Otherwise the code goes straight to the float permission and marks the last tab.
                if (FloatService.projectionResultCode != RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
                    startActivityForResult(permissionIntent, RequestCodes.SCREEN_CAPTURE);
                } else {
                    requestFloatPermission(CarPartnerChatActivity.this, handler);
                    updateTabs(menuItems, menuItems.length - 1);
                }
            }
        });
    }

    private void connectChatSocket() {
        // 创建
        chatSocket = new CarPartnerSocket(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, final String json) {
                super.onMessage(webSocket, json);
                // After unbind, recyclerView is null, so messages arriving after onDestroy or
                // while finishing are dropped.
                if (recyclerView == null || isFinishing()) {
                    return;
                }
                // OkHttp calls listener methods on its own threads, so parsing and all list and
                // view changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject pack = new JSONObject(json);
                            String event = pack.optString("event");// "event":"/car-partner/chat/play-audio/received",
                            JSONObject data = pack.optJSONObject("data");// {"contentUid" "....", "isExist": " "}


                            // This check runs before the switch, whatever the event. Code 10001
                            // closes the socket with 1000 and shows CarMatchFailDialog, and the
                            // switch below still runs for the same packet.
                            if (data != null && data.optInt("code") == 10001) {// 代表本次匹配结束，无法再聊天。 显示弹窗
                                if (chatSocket != null) {
                                    chatSocket.disconnect(1000);
                                }
                                CarMatchFailDialog dialog = new CarMatchFailDialog(CarPartnerChatActivity.this);
                                dialog.show();
                            }
                            // optString gives an empty string when "event" is missing, so such
                            // packets fall through to default.
                            switch (event) {
                                case "/car-partner/chat":
                                    if (data != null) {
                                        long timestamp = data.optLong("timestamp");
                                        String content = data.optString("content");
                                        String contentUid = data.optString("contentUid");
                                        if (!TextUtils.isEmpty(contentUid)) {
                                            // Incoming messages are type 1 and need a non-empty
                                            // contentUid. Each accepted one is appended and then
                                            // acknowledged with sendChatReceived.
                                            CarChatMsgBean msg = new CarChatMsgBean(
                                                    1, true, contentUid, content, timestamp);
                                            appendMessage(msg);
                                            if (chatSocket != null) {
                                                // 回读
                                                chatSocket.sendChatReceived(contentUid);
                                            }
                                        }
                                    }

                                    break;

                                // This is the peer's ack for one of our messages. updateSendStatus
                                // raises every row with that uid to status 2.
                                case "/car-partner/chat/received":
                                    if (data != null) {
                                        String contentUid = data.optString("contentUid");
                                        if (!InputValidator.isBlank(contentUid)) {
                                            updateSendStatus(contentUid);
                                        }
                                    }
                                    break;
                                // 乘客在线状态
                                case "/car-partner/matched-client/status":
                                    if (data != null) {
                                        // A missing isOnline reads as false, which shows tvOnline;
                                        // true hides it.
                                        setOnlineVisibility(data.optBoolean("isOnline"));
                                    }
                                    break;
                                // 重置快捷报文
                                case "/car-partner/shortcut/reset/received":
                                    if (chatSocket == null) {
                                        break;
                                    }

                                    if (recyclerView == null) {
                                        break;
                                    }

                                    if (data == null) {
                                        break;
                                    }


                                    // A reset empties the whole conversation first. A non-blank
                                    // "message" is then sent as a new driver message.
                                    chatMessages.clear();
                                    chatAdapter.notifyDataSetChanged();

                                    String content = data.optString("message");
                                    if (InputValidator.isBlank(content)) {
                                        break;
                                    }
                                    chatSocket.sendChatMessage(createDriverMessage(content));
                                    break;
                                // 返回配音信息
                                case "/car-partner/chat/play-audio/received":
                                    if (data != null) {
                                        // getString and getBoolean throw when a key is missing,
                                        // and the catch below then abandons the event. When
                                        // isExist is false, every row whose uid matches is sent
                                        // again.
                                        String contentUid = data.getString("contentUid");
                                        boolean isExist = data.getBoolean("isExist");
                                        for (int i = 0; i < chatMessages.size(); i++) {
                                            CarChatMsgBean msg = chatMessages.get(i);
                                            // 如果有没发送的，重新发
                                            if (
                                                    !isExist && !InputValidator.isBlank(msg.getContentUid()) && msg.getContentUid().equals(contentUid)) {
                                                // 再次发送消息
                                                chatSocket.sendChatMessage(msg);
                                            }
                                        }
                                    }
                                    break;
                                // 录音播放完毕
                                case "/car-partner/chat/play-audio/finished":
                                    // Playback is over, so the adapter's highlighted row is
                                    // cleared.
                                    if (chatAdapter != null) {
                                        chatAdapter.clearSelection();
                                    }
                                    break;
                                case "/car-partner/match/break/inform":
                                    // The peer ended the match, so the stored session is wiped and
                                    // the screen closes.
                                    clearSessionAndExit();
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // onEventBusMessage closes with 1001, the code this branch answers by reconnecting
                // with the stored id. The null checks skip the reconnect once onDestroy has run.
                if (code == 1001) {
                    if (chatSocket != null && recyclerView != null) {
                        chatSocket.connect(PrefStore.getConfigString("driver_session_id"));
                    }
                }

            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                if (recyclerView == null) {
                    return;
                }
                // Retries 3000 ms after a failure via the view's message queue. Both fields are
                // checked again because the activity may be destroyed during the wait.
                recyclerView.postDelayed(() -> {
                    if (chatSocket != null && recyclerView != null) {
                        chatSocket.connect(PrefStore.getConfigString("driver_session_id"));
                    }
                }, 3000);
            }
        });

        // 链接开始
        chatSocket.connect(this.sessionId);
    }

    private void setupChatList() {
        // The adapter gets the same list instance that appendMessage and the socket handlers
        // change.
        chatAdapter = new CarChatMsgAdapter(context, chatMessages);
        chatAdapter.setMessageActionListener(new CarChatMsgAdapter.MessageActionListener() {
            @Override
            public void onPending(int position) {
                // onPending resends the row as it is. onRetry moves it to the end by removing it
                // and calling appendMessage, then sends it, so a retried message is saved to
                // CaptionMessages again.
                if (chatMessages == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                CarChatMsgBean msg = chatMessages.get(position);
                chatSocket.sendChatMessage(msg);
            }

            @Override
            public void onRetry(int position) {
                if (chatMessages == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                CarChatMsgBean msg = chatMessages.get(position);
                chatMessages.remove(position);
                appendMessage(msg);
                chatSocket.sendChatMessage(msg);
            }
        });
        chatAdapter.setContentClickListener(new CarChatMsgAdapter.ContentClickListener() {
            @Override
            public void onContentClick(String content) {
                if (chatSocket != null) {
                    // Tapping a bubble asks the socket to play that bubble's text as audio.
                    chatSocket.playAudio(content);
                }
            }
        });

        recyclerView.setAdapter(chatAdapter);
        // This turns off change animations so notifyItemChanged from send-status updates does not
        // cross-fade rows. The cast relies on the animator being a SimpleItemAnimator, as the
        // default one is.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 清除会话信息并退出
     */
    public void clearSessionAndExit() {
        // Blanking both stored values makes the initWidgets fallback find no stored session the
        // next time this screen opens.
        PrefStore.putConfigString("driver_session_id", "");
        PrefStore.putConfigString("passenger_device_name", "");
        this.finish();
    }

    private void setOnlineVisibility(boolean online) {
        tvOnline.setVisibility(online ? View.GONE : View.VISIBLE);
    }

    /**
     * Scans the whole list, skipping null rows and rows without a uid. Every row with a matching
     * uid is set to status 2 and redrawn, so duplicate uids are all updated.
     */
    private void updateSendStatus(String contentUid) {
        for (int i = 0; i < chatMessages.size(); i++) {
            if (chatMessages.get(i) == null ||
                    chatMessages.get(i).getContentUid() == null) {
                continue;
            }

            if (chatMessages.get(i).getContentUid().equals(contentUid)) {
                chatMessages.get(i).setSendStatus(2);
                chatAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Android Q and later reach the capture request, so older versions ignore every
        // result here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (requestCode != RequestCodes.SCREEN_CAPTURE) {
            return;
        }
        // The code and intent are stored even when the user declines. A declined code is not
        // RESULT_OK, so the menu item asks again next time.
        FloatService.projectionResultCode = resultCode;
        FloatService.projectionIntent = data;
        requestFloatPermission(this, handler);
    }

    /**
     * Handles the ButterKnife-bound views and also the phrase dialog's add button. That button is
     * registered through setOnClickListener(this) and carries its AlertDialog in the tag.
     */
    @Override
    @OnClick({
            R.id.action_back,
            R.id.action_menu,
            R.id.ivFast,
            R.id.btnQuickCharacter,
            R.id.btnCommonTerms,
            R.id.btnHangup,
            R.id.tvControl,
            R.id.tvScreenControl
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.action_menu:
                menuPopup.showAsDropDown(view);
                break;
            case R.id.btnRequestRepay:
                // The tag was set in showCommonTermsDialog, and the dialog is dismissed before the
                // input dialog opens.
                showAddTermDialog((AlertDialog) view.getTag());
                break;
            case R.id.tv_screen_control:
                // 息屏开启与关闭
                chatSocket.setScreenOpenStatus(screenState);
                toggleScreenMode();
                break;
            case R.id.tv_control:
                // 发送录音状态
                chatSocket.setRecordingStatus(recordState);
                toggleRecordMode();
                break;
            case R.id.iv_fast:
                // 重置快捷报文
                if (chatSocket != null) {
                    // The server replies with "/car-partner/shortcut/reset/received", which clears
                    // the list and may send a preset message.
                    chatSocket.resetShortcut();
                }
                break;
            case R.id.btnQuickCharacter:
                showCommonTermsDialog();
                break;
            case R.id.btnCommonTerms:
                // The stored passenger device name is inserted into the confirm text. Only the
                // dialog's secondary button triggers requestBreakMatch.
                String message = String.format(context.getString(R.string.dlg_content_confirm_match),
                        PrefStore.getConfigString("passenger_device_name"));
                FindSocialAskDialog dialog = new FindSocialAskDialog(context, message);
                dialog.setSecondaryListener(new FindSocialAskDialog.SecondaryClickListener() {
                    @Override
                    public void onClick() {
                        requestBreakMatch();
                    }
                });
                dialog.show();
                break;
            case R.id.btnHangup:
                // The font-size index selects an entry of the TEXTSIZE config whose text is
                // stored. The line-space index is stored as is. Both then redraw every row through
                // notifyDataSetChanged.
                CarMatchSettingDialog settingDlg = new CarMatchSettingDialog(this);
                // 设置字体监听器
                settingDlg.setFontSizeListener(new TalkSettingDialog.FontSizeListener() {
                    @Override
                    public void onFontSizeSelected(int position) {
                        List<ConfigAdapter.ConfigItemEntity> fontSizeConfig = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
                        UserSession.setTextSize(fontSizeConfig.get(position).text);
                        refreshAdapter(); // 刷新适配器显示新字体大小
                    }

                    private void refreshAdapter() {
                        runOnUiThread(() ->
                                chatAdapter.notifyDataSetChanged()
                        );
                    }
                });
                // 设置行距监听器
                settingDlg.setLineSpaceListener(new TalkSettingDialog.LineSpaceListener() {
                    @Override
                    public void onLineSpaceSelected(int position) {
                        UserSession.setLineSpace(position);
                        refreshAdapter();
                    }

                    private void refreshAdapter() {
                        runOnUiThread(() ->
                                chatAdapter.notifyDataSetChanged()
                        );
                    }
                });

                settingDlg.show();

                break;
            default:
                break;
        }
    }

    private void requestBreakMatch() {
        // showProgress is called with 0 before the request and with 100 when it ends, on every
        // path below.
        showProgress(0);
        try {
            WeakHashMap<String, String> headers = new WeakHashMap<>();
            // The session id itself is the Authorization header, and the body is an empty JSON
            // object.
            headers.put("Authorization", sessionId);
            HttpUtils.postJsonWithHeaders("https://service.example/car-partner/match/break", new JSONObject(), headers, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showProgress(100);
                    // Any outcome of the call, failure or a response of any status, clears the
                    // session and closes the screen. The response is closed first to release it.
                    // An exception while building the request only ends the progress and keeps the
                    // screen open.
                    clearSessionAndExit();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                    showProgress(100);
                    clearSessionAndExit();
                }
            });
        } catch (Exception ex) {
            showProgress(100);
        }
    }

    /**
     * Needs configAdapter, otherwise it only shows a toast. Picking a phrase copies it into etMsg
     * with the cursor at the end and opens the keyboard. It does not send the phrase.
     */
    private void showCommonTermsDialog() {
        if (configAdapter == null) {
            showToast2("常用语加载中，请稍后重试");
            return;
        }

        // 常用语弹窗，使用layout_settings_dialog布局
        @SuppressLint("InflateParams") LinearLayout container =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_settings_dialog, null, false);
        TextView tvDialogTitle = container.findViewById(R.id.tvDialogTitle);
        tvDialogTitle.setText(getString(R.string.dlg_title_common_terms));
        Button btnRequestRepay = container.findViewById(R.id.btnRequestRepay);

        btnRequestRepay.setText("添加常用语");
        AlertDialog dlg = createCustomViewListDialog(container, configAdapter, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The pick runs in a posted Runnable, so the activity may be
                                // finishing or its views unbound by then.
                                if (isFinishing()) {
                                    return;
                                }
                                if (etMsg == null) {
                                    return;
                                }
                                List<ConfigAdapter.ConfigItemEntity> termsConfig = configAdapter.getItems();
                                String selectedTerms = termsConfig.get(position).text;
                                if (InputValidator.isBlank(selectedTerms)) {
                                    return;
                                }
                                etMsg.setText(selectedTerms);
                                etMsg.setSelection(selectedTerms.length());
                                showInputKeybord(etMsg);
                            }
                        });
                    }
                });
        btnRequestRepay.setTag(dlg);
        btnRequestRepay.setOnClickListener(this);
    }

    /**
     * Replaces the phrase list with a multi-line input of at most 10 lines and 1000 characters. A
     * trimmed empty entry shows a toast and returns before dialog.dismiss.
     */
    private void showAddTermDialog(AlertDialog termsDlg) {
        termsDlg.dismiss();

        @SuppressLint("InflateParams") View v = getLayoutInflater()
                .inflate(R.layout.layout_input_dialog_default, null, false);
        EditText et_pwd = v.findViewById(R.id.layout_input_dialog_et);
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_pwd.setSingleLine(false);
        et_pwd.setHorizontallyScrolling(false);
        et_pwd.setGravity(Gravity.TOP | Gravity.START);
        et_pwd.setMaxLines(10);
        et_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        et_pwd.setText("");
        et_pwd.setHint(R.string.dlg_to_server_men);
        et_pwd.setSelection(et_pwd.getText().toString().length());
        DialogInterface.OnClickListener ll = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == AlertDialog.BUTTON_POSITIVE) {
                    String content = et_pwd.getText().toString().trim();
                    if (content.isEmpty()) {
                        showToast2(getString(R.string.dlg_request_repay_empty));
                        return;
                    }

                    // A new phrase is placed in the input box, added locally with id -1 to both
                    // commonSentences and the adapter's items, then uploaded.
                    etMsg.setText(content);
                    etMsg.setSelection(etMsg.getText().toString().length());

                    CommonSentenceEntity newEntity = new CommonSentenceEntity();
                    newEntity.setContent(content);
                    newEntity.setId(-1);

                    commonSentences.add(newEntity);

                    configAdapter.getItems().add(toConfigItem(newEntity));

                    uploadCommonTerm(content);
                }

                dialog.dismiss();
            }
        };
        createViewDialogDefault(getString(R.string.dlg_title_input), v, ll, false);
    }

    /**
     * On code 0 it refetches the list, which rebuilds configAdapter and commonSentences from the
     * server. Other codes leave the local entry in place.
     */
    private void uploadCommonTerm(String content) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", UserSession.getToken());
            json.put("content", content);
            HttpUtils.postJsonWithResultCallback("https://service.example/app/release/v13/car-partner/common-terms/add",
                    json,
                    new ResponseCallback() {
                        @Override
                        public void call(int code, String message, JSONObject data) {
                            if (code != 0) {
                                return;
                            }
                            fetchCommonTerms();
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order matters for pending callbacks. Nulling chatSocket makes delayed
        // reconnects and onClosed skip. unbind nulls recyclerView, which the socket handlers check
        // before touching the list.
        destroyed = true;

        if (chatAdapter != null) {
            chatAdapter.stopTimer();
        }

        if (menuPopup != null) {
            // Dismissing the popup here keeps it from outliving its window.
            menuPopup.dismiss();
        }

        if (chatSocket != null) {
            chatSocket.disconnect(1000);
            chatSocket = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (null != bannerView) {
            bannerView.destroy();
        }
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarDark();
    }

    /**
     * POSTING runs on whatever thread posted the event. A reconnect elsewhere closes this socket
     * with 1001, and onClosed reconnects on that code. Every event is still passed to super.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof ChatEvent) {
            ChatEvent chatEvent = (ChatEvent) event;
            switch (chatEvent.getEventType()) {
                case ON_SOCKET_RECONNECT:
                    // 当其他页面reconnect, 本页面也同时进行reconnect
                    chatSocket.disconnect(1001);
                    break;
                default:
                    break;
            }
        }
        super.onEventBusMessage(event);
    }

    /**
     * The keyboard listener lives from onResume until KeyboardHelper.release in onStop. Showing the
     * keyboard scrolls the chat to its end.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Index 2 marks tvLog in menuItems order each time the screen resumes.
        updateTabs(menuItems, 2);
        KeyboardHelper.init(this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The scroll target is the item count, one past the last index, which brings the
                // list to its end.
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount());
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }



    @Override
    public void onStop() {
        super.onStop();
        KeyboardHelper.release();
    }

    private void toggleRecordMode() {
        if (recordState == 0) {
            recordState = 1;
            tvControl.setText("开启录音");
        } else {
            recordState = 0;
            tvControl.setText("禁音");
        }
    }

    private void toggleScreenMode() {
        if (screenState == 0) {
            screenState = 1;
            tvScreenControl.setText("亮屏");
        } else {
            screenState = 0;
            tvScreenControl.setText("息屏");
        }
    }

    /**
     * Screen size is read once from the application's window manager, so later size changes are
     * not seen by this listener.
     */
    private void setupFastButton() {
        // 设置移动
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        ivFast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Because the icon moves under the finger, this offset inside the icon
                        // stays valid, and each move delta is measured from it.
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();

                        fastIconX = ivFast.getX();
                        fastIconY = ivFast.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = motionEvent.getX() - touchDownX;
                        float moveY = motionEvent.getY() - touchDownY;
                        float toX = ivFast.getX();
                        float toY = ivFast.getY();
                        int toWidth = ivFast.getWidth();
                        int toHeignt = ivFast.getHeight();
                        // The position is clamped inside the screen. With a 1080px-wide screen and
                        // a 150x150 icon at x 1000 moved by 20, 1170 exceeds 1080, so x becomes
                        // 930. A result at or below 0 pins it to 0.
                        if (toX + moveX + toHeignt > screenWidth) {
                            ivFast.setX(screenWidth - toHeignt);
                        } else {
                            if (toX + moveX <= 0) {
                                ivFast.setX(0);
                            } else {
                                ivFast.setX(toX + moveX);
                            }
                        }
                        if (toY + moveY + toWidth > screenHeight) {
                            ivFast.setY(screenHeight - toWidth);
                        } else {
                            if (toY + moveY <= 0) {
                                ivFast.setY(0);
                            } else {
                                ivFast.setY(toY + moveY);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        float toX1 = ivFast.getX();
                        float toY1 = ivFast.getY();
                        // No movement since ACTION_DOWN is treated as a tap. performClick runs and
                        // false is returned without snapping.
                        if (DensityUtils.floatEquals(fastIconX, toX1)
                                && DensityUtils.floatEquals(fastIconY, toY1)) {
                            ivFast.performClick();
                            return false;
                        }
                        // screenWidth / 2 is integer division. On a 1080px screen, x 400 is below
                        // 540, so the icon animates over 200 ms to 10dp from the left edge;
                        // otherwise it goes to 10dp from the right edge.
                        if (ivFast.getX() < screenWidth / 2) {
                            ViewCompat.animate(ivFast).setDuration(200).x(DensityUtils.dp2px(context, 10F)).start();
                        } else {
                            ViewCompat.animate(ivFast).setDuration(200).x(screenWidth - ivFast.getWidth() - DensityUtils.dp2px(context, 10F)).start();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The phrase content becomes the item text, and every phrase uses the OTHER type.
     */
    private ConfigAdapter.ConfigItemEntity toConfigItem(CommonSentenceEntity entity) {
        // 常用语获取用的是ConfigItemEntity.content，==》text字段
        return new ConfigAdapter.ConfigItemEntity(entity.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    private List<ConfigAdapter.ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> entities) {
        List<ConfigAdapter.ConfigItemEntity> items = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            items.add(toConfigItem(entities.get(i)));
        }
        return items;
    }

    // 发送消息，滚动至底部
    public void appendMessage(CarChatMsgBean msg) {
        // Appends, refreshes the whole list and scrolls to the end. Type 0 messages, the ones
        // createDriverMessage builds, become the selected row. Any message with non-blank content,
        // incoming type 1 ones too, is saved to CaptionMessages as SEND_MESSAGE with the current
        // user's profile and server time.
        chatMessages.add(msg);
        chatAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(chatAdapter.getItemCount());

        if (msg.getType() == 0) {
            // 选中当前position
            chatAdapter.setSelectedPosition(chatMessages.indexOf(msg));
        }

        if (!InputValidator.isBlank(msg.getContent())) {
            MessageEntity entity = new MessageEntity(MessageEntity.MessageType.SEND_MESSAGE,
                    UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(),
                    UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis(), msg.getContent(),
                    msg.isEnd()
            );
            CaptionMessages.getInstance().saveMessage(entity);
        }

    }

    private CarChatMsgBean createDriverMessage(String content) {
        // Builds a type 0 message with status 1 and uid "driver-" plus the current millis, so
        // 123456 gives "driver-123456". Two messages made in the same millisecond share a uid, and
        // one ack updates both.
        CarChatMsgBean msg =
                new CarChatMsgBean(0, true, content);

        long millis = System.currentTimeMillis();
        msg.setTimestamp(millis);
        msg.setSendStatus(1);
        msg.setContentUid("driver-" + millis);

        appendMessage(msg);
        return msg;
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round. For example, 20dp at density 2.625 is 52.5, plus
        // 0.5 gives 53.
        return (int) (dp * scale + 0.5f);
    }


}
