/*
 * Runs the screen for a connected call, where the other side's recognized speech and the user's
 * typed replies appear as captioned chat messages. Speech events arrive through onEventBusMessage
 * and dispatchEvent; partial recognition results build up in one message until the last result
 * closes it. Each typed reply is added to the list and synthesized to a numbered .pcm file under
 * the cache's CALL/ folder, and its path is queued in pcmFileQueue. The floating menu opens list
 * dialogs that store language, voicer, text size and text color in UserSession. The hang-up icon's
 * tag is the shared "call ended" flag read by back navigation, hangUp and the gold balance check,
 * and onStop saves the common sentences and empties the CALL folder.
 */
package com.renralio.voicebook.activity.caption;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.renralio.voicebook.R;
import com.renralio.voicebook.RenraLioApplication;
import com.renralio.voicebook.adapter.ConfigAdapter;
import com.renralio.voicebook.adapter.ChatMessageAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.config.ContactCache;
import com.renralio.voicebook.event.DataEvent;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.entity.CommonSentence;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.HttpUtil;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 接通后的对话界面
 * CallOnActivity
 *
 */
public class CallOnActivity extends BaseActivity implements View.OnClickListener {

    /**电话号码*/
    private String phoneNumber;
    /**呼叫方名称*/
    private String callerName;
    /**启动时传入的标志*/
    private Boolean extraFlag;

    /**浮动按钮栏*/
    private FloatingActionMenu actionMenu;
    /**语言选择*/
    private FloatingActionButton languageFab;
    /**发音人选择*/
    private FloatingActionButton voicerFab;
    /**字号选择*/
    private FloatingActionButton textSizeFab;
    /**字体颜色选择*/
    private FloatingActionButton textColorFab;
    /**挂断*/
    private ImageView hangUpIcon;
    /**初始提示*/
    private TextView tipsView;
    /**消息列表*/
    private RecyclerView recyclerView;
    /**进度条控制*/
    private SeekBar progressBar2;

    /**消息记录适配器*/
    private ChatMessageAdapter chatAdapter;
    /**常用语设置*/
    private TextView commonSentenceView;
    /**消息输入*/
    private EditText messageInput;
    /**发送*/
    private TextView sendView;
    /**是否存为常用语*/
    private LinearLayout storeLayout;
    /**是否存为常用语*/
    private ImageView storeIcon;

    /**计时控制*/
    private Timer callTimer;
    /**通话开始时间*/
    private long startTime2;
    /**常用语数据*/
    private List<CommonSentence> sentenceEntities;
    /**List dialog 适配器*/
    private ConfigAdapter sentenceAdapter;

    /**拼接识别结果*/
    private final StringBuffer textBuffer = new StringBuffer();
    /**识别中的消息*/
    private MessageEntity listenMessage;

    /**合成音频文件队列*/
    private LinkedList<String> pcmFileQueue;
    /**合成音频文件序号*/
    private int pcmFileIndex;
    /**当前播放音频流*/
    private InputStream pcmStream;

    /**消息背景高度偏移*/
    private Integer bottomOffsetCache = null;

    /**
     * Loads the layout, installs the toolbar as the action bar and caches every view reference;
     * initView and initData dereference these fields, so this must run before them.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_call_on);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_common));
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionMenu = findViewById(R.id.fab_caption_action_menu);
        languageFab = findViewById(R.id.fab_caption_actionbutton_language);
        voicerFab = findViewById(R.id.fab_caption_actionbutton_voicer);
        textSizeFab = findViewById(R.id.fab_caption_actionbutton_textsize);
        textColorFab = findViewById(R.id.fab_caption_actionbutton_textcolor);
        hangUpIcon = findViewById(R.id.iv_hang_up_iv_activity_call_on);
        tipsView = findViewById(R.id.tips_call_on);
        recyclerView = findViewById(R.id.recycle_View_call_on);
        // Vertical and not reversed, so the last adapter position is the bottom of the chat;
        // onListenResult and sendMessage scroll to getItemCount() - 1 for that reason.
        RenraLioLinearLayoutManager layoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        commonSentenceView = findViewById(R.id.tv_show_common_sentence_list_tv_call_on);
        messageInput = findViewById(R.id.msgSend_et_call_on);
        sendView = findViewById(R.id.tv_send_tv_call_on);
        storeLayout = findViewById(R.id.ll_isStore_layout_call_on);
        storeIcon = findViewById(R.id.iv_isStore_iv_call_on);
    }

    /**
     * Every button routes to this activity's onClick, which tells them apart by view id.
     */
    @Override
    protected void initView() {
        actionMenu.setClosedOnTouchOutside(true);
        languageFab.setOnClickListener(this);
        voicerFab.setOnClickListener(this);
        textSizeFab.setOnClickListener(this);
        textColorFab.setOnClickListener(this);
        hangUpIcon.setOnClickListener(this);

        commonSentenceView.setOnClickListener(this);
        // The "store as common sentence" toggle is only visible while the input has focus, so
        // picking a sentence (which requests focus) also reveals it.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                // The visibility change is posted to the layout's queue rather than applied inside
                // the focus callback.
                storeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFocus) {
                            storeLayout.setVisibility(View.VISIBLE);
                        } else {
                            storeLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        sendView.setOnClickListener(this);
        storeIcon.setOnClickListener(this);
    }

    /**
     * Reads the call's extras into the title, subtitle and tip, shows the current settings on the
     * menu labels, and creates the empty chat adapter, the sentence adapter and the audio file
     * queue.
     */
    @Override
    protected void initData() {
        /*数据初始化*/
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            // The caller name falls back to the number, so with neither extra present both the
            // title and the tip show the unknown-number text.
            phoneNumber = bundle.getString("0x0001", getString(R.string.call_on_unknown_number));
            callerName = bundle.getString("0x0002", phoneNumber);
            extraFlag = bundle.getBoolean("0x0003", Boolean.FALSE);

            getSupportActionBar().setTitle(phoneNumber);
            getSupportActionBar().setSubtitle(String.format(getString(R.string.call_on_status), getString(R.string.call_on_status_init)));
            tipsView.setText(String.format(getString(R.string.call_on_tip), callerName));
        }
        /*显示当前设置的状态*/
        textColorFab.setLabelText(getString(R.string.config_textcolor_prefix) + ContactCache.TEXT_COLORS.get(UserSession.getTextColorIndex()).title);
        // Each label is a prefix plus the title of the ContactCache entry at the index UserSession
        // holds for that setting.
        textSizeFab.setLabelText(getString(R.string.config_textsize_prefix) + ContactCache.TEXT_SIZES.get(UserSession.getTextSizeIndex()).title);
        languageFab.setLabelText(getString(R.string.config_language_prefix) + ContactCache.LANGUAGES.get(UserSession.getLanguageIndex()).title);
        voicerFab.setLabelText(getString(R.string.config_voicer_prefix) + ContactCache.VOICERS.get(UserSession.getVoicerIndex()).title);

        // The chat starts empty; later messages come in through chatAdapter.addMessage.
        List<MessageEntity> messageEntities = new LinkedList<>();
        chatAdapter = new ChatMessageAdapter(this, messageEntities, this);
        recyclerView.setAdapter(chatAdapter);

        sentenceEntities = new LinkedList<>();
        sentenceAdapter = new ConfigAdapter(CallOnActivity.this, toSentenceItems(sentenceEntities));
        // sentenceAdapter starts empty until this callback runs; it is then rebuilt from everything
        // loaded.
        CommonSentenceManager.getInstance().loadSentences(new ThreadUtils.ResultCallback<List<CommonSentence>>() {
            @Override
            public void onResult(List<CommonSentence> results) {
                // The results go into the same list that sendMessage appends to and onStop saves,
                // and the adapter is rebuilt from it; showCommonSentences reads the field when it
                // runs, so dialogs opened from then on list the loaded sentences.
                sentenceEntities.addAll(results);
                sentenceAdapter = new ConfigAdapter(CallOnActivity.this, toSentenceItems(sentenceEntities));
            }
        }, Boolean.FALSE);
        /*清空合成的文件列表*/
        pcmFileQueue = new LinkedList<>();
        // File numbering restarts at 0 for each call screen, so the first reply is written to
        // CALL/0.pcm, the next to CALL/1.pcm.
        pcmFileIndex = 0;
    }

    /**
     * 初始化检测权限
     */
    @Override
    protected void onPostCreated() {
        // If permission 4 is already held, no request is made and success is reported straight to
        // onPermissionGranted; otherwise the missing IDs are copied into an int array for
        // PermissionUtil.
        List<Integer> requestRecordPermissionList = new ArrayList<>();
        if (!PermissionUtil.hasPermission((Activity) this, 4)) {
            requestRecordPermissionList.add(4);
        }

        /*请求更多权限*/
        if (requestRecordPermissionList.size() < 1) {
            onPermissionGranted(requestType, true);
        } else {
            int[] requests = new int[requestRecordPermissionList.size()];
            for (int i = 0; i < requestRecordPermissionList.size(); i++) {
                requests[i] = requestRecordPermissionList.get(i);
            }

            PermissionUtil.requestPermissions(this, requests,requestType);
        }
    }


    /**
     * 权限请求回调
     *
     * @param requestType 请求的权限ID
     * @param isSuccess   授权结果回调
     */
    @Override
    protected void onPermissionGranted(int requestType, boolean isSuccess) {
        // Only a refusal is handled: the tip text names permission 4 if it is still missing, then
        // adds the general text at key 0.
        if (!isSuccess) {
            StringBuffer tips = new StringBuffer();
            if (!PermissionUtil.hasPermission(this, 4)) {
                tips.append(PermissionUtil.permissionTips.get(4));
            }

            tips.append(PermissionUtil.permissionTips.get(0));
            showTextDialogWithButtons(getString(R.string.custom_dialog_title), tips.toString(),
                    getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The positive button re-runs the permission check; any other button
                            // closes the activity.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                onPostCreated();
                            } else {
                                finish();
                            }
                        }
                    }, Boolean.FALSE);
        }
    }

    @Override
    protected void recordStartTime() {
        super.recordStartTime();
        // The page label uses the caller name and number that initData read from the intent.
        pageName = "呼叫: " + callerName + "(" + phoneNumber + ")";
    }

    /**
     * 选择识别语言
     */
    private void initCustomDialog() {
        // The items list is captured as final so the clicked index maps to the same entry that was
        // shown.
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        showListDialog(getString(R.string.config_language_title), new ConfigAdapter(CallOnActivity.this, items),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is stored for display, while SpeechManager receives the item's
                        // value.
                        UserSession.setLanguage(items.get(which).title);
                        SpeechManager.getInstance().setLanguage(items.get(which).value.toString());
                        /*停止当前语音的识别*/
                        if (SpeechManager.getInstance().isListening()) {
                            // A recognition in progress is stopped, so the new language applies
                            // from the next listening session.
                            SpeechManager.getInstance().stopListening();
                        }

                        final int index = which;
                        languageFab.post(new Runnable() {
                            @Override
                            public void run() {
                                languageFab.setLabelText(getString(R.string.config_language_prefix) + items.get(index).title);
                                // The menu is closed while the dialog is up and reopened once the
                                // label is updated.
                                actionMenu.open(true);
                            }
                        });
                    }
                });
        actionMenu.close(true);
    }

    /**
     * 选择发音人
     */
    private void initLoadingDialog() {
        // Same dialog pattern as the language picker, but for the synthesis voice.
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        showListDialog(getString(R.string.config_voicer_title), new ConfigAdapter(CallOnActivity.this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setVoicer(items.get(which).title);

                /*记录当前播放的状态，发音人变化之后自动播放*/
                boolean playFlag = SpeechManager.getInstance().isSpeaking();
                if (playFlag) {
                    SpeechManager.getInstance().pauseSpeaking();
                }

                /*切换发音人*/
                SpeechManager.getInstance().setVoicer(items.get(which).value.toString());
                /*切换完成发音人立刻重新播放*/
                if (playFlag) {
                    SpeechManager.getInstance().resumeSpeaking();
                }

                final int index = which;
                voicerFab.post(new Runnable() {
                    @Override
                    public void run() {
                        voicerFab.setLabelText(getString(R.string.config_voicer_prefix) + items.get(index).title);
                        actionMenu.open(true);
                    }
                });
            }
        });
        actionMenu.close(true);
    }

    /**
     * 选择字号
     */
    private void initToastDialog() {
        // Stores the chosen size, then redraws every message row through notifyDataSetChanged so
        // bubbles already on screen change too.
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        showListDialog(getString(R.string.config_textsize_title), new ConfigAdapter(CallOnActivity.this, items),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSession.setTextSize(items.get(which).title);

                        final int index = which;
                        textSizeFab.post(new Runnable() {
                            @Override
                            public void run() {
                                textSizeFab.setLabelText(getString(R.string.config_textsize_prefix) + items.get(index).title);
                                actionMenu.open(true);
                                chatAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        actionMenu.close(true);
    }

    /**
     * 选择字体颜色
     */
    private void showTextColorMenu() {
        // Same pattern as the size picker: store the choice, relabel the button, reopen the menu
        // and redraw all rows.
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTCOLOR);
        showListDialog(getString(R.string.config_textcolor_title), new ConfigAdapter(CallOnActivity.this, items),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSession.setTextColor(items.get(which).title);

                        final int index = which;
                        textColorFab.post(new Runnable() {
                            @Override
                            public void run() {
                                textColorFab.setLabelText(getString(R.string.config_textcolor_prefix) + items.get(index).title);
                                actionMenu.open(true);
                                chatAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        actionMenu.close(true);
    }

    /**
     * list转换
     *
     * @param all
     * @return
     */
    private List<ConfigAdapter.ConfigItem> toSentenceItems(List<CommonSentence> all) {
        // One item per sentence, in list order; an empty list gives an empty list.
        List<ConfigAdapter.ConfigItem> total = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            total.add(toSentenceItem(all.get(i)));
        }

        return total;
    }


    /**
     * 日常语
     *
     * @param sentence
     * @return
     */
    private ConfigAdapter.ConfigItem toSentenceItem(CommonSentence sentence) {
        // Only the content is kept, as the item's title, which showCommonSentences reads back when
        // a sentence is picked.
        return new ConfigAdapter.ConfigItem(sentence.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    /**
     * Routes each SpeechEvent type to its handler; types not listed are ignored.
     */
    private void dispatchEvent(SpeechEvent event) {
        BaseEvent.EventType type = event.getEventType();
        switch (type) {
            case ON_LISTEN_BEGIN:
                onListenBegin();
                break;

            case ON_LISTEN_VOLUME_CHANGED:
                // Integer division shrinks the reported volume, so for example 37 becomes 9.
                onVolumeChanged(event.getVolume() / 4);
                break;

            case ON_LISTEN_RESULT:
                onListenResult(event.getText(), event.isLast());
                break;

            case ON_LISTEN_END:
                onListenEnd();
                break;

            case ON_LISTEN_ERROR:
                // A recognition error only stops listening; the code and message are passed to
                // stopSpeech.
                stopSpeech(event.getErrorCode(), event.getErrorMessage());
                break;

            case ON_SPEAK_BEGIN:
                onSpeakBegin();
                break;

            case ON_SPEAK_BUFFER_PROGRESS:
                // Both the buffering and the speaking events pass the same two percentages to
                // updateProgress.
                updateProgress(event.getBufferPercent(), event.getSpeakPercent());
                break;

            case ON_SPEAK_PROGRESS:
                updateProgress(event.getBufferPercent(), event.getSpeakPercent());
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

            default:
                break;
        }
    }

    /**
     * 播放消息
     *
     * @param messageEntity
     */
    private void playMessage(MessageEntity messageEntity) {
        // A null message is ignored; otherwise its seek bar becomes the target for the following
        // speak events.
        if (null != messageEntity) {
            progressBar2 = messageEntity.getSeekBar();
            StringBuilder url = new StringBuilder();
            // pcmFileIndex is post-incremented, so with index 2 this builds "<cache>CALL/2.pcm"
            // and leaves the index at 3.
            url.append(UserSession.getCachePath()).append("CALL/").append(pcmFileIndex++).append(".pcm");
            SpeechManager.getInstance().synthesizeToFile(messageEntity.getContent(), url.toString());
            // The queue is guarded by the activity's monitor, the same lock playNextSegment takes
            // on its worker thread.
            synchronized (this) {
                pcmFileQueue.add(url.toString());
            }
        }
    }

    /**
     * 打开队列中的下一个音频文件
     */
    private void playNextSegment() {

        // On a background thread, takes the oldest queued path, closes the stream opened before it
        // and opens the new file; it expects at least one path in the queue.
        ThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                synchronized (CallOnActivity.this) {
                    /**获取下一条音频*/
                    String url = pcmFileQueue.removeFirst();
                    if (null != pcmStream) {
                        try {
                            pcmStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    try {
                        pcmStream = new FileInputStream(url);
                    } catch (FileNotFoundException e) {
                        // When the file cannot be opened, the stream field is cleared before the
                        // exception is rethrown unchecked on the worker thread.
                        pcmStream = null;
                        throw new RuntimeException(e);
                    }
                }
            }
        });

    }

    /**
     * 递归删除文件目录下所有文件，目录本身保留
     *
     * @param file
     */
    private void deleteRecursively(File file) {
        // Recurses into folders and deletes only plain files, so the given folder and any
        // subfolders remain but end up empty.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 拼接识别结果，识别结束后停止识别
     *
     * @param result
     * @param isLast
     */
    private void onListenResult(String result, boolean isLast) {
        // Partial results accumulate and show the text so far in one message, until the last one
        // ends that message and clears the buffer.
        textBuffer.append(result);
        if (listenMessage == null) {
            // The message is created empty and added only on the first partial result; later
            // results only replace its content.
            listenMessage = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, "", callerName, phoneNumber, System.currentTimeMillis());
            chatAdapter.addMessage(listenMessage);
        }
        listenMessage.setContent(textBuffer.toString());
        listenMessage.setEnded(isLast);
        // The adapter refresh and scroll run on the UI thread, whatever thread delivered the
        // event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
        if (isLast) {
            // Clearing the buffer and the message reference here makes the next result start a new
            // message.
            textBuffer.delete(0, textBuffer.length());
            listenMessage = null;
            // stopListening runs 100 ms later through the hang-up icon's handler instead of right
            // away.
            hangUpIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeechManager.getInstance().stopListening();
                }
            }, 100L);
        }
    }

    /**
     * 返回键处理函数
     */
    @Override
    protected boolean onBackNavigate() {
        // Back works in steps: first it closes the input and keyboard; during a call it hangs up
        // and stays; once the call has ended it finishes. Pressing back twice during a call
        // therefore hangs up, then leaves. It returns true in every case.
        if (messageInput.hasFocus()) {
            messageInput.clearFocus();
            hideInputKeybord(messageInput);

            return true;
        }

        if (Boolean.TRUE.equals(hangUpIcon.getTag())) {
            finish();
            return true;
        }

        hangUp();
        return true;
    }

    @Override
    public void onClick(View v) {
        // One handler for every click; chat rows also report here because the adapter was built
        // with this activity as listener.
        switch (v.getId()) {
            case R.id.fab_caption_actionbutton_language://语言
                initCustomDialog();
                break;
            case R.id.fab_caption_actionbutton_voicer:
                initLoadingDialog();
                break;
            case R.id.fab_caption_actionbutton_textsize:
                initToastDialog();
                break;
            case R.id.fab_caption_actionbutton_textcolor:
                showTextColorMenu();
                break;
            case R.id.iv_hang_up_iv_activity_call_on://挂断
                onHangUp();
                break;

            case R.id.tv_show_common_sentence_list_tv_call_on:
                showCommonSentences();
                break;

            case R.id.tv_send_tv_call_on:
                sendMessage();
                break;

            case R.id.iv_isStore_iv_call_on:
                toggleStore();
                break;

            case R.id.ll_caption_call_message_item:
                // Message rows carry their MessageEntity as the view tag, which is passed on for
                // synthesis.
                playMessage((MessageEntity) v.getTag());
                break;

            default:
                break;
        }
    }

    /**
     * 事件分发处理函数
     *
     * @param baseEvent
     */
    @Override
    public void onEventBusMessage(BaseEvent baseEvent) {
        // Speech events go to dispatchEvent; any other event is handled by its type.
        super.onEventBusMessage(baseEvent);
        /*如果是录音相关事件分发到单独函数中处理*/
        if (baseEvent instanceof SpeechEvent) {
            dispatchEvent((SpeechEvent) baseEvent);
        } else {
            switch (baseEvent.getType()) {
                case VIP_INFO:
                    checkGoldBalance();
                    // 无 break，继续执行滚动处理
                case NEW_MESSAGE_SCROLL:
                    // Both VIP_INFO and NEW_MESSAGE_SCROLL events must be DataEvents whose data is
                    // an Integer position.
                    onScroll((Integer) ((DataEvent) baseEvent).getData());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 滚动到某一条消息
     *
     * @param position
     */
    private void onScroll(int position) {
        // After scrolling to the message, scrolls further by the distance left below the viewport
        // plus the bottom bar height. For example, range 2000, offset 1200 and extent 600 leave
        // 200 px, so it scrolls by 200 plus getBottomOffset().
        recyclerView.smoothScrollToPosition(position);

        /*上移一部分*/
        int range = recyclerView.computeVerticalScrollRange();
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        int top = range - offset - extent;

        recyclerView.smoothScrollBy(0, top + getBottomOffset());
    }

    /**
     * 常用语设置
     */
    private void showCommonSentences() {

        // Uses whichever sentence adapter the field holds right now, including any sentences
        // appended by sendMessage.
        showListDialog(getString(R.string.choose_sentence_title), sentenceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                commonSentenceView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The chosen sentence is appended to the existing text, not swapped in,
                        // and focus is requested, which also shows the store toggle.
                        messageInput.append(((ConfigAdapter.ConfigItem) sentenceAdapter.getItems().get(which)).title);
                        messageInput.requestFocus();
                    }
                });
            }
        });
    }

    /**
     * 发送输入的消息
     */
    private void sendMessage() {
        // The message is built from the signed-in user's info and the current input text.
        String sentence = messageInput.getText().toString();
        MessageEntity entity = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                UserSession.getUserInfo().getUserId(), UserSession.getUserInfo().getNickname(),
                UserSession.getUserInfo().getPhone(), System.currentTimeMillis(), sentence,
                Boolean.TRUE);
        chatAdapter.addMessage(entity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new row is the last one, so the item read back at getItemCount() - 1 is the
                // message just added, and it is then synthesized.
                chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                playMessage((MessageEntity) chatAdapter.getMessages().get(chatAdapter.getItemCount() - 1));
            }
        });

        /*添加到常用语列表中*/
        if (Boolean.TRUE.equals(storeIcon.getTag())) {
            // With the toggle on, the sentence gets id -1 and a sort value equal to the current
            // count, which puts it last: with 3 sentences it gets sort 3.
            CommonSentence commonSentence = new CommonSentence();
            commonSentence.setContent(sentence);
            commonSentence.setId(-1);
            commonSentence.setSort(sentenceEntities.size());
            sentenceEntities.add(commonSentence);
            // Added to both the saved list and the adapter's items, so the picker shows it without
            // reloading; the toggle stays on for later sends.
            sentenceAdapter.getItems().add(toSentenceItem(commonSentence));
        }

        messageInput.setText("");
    }

    /**
     * 设置是否保存收藏
     */
    private void toggleStore() {
        // The tag is the flag itself: Boolean.TRUE means store, null means don't, and the icon
        // follows it.
        if (!Boolean.TRUE.equals(storeIcon.getTag())) {
            storeIcon.setTag(Boolean.TRUE);
            storeIcon.setImageResource(R.drawable.call_select_icon);
        } else {
            storeIcon.setTag(null);
            storeIcon.setImageResource(R.drawable.call_unselect_icon);
        }
    }

    /**
     * 计算消息列表底部的偏移值并缓存
     *
     * @return
     */
    private int getBottomOffset() {
        if (null == bottomOffsetCache) {
            // Computed once and cached. The + 0.5f rounds the positive pixel size to the nearest
            // pixel; for example, 100.4 plus 0.5 gives 100.9, cast to 100.
            bottomOffsetCache = (int) (RenraLioApplication.getAppContext().getResources()
                    .getDimension(R.dimen.caption_fragment_bottom_height) + 0.5f);
        }

        return bottomOffsetCache;
    }

    /**
     * 检测可用金币数量是否可用
     */
    private void checkGoldBalance() {
        /*接通状态下判断是否为VIP用户，非VIP用户检测可用电话时长*/
        if (!Boolean.TRUE.equals(hangUpIcon.getTag()) && !UserSession.getUserInfo().isVip()) {
            // Only checked while the call is live and the user is not VIP: gold at 0 or below ends
            // the call with a notice, 1 to 100 shows a reminder with the amount (for example 50),
            // and above 100 nothing happens.
            int restMinute = UserSession.getUserInfo().getGold();
            if (restMinute <= 0) {//剩余时长耗完，需要主动挂断电话
                onHangUp();
                showNotice(getString(R.string.call_gold_useless));
            } else if (restMinute <= 100) {//提醒用户充值
                showNotice(String.format(getString(R.string.call_gold_a_litte), restMinute));
            }
        }
    }

    /**
     * 挂断电话
     */
    private void hangUp() {
        // The tag is set first, so repeated calls do nothing after the first.
        if (!Boolean.TRUE.equals(hangUpIcon.getTag())){
            hangUpIcon.setTag(Boolean.TRUE);
            getSupportActionBar().setSubtitle(String.format(getString(R.string.call_on_status), getString(R.string.call_on_status_hungup)));
            SpeechManager.getInstance().stopAll();
            CallActivity.lastCallTime = System.currentTimeMillis();

            /*如果检测到倒计时则放弃计时，防止定时器占用资源*/
            if (null != callTimer) {
                callTimer.cancel();
                // Elapsed milliseconds become whole seconds, reduced modulo 601; 125000 ms gives
                // 125.
                int usedTime = (int) ((System.currentTimeMillis() - startTime2) / 1000 % 601);
                //上报这次通话的使用时长
                reportCallDuration(usedTime);
            }
        }
    }

    private void onHangUp() {


    }

    /**
     * 上报通话使用时长
     *
     * @param callTimeUsed
     */
    private void reportCallDuration(int callTimeUsed) {
        // Sends the session token and the seconds used as a JSON body; neither the response nor a
        // failure is acted on, and exceptions while building or posting are rethrown unchecked.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserSession.getToken());
            jsonObject.put("callTimeUsed", callTimeUsed);
            HttpUtil.postJson("https://server.example/app/api/v4/telteria/goldCall", jsonObject, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) {

                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 更新播放进度
     *
     * @param всегоLen
     * @param currentLen
     */
    private void updateProgress(final int всегоLen, final int currentLen) {
        // 更新进度
        runOnUiThread(new Runnable() {
            // With a bar, the first value becomes its secondary progress and the second its main
            // progress; without one, both are shown in a toast.
            @Override
            public void run() {
                if (null != progressBar2) {
                    progressBar2.setSecondaryProgress(всегоLen);
                    progressBar2.setProgress(currentLen);
                } else {
                    showToast(String.format(getString(R.string.play_progress_tip), всегоLen, currentLen));
                }
            }
        });
    }

    /**
     * 识别出错时停止语音识别
     */
    private void stopSpeech(int traceID, String msgError) {
        SpeechManager.getInstance().stopListening();
    }

    private void onListenBegin() {

    }

    private void onListenEnd() {

    }

    /**
     * Resets the bar to 0 and shows it for the message now being spoken.
     */
    private void onSpeakBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != progressBar2) {
                    progressBar2.setSecondaryProgress(0);
                    progressBar2.setProgress(0);
                    progressBar2.setVisibility(View.VISIBLE);
                } else {
                    showToast(getString(R.string.play_begin_tip));
                }
            }
        });
    }

    private void onSpeakPaused() {

    }

    private void onSpeakResumed() {

    }

    /**
     * Hides the bar and clears the field so the next playMessage attaches its own bar, then opens
     * the next queued audio file.
     */
    private void onSpeakCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != progressBar2) {
                    progressBar2.setVisibility(View.GONE);
                    progressBar2 = null;
                } else {
                    showToast(getString(R.string.play_completed_tip));
                }
            }
        });
        this.playNextSegment();
    }

    private void onSpeakError(int code, String detail) {
        // Drops the bar in the same way as a completed playback, but shows no toast.
        if (null != progressBar2) {
            progressBar2.setVisibility(View.GONE);
            progressBar2 = null;
        }
    }

    private void onVolumeChanged(int volume) {

    }

    @Override
    protected void onStop() {
        // The sentence list saved here includes any stored through sendMessage; the CALL folder's
        // files are then deleted, so synthesized audio does not outlast the screen.
        super.onStop();
        /**本地缓存*/
        CommonSentenceManager.getInstance().saveSentences(sentenceEntities);
        deleteRecursively(new File(UserSession.getCachePath() + "CALL/"));
    }
}
