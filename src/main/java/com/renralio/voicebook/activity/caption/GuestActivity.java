/*
 * Runs the guest side of a live caption chat room: it shows the room's shared message list, lets
 * the user post text from the keyboard or from speech recognition, and reads messages aloud.
 * Speech and room events arrive over EventBus in onEventBusMessage. Speech events are moved to the
 * UI thread, where they drive the recording UI and handleListenResult, which merges partial
 * recognition segments and forwards them through ChatRoomManager as non-final and then final
 * messages. Recording state lives in view tags: the recording button's tag marks tap-to-record
 * mode and the long-click layout's tag marks a held press. Config dialogs write the choice to
 * UserSession and refresh the floating button labels.
 */
package com.renralio.voicebook.activity.caption;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import androidx.core.content.ContextCompat;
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
import com.renralio.voicebook.activity.self.UserDetailActivityLike;
import com.renralio.voicebook.adapter.ConfigAdapter;
import com.renralio.voicebook.adapter.MessageAdapter2;
import com.renralio.voicebook.cache.ContactCache;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseEvent;
import com.renralio.voicebook.entity.CommonSentence;
import com.renralio.voicebook.entity.MessageEntity;
import com.renralio.voicebook.event.SpeechEvent;
import com.renralio.voicebook.event.VideoEvent;
import com.renralio.voicebook.manager.ChatRoomManager;
import com.renralio.voicebook.manager.CommonSentenceManager;
import com.renralio.voicebook.manager.SpeechManager;
import com.renralio.voicebook.manager.UserManager;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.DensityUtils;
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

/**
 * Serves as text watcher for the keyboard field, click listener for most buttons and record
 * listener for the long-press record view. initView and initData use views that initLayout looks
 * up, so initLayout has to run before them.
 */
public class GuestActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        RenraLioAudioRecordView.RecordListener {
    /**
     * Pixel value of the caption bottom-height dimension, filled on the first initCustomDialog
     * call and shared by every instance because it is static.
     */
    private static Integer cachedBottomOffset = null;
    /**
     * Recognition segments keyed by the "sn" field of each result. LinkedHashMap keeps insertion
     * order, so joining the values rebuilds the utterance in arrival order. It is cleared after
     * each final result.
     */
    private final Map<String, String> segmentTexts = new LinkedHashMap<>();
    /**
     * Joined text of the current utterance, rebuilt from segmentTexts on each result.
     * resetRecordingUi flushes it as a final message when it is not empty.
     */
    private final StringBuffer resultBuffer = new StringBuffer();
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Set by the decor-view layout listener in watchKeyboardVisibility from the gap between the
     * window bottom and the visible frame.
     */
    private boolean keyboardVisible = false;
    private String roomName;
    private String peopleTitle;
    /**
     * Set by afterTextChanged after a non-final send of real text, and cleared after the one
     * follow-up send or after a final send in sendOrAddSentence.
     */
    private boolean hasPendingText;
    private Unbinder unbinder;
    private RecyclerView messageRecycler;
    private MessageAdapter2 messageAdapter;
    private FloatingActionMenu actionMenu;
    private FloatingActionButton languageButton;
    private ConfigAdapter configAdapter;
    private FloatingActionButton voicerButton;
    private FloatingActionButton textSizeButton;
    private FloatingActionButton textColorButton;
    private LinearLayout longClickLayout;
    private ImageView longClickImage;
    private RelativeLayout recordingLayout;
    private RenraLioAudioRecordView recordingButton;
    /**
     * Eight volume drawables, from quietest to loudest, indexed by setVolumeLevel.
     */
    private int[] volumeIcons;
    private ImageButton toKeyboardButton;
    private ImageView recordingIcon;
    private RelativeLayout keyboardLayout;
    private ImageButton voiceToggleButton;
    private EditText keyboardInput;
    private TextView sendButton;
    /**
     * Filled asynchronously by loadCommonSentences. showAddSentenceDialog appends to it and saves
     * the whole list.
     */
    private List<CommonSentence> commonSentences;
    private ImageView recordingAnimationIcon;
    private AnimationDrawable recordingAnimation;
    /**
     * Set by playMessage when tap recording was on before playback, so onSpeakCompleted or
     * onSpeakError can restart recording afterwards.
     */
    private boolean wasSpeaking;
    private TextView newMessageTipButton;
    private LinearLayout newMessageTipLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Called with pressed true when a hold starts and false when it ends. The press state is
     * stored in the long-click layout's tag before listening starts or stops, because
     * showRecordingUi, resetRecordingUi and handleListenResult read that tag. Holds are ignored
     * while tap-to-record mode is on.
     */
    @Override
    public void onLongPressRecord(boolean pressed) {
        if (!isSpeaking()) {
            longClickLayout.setTag(pressed);
            if (pressed) {
                VibrationUtil.vibrate(200L);
                SpeechManager.getInstance().startListen();
            } else {
                resetRecordingUi();
                SpeechManager.getInstance().stopListen();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();


        // The send button also acts as the common-sentence button. An empty field shows the
        // sentence icon with tag FALSE, any text shows the send label with tag TRUE, and
        // sendOrAddSentence branches on that tag.
        if (content.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendButton.setText("");
                    sendButton.setBackgroundResource(R.drawable.common_language);
                    sendButton.setTag(Boolean.FALSE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendButton.setText(R.string.caption_button_send);
                    sendButton.setBackgroundResource(R.drawable.caption_send_btn_background);
                    sendButton.setTag(Boolean.TRUE);
                }
            });
        }

        // hasPendingText records that a draft with real characters was sent. When the field drops
        // to punctuation only, one extra non-final send goes out and the flag is cleared. Each
        // change therefore sends at most one non-final message.
        if (PhoneUtils.removePunctuation(content).isEmpty() && hasPendingText) {
            sendMessage(content, false);
            hasPendingText = false;
        } else if (!PhoneUtils.removePunctuation(content).isEmpty()) {
            sendMessage(content, false);
            hasPendingText = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each ACTION_DOWN, a touch outside the keyboard layout closes it. The event is still
        // dispatched normally in both cases, so the touched view receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            keyboardLayout.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + keyboardLayout.getHeight();
            int right = left + keyboardLayout.getWidth();
            // The bounds test is strict, so a touch exactly on an edge counts as outside. Example:
            // a layout at window y 1500 with height 200 keeps touches with y strictly between 1500
            // and 1700, and a touch at y 1400 hides the layout.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return super.dispatchTouchEvent(event);
            }
            hideKeyboardLayout();
            return super.dispatchTouchEvent( event);
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    protected void initLayout() {
        Window window = this.getWindow();
        // These two addFlags calls let the activity show over the lock screen, dismiss the
        // keyguard, turn the screen on and keep it on while this window is visible.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.caption_guest_activity);
        // Binds the @BindView fields, so ivIcon, llTitle and tvTitle are null before this line.
        // The unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        messageRecycler = (RecyclerView) findViewById(R.id.caption_guest_recyclerview);
        // Vertical, not reversed, so the last message index is the bottom of the list.
        RenraLioLinearLayoutManager layoutManager = new RenraLioLinearLayoutManager(this, LinearLayout.VERTICAL, false);

        messageRecycler.setLayoutManager(layoutManager);

        actionMenu = (FloatingActionMenu) findViewById(R.id.fab_caption_action_menu);
        languageButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_language);
        voicerButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_voicer);
        textSizeButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_textsize);
        textColorButton = (FloatingActionButton) findViewById(R.id.fab_caption_actionbutton_textcolor);

        longClickLayout = (LinearLayout) findViewById(R.id.ll_caption_long_click_record);
        longClickImage = (ImageView) findViewById(R.id.ll_caption_long_click_record_image);

        recordingLayout = (RelativeLayout) findViewById(R.id.rl_caption_recording_layout);
        recordingButton = (RenraLioAudioRecordView) findViewById(R.id.caption_recording_button);
        toKeyboardButton = (ImageButton) findViewById(R.id.ib_caption_recording_changetokeyboard);

        keyboardLayout = (RelativeLayout) findViewById(R.id.rl_caption_keyboard_layout);
        voiceToggleButton = (ImageButton) findViewById(R.id.ib_caption_keyboard_enablevoice);
        keyboardInput = (EditText) findViewById(R.id.et_caption_keyboard);
        sendButton = (TextView) findViewById(R.id.tv_caption_keyboard_sendtext);
        newMessageTipButton = (TextView) findViewById(R.id.tv_new_message_tip_button);
        newMessageTipLayout = (LinearLayout) findViewById(R.id.ll_new_message_tip);

        recordingIcon = (ImageView) findViewById(R.id.iv_caption_recording_layout);
        recordingAnimationIcon = (ImageView) findViewById(R.id.iv_caption_recording_layout_animation);

        ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.my_friend));
    }

    @Override
    protected void initView() {
        // Touching outside the open floating menu closes it.
        actionMenu.setClosedOnTouchOutside(true);

        languageButton.setOnClickListener(this);
        voicerButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);

        recordingButton.setOnClickListener(this);
        toKeyboardButton.setOnClickListener(this);
        recordingAnimationIcon.setOnClickListener(this);
        voiceToggleButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Long clicks on the record button also go to this activity.
        recordingButton.setOnLongClickListener(this);

        keyboardInput.addTextChangedListener(this);
        newMessageTipLayout.setOnClickListener(this);

        // A long press on the message list opens the menu built in onCreateContextMenu.
        registerForContextMenu(messageRecycler);

        // Starts watching the decor view for soft-keyboard height changes.
        watchKeyboardVisibility();
    }

    @Override
    protected void initData() {
        // The adapter must exist before initLoadingDialog, because that method's layout listeners
        // read its item count.
        messageAdapter = new MessageAdapter2(this, this);
        initLoadingDialog();
        messageRecycler.setAdapter(messageAdapter);

        // Eight levels. setVolumeLevel gets the recognizer volume divided by 4, so volumes 0 to 31
        // map onto these icons.
        volumeIcons = new int[]{
                R.drawable.ic_volume_w0,
                R.drawable.ic_volume_w1,
                R.drawable.ic_volume_w2,
                R.drawable.ic_volume_w3,
                R.drawable.ic_volume_w4,
                R.drawable.ic_volume_w5,
                R.drawable.ic_volume_w6,
                R.drawable.ic_volume_w7,
        };


        // Runs asynchronously, so configAdapter and commonSentences stay null until its callback
        // runs.
        loadCommonSentences();
    }

    /**
     * The empty body means the base class's status-bar handling is not run for this screen.
     */
    @Override
    protected void setTransparentStatusBar() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 comes from openUserDetail. Every message whose user phone equals the returned
        // uid, scanned from last to first, gets the returned avatar and nick, and each changed row
        // is refreshed. The returned uid must not be null, because equals is called on it.
        if (9 == requestCode && RESULT_OK == resultCode) {
            String clickFriendUid = data.getStringExtra("friend_detail_uid_key");
            String clickFriendName = data.getStringExtra("friend_detail_name_key");
            String clickFriendPicUrl = data.getStringExtra("0x0003");

            for (int todo = messageAdapter.getItemCount() - 1; todo >= 0; todo--) {
                if (clickFriendUid.equals(messageAdapter.getMessages().get(todo).getUserPhone())) {
                    messageAdapter.getMessages().get(todo).setAvatar(clickFriendPicUrl);
                    messageAdapter.getMessages().get(todo).setNick(clickFriendName);
                    messageAdapter.refreshItem(todo);
                }
            }
        } else if (8 == requestCode && RESULT_OK == resultCode) {
            ChatRoomManager.getInstance().leaveRoom(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only asks ChatRoomManager to exit the room.
        ChatRoomManager.getInstance().exitRoom(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_message_tip:
                // getItemCount() - 1 != 0 is false only when the list holds exactly one item. With
                // 0 items the value is -1, so the scroll still runs.
                if (messageAdapter.getItemCount() - 1 != 0) {
                    messageRecycler.scrollToPosition(messageAdapter.getItemCount() - 1);
                    newMessageTipLayout.setVisibility(View.GONE);
                }
                break;
            // Comes from the button in the sentence chooser. sendOrAddSentence stores that chooser
            // dialog as the button's tag.
            case R.id.custom_title_view_button:
                showAddSentenceDialog((AlertDialog) view.getTag());
                break;

            case R.id.fab_caption_actionbutton_language:
                showLanguageDialog();
                break;

            case R.id.fab_caption_actionbutton_textcolor:
                showTextColorDialog();
                break;

            case R.id.fab_caption_actionbutton_textsize:
                showTextSizeDialog();
                break;

            case R.id.fab_caption_actionbutton_voicer:
                showVoicerDialog();
                break;

            // The record button and the running animation both toggle recording, so tapping the
            // animation stops tap-to-record mode.
            case R.id.caption_recording_button:
                toggleRecording();
                if (messageAdapter.getItemCount() - 1 != 0) {
                    scrollToBottom();
                }
                break;

            case R.id.ib_caption_recording_changetokeyboard:
                toggleKeyboardMode();
                break;
            case R.id.iv_caption_recording_layout_animation:
                toggleRecording();
                if (messageAdapter.getItemCount() - 1 != 0) {
                    scrollToBottom();
                }
                break;

            case R.id.ib_caption_keyboard_enablevoice:
                toggleVoiceEnabled();
                break;

            case R.id.tv_caption_keyboard_sendtext:
                sendOrAddSentence();
                if (messageAdapter.getItemCount() - 1 != 0) {
                    scrollToBottom();
                }
                break;
            // The nick view's tag has to hold the MessageEntity of its row.
            case R.id.tv_caption_guest_item_message_nick:
                openUserDetail((MessageEntity) view.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Item ids 1 to 4 match the entries added in onCreateContextMenu. The position comes from
        // the menu info of the long-pressed row.
        switch (item.getItemId()) {
            case 1:
                playMessage(info.position);
                break;
            case 2:
                copyMessage(info.position);
                break;
            case 3:
                deleteMessage(info.position);
                break;
            case 4:
                clearMessages();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Ids 1 to 4 select play, copy, delete and clear in onContextItemSelected. The order
        // values 2 to 5 list them in that order.
        menu.add(Menu.NONE, 1, 2, R.string.message_context_menu_item_one);
        menu.add(Menu.NONE, 2, 3, R.string.message_context_menu_item_two);
        menu.add(Menu.NONE, 3, 4, R.string.message_context_menu_item_three);
        menu.add(Menu.NONE, 4, 5, R.string.message_context_menu_item_four);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusMessage(BaseEvent event) {
        if (event instanceof SpeechEvent) {
            onSpeechEvent((SpeechEvent) event);
        } else if (event instanceof VideoEvent) {
            VideoEvent e = (VideoEvent) event;
            switch (e.getEventType()) {
                case MESSAGES_CHANGED:
                    ChatRoomManager.getInstance().handleMessagesSnapshot(this, messageAdapter, (DataSnapshot) e.getData());
                    break;
                case OTHER_SELF_BE_KICKED:
                    ChatRoomManager.getInstance().handleKicked(this);
                    // Each scroll target is the last index plus the pixel value from
                    // initCustomDialog. Example: 20 items and a cached value of 150 give position
                    // 169.
                    messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                    break;
                case OTHER_MASER_ENTER:
                    initToastDialog();
                    refreshMessages();
                    ChatRoomManager.getInstance().onMasterEnter();
                    messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                    break;
                case OTHER_MASTER_LEAVE:
                    initToastDialog();
                    refreshMessages();
                    ChatRoomManager.getInstance().leaveRoom(this);
                    messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                    break;
                case OTHER_GUESTS_CHANGED:
                    initToastDialog();
                    refreshMessages();
                    messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                    break;
                case NEW_MESSAGE_SCROLL:
                    // Three cases decide this. At the very bottom, the list hides the tip and
                    // scrolls. More than 200dp above the bottom, it only shows the new-message
                    // tip. Anywhere in between, it hides the tip and scrolls.
                    if (isListAtBottom(messageRecycler)) {
                        newMessageTipLayout.setVisibility(View.GONE);
                        messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                    } else if (isFarFromBottom()) {
                        newMessageTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        newMessageTipLayout.setVisibility(View.GONE);
                        messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                    }
                    break;
                default:
                    break;
            }
        }
        // Every event, handled above or not, is also passed to the base class.
        super.onEventBusMessage(event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume the title and message list are reloaded, and the four floating-button
        // labels are rebuilt from the UserSession indices into the ContactCache lists.
        initToastDialog();
        refreshMessages();

        textColorButton.setLabelText(getString(R.string.config_textcolor_prefix) +
                ContactCache.textColors.get(UserSession.getTextColorIndex()).title);
        textSizeButton.setLabelText(getString(R.string.config_textsize_prefix) +
                ContactCache.textSizes.get(UserSession.getTextSizeIndex()).title);
        languageButton.setLabelText(getString(R.string.config_language_prefix) +
                ContactCache.languages.get(UserSession.getLanguageIndex()).title);
        voicerButton.setLabelText(getString(R.string.config_voicer_prefix) +
                ContactCache.voicers.get(UserSession.getVoicerIndex()).title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // onStart calls safe from that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tap-to-record mode is stopped when the activity is no longer visible.
        if (isSpeaking()) {
            toggleRecording();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Ends recording on the UI side. First, buffered text is sent as a final message, which also
     * empties the buffer and the segments. Then the long-click tag chooses what to restore. FALSE,
     * a released hold, hides the overlay and clears the tag. TRUE, a hold still down, changes
     * nothing. Null, meaning tap mode, restores the record button.
     */
    private void resetRecordingUi() {
        if (resultBuffer.length() > 0) {
            handleListenResult(null, true);
        }

        if (longClickLayout.getTag() != null) {
            if (Boolean.FALSE.equals(longClickLayout.getTag())) {
                longClickLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (longClickLayout.getVisibility() == View.VISIBLE)
                            longClickLayout.setVisibility(View.GONE);
                    }
                });
                longClickLayout.setTag(null);
            }

        } else {
            // Clearing the tag here ends isSpeaking, but only when the posted runnable runs, so
            // isSpeaking stays true for the rest of the current call. The window also leaves
            // fullscreen and the animation stops.
            recordingButton.post(new Runnable() {
                @Override
                public void run() {
                    recordingButton.setTag(null);
                    recordingButton.setVisibility(View.VISIBLE);
                    recordingIcon.setVisibility(View.VISIBLE);
                    recordingAnimationIcon.setVisibility(View.GONE);
                    setFullscreen(false);
                    if (recordingAnimation != null)
                        recordingAnimation.stop();
                }
            });
        }
    }

    private void toggleRecording() {
        if (!isSpeaking()) {
            // Permission id 4 is checked through PermissionUtil. Without it, the user either sees
            // the rationale dialog or goes straight to the settings screen, and recording does not
            // start.
            if (!PermissionUtil.checkPermission(this, 4)) {
                if (PermissionUtil.shouldShowRationale(this, 4)) {
                    // The dialog text joins message 4 and message 0 of PermissionUtil.messages.
                    // Only the positive button opens settings, and either button cancels the
                    // dialog.
                    showTextDialogWithButtons(getString(R.string.custom_dialog_title),
                            PermissionUtil.messages.get(4) + PermissionUtil.messages.get(0),
                            getString(R.string.negative_button), getString(R.string.select_again), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        PermissionUtil.openPermissionSettings(GuestActivity.this);
                                    }
                                }
                            }, false);
                } else {
                    PermissionUtil.openPermissionSettings(this);
                }
            } else {
                //开始录音
                VibrationUtil.vibrate(200L);
                // The recording UI is not switched here. It changes when the ON_LISTEN_BEGIN event
                // reaches showRecordingUi.
                SpeechManager.getInstance().startListen();
            }
        } else {
            // Stops recognition, then flushes any buffered text as final and restores the
            // tap-record UI.
            SpeechManager.getInstance().stopListen();
            resetRecordingUi();
        }
    }

    private boolean isKeyboardShown() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }

    private void showKeyboard() {

        // Tap recording is stopped before the keyboard layout takes over the bottom area.
        if (isSpeaking()) {
            toggleRecording();
        }

        keyboardLayout.setVisibility(View.VISIBLE);
        actionMenu.setVisibility(View.GONE);
        toKeyboardButton.setVisibility(View.GONE);

        // The floating menu and keyboard toggle are hidden while the keyboard layout is open, and
        // hideKeyboardLayout shows them again.
        showInputKeybord(keyboardInput);
    }

    private void hideKeyboardLayout() {
        keyboardLayout.setVisibility(View.GONE);
        actionMenu.setVisibility(View.VISIBLE);
        toKeyboardButton.setVisibility(View.VISIBLE);
        hideInputKeybord(keyboardInput);
    }

    private void toggleKeyboardMode() {
        if (isKeyboardShown()) {
            hideKeyboardLayout();
        } else {
            // resetRecordingUi posts its tag change, so isSpeaking is still true inside
            // showKeyboard, which then also calls toggleRecording and stops listening.
            if (isSpeaking()) {
                resetRecordingUi();
            }

            showKeyboard();
        }
    }

    private void toggleVoiceEnabled() {
        // The voice tag switches between null and the marker string on each tap, and the icon
        // changes with it. sendMessage speaks final messages only while the marker is set.
        if ("0x000002".equals(voiceToggleButton.getTag())) {
            voiceToggleButton.setTag(null);
            voiceToggleButton.setImageResource(R.drawable.close_voice);
        } else {
            voiceToggleButton.setTag("0x000002");
            voiceToggleButton.setImageResource(R.drawable.open_voice);
        }
    }

    private void sendOrAddSentence() {
        // Send mode: a final message goes out, the field is cleared and the keyboard closes.
        if (Boolean.TRUE.equals(sendButton.getTag())) {
            String sendContext = keyboardInput.getText().toString();
            if (sendContext.isEmpty()) {
                showToastMessage(getString(R.string.can_not_send_empty));
            } else {
                sendMessage(sendContext, true);
                // The flag is cleared before setText(""). The afterTextChanged call that setText
                // triggers then sees an empty field with no pending text and sends nothing more.
                hasPendingText = false;
                keyboardInput.setText("");
                hideKeyboardLayout();
            }
        } else {

            // Sentence mode opens a chooser built on configAdapter, so it needs
            // loadCommonSentences to have finished.
            LinearLayout parent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_custom_title_view, null, false);
            ((TextView) parent.findViewById(R.id.tv_custom_title)).setText(getString(R.string.choose_sentence_title));
            ((Button) parent.findViewById(R.id.custom_title_view_button)).setText("添加常用语");
            final AlertDialog dialog = showListDialogWithView(parent, configAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, final int i) {
                    // The chosen sentence is appended to the field through a post. The append
                    // fires afterTextChanged, which sends it non-final and switches the button to
                    // send mode.
                    sendButton.post(new Runnable() {
                        @Override
                        public void run() {
                            keyboardInput.append(configAdapter.getItems().get(i).title);
                            keyboardInput.requestFocus();
                        }
                    });
                }
            });
            // The chooser dialog is stored on its own button, so onClick can pass it to
            // showAddSentenceDialog, which dismisses it.
            parent.findViewById(R.id.custom_title_view_button).setTag(dialog);
            parent.findViewById(R.id.custom_title_view_button).setOnClickListener(this);
        }
    }

    private void showAddSentenceDialog(AlertDialog dialog) {
        // The chooser is closed before the input dialog opens.
        dialog.dismiss();
        View view = getLayoutInflater().inflate(R.layout.dialog_text_input, null, false);
        final EditText input = (EditText) view.findViewById(R.id.et_text_input);
        // The input is multi-line, up to 10 visible lines, with a limit of 1000 characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setSingleLine(false);
        input.setHorizontallyScrolling(false);
        input.setGravity(Gravity.TOP | Gravity.START);
        input.setMaxLines(10);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        input.setText("");
        input.setHint(R.string.input_common_sentence_hint);
        input.setSelection(input.getText().toString().length());
        showCustomViewDialog(getString(R.string.add_common_sentence_title), view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        String content = input.getText().toString().trim();
                        if (content.isEmpty()) {
                            // keep the dialog open on empty input
                            showToastMessage(getString(R.string.input_common_sentence_empty_tip));
                            break;
                        }
                        // Putting the new sentence in the field fires afterTextChanged, which
                        // sends it as a non-final message.
                        keyboardInput.setText(content);
                        keyboardInput.setSelection(keyboardInput.getText().toString().length());
                        CommonSentence sentence = new CommonSentence();
                        sentence.setContent(content);
                        // New sentences are saved with id -1. The whole list is then saved, and
                        // the chooser gets the same sentence as an item.
                        sentence.setId(-1);
                        commonSentences.add(sentence);
                        CommonSentenceManager.getInstance().saveSentences(commonSentences);
                        configAdapter.getItems().add(toAdapterItem(sentence));
                    }
                    // falls through to dismiss after a sentence was added
                    default:
                        dialogInterface.dismiss();
                        break;
                }
            }
        }, false);
    }

    private void scrollToBottom() {
        // Posted so that it runs after pending layout. Any visible new-message tip is hidden
        // before the scroll.
        messageRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (newMessageTipLayout.getVisibility() == View.VISIBLE) {
                    newMessageTipLayout.setVisibility(View.GONE);
                }
                messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
            }
        });
    }

    private void showLanguageDialog() {
        // Each picker follows the same path: the title is stored in UserSession, the engine or
        // adapter is updated, and the floating button label is reset through a post.
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);
        showListDialog(getString(R.string.config_language_title), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // UserSession stores the display title, while SpeechManager gets the item's value
                // as a string.
                UserSession.setLanguage(items.get(i).title);
                SpeechManager.getInstance().setLanguage(items.get(i).value.toString());
                // When recognition is running, it calls stopSpeaking after the language change.
                if (SpeechManager.getInstance().isListening()) {
                    SpeechManager.getInstance().stopSpeaking();
                }
                languageButton.post(new Runnable() {
                    @Override
                    public void run() {
                        languageButton.setLabelText(getString(R.string.config_language_prefix) + items.get(i).title);
                    }
                });
            }
        });
        // Closes the floating menu right after the dialog is shown.
        actionMenu.close(true);
    }

    private void showVoicerDialog() {
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        showListDialog(getString(R.string.config_voicer_title), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                UserSession.setVoicer(items.get(i).title);
                // When playback is running, it is paused before the voicer changes and resumed
                // afterwards.
                boolean needResume = SpeechManager.getInstance().isPlaying();
                if (needResume) {
                    SpeechManager.getInstance().pauseSpeaking();
                }
                SpeechManager.getInstance().setVoicer(items.get(i).value.toString());
                if (needResume) {
                    SpeechManager.getInstance().resumeSpeaking();
                }
                voicerButton.post(new Runnable() {
                    @Override
                    public void run() {
                        voicerButton.setLabelText(getString(R.string.config_voicer_prefix) + items.get(i).title);
                    }
                });
            }
        });
        actionMenu.close(true);
    }

    private void showTextSizeDialog() {
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE);
        showListDialog(getString(R.string.config_textsize_title), new ConfigAdapter(this, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, final int i) {
                UserSession.setTextSize(items.get(i).title);

                textSizeButton.post(new Runnable() {
                    @Override
                    public void run() {
                        textSizeButton.setLabelText(getString(R.string.config_textsize_prefix) + items.get(i).title);
                        // The refresh re-renders the visible messages with the new setting.
                        messageAdapter.refresh();
                    }
                });
            }
        });
        actionMenu.close(true);
    }

    private void showTextColorDialog() {
        final List<ConfigAdapter.ConfigItem> items = getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTCOLOR);
        showListDialog(getString(R.string.config_textcolor_title), new ConfigAdapter(this, items),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        UserSession.setTextColor(items.get(i).title);
                        textColorButton.post(new Runnable() {
                            @Override
                            public void run() {
                                textColorButton.setLabelText(getString(R.string.config_textcolor_prefix) + items.get(i).title);
                                messageAdapter.refresh();
                            }

                        });
                    }
                });
        actionMenu.close(true);
    }

    private void onListenBegin() {
        showRecordingUi();
    }

    /**
     * Only long-press recording is reset here. Tap mode stays on until the user taps again, or
     * until an error or a final result triggers stopSpeaking.
     */
    private void onListenEnd() {
        if (!isSpeaking()) {
            resetRecordingUi();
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
        // When playMessage interrupted tap recording, recording restarts after playback finishes.
        if (wasSpeaking) {
            wasSpeaking = false;
            toggleRecording();
        }
    }

    private void clearMessages() {
        // Clears the list the adapter holds and posts the refresh. refreshMessages hands the
        // adapter ChatRoomManager.messages, so that list may be the one cleared.
        messageAdapter.getMessages().clear();
        messageRecycler.post(new Runnable() {
            @Override
            public void run() {
                messageAdapter.refresh();
            }
        });
    }

    private void watchKeyboardVisibility() {
        // Compares the decor view's bottom with the visible display frame. A positive gap means
        // something covers the bottom of the window, such as the soft keyboard.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {

                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Layout passes where either bottom is 0, such as the first one, are ignored.
                if (0 != oldBottom && 0 != bottom) {
                    // Example: a decor bottom of 2200 with a visible frame bottom of 1400 gives
                    // 800, so the list scrolls to the end when it has items.
                    int heightDiffBottom = bottom - r.bottom;
                    if (0 < heightDiffBottom) {
                        if (messageAdapter.getItemCount() > 0) {
                            scrollToBottom();
                        }

                        keyboardVisible = true;
                    } else {
                        if (keyboardVisible) {
                            keyboardVisible = false;
                        }
                    }
                }

            }
        });
    }

    private Boolean isFarFromBottom() {
        // 布局的总高度-滑过的距离-现有布局的高度 > 200dp
        return messageRecycler.computeVerticalScrollRange() - messageRecycler.computeVerticalScrollOffset() - messageRecycler.computeVerticalScrollExtent()
                > DensityUtils.dp2px(this, 200.0F);
    }

    private ConfigAdapter.ConfigItem toAdapterItem(CommonSentence sentence) {
        // Sentences appear in the chooser with their content as title and type OTHER.
        return new ConfigAdapter.ConfigItem(sentence.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    private List<ConfigAdapter.ConfigItem> toAdapterItems(List<CommonSentence> sentences) {
        List<ConfigAdapter.ConfigItem> result = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++) {
            result.add(toAdapterItem(sentences.get(i)));
        }
        return result;
    }

    private void setVolumeLevel(int level) {
        // A level outside 0 to 7 is dropped. The icon changes only while the long-press overlay is
        // shown. Example: a volume of 13 gives level 3.
        if (level >= 0 && level < volumeIcons.length && longClickLayout.getVisibility() == View.VISIBLE) {
            longClickImage.setBackgroundResource(volumeIcons[level]);
        }
    }

    private void showSpeakProgress(int current, int total) {
        // Both callers pass the buffer percent first and the speak percent second, and the tip
        // string formats them in that order.
        showToastMessage(String.format(getString(R.string.play_progress_tip), current, total));
    }

    private void onListenError(int errorCode, String errorMessage) {
        // Buffered text is flushed as a final message. Tap-mode playback is stopped through
        // stopSpeaking.
        handleListenResult(null, true);
        if (isSpeaking()) {
            SpeechManager.getInstance().stopSpeaking();
        }
    }

    private void onSpeechEvent(final SpeechEvent event) {
        // Every speech event is handled on the UI thread, because EventBus delivers it on the
        // posting thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType type = event.getEventType();
                switch (type) {
                    case ON_LISTEN_BEGIN:
                        onListenBegin();
                        break;

                    case ON_LISTEN_VOLUME_CHANGED:
                        // Integer division spreads the volume over the eight icons, and
                        // setVolumeLevel drops any result above 7.
                        setVolumeLevel(event.getVolume() / 4);
                        break;

                    case ON_LISTEN_RESULT:
                        handleListenResult(event.getText(), event.isLast());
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
                        showSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
                        break;

                    case ON_SPEAK_PROGRESS:
                        showSpeakProgress(event.getBufferPercent(), event.getSpeakPercent());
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

    private void openUserDetail(MessageEntity clickMessage) {
        String clickFriendUid = clickMessage.getUserPhone();

        Intent intent = new Intent(this, UserDetailActivityLike.class);
        intent.putExtra("friend_detail_uid_key", clickFriendUid);
        // Request 9 is handled in onActivityResult, which updates every message from that uid.
        startActivityForResult(intent, 9);
    }

    private void sendMessage(String text, boolean isFinal) {
        // Each send builds a new MessageEntity from the current user's avatar, nick, phone and
        // uid. ChatRoomManager then posts the text with its final flag.
        MessageEntity sendMessage = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getAvatar(),
                UserSession.getCurrentUser().getNick(), UserSession.getCurrentUser().getUserPhone(), UserManager.getInstance().getUid());

        ChatRoomManager.getInstance().sendMessage(text, isFinal, sendMessage);

        // Only final messages are read aloud, and only while the voice tag is set. Non-final
        // drafts are never spoken.
        if ("0x000002".equals(voiceToggleButton.getTag())) {
            if (isFinal) {
                SpeechManager.getInstance().speak(text);
            }
        }
    }

    private static boolean isListAtBottom(RecyclerView messageRecycler) {
        if (messageRecycler == null) {
            return false;
        }

        // At bottom means the visible extent plus the scroll offset reaches the full range.
        // Example: 1000 + 4000 against 5000 is at bottom, and 1000 + 3900 is not.
        if (messageRecycler.computeVerticalScrollExtent() + messageRecycler.computeVerticalScrollOffset() >= messageRecycler.computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }
    }

    private void playMessage(int position) {
        // The tap-recording state is saved and recording stopped before the message is spoken. The
        // speak-completed and speak-error handlers read wasSpeaking later.
        wasSpeaking = isSpeaking();
        if (wasSpeaking) {
            toggleRecording();
        }
        // The position indexes the adapter's message list and comes from the context menu.
        String textToSpeak = messageAdapter.getMessages().get(position).getContent();
        SpeechManager.getInstance().speak(textToSpeak);
    }

    private void loadCommonSentences() {
        CommonSentenceManager.getInstance().loadSentences(new ThreadUtils.ResultCallback<List<CommonSentence>>() {
            @Override
            public void onResult(List<CommonSentence> result) {
                // Both fields are replaced when the callback runs. The adapter is built on the
                // application context.
                commonSentences = result;

                configAdapter = new ConfigAdapter(getApplicationContext(), toAdapterItems(result));
            }
        }, false);
    }

    private boolean isSpeaking() {
        // Tap-to-record mode is on only while the record button's tag equals the marker set in
        // showRecordingUi.
        return "0x000001".equals(recordingButton.getTag());
    }

    private void showRecordingUi() {
        // A hold shows the volume overlay. Otherwise the tap-mode UI starts: the tag is set, the
        // button is hidden, the window goes fullscreen and the animation starts.
        if (Boolean.TRUE.equals(longClickLayout.getTag())) {
            longClickLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (longClickLayout.getVisibility() == View.GONE)
                        longClickLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            recordingButton.post(new Runnable() {
                @Override
                public void run() {
                    recordingButton.setTag("0x000001");
                    recordingButton.setVisibility(View.GONE);
                    recordingIcon.setVisibility(View.GONE);
                    recordingAnimationIcon.setVisibility(View.VISIBLE);
                    setFullscreen(true);
                    // The animation drawable is loaded only once. Later starts reuse the same
                    // AnimationDrawable.
                    if (recordingAnimationIcon.getDrawable() == null) {
                        recordingAnimationIcon.setImageResource(R.drawable.animation_record);
                        recordingAnimation = (AnimationDrawable) recordingAnimationIcon.getDrawable();
                    }
                    recordingAnimation.start();
                }
            });
        }
    }

    private void handleListenResult(String result, boolean isFinal) {
        synchronized ("LISTEN_RESULT") {
            // Results are accepted only when final, or while tap or long-press recording is
            // active. A null result skips parsing and only resends the current buffer.
            if (isFinal || isSpeaking() || Boolean.TRUE.equals(longClickLayout.getTag())) {
                if (result != null) {
                    String word = StringCodec.convert(result);
                    String sn = null;
                    String pgs = null;
                    String rg = null;
                    try {
                        // sn is the segment key, pgs the update mode and rg the replaced range. If
                        // parsing fails the three stay null, so the text is stored under a null
                        // key, which LinkedHashMap allows.
                        JSONObject resultJson = new JSONObject(result);
                        sn = resultJson.optString("sn");
                        pgs = resultJson.optString("pgs");
                        rg = resultJson.optString("rg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // In replace mode, the segments numbered start to end are removed before the
                    // new one is added. Example: with segments 1 and 2 stored, sn 3 with rg [1,2]
                    // leaves only segment 3.
                    if ("rpl".equals(pgs)) {
                        String[] numbers = rg.replace("[", "").replace("]", "").split(",");
                        int start = Integer.parseInt(numbers[0]);
                        int end = Integer.parseInt(numbers[1]);
                        for (int todo = start; todo <= end; todo++) {
                            segmentTexts.remove(todo + "");
                        }
                    }

                    segmentTexts.put(sn, word);

                    // The buffer is rebuilt from all segments in insertion order, replacing its
                    // old contents.
                    StringBuffer sb = new StringBuffer();
                    for (String tempWord : segmentTexts.keySet()) {
                        sb.append(segmentTexts.get(tempWord));
                    }

                    resultBuffer.delete(0, resultBuffer.length());
                    resultBuffer.append(sb.toString());

                }

                MessageEntity userMessage = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE, UserSession.getCurrentUser().getAvatar(),
                        UserSession.getCurrentUser().getNick(), UserSession.getCurrentUser().getUserPhone(), UserManager.getInstance().getUid());
                // A parsed result whose text is only punctuation and whitespace sends nothing. A
                // null result, the flush path, sends the buffer as it is.
                if (null != result && resultBuffer.toString().replaceAll("\\p{P}+", "").trim().isEmpty()) {
                } else {
                    ChatRoomManager.getInstance().sendMessage(resultBuffer.toString(), isFinal, userMessage);
                }
                // After a final result the buffer and segments are emptied, so the next utterance
                // starts fresh.
                if (isFinal) {
                    resultBuffer.delete(0, resultBuffer.length());
                    segmentTexts.clear();

                    // After 100ms, stopSpeaking is called if tap or long-press recording is still
                    // active at that moment.
                    recordingButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isSpeaking() || Boolean.TRUE.equals(longClickLayout.getTag())) {
                                SpeechManager.getInstance().stopSpeaking();
                            }
                        }
                    }, 100);
                }
            }
        }
    }


    private void onSpeakError(int errorCode, String errorMessage) {
        showAlert(errorMessage);
        // Like completion, an error restarts tap recording when playMessage had interrupted it.
        if (wasSpeaking) {
            wasSpeaking = false;
            toggleRecording();
        }
    }

    private void setFullscreen(boolean mini) {
        // true hides the title bar and sets FLAG_FULLSCREEN, and false reverses both. Nothing
        // changes when llTitle was not bound.
        if (mini) {
            if (llTitle != null) {
                llTitle.setVisibility(View.GONE);
                this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (llTitle != null) {
                llTitle.setVisibility(View.VISIBLE);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void copyMessage(int position) {
        MessageEntity cm = messageAdapter.getMessages().get(position);
        ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The message text is put on the clipboard with a null label, then shown in a toast.
        cm2.setPrimaryClip(ClipData.newPlainText(null, cm.getContent()));
        showToastMessage(String.format(getString(R.string.clip_tip), cm.getContent()));
    }

    private void deleteMessage(int position) {
        // Removes the row at the context-menu position and posts a full refresh.
        messageAdapter.getMessages().remove(position);
        messageRecycler.post(new Runnable() {
            @Override
            public void run() {
                messageAdapter.refresh();
            }
        });
    }


    @OnClick({R.id.ll_back, R.id.ll_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_menu:
                // Request 8 returns to onActivityResult, where an OK result leaves the room.
                startActivityForResult(new Intent(this, GuestRoomPeopleActivity.class), 8);
                break;
        }
    }

    private static int initCustomDialog() {

        // The dimension is read once through the application context. Every scroll target that
        // adds this value reuses the cached result.
        if (cachedBottomOffset == null) {
            cachedBottomOffset = (int) RenraLioApplication.getAppContext().getResources().getDimension(R.dimen.caption_fragment_bottom_height);
        }
        return cachedBottomOffset;
    }

    private void initLoadingDialog() {
        // Both listeners scroll to the end when their view's bottom edge moves up. The runnable is
        // posted with a delay of 0, so it runs after the current layout pass.
        keyboardLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, final int bottom, int oldLeft,
                                       int oldTop, int oldRight, final int oldBottom) {
                messageRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                        }
                    }
                }, 0);
            }
        });

        messageRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, final int bottom, int oldLeft,
                                       int oldTop, int oldRight, final int oldBottom) {
                messageRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bottom < oldBottom) {
                            messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1 + initCustomDialog());
                        }
                    }
                }, 0);
            }
        });
    }

    private void initToastDialog() {
        // The title combines the room name with the ContactCache people count, through the guest
        // title format.
        roomName = ChatRoomManager.getInstance().getRoomName();
        peopleTitle = String.format(getString(R.string.people_list_title_guest), roomName, ContactCache.people.size());
        tvTitle.setText(peopleTitle);
    }

    private void refreshMessages() {
        // The adapter is pointed at the shared ChatRoomManager.messages list. Change animations
        // are turned off before items are notified, so rebinding rows does not cross-fade.
        messageAdapter.setMessages(ChatRoomManager.messages);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) messageRecycler.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        messageAdapter.notifyItemsChanged(0, messageAdapter.getItemCount() - 1);
    }

}
