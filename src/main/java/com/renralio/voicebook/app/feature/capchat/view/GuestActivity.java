/*
 * Runs the guest screen of a shared chat room. Typed text and speech-recognition results go out as
 * live message updates through GuestRoomManager, and chat events from EventBus are merged into the
 * GuestAdapter list. Speech input has two modes. Continuous recording mode is marked by a tag on
 * audioRecordView. Press-to-talk is tracked by a Boolean tag on voicePanel. Both modes feed
 * appendRecognizedText, which merges partial results into resultMap and resultBuffer and restarts
 * listening after each final result. EventBus delivers events on the posting thread, so each
 * handler re-dispatches its work onto the UI thread, and the settings dialogs write to UserSession
 * and SpeechManager.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.adapter.GuestAdapter;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.feature.self.view.activity.UserDetailActivity;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DensityUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.RecyclerViewUtil;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.VibrationUtil;

import data.ConfigOptions;
import event.ChatEvent;
import id.SpeechEvent;
import app.speech.GuestRoomManager;
import analytics.SpeechManager;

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
 * Implements the click, record-state and text-watcher callbacks itself, so one instance receives
 * every button tap, press-to-talk change and edit of the input field.
 */
public class GuestActivity extends BaseActivity implements View.OnClickListener, AudioRecordView.AudioRecordListener, TextWatcher {

    /**
     * Marker stored as the tag of audioRecordView while continuous recording mode is on.
     * isRecordingMode compares it with equals, so only this exact string counts, and a null tag
     * means the mode is off.
     */
    private static final String TAG_AUDIO_RECORD_MODE = "0x000001";
    /**
     * Marker stored as the tag of autoPlayButton while auto-play is on. sendMessage reads the tag,
     * not UserSession, to decide whether a finished message is spoken. initView seeds the tag from
     * UserSession.
     */
    private static final String TAG_AUTO_PLAY_ENABLED = "0x000002";

    /**
     * Wave frames indexed by volume level. updateWave skips any level outside 0 to length minus
     * one.
     */
    public int[] waveResIds;
    public ImageView recordIcon;
    public ImageView speakIcon;
    public AudioRecordView audioRecordView;
    public LinearLayout voicePanel;
    public ImageView waveView;
    public ImageButton autoPlayButton;
    public RelativeLayout inputPanel;
    public EditText inputEdit;
    public FloatingActionButton voicerButton;
    public FloatingActionButton languageButton;
    public FloatingActionButton textSizeButton;
    public FloatingActionMenu actionMenu;
    public ImageButton menuButton;
    public TextView sendView;
    /**
     * Set by the decor-view layout listener in setupKeyboardListener, and it flips only when the
     * visible frame's bottom edge moves.
     */
    public boolean keyboardShown = false;
    /**
     * Stays null until the loadCommonSentences callback runs. onSendClicked checks for null before
     * it opens the phrase list.
     */
    public ConfigAdapter commonSentenceAdapter;
    public RecyclerView recyclerView;
    /**
     * Taken lazily from speakIcon's drawable the first time recording mode starts, and then reused
     * for start and stop.
     */
    public AnimationDrawable speakAnimation;
    public LinearLayout scrollLayout;

    /**
     * Replaced by the list that sortAndSaveSentences returns. It is non-null only after
     * loadCommonSentences has called back.
     */
    public List<CommonSentenceEntity> commonSentences;
    /**
     * Snapshot taken by speakMessage of whether recording mode was on before playback.
     * onSpeakCompleted and onSpeakError toggle recording again when it is true.
     */
    public boolean recording;
    /**
     * True after a non-blank edit has been broadcast. A later blank edit then sends exactly one
     * empty update and resets it.
     */
    public boolean hasInputText;
    /**
     * Segment map handed to SpeechManager.mergeRecognitionResult. Insertion order is kept, and the
     * map is cleared after each final result.
     */
    public final Map<String, String> resultMap = new LinkedHashMap<String, String>();
    /**
     * Merged text of the utterance in progress. A non-empty buffer means text not yet sent as
     * final, which resetRecordState flushes.
     */
    public final StringBuffer resultBuffer = new StringBuffer();
    /**
     * The ButterKnife-bound views exist only after ButterKnife.bind in initWidgets, and unbinder
     * releases them in onDestroy.
     */
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    public GuestAdapter adapter;
    public Unbinder unbinder;
    /**
     * Both are rebuilt on every updateTitle call, from the host name and the guest count.
     */
    public String userName;
    public String titleText;

    /**
     * Sets the window flags first, so the screen shows over the keyguard, turns on and stays on.
     * Then it inflates the layout and looks up the remaining views by id.
     */
    @Override
    public void initWidgets() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_in_guest);
        // Must run after setContentView, because bind looks up the annotated ids in the inflated
        // layout. ivIcon is used only after this call.
        unbinder = ButterKnife.bind(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A vertical, non-reversed layout, so the newest message sits at the highest position,
        // which scrollToBottom targets.
        LinearLayoutManager layoutManager = new RenraLioLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        actionMenu = (FloatingActionMenu) findViewById(R.id.action_menu);
        languageButton = (FloatingActionButton) findViewById(R.id.btn_language);
        voicerButton = (FloatingActionButton) findViewById(R.id.btn_voicer);
        textSizeButton = (FloatingActionButton) findViewById(R.id.btn_text_size);
        voicePanel = (LinearLayout) findViewById(R.id.ll_voice_panel);
        waveView = (ImageView) findViewById(R.id.iv_wave_view);
        audioRecordView = (AudioRecordView) findViewById(R.id.view_audio_record);
        menuButton = (ImageButton) findViewById(R.id.btn_menu);
        inputPanel = (RelativeLayout) findViewById(R.id.rl_input_panel);
        autoPlayButton = (ImageButton) findViewById(R.id.btn_auto_play);
        inputEdit = (EditText) findViewById(R.id.edt_input_message);
        sendView = (TextView) findViewById(R.id.tv_send);
        scrollLayout = (LinearLayout) findViewById(R.id.ll_scroll_layout);
        recordIcon = (ImageView) findViewById(R.id.iv_talk_ico);
        speakIcon = (ImageView) findViewById(R.id.iv_speak_ico);
        ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.guest));
    }

    @Override
    public void setStatusBarTransparent() {

    }

    @Override
    public void initView() {
        adapter = new GuestAdapter(this, this);
        setupLayoutListeners();
        recyclerView.setAdapter(adapter);
        // Eight frames for volume levels 0 to 7. dispatchSpeechEvent divides the raw volume by 4,
        // so raw volumes 0 to 31 pick a frame.
        waveResIds = new int[]{R.drawable.ic_far_1, R.drawable.ic_far_2, R.drawable.ic_far_3, R.drawable.ic_far_3, R.drawable.ic_far_5, R.drawable.ic_far_6, R.drawable.ic_far_7, R.drawable.ic_far_8};

        // Asynchronous. The phrase list and its adapter stay unset until the callback runs.
        loadCommonSentences();

        // Reaching the last row hides scrollLayout, the indicator that is shown when new messages
        // arrive above the bottom.
        RecyclerViewUtil.addScrollEdgeListener(recyclerView, new RecyclerViewUtil.OnScrollEdgeListener() {

            @Override
            public void onTopReached() {
            }

            @Override
            public void onBottomReached() {
                if (scrollLayout.getVisibility() == View.VISIBLE) {
                    scrollLayout.setVisibility(View.GONE);
                }
            }

        });

        // Only the disabled branch changes the icon. The enabled branch keeps the layout's default
        // image and just sets the tag.
        if (UserSession.isAutoPlay()) {
            autoPlayButton.setTag(TAG_AUTO_PLAY_ENABLED);
        } else {
            autoPlayButton.setImageResource(R.drawable.ic_not_auto_record);
        }
    }

    @Override
    public void initData() {
        actionMenu.setClosedOnTouchOutside(true);

        languageButton.setOnClickListener(this);
        voicerButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        speakIcon.setOnClickListener(this);
        audioRecordView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        autoPlayButton.setOnClickListener(this);
        sendView.setOnClickListener(this);
        audioRecordView.setOnLongClickListener(this);
        inputEdit.addTextChangedListener(this);
        scrollLayout.setOnClickListener(this);

        registerForContextMenu(recyclerView);

        setupKeyboardListener();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.add(0, 1, 2, R.string.menu_speak);
        menu.add(0, 2, 3, R.string.menu_copy);
        menu.add(0, 3, 4, R.string.menu_delete);
        menu.add(0, 4, 5, R.string.menu_clear_all);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        switch (menuItem.getItemId()) {
            case 4:
                clearMessages();
                break;
            case 2:
                copyMessage(info.position);
                break;
            case 1:
                speakMessage(info.position);
                break;
            case 3:
                delete(info.position);
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    private void delete(int position) {
        // Removes the row from the adapter's list at once. The full refresh is posted, so it runs
        // on a later turn of the UI loop after the menu callback returns.
        adapter.getMessages().remove(position);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void clearMessages() {
        adapter.getMessages().clear();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Puts the message text on the clipboard as plain text with a null label. The toast formats
     * the copied text into its resource string.
     */
    public final void copyMessage(int position) {
        MessageEntity message = adapter.getMessages().get(position);
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
        String notice1 = String.format(getString(R.string.r_msg_copy_success), message.getContent());
        showToast2(notice1);
    }

    public final void speakMessage(int position) {
        // Recording mode is stopped before playback. The saved flag lets onSpeakCompleted or
        // onSpeakError start it again.
        recording = isRecordingMode();
        if (recording) {
            toggleRecording();
        }
        String text = adapter.getMessages().get(position).getContent();
        SpeechManager.getInstance().speak(text);
    }

    /**
     * Starts or stops continuous recording. Without the audio permission (index 4 in
     * PermissionUtil) it shows a rationale dialog or requests the permission directly, then
     * returns without listening. The mode tag itself is set only later, by
     * resetRecordStateAndShow, once ON_LISTEN_BEGIN arrives, so isRecordingMode stays false until
     * then.
     */
    public final void toggleRecording() {
        if (!isRecordingMode()) {
            if (!PermissionUtil.hasPermission(this, 4)) {
                if (PermissionUtil.shouldShowRationale(this, 4)) {
                    String msg = getString(R.string.r_permission_rationale_record);
                    SparseArray titles = PermissionUtil.permissionTitles;
                    // The title joins entries 4 and 0 of permissionTitles. A missing entry would
                    // be concatenated as the text null.
                    String title = (String) titles.get(4) + (String) titles.get(0);
                    String positiveBtn = getString(R.string.c_request_permission_allow);
                    String negativeBtn = getString(R.string.c_request_permission_cancel);
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        // Both buttons close the dialog, and only the positive button goes on to
                        // request the permission.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                PermissionUtil.requestRecordAudio(GuestActivity.this);
                            }
                        }
                    };
                    createTwoButtonMessageDialog(msg, title, positiveBtn, negativeBtn, cancelListener, Boolean.FALSE);
                } else {
                    PermissionUtil.requestRecordAudio(this);
                }
                return;
            }
            // A 200 ms vibration signals the start of listening.
            VibrationUtil.vibrate(200L);
            SpeechManager.getInstance().startListening();
        } else {
            // Listening stops first, then resetRecordState sends any buffered text as a final
            // message and restores the normal controls.
            SpeechManager.getInstance().stopListening();
            resetRecordState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        refreshAdapter();
        // Auto split is turned off only when the selected language's value equals en_us, and on
        // for every other language.
        if (ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString().equals("en_us")) {
            adapter.setAutoSplitEnabled(false);
        } else
            adapter.setAutoSplitEnabled(true);
        textSizeButton.setLabelText(getString(R.string.menu_text_size) + ConfigOptions.textSizes.get(UserSession.getTextSizeIndex()).text);
        languageButton.setLabelText(getString(R.string.menu_language) + ConfigOptions.languages.get(UserSession.getLanguageIndex()).text);
        voicerButton.setLabelText(getString(R.string.menu_player) + ConfigOptions.voicers.get(UserSession.getVoicerIndex()).text);
    }

    public final void refreshAdapter() {
        // Binds the adapter to GuestRoomManager.messages. Change animations are turned off so
        // in-place item updates redraw without the cross-fade. Every row is then marked changed.
        adapter.setMessages(GuestRoomManager.messages);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public final void toggleAutoPlay() {
        // The button tag is the source of truth. The method flips it, swaps the icon to match and
        // saves the new state to UserSession.
        boolean flag;
        if (TAG_AUTO_PLAY_ENABLED.equals(autoPlayButton.getTag())) {
            flag = false;
            autoPlayButton.setTag(null);
            autoPlayButton.setImageResource(R.drawable.ic_not_auto_record);
        } else {
            flag = true;
            autoPlayButton.setTag(TAG_AUTO_PLAY_ENABLED);
            autoPlayButton.setImageResource(R.drawable.ic_auto_record);
        }
        UserSession.setAutoPlay(flag);

    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isRecordingMode()) {
            toggleRecording();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRecordStateChanged(boolean recording) {
        if (isRecordingMode()) {
            return;
        }

        voicePanel.setTag(recording);
        if (recording) {
            VibrationUtil.vibrate(200L);
            SpeechManager.getInstance().startListening();
        } else {
            // The reset runs before stopping, so with the tag FALSE it hides the panel, clears the
            // tag and flushes buffered text.
            resetRecordState();
            SpeechManager.getInstance().stopListening();
        }
    }

    public final void onListenError(int code, String error) {
        // A null result with isLast true sends the buffered text as final. In continuous mode
        // listening is restarted right away.
        appendRecognizedText(null, true);
        if (isRecordingMode()) {
            SpeechManager.getInstance().restartListening();
        }
    }

    public final void onRecordBegin() {
        resetRecordStateAndShow();
    }

    /**
     * In continuous mode the controls stay as they are, because appendRecognizedText restarts
     * listening after each final result.
     */
    public final void onListenEnd() {
        if (!isRecordingMode()) {
            resetRecordState();
        }
    }

    /**
     * For example, raw volume 13 becomes level 3 and shows waveResIds[3]. Raw volume 32 becomes
     * level 8, which is out of range and ignored. The frame changes only while the panel is
     * visible.
     */
    public final void updateWave(int volume) {
        if (volume >= 0 && volume < waveResIds.length) {
            if (voicePanel.getVisibility() == View.VISIBLE) {
                waveView.setBackgroundResource(waveResIds[volume]);
            }
        }
    }

    public final void onSpeakBegin() {
        showToast2(getString(R.string.speech_on_speak_begin));
    }

    /**
     * Called with the buffer percent as percent and the speak percent as beginPos. Both fill the
     * format string in order.
     */
    public final void onSpeakProgress(int percent, int beginPos) {
        showToast2(String.format(getString(R.string.speech_on_speak_progress), percent, beginPos));
    }

    public final void onSpeakCompleted() {
        // Restores the recording mode that speakMessage stopped before playback.
        showToast2(getString(R.string.speech_on_speak_completed));
        if (recording) {
            toggleRecording();
        }
    }

    public final void onSpeakError(int code, String error) {
        // The error text is shown in an alert rather than a toast, and recording is restored as
        // after completion.
        showAlertOk(error);
        if (recording) {
            toggleRecording();
        }
    }

    public final void onSpeakPaused() {
        showToast2(getString(R.string.play_paused_tip));
    }

    public final void onSpeakResumed() {
        showToast2(getString(R.string.speech_on_speak_resumed));
    }

    /**
     * Two paths. A TRUE voicePanel tag (press held) only shows the panel. Otherwise the method
     * enters continuous mode: it tags audioRecordView, hides the record button, shows and animates
     * the speak icon, and hides the title bar. Both paths are posted to the UI loop.
     */
    public final void resetRecordStateAndShow() {
        if (Boolean.TRUE.equals(voicePanel.getTag())) {
            voicePanel.post(new Runnable() {
                @Override
                public void run() {
                    if (voicePanel.getVisibility() == View.GONE) {
                        voicePanel.setVisibility(View.VISIBLE);
                    }
                }
            });
            return;
        }

        audioRecordView.post(new Runnable() {
            @Override
            public void run() {
                audioRecordView.setTag(TAG_AUDIO_RECORD_MODE);
                audioRecordView.setVisibility(View.GONE);
                recordIcon.setVisibility(View.GONE);
                speakIcon.setVisibility(View.VISIBLE);

                setFullscreen(true);
                if (speakAnimation == null) {
                    // The cast requires speakIcon's drawable to be an AnimationDrawable.
                    speakAnimation = (AnimationDrawable) speakIcon.getDrawable();
                }
                speakAnimation.start();
            }
        });
    }

    public final void resetRecordState() {
        // Any unsent recognized text is flushed as a final message before the controls change.
        if (resultBuffer.length() > 0) {
            appendRecognizedText(null, true);
        }

        // A non-null tag means press-to-talk. Only FALSE, the released state, hides the panel and
        // clears the tag. TRUE, still pressed, returns without changes. For example, after a
        // release the tag goes from FALSE to null, so the next call takes the continuous-mode
        // branch below.
        if (voicePanel.getTag() != null) {
            if (Boolean.FALSE.equals(voicePanel.getTag())) {
                voicePanel.post(new Runnable() {
                    @Override
                    public void run() {
                        if (voicePanel.getVisibility() == View.VISIBLE) {
                            voicePanel.setVisibility(View.GONE);
                        }
                    }
                });
                voicePanel.setTag(null);
            }
            return;
        }

        // Leaves continuous mode by clearing the tag, restoring the record button and title bar,
        // and stopping the animation.
        audioRecordView.post(new Runnable() {
            @Override
            public void run() {
                audioRecordView.setTag(null);
                audioRecordView.setVisibility(View.VISIBLE);
                recordIcon.setVisibility(View.VISIBLE);
                speakIcon.setVisibility(View.GONE);

                setFullscreen(false);
                if (speakAnimation != null) {
                    speakAnimation.stop();
                }
            }
        });
    }

    public final void loadCommonSentences() {
        // The callback sets the sentence list and builds the phrase adapter from it, so both
        // become non-null together.
        RecordService.getInstance().loadCommonSentences(new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
            @Override
            public void onResult(List<CommonSentenceEntity> entities) {
                commonSentences = entities;
                commonSentenceAdapter = new ConfigAdapter(getApplicationContext(), toConfigItems(entities));
            }
        }, Boolean.FALSE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_audio_record:
                toggleRecording();
                if (adapter.getItemCount() - 1 == 0) {
                    return;
                }
                break;
            case R.id.menu_action_add_phrase:
                // This button's tag holds the phrase-list dialog, set in onSendClicked.
                showAddPhraseDialog((AlertDialog) view.getTag());
                return;
            case R.id.btn_language:
                showLanguageDialog();
                return;
            case R.id.btn_text_size:
                showTextSizeDialog();
                return;
            case R.id.btn_voicer:
                showVoicerDialog();
                return;
            case R.id.btn_auto_play:
                toggleAutoPlay();
                return;
            case R.id.btn_menu:
                toggleInputPanel();
                return;
            case R.id.iv_speak_ico:
                toggleRecording();
                if (adapter.getItemCount() - 1 == 0) {
                    return;
                }
                break;
            case R.id.ll_scroll_layout:
                if (adapter.getItemCount() - 1 == 0) {
                    return;
                }
                break;
            case R.id.btn_portrait:
                // The tapped view's tag must be the MessageEntity of its row, or the cast fails.
                openUserDetail((MessageEntity) view.getTag());
                return;
            case R.id.tv_send:
                onSendClicked();
                if (adapter.getItemCount() - 1 == 0) {
                    return;
                }
                break;
            default:
                return;
        }
        scrollToBottom();
    }

    /**
     * Closes the phrase list and opens a multi-line editor capped at 1000 characters and 10
     * visible lines. On confirm, trimmed empty text is refused with a toast. Otherwise the phrase
     * fills the input field, is appended to commonSentences and saved sorted in the background,
     * and is added to the phrase adapter at once.
     */
    public final void showAddPhraseDialog(final AlertDialog listDialog) {
        listDialog.dismiss();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_edit_view, null, false);
        final EditText editText = (EditText) contentView.findViewById(R.id.edt_content);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMaxLines(10);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        editText.setText("");
        editText.setHint(R.string.g_add_phrase_hint);
        editText.setSelection(editText.getText().toString().length());

        createViewDialogDefault(getString(R.string.c_back_menu_add_phrase), contentView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String s = editText.getText().toString().trim();
                    if (s.isEmpty()) {
                        showToast2(getString(R.string.input_common_sentence_empty_tip));
                        return;
                    }
                    inputEdit.setText(s);
                    inputEdit.setSelection(inputEdit.getText().toString().length());

                    CommonSentenceEntity entity = new CommonSentenceEntity();
                    entity.setContent(s);
                    entity.setId(-1);
                    // commonSentences is non-null here, because this dialog opens only from the
                    // phrase list, which requires the adapter built in the same callback.
                    commonSentences.add(entity);
                    RecordService.getInstance().sortAndSaveSentences(commonSentences, new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
                        @Override
                        public void onResult(List<CommonSentenceEntity> result) {
                            commonSentences = result;
                        }
                    });
                    // The adapter keeps its own item list from toConfigItems, so it is updated
                    // separately from commonSentences.
                    commonSentenceAdapter.getItems().add(convertConfigItem(entity));
                }
                dialog.dismiss();
            }
        }, Boolean.FALSE);
    }

    public final void toggleInputPanel() {
        // Opening the panel first leaves recording mode. showInputPanel also stops listening if
        // the mode tag is still set.
        if (isInputPanelShown()) {
            hideInputPanel();
            return;
        }
        if (isRecordingMode()) {
            resetRecordState();
        }
        showInputPanel();
    }

    public final void showInputPanel() {
        if (isRecordingMode()) {
            toggleRecording();
        }
        // Swaps the action menu and menu button for the input row, then opens the keyboard.
        inputPanel.setVisibility(View.VISIBLE);
        actionMenu.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        showInputKeybord(inputEdit);
    }

    public final void hideInputPanel() {
        inputPanel.setVisibility(View.GONE);
        actionMenu.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.VISIBLE);
        hideInputKeybord(inputEdit);
    }

    public final boolean isInputPanelShown() {
        return inputPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the title bar and sets FLAG_FULLSCREEN, or reverses both. Nothing happens if rlTitle
     * was not bound.
     */
    public final void setFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            if (rlTitle != null) {
                rlTitle.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (rlTitle != null) {
                rlTitle.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * The order matters. The finished message goes out first, hasInputText is reset, and only then
     * is the field cleared. Clearing fires afterTextChanged with an empty string, which now makes
     * no broadcast.
     */
    public final void onSendClicked() {
        // A TRUE tag is set by afterTextChanged whenever the field is non-empty, so
        // whitespace-only text also reaches this branch.
        if (Boolean.TRUE.equals(sendView.getTag())) {
            String s = inputEdit.getText().toString();
            if (s.isEmpty()) {
                showToast2(getString(R.string.g_guest_send_msg_hint));
                return;
            }
            // Sent as a finished message after masking with maskWords.
            sendMessage(SensitiveWordFilter.getInstance().maskWords(s, '*', 2), true);
            hasInputText = false;
            inputEdit.setText("");
            hideInputPanel();
        } else if (commonSentenceAdapter == null) {
            showToast2("常用语加载中，请稍后重试");
        } else {
            // The phrase list opens when the field is empty. Picking a phrase appends its text to
            // the input field instead of sending it.
            final LinearLayout llLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_menu_list, null, false);
            TextView textView = (TextView) llLayout.findViewById(R.id.tv_dialog_title);
            textView.setText(getString(R.string.c_select_phrase));
            final Button button = (Button) llLayout.findViewById(R.id.menu_action_add_phrase);
            button.setText("添加常用语");
            final AlertDialog listDialog = createCustomViewListDialog(llLayout, commonSentenceAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    sendView.post(new Runnable() {
                        @Override
                        public void run() {
                            // which indexes the phrase adapter's items, so it matches the row that
                            // was tapped.
                            inputEdit.append(commonSentenceAdapter.getItems().get(which).text);
                            inputEdit.requestFocus();
                        }
                    });
                }
            });
            // The add button keeps the list dialog in its tag, so onClick can pass it on to be
            // dismissed.
            button.setTag(listDialog);
            button.setOnClickListener(this);
        }
    }

    public final ConfigAdapter.ConfigItemEntity convertConfigItem(CommonSentenceEntity entity) {
        // Every sentence becomes an OTHER-type item whose text is the sentence content.
        return new ConfigAdapter.ConfigItemEntity(entity.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    public final void sendMessage(String str, boolean isCompleted) {
        // Stamps the current user's avatar, nickname and phone number and the server time. Only
        // finished messages are spoken, and only while the auto-play tag is set.
        MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(),
                UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());
        GuestRoomManager.getInstance().sendMessageUpdate(str, isCompleted, message);
        if (TAG_AUTO_PLAY_ENABLED.equals(autoPlayButton.getTag()) && isCompleted) {
            SpeechManager.getInstance().speak(str);
        }
    }

    public final boolean isRecordingMode() {
        return TAG_AUDIO_RECORD_MODE.equals(audioRecordView.getTag());
    }

    /**
     * Order is kept, and an empty input yields an empty list.
     */
    public final List<ConfigAdapter.ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> sentences) {
        List<ConfigAdapter.ConfigItemEntity> items = new ArrayList<ConfigAdapter.ConfigItemEntity>();
        for (int i = 0; i < sentences.size(); i++) {
            items.add(convertConfigItem(sentences.get(i)));
        }
        return items;
    }

    /**
     * Each non-blank edit is broadcast once as an unfinished message with isCompleted false. The sendView tag
     * then switches the send button between "send" (TRUE) and "open phrase list" (FALSE).
     * hasInputText records that non-blank text was broadcast, so that emptying the field
     * broadcasts one blank update.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        final String s = editable.toString();

        // runOnUiThread runs immediately when already on the UI thread, so the send control's tag
        // is updated before onSendClicked can read it.
        runOnUiThread(s.isEmpty() ? new Runnable() {
            @Override
            public void run() {
                sendView.setText("");
                sendView.setBackgroundResource(R.drawable.ic_add_2);
                sendView.setTag(Boolean.FALSE);
            }
        } : new Runnable() {
            @Override
            public void run() {
                sendView.setText(R.string.g_send_txt);
                sendView.setBackgroundResource(R.drawable.bg_top_round);
                sendView.setTag(Boolean.TRUE);
            }
        });

        // Trace: typing a sends a with isCompleted false and sets the flag. Deleting back to empty
        // sends one blank update and clears the flag. Typing only spaces from empty sends nothing,
        // since the flag is already false.
        if (InputValidator.removeWhitespace(s).isEmpty() && hasInputText) {
            sendMessage(s, false);
            hasInputText = false;
        } else if (!InputValidator.removeWhitespace(s).isEmpty()) {
            sendMessage(s, false);
            hasInputText = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] outLocation = new int[]{0, 0};
            inputPanel.getLocationInWindow(outLocation);
            int left = outLocation[0];
            int top = outLocation[1];
            int bottom = top + inputPanel.getHeight();
            int right = left + inputPanel.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return super.dispatchTouchEvent(event);
            }
            // A touch outside the input panel closes it
            hideInputPanel();
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public final void setupKeyboardListener() {
        // Compares the decor view's bottom with the visible frame's bottom. For example, bottom
        // 2000 against a frame bottom of 1200 leaves a gap of 800, which counts as the keyboard
        // being shown and scrolls to the newest message if there is one.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // A zero old or new bottom is skipped, which covers the first layout pass.
                if (oldBottom != 0 && bottom != 0) {
                    if (bottom - rect.bottom <= 0 && keyboardShown) {
                        keyboardShown = false;

                    } else if (bottom - rect.bottom > 0) {
                        if (adapter.getItemCount() > 0) {
                            scrollToBottom();
                        }
                        keyboardShown = true;

                    }
                }
            }
        });
    }

    /**
     * When the input panel's or list's bottom edge moves up, the list scrolls to the end. For
     * example, a list bottom going from 1800 to 1100 triggers the scroll. A zero-delay post runs
     * the scroll after the current layout pass.
     */
    public final void setupLayoutListeners() {
        inputPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            scrollToBottom();
                        }
                    }
                }, 0L);
            }
        });

        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            scrollToBottom();
                        }
                    }
                }, 0L);
            }
        });
    }

    /**
     * Position 1 in the list turns auto split off, and every other position turns it on. The
     * language display text is saved, and its value goes to the recognizer. An active recognizer
     * is restarted so the new language takes effect. The menu closes right after the dialog opens.
     */
    public final void showLanguageDialog() {
        final List<ConfigAdapter.ConfigItemEntity> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        showListDialog(getString(R.string.c_select_language), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    adapter.setAutoSplitEnabled(false);
                } else {
                    adapter.setAutoSplitEnabled(true);
                }
                UserSession.setLanguage(items.get(which).text);
                SpeechManager.getInstance().setRecognizerLanguage(items.get(which).value.toString());

                if (SpeechManager.getInstance().isListening()) {
                    SpeechManager.getInstance().restartListening();
                }

                languageButton.post(new Runnable() {
                    @Override
                    public void run() {
                        languageButton.setLabelText(getString(R.string.menu_language) + items.get(which).text);
                    }
                });
            }
        });
        actionMenu.close(true);
    }

    /**
     * If speech is playing, it is paused while the voice name changes and resumed afterwards. The
     * voice display text is saved to UserSession.
     */
    public final void showVoicerDialog() {
        final List<ConfigAdapter.ConfigItemEntity> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        showListDialog(getString(R.string.c_select_voicer), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setVoicer(items.get(which).text);
                boolean b = SpeechManager.getInstance().isSpeaking();
                if (b) {
                    SpeechManager.getInstance().pauseSpeaking();
                }
                SpeechManager.getInstance().setVoiceName(items.get(which).value.toString());
                if (b) {
                    SpeechManager.getInstance().resumeSpeaking();
                }
                voicerButton.post(new Runnable() {
                    @Override
                    public void run() {
                        voicerButton.setLabelText(getString(R.string.menu_player) + items.get(which).text);
                    }
                });
            }
        });
        actionMenu.close(true);
    }

    /**
     * Saves the size text, then posts a label update and a full rebind of the message list.
     */
    public final void showTextSizeDialog() {
        final List<ConfigAdapter.ConfigItemEntity> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        showListDialog(getString(R.string.c_select_text_size), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.setTextSize(items.get(which).text);
                textSizeButton.post(new Runnable() {
                    @Override
                    public void run() {
                        textSizeButton.setLabelText(getString(R.string.menu_text_size) + items.get(which).text);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        actionMenu.close(true);
    }

    /**
     * At the bottom when the visible extent plus the offset reaches the range. For example, 800 +
     * 2200 >= 3000 gives true. A null view gives false.
     */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        } else {
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() ? true : false;
        }
    }

    /**
     * Posted to the list, so it runs after pending layout. It hides the new-messages indicator and
     * smooth-scrolls toward position getItemCount().
     */
    public final void scrollToBottom() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollLayout.getVisibility() == View.VISIBLE) {
                    scrollLayout.setVisibility(View.GONE);
                }
                recyclerView.smoothScrollToPosition(adapter.getItemCount());
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof SpeechEvent) {
            dispatchSpeechEvent((SpeechEvent) event);
        } else if (event instanceof ChatEvent) {
            final ChatEvent chatEvent = (ChatEvent) event;
            switch (chatEvent.getEventType()) {
                // The UI scrolls automatically when it is at the bottom or within 200 dp of it.
                // Otherwise it shows the indicator. A parse failure is logged and skips the
                // scroll.
                case CHAT_MSG_CHANGED:
                    final Runnable runnable1 = new Runnable() {
                        @Override
                        public void run() {
                            // The new message is merged into the adapter on the UI thread before
                            // the scroll decision is made.
                            try {
                                GuestRoomManager.getInstance().onNewMessage(GuestActivity.this, adapter, (JSONObject) chatEvent.getEventContent());
                            } catch (JSONException e) {
                                Log.e("GuestActivity", "Chat message could not be parsed", e);
                                return;
                            }
                            if (isAtBottom(recyclerView) || !hasContentBelow()) {
                                scrollToBottom();
                            } else {
                                scrollLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    runOnUiThread(runnable1);
                    break;
                case NEW_MESSAGE_SCROLL:
                    final Runnable runnable2 = new Runnable() {
                        @Override
                        public void run() {
                            if (isAtBottom(recyclerView) || !hasContentBelow()) {
                                scrollToBottom();
                            } else {
                                scrollLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    runOnUiThread(runnable2);
                    break;
                // Refreshes the title and list, then posts NEW_MESSAGE_SCROLL, which comes back
                // into this handler for the same scroll decision.
                case OTHER_GUESTS_CHANGED:
                    final Runnable runnable3 = new Runnable() {
                        @Override
                        public void run() {
                            updateTitle();
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new ChatEvent(BaseEvent.EventType.NEW_MESSAGE_SCROLL, null));
                        }
                    };
                    runOnUiThread(runnable3);
                    break;
                // The room being dissolved and this guest being kicked both end the same way: a
                // toast, then leaving the room.
                case OTHER_DISSOLVE:
                    final Runnable runnable4 = new Runnable() {
                        @Override
                        public void run() {
                            showToast2(getString(R.string.c_dialog_host_dissolve_room));
                            GuestRoomManager.getInstance().leaveRoom(GuestActivity.this);
                        }
                    };
                    runOnUiThread(runnable4);
                    break;
                case OTHER_SELF_BE_KICKED:
                    final Runnable runnable5 = new Runnable() {
                        @Override
                        public void run() {
                            showToast2(getString(R.string.g_dialog_host_kick_people));
                            GuestRoomManager.getInstance().leaveRoom(GuestActivity.this);
                        }
                    };
                    runOnUiThread(runnable5);
                    break;
                default:
                    // The default case returns after the base handler, so that handler is not
                    // called a second time below.
                    super.onEventBusMessage(event);
                    return;
            }
        }
        // Every other event reaches the base handler here after the type-specific handling.
        super.onEventBusMessage(event);
    }

    /**
     * Maps each speech event type to its handler on the UI thread. Buffer progress and speak
     * progress share one handler.
     */
    public final void dispatchSpeechEvent(final SpeechEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getEventType()) {
                    case ON_LISTEN_BEGIN:
                        onRecordBegin();
                        break;
                    case ON_LISTEN_VOLUME_CHANGED:
                        // The raw volume is divided by 4 to pick a wave frame, so raw 0 to 31 maps
                        // to frames 0 to 7.
                        updateWave(event.getVolume() / 4);
                        break;
                    case ON_LISTEN_RESULT:
                        appendRecognizedText(event.getText(), event.isLast());
                        break;
                    case ON_LISTEN_END:
                        onListenEnd();
                        break;
                    case ON_LISTEN_ERROR:
                        onListenError(event.getErrorCode(), event.getErrorMessage());
                        break;
                    case ON_SPEAK_BEGIN:
                        onSpeakBegin();
                        break;
                    case ON_SPEAK_BUFFER_PROGRESS:
                    case ON_SPEAK_PROGRESS:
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Merges a recognition result into the buffer and sends it as an update. A null result flushes
     * the current buffer. A final result also clears state and restarts listening.
     */
    public final void appendRecognizedText(String result, boolean isLast) {
        synchronized ("LISTEN_RESULT") {
            // Partial results are dropped unless continuous mode is on or the press-to-talk panel
            // is held.
            if (!isLast && !isRecordingMode() && !Boolean.TRUE.equals(voicePanel.getTag())) {
                return;
            }
            // A null result leaves the buffer as it is, so the flush sends the text already
            // gathered.
            if (result != null) {
                String merged = SpeechManager.getInstance().mergeRecognitionResult(result, resultMap);
                resultBuffer.delete(0, resultBuffer.length());
                resultBuffer.append(merged);
            }

            MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    UserSession.getCurrentUser().getUserAvatar(), UserSession.getCurrentUser().getUserNick(),
                    UserSession.getCurrentUser().getUserPhone(), TimeUtils.getServerTimeMillis());

            // Partial results are only sent once they hold more than one non-punctuation character
            if (result == null || resultBuffer.toString().replaceAll("\\p{P}+", "").trim().length() > 1) {
                GuestRoomManager.getInstance().sendMessageUpdate(resultBuffer.toString(), isLast, message);
            }

            if (isLast) {
                // The buffer and map are cleared so the next utterance starts fresh. After 100 ms,
                // listening restarts only if either mode is still active.
                resultBuffer.delete(0, resultBuffer.length());
                resultMap.clear();
                audioRecordView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRecordingMode() || Boolean.TRUE.equals(voicePanel.getTag())) {
                            SpeechManager.getInstance().restartListening();
                        }
                    }
                }, 100L);
            }
        }
    }

    /**
     * Opens the user's detail screen keyed by phone number. Request code 9 is matched in
     * onActivityResult.
     */
    public final void openUserDetail(MessageEntity message) {
        String phoneNumber = message.getUserPhone();
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("detail_phonenumber_key", phoneNumber);
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Request 9 renames every message from the returned phone number and
        // refreshes each changed row. Request 8, the guest list returning OK, shows the dissolved
        // notice and leaves the room.
        if (9 == requestCode && -1 == resultCode) {
            String userPhone = data.getStringExtra("detail_phonenumber_key");
            String newName = data.getStringExtra("detail_name_key");

            for (int i = adapter.getItemCount() - 1; i >= 0; --i) {
                if (userPhone.equals(adapter.getMessages().get(i).getUserPhone())) {
                    adapter.getMessages().get(i).setUserNick(newName);
                    adapter.notifyItemChanged(i);
                }
            }
        } else if (8 == requestCode && -1 == resultCode) {
            showToast2(getString(R.string.c_dialog_host_dissolve_room));
            GuestRoomManager.getInstance().leaveRoom(this);
        }
    }

    @Override
    public void onBackPressed() {
        GuestRoomManager.getInstance().leaveRoom(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_guest_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_guest_list:
                startActivityForResult(new Intent(this, GuestListActivity.class), 8);
                break;
        }
    }

    public final void updateTitle() {
        // Formats the host name and the size of GuestRoomManager.guests into the title.
        userName = GuestRoomManager.getInstance().getHostName();
        titleText = String.format(getString(R.string.g_input_guest_nick), userName, GuestRoomManager.guests.size());
        tvTitle.setText(titleText);
    }

    /**
     * True when more than 200 dp of content lies below the viewport. For example, range 5000 minus
     * offset 3000 minus extent 1200 leaves 800 px, which is more than 600 px at density 3, so the
     * indicator is shown rather than scrolling.
     */
    public final Boolean hasContentBelow() {
        return recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.computeVerticalScrollExtent() > DensityUtils.dp2px(this, 200.0F);
    }
}
