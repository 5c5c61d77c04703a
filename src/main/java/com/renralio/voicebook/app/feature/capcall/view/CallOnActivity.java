/*
 * Runs the in-call captioning screen, where speech recognized from the call and text typed by the
 * user appear as messages in one scrolling list, and typed messages are synthesized to speech.
 * Speech events arrive through onEventBusMessage and handleSpeechEvent dispatches them.
 * Recognition pieces gather in textBuffer into one listenMessage until the last piece arrives,
 * while speaking events drive the SeekBar that playVoice took from the message being spoken.
 * playVoice queues each synthesized file path in pcmPaths, and loadNextPcm, run after each
 * completed utterance, opens the oldest queued file on a worker thread; both hold the activity's
 * monitor while touching the queue. initWidgets binds the views that initView and initData then
 * use, so it has to run before them.
 */
package com.renralio.voicebook.app.feature.capcall.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capcall.adapter.CallMsgAdapter;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter.ConfigItemEntity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter.ConfigTypeEnum;
import com.renralio.voicebook.app.view.RenraLioLinearLayoutManager;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.util.PermissionUtil;

import data.ConfigOptions;

import id.SpeechEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import analytics.SpeechManager;

import org.json.JSONObject;

public class CallOnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stream over the PCM file most recently opened by loadNextPcm, which closes the previous
     * stream before replacing it, all under the activity's monitor.
     */
    public InputStream pcmStream;
    /**
     * The tag of this view is the phrase-mode flag: Boolean.TRUE means a sent text is also kept as
     * a common sentence, and null means it is not. toggleMode writes the flag and sendMessage
     * reads it.
     */
    public ImageView modeButton;
    public LinearLayout inputPanel;
    public TextView phraseButton;
    public EditText inputText;
    /**
     * Filled asynchronously in initView. sendMessage appends to it, and onStop replaces it with
     * the list that RecordService returns after sorting.
     */
    public List<CommonSentenceEntity> sentenceList;
    /**
     * Created only in the loadCommonSentences callback, so it stays null until that result
     * arrives. Its items are the phrases shown by showPhraseDialog and extended by sendMessage.
     */
    public ConfigAdapter phraseAdapter;
    public TextView sendButton;
    public RecyclerView messageList;
    public TextView nameText;
    public ImageView callButton;
    /**
     * SeekBar of the message being spoken, taken from the entity in playVoice. The speak callbacks
     * reset it to null on completion or error, and while it is null they show toasts instead.
     */
    public SeekBar progressBar2;
    public FloatingActionMenu actionMenu;
    public FloatingActionButton languageButton;
    public FloatingActionButton voicerButton;
    public FloatingActionButton textSizeButton;
    public CallMsgAdapter messageAdapter;
    /**
     * Read only by startCall, which derives elapsed seconds from it when timer is non-null.
     */
    public long startTime;
    public Timer timer;
    /**
     * FIFO of synthesized file paths: playVoice adds at the tail and loadNextPcm removes from the
     * head.
     */
    public LinkedList<String> pcmPaths;
    public int pcmIndex;
    public String callerName;
    public String callerNumber;
    /**
     * Holds the recognition pieces of the message currently being heard; onListenResult empties it
     * after the last piece.
     */
    public final StringBuffer textBuffer = new StringBuffer();
    /**
     * The message that incoming recognition pieces update in place; null between utterances, so
     * the next piece starts a new message.
     */
    public MessageEntity listenMessage;
    /**
     * Pixel gap added by scrollToPosition, computed on first use by getScrollOffset.
     */
    public Integer cachedOffset = null;

    @Override
    public void onPermissionResult(int requestCode, boolean isAllGranted) {
        if (!isAllGranted) {
            StringBuffer buf = new StringBuffer();
            if (!PermissionUtil.hasPermission(this, 4)) {
                buf.append(PermissionUtil.permissionTitles.get(4));
            }

            createTwoButtonMessageDialog(
                    getString(R.string.dialog_alert_title),
                    buf.toString() + PermissionUtil.permissionTitles.get(0),
                    getString(R.string.dialog_button_yes),
                    getString(R.string.dialog_button_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                onPostCreateHook();
                            } else {
                                finish();
                            }
                        }
                    }, false
            );
        }
    }

    /**
     * Flips the phrase-mode flag kept in modeButton's tag and swaps the icon to match.
     */
    public final void toggleMode() {
        if (Boolean.TRUE.equals(modeButton.getTag())) {
            modeButton.setTag(null);
            modeButton.setImageResource(R.drawable.ic_input_mode);
        } else {
            modeButton.setTag(true);
            modeButton.setImageResource(R.drawable.ic_dialog_mode);
        }
    }


    /**
     * On a choice, it stores the option text in UserSession and sets the recognizer language from
     * the option value. If recognition is running, it restarts listening so that the change is
     * applied to the live session.
     */
    public final void showLanguageDialog() {
        final List<ConfigItemEntity> configItems = getConfigItems(ConfigTypeEnum.LANGUAGE);
        showListDialog(
                getString(R.string.config_select_language),
                new ConfigAdapter(this, configItems),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSession.setLanguage(configItems.get(which).text);
                        SpeechManager.getInstance().setRecognizerLanguage(configItems.get(which).value.toString());
                        if (SpeechManager.getInstance().isListening()) {
                            SpeechManager.getInstance().restartListening();
                        }
                        // The label update and the reopening of the menu are posted to the
                        // button's view so they run on the UI thread after the click has been
                        // handled.
                        languageButton.post(new Runnable() {
                            @Override
                            public void run() {
                                languageButton.setLabelText(
                                        getString(R.string.config_label_language) +
                                                configItems.get(which).text);
                                actionMenu.open(true);
                            }
                        });
                    }
                }
        );
        // Closes the floating menu while the dialog is shown; the selection handler reopens it.
        actionMenu.close(true);
    }

    /**
     * Stores the chosen text size in UserSession, then rebinds every message row through
     * notifyDataSetChanged so the rows already on screen are redrawn, not just new ones.
     */
    public final void showTextSizeDialog() {
        final List<ConfigItemEntity> configItems = getConfigItems(ConfigTypeEnum.TEXTSIZE);
        showListDialog(
                getString(R.string.config_select_textsize),
                new ConfigAdapter(this, configItems),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSession.setTextSize(configItems.get(which).text);
                        textSizeButton.post(new Runnable() {
                            @Override
                            public void run() {
                                textSizeButton.setLabelText(
                                        getString(R.string.config_label_textsize) +
                                                configItems.get(which).text);
                                actionMenu.open(true);
                                messageAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
        );
        actionMenu.close(true);
    }

    /**
     * Speech in progress is paused around setVoiceName and resumed afterwards. isSpeaking is read
     * once, so resumeSpeaking is called only when pauseSpeaking was.
     */
    public final void showVoicerDialog() {
        final List<ConfigItemEntity> configItems = getConfigItems(ConfigTypeEnum.VOICER);
        showListDialog(
                getString(R.string.config_select_voicer),
                new ConfigAdapter(this, configItems),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSession.setVoicer(configItems.get(which).text);
                        final boolean isSpeaking = SpeechManager.getInstance().isSpeaking();
                        if (isSpeaking) {
                            SpeechManager.getInstance().pauseSpeaking();
                        }
                        SpeechManager.getInstance().setVoiceName(configItems.get(which).value.toString());
                        if (isSpeaking) {
                            SpeechManager.getInstance().resumeSpeaking();
                        }
                        voicerButton.post(new Runnable() {
                            @Override
                            public void run() {
                                voicerButton.setLabelText(
                                        getString(R.string.config_label_voicer) +
                                                configItems.get(which).text);
                                actionMenu.open(true);
                            }
                        });
                    }
                }
        );
        actionMenu.close(true);
    }

    public final void recordDuration(int duration) {
        new JSONObject();
    }

    /**
     * Depth-first delete that removes files only. Directories, including the root passed in, stay
     * in place, and a path that does not exist is ignored.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) deleteRecursively(child);
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Runs on a ThreadUtils worker. removeFirst throws NoSuchElementException when no path is
     * queued. A missing file leaves pcmStream null and rethrows the error as a RuntimeException on
     * the worker thread.
     */
    public final void loadNextPcm() {
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (CallOnActivity.this) {
                    String path = pcmPaths.removeFirst();
                    if (pcmStream != null) {
                        try {
                            // A failure to close the old stream is ignored, since the field is
                            // replaced next anyway.
                            pcmStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    try {
                        pcmStream = new FileInputStream(path);
                    } catch (FileNotFoundException e) {
                        pcmStream = null;
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    public final int getScrollOffset() {
        if (cachedOffset == null) {
            // getDimension returns the resource already converted to pixels for the current
            // display, so no density scaling is done here.
            float dpValue = RenraLioApplication.getAppContext().getResources().getDimension(R.dimen.message_gap);
            // Rounds to the nearest whole value. For example, 16.0 px gives 16.0 + 0.5,
            // which truncates to 16. The result is computed once and then reused from
            // cachedOffset.
            int deviseValue = (int) (dpValue + 0.5f);
            cachedOffset = deviseValue;
        }
        return cachedOffset;
    }

    /**
     * The call button's tag makes the body run at most once, since nothing in this class clears
     * the tag. It sets the end-call subtitle, cancels all speech, and stores the current time in
     * CallActivity.lastCallTime.
     */
    public final void startCall() {
        if (Boolean.TRUE.equals(callButton.getTag())) {
            return;
        }
        callButton.setTag(true);
        getSupportActionBar().setSubtitle(String.format(getString(R.string.calling_msg_onphone_status),
                getString(R.string.calling_msg_call_endcall)));
        SpeechManager.getInstance().cancelAll();
        CallActivity.lastCallTime = System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
            // Elapsed milliseconds become whole seconds and then wrap modulo 601. For example, 75
            // 000 ms gives 75, and 700 000 ms gives 700 % 601 = 99.
            recordDuration((int) ((System.currentTimeMillis() - startTime) / 1000 % 601));
        }
    }


    /**
     * Scrolls to the item, then by the distance still below the viewport (range − offset − extent)
     * plus the message gap. For example, a range of 2000, an offset of 1200 and an extent of 700
     * leave 100 px, and a 16 px gap makes the scroll 116 px.
     */
    public final void scrollToPosition(int position) {
        messageList.smoothScrollToPosition(position);
        int lastItemBottomPos = messageList.computeVerticalScrollRange()
                - messageList.computeVerticalScrollOffset()
                - messageList.computeVerticalScrollExtent();
        messageList.smoothScrollBy(0, lastItemBottomPos + getScrollOffset());
    }

    /**
     * The volume is divided by 4 with integer division, so 30 becomes 7. Buffer-progress and
     * speak-progress events both go to onSpeakProgress with both percentages. Event types that are
     * not listed are ignored.
     */
    public final void handleSpeechEvent(SpeechEvent speechEvent) {
        BaseEvent.EventType type = speechEvent.getEventType();
        switch (type) {
            case ON_LISTEN_BEGIN:
                onListenBegin();
                break;
            case ON_LISTEN_VOLUME_CHANGED:
                onListenVolume(speechEvent.getVolume() / 4);
                break;
            case ON_LISTEN_RESULT:
                onListenResult(speechEvent.getText(), speechEvent.isLast());
                break;
            case ON_LISTEN_END:
                onListenEnd();
                break;
            case ON_LISTEN_ERROR:
                onListenError(speechEvent.getErrorCode(), speechEvent.getErrorMessage());
                break;
            case ON_SPEAK_BEGIN:
                onSpeakBegin();
                break;
            case ON_SPEAK_BUFFER_PROGRESS:
            case ON_SPEAK_PROGRESS:
                onSpeakProgress(speechEvent.getBufferPercent(), speechEvent.getSpeakPercent());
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
                onSpeakError(speechEvent.getErrorCode(), speechEvent.getErrorMessage());
                break;
        }
    }

    public final void onListenBegin() {

    }

    public final void onListenEnd() {

    }

    /**
     * Any recognition error restarts listening at once; the code and message are not used.
     */
    public final void onListenError(int code, String message) {
        SpeechManager.getInstance().restartListening();
    }

    public final void onListenResult(String text, boolean isLast) {
        // Partial recognition results accumulate here until the final piece arrives. Each one
        // shows the text so far in the same message, and the final piece ends that message and
        // empties the buffer.
        textBuffer.append(text);
        // A new message is started after the previous one ended, or on the first piece of the
        // call. It is attributed to the caller with an empty string in the first text field.
        if (listenMessage == null) {
            listenMessage = new MessageEntity(
                    MessageEntity.MessageType.USER_MESSAGE,
                    "", callerNumber, callerName, System.currentTimeMillis());
        }
        listenMessage.setContent(textBuffer.toString());
        listenMessage.setEnded(isLast);
        // A negative index from update is handled as a new row appended at the end; any other
        // index is handled as a change to that row.
        final int index = messageAdapter.update(listenMessage);
        // The adapter notifications and the scroll are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index < 0) {
                    messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                } else {
                    messageAdapter.notifyItemChanged(index);
                }
                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
            }
        });
        if (isLast) {
            textBuffer.delete(0, textBuffer.length());
            listenMessage = null;
            // After the final piece, listening restarts 100 ms later through the call button's
            // handler.
            callButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeechManager.getInstance().restartListening();
                }
            }, 100);
        }
    }

    public final void onListenVolume(int volume) {
    }

    /**
     * Resets both progress values and shows the bar of the message being spoken. Without a bar, an
     * error toast is shown instead.
     */
    public final void onSpeakBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar2 != null) {
                    progressBar2.setSecondaryProgress(0);
                    progressBar2.setProgress(0);
                    progressBar2.setVisibility(View.VISIBLE);
                } else {
                    showToast2(getString(R.string.msg_tts_error_unknown));
                }
            }
        });
    }

    /**
     * Hides and releases the bar, then loadNextPcm opens the next queued file. The progress UI is
     * updated on the UI thread, while the file switch runs on the worker.
     */
    public final void onSpeakCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                    progressBar2 = null;
                } else {
                    showToast2(getString(R.string.msg_tts_playstop));
                }
            }
        });
        loadNextPcm();
    }

    /**
     * Releases the bar without advancing the file queue, unlike onSpeakCompleted, and runs on the
     * calling thread.
     */
    public final void onSpeakError(int code, String message) {
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.GONE);
            progressBar2 = null;
        }
    }

    public final void onSpeakPaused() {

    }

    /**
     * The secondary progress shows the buffered percent and the primary progress shows the spoken
     * percent, for example 80 and 35. Without a bar, both numbers go into a toast.
     */
    public final void onSpeakProgress(final int bufferPercent, final int speakPercent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar2 != null) {
                    progressBar2.setSecondaryProgress(bufferPercent);
                    progressBar2.setProgress(speakPercent);
                } else {
                    showToast2(String.format(getString(R.string.msg_tts_playstatus), bufferPercent, speakPercent));
                }
            }
        });
    }

    public final void onSpeakResumed() {

    }

    @Override
    public boolean finishActivity() {
        if (inputText.hasFocus()) {
            inputText.clearFocus();
            hideInputKeybord(inputText);
            return true;
        }
        startCall();
        return true;
    }


    /**
     * Builds a message from the current user's profile and appends it. It then notifies the
     * insertion on the UI thread, scrolls to it, and synthesizes the last list item through
     * playVoice. Empty text is sent as well, since nothing checks for it.
     */
    public final void sendMessage() {
        String text = inputText.getText().toString();
        boolean isCommSentence = Boolean.TRUE.equals(modeButton.getTag());
        final MessageEntity message = new MessageEntity(
                MessageEntity.MessageType.USER_MESSAGE,
                UserSession.getCurrentUser().getUserAvatar(),
                UserSession.getCurrentUser().getUserNick(),
                UserSession.getCurrentUser().getUserPhone(),
                System.currentTimeMillis(),
                text,
                Boolean.TRUE
        );
        messageAdapter.update(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                playVoice(messageAdapter.getMessages().get(messageAdapter.getItemCount() - 1));
            }
        });
        if (isCommSentence) {
            CommonSentenceEntity sentence = new CommonSentenceEntity();
            sentence.setContent(text);
            sentence.setId(-1);
            // The order is the list size before adding, so the fourth sentence gets order 3; id -1
            // marks it as not yet stored. The same text is mirrored into phraseAdapter so the
            // phrase dialog shows it.
            sentence.setOrders(sentenceList.size());
            sentenceList.add(sentence);
            phraseAdapter.getItems().add(toConfigItem(sentence));
        }
        // Clearing the field after sending lets the next message start empty.
        inputText.setText("");
    }

    /**
     * Wraps the sentence text as an OTHER-type item so phrases can use the same ConfigAdapter as
     * the settings dialogs.
     */
    public final ConfigItemEntity toConfigItem(CommonSentenceEntity source) {
        return new ConfigItemEntity(source.getContent(), ConfigTypeEnum.OTHER);
    }

    /**
     * Keeps the source order; an empty list gives an empty result.
     */
    public final List<ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> source) {
        List<ConfigItemEntity> ret = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            ret.add(toConfigItem(source.get(i)));
        }
        return ret;
    }

    /**
     * Uses the shared phraseAdapter, so sentences added by sendMessage appear too. A choice is
     * appended to the end of the current input, and the field is focused, which shows the input
     * panel through the focus listener set in initData.
     */
    public final void showPhraseDialog() {
        showListDialog(
                getString(R.string.phrase_select_phrase),
                phraseAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        phraseButton.post(new Runnable() {
                            @Override
                            public void run() {
                                inputText.append(phraseAdapter.getItems().get(which).text);
                                inputText.requestFocus();
                            }
                        });
                    }
                }
        );
    }

    /**
     * A null entity is ignored. Each call creates a new file, so replaying a message synthesizes
     * it again rather than reusing an earlier file.
     */
    public final void playVoice(MessageEntity entity) {
        if (entity == null) {
            return;
        }
        progressBar2 = entity.getSeekBar();
        // Each synthesis gets the next numbered file under CALL/, for example 0.pcm, then 1.pcm.
        // The counter is reset only in initView, and onDestroy deletes these files.
        String path = UserSession.getDataDir() + "CALL/" + (pcmIndex++) + ".pcm";
        SpeechManager.getInstance().synthesizeToFile(entity.getContent(), path);
        // Queued under the same monitor that loadNextPcm holds when it removes a path.
        synchronized (this) {
            pcmPaths.add(path);
        }
    }

    public final void onCallButtonClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_item_language:
                showLanguageDialog();
                break;
            case R.id.menu_item_voicer:
                showVoicerDialog();
                break;
            case R.id.menu_item_textsize:
                showTextSizeDialog();
                break;
            case R.id.call_endcall_btn:
                onCallButtonClick();
                break;
            case R.id.tv_send_message:
                sendMessage();
                break;
            case R.id.tv_phrase:
                showPhraseDialog();
                break;
            case R.id.message_speaker:
                playVoice((MessageEntity) v.getTag());
                break;
            case R.id.call_text_pad_expand:
                toggleMode();
                break;
            default:
                break;
        }
    }


    @Override
    public void onEventBusMessage(BaseEvent event) {
        super.onEventBusMessage(event);

        if (event instanceof SpeechEvent) {
            handleSpeechEvent((SpeechEvent) event);
        } else {
            switch (event.getEventType()) {
                case NEW_MESSAGE_SCROLL:
                    scrollToPosition((Integer) event.getEventContent());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RecordService.getInstance().sortAndSaveSentences(sentenceList,
                new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
                    @Override
                    public void onResult(List<CommonSentenceEntity> result) {
                        sentenceList = result;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Synthesized PCM files are removed when the activity is destroyed.
        deleteRecursively(new File(UserSession.getDataDir() + "CALL/"));
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            callerName = bundle.getString("0x0001", getString(R.string.unknown));
            callerNumber = bundle.getString("0x0002", callerName);
            boolean isSpeak = bundle.getBoolean("0x0003", false);

            getSupportActionBar().setTitle(callerName);
            getSupportActionBar().setSubtitle(String.format(getString(R.string.calling_msg_onphone_status),
                    getString(R.string.calling_msg_call_onphone)));
            nameText.setText(String.format(getString(R.string.calling_msg_call_phone), callerNumber));
        }

        // The labels show the options at the indexes currently stored in UserSession.
        textSizeButton.setLabelText(
                getString(R.string.config_label_textsize) +
                        ConfigOptions.textSizes.get(UserSession.getTextSizeIndex()).text);
        languageButton.setLabelText(
                getString(R.string.config_label_language) +
                        ConfigOptions.languages.get(UserSession.getLanguageIndex()).text);
        voicerButton.setLabelText(
                getString(R.string.config_label_voicer) +
                        ConfigOptions.voicers.get(UserSession.getVoicerIndex()).text);

        LinkedList<MessageEntity> messages = new LinkedList<>();
        messageAdapter = new CallMsgAdapter(this, messages, this);
        messageList.setAdapter(messageAdapter);

        // The empty list is created before the asynchronous load, so the result is added into this
        // same instance and the phrase adapter is built from it.
        sentenceList = new LinkedList<>();
        RecordService.getInstance().loadCommonSentences(
                new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
                    @Override
                    public void onResult(List<CommonSentenceEntity> result) {
                        sentenceList.addAll(result);
                        phraseAdapter = new ConfigAdapter(
                                CallOnActivity.this, toConfigItems(sentenceList));
                    }
                }, false);

        // The queue and counter start fresh here, so the file names restart at 0.pcm.
        pcmPaths = new LinkedList<String>();
        pcmIndex = 0;
    }

    @Override
    public void initData() {
        actionMenu.setClosedOnTouchOutside(true);

        languageButton.setOnClickListener(this);
        voicerButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        phraseButton.setOnClickListener(this);
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                inputPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        inputPanel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
        sendButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
    }

    @Override
    public void recordResumeTime() {
        super.recordResumeTime();
        pageName = "呼叫: " + callerNumber + "(" + callerName + ")";
    }

    @Override
    public void onPostCreateHook() {
        List<Integer> permsLackList = new ArrayList<>();

        if (!PermissionUtil.hasPermission(this, 4)) {
            permsLackList.add(4);
        }

        // 权限都已授予
        if (permsLackList.size() < 1) {
            onPermissionResult(defaultDialogStyle, true);
        } else {
            int[] permissions = new int[permsLackList.size()];
            for (int i = 0; i < permsLackList.size(); i++) {
                permissions[i] = permsLackList.get(i);
            }
            PermissionUtil.requestPermissions(this, permissions, defaultDialogStyle);
        }
    }

    @Override
    public void initWidgets() {
        // 视图加载
        setContentView(R.layout.activity_call);

        // 工具栏设置
        Toolbar toolbar = findViewById(R.id.repair_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 控件绑定
        actionMenu = findViewById(R.id.call_left_menu);
        languageButton = findViewById(R.id.menu_item_language);
        voicerButton = findViewById(R.id.menu_item_voicer);
        textSizeButton = findViewById(R.id.menu_item_textsize);
        callButton = findViewById(R.id.call_endcall_btn);
        nameText = findViewById(R.id.call_phone_num_tv);
        messageList = findViewById(R.id.rv_main);
        messageList.setLayoutManager(
                new RenraLioLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        phraseButton = findViewById(R.id.tv_phrase);
        inputText = findViewById(R.id.edt_input);
        sendButton = findViewById(R.id.tv_send_message);
        inputPanel = findViewById(R.id.ll_edit);
        modeButton = findViewById(R.id.call_text_pad_expand);
    }

}
