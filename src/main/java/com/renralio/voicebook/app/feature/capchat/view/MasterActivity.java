/*
 * Runs the host screen of a group caption chat, showing the MasterRoom message list in a
 * RecyclerView through MasterAdapter and letting the host add text by speech recognition or by
 * typing. Speech and chat updates arrive as EventBus events on the poster's thread and are moved
 * to the UI thread in onEventBusMessage and handleSpeechEvent. Recognized text flows through
 * handleListenResult, and typed text flows through afterTextChanged and onSendClicked; both end in
 * MasterRoom.sendMessage, with non-final updates while text is still changing. Listening and input
 * modes live in view tags: the record view tag "0x000001" marks record-view listening, a Boolean
 * tag on listenPanel marks the press-driven mode, and modeToggleButton's tag "0x000002" turns on
 * reading sent text aloud. initWidgets must run before initView and initData, because both use the
 * views it finds, and initView creates the adapter that later callbacks read.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.speech.MasterRoom;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.MasterAdapter;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter.ConfigItemEntity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter.ConfigTypeEnum;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.VibrationUtil;

import data.ConfigOptions;

import event.ChatEvent;
import id.SpeechEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.SpeechManager;

/**
 * @describe 群聊主机模式Activity
 * Chat room master mode activity
 */
public class MasterActivity extends BaseActivity
        implements View.OnClickListener, AudioRecordView.AudioRecordListener, TextWatcher {

    /*
     群聊消息RecyclerView
     Chat messages RecyclerView
     */
    public RecyclerView chatList;
    /**
     * Filled by ButterKnife.bind in initWidgets, so it is null until then; contentView is looked
     * up inside it.
     */
    @BindView(R.id.ll_view)
    public LinearLayout llView;
    /**
     * Their label texts are rebuilt in onResume from the session indexes, and again by the
     * matching selection dialogs.
     */
    public FloatingActionButton fabTextSize, fabVoicer, fabLanguage;
    /**
     * Closes on outside touches (set in initData); it is hidden while the input panel is open and
     * shown again when the panel is hidden.
     */
    public FloatingActionMenu fabMenu;
    /*
     聆听条布局
     Audio listen layout
     */
    public LinearLayout listenPanel;
    /**
     * Its background is swapped to one of the waveResIds frames by updateWaveImage while the
     * listen panel is visible.
     */
    public ImageView waveImage;
    /*
     聆听按钮
     Audio listen button
     */
    public AudioRecordView audioRecordView;
    /**
     * Shown only while the input panel is hidden: hideInputPanel shows it and showInputPanel hides
     * it.
     */
    public ImageButton keyboardButton;
    /**
     * Created in initView and bound to the MasterRoom message list in loadPhrases; context menu
     * actions and onActivityResult edit its list in place by position.
     */
    public MasterAdapter adapter;
    /**
     * 麦克风图标
     * The mic icon
     */
    public ImageView micIcon;
    /**
     * 发言浮动按钮
     * The speaking floating icon
     */
    public ImageView speakingIcon;
    /**
     * 当前标题文字
     * The current title text
     */
    public String currentTitle;
    /**
     * 群聊记录标题栏容器
     * The chat room header layout
     */
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    /**
     * 群聊记录标题文字
     * The title text
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * 底部输入区容器
     * The input panel
     */
    public RelativeLayout inputPanel;
    /*
     模式切换按钮
     Mode toggle button
     */
    public ImageButton modeToggleButton;
    /**
     * 输入框
     * The input text field
     */
    public EditText inputEditText;
    /**
     * 发送按钮
     * The send button
     */
    public TextView sendButton;
    /**
     * 聊天记录有新消息时,有一个切到底部的浮动按钮
     * The scroll hint layout
     */
    public LinearLayout scrollHintLayout;
    /**
     * 波形资源ID
     * The wave image resource IDs
     */
    public int[] waveResIds;
    /**
     * 常用语列表数据适配器
     * The common phrases adapter
     */
    public ConfigAdapter phraseAdapter;
    /**
     * 用于保存上层界面
     * The root content view
     */
    public View contentView;
    /**
     * 发言图标动画
     * The speaking icon animation
     */
    public AnimationDrawable speakAnimation;
    /**
     * 缓存结果ID与内容对照表
     * Cache result map for accumulation
     */
    public Map<String, String> pendingResults = new LinkedHashMap<String, String>();
    /**
     * 识别文字缓存
     * Result text buffer
     */
    public StringBuffer resultBuffer = new StringBuffer();
    /**
     * ButterKnife解除绑定
     * Unbinder Of ButterKnife
     */
    public Unbinder butterKnifeUnbinder;
    /**
     * 常用语列表
     * The common phrases list
     */
    public List<CommonSentenceEntity> phrases;
    /**
     * 键盘当前是否显示
     * Is keyboard visible
     */
    public boolean keyboardVisible = false;
    /**
     * 重听前是否正在聆听
     * Was listening before replay
     */
    public boolean isListening;
    /**
     * 是否有输入文字
     * Any text typed
     */
    public boolean hasTypedText;

    /**
     * Left empty, so this screen applies no status bar change of its own.
     */
    @Override
    public void setStatusBarTransparent() {

    }

    /**
     * Inflates the layout, finds every view used by the later init steps and sets window flags so
     * the screen shows and stays lit over the lock screen.
     */
    @Override
    public void initWidgets() {
        // 锁屏时显示并点亮屏幕，保持常亮
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_master);
        chatList = findViewById(R.id.chatList);
        // Vertical and not reversed, so index 0 is the oldest message and getItemCount() - 1 is
        // the newest; the scroll helpers rely on that order.
        RenraLioLinearLayoutManager layoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatList.setLayoutManager(layoutManager);
        fabMenu = findViewById(R.id.fab_menu);
        fabLanguage = findViewById(R.id.fab_language);
        fabVoicer = findViewById(R.id.fab_voicer);
        fabTextSize = findViewById(R.id.fab_textsize);
        listenPanel = findViewById(R.id.listen_panel);
        waveImage = findViewById(R.id.image_wave);
        audioRecordView = findViewById(R.id.recordView);
        keyboardButton = findViewById(R.id.button_switch_keyboard);
        inputPanel = findViewById(R.id.rlInputPanel);
        modeToggleButton = findViewById(R.id.switch_button);
        inputEditText = findViewById(R.id.edittext);
        sendButton = findViewById(R.id.sendBtn);
        scrollHintLayout = findViewById(R.id.layout_scroll_hint);
        micIcon = findViewById(R.id.mic_icon);
        speakingIcon = findViewById(R.id.speaking_icon);
        // Must come after setContentView, because ButterKnife looks up llView, rlTitle, tvTitle
        // and the @OnClick targets in the inflated layout; the unbinder is kept for onDestroy.
        butterKnifeUnbinder = ButterKnife.bind(this);
        // llView is null until the bind call above, so this lookup cannot move before it.
        contentView = llView.findViewById(R.id.fl_content);
    }

    /**
     * Receives the result of UserDetailActivity, opened by openUserDetail with request code 9.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with RESULT_OK is handled; any other result is ignored after the
        // super call.
        if (9 == requestCode && RESULT_OK == resultCode) {
            /*
             用户详细页面更新用户姓名操作
             Update UserNick after editing
             */
            final String mtel = data.getStringExtra("detail_phonenumber_key");
            String userNick = data.getStringExtra("detail_name_key");
            // Walks every message from the newest down and renames each one sent from the returned
            // phone number, refreshing only the changed rows; for example, if rows 0 and 2 share
            // the phone, row 2 and then row 0 get the new nick.
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                if (mtel.equals(adapter.getMessages().get(i).getUserPhone())) {
                    adapter.getMessages().get(i).setUserNick(userNick);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * super is not called, so the system back action does not finish the activity here; leaving is
     * handed to MasterRoom.exitMasterMode.
     */
    @Override
    public void onBackPressed() {
        MasterRoom.getInstance().exitMasterMode(this);
    }

    /**
     * Wires every view found in initWidgets to this activity, so clicks meet in onClick, edits in
     * afterTextChanged and long presses on list rows in the context menu methods.
     */
    @Override
    public void initData() {
        /*
        FloatingActionMenu没有关闭时, 点击界面其他地方，则关闭它.
        Close FloatingActionMenu on background clicked
         */
        fabMenu.setClosedOnTouchOutside(true);
        fabLanguage.setOnClickListener(this);
        fabVoicer.setOnClickListener(this);
        fabTextSize.setOnClickListener(this);
        speakingIcon.setOnClickListener(this);
        audioRecordView.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        modeToggleButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        audioRecordView.setOnLongClickListener(this);
        // Each edit of the field is passed to afterTextChanged, which streams the text to the
        // room.
        inputEditText.addTextChangedListener(this);
        scrollHintLayout.setOnClickListener(this);
        /*
        长按会出现ContextMenu
        Show ContextMenu when long pressed
         */
        registerForContextMenu(chatList);
        // The keyboard listener reads adapter in its callback, which is fine because initView
        // creates it before any layout change is likely to arrive.
        initKeyboardListener();
    }

    /**
     * Handles the title bar views bound by ButterKnife, apart from the views routed through
     * onClick.
     */
    @OnClick({R.id.iv_left, R.id.iv_add_user, R.id.tv_qr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_user:
                startActivity(new Intent(MasterActivity.this, MasterListActivity.class));
                break;
            case R.id.iv_left:
                // The title back arrow uses the same path as the system back key.
                onBackPressed();
                break;
            case R.id.tv_qr:
                showChatroomQrDialog();
                break;
        }
    }

    /**
     * Creates the adapter, attaches the scroll listeners before the adapter is set, loads messages
     * and phrases, and sets the mode button from the saved auto-play flag.
     */
    @Override
    public void initView() {
        adapter = new MasterAdapter(this, this);
        // The scroll listeners call scrollToBottom, which reads adapter, so the adapter is created
        // first.
        initScrollListeners();
        chatList.setAdapter(adapter);
        // Eight wave frames, so updateWaveImage accepts levels 0 to 7; with the divide by 4 in
        // handleSpeechEvent, a raw volume of 13 gives 13 / 4 = 3 and shows speaking_4.
        waveResIds = new int[]{R.drawable.speaking_1, R.drawable.speaking_2, R.drawable.speaking_3,
                R.drawable.speaking_4, R.drawable.speaking_5, R.drawable.speaking_6,
                R.drawable.speaking_7, R.drawable.speaking_8};
        loadPhrases();

        /*
        添加对RecyclerView到底部的通知
        Add scroll edge listener
         */
        RecyclerViewUtil.addScrollEdgeListener(chatList, new RecyclerViewUtil.OnScrollEdgeListener() {
            @Override
            public void onTopReached() {

            }

            @Override
            public void onBottomReached() {
                // Reaching the bottom by any means removes the new-message hint.
                if (MasterActivity.this.scrollHintLayout.getVisibility() == View.VISIBLE) {
                    MasterActivity.this.scrollHintLayout.setVisibility(View.GONE);
                }
            }
        });

        /*
        设置语音 还是 文本输入 切换按钮图标
        Set switch button mode
         */
        if (UserSession.isAutoPlay()) {
            // Only the tag is set in this branch, so the button keeps the image from the layout;
            // toggleInputMode and sendMessage read this tag.
            modeToggleButton.setTag("0x000002");
        } else {
            modeToggleButton.setImageResource(R.drawable.mic);
        }
    }

    /*
     加载常用语
     Load common sentences(phrases)
     */
    public final void loadPhrases() {
        // Besides the phrases, this rebinds the adapter to the room's current message list and
        // redraws every row; disabling change animations makes in-place row updates draw without
        // the default crossfade.
        adapter.setMessages(MasterRoom.getInstance().getMessages());
        ((SimpleItemAnimator) chatList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        // The phrases come back in a callback, so phraseAdapter stays null until then and
        // onSendClicked shows a toast instead of the list. Each record view click calls this
        // again, which replaces both phrases and phraseAdapter with a fresh copy.
        RecordService.getInstance().loadCommonSentences(new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
            @Override
            public void onResult(List<CommonSentenceEntity> result) {
                phrases = result;
                phraseAdapter = new ConfigAdapter(getApplicationContext(), toConfigItems(phrases));
            }
        }, false);
    }

    /**
     * Scrolls to the bottom when the input panel or the chat list is laid out with a lower bottom
     * edge than before.
     */
    public final void initScrollListeners() {
        /*
         使内容滚动到底部的监听器
         Ensure to scroll to bottom when changed

         情况1: 内容较多时，有输入区域呼出或者收起，把内容滚动到底部偏上一点
         When inputPanel layout changed and contents too many then scroll to bottom
         */
        inputPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero delay posts the check to the end of the message queue, so it runs after
                // the current layout pass has finished.
                chatList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a smaller bottom scrolls; for example, when the bottom moves from
                        // 1800 to 1100 the list scrolls, but growing back to 1800 leaves the
                        // position alone.
                        if (bottom < oldBottom) {
                            scrollToBottom();
                        }
                    }
                }, 0);
            }
        });
        /*
         情况2: 内容较多时，编辑框变宽或者变窄，把内容滚动到底部
         When chatList layout changed and contents too many then scroll to bottom
         */
        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                chatList.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Same rule as the input panel listener: a list that got shorter from the
                        // bottom scrolls to its last row.
                        if (bottom < oldBottom) {
                            scrollToBottom();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * 列表是否已滚动到底部
     * Whether the list is scrolled to the bottom
     */
    public static boolean isScrolledToBottom(RecyclerView view) {
        // A null list counts as not at the bottom, so callers show the hint instead of scrolling.
        if (view == null) {
            return false;
        }
        // At the bottom when the visible extent plus the offset reaches the full range; for
        // example, with range 3000 and extent 1200, offset 1800 gives true and offset 1700 gives
        // false.
        return view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset()
                >= view.computeVerticalScrollRange();
    }

    /*
      监听EventBus异步信息
      Implements EventBusMessage interface to listener EventBus message
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // With POSTING mode this runs on the thread that posted the event, so every view change
        // below is routed through runOnUiThread.
        if (event instanceof SpeechEvent) {
            handleSpeechEvent((SpeechEvent) event);
        } else if (event instanceof ChatEvent) {
            // CHAT_MSG_CHANGED has no break, so after queuing the merge it continues into
            // NEW_MESSAGE_SCROLL and shares that scroll runnable.
            final ChatEvent chatEvent = (ChatEvent) event;
            Runnable runnable;
            switch (chatEvent.getEventType()) {
                case CHAT_MSG_CHANGED:
                    // The message is merged into the adapter on the UI thread, before the scroll below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The event content is cast to JSONObject; a JSONException is only
                                // printed, and the scroll rule below still runs.
                                MasterRoom.getInstance().onSpeakerMessage(MasterActivity.this, adapter, (JSONObject) chatEvent.getEventContent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // 新消息处理后同样按下面的规则滚动
                case NEW_MESSAGE_SCROLL:
                    // Both runnables are handed to runOnUiThread in order, so the scroll check
                    // runs after the merge has changed the list.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            /*
                             群聊消息编辑框不显示且新消息不在底部时，提示切到底部。其它则自动跳转到底部
                             When the input panel is not shown and chat list not at bottom
                             then show scroll hint;other than scroll to bottom
                             */
                            if (inputPanel.getVisibility() == View.GONE && !isScrolledToBottom(chatList)) {
                                // With the input panel open the list always scrolls, because the
                                // user is writing and expects to see the latest rows.
                                scrollHintLayout.setVisibility(View.VISIBLE);
                            } else {
                                scrollToBottom();
                            }
                        }
                    };
                    break;

                case SELF_GUESTS_CHANGED:
                    // Refreshes the guest count in the title and all rows, then posts
                    // NEW_MESSAGE_SCROLL, which comes back into this method and applies the scroll
                    // rule above.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            updateTitle();
                            adapter.notifyDataSetChanged();
                            //刷新后就滚动到底部
                            //After refresh list and scroll to bottom
                            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.NEW_MESSAGE_SCROLL, null));
                        }
                    };
                    break;

                default:
                    // Unknown chat event types go straight to the base handler and return, so the
                    // shared super call at the end is not made twice.
                    super.onEventBusMessage(event);
                    return;
            }
            // Runs the scroll or refresh runnable chosen by the switch on the UI thread.
            runOnUiThread(runnable);
        }
        // Speech events, handled chat events and any other event type all reach the base handler
        // here as well.
        super.onEventBusMessage(event);
    }

    /**
     * 文字输出框中的文字发生变化
     * Update adapter when text input changed
     */
    @Override
    public void afterTextChanged(Editable s) {
        // An empty field switches the send button to the add-phrase look; any text, even spaces,
        // switches it to Send.
        String inputText = s.toString();
        // Edits are streamed to the room below as non-final messages. Typed text is therefore
        // visible live, and it is never read aloud.
        // The Boolean tag on the send button drives onSendClicked. true sends the typed text;
        // false opens the common phrase list.
        runOnUiThread(inputText.isEmpty() ? new Runnable() {
            @Override
            public void run() {
                sendButton.setText("");
                sendButton.setBackgroundResource(R.drawable.add_phrase);
                sendButton.setTag(false);
            }
        } : new Runnable() {
            @Override
            public void run() {
                sendButton.setText(R.string.send);
                sendButton.setBackgroundResource(R.drawable.send);
                sendButton.setTag(true);
            }
        });
        // Blank text after non-blank text sends one non-final update carrying the blank text and
        // clears the flag, so later blank edits send nothing. For example, typing "hi" sends "hi"
        // and sets the flag, deleting it sends "" once, and typing a space then sends nothing.
        if (InputValidator.removeWhitespace(inputText).isEmpty() && hasTypedText) {
            sendMessage(inputText, false);
            hasTypedText = false;
        } else if (!InputValidator.removeWhitespace(inputText).isEmpty()) {
            sendMessage(inputText, false);
            hasTypedText = true;
        }
    }

    /*
     未作其他操作，空转特性
     Do nothing
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /*
     未作其他操作，空转特性
     Do nothing
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 点击输入区以外的地方时收起输入区
     * Hide the input panel when touching outside of it
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; the event is always passed on to super, so the touched view
        // still gets its tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] coords = {0, 0};
            // The panel's position in the window and the touch point are in the same window
            // coordinates, so they can be compared directly.
            inputPanel.getLocationInWindow(coords);

            float x = ev.getX(), y = ev.getY();

            float left = coords[0], right = left + inputPanel.getWidth();
            float top = coords[1], bottom = top + inputPanel.getHeight();

            // The edges count as outside because of the strict comparisons; for a panel at y 1500
            // with height 300, a touch at y 1600 keeps it open and one at y 1400 hides it.
            if (x > left && x < right && y > top && y < bottom) {
                return super.dispatchTouchEvent(ev);
            }
            // hideInputPanel runs on every outside press, even when the panel is already hidden.
            hideInputPanel();
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /*
     监听onClick事件
     Handler onClick event
     */
    @Override
    public void onClick(View v) {
        // One click handler for every view wired with this listener in initData and onSendClicked,
        // plus views whose tag carries the data the action needs.
        int id = v.getId();
        switch (id) {
            case R.id.recordView:
                toggleListening();
                // Besides the phrases, loadPhrases rebinds and redraws the message list, then the
                // list jumps without animation to its newest row.
                loadPhrases();
                if (adapter.getItemCount() - 1 >= 0) {
                    chatList.scrollToPosition(adapter.getItemCount() - 1);
                }
                break;

            case R.id.speaking_icon:
                toggleListening();
                // Starts or stops listening from the floating speaking icon as well, and jumps to
                // the newest row only when the list is not empty.
                if (adapter.getItemCount() - 1 >= 0) {
                    chatList.scrollToPosition(adapter.getItemCount() - 1);
                }
                break;

            case R.id.button_switch_keyboard:
                toggleInputPanel();
                break;

            case R.id.fab_voicer:
                showVoicerDialog();
                break;

            case R.id.fab_language:
                showLanguageDialog();
                break;

            case R.id.fab_textsize:
                showTextSizeDialog();
                break;

            case R.id.switch_button:
                toggleInputMode();
                break;

            case R.id.sendBtn:
                onSendClicked();
                // Scrolls unless the list holds exactly one message.
                if (adapter.getItemCount() - 1 != 0) {
                    scrollToBottom();
                }
                break;

            case R.id.add_cmd:
                // The tag holds the phrase list dialog, set on this button in onSendClicked so the
                // add dialog can dismiss it.
                showAddPhraseDialog((AlertDialog) v.getTag());
                break;

            case R.id.ivUserIcon:
                // The clicked avatar's tag is read as the message whose sender detail page should
                // open.
                openUserDetail((MessageEntity) v.getTag());
                break;

            case R.id.layout_scroll_hint:
                if (adapter.getItemCount() - 1 != 0) {
                    scrollToBottom();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // onStart calls from failing.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /*
      从后台返回时刷新adapter的数据
      Refresh adapter settings, title and labels while resume
     */
    @Override
    public void onResume() {
        // Re-reads the settings that may have changed elsewhere, since other screens and the
        // dialogs write them to UserSession.
        super.onResume();
        /*
         是否开启自动分段
         Auto split or not
         */
        if (ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString().equals("en_us")) {
            adapter.setAutoSplitEnabled(false);
        } else {
            adapter.setAutoSplitEnabled(true);
        }
        updateTitle();
        // Each label is a fixed prefix plus the text of the option at the saved index.
        fabTextSize.setLabelText(getString(R.string.button_textsize_name) + ConfigOptions.textSizes.get(UserSession.getTextSizeIndex()).text);
        fabLanguage.setLabelText(getString(R.string.button_language_name) + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text);
        fabVoicer.setLabelText(getString(R.string.button_voicer_name) + ConfigOptions.voicers.get(UserSession.getVoicerIndex()).text);
        // Jumps without animation to the newest row if there is one.
        if (adapter.getItemCount() - 1 >= 0) {
            chatList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 页面不可见时停止聆听
     * Stop listening while stopped
     */
    @Override
    public void onStop() {
        // When the screen is no longer visible, listening in record-view mode is stopped through
        // the same path as a user tap.
        super.onStop();
        if (isRecording()) {
            toggleListening();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in initWidgets; the null check covers the case
        // where initWidgets never bound them.
        super.onDestroy();
        if (null != butterKnifeUnbinder) {
            butterKnifeUnbinder.unbind();
        }
    }

    /**
     * 创建长按菜单
     * Create the context menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 1 to 4 map to replay, copy, delete and clear in onContextItemSelected; the
        // order values set how they are listed.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, 1, 2, R.string.replay);
        menu.add(Menu.NONE, 2, 3, R.string.copy);
        menu.add(Menu.NONE, 3, 4, R.string.delete);
        menu.add(Menu.NONE, 4, 5, R.string.clear);
    }

    /**
     * 长按菜单点击处理
     * Handle the selected context menu item
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info position is used as an index into the adapter's message list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                replayMessage(info.position);
                break;
            case 2:
                copyMessage(info.position);
                break;
            case 3:
                delete(info.position);
                break;
            case 4:
                clearMessages();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the item as handled, so no other handler is asked.
        return true;
    }


    /**
     * 录音按钮状态变化
     * Record button state changed
     */
    @Override
    public void onRecordStateChanged(boolean isRecording) {
        // Ignored while the record view is in listening mode, so the two ways of listening do not
        // overlap.
        if (isRecording()) {
            return;
        }
        // The Boolean tag is what handleListenResult, resetListenPanel and showListenPanel check
        // to know this press-driven mode is active.
        listenPanel.setTag(isRecording);
        if (isRecording) {
            // Vibrates for 200 ms before listening starts; when recording stops, the panel is
            // reset, which flushes buffered text, before recognition is stopped.
            VibrationUtil.vibrate(200L);
            SpeechManager.getInstance().startListening();
        } else {
            resetListenPanel();
            SpeechManager.getInstance().stopListening();
        }
    }

    /**
     * 显示播报进度
     * Show speak progress
     */
    public final void showSpeakProgress(int progress, int total) {
        // Both ints are formatted into the progress string resource in the order given.
        showToast2(String.format(getString(R.string.audio_speak_progress), progress, total));
    }

    /**
     * 监听到语音聆听事件
     * Update while listen begin
     */
    public final void onListenBeginUi() {
        // The panel change itself is posted to the view, so this only chooses the mode.
        showListenPanel();
    }

    /**
     * 监听到语音聆听结束事件
     * Update while listen end
     */
    public final void onListenEndUi() {
        // In record-view mode the listening UI stays up; handleListenResult restarts recognition
        // after each final result instead.
        if (!isRecording()) {
            resetListenPanel();
        }
    }

    /**
     * 更新音波图像动画
     * Update wave animation
     */
    public final void updateWaveImage(int volume) {
        // Levels outside 0 to 7, or any level while the panel is hidden, leave the current frame.
        if (volume >= 0 && volume < waveResIds.length && listenPanel.getVisibility() == View.VISIBLE) {
            waveImage.setBackgroundResource(waveResIds[volume]);
        }
    }

    /**
     * 录音错误处理
     * Handle listen error
     */
    public final void onListenErrorUi(int errorCode, String errorText) {
        // An error ends the current utterance: the buffered text is sent as final, even with no
        // new text, and recognition restarts if the record view is still listening.
        handleListenResult(null, true);
        if (isRecording()) {
            SpeechManager.getInstance().restartListening();
        }
    }

    /**
     * 监听键盘状态，键盘弹出时滚动到底部
     * listen keyboard state
     */
    public final void initKeyboardListener() {
        // Uses the decor view's layout changes to guess the soft keyboard state, since Android
        // gives no direct keyboard event.
        final View decorView = getWindow().getDecorView();
        decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Each layout builds a fresh rect, which is filled with the part of the window
                // that is not covered.
                Rect rect = new Rect();
                //判断窗口可见区域大小
                //Get contentView`s size
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //如果屏幕高度和Window可见区域高度差值则有可能是软键盘弹出了
                //Keyboard visible
                if (oldBottom != 0 && bottom != 0) {
                    // A positive difference means part of the window is covered; for example, a
                    // bottom of 2200 with a visible bottom of 1400 gives 800, so the keyboard
                    // counts as shown and the list scrolls.
                    int heightDifference = bottom - (rect.bottom);
                    if (heightDifference <= 0) {
                        // A repeated hidden state returns early, so only the shown-to-hidden
                        // change updates the flag.
                        if (!keyboardVisible) {
                            return;
                        }
                        keyboardVisible = false;

                    } else {
                        if (adapter.getItemCount() >= 0) {
                            scrollToBottom();
                        }
                        keyboardVisible = true;
                    }
                }
            }
        });
    }

    /**
     * 播报状态变化
     * Handle speak event
     */
    public final void handleSpeechEvent(SpeechEvent event) {
        // All speech callbacks are applied on the UI thread, since the events are posted from
        // speech threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getEventType()) {
                    case ON_LISTEN_BEGIN:
                        onListenBeginUi();
                        break;

                    case ON_LISTEN_VOLUME_CHANGED:
                        // Raw volume is divided by 4 to pick one of the eight wave frames.
                        updateWaveImage(event.getVolume() / 4);
                        break;

                    case ON_LISTEN_RESULT:
                        handleListenResult(event.getText(), event.isLast());
                        break;

                    case ON_LISTEN_END:
                        onListenEndUi();
                        break;

                    case ON_LISTEN_ERROR:
                        onListenErrorUi(event.getErrorCode(), event.getErrorMessage());
                        break;

                    case ON_SPEAK_BEGIN:
                        showSpeakBeginToast();
                        break;

                    case ON_SPEAK_BUFFER_PROGRESS:
                    // Buffer and speak progress share one handler, which shows the buffer percent
                    // and the speak percent.
                    case ON_SPEAK_PROGRESS:
                        showSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                        break;

                    case ON_SPEAK_PAUSED:
                        showSpeakPaused();
                        break;

                    case ON_SPEAK_RESUMED:
                        showSpeakResumed();
                        break;

                    case ON_SPEAK_COMPLETED:
                        showSpeakCompleted();
                        break;

                    case ON_SPEAK_ERROR:
                        showSpeakError(event.getErrorCode(), event.getErrorMessage());
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 恢复音量波形
     * Reset the sound wave
     */
    public final void resetListenPanel() {
        // Any text still in the buffer is sent as final first, so stopping never loses a partial
        // result.
        if (resultBuffer.length() > 0) {
            handleListenResult(null, true);
        }
        // A non-null tag means press-driven mode: a FALSE tag hides the panel and clears the tag,
        // and a TRUE tag leaves the panel showing.
        if (null != listenPanel.getTag()) {
            if (Boolean.FALSE.equals(listenPanel.getTag())) {
                listenPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenPanel.getVisibility() == View.VISIBLE) {
                            listenPanel.setVisibility(View.GONE);
                        }
                    }
                });
                listenPanel.setTag(null);
            }
        } else {
            // A null tag means record-view mode: the listening marker is cleared, the record view
            // and mic return, the speaking icon hides, full screen ends and the animation stops.
            audioRecordView.post(new Runnable() {
                @Override
                public void run() {
                    audioRecordView.setTag(null);
                    audioRecordView.setVisibility(View.VISIBLE);
                    micIcon.setVisibility(View.VISIBLE);
                    speakingIcon.setVisibility(View.GONE);
                    setFullScreen(false);
                    if (null != speakAnimation) {
                        speakAnimation.stop();
                    }
                }
            });
        }
    }

    /**
     * 结果处理
     * Handle listen result
     */
    public final void handleListenResult(String resultText, boolean isFinal) {
        // Locks on an interned string literal, so every call in the process shares one monitor and
        // results from different threads are applied one at a time.
        synchronized ("LISTEN_RESULT") {
            // Non-final results are dropped unless one of the two listening modes is active; final
            // results are always handled.
            if (isFinal || isRecording() || Boolean.TRUE.equals(listenPanel.getTag())) {
                if (null != resultText) {
                    // The new text is merged with the earlier partial results kept in
                    // pendingResults, and the buffer is replaced with the merged text, not
                    // appended to.
                    String mergedText = SpeechManager.getInstance().mergeRecognitionResult(resultText, pendingResults);
                    resultBuffer.delete(0, resultBuffer.length());
                    resultBuffer.append(mergedText);
                }
                // Each update is stamped as a user message from the current user with the server
                // time.
                MessageEntity temp = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(), UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());
                // Results are only sent when more than one character is left after removing
                // punctuation and trimming; for example, "a." leaves "a" and is skipped, while
                // "ok." leaves "ok" and is sent. A null text is a flush and is always sent.
                if (resultText == null || resultBuffer.toString().replaceAll("\\p{P}+", "").trim().length() > 1) {
                    MasterRoom.getInstance().sendMessage(resultBuffer.toString(), isFinal, temp);
                }
                // A final result empties the buffer and the merge map, so the next utterance
                // starts from nothing.
                if (isFinal) {
                    resultBuffer.delete(0, resultBuffer.length());
                    pendingResults.clear();
                    //result final，then the listen Finished
                    audioRecordView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRecording() || Boolean.TRUE.equals(listenPanel.getTag())) {
                                SpeechManager.getInstance().restartListening();
                            }
                        }
                    }, 100);
                }
            }
        }
    }


    /**
     * Hides the panel and soft keyboard and brings back the fab menu and keyboard button;
     * showInputPanel does the reverse.
     */
    public final void hideInputPanel() {
        inputPanel.setVisibility(View.GONE);
        fabMenu.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.VISIBLE);
        hideInputKeybord(inputEditText);
    }

    /**
     * 录音按钮是否处于聆听状态
     * Is the record view in listening state
     */
    public final boolean isRecording() {
        // Only the "0x000001" tag set in showListenPanel counts; resetListenPanel clears it.
        return "0x000001".equals(audioRecordView.getTag());
    }

    public final void showInputPanel() {
        // Stops record-view listening first, so the typing panel is never open while that mode is
        // active.
        if (isRecording()) {
            toggleListening();
        }
        inputPanel.setVisibility(View.VISIBLE);
        fabMenu.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.GONE);
        showInputKeybord(inputEditText);
    }

    /**
     * Visible means the typing panel is open; dispatchTouchEvent and the new-message rule in
     * onEventBusMessage depend on it.
     */
    public final boolean isInputPanelShown() {
        return inputPanel.getVisibility() == View.VISIBLE;
    }

    public final void toggleInputPanel() {
        // Hides an open panel; otherwise resets the listening UI first when listening, then opens
        // the panel, where showInputPanel also stops recognition if the tag is still set.
        if (isInputPanelShown()) {
            hideInputPanel();
        } else {
            if (isRecording()) {
                resetListenPanel();
            }
            showInputPanel();
        }
    }

    public final void showListenPanel() {
        // In press-driven mode only the wave panel is shown; otherwise record-view mode takes over
        // the screen.
        if (Boolean.TRUE.equals(listenPanel.getTag())) {
            listenPanel.post(new Runnable() {
                @Override
                public void run() {
                    if (listenPanel.getVisibility() == View.GONE) {
                        listenPanel.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            audioRecordView.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped once the activity is finishing, because the posted change may run
                    // after the user has left.
                    if (!isFinishing()) {
                        // This tag is what isRecording checks, so from here on the record view
                        // counts as listening.
                        audioRecordView.setTag("0x000001");
                        audioRecordView.setVisibility(View.GONE);
                        micIcon.setVisibility(View.GONE);
                        speakingIcon.setVisibility(View.VISIBLE);
                        setFullScreen(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setFullscreenFlag(false);
                        }
                        rlTitle.setVisibility(View.GONE);

                        // The speaking icon's drawable is cast to AnimationDrawable once and
                        // cached for later start and stop calls.
                        if (speakAnimation == null) {
                            speakAnimation = (AnimationDrawable) speakingIcon.getDrawable();
                        }

                        if (speakAnimation != null) {
                            speakAnimation.start();
                        }
                    }
                }
            });
        }
    }

    /*
     用户详细页面
     User detail page
     */
    public final void openUserDetail(MessageEntity message) {
        // The phone number is passed to the detail page, which returns it under the same key for
        // onActivityResult.
        String mTel = message.getUserPhone();
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("detail_phonenumber_key", mTel);
        // if use startActivity, then onActivityResult() will not be called
        startActivityForResult(intent, 9);
    }

    public final void setFullScreen(boolean fullScreen) {
        // The content view and the window's full-screen flag always change together; with no
        // content view neither changes.
        if (fullScreen) {
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Speaking events are shown as short toasts from string resources.
     */
    public final void showSpeakBeginToast() {
        showToast2(getString(R.string.audio_speak_started));
    }

    public final void showSpeakPaused() {
        showToast2(getString(R.string.audio_speak_paused));
    }

    public final void showSpeakResumed() {
        showToast2(getString(R.string.audio_speak_resumed));
    }

    public final void showSpeakCompleted() {
        showToast2(getString(R.string.audio_speak_completed));
        // If a replay paused listening, it is resumed once; the flag is cleared first so a later
        // completion does not toggle again.
        if (isListening) {
            isListening = false;
            toggleListening();
        }
    }

    /**
     * 播放出错
     * Show the error message while playing failed
     */
    public final void showSpeakError(int errorCode, String errorMessage) {
        // Shows the error text in an alert and, like completion, resumes listening that a replay
        // paused.
        showAlertOk(errorMessage);
        if (isListening) {
            isListening = false;
            toggleListening();
        }
    }

    /**
     * 切换发送后自动朗读
     * Toggle auto play of sent text
     */
    public final void toggleInputMode() {
        boolean inputEditMode;
        // The tag "0x000002" means sent text is read aloud; toggling flips the tag and icon and
        // saves the new state, which initView reads back on the next start.
        if ("0x000002".equals(modeToggleButton.getTag())) {
            inputEditMode = false;
            modeToggleButton.setTag(null);
            modeToggleButton.setImageResource(R.drawable.mic);
        } else {
            inputEditMode = true;
            modeToggleButton.setTag("0x000002");
            modeToggleButton.setImageResource(R.drawable.keyboard);
        }
        UserSession.setAutoPlay(inputEditMode);
    }

    /**
     * 复制，字符串拷贝到剪切板
     * Copy content of voice list to clip board
     */
    public final void copyMessage(int position) {
        // Copies the message content as plain text with no label, and shows it in the toast.
        MessageEntity message = adapter.getMessages().get(position);
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, message.getContent());
        cm.setPrimaryClip(mClipData);
        final String display2Toast = String.format(getString(R.string.toast_text_copied), message.getContent());
        showToast2(display2Toast);
    }

    /**
     * 选语言的Dialog
     * Show language dialog
     */
    public final void showLanguageDialog() {
        // Lists the language options; the click handler reads the chosen option by the same
        // position.
        final List<ConfigItemEntity> items = getConfigItems(ConfigTypeEnum.LANGUAGE);
        showListDialog(getString(R.string.button_select_language), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //是否开启自动分段
                //Auto split or not
                if (which == 1) {
                    adapter.setAutoSplitEnabled(false);
                } else {
                    adapter.setAutoSplitEnabled(true);
                }
                UserSession.setLanguage(items.get(which).text);

                // Sets the recognition locale from the option's value and restarts recognition if
                // it is active, so the new language applies at once.
                SpeechManager.getInstance().configureListenLocale(items.get(which).value.toString());
                if (SpeechManager.getInstance().isListening()) {
                    SpeechManager.getInstance().restartListening();
                }
                fabLanguage.post(new Runnable() {
                    @Override
                    public void run() {
                        fabLanguage.setLabelText(getString(R.string.button_language_name) + items.get(which).text);
                    }
                });
            }
        });
        // The fab menu is closed as soon as the dialog is shown.
        fabMenu.close(true);
    }

    /**
     * 添加常用语Dialog
     * Show add common phrase dialog
     */
    public final void showAddPhraseDialog(AlertDialog commonSentenceDialog) {
        // Dismisses the phrase list first, so only the add dialog is on screen.
        commonSentenceDialog.dismiss();
        View addContentView = getLayoutInflater().inflate(R.layout.dialog_common_sentence, null, false);
        final EditText input = addContentView.findViewById(R.id.input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setMaxLines(10);
        // Allows up to 1000 characters over at most 10 visible lines.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        input.setText("");
        input.setHint(R.string.dialog_hint_common_sentence);
        input.setSelection(input.getText().toString().length());
        createViewDialogDefault(getString(R.string.dialog_title_add_common_sentence), addContentView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE; any other button just dismisses.
                if (which == -1) {
                    String content = input.getText().toString().trim();
                    // Blank input shows a toast and returns before dismiss is called.
                    if (content.isEmpty()) {
                        showToast2(getString(R.string.toast_common_sentence_empty));
                        return;
                    }
                    // The new phrase is also placed in the input field with the cursor at its end,
                    // which streams it to the room through afterTextChanged.
                    inputEditText.setText(content);
                    inputEditText.setSelection(inputEditText.getText().toString().length());
                    CommonSentenceEntity newSentence = new CommonSentenceEntity();
                    newSentence.setContent(content);
                    // The new sentence gets id -1 and is sorted and saved with the others; the
                    // saved list later replaces phrases.
                    newSentence.setId(-1);
                    phrases.add(newSentence);
                    RecordService.getInstance().sortAndSaveSentences(phrases, new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
                        @Override
                        public void onResult(List<CommonSentenceEntity> result) {
                            phrases = result;
                        }
                    });
                    // The matching item is appended straight to the phrase adapter's list, so the
                    // next list dialog shows it.
                    phraseAdapter.getItems().add(toConfigItem(newSentence));
                }
                dialog.dismiss();
            }
        }, false);
    }

    /**
     * 选文字大小的Dialog
     * Show text size dialog
     */
    public final void showTextSizeDialog() {
        // Stores the chosen size and redraws every row on the UI thread, so each row is bound
        // again after the size is saved.
        final List<ConfigItemEntity> items = getConfigItems(ConfigTypeEnum.TEXTSIZE);
        showListDialog(getString(R.string.button_select_textsize), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setTextSize(items.get(which).text);
                fabTextSize.post(new Runnable() {
                    @Override
                    public void run() {
                        fabTextSize.setLabelText(getString(R.string.button_textsize_name) + items.get(which).text);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        fabMenu.close(true);
    }

    /**
     * 选发音人的Dialog
     * Show speak voicer dialog
     */
    public final void showVoicerDialog() {
        final List<ConfigItemEntity> items = getConfigItems(ConfigTypeEnum.VOICER);
        showListDialog(getString(R.string.button_select_voicer), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setVoicer(items.get(which).text);

                // Speech in progress is paused around the voice change and then resumed.
                boolean isSpeaking = SpeechManager.getInstance().isSpeaking();
                if (isSpeaking) {
                    SpeechManager.getInstance().pauseSpeaking();
                }
                SpeechManager.getInstance().setVoiceName(items.get(which).value.toString());
                if (isSpeaking) {
                    SpeechManager.getInstance().resumeSpeaking();
                }
                fabVoicer.post(new Runnable() {
                    @Override
                    public void run() {
                        fabVoicer.setLabelText(getString(R.string.button_voicer_name) + items.get(which).text);
                    }
                });
            }
        });
        fabMenu.close(true);
    }

    /**
     * 清空聊天记录
     * Clear chat messages
     */
    public final void clearMessages() {
        // Empties the adapter's list in place, then redraws all rows on the next frame.
        adapter.getMessages().clear();
        chatList.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除方法
     * Delete result
     */
    private void delete(int position) {
        // Removes the row at the menu position and redraws the whole list.
        adapter.getMessages().remove(position);
        chatList.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 重听方法
     * Replay messages
     */
    public final void replayMessage(int position) {
        // Remembers whether listening was on; showSpeakCompleted and showSpeakError resume it once
        // the replay ends.
        isListening = isRecording();
        if (isListening) {
            toggleListening();
        }
        String text = adapter.getMessages().get(position).getContent();
        SpeechManager.getInstance().speak(text);
    }

    /**
     * 监听与停止监听(详细讯息详见PermissionUtil.java)
     * Toggle listening on or off
     */
    public final void toggleListening() {
        // Start branch: the audio permission is checked first; the listening UI only appears
        // later, when ON_LISTEN_BEGIN reaches showListenPanel.
        if (!isRecording()) {
            // The same index 4 is used for the permission check, the rationale check and the first
            // part of the dialog title.
            if (!PermissionUtil.hasPermission(this, 4)) {
                if (PermissionUtil.shouldShowRationale(this, 4)) {
                    String permissionMessage = getString(R.string.master_page_on_create_permit_msg);
                    String showTitle = PermissionUtil.permissionTitles.get(4)
                            + PermissionUtil.permissionTitles.get(0);
                    String confirmButton = getString(R.string.btn_confirm);
                    String cancelButton = getString(R.string.cancel);
                    /*
                     Show message when SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE
                     */
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Only the positive button asks for the permission; cancelling closes
                            // the dialog and listening stays off.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                PermissionUtil.requestRecordAudio(MasterActivity.this);
                            }
                        }
                    };
                    createTwoButtonMessageDialog(permissionMessage, showTitle, confirmButton, cancelButton, listener, false);
                } else {
                    PermissionUtil.requestRecordAudio(this);
                }
            } else {
                // With permission granted, a 200 ms vibration signals that listening starts.
                VibrationUtil.vibrate(200L);
                SpeechManager.getInstance().startListening();
            }
        } else {
            // Stop branch: restores the title and the full-screen flag, stops recognition, then
            // resets the listen UI, which also flushes any buffered text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setFullscreenFlag(true);
            }
            rlTitle.setVisibility(View.VISIBLE);
            SpeechManager.getInstance().stopListening();
            resetListenPanel();
        }
    }

    public final void scrollToBottom() {
        // Posted so the scroll runs after pending layout, and the new-message hint is always
        // removed.
        chatList.post(new Runnable() {
            @Override
            public void run() {
                if (scrollHintLayout.getVisibility() == View.VISIBLE) {
                    scrollHintLayout.setVisibility(View.GONE);
                }
                chatList.smoothScrollToPosition(adapter.getItemCount());
            }
        });
    }

    /**
     * 发送消息，没有输入时显示常用语列表
     * Send message, or show common phrases when nothing is typed
     */
    public final void onSendClicked() {
        // The Boolean tag set in afterTextChanged chooses the action: TRUE sends the typed text,
        // anything else opens the phrase list.
        if (Boolean.TRUE.equals(sendButton.getTag())) {
            String inputContent = inputEditText.getText().toString();
            if (inputContent.isEmpty()) {
                showToast2(getString(R.string.master_toast_content_empty));
                return;
            }
            //内容过滤，替换敏感词
            //Filter the content
            sendMessage(SensitiveWordFilter.getInstance()
                    .maskWords(inputContent, '*', 2), true);
            // The flag is cleared before the field is emptied, so the afterTextChanged call from
            // setText("") sends no extra blank update.
            hasTypedText = false;
            inputEditText.setText("");
            hideInputPanel();
        } else if (phraseAdapter == null) {
            showToast2("常用语加载中，请稍后重试");
        } else {
            LinearLayout commonSentenceContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_dialog, null, false);
            TextView title = commonSentenceContentView.findViewById(R.id.title);
            title.setText(getString(R.string.dialog_title_common_sentences));
            Button addCommonSentenceButton = commonSentenceContentView.findViewById(R.id.add_cmd);
            addCommonSentenceButton.setText("\u6dfb\u52a0\u5e38\u7528\u8bed");
            // Picking a phrase appends its text to the field on the UI thread, which then streams
            // through afterTextChanged like typing.
            final AlertDialog commonSentenceDialog = createCustomViewListDialog(commonSentenceContentView, phraseAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    sendButton.post(new Runnable() {
                        @Override
                        public void run() {
                            inputEditText.append(phraseAdapter.getItems().get(which).text);
                            inputEditText.requestFocus();
                        }
                    });
                }
            });
            // The dialog is stored in the add button's tag and the click goes to onClick, which
            // passes it on to showAddPhraseDialog.
            commonSentenceContentView.findViewById(R.id.add_cmd).setTag(commonSentenceDialog);
            commonSentenceContentView.findViewById(R.id.add_cmd).setOnClickListener(this);
        }
    }

    /**
     * 发送内容
     * Send content
     */
    public final void sendMessage(String content, boolean isFinal) {
        // Wraps the text in a user message from the current user with the server time, so typed
        // and recognized text share one format.
        MessageEntity temp = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(), UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());
        MasterRoom.getInstance().sendMessage(content, isFinal, temp);
        // Only final text is read aloud in auto-read mode; live non-final updates never are.
        if ("0x000002".equals(modeToggleButton.getTag()) && isFinal) {//自动朗读模式下朗读发送的内容
            SpeechManager.getInstance().speak(content);
        }
    }

    public final void updateTitle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title shows the current number of guests in the room.
                currentTitle = String.format(getString(R.string.room_title), MasterRoom.guests.size());
                tvTitle.setText(currentTitle);
            }
        });
    }

    // 常用语转换为列表项
    public final ConfigItemEntity toConfigItem(CommonSentenceEntity commonSentence) {
        // Each phrase becomes a list item of type OTHER that carries only its text.
        return new ConfigItemEntity(commonSentence.getContent(), ConfigTypeEnum.OTHER);
    }

    /**
     * Keeps the phrase order, so a list position matches the same index in phrases.
     */
    public final List<ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> commonSentences) {
        List<ConfigItemEntity> configItems = new ArrayList<ConfigItemEntity>();
        for (int i = 0; i < commonSentences.size(); i++) {
            configItems.add(toConfigItem(commonSentences.get(i)));
        }
        return configItems;
    }


    /**
     * Shows the room's QR code: the scan prefix plus "chatroom/" and the room id, which is the
     * owner's uid.
     */
    public void showChatroomQrDialog() {
        // Builds a 200 by 200 QR bitmap and shows it as the only content of a dialog with no
        // buttons.
        ImageView image = new ImageView(this);
        image.setImageBitmap(com.uuzuche.lib_zxing.activity.CodeUtils.createImage(
                "http://www.scan-host.example/app/chatroom/" + UserSession.getUid(), 200, 200, null));
        new AlertDialog.Builder(this).setView(image).show();
    }
}
