/*
 * Runs a live caption chat screen: speech recognized from the microphone and text typed on the
 * keyboard are both pushed as chat messages through ChatMessageManager, and the shared message
 * list is shown in a RecyclerView. Speech and chat events arrive on the EventBus; speech events
 * are re-run on the UI thread and drive the recording UI, the volume icon and
 * processRecognitionResult, which merges partial results by segment number before sending them.
 * Recording has two modes that share the start and stop paths: a toggle mode marked by a string
 * tag on the record button, and a press-and-hold mode marked by a Boolean tag on the long-click
 * overlay. Typed text goes out as a non-final preview on every edit and as a final message on
 * send, and final text can also be spoken aloud. Setup needs initLayout, initView and initData to
 * run in that order, because each one uses fields the previous one assigns.
 */
package com.renralio.voicebook.activity.caption;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;
import com.renralio.voicebook.RenraLioApplication;
import com.renralio.voicebook.activity.self.UserDetailActivityLike;
import com.renralio.voicebook.adapter.ConfigAdapter;
import com.renralio.voicebook.adapter.MessageAdapter;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.entity.CommonSentence;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ChatMessageManager;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.PermissionUtil;
import com.renralio.voicebook.util.PhoneUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.VibrationUtil;
import com.renralio.voicebook.util.codec.StringCodec;
import com.renralio.voicebook.view.RenraLioAudioRecordView;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionButton;
import com.renralio.voicebook.view.floatingActionMenu.FloatingActionMenu;
import com.telteria.client.DataSnapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, RenraLioAudioRecordView.RecordListener {
    /**
     * Pixel height of the bottom bar dimension. initCustomDialog reads it once, and because the
     * field is static every instance shares it.
     */
    private static Integer cachedBottomOffset = null;
    private Unbinder unbinder;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String titleText;
    /**
     * Toolbar found inside llView after ButterKnife binding. setFullscreenMode does nothing while
     * this is null.
     */
    private View view;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    private RecyclerView messageList;
    private MessageAdapter messageAdapter;
    private ImageView recordingAnimIcon, recordingIcon;
    private LinearLayout newMessageTip;
    private FloatingActionMenu actionMenu;
    private FloatingActionButton languageFab, voicerFab, textSizeFab, textColorFab;
    private LinearLayout longClickRecordLayout;
    private ImageView longClickRecordImage;
    private RelativeLayout recordingLayout, keyboardLayout;
    private EditText keyboardInput;
    private ImageButton changeToKeyboardButton, enableVoiceButton;
    private AnimationDrawable recordingAnimation;
    private RenraLioAudioRecordView recordingButton;
    private TextView sendTextView;
    /**
     * Eight volume drawables, indexed by the raw volume divided by 4; filled in initData.
     */
    private int[] volumeIcons;
    /**
     * Built in the loadMessages callback, so it stays null until common sentences have loaded; its
     * items are kept in step with the messages list.
     */
    private ConfigAdapter commonSentenceAdapter;
    /**
     * Recognized text keyed by segment number ("sn"). Insertion order is the order the segments
     * are joined in, and replaced ranges are removed before the new segment is put.
     */
    private Map<String,String> resultSegments = new LinkedHashMap<>();
    /**
     * Joined text of the utterance in progress. It is cleared whenever a final result is sent, and
     * a non-empty buffer makes stopRecordingUi flush it as final.
     */
    private StringBuffer resultBuffer = new StringBuffer();
    /**
     * Set true by the decor layout listener when the visible frame ends above the decor view's
     * bottom, and false when it does not.
     */
    private boolean isKeyboardShown = false;
    /**
     * wasRecordingBeforePlay is set by playMessage so that onSpeakCompleted or onSpeakError can
     * restart toggle recording. hasPendingText becomes true once a non-blank preview has been sent
     * from the keyboard, so clearing the field sends one more blank preview.
     */
    private boolean wasRecordingBeforePlay,hasPendingText;
   /**
    * Common sentences as loaded; showAddSentenceDialog appends to this list and saves it back in
    * full.
    */
   private List<CommonSentence> messages;

    // Toggle the recording mode
    private void toggleListening() {
        // Starting needs permission index 4 first. The UI switches only later, when
        // ON_LISTEN_BEGIN reaches onListenBegin and startRecordingUi sets the record button's tag.
        if (!isRecording()) {
            if (!PermissionUtil.checkPermission(this, 4)) {
                // When a rationale should be shown, the dialog joins permission messages 4 and 0.
                // Only the positive button requests the permission again; the other button just
                // cancels.
                if (PermissionUtil.shouldShowRationale(this, 4)) {
                    showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                            PermissionUtil.permissionMessages.get(4) +
                                    PermissionUtil.permissionMessages.get(0),
                            getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    if (DialogInterface.BUTTON_POSITIVE == i) {
                                        PermissionUtil.requestPermission(MasterActivity.this);
                                    }
                                }
                            }, false);
                } else {
                    PermissionUtil.requestPermission(MasterActivity.this);
                }
            } else {
                // A short vibration gives feedback before the recognizer starts.
                VibrationUtil.vibrate(200L);
                SpeechManager.getInstance().startListening();
            }
        } else {
            // The stop path restores both title bars here. stopRecordingUi only leaves fullscreen,
            // so the bars hidden by startRecordingUi come back only through this call.
            setTitleBarVisible(true);
            llTitle.setVisibility(View.VISIBLE);
            SpeechManager.getInstance().stopListening();
            stopRecordingUi();
        }
    }

    /**
     * Keyboard mode is identified only by the visibility of the input panel.
     */
    private boolean isKeyboardVisible() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }

    // Show keyboard interface
    private void showKeyboardInput() {
        // Recognition and typing do not run together, so an active toggle recording is stopped
        // through the full toggleListening path first.
        if (isRecording()) {
            toggleListening();
        }
        // While visible, the panel replaces the floating menu and the switch button;
        // hideKeyboardInput reverses each of these three changes.
        keyboardLayout.setVisibility(View.VISIBLE);
        actionMenu.setVisibility(View.GONE);
        changeToKeyboardButton.setVisibility(View.GONE);
        showInputKeybord(keyboardInput);
    }

    // Hide keyboard interface
    private void hideKeyboardInput() {
        keyboardLayout.setVisibility(View.GONE);
        actionMenu.setVisibility(View.VISIBLE);
        changeToKeyboardButton.setVisibility(View.VISIBLE);
        hideInputKeybord(keyboardInput);
    }

    // Toggle keyboard mode
    private void toggleKeyboardMode() {
        if (isKeyboardVisible()) {
            hideKeyboardInput();
        } else {
            // Resets the recording UI without calling stopListening; showKeyboardInput then checks
            // isRecording again before it opens the panel.
            if (this.isRecording()) {
                this.stopRecordingUi();
            }
            showKeyboardInput();
        }
    }

    // Toggle "voice output enabled" state
    private void toggleVoiceEnabled() {
        // The string tag marks voice output as on; sendMessage reads the same tag to decide
        // whether final text is spoken.
        if ("0x000002".equals(enableVoiceButton.getTag())) {
            enableVoiceButton.setTag(null);
            enableVoiceButton.setImageResource(R.drawable.close_voice);
        } else {
            enableVoiceButton.setTag("0x000002");
            enableVoiceButton.setImageResource(R.drawable.open_voice);
        }

    }

    // Press the send button after entering the text, or add common messages
    private void sendOrAddSentence() {

        // afterTextChanged sets this tag: true when the field holds text, false when it is empty.
        // Before any edit the tag is still null, which also leads to the common-sentence list.
        if(Boolean.TRUE.equals(sendTextView.getTag())){
            String sendText = keyboardInput.getText().toString();
            if (sendText.isEmpty()) {
                showToastMessage(getString(R.string.can_not_send_empty));
            } else {
                // hasPendingText is cleared before setText(""), so the afterTextChanged fired by
                // clearing the field sends no extra blank preview.
                sendMessage(sendText, true);
                hasPendingText=false;
                keyboardInput.setText("");
                hideKeyboardInput();
            }
        }else{

            // The custom title view carries a button that leads to the add-sentence dialog.
            final LinearLayout customView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_custom_title_view, null, false);

            TextView titleView = (TextView) customView.findViewById(R.id.tv_custom_title);
            titleView.setText(getString(R.string.choose_sentence_title));

            Button butView = (Button) customView.findViewById(R.id.custom_title_view_button);
            butView.setText("添加常用语");

            // Picking an entry appends its title to the input, posted so it runs after the
            // dialog's own click handling, and then focuses the input. The append fires
            // afterTextChanged, which sends a preview.
            AlertDialog dialog = showListDialogWithView(customView, commonSentenceAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    sendTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            keyboardInput.append(commonSentenceAdapter.getItems().get(which).title);
                            keyboardInput.requestFocus();
                        }
                    });

                }
            });

            // The dialog rides on the button's tag so onClick can hand it to
            // showAddSentenceDialog, which dismisses it before it opens the input dialog.
            customView.findViewById(R.id.custom_title_view_button).setTag(dialog);
            customView.findViewById(R.id.custom_title_view_button).setOnClickListener(this);
        }




    }

    private void scrollToBottom() {

        // Posted so the scroll runs after any pending layout. As with every smooth scroll to the
        // end in this class, the target adds the initCustomDialog offset to the last index.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                if (newMessageTip.getVisibility() == View.VISIBLE)
                    newMessageTip.setVisibility(View.GONE);
                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1+initCustomDialog());
            }
        });
    }

    private void showLanguageDialog() {
        // Create the config adapter for language
        final List<ConfigAdapter.ConfigItem> languages = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);

        // Choosing a language saves its title in UserSession, passes its value to SpeechManager
        // and cuts off any speech in progress. The label update is posted to the button.
        showListDialog(
                getString(R.string.config_language_title),
                new ConfigAdapter(this, languages),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        UserSession.setLanguage(languages.get(which).title);
                        SpeechManager.getInstance().setLanguage(languages.get(which).value.toString());
                        if (SpeechManager.getInstance().isSpeaking()) {
                            SpeechManager.getInstance().stopSpeaking();

                        }
                        languageFab.post(new Runnable() {
                            @Override
                            public void run() {
                                languageFab.setLabelText(getString(R.string.config_language_prefix) + languages.get(which).title);

                            }
                        });

                    }
                });
        // The menu closes, with animation, as soon as the dialog is shown.
        actionMenu.close(true);
    }

    private void showVoicerDialog() {
        // Create the config adapter for voicer
        final List<ConfigAdapter.ConfigItem> voicers = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        showListDialog(
                getString(R.string.config_voicer_title),
                new ConfigAdapter(this, voicers),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        UserSession.setVoicer(voicers.get(which).title);


                        // Listening is paused around setVoicer and resumed only if it was active
                        // before, so a running recognition session continues through the change.
                        boolean isListening = SpeechManager.getInstance().isListening();

                        if (isListening) SpeechManager.getInstance().pauseListening();

                        SpeechManager.getInstance().setVoicer(voicers.get(which).value.toString());

                        if (isListening) SpeechManager.getInstance().resumeListening();

                        voicerFab.post(new Runnable() {
                            @Override
                            public void run() {
                                voicerFab.setLabelText(getString(R.string.config_voicer_prefix) + voicers.get(which).title);
                            }
                        });

                    }
                });
        actionMenu.close(true);
    }

    private void showTextSizeDialog() {
        // Create the config adapter for font size
        final List<ConfigAdapter.ConfigItem> textSizes = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        showListDialog(
                getString(R.string.config_textsize_title),
                new ConfigAdapter(this, textSizes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Only the title is saved. notifyDataSetChanged in the posted runnable
                        // rebinds every existing row after the change.
                        UserSession.setTextSize(textSizes.get(which).title);

                        textSizeFab.post(new Runnable() {
                            @Override
                            public void run() {
                                textSizeFab.setLabelText(getString(R.string.config_textsize_prefix) + textSizes.get(which).title);
                                messageAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        actionMenu.close(true);
    }

    private void showTextColorDialog() {
        // Create the config adapter for text color
        final List<ConfigAdapter.ConfigItem> textColors = this.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTCOLOR);
        showListDialog(
                getString(R.string.config_textcolor_title),
                new ConfigAdapter(this, textColors),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Same pattern as the text size dialog: save the title, update the label,
                        // then rebind all rows.
                        UserSession.setTextColor(textColors.get(which).title);

                        textColorFab.post(new Runnable() {
                            @Override
                            public void run() {
                                textColorFab.setLabelText(getString(R.string.config_textcolor_prefix) + textColors.get(which).title);
                                messageAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                });
        actionMenu.close(true);
    }

    // Called when listen begins
    private void onListenBegin() {
       // The UI branch is decided inside startRecordingUi by the long-click overlay's tag.
       this.startRecordingUi();
    }

    // Called when listen ends
    private void onListenEnd() {
        // In toggle mode the recording UI stays up when the recognizer ends a session. Only
        // press-and-hold or idle states are reset here.
        if (!this.isRecording()) {
            this.stopRecordingUi();
        }
    }

    private void onSpeakBegin() {
        showToastMessage(getString(R.string.play_begin_tip));
    }

    private void onSpeakPaused() {
        showToastMessage(getString(R.string.play_paused_tip));
    }

    private void onSpeakResumed() {
        showToastMessage(getString(R.string.play_resumed_tip));
    }

    private void onSpeakCompleted() {
        showToastMessage(getString(R.string.play_completed_tip));
        // Continue listening when the speaking has been done
        if (this.wasRecordingBeforePlay) {
            this.wasRecordingBeforePlay = false;
            this.toggleListening();
        }
    }

    private void clearMessages() {
        // Clears the adapter's list directly; the refresh is posted to the list view.
        this.messageAdapter.getMessages().clear();
        // Refresh the list view
        this.messageList.post(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Detects the soft keyboard by comparing the decor view's bottom with the visible frame.
     * When the frame ends higher, part of the window is covered, and the list is scrolled to the
     * end.
     */
    private void setupTouchListener() {

        // In this listener the fifth argument is the new bottom and the last is the old bottom.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int bottom, int i4, int i5, int i6, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Skips layouts where either bottom is 0, such as the first pass before the decor
                // view has a size.
                if (oldBottom==0||bottom==0)return;
                // For example, a decor bottom of 1920 with a visible frame bottom of 1100 gives
                // 820 > 0, so the keyboard counts as shown and the list scrolls. Equal bottoms
                // count as hidden.
                if ((bottom - rect.bottom) <= 0) {
                    if (isKeyboardShown)
                        isKeyboardShown = false;
                }
                else{
                    if (messageAdapter.getItemCount() >= 0)
                        scrollToBottom();
                    isKeyboardShown = true;
                }

            }
        });
    }

    /**
     * Wraps a sentence's content as an OTHER config item for the list dialog.
     */
    private ConfigAdapter.ConfigItem toConfigItem(CommonSentence sentense) {
        return new ConfigAdapter.ConfigItem(sentense.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    /**
     * Output index i matches input index i, which keeps adapter items aligned with the messages
     * list.
     */
    private List<ConfigAdapter.ConfigItem> toConfigItems(List<CommonSentence> sentenses) {
        List<ConfigAdapter.ConfigItem> items = new ArrayList<>();

        for (int i = 0; i < sentenses.size(); i++) {
            items.add(toConfigItem(sentenses.get(i)));
        }

        return items;
    }

    private void updateVolumeIcon(final int volume) {
        // Update the 'volume' icon on the buttons
        if (volume < 0 || volume >= volumeIcons.length) {
            return;
        }
        // Only the press-and-hold overlay shows the level.
        if (longClickRecordLayout.getVisibility() == View.VISIBLE) {
            longClickRecordImage.setBackgroundResource(volumeIcons[volume]);

        }
    }

    private void showProgressTip(int progress, int total) {
        // Show speaking progress tip
        String tip = String.format(getString(R.string.play_progress_tip), progress,
                total);
        showToastMessage(tip);
    }

    private void onListenError(int errorCode, String errorMessage) {
        // An error flushes any buffered text as a final message. With a null result,
        // processRecognitionResult sends even an empty buffer. Speech output is then stopped if
        // toggle recording is still on.
        processRecognitionResult(null, true);
        if (isRecording())
            SpeechManager.getInstance().stopSpeaking();
    }

    // Hide the toolbar and go fullscreen, or restore both
    private void setFullscreenMode(boolean fullscreen) {
        // Both branches need the toolbar. Hiding it goes together with FLAG_FULLSCREEN, so the
        // status bar is hidden as well.
        if (fullscreen) {
            if (view != null) {
                view.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (view != null) {
            view.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The index comes from the context menu. The content is copied as plain text with no label and
     * repeated in a toast.
     */
    private void copyMessage(int messageIndex) {
        MessageEntity message = this.messageAdapter.getMessages().get(messageIndex);
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
        showToastMessage(String.format(getString(R.string.clip_tip), message.getContent()));
    }

    private void deleteMessage(int messageIndex) {
        // Only the adapter's list changes here; no call goes to ChatMessageManager.
        this.messageAdapter.getMessages().remove(messageIndex);
        // Refresh the list view
        this.messageList.post(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initLayout() {
        Window window = getWindow();
        // These flags let the screen show over the keyguard, turn the display on and keep it on
        // while captions run.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.caption_master_activity);
        // Most views are looked up by id by hand; the fields marked with BindView are filled by
        // the ButterKnife.bind call below.
        this.messageList = (RecyclerView) this.findViewById(R.id.caption_master_recyclerview);
        RenraLioLinearLayoutManager linearLayoutManager = new RenraLioLinearLayoutManager(this, LinearLayout.VERTICAL, false);
        this.messageList.setLayoutManager(linearLayoutManager);
        this.actionMenu = (FloatingActionMenu) this.findViewById(R.id.fab_caption_action_menu);
        this.languageFab = (FloatingActionButton) this.findViewById(R.id.fab_caption_actionbutton_language);
        this.voicerFab = (FloatingActionButton) this.findViewById(R.id.fab_caption_actionbutton_voicer);
        this.textSizeFab = (FloatingActionButton) this.findViewById(R.id.fab_caption_actionbutton_textsize);
        this.textColorFab = (FloatingActionButton) this.findViewById(R.id.fab_caption_actionbutton_textcolor);
        this.longClickRecordLayout = (LinearLayout) this.findViewById(R.id.ll_caption_long_click_record);
        this.longClickRecordImage = (ImageView) this.findViewById(R.id.ll_caption_long_click_record_image);
        this.recordingLayout = (RelativeLayout) this.findViewById(R.id.rl_caption_recording_layout);
        this.recordingButton = (RenraLioAudioRecordView) this.findViewById(R.id.caption_recording_button);
        this.changeToKeyboardButton = (ImageButton) this.findViewById(R.id.ib_caption_recording_changetokeyboard);
        this.keyboardLayout = (RelativeLayout) this.findViewById(R.id.rl_caption_keyboard_layout);
        this.enableVoiceButton = (ImageButton) this.findViewById(R.id.ib_caption_keyboard_enablevoice);
        this.keyboardInput = (EditText) this.findViewById(R.id.et_caption_keyboard);
        this.sendTextView = (TextView) this.findViewById(R.id.tv_caption_keyboard_sendtext);
        this.newMessageTip = (LinearLayout) this.findViewById(R.id.ll_new_message_tip);
        this.recordingIcon = (ImageView) this.findViewById(R.id.iv_caption_recording_layout);
        this.recordingAnimIcon = (ImageView) this.findViewById(R.id.iv_caption_recording_layout_animation);
        // Binding must happen before the next line, which reads llView.
        this.unbinder = ButterKnife.bind(this);
        // The toolbar lives inside the bound llView; setFullscreenMode hides and shows it.
        this.view=llView.findViewById(R.id.toolbar_common);
    }

    @Override
    protected void initView() {
        // All clicks below go to onClick, which switches on the view id. Long clicks on the record
        // button are also sent to this activity.
        this.actionMenu.setClosedOnTouchOutside(true);
        this.languageFab.setOnClickListener(this);
        this.voicerFab.setOnClickListener(this);
        this.textSizeFab.setOnClickListener(this);
        this.textColorFab.setOnClickListener(this);
        recordingAnimIcon.setOnClickListener(this);
        this.recordingButton.setOnClickListener(this);
        this.changeToKeyboardButton.setOnClickListener(this);
        this.enableVoiceButton.setOnClickListener(this);
        this.sendTextView.setOnClickListener(this);
        this.recordingButton.setOnLongClickListener(this);
        // Every edit of the typed text reaches afterTextChanged.
        this.keyboardInput.addTextChangedListener(this);
        newMessageTip.setOnClickListener(this);
        // A long press on the list opens the menu built in onCreateContextMenu.
        registerForContextMenu(this.messageList);
        this.setupTouchListener();
    }

    @Override
    protected void initData() {
        // The adapter must exist before initLoadingDialog, whose listeners read it, and before
        // loadMessages fills it.
        this.messageAdapter = new MessageAdapter(this, this);
        this.initLoadingDialog();
        this.messageList.setAdapter(this.messageAdapter);


        this.volumeIcons = new int[]{
                R.drawable.ic_volume_w0,
                R.drawable.ic_volume_w1,
                R.drawable.ic_volume_w2,
                R.drawable.ic_volume_w3,
                R.drawable.ic_volume_w4,
                R.drawable.ic_volume_w5,
                R.drawable.ic_volume_w6,
                R.drawable.ic_volume_w7};
        // Fills the list from ChatMessageManager and starts the asynchronous common-sentence load.
        loadMessages();
    }

    @Override
    protected void setTransparentStatusBar() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the one openUserDetail uses. The extras carry the user key, the new
        // name and the avatar under the keys read below.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            // 修改用户的昵称之后，刷新对应uid的View
            String replacePhone = data.getStringExtra("friend_detail_uid_key");
            String newName = data.getStringExtra("friend_detail_name_key");
            String avataUrl = data.getStringExtra("0x0003");
            // Walks every message from last to first and updates each one from that phone,
            // notifying the adapter row by row.
            for (int i = messageAdapter.getItemCount() - 1; i >= 0; i--) {
                if (replacePhone.equals(messageAdapter.getMessages().get(i).getUserPhone())) {
                    messageAdapter.getMessages().get(i).setAvatar(avataUrl);
                    messageAdapter.getMessages().get(i).setNick(newName);
                    messageAdapter.notifyItemChanged(i);

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; leaving the screen is handed to exitChatRoom.
        ChatMessageManager.getInstance().exitChatRoom(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The record button toggles recording, reloads messages from ChatMessageManager and
            // jumps, without animation, to the last row when there is one.
            case R.id.caption_recording_button:
                this.toggleListening();
                loadMessages();
                if (messageAdapter.getItemCount() - 1 >= 0)
                    messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
                break;
            // The animated icon shown during toggle recording acts as its stop button.
            case R.id.iv_caption_recording_layout_animation:
                this.toggleListening();
                if (messageAdapter.getItemCount() - 1 >= 0)
                    messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
                break;
            case R.id.ib_caption_recording_changetokeyboard:
                this.toggleKeyboardMode();
                break;
            case R.id.ib_caption_keyboard_enablevoice:
                this.toggleVoiceEnabled();
                break;
            case R.id.tv_caption_keyboard_sendtext:
                this.sendOrAddSentence();
                // Scrolls to the bottom unless the list holds exactly one message.
                if (messageAdapter.getItemCount() - 1 == 0)
                    break;
                this.scrollToBottom();
                break;
            case R.id.tv_caption_master_item_message_nick:
                // The nick view's tag holds the MessageEntity it shows.
                MessageEntity messageEntity = (MessageEntity) view.getTag();
                openUserDetail(messageEntity);
                break;

            case R.id.fab_caption_actionbutton_language:
                showLanguageDialog();
                break;
            case R.id.custom_title_view_button:
                // The tag holds the common-sentence list dialog set in sendOrAddSentence.
                this.showAddSentenceDialog((AlertDialog) view.getTag());
                break;
            case R.id.fab_caption_actionbutton_voicer:
                showVoicerDialog();
                break;
            case R.id.fab_caption_actionbutton_textsize:
                showTextSizeDialog();
                break;
            case R.id.fab_caption_actionbutton_textcolor:
                showTextColorDialog();
                break;

            case R.id.ll_new_message_tip:
                // The tip jumps to the last row and hides itself, unless exactly one message is
                // shown.
                if (messageAdapter.getItemCount() - 1 == 0)
                    break;
                messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
                newMessageTip.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Ids 1 to 4 match those added in onCreateContextMenu, and position is the row that was
        // long-pressed.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                this.playMessage(info.position);
                break;
            case 2:
                this.copyMessage(info.position);
                break;
            case 3:
                this.deleteMessage(info.position);
                break;
            case 4:
                this.clearMessages();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds views again after super.onCreate; initLayout also binds and keeps the Unbinder,
        // which onDestroy releases.
        ButterKnife.bind(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Four items, ids 1 to 4 with order 2 to 5, all in group 0: play, copy, delete and clear,
        // as handled in onContextItemSelected.
        menu.add(0, 1, 2, R.string.message_context_menu_item_one);
        menu.add(0, 2, 3, R.string.message_context_menu_item_two);
        menu.add(0, 3, 4, R.string.message_context_menu_item_three);
        menu.add(0, 4, 5, R.string.message_context_menu_item_four);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        // POSTING mode runs this on the poster's thread. Speech events are moved to the UI thread
        // in handleSpeechEvent, while the VideoEvent branches touch views directly.
        if (event instanceof SpeechEvent) {
            handleSpeechEvent((SpeechEvent) event);
        } else if (event instanceof VideoEvent) {
            switch (((VideoEvent) event).getEventType()) {
                case MESSAGES_CHANGED:
                    // Binds the snapshot and then falls through to NEW_MESSAGE_SCROLL, so every
                    // message change also runs the scroll logic.
                    ChatMessageManager.getInstance().bindMessages(this, messageAdapter, (DataSnapshot) ((VideoEvent) event).getData());
                case NEW_MESSAGE_SCROLL:
                    // With the keyboard panel hidden, the list follows new messages only if it is
                    // already at the bottom; otherwise the tip appears. With the panel open the
                    // list always scrolls.
                    if (keyboardLayout.getVisibility() == View.GONE) {
                        if (isScrolledToBottom(messageList)) {
                            newMessageTip.setVisibility(View.GONE);
                            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1+initCustomDialog());
                        } else {
                            newMessageTip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1+initCustomDialog());
                    }
                    break;
                case VIP_INFO:
                    break;
                case SELF_GUESTS_CHANGED:
                    // Refreshes the count in the title, passes the snapshot on and turns off
                    // change animations, so the full-range rebind does not cross-fade every row.
                    initToastDialog();
                    ChatMessageManager.getInstance().listenGuests(this, (DataSnapshot) ((VideoEvent) event).getData());
                    ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);
                    messageAdapter.notifyItemRangeChanged(0, messageAdapter.getItemCount());
                    messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1+initCustomDialog());
                    break;
                case IS_CHAT_ROOM_LOCK:
                    // For this event type the data is a Boolean lock flag.
                    if ((boolean) ((VideoEvent) event).getData()) {
                        ivLock.setVisibility(View.VISIBLE);
                    } else {
                        ivLock.setVisibility(View.GONE);
                    }
                    break;
                // Unhandled types go to the base class and return. Handled types break and reach
                // the same super call below, as speech events do.
                default:
                    super.onEventBusMessage(event);
                    return;
            }

        }
        super.onEventBusMessage(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels index the ContactCache lists with the indices saved in UserSession, so those
        // indices must be in range for each list.
        initToastDialog();
        textColorFab.setLabelText(getString(R.string.config_textcolor_prefix) + ContactCache.textColorItems.get(UserSession.getTextColorIndex()).title);
        textSizeFab.setLabelText(getString(R.string.config_textsize_prefix) + ContactCache.textSizeItems.get(UserSession.getTextSizeIndex()).title);
        languageFab.setLabelText(getString(R.string.config_language_prefix) + ContactCache.languageItems.get(UserSession.getLanguageIndex()).title);
        voicerFab.setLabelText(getString(R.string.config_voicer_prefix) + ContactCache.voicerItems.get(UserSession.getVoicerIndex()).title);
        if (messageAdapter.getItemCount() - 1 >= 0) {
            messageList.scrollToPosition(messageAdapter.getItemCount() - 1);

        }
        // The lock icon follows the current user's saved lock state until an IS_CHAT_ROOM_LOCK
        // event changes it.
        if (UserSession.getCurrentUser().isChatRoomLocked()) {
            ivLock.setVisibility(View.VISIBLE);
        } else {
            ivLock.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws on a second register of the same subscriber, so the check lets onStart
        // run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground ends toggle recording through the full stop path.
        if (this.isRecording()) {
            this.toggleListening();
        }
    }

    /**
     * Each non-blank edit is sent at once as a non-final message, so others see the text while it is typed.
     * The send view flips between sending (tag true) and opening the common-sentence list (tag
     * false), depending on whether the field is empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        // The label, background and tag are set through runOnUiThread; on the UI thread the
        // runnable runs at once.
        if (content.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendTextView.setText("");
                    sendTextView.setBackgroundResource(R.drawable.common_language);
                    sendTextView.setTag(false);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendTextView.setText(R.string.caption_button_send);
                    sendTextView.setBackgroundResource(R.drawable.caption_send_btn_background);
                    sendTextView.setTag(true);
                }
            });
        }
        // For example, typing "a" and then "ab" sends "a" and "ab" as non-final and sets the flag.
        // Deleting back to "" sends "" once, non-final, and clears the flag. Further blank edits
        // send nothing.
        if (PhoneUtils.trimText(content).isEmpty()&&hasPendingText) {
            sendMessage(content, false);
            hasPendingText=false;
        }else if (!PhoneUtils.trimText(content).isEmpty()){
            sendMessage(content, false);
            hasPendingText=true;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always continues to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] leftTop = {0, 0};
            //"获取输入框当前的location位置
            keyboardLayout.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds come from the panel's window location plus its size. For example, left 0, top
            // 1500, width 1080 and height 200 put a touch at y 1600 inside and one at y 900
            // outside.
            int bottom = top + keyboardLayout.getHeight();
            int right = left + keyboardLayout.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return super.dispatchTouchEvent(ev);
            } else {
                // Any press outside closes the keyboard panel, even when it is already hidden, and
                // so shows the floating menu again.
                hideKeyboardInput();
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onRecordStateChanged(boolean pressed) {
        // Skip if alread recording
        if (this.isRecording()) {
            return;
        }

        // The "long click record" button is clicked/released
        this.longClickRecordLayout.setTag(pressed);
        if (pressed) {
            VibrationUtil.vibrate(200L);
            SpeechManager.getInstance().startListening();
        } else {
            // The UI reset also flushes any buffered recognized text as a final message before
            // listening stops.
            this.stopRecordingUi();
            SpeechManager.getInstance().stopListening();
        }
    }

    /**
     * Reads the dimension lazily through the application context. The cast drops the fractional
     * part of the pixel value, and every scroll to the end reuses the cached result.
     */
    private static int initCustomDialog() {
        if (cachedBottomOffset == null) {
            cachedBottomOffset = (int) RenraLioApplication.getAppContext().getResources()
                    .getDimension(R.dimen.caption_fragment_bottom_height);
        }
        return cachedBottomOffset;
    }

    private void initLoadingDialog() {

        // The parameter named top is the new bottom and the one named bottom is the old bottom, so
        // the list scrolls when the panel's bottom edge moves up, for example from 1800 to 1200. A
        // zero delay queues the scroll after the current layout pass.
        keyboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, final int top, int i4, int i5, int i6, final int bottom) {
                messageList.postDelayed(new Runnable() {
                    public void run() {

                        if (top < bottom) {
                            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1+initCustomDialog());
                        }
                    }
                }, 0);
            }
        });
        // The same check on the list itself scrolls to the end whenever the list's bottom edge
        // moves up.
        messageList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, final int top, int i4, int i5, int i6, final int bottom) {
                messageList.postDelayed(new Runnable() {
                    public void run() {

                        if (top < bottom) {
                            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1+initCustomDialog());
                        }
                    }
                }, 0);
            }
        });
    }

    private void initToastDialog() {
        // The title shows the number of ContactCache contacts through the format string.
        int titleInt=ContactCache.contacts.size();
        titleText = String.format(getString(R.string.people_list_title_master),titleInt);
        tvTitle.setText(titleText);
    }

    private void loadMessages() {

        // The adapter takes the manager's list, and change animations are turned off before the
        // full-range notify.
        this.messageAdapter.setMessages(ChatMessageManager.getInstance().getMessages());
        ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);
        this.messageAdapter.notifyItemRangeChanged(0, this.messageAdapter.getItemCount());
        // Common sentences arrive in a callback, and messages and commonSentenceAdapter stay null
        // until it runs. The false argument is passed through unchanged.
        CommonSentenceManager.getInstance().loadCommonSentences(new ThreadUtils.ResultCallback<List<CommonSentence>>() {
            @Override
            public void onResult(final List<CommonSentence> result) {
                messages = result;
                commonSentenceAdapter = new ConfigAdapter(getApplicationContext(),
                        toConfigItems(result));
            }
        }, false);
    }

    // Check whether recording mode is on
    private boolean isRecording() {
        // The string tag marks toggle recording. It is set and cleared only inside posted
        // runnables, so it changes one message-loop turn after startRecordingUi or stopRecordingUi
        // is called.
        return "0x000001".equals(this.recordingButton.getTag());
    }

    // Prepare the UI for recording
    private void startRecordingUi() {
        // Using the "long click record" buttons
        if (Boolean.TRUE.equals(this.longClickRecordLayout.getTag())) {
            // Press-and-hold only shows the overlay; the record button, the title bars and
            // fullscreen are left unchanged.
            this.longClickRecordLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (longClickRecordLayout.getVisibility() == View.GONE) {
                        longClickRecordLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            return;
        }


        this.recordingButton.post(new Runnable() {
            @Override
            public void run() {
                // Set button to recording mode
                recordingButton.setTag("0x000001");

                // Swaps the record button for the animated icon, and a click on the icon toggles
                // back.
                recordingButton.setVisibility(View.GONE);
                recordingIcon.setVisibility(View.GONE);
                recordingAnimIcon.setVisibility(View.VISIBLE);

                // Hide the titlebar
                setFullscreenMode(true);

                setTitleBarVisible(false);

                llTitle.setVisibility(View.GONE);
                // Start the record icon animation
                if (recordingAnimIcon.getDrawable() == null) {
                    recordingAnimIcon.setImageResource(R.drawable.animation_record);
                    recordingAnimation = (AnimationDrawable) recordingAnimIcon.getDrawable();
                }

                recordingAnimation.start();
            }
        });

    }

    // Reset the UI after recording
    private void stopRecordingUi() {
        // Pending recognized text is sent as final before the UI is reset.
        if (resultBuffer.length() > 0) processRecognitionResult(null, true);
        // Using the "long click record" buttons
        if (this.longClickRecordLayout.getTag() != null) {
            // A non-null tag means press-and-hold. TRUE, while the button is still held, leaves
            // everything as it is. FALSE hides the overlay and sets the tag back to null, so later
            // calls take the toggle branch. Toggle state is untouched either way.
            if (Boolean.FALSE.equals(this.longClickRecordLayout.getTag())) {
                this.longClickRecordLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (longClickRecordLayout.getVisibility() == View.VISIBLE) {
                            longClickRecordLayout.setVisibility(View.GONE);
                        }
                    }
                });
                this.longClickRecordLayout.setTag(null);
            }
            return;
        }

        this.recordingButton.post(new Runnable() {
            @Override
            public void run() {

                // Reset the button to non-recording mode
                recordingButton.setTag(null);
                // Brings back the record button and static icon, hides the animation, leaves
                // fullscreen and stops the animation if it was ever loaded.
                recordingButton.setVisibility(View.VISIBLE);
                recordingIcon.setVisibility(View.VISIBLE);
                recordingAnimIcon.setVisibility(View.GONE);
                // Show the titlebar
                setFullscreenMode(false);
                if (recordingAnimation != null) {
                    recordingAnimation.stop();
                }
            }
        });
    }

    private void handleSpeechEvent(final SpeechEvent event) {
        // Speech events can arrive on any thread, so the whole dispatch runs on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType type = event.getEventType();
                switch (type) {
                    case ON_LISTEN_BEGIN:
                        onListenBegin();
                        break;
                    case ON_LISTEN_VOLUME_CHANGED:
                        // For example, a raw volume of 13 gives index 3 and the w3 icon; 32 or
                        // more gives 8 or higher, which updateVolumeIcon ignores.
                        updateVolumeIcon(event.getVolume() / 4);
                        break;
                    case ON_LISTEN_RESULT:
                        processRecognitionResult(event.getText(), event.isLast());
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
                        // Both progress types show the same tip, with the buffer percent first and
                        // the speak percent second.
                        showProgressTip(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PROGRESS:
                        showProgressTip(event.getBufferPercent(), event.getSpeakPercent());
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

    private void openUserDetail(final MessageEntity messageEntity){
        // Only the phone is passed, under the key onActivityResult reads back, with request code
        // 9.
        final String phone = messageEntity.getUserPhone();
        Intent intent = new Intent(MasterActivity.this, UserDetailActivityLike.class);
        intent.putExtra("friend_detail_uid_key", phone);
        startActivityForResult(intent, 9);
    }
    private void sendMessage(String content, boolean isFinal) {
        // The entity carries the current user's id, nick, phone and the UserManager timestamp;
        // sendChatMessage receives the content and its finality alongside it.
        MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                UserSession.getCurrentUser().getUserId(),
                UserSession.getCurrentUser().getNick(),
                UserSession.getCurrentUser().getUserPhone(),
                UserManager.getInstance().getTimestamp());
        ChatMessageManager.getInstance().sendChatMessage(content, isFinal, message);
        // Only final text is spoken, and only while the voice tag is set, so previews are never
        // spoken.
        if ("0x000002".equals(this.enableVoiceButton.getTag()) && isFinal) {
            SpeechManager.getInstance().speakText(content);
        }
    }

    private static boolean isScrolledToBottom(RecyclerView recyclerView) {
        // For example, extent 800 plus offset 1200 against range 2000 counts as bottom, while
        // offset 1100 does not. A null list never counts as at the bottom.
        return recyclerView != null &&
                recyclerView.computeVerticalScrollExtent() +
                        recyclerView.computeVerticalScrollOffset() >=
                        recyclerView.computeVerticalScrollRange();
    }

    // Start playing the selected message
    private void playMessage(int messageIndex) {
        // Toggle recording is stopped during playback and remembered, so the speech callbacks can
        // restart it.
        this.wasRecordingBeforePlay = this.isRecording();
        if (this.wasRecordingBeforePlay) {
            this.toggleListening();
        }

        // The index is the context menu position in the adapter's list.
        String content = this.messageAdapter.getMessages().get(messageIndex).getContent();
        SpeechManager.getInstance().speakText(content);
    }

    private void processRecognitionResult(String result, boolean isFinal) {
        // The lock is a string literal, which Java interns, so every instance and thread share the
        // same monitor for the merge and send below.
        synchronized ("LISTEN_RESULT") {

            // Non-final partial results are dropped when neither recording mode is active; final
            // calls always go on.
            if (!isFinal && !isRecording() && !Boolean.TRUE.equals(this.longClickRecordLayout.getTag())) {
                return;
            }

            // A null result skips the merge and sends the buffer as it is.
            if (result != null) {
                String output = StringCodec.convert(result);
                String sn = null;
                String pgs = null;
                String rg = null;
                // 把result解析为JSONObject
                try {
                    // If parsing fails, sn, pgs and rg stay null, and the segment is stored under
                    // a null key.
                    JSONObject resultJson = new JSONObject(result);
                    sn = resultJson.optString("sn");
                    pgs = resultJson.optString("pgs");
                    rg = resultJson.optString("rg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // For example, an rg of "[2,3]" becomes "2,3", giving beg 2 and end 3, so segments
                // "2" and "3" are removed before the new sn is put.
                if ("rpl".equals(pgs)) {
                    // 从rg字段获取到要被替换的结果的编号
                    String[] tmpString = rg.replace("[", "").replace("]", "").split(",");
                    int beg = Integer.parseInt(tmpString[0]);
                    int end = Integer.parseInt(tmpString[1]);

                    // 把指定编号的结果删除
                    for (int i = beg; i <= end; i++) {
                        resultSegments.remove("" + i);
                    }
                }

                // Putting an existing key again keeps its original place in the LinkedHashMap, so
                // a corrected segment stays in sequence, while new keys go to the end.
                resultSegments.put(sn, output);

                // Rebuilds the full text; for example, segments 1 = "hello " and 2 = "world" give
                // "hello world".
                StringBuffer resultBufferNew = new StringBuffer();
                for (String key : resultSegments.keySet()) {
                    resultBufferNew.append(resultSegments.get(key));
                }

                resultBuffer.delete(0, resultBuffer.length());
                resultBuffer.append(resultBufferNew.toString());
            }

            MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    UserSession.getCurrentUser().getUserId(),
                    UserSession.getCurrentUser().getNick(),
                    UserSession.getCurrentUser().getUserPhone(),
                    UserManager.getInstance().getTimestamp());
            // Punctuation is stripped only for this test. For example, "，。" strips to empty and is
            // not sent, while the message that is sent keeps its punctuation.
            String tempString = resultBuffer.toString().replaceAll("\\p{P}+", "");

            // A null result always sends, even when the buffer is empty.
            if (result==null || !tempString.trim().isEmpty()) {
                ChatMessageManager.getInstance().sendChatMessage(resultBuffer.toString(), isFinal, message);
            }

            // A final result resets the buffer and segments for the next utterance. After 100 ms,
            // speech output is stopped if either recording mode is still active.
            if (isFinal) {
                resultBuffer.delete(0, resultBuffer.length());
                resultSegments.clear();
                this.recordingButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            if (isRecording() || Boolean.TRUE.equals(longClickRecordLayout.getTag())) {
                                SpeechManager.getInstance().stopSpeaking();
                            }
                    }
                },100);

            }
        }

    }

    // Called when speak has encountered any error
    private void onSpeakError(int errorCode, String errorMessage) {
        // After the alert, toggle recording paused by playMessage is restarted, as in
        // onSpeakCompleted.
        showAlert(errorMessage);
        if (this.wasRecordingBeforePlay) {
            this.wasRecordingBeforePlay = false;
            this.toggleListening();
        }
    }

    private void showAddSentenceDialog(AlertDialog listDialog) {
        // The list dialog is dismissed before the input dialog opens.
        listDialog.dismiss();

        View view = getLayoutInflater().inflate(R.layout.dialog_text_input, null, false);

        final EditText input = (EditText) view.findViewById(R.id.et_text_input);
        // Multi-line input, top-start aligned, up to 10 visible lines and 1000 characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.START | Gravity.TOP);
        input.setMaxLines(10);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        input.setText("");
        input.setHint(R.string.input_common_sentence_hint);
        input.setSelection(input.getText().toString().length());

        showDefaultButtonsDialog(getString(R.string.add_common_sentence_title), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    // Empty trimmed input shows a tip and breaks out of the switch without the
                    // dismiss call. Valid input falls through to default, which dismisses the
                    // dialog.
                    case DialogInterface.BUTTON_POSITIVE:
                        String value = input.getText().toString().trim();
                        if (value.isEmpty()) {
                            showToastMessage(getString(R.string.input_common_sentence_empty_tip));
                            break;
                        } else {
                            // Puts the sentence in the keyboard input, which triggers a preview
                            // through afterTextChanged, and moves the cursor to the end.
                            keyboardInput.setText(value);
                            keyboardInput.setSelection(keyboardInput.getText().toString().length());

                            CommonSentence sentence = new CommonSentence();
                            sentence.setContent(value);
                            sentence.setType(-1);

                            // The sentence is appended to messages and the whole list is saved.
                            // The matching item is then added to the adapter so the two stay
                            // aligned by index.
                            messages.add(sentence);
                            CommonSentenceManager.getInstance().saveCommonSentences(messages);

                            commonSentenceAdapter.getItems().add(toConfigItem(sentence));
                        }
                    default:
                        dialog.dismiss();
                }
            }
        }, false);
    }

    /**
     * ButterKnife click binding for the title bar views. Back goes through onBackPressed, so
     * exitChatRoom runs here as well.
     */
    @OnClick({R.id.ll_back, R.id.ll_my_friend, R.id.ll_qrcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_my_friend:
                // Opens the room's people list.
                startActivity(new Intent(this, MasterRoomPeopleActivity.class));
                break;
            case R.id.ll_qrcode:
                showQrCode();
                break;
            default:
                break;
        }
    }
}
