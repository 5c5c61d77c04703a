/*
 * Runs a private caption chat screen. Speech recognition turns the user's voice into messages in a
 * RecyclerView, a keyboard panel sends typed text, and floating action buttons change language,
 * voicer, text size and text color. Speech events arrive through EventBus and are moved onto the
 * UI thread, where they drive a recording state held in view tags: recordingView's tag marks tap
 * recording, and longClickRecordLayout's tag marks the long-press gesture. Partial recognition
 * results are merged in sentenceMap and recognizedText, then handed to CaptionManager.sendMessage
 * together with the list and adapter. onResume starts listening, while onPause and onStop stop it,
 * and pending recognized text is flushed as a final message. Common sentences load asynchronously
 * through CommonSentenceManager and can be picked into, or added from, the keyboard panel.
 */
package com.renralio.voicebook.activity.caption;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.RenraLioApplication;
import com.renralio.voicebook.adapter.ConfigAdapter;
import com.renralio.voicebook.adapter.MessageAdapter3;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.config.ContactCache;
import com.renralio.voicebook.entity.CommonSentence;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.CaptionManager;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.VibrationUtil;
import com.renralio.voicebook.util.codec.StringCodec;
import com.renralio.voicebook.view.RenraLioAudioRecordView;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionButton;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊场景
 */
public class PrivateActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        RenraLioAudioRecordView.RecordListener {

    /**
     * Sets the layout, binds llTitle and tvTitle with ButterKnife, applies the window flags, and
     * then looks up the remaining views by id. Those lookups fill fields that initView and
     * initData use, so they must finish before either runs.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.caption_private_activity);
        // The Unbinder is kept so that onDestroy can release the ButterKnife bindings.
        unbinder = ButterKnife.bind(this);
        initCustomDialog();
        initLoadingDialog();
        tvTitle.setText(getResources().getString(R.string.caption_private_chat_title));
    }

    /**
     * Registers click handlers. The activity serves as the OnClickListener for every listed view
     * and as the TextWatcher for keyboardInput. It also implements
     * RenraLioAudioRecordView.RecordListener, whose onRecordingStateChanged drives the long-press
     * recording flow.
     */
    @Override
    protected void initView() {
        actionMenu.setClosedOnTouchOutside(true);
        languageButton.setOnClickListener(this);
        voicerButton.setOnClickListener(this);
        this.textSizeButton.setOnClickListener(this);
        this.textColorButton.setOnClickListener(this);
        this.recordingAnimationImage.setOnClickListener(this);
        this.recordingView.setOnClickListener(this);
        this.changeToKeyboardButton.setOnClickListener(this);
        this.enableVoiceButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.recordingView.setOnLongClickListener(this);
        this.keyboardInput.addTextChangedListener(this);
        this.newMessageTipLayout.setOnClickListener(this);
        // Registering messageList makes onCreateContextMenu and onContextItemSelected handle long
        // presses on messages.
        registerForContextMenu(messageList);
        registerKeyboardListener();
    }

    /**
     * Starts listening at once through toggleVoiceInput. It then creates the adapter, installs the
     * layout listeners that keep the list near its end, and loads stored messages and common
     * sentences. It relies on messageList and keyboardLayout already being set by
     * initLoadingDialog.
     */
    @Override
    protected void initData() {
        //初始化使用语音输入
        toggleVoiceInput();
        messageAdapter = new MessageAdapter3(this);
        // 监听布局变化，滚动消息列表
        initToastDialog();
        this.messageList.setAdapter(messageAdapter);
        // Eight icons, indexed by setVolumeLevel with the reported volume divided by 4. Volumes 0
        // to 31 select indices 0 to 7, and higher volumes change nothing.
        volumeIcons = new int[] {
                R.drawable.ic_volume_w0, R.drawable.ic_volume_w1, R.drawable.ic_volume_w2, R.drawable.ic_volume_w3,
                R.drawable.ic_volume_w4, R.drawable.ic_volume_w5, R.drawable.ic_volume_w6, R.drawable.ic_volume_w7
        };
        // 加载消息和已有的常用语
        loadSentences();
    }

    //注册eventbus
    @Override
    protected void registerEventBus() {
        // The base registration runs first.
        super.registerEventBus();
        // The isRegistered check prevents a second register call, for which greenrobot EventBus
        // throws an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * An empty body means none of the base implementation runs for this screen.
     */
    @Override
    protected void setTransparentStatusBar() {
    }

    /**
     * Runs the framework back handling and then finish(). The title bar's ll_back button takes the
     * same path through onViewClicked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }

    /**
     * One dispatcher for every view registered in initView, plus the button inside the
     * common-sentence dialog title. Ids not listed fall to default and are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_caption_actionbutton_voicer:
                showVoicerDialog();
                break;
            case R.id.fab_caption_actionbutton_language:
                showLanguageDialog();
                break;
            //点击麦克风布局的按钮，开始语音识别
            case R.id.caption_recording_button:
                // A tap on the idle record button and a tap on the running animation both call
                // toggleVoiceInput, so the two views start and stop recognition. Afterwards the
                // list jumps, without animation, to its last item when the adapter holds any.
                toggleVoiceInput();
                if(messageAdapter.getItemCount() - 1 >= 0){
                    this.messageList.scrollToPosition(messageAdapter.getItemCount()-1);
                }
                break;
            case R.id.fab_caption_actionbutton_textcolor:
                showTextColorDialog();
                break;
            case R.id.fab_caption_actionbutton_textsize:
                showTextSizeDialog();
                break;
            case R.id.iv_caption_recording_layout_animation:
                //停止识别动画
                toggleVoiceInput();
                if(messageAdapter.getItemCount() - 1 >= 0){
                    this.messageList.scrollToPosition(messageAdapter.getItemCount()-1);
                }
                break;
            case R.id.ib_caption_recording_changetokeyboard:
                //切换为键盘输入模式
                toggleKeyboard();
                break;
            case R.id.ib_caption_keyboard_enablevoice:
                //切换为语音播报
                toggleVoiceEnabled();
                break;
            case R.id.tv_caption_keyboard_sendtext:
                //发送信息
                sendOrAddSentence();
                //键盘输入法状态下列表滚动到最底部
                if(messageAdapter.getItemCount() - 1 != 0){
                    // scrollToBottom also hides the new-message tip before scrolling.
                    scrollToBottom();
                }
                break;
            case R.id.custom_title_view_button:
                // sendOrAddSentence stored the common-sentence dialog as this button's tag. The
                // cast recovers that AlertDialog so addCommonSentence can dismiss it.
                addCommonSentence((androidx.appcompat.app.AlertDialog) view.getTag());
                break;
            case R.id.ll_new_message_tip:
                // Jumps to the newest message and hides the tip. With an empty adapter the tip
                // stays as it is.
                if(messageAdapter.getItemCount() - 1 >= 0){
                    this.messageList.scrollToPosition(messageAdapter.getItemCount()-1);
                    newMessageTipLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    //切换语音输入模式
    private void toggleVoiceInput() {
        // Starting only vibrates and asks SpeechManager to listen. The visible recording state
        // follows later, when the ON_LISTEN_BEGIN event reaches startRecordingAnimation. Stopping
        // calls stopRecordingAnimation, which flushes pending text and restores the idle views.
        if (!isRecording()) {
            // PermissionUtil group 4 must be granted before listening. Without it, the user sees
            // either an explanation dialog or the permission request directly.
            if (PermissionUtil.hasPermissions(this, 4)) {
                VibrationUtil.vibrate(200L);
                SpeechManager.getInstance().startListening();
            } else {
                if (PermissionUtil.shouldShowRationale(this, 4)) {
                    // The dialog message is permissionMessages entry 4 followed by entry 0.
                    showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                            PermissionUtil.permissionMessages.get(4) + PermissionUtil.permissionMessages.get(0),
                            getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // The positive button is the "select again" button, so only
                                    // that button asks for permission again.
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        PermissionUtil.requestPermission(PrivateActivity.this);
                                    }
                                }
                            }, false);
                } else {
                    PermissionUtil.requestPermission(this);
                }
            }

        } else {
            SpeechManager.getInstance().stopListening();
            stopRecordingAnimation();
        }
    }

    /**
     * Keyboard mode is judged only from keyboardLayout's visibility, not from the soft input
     * method's state.
     */
    private boolean isKeyboardShown() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }
    /**
     * Stops running recognition first so it does not continue while typing. Then the keyboard
     * layout is shown, the action menu and the keyboard toggle are hidden, and the soft keyboard
     * is raised for keyboardInput.
     */
    private void showKeyboard() {
        if (isRecording()) {
            toggleVoiceInput();
        }
        keyboardLayout.setVisibility(View.VISIBLE);
        actionMenu.setVisibility(View.GONE);
        changeToKeyboardButton.setVisibility(View.GONE);
        showInputKeybord(keyboardInput);
    }

    /**
     * Reverses showKeyboard. It also runs from dispatchTouchEvent for any touch outside the panel.
     */
    private void hideKeyboardLayout() {
        keyboardLayout.setVisibility(View.GONE);
        actionMenu.setVisibility(View.VISIBLE);
        changeToKeyboardButton.setVisibility(View.VISIBLE);
        hideInputKeybord(keyboardInput);
    }

    //切换到键盘输入模式
    private void toggleKeyboard() {
        //如果键盘是显示状态，则隐藏键盘，否则显示键盘
        if (isKeyboardShown()) {
            hideKeyboardLayout();
        } else {
            if (isRecording()) {
                stopRecordingAnimation();
            }
            showKeyboard();
        }
    }
    //切换语音播报
    private void toggleVoiceEnabled() {
        //如果语音播报为开启状态，则关闭语音播报，否则开启语音
        if (VOICE_SPEAKER_ON.equals(this.enableVoiceButton.getTag())) {
            // The speaker state lives in the button's tag. VOICE_SPEAKER_ON means
            // sendOrAddSentence also speaks typed messages, and null means silent. The icon is
            // swapped to match.
            this.enableVoiceButton.setTag(null);
            this.enableVoiceButton.setImageResource(R.drawable.close_voice);
        } else {
            this.enableVoiceButton.setTag(VOICE_SPEAKER_ON);
            this.enableVoiceButton.setImageResource(R.drawable.open_voice);
        }
    }

    /**
     * sendButton's tag, set by afterTextChanged, chooses the mode. TRUE sends the typed text;
     * false, or null before any typing, opens the common-sentence picker.
     */
    private void sendOrAddSentence() {
        //如果用户通过键盘输入了内容，则发送给对方，否则显示快捷短语设置框 ture-用户输入了信息 false-未输入一个字符
        if (Boolean.TRUE.equals(this.sendButton.getTag())) {
            String message = this.keyboardInput.getText().toString();
            if (message.isEmpty()) {
                this.showToastMessage(getString(R.string.can_not_send_empty));
                return;
            }
            MessageEntity model = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getAccount(), UserSession.getCurrentUser().getNickname(),
                    UserSession.getCurrentUser().getAvatar(), UserManager.getInstance().getUserId());
            // Typed text goes out with isFinal true, together with the list and adapter. The model
            // carries the current user's account, nickname, avatar and id.
            CaptionManager.getInstance().sendMessage(this.messageList, messageAdapter, message, true, model);
            //如果语音播报为开启状态
            if (VOICE_SPEAKER_ON.equals(enableVoiceButton.getTag())) {
                SpeechManager.getInstance().speak(message);
            }
            // Clearing the box fires afterTextChanged, which switches sendButton back to the
            // common-sentence icon with tag false.
            this.keyboardInput.setText("");//setText方法即设置输入框内容

            this.hideKeyboardLayout();
        } else {
            //设置常用短语弹出框
            LinearLayout customTitle = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_custom_title_view,
                    null, false);
            ((TextView) customTitle.findViewById(R.id.tv_custom_title)).setText(getString(R.string.choose_sentence_title));
            ((Button) customTitle.findViewById(R.id.custom_title_view_button)).setText("\u6dfb\u52a0\u5e38\u7528\u8bed");
            // The dialog's rows come from sentenceAdapter, which is assigned only once the
            // loadSentences callback has delivered the stored sentences.
            androidx.appcompat.app.AlertDialog dialog = this.showListDialogWithView(customTitle, this.sentenceAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    // The pick is applied through sendButton.post, so the append and the focus
                    // request run on a later UI pass, after the dialog's click handling returns.
                    // The chosen title is appended after any text already typed.
                    sendButton.post(new Runnable() {
                        @Override
                        public void run() {
                            keyboardInput.append(sentenceAdapter.getItems().get(which).title);
                            keyboardInput.requestFocus();
                        }
                    });

                }
            });
            // Storing the dialog on its own title button lets onClick pass it to
            // addCommonSentence.
            customTitle.findViewById(R.id.custom_title_view_button).setTag(dialog);
            customTitle.findViewById(R.id.custom_title_view_button).setOnClickListener(this);
        }
    }


    // 常用语转换为配置项
    private ConfigAdapter.ConfigItem toConfigItem(CommonSentence commonSentence) {
        // Each sentence becomes a ConfigItem of type OTHER whose title is the sentence text. The
        // picker later appends that title to the input box.
        return new ConfigAdapter.ConfigItem(commonSentence.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    /**
     * Keeps the loaded order, so picker position i matches commonSentences index i.
     * addCommonSentence appends to both lists, which keeps them aligned.
     */
    private List<ConfigAdapter.ConfigItem> toConfigItems(List<CommonSentence> sentences) {
        List<ConfigAdapter.ConfigItem> items = new ArrayList<ConfigAdapter.ConfigItem>();
        for (int i = 0; i < sentences.size(); ++i) {
            items.add(toConfigItem(sentences.get(i)));
        }
        return items;
    }

    /**
     * Null until first use. getBottomOffset fills it once and reuses it afterwards.
     */
    private Integer bottomOffset = null;

    /**
     * Reads the caption_fragment_bottom_height dimension through the application context once. The
     * int cast truncates, so 56.7 becomes 56.
     */
    private int getBottomOffset() {
        if (bottomOffset == null) {
            bottomOffset =  (int) RenraLioApplication.getAppContext().getResources().getDimension(R.dimen.caption_fragment_bottom_height);
        }
        return bottomOffset;
    }

    /**
     * Posted to messageList's queue, so it runs after pending layout work rather than inside the
     * caller.
     */
    private void scrollToBottom() {
        messageList.post(new Runnable() {
            @Override
            public void run() {
                if(newMessageTipLayout.getVisibility() == View.VISIBLE){
                    newMessageTipLayout.setVisibility(View.GONE);
                }//将RecyclerView定位到最后一行
                // The target is the last index plus getBottomOffset(). For 10 messages and an
                // offset of 56, that gives 9 + 56 = 65.
                messageList.smoothScrollToPosition(messageAdapter.getItemCount()-1 + getBottomOffset());
            }
        });
    }


    // 显示语言选项对话框
    private void showLanguageDialog() {
        // The chosen language is stored in UserSession by its title and passed to SpeechManager by
        // its value.
        final List<ConfigAdapter.ConfigItem> languages = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        this.showListDialog(getString(R.string.config_language_title), new ConfigAdapter(this, languages),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        UserSession.setLanguage(languages.get(which).title);
                        SpeechManager.getInstance().setLanguage(languages.get(which).value.toString());
                        // An active recognizer is restarted after the language change.
                        if (SpeechManager.getInstance().isListening()) {
                            SpeechManager.getInstance().restartListening();
                        }
                        // The label update is posted to the button, so it runs on the button's UI
                        // queue after the click handling.
                        languageButton.post(new Runnable() {
                            @Override
                            public void run() {
                                languageButton.setLabelText(getString(R.string.config_language_prefix) + languages.get(which).title);
                            }
                        });
                    }
                });
        // Closes the floating menu with animation as soon as the dialog is shown.
        actionMenu.close(true);
    }

    // 显示发音人选项对话框
    private void showVoicerDialog() {
        final List<ConfigAdapter.ConfigItem> voicers = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);

        this.showListDialog(getString(R.string.config_voicer_title), new ConfigAdapter(this, voicers),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        UserSession.setVoicer(voicers.get(which).title);
                        // Playback in progress is paused around setVoicer and resumed afterwards.
                        // When nothing is playing, setVoicer is called directly.
                        boolean isSpeaking = SpeechManager.getInstance().isSpeaking();
                        if (isSpeaking) {
                            SpeechManager.getInstance().pauseSpeaking();
                        }
                        SpeechManager.getInstance().setVoicer(voicers.get(which).value.toString());
                        if (isSpeaking) {
                            SpeechManager.getInstance().resumeSpeaking();
                        }
                        voicerButton.post(new Runnable() {
                            @Override
                            public void run() {
                                voicerButton.setLabelText(getString(R.string.config_voicer_prefix) + voicers.get(which).title);
                            }
                        });
                    }
                });
        actionMenu.close(true);
    }

    private void showTextSizeDialog() {
        final List<ConfigAdapter.ConfigItem> textSizes = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        this.showListDialog(getString(R.string.config_textsize_title), new ConfigAdapter(this, textSizes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        UserSession.setTextSize(textSizes.get(which).title);
                        textSizeButton.post(new Runnable() {
                            @Override
                            public void run() {
                                textSizeButton.setLabelText(getString(R.string.config_textsize_prefix) + textSizes.get(which).title);
                                // notifyDataSetChanged rebinds every row after UserSession
                                // changes, so visible messages are redrawn. showTextColorDialog
                                // does the same.
                                messageAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        actionMenu.close(true);
    }

    private void showTextColorDialog() {
        final List<ConfigAdapter.ConfigItem> textColors = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTCOLOR);
        this.showListDialog(getString(R.string.config_textcolor_title), new ConfigAdapter(this, textColors),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        UserSession.setTextColor(textColors.get(which).title);
                        textColorButton.post(new Runnable() {
                            @Override
                            public void run() {
                                textColorButton.setLabelText(getString(R.string.config_textcolor_prefix) + textColors.get(which).title);
                                messageAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        actionMenu.close(true);
    }

    /**
     * Called for ON_LISTEN_BEGIN. This is where tap mode actually gets its RECORDING_ON tag.
     */
    private void onListenBegin() {
        this.startRecordingAnimation();
    }

    /**
     * In tap mode the recordingView tag stays set when a recognition session ends. The animation
     * keeps running while handleRecognitionResult restarts listening. Otherwise
     * stopRecordingAnimation runs, which also flushes pending text.
     */
    private void onListenEnd() {
        if (!this.isRecording()) {
            this.stopRecordingAnimation();
        }
    }

    private void onSpeakBegin() {
        this.showToastMessage(getString(R.string.play_begin_tip));
    }

    private void onSpeakPaused() {
        this.showToastMessage(getString(R.string.play_paused_tip));
    }

    private void onSpeakResumed() {
        this.showToastMessage(getString(R.string.play_resumed_tip));
    }

    /**
     * recordingPaused is set by speakMessage when it stopped recognition to read a message aloud.
     * Completion clears the flag and turns recognition back on once.
     */
    private void onSpeakCompleted() {
        this.showToastMessage(getString(R.string.play_completed_tip));
        if (this.recordingPaused) {
            this.recordingPaused = false;
            this.toggleVoiceInput();
        }
    }

    /**
     * The adapter's own list is emptied in place, and the refresh is posted to run on the list's
     * next UI pass.
     */
    private void clearMessages() {
        this.messageAdapter.getMessages().clear();
        this.messageList.post(new Runnable() {
            @Override
            public void run() {
                PrivateActivity.this.messageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Detects the soft keyboard by comparing the decor view's bottom with the visible display
     * frame. For example, with a bottom of 2000 and r.bottom of 1200, the difference 800 is
     * positive, so the keyboard counts as shown and the list scrolls to the end. A difference of 0
     * or less marks it hidden.
     */
    private void registerKeyboardListener() {
        this.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Layout passes where either bottom is 0, such as the first layout, are skipped.
                if (oldBottom != 0 && bottom != 0) {
                    // 可视区域底部高于布局底部时为软键盘弹出状态，反之为软键盘收缩状态
                    if ((bottom - r.bottom) <= 0) {
                        if (keyboardShown) {
                            keyboardShown = false;
                        }
                    } else {
                        if (messageAdapter.getItemCount() >= 0) {
                            PrivateActivity.this.scrollToBottom();
                        }
                        keyboardShown = true;
                    }
                }
            }
        });
    }

    // 设置窗口标志
    private void initCustomDialog() {
        // These flags let the window show over the lock screen, dismiss the keyguard, turn the
        // screen on, and keep it on while the window is visible.
        Window dialogWindow = this.getWindow();
        // 锁屏时显示并解除锁屏
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // 点亮屏幕并保持常亮
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //初始化视图组件
    private void initLoadingDialog() {
        // Finds the remaining views by id and gives messageList a vertical, non-reversed
        // RenraLioLinearLayoutManager. Every field assigned here is needed by initView and
        // initData.
        this.messageList = (RecyclerView) findViewById(R.id.caption_private_recyclerview);
        RenraLioLinearLayoutManager mLinearLayoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.messageList.setLayoutManager(mLinearLayoutManager);
        this.actionMenu = (FloatingActionMenu) findViewById(R.id.fab_caption_action_menu);
        this.languageButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_language);
        this.voicerButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_voicer);
        this.textSizeButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_textsize);
        this.textColorButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_textcolor);
        this.longClickRecordLayout = (LinearLayout) findViewById(R.id.ll_caption_long_click_record);
        this.recordImage = (ImageView) findViewById(R.id.ll_caption_long_click_record_image);
        this.recordingLayout = (RelativeLayout) findViewById(R.id.rl_caption_recording_layout);
        this.recordingView = (RenraLioAudioRecordView) findViewById(R.id.caption_recording_button);
        this.changeToKeyboardButton = (ImageButton) findViewById(R.id.ib_caption_recording_changetokeyboard);
        this.keyboardLayout = (RelativeLayout) findViewById(R.id.rl_caption_keyboard_layout);
        this.enableVoiceButton = (ImageButton) findViewById(R.id.ib_caption_keyboard_enablevoice);
        this.keyboardInput = (EditText) findViewById(R.id.et_caption_keyboard);
        this.sendButton = (TextView) findViewById(R.id.tv_caption_keyboard_sendtext);
        newMessageTipButton = (TextView) findViewById(R.id.tv_new_message_tip_button);
        newMessageTipLayout = (LinearLayout) findViewById(R.id.ll_new_message_tip);
        recordingLayoutImage = (ImageView) findViewById(R.id.iv_caption_recording_layout);
        recordingAnimationImage =(ImageView) findViewById(R.id.iv_caption_recording_layout_animation);
    }
    // 当键盘弹出和消失的时候收到通知，并来调整滚动条的位置
    private void initToastDialog() {
        // Two layout listeners follow the same rule. When the keyboard panel or the message list
        // lays out with a smaller bottom than before, for example 1800 becoming 1100, the list
        // smooth-scrolls toward its end.
        this.keyboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, final int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                // postDelayed with 0 queues the scroll behind the current layout pass instead of
                // running it inside the layout callback.
                messageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            messageList.smoothScrollToPosition(messageAdapter.getItemCount()-1 + getBottomOffset());
                        }
                    }
                }, 0);
            }
        });
        this.messageList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, final int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
                messageList.postDelayed(new Runnable() {
                    //判断list屏幕大小是否发生变化
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            messageList.smoothScrollToPosition(messageAdapter.getItemCount()-1 + getBottomOffset());
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Shows CaptionManager's stored messages. Change animations are turned off so that rows
     * changed in place do not cross-fade.
     */
    private void loadSentences() {
        this.messageAdapter.setMessages(CaptionManager.getInstance().getMessages());
        ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Rebinds every row once the list is attached.
        this.messageAdapter.notifyItemRangeChanged(0, this.messageAdapter.getItemCount());
        // Common sentences load through a callback. commonSentences and sentenceAdapter stay null
        // until onResult runs.
        CommonSentenceManager.getInstance().loadSentences(new ThreadUtils.ResultCallback<List<CommonSentence>>() {
            @Override
            public void onResult(List<CommonSentence> results) {
                commonSentences = results;
                sentenceAdapter = new ConfigAdapter(PrivateActivity.this, toConfigItems(results));
            }
        }, false);
    }

    // 录音按钮的标记表示是否正在录音
    private boolean isRecording() {
        // True only in tap mode, from startRecordingAnimation's posted runnable until
        // stopRecordingAnimation's posted runnable. The long-press gesture is tracked on
        // longClickRecordLayout's tag instead.
        return RECORDING_ON.equals(this.recordingView.getTag());
    }

    // 开始录音动画播放
    private void startRecordingAnimation() {
        // A TRUE tag on longClickRecordLayout means a long press is recording, so only the overlay
        // with the volume image is shown. Otherwise tap mode applies: recordingView gets
        // RECORDING_ON, the button swaps for the animation, and the window goes fullscreen.
        if (Boolean.TRUE.equals(this.longClickRecordLayout.getTag())) {
            this.longClickRecordLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (longClickRecordLayout.getVisibility() == View.GONE) {
                        longClickRecordLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            this.recordingView.post(new Runnable() {
                @Override
                public void run() {
                    recordingView.setTag(RECORDING_ON);
                    recordingView.setVisibility(View.GONE);
                    recordingLayoutImage.setVisibility(View.GONE);
                    recordingAnimationImage.setVisibility(View.VISIBLE);
                    //全屏显示
                    setFullscreen(true);
                    // The AnimationDrawable is inflated on the first start only and reused on
                    // later starts.
                    if(recordingAnimationImage.getDrawable() == null)
                    {
                        recordingAnimationImage.setImageResource(R.drawable.animation_record);
                        animationDrawable = (AnimationDrawable) recordingAnimationImage.getDrawable();
                    }
                    animationDrawable.start();
                }
            });
        }
    }

    // 停止录音动画播放
    private void stopRecordingAnimation() {
        //当用户退出录音状态时，将自动将已识别出的文字作为消息发送
        if(recognizedText.length() > 0){
            // Any recognized text still pending is sent as a final message before the views
            // change. A null msg makes handleRecognitionResult send the buffer and then clear it.
            handleRecognitionResult(null,true);
        }
        // A null tag means tap mode, so the idle button, image and title bar come back. FALSE
        // means a long press just ended: the overlay is hidden and the tag reset to null for the
        // next gesture. TRUE leaves the views as they are.
        if(longClickRecordLayout.getTag() == null) {
            this.recordingView.post(new Runnable() {
                @Override
                public void run() {
                    recordingView.setTag(null);
                    recordingView.setVisibility(View.VISIBLE);
                    recordingLayoutImage.setVisibility(View.VISIBLE);
                    recordingAnimationImage.setVisibility(View.GONE);
                    //停止录音时取消全屏显示
                    setFullscreen(false);
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            });
        }else if(Boolean.FALSE.equals(longClickRecordLayout.getTag())) {
            this.longClickRecordLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (longClickRecordLayout.getVisibility() == View.VISIBLE) {
                        longClickRecordLayout.setVisibility(View.GONE);
                    }
                }
            });
            longClickRecordLayout.setTag(null);
        }

    }



    /**
     * 判断RecyclerView是否滚动到最后
     * @param mRecyclerView
     * @return
     */
    private static boolean isAtBottom(RecyclerView mRecyclerView) {
        // Treats the list as at bottom when the visible extent plus the scroll offset reaches the
        // scroll range. For example, 800 + 1200 >= 2000 returns true, while 800 + 1100 returns
        // false. A null list returns false.
        if (mRecyclerView == null) {
            return false;
        }
        int scrollEvent = mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset();
        int scrollRange = mRecyclerView.computeVerticalScrollRange();
        if (scrollEvent >= scrollRange) {
            return true;
        }
        return false;
    }
    /**
     * Ignored while tap recording is active. Otherwise the gesture state is stored as the tag
     * first, so startRecordingAnimation and the recognition guard see TRUE once listening begins.
     * On release, FALSE is stored, the overlay is hidden, and then listening stops.
     */
    @Override
    public void onRecordingStateChanged(boolean isRecording) {
        // 如果不是在录音状态，进入录音状态，且震动
        if (!isRecording()) {
            longClickRecordLayout.setTag(isRecording);
            if (isRecording) {
                VibrationUtil.vibrate(200L);
                SpeechManager.getInstance().startListening();
            } else {
                stopRecordingAnimation();
                SpeechManager.getInstance().stopListening();
            }
        }
    }
    //文本输入框开始编辑前的处理
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }
    //文本输入框编辑时的处理
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    //文本输入框编辑完成后的处理
    @Override
    public void afterTextChanged(final Editable s) {
        //如果输入框中没有输入，则显示常用语图标以及消息类型为false ，否则显示发送按钮图标以及消息类型为true
        if(s.toString().isEmpty()) {
            // Keeps sendButton in step with the box. An empty box shows the common-sentence icon
            // with tag false; any text shows the send label with tag true. runOnUiThread runs at
            // once when already on the UI thread.
            PrivateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendButton.setText("");
                    sendButton.setBackgroundResource(R.drawable.common_language);
                    sendButton.setTag(false);
                }
            });
        }else{
            PrivateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendButton.setText(R.string.caption_button_send);
                    sendButton.setBackgroundResource(R.drawable.caption_send_btn_background);
                    sendButton.setTag(true);
                }
            });
        }
    }


    //EventBus的消息响应
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // Subscribed with ThreadMode.POSTING, so it runs on the thread that posted the event.
        // handleSpeechEvent moves speech events onto the UI thread.
        if (event instanceof SpeechEvent) {
            this.handleSpeechEvent((SpeechEvent) event);
        } else if (event instanceof VideoEvent) {
            final VideoEvent videoEvent = (VideoEvent) event;
            switch (videoEvent.getEventType()) {
                case NEW_MESSAGE_SCROLL:
                    // With the keyboard panel hidden, a new message scrolls the list only if it
                    // was already at the bottom; otherwise the new-message tip appears and the
                    // reading position is kept. With the panel open, the list follows every new
                    // message.
                    if(keyboardLayout.getVisibility() == View.GONE) {
                        if (isAtBottom(messageList)) {
                            newMessageTipLayout.setVisibility(View.GONE);
                            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + getBottomOffset());
                        } else {
                            newMessageTipLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + getBottomOffset());
                    }
                    break;
                // Other video event types reach the base handler here and return, so it is called
                // only once for them. Speech events and NEW_MESSAGE_SCROLL reach it through the
                // final call.
                default: super.onEventBusMessage(event);
                return;
            }
        }
        super.onEventBusMessage(event);
    }

    private void handleSpeechEvent(SpeechEvent speechEvent) {
        final SpeechEvent e = speechEvent;
        // Every speech event is handled on the UI thread, because each branch touches views or
        // shows toasts.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType eventType = e.getEventType();
                switch (eventType) {
                    case ON_LISTEN_BEGIN:
                        onListenBegin();
                        break;
                    case ON_LISTEN_VOLUME_CHANGED:
                        // Volume is quartered to pick one of the eight icons. For example, 13 / 4
                        // = 3, because integer division drops the remainder.
                        setVolumeLevel(e.getVolume() / 4);
                        break;
                    case ON_LISTEN_RESULT:
                        handleRecognitionResult(e.getText(), e.isLast());
                        break;
                    case ON_LISTEN_END:
                        onListenEnd();
                        break;
                    case ON_LISTEN_ERROR:
                        onListenError(e.getErrorCode(), e.getErrorMessage());
                        break;
                    case ON_SPEAK_BEGIN:
                        onSpeakBegin();
                        break;
                    case ON_SPEAK_BUFFER_PROGRESS:
                        // Buffer progress and speak progress both show the same toast, built from
                        // the buffer and speak percentages.
                        showSpeakProgress(e.getBufferPercent(), e.getSpeakPercent());
                        break;
                    case ON_SPEAK_PROGRESS:
                        showSpeakProgress(e.getBufferPercent(), e.getSpeakPercent());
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
                        onSpeakError(e.getErrorCode(), e.getErrorMessage());
                        break;
                }
            }
        });
    }
    /**
     * Holds the joined text of the current utterance. It is rebuilt on each merged result and
     * cleared on each final one.
     */
    private StringBuffer recognizedText = new StringBuffer();

    /**
     * Merges one result into sentenceMap and recognizedText and passes the text to CaptionManager
     * with isFinal. On a final result it resets both buffers and schedules a restart. A null msg
     * is a flush: nothing is merged, but pending text is still sent.
     */
    private void handleRecognitionResult(String msg, boolean isFinal) {
        // The lock keeps concurrent calls from interleaving their updates to the two buffers.
        synchronized ("LISTEN_RESULT") {
            // Partial results are dropped unless tap recording is on or a long press is held.
            // Final results always pass.
            if (!(isFinal || this.isRecording() || Boolean.TRUE.equals(this.longClickRecordLayout.getTag()))) {
                return;
            }
            if(msg!=null) {
                // res is the text StringCodec decodes from msg. The same raw msg is parsed as JSON
                // for its sn, pgs and rg fields. If parsing fails, the three stay null and the
                // text is stored under a null key, which LinkedHashMap accepts.
                String res = StringCodec.decode(msg);
                String sn = null;
                String pgs = null;
                String rg = null;
                try {
                    JSONObject json = new JSONObject(msg);
                    sn = json.optString("sn");
                    pgs = json.optString("pgs");
                    rg = json.optString("rg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //识别结果类型
                if (PGS_RPL.equals(pgs)){
                    // When pgs equals PGS_RPL, the new piece replaces earlier ones. An rg of
                    // "[2,3]" loses its brackets and splits into start 2 and end 3, and keys "2"
                    // and "3" are removed before the new piece is stored.
                    String[] startAndEnd = rg.replace("[","").replace("]","").split(",");
                    int start = Integer.parseInt(startAndEnd[0]);
                    int end = Integer.parseInt(startAndEnd[1]);
                    for (int i = start; i <= end; i++) {
                        sentenceMap.remove("" + i);
                    }
                }
                // The piece is stored under sn, and all pieces are joined in insertion order. For
                // example, {1:a, 2:b, 3:c} followed by an rpl result with rg [2,3], sn 4 and text
                // d leaves {1:a, 4:d}, so recognizedText becomes "ad".
                sentenceMap.put(sn, res);
                StringBuffer sb = new StringBuffer();
                for (String key : sentenceMap.keySet()) {
                    sb.append(sentenceMap.get(key));
                }
                // Rebuilt from scratch after each merge, so it equals the joined map contents.
                recognizedText.delete(0, recognizedText.length());
                recognizedText.append(sb.toString());
            }

            // The sender model is rebuilt from the current session on every call.
            MessageEntity model = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getAccount(),
                    UserSession.getCurrentUser().getNickname(), UserSession.getCurrentUser().getAvatar(), UserManager.getInstance().getUserId());
            // 去除msg中的所有标点符号 判断是否只包含标点
            if ((msg==null && recognizedText.length() > 0) || !(recognizedText.toString().replaceAll("\\p{P}+", "").trim().isEmpty())) {
                // A non-null result made only of punctuation is not sent. For example "，。" becomes
                // empty after removing \p{P} and is skipped. A flush (msg null) is sent whenever
                // there is pending text.
                CaptionManager.getInstance().sendMessage(messageList, this.messageAdapter, recognizedText.toString(), isFinal,model);
            }

            // A final result ends the utterance. Both buffers are emptied so the next utterance
            // starts fresh, and 100 ms later listening restarts if tap recording or a long press
            // is still active.
            if (isFinal) {
                recognizedText.delete(0, recognizedText.length());
                sentenceMap.clear();
                recordingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //仍处于录音状态时重新开始识别
                        if (isRecording() || Boolean.TRUE.equals(longClickRecordLayout.getTag())) {
                            SpeechManager.getInstance().restartListening();
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * If tap recording was on, it is stopped and recordingPaused remembers that, so
     * onSpeakCompleted or onSpeakError can turn recognition back on. The position comes from the
     * context menu.
     */
    private void speakMessage(int position) {
        this.recordingPaused = this.isRecording();
        if (this.recordingPaused) {
            this.toggleVoiceInput();
        }
        String content = this.messageAdapter.getMessages().get(position).getContent();
        SpeechManager.getInstance().speak(content);
    }
    //语音合成出现错误时的处理
    private void onSpeakError(int errorCode, String errorMessage) {
        // Shows errorMessage as an alert, then resumes recognition if speakMessage had paused it.
        this.showAlert(errorMessage);
        if (this.recordingPaused) {
            this.recordingPaused = false;
            this.toggleVoiceInput();
        }
    }
    /**
     * The title bar is hidden and FLAG_FULLSCREEN is set while the tap-mode animation shows.
     */
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            llTitle.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else{
            // The restore path does nothing while llTitle is null.
            if(llTitle!=null){
                llTitle.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }
    }

    private void showSpeakProgress(int currentPosition, int totalLength) {
        this.showToastMessage(String.format(getString(R.string.play_progress_tip), currentPosition, totalLength));
    }

    /**
     * A recognition error is handled like a final result: pending text is flushed, and in tap mode
     * listening is restarted.
     */
    private void onListenError(int errorCode, String errorMessage) {
        this.handleRecognitionResult(null, true);
        if (this.isRecording()) {
            SpeechManager.getInstance().restartListening();
        }
    }
    //设置弹出框中的具体操作事件：包括设置确定和取消按钮
    private void addCommonSentence(androidx.appcompat.app.AlertDialog dialog) {
        // Closes the picker first, then builds a multi-line input showing up to 10 lines and
        // accepting at most 1000 characters for the new sentence.
        dialog.dismiss();

        View view = getLayoutInflater().inflate(R.layout.dialog_text_input, null, false);
        final EditText input = (EditText) view.findViewById(R.id.et_text_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.START | Gravity.TOP);
        input.setMaxLines(10);
        final int LengthLimit = 1000;
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LengthLimit)});
        input.setText("");
        input.setHint(R.string.input_common_sentence_hint);
        input.setSelection(input.getText().toString().length());

        this.showDefaultButtonsDialog(getString(R.string.add_common_sentence_title), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Only the positive button saves. Text that is blank or only whitespace
                        // shows a tip and returns without dismissing the dialog.
                        String text = input.getText().toString().trim();//trim() 去掉字符串两端的空格
                        if (text.isEmpty()) {
                            showToastMessage(getString(R.string.input_common_sentence_empty_tip));
                            return;
                        }
                        // The new sentence is also placed in the input box, with the cursor at its
                        // end.
                        keyboardInput.setText(text);
                        keyboardInput.setSelection(keyboardInput.getText().toString().length());
                        // A new CommonSentence with id -1 is appended to commonSentences, and the
                        // whole list is handed to saveSentences. A matching ConfigItem is appended
                        // to sentenceAdapter so picker positions keep lining up.
                        CommonSentence commonSentence = new CommonSentence();
                        commonSentence.setContent(text);
                        commonSentence.setId(-1);
                        commonSentences.add(commonSentence);
                        CommonSentenceManager.getInstance().saveSentences(commonSentences);
                        sentenceAdapter.getItems().add(toConfigItem(commonSentence));
                    // There is no break above, so after saving, control falls through to dismiss
                    // the dialog, as it does for any other button.
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        }, false);
    }

    /**
     * Every ACTION_DOWN outside keyboardLayout's window bounds calls hideKeyboardLayout, even when
     * the panel is already hidden. The touch is still dispatched normally in both cases.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //判断如果点击事件发生在编辑框上，则不隐藏键盘，否则隐藏键盘
        switch (ev.getAction()) {
            // 点击事件
            case MotionEvent.ACTION_DOWN:
                // 获取键盘布局在窗口中的位置
                int[] l = {0, 0};
                this.keyboardLayout.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + this.keyboardLayout.getHeight();
                int right = left + this.keyboardLayout.getWidth();
                // The bounds are exclusive. With the panel at top 1500 and height 200, touches at
                // y 1500 and y 1700 count as outside.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    // 点击在键盘布局内，不做处理
                } else {
                    // 点击范围不在控件之内时，隐藏控件
                    this.hideKeyboardLayout();
                    return super.dispatchTouchEvent(ev);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //上下文菜单监听器
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); // 取得该ListView管理的信息
        // Ids 1 to 4 match Menu.FIRST + 0 to + 3 from onCreateContextMenu, since Menu.FIRST is 1.
        // Any other id goes to the base handler.
        switch (item.getItemId()) { // 取得该菜单项的ID
            case 1: // 执行朗读操作
                this.speakMessage(menuInfo.position);
                break;
            case 2: // 执行复制操作
                this.copyMessage(menuInfo.position);
                break;
            case 3: // 删除
                this.deleteMessage(menuInfo.position);
                break;
            case 4: // 清空
                this.clearMessages();
                break;
            default:return super.onContextItemSelected(item);
        }
        return true;
    }

    //复制操作
    private void copyMessage(int position) {
        // The message at the pressed position is copied as plain text with a null label.
        MessageEntity model = this.messageAdapter.getMessages().get(position);
        //获取剪贴板管理者
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //创建普通的字符型ClipData 参数一：数据标签，参数二：要复制的内容
        ClipData messageEntity = ClipData.newPlainText(null, model.getContent());
        //将ClipData的内容放到系统粘贴板
        if (cmb != null) {
            // The toast repeats the copied content through the clip_tip format, and it only
            // appears when the clipboard service was found.
            cmb.setPrimaryClip(messageEntity);
            showToastMessage(String.format(getString(R.string.clip_tip),model.getContent()));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        //四个参数，第一个为分组ID，第二个为每一项的id，第三个是菜单的显示顺序号，第四个是显示的文本信息
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids run from Menu.FIRST to Menu.FIRST + 3, matching the cases in
        // onContextItemSelected. Order values 2 to 5 set their display order.
        menu.add(Menu.NONE, Menu.FIRST + 0, 2, R.string.message_context_menu_item_one);
        menu.add(Menu.NONE, Menu.FIRST + 1, 3, R.string.message_context_menu_item_two);
        menu.add(Menu.NONE, Menu.FIRST + 2, 4, R.string.message_context_menu_item_three);
        menu.add(Menu.NONE, Menu.FIRST + 3, 5, R.string.message_context_menu_item_four);
    }

    /**
     * Removes the entry from the adapter's own list; a position outside it makes remove throw
     * IndexOutOfBoundsException. The full refresh is posted to the list's queue.
     */
    private void deleteMessage(int position) {
        this.messageAdapter.getMessages().remove(position);
        this.messageList.post(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
            }
        });
    }


    // 根据声音级别来显示对应的采集到的声音级别图片
    private void setVolumeLevel(int level) {
        // Levels outside 0 to 7 are dropped. The icon only changes while the long-press overlay is
        // visible, so tap mode shows no volume.
        if (level >= 0 && level < this.volumeIcons.length) {
            if (longClickRecordLayout.getVisibility() == View.VISIBLE) {
                recordImage.setBackgroundResource(this.volumeIcons[level]);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings after the base teardown.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Pauses CaptionManager, stops listening, and runs stopRecordingAnimation, which sends any
        // pending recognized text as final.
        super.onPause();
        CaptionManager.getInstance().pause();
        SpeechManager.getInstance().stopListening();
        this.stopRecordingAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the four action-button labels from ContactCache, using the settings saved in
        // UserSession.
        textColorButton.setLabelText(getString(R.string.config_textcolor_prefix)
                + ContactCache.textColors.get(UserSession.getTextColor()).title);
        textSizeButton.setLabelText(getString(R.string.config_textsize_prefix)
                + ContactCache.textSizes.get(UserSession.getTextSize()).title);
        languageButton.setLabelText(getString(R.string.config_language_prefix)
                + ContactCache.languages.get(UserSession.getLanguage()).title);
        voicerButton.setLabelText(getString(R.string.config_voicer_prefix)
                + ContactCache.voicers.get(UserSession.getVoicer()).title);
        CaptionManager.getInstance().resume();
        // toggleVoiceInput starts listening when recording is off, undoing the stop done in
        // onPause.
        toggleVoiceInput();
        // Shows the newest message on return.
        if (messageAdapter.getItemCount() >= 0) {
            this.messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onStart() {
        // Also jumps to the newest message when the activity becomes visible.
        super.onStart();
        if (messageAdapter.getItemCount() >= 0) {
            this.messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Turns tap recording off when the activity is no longer visible.
        if (this.isRecording()) {
            this.toggleVoiceInput();
        }
    }


    // 控件
    private Unbinder unbinder;
    private RecyclerView messageList;
    private MessageAdapter3 messageAdapter;
    private FloatingActionMenu actionMenu;
    private FloatingActionButton languageButton;
    private FloatingActionButton voicerButton;
    private FloatingActionButton textSizeButton;
    private FloatingActionButton textColorButton;
    /**
     * Hidden by setFullscreen(true) and shown again by setFullscreen(false).
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Its tag holds the long-press state: null when idle, TRUE while recording, and FALSE just
     * after release.
     */
    private LinearLayout longClickRecordLayout;
    private ImageView recordImage;
    private RelativeLayout recordingLayout;
    /**
     * Its tag is RECORDING_ON while tap recording is active and null otherwise.
     */
    private RenraLioAudioRecordView recordingView;
    private ImageButton changeToKeyboardButton;
    private RelativeLayout keyboardLayout;
    /**
     * Its tag is VOICE_SPEAKER_ON when typed messages should also be spoken, and null otherwise.
     */
    private ImageButton enableVoiceButton;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private EditText keyboardInput;
    /**
     * Its Boolean tag says whether the input box holds text, which chooses between sending and the
     * common-sentence picker.
     */
    private TextView sendButton;
    private TextView newMessageTipButton;
    private LinearLayout newMessageTipLayout;
    private ImageView recordingLayoutImage;
    private ImageView recordingAnimationImage;
    /**
     * Created once from the animation image in startRecordingAnimation. stopRecordingAnimation
     * checks it for null before stopping it.
     */
    private AnimationDrawable animationDrawable;
    // 辅助变量
    private int[] volumeIcons;
    /**
     * Null until the loadSentences callback runs; its items stay index-aligned with
     * commonSentences.
     */
    private ConfigAdapter sentenceAdapter;
    // 常量，
    private static final String VOICE_SPEAKER_ON = "0x000002";
    /**
     * Both marker strings are only compared with equals against view tags.
     */
    private static final String RECORDING_ON = "0x000001";
    // 缓存已有的常用语
    private List<CommonSentence> commonSentences;
    /**
     * Set by speakMessage when recording was stopped for playback, and cleared when recognition is
     * turned back on.
     */
    private boolean recordingPaused;
    //软键盘是否弹出
    private boolean keyboardShown=false;
    //定义Map集合并实例化
    private Map<String ,String> sentenceMap = new LinkedHashMap<String, String>();
    /**
     * The pgs value meaning the new piece replaces the pieces listed in rg.
     */
    private static final String PGS_RPL = "rpl";//替换当前结果
}
