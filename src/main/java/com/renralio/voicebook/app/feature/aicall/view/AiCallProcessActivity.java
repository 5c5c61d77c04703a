/*
 * Runs the live screen of an assisted phone call, where a chat list shows each line spoken by the
 * user or the other party and the user can type or pick replies to send. initWidgets reads the
 * phone, call uuid and call type from the launching intent, builds the adapters and asks
 * AiCallClient to enter the call. The call response starts a one-second timer that updates the
 * title and can end the call when the allowed minutes run out. Socket listeners built in initData
 * feed conversation events through the main-thread handler into the chat list and close the screen
 * when the call ends. The pendingText field links sending and receiving: it blocks a duplicate
 * send until the matching echo arrives or the send fails.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallChatCommonAdapter;
import com.renralio.voicebook.app.feature.aicall.adapter.AiCallProcessAdapter;
import com.renralio.voicebook.app.feature.aicall.decoration.AiCallChatDecoration;
import com.renralio.voicebook.app.feature.aicall.decoration.BaseMultiItemDecoration;
import com.renralio.voicebook.app.feature.aicall.dialog.AiCallReceiveSelectDialog;
import com.renralio.voicebook.app.feature.aicall.entity.AiCallGlobalEntity;
import com.renralio.voicebook.app.feature.aicall.entity.eyuai.AiCallEyuaiConversationEntity;
import com.renralio.voicebook.app.feature.aicall.entity.eyuai.AiCallEyuaiEntity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.SoftKeyboardAdjuster;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import callback.ResponseCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.contacts.TelephoneAssistHelper;
import app.contacts.TelephoneAssistant;
import app.socket.AiCallClient;

/**
 * Most socket and network callbacks here reach the views only by posting to the handler field,
 * whose queue onDestroy empties so no queued finish, chat append or progress update runs after
 * teardown.
 */
public class AiCallProcessActivity extends BaseActivity {


    @BindView(R.id.rv_aicall)
    RecyclerView rvAicall;
    /**
     * Set by ButterKnife.bind in initWidgets and released in onDestroy.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_send)
    ImageView ivSend;

    @BindView(R.id.et_import)
    EditText etImport;

    @BindView(R.id.rv_common)
    RecyclerView rvCommon;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    private AiCallChatCommonAdapter commonAdapter;
    private AiCallProcessAdapter aiCallAdapter;
    private TextWatcher inputWatcher;
    /**
     * Shown in the title only when the launching intent carried a non-empty value.
     */
    private String phone;
    // 隐藏布局滑动器
    private SoftKeyboardAdjuster scrollHelper;


    /**
     * 监听器
     */
    private Emitter.Listener connectListener;
    /**
     * Passed to the client as its disconnect listener; it shows a toast and closes the screen
     * after 500 ms.
     */
    private Emitter.Listener hangUpListener;
    /**
     * Passed to the client as its hang-up listener; unlike hangUpListener it also records the call
     * id and stops the timer, then closes after 1000 ms.
     */
    private Emitter.Listener endListener;
    /**
     * Turns each incoming conversation event into a chat item and clears pendingText when the
     * event echoes it.
     */
    private Emitter.Listener conversationListener;

    // 计时器
    private DisposableSubscriber<Long> timerSubscriber;
    // 事件处理工具
    private Handler handler = new Handler();
    // 对话 uuid
    private String uuid;
    // 延迟处理的文案: 需双重判定，文案和输入框内容
    private String pendingText = "";
    // 接打类型（1 接 2打）
    private int callType = 1;
    // 通话时长（秒）
    private long elapsedSeconds;
    // 允许通话时长（秒）
    private int durationLimit = 0;

    /**
     * 启动即要通话
     * @param context
     * @param phone
     * @param uuid
     * @param callType 接打类型（1 接 2打）
     */
    public static void start(Activity context, String phone,String uuid, int callType) {
        // The three extra keys must match the ones read back in initWidgets.
        Intent intent = new Intent(context, AiCallProcessActivity.class);
        intent.putExtra("phone_key", phone);
        intent.putExtra("uuid_key", uuid);
        intent.putExtra("call_key", callType);
        context.startActivity(intent);
        // Finishes the launching activity, so the call screen replaces it rather than stacking on
        // top of it.
        context.finish();
    }

    /**
     * Adds one spoken line to the chat list and keeps the newest item in view; it returns silently
     * if the adapter, the handler or the entity is missing.
     */
    public void appendMessage(final AiCallEyuaiConversationEntity eyuaiConversationEntity) {

        if (aiCallAdapter == null) {
            return;
        }
        // 拼接数据 更新UI
        if (handler == null) {
            return;
        }

        if(eyuaiConversationEntity == null){
            return;
        }

        String saying = eyuaiConversationEntity.getSaying();
        // Any saying other than the exact string "other", including null or empty, is shown as the
        // user's line.
        int itemType = AiCallEyuaiConversationEntity.USER_ITEM_TYPE;//1:机器人; 2:我
        if(!TextUtils.isEmpty(saying)
                && saying.equals("other")) {
            itemType = AiCallEyuaiConversationEntity.OTHER_ITEM_TYPE;
        }
        eyuaiConversationEntity.setItemType(itemType);

        // The adapter change and scroll run on the handler's thread because callers such as socket
        // listeners may call this from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                aiCallAdapter.addData(eyuaiConversationEntity);
                if (rvAicall.getLayoutManager() != null) {
                    int count = aiCallAdapter.getItemCount();
                    // The item was just added, so the count is at least 1 and count - 1 is the
                    // newest item.
                    rvAicall.getLayoutManager().scrollToPosition(count - 1);
                }
            }
        });
    }

    /**
     * Closes the screen after the given delay; because the runnable goes through the handler,
     * onDestroy cancels it if the screen is already going away.
     */
    private void finishDelayed(Long timeMillis) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AiCallProcessActivity.this.finish();
                }
            }, timeMillis);
        }
    }

    /**
     * Shows the closing state, then asks the client to end the call for the current uuid; a null
     * or empty errMsg falls back to the fixed "ending call" text.
     */
    private void hangUp(final String errMsg) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String hangUpText = "正在结束通话...";
                    if (!TextUtils.isEmpty(errMsg)) {
                        hangUpText = errMsg;
                    }
                    updateProgress(0, hangUpText);
                }
            });
        }

        // Without a uuid there is no call to end, so only the progress text is shown.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        AiCallClient.getInstance().hangUp(uuid, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Called with 100 once any hang-up response arrives, whatever its
                            // content.
                            showProgress(100);
                        }
                    });
                }
                try {
                    JSONObject jsonObj = data.getJSONObject("data");
                    String msgType = jsonObj.getString("msg_type");
                    // An "error" reply closes the screen at once; other replies leave closing to
                    // the call-end listeners.
                    if (msgType.equals("error")) {
                        AiCallProcessActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every ACTION_DOWN is checked first so a tap outside the input box can close the keyboard,
     * and the event is still passed on to the normal touch handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            hideKeyboardIfOutside(ev, view);

        }
        return super.dispatchTouchEvent(ev);

    }
    /**
     * Hides the keyboard only when the focused view is an EditText and the touch lies outside both
     * it and the send icon; a tap on the send icon keeps focus so its click still reads the typed
     * text.
     */
    private void hideKeyboardIfOutside(MotionEvent ev, View view) {
        try {
            if (view instanceof EditText) {
                int[] location = new int[]{0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                // Right and bottom edges come from the window position plus the view size, e.g.
                // left 40 and width 600 give right 640.
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();

                int[] location2 = new int[]{0, 0};
                ivSend.getLocationInWindow(location2);
                int left2 = location2[0];
                int top2 = location2[1];
                int right2 = left2 + ivSend.getWidth();
                int bottom2 = top2 + ivSend.getHeight();
                if (ev.getRawX() < left
                        || ev.getRawX() > right
                        || ev.getRawY() < top
                        || ev.getRawY() > bottom) {
                    if (ev.getRawX() < left2
                            || ev.getRawX() > right2
                            || ev.getRawY() < top2
                            || ev.getRawY() > bottom2) {
                        hideKeyboard();
                        etImport.clearFocus();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills the quick-reply list from the stored common-reply setting, a JSON array of strings,
     * and sends an item's text when it is tapped.
     */
    private void initCommonList() {

        //设置布局管理器
        rvCommon.setLayoutManager(new LinearLayoutManager(AiCallProcessActivity.this));
        List<AiCallGlobalEntity> commonList = new ArrayList<>();
        String commonReply = TelephoneAssistant.getCommonReply();
        // A blank setting leaves the list empty, and the footer is still added.
        if(!InputValidator.isBlank(commonReply)){
            List<String> reply = JSON.parseObject(commonReply,
                    new TypeReference<List<String>>() {
                    });
            for(String r : reply){
                // Empty strings in the array are skipped so no blank reply item is shown.
                if(!TextUtils.isEmpty(r)) {
                    AiCallGlobalEntity sign = new AiCallGlobalEntity(0, r);
                    commonList.add(sign);
                }
            }
        }
        //设置适配器
        commonAdapter = new AiCallChatCommonAdapter(commonList);
        rvCommon.setAdapter(commonAdapter);
        // This separator decoration goes on the chat list rvAicall, not on the quick-reply list.
        rvAicall.addItemDecoration(new AiCallChatDecoration(ContextCompat.getColor(this, R.color.ai_call_chat_separate), DensityUtils.dp2px(this, 1)));
        commonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AiCallGlobalEntity group = (AiCallGlobalEntity) adapter.getItem(position);
                if(group != null){
                    sendMessage(group.getTitle());
                }
            }
        });
        // Inflated with no parent, so the footer is not attached until the adapter adds it.
        View footerView = (getLayoutInflater().inflate(R.layout.head_common_footer, (ViewGroup) null));
        commonAdapter.setFooterView(footerView);
    }

    private void initPlaceholder() {
    }

    /**
     * Keeps the send icon in step with the input box and sends the text on the keyboard's send
     * action.
     */
    private void initInput() {
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null
                        && !TextUtils.isEmpty(editable.toString())) {
                    // Any non-empty text shows the send icon; an empty box shows the receive icon,
                    // whose click opens the receive dialog instead of sending.
                    updateSendIcon(1);
                } else {
                    updateSendIcon(0);
                }
            }
        };
        etImport.addTextChangedListener(inputWatcher);
        etImport.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (etImport != null
                            && etImport.getText() != null) {
                        String sendString = etImport.getText().toString();
                        // sendMessage does not clear the box; the text is cleared only when the
                        // conversation echo for it arrives.
                        sendMessage(sendString);
                        updateSendIcon(0);
                    }
                }
                // Returning true for every action stops the keyboard from handling any editor
                // action itself.
                return true;
            }
        });
    }

    /**
     * After each layout pass while the keyboard is open, jumps the chat list to its last item so
     * the newest line stays visible above the keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollListener() {
        ViewTreeObserver viewTreeObserver = rvAicall.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // scrollHelper is created in initWidgets, so this listener depends on initWidgets
                // having run before any layout pass.
                if (rvAicall.getLayoutManager() != null
                        && scrollHelper.isKeyboardShown()) {
                    rvAicall.getLayoutManager().scrollToPosition(aiCallAdapter.getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Asks the client to join the call as the user; only a non-null response is handled, and its
     * inner "data" object is parsed into the call entity and handed to handleCallEntity on the
     * handler's thread.
     */
    public void startCall(String uuid) {

        AiCallClient.getInstance().enterCall(uuid, "signal", "user", new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                if(data != null){
                    try{
                        // With no handler the result could not reach the UI, so the screen is
                        // closed instead.
                        if (handler == null) {
                            AiCallProcessActivity.this.finish();
                            return;
                        }

                        JSONObject jsonObject = data.getJSONObject("data");
                        if (jsonObject != null
                                && !TextUtils.isEmpty(jsonObject.toString())) {
                            final AiCallEyuaiEntity eyuaiEntity = JSON.parseObject(jsonObject.toString(),
                                    new TypeReference<AiCallEyuaiEntity>() {});
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handleCallEntity(eyuaiEntity);
                                }
                            });
                        }

                    }catch (Exception e){
                        // Any parse or JSON failure ends the attempt: a toast, closing the screen
                        // and an analytics event with type "error" carrying the exception text.
                        e.printStackTrace();
                        ToastUtils.postLongToast("发生异常，无法进行通话");
                        AiCallProcessActivity.this.finish();
                        logCallEvent("error" , code, msg, data, "无法接通电话："+e.getMessage(), uuid);
                    }
                }
            }
        });

    }

    /**
     * A null entity closes the screen; otherwise an enabled prologue is sent as the first message
     * and the call timer starts.
     */
    private void handleCallEntity(AiCallEyuaiEntity callEntity) {
        if (callEntity == null) {
            finish();
            return;
        }

        // The prologue setting is a JSON object with "call" and "answer" texts and an "isPrologue"
        // flag.
        String prologi = TelephoneAssistant.getPrologue();
        if (!TextUtils.isEmpty(prologi)) {
            com.alibaba.fastjson.JSONObject myJsonObject = JSON.parseObject(prologi);
            if(myJsonObject != null){
                String call = myJsonObject.getString("call");
                String answer = myJsonObject.getString("answer");
                boolean isPrologue = myJsonObject.getBoolean("isPrologue");
                if(isPrologue){
                    // An incoming call (type 1) sends the "answer" text; any other type, including
                    // the default 0 from a missing extra, sends "call".
                    if(callType == 1){
                        sendMessage(answer);
                    }else{
                        sendMessage(call);
                    }
                }
            }
        }
        // The timer starts whether or not a prologue was sent.
        startTimer();
    }

    /**
     * Sends one Umeng analytics event named "ai_call_process_log"; errMsg and data are added only
     * when non-empty, so a null message or empty payload leaves those keys out.
     */
    public void logCallEvent(String type, int code, String msg, JSONObject data, String content, String uuid) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("content", content);
        map.put("uuid", uuid);
        map.put("code", code);
        if (!TextUtils.isEmpty(msg)) {
            map.put("errMsg", msg);
        }
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            map.put("data", data.toString());
        }
        MobclickAgent.onEventObject(AiCallProcessActivity.this, "ai_call_process_log", map);
    }

    /**
     * Sends a line into the call through the client; the keyboard is hidden and focus cleared
     * first, even when nothing is sent because the uuid or message is empty.
     */
    public void sendMessage(String message) {
        hideKeyboard();
        etImport.clearFocus();
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Refuses to resend the text still waiting for its echo, e.g. sending "hi" twice before
        // the echo shows a toast and the second "hi" is not sent.
        if (!TextUtils.isEmpty(pendingText)
                && pendingText.equals(message)) {
            ToastUtils.postLongToast("该消息正在发送中");
            return;
        }
        // Set before the send so a quick second tap is caught; it is cleared by the conversation
        // listener when the echo arrives or by the 401 branch below.
        pendingText = message;

        final AiCallEyuaiConversationEntity sendAppendEntity = new AiCallEyuaiConversationEntity();
        sendAppendEntity.setUserId(AiCallClient.getInstance().getUserId());
        sendAppendEntity.setAppType(AiCallClient.getInstance().getAppType());
        sendAppendEntity.setUuid(uuid);
        sendAppendEntity.setMsgType("message");
        sendAppendEntity.setEvent("conversation");
        sendAppendEntity.setSaying("user");
        sendAppendEntity.setMessage(message);
        sendAppendEntity.setDubsUrl("");
        sendAppendEntity.setFrom("user");

        AiCallClient.getInstance().sendMessage(message, uuid, new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                // Only code 401 is treated as a failure; any other code leaves pendingText set
                // until the echo comes back.
                if (code == 401) {
                    ToastUtils.postLongToast("消息'"+message+"'发送失败");
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared only if no newer text has replaced it, so a failed old
                                // send does not unblock a different pending message.
                                if (message.equals(pendingText)) {
                                    pendingText = "";
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * 0 shows the receive icon and any other value shows the send icon.
     */
    private void updateSendIcon(int showReceiveIcon) {
        if (showReceiveIcon == 0) {
            ivSend.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_call_receive));
        } else {
            ivSend.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_send));
        }
    }

    /**
     * Builds a two-line title: the fixed transfer text, with the phone number and a joining
     * character inserted when known, then the timer text on the second line, which is empty before
     * the timer starts.
     */
    private void updateTitle(String timeContent) {
        StringBuilder sb = new StringBuilder();
        sb.append("星语电话助理为您转接");
        if(!TextUtils.isEmpty(phone)){
            sb.append(phone);
            sb.append("的");
        }
        sb.append("电话中").append("\n").append(timeContent);
        tvTitle.setText(sb);
    }

    /**
     * The send icon doubles as a receive button: with an empty box it opens the receive selection
     * dialog instead of sending.
     */
    @OnClick({R.id.tv_hang_up, R.id.iv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hang_up: {
                // A null message makes hangUp show its default closing text.
                hangUp(null);
                break;
            }
            case R.id.iv_send: {
                if (etImport == null
                        || etImport.getText() == null
                        || TextUtils.isEmpty(etImport.getText().toString())) {
                    showReceiveDialog();
                } else {
                    sendMessage(etImport.getText().toString());
                    updateSendIcon(0);
                }
                break;
            }
            default:
                break;
        }
    }

    private void showReceiveDialog() {
        AiCallReceiveSelectDialog dialog = AiCallReceiveSelectDialog.newInstance();
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Ticks once a second on an io thread, with the first tick at once, and handles each tick on
     * the main thread because it updates the title and can end the call.
     */
    private void startTimer() {
        timerSubscriber = Flowable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // The first tick raises the count from 0 to 1, so the title shows one
                            // second right away.
                            elapsedSeconds++;
                            // A limit of 0 means no available time was set and the call is not
                            // timed out.
                            if (durationLimit != 0) {
                                long rTime = durationLimit - elapsedSeconds;
                                // Example: 10 available minutes give a limit of 600, so the
                                // three-minute warning shows at second 420 and the call is hung up
                                // at second 600.
                                if (rTime == 180) {
                                    ToastUtils.postLongToast("通话时长还有3分钟，3分钟后将自动结束通话");
                                } else if (durationLimit <= elapsedSeconds) {
                                    // 结束通话
                                    hangUp("余额不足，通话结束");
                                }
                            }
                            // The title is refreshed on every tick, including the tick that hangs
                            // up.
                            updateTitle(TelephoneAssistant.formatTimer(elapsedSeconds));
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
    }

    /**
     * Tears down the call screen: hands the four listeners to the client and disconnects, releases
     * the keyboard helper and text watcher, drops queued handler work, stops the timer and unbinds
     * the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recordPageLeave();
        // 关闭链接等信息
        AiCallClient.getInstance().setDisconnectListener(hangUpListener);
        AiCallClient.getInstance().setConversationListener(conversationListener);
        AiCallClient.getInstance().setConnectListener(connectListener);
        AiCallClient.getInstance().setHangupListener(endListener);
        AiCallClient.getInstance().disconnect();

        // Null when initWidgets has not got as far as creating it.
        if(scrollHelper != null){
            scrollHelper.release();
        }

        if (inputWatcher != null) {
            etImport.removeTextChangedListener(inputWatcher);
        }

        if (handler != null) {
            // A null token removes every queued runnable, including delayed finish calls and
            // pending chat appends.
            handler.removeCallbacksAndMessages(null);
        }

        // Disposing stops further ticks, so the title is not updated and no hang-up is sent after
        // the views are unbound.
        if (timerSubscriber != null
                && !timerSubscriber.isDisposed()) {
            timerSubscriber.dispose();
        }
        // 解绑
        if(unbinder != null){
            // Unbinding comes last because the earlier steps still use etImport.
            unbinder.unbind();
        }
    }

    /**
     * Releases the client's current session; initData calls it before creating the new listeners.
     */
    public void resetSession(){
        AiCallClient.getInstance().release();
    }

    /**
     * Sets up the screen from the launching intent; a missing intent or empty uuid closes it at
     * once, before the call is entered.
     */
    @Override
    public void initWidgets() {
        setContentView(R.layout.activity_aicall_process_layout);
        unbinder= ButterKnife.bind(AiCallProcessActivity.this);

        // Gets the quick-reply list as the view the keyboard helper works with; initScrollListener
        // reads its keyboard state.
        scrollHelper = new SoftKeyboardAdjuster(this, rvCommon);

        elapsedSeconds = 0L;
        if(getIntent() == null) {
            finish();
            return;
        }
        phone = getIntent().getStringExtra("phone_key");
        uuid = getIntent().getStringExtra("uuid_key");
        // A missing extra gives 0, which is then treated as an outgoing call, not the field's
        // initial 1.
        callType = getIntent().getIntExtra("call_key", 0);
        if (callType == 1) {
            pageName = "电话助理.通话.呼入";
        } else {
            pageName = "电话助理.通话.呼出";
        }
        if (TextUtils.isEmpty(uuid)) {
            finish();
            return;
        }

        //设置布局管理器
        rvAicall.setLayoutManager(new LinearLayoutManager(AiCallProcessActivity.this));
        //设置适配器
        aiCallAdapter = new AiCallProcessAdapter(null);
        rvAicall.setAdapter(aiCallAdapter);
        rvAicall.addItemDecoration(new BaseMultiItemDecoration(DensityUtils.dp2px(this, 12), DensityUtils.dp2px(this, 12)));
        // Available time comes in minutes and is stored in seconds, e.g. 5 minutes give 300.
        durationLimit = TelephoneAssistHelper.getAvailableTime() * 60;
        // The box starts empty, so the receive icon is shown first.
        updateSendIcon(0);
        updateTitle("");
        initInput();
        // The call is entered before the quick-reply list is built; handleCallEntity then runs
        // only once the response is posted back to the handler.
        startCall(uuid);
        initCommonList();
    }


    @Override
    public void initView() {

    }

    /**
     * Resets the client session and creates the four socket listeners that drive the chat and the
     * end of the call.
     */
    @Override
    public void initData() {
        initScrollListener();
        resetSession();

        connectListener = AiCallClient.getInstance().newConnectListener(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                ToastUtils.postLongToast("连接成功");
            }
        });
        hangUpListener = AiCallClient.getInstance().newDisconnectListener(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                ToastUtils.postLongToast("通话结束");
                // The short delay gives the toast time to show before the screen closes.
                AiCallProcessActivity.this.finishDelayed(500L);
            }
        });

        endListener = AiCallClient.getInstance().newHangupListener(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                ToastUtils.postLongToast("通话结束");
                if(!TextUtils.isEmpty(uuid)){
                    // Saves the uuid as the client's last call id before the screen closes.
                    AiCallClient.getInstance().setLastCallId(uuid);
                }
                if (timerSubscriber != null
                        && !timerSubscriber.isDisposed()) {
                    // Stops the timer at once so no further ticks can hang up or retitle an ended
                    // call.
                    timerSubscriber.dispose();
                }
                AiCallProcessActivity.this.finishDelayed(1000L);
            }
        });

        conversationListener= AiCallClient.getInstance().newConversationListener(new ResponseCallback() {
            @Override
            public void call(int code, String msg, JSONObject data) {
                // Only events with code 0 and a payload are turned into chat items.
                if (code == 0
                        && data != null) {
                    try {
                        // Unwraps the inner "data" object; if it is missing, the outer object is
                        // parsed as it is.
                        data = data.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final AiCallEyuaiConversationEntity eyuaiConversationEntity = JSON.parseObject(data.toString(),
                            new TypeReference<AiCallEyuaiConversationEntity>() {
                            });
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Error events are still shown in the chat, with their message
                                // prefixed by the send-error label.
                                if(eyuaiConversationEntity.getMsgType().equals("error")) {
                                    eyuaiConversationEntity.setMessage("发送异常:"+ eyuaiConversationEntity.getMessage());
                                }
                                // An echo of the pending text ends the wait: the box is cleared
                                // only if it still holds that same text, so anything typed since
                                // is kept.
                                if (eyuaiConversationEntity.getMessage()
                                        .equals(pendingText)) {
                                    if(etImport != null
                                            && !TextUtils.isEmpty(etImport.getText())
                                            && etImport.getText().toString().equals(pendingText)) {
                                        etImport.setText("");
                                    }
                                    pendingText = "";
                                }
                                // Every accepted event, echoed or not, is added to the chat list.
                                appendMessage(eyuaiConversationEntity);
                            }
                        });
                    }
                }
            }
        });
        // initPlaceholder has an empty body.
        initPlaceholder();
    }

    /**
     * A hang-up event from the app's event bus closes the screen at once, with no delay and
     * without calling the client's hangUp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);
        if (event.getEventType()== BaseEvent.EventType.AI_CALL_HANG_UP) {
            ToastUtils.postLongToast("通话结束");
            finish();
        }
    }
}
