/*
 * Drives a caption and translation screen: it starts and stops speech recognition sessions, turns
 * recognized text into user messages for the CaptionDialogView, manages common sentences through
 * pick and add dialogs, and plays messages or synthesized custom-voice audio. The view is cast to
 * Context, Activity and BaseActivity, so the object given to the constructor must be all of these.
 * Recognition and chat events arrive through EventBus once onCreate has registered this object,
 * and are routed through handleSpeechEvent and onEventBusMessage. State shared between callbacks
 * sits in public fields: lastText and autoSpeak hold the latest result, selectedIndex the message
 * being played, and mediaPlayer and audioTrack the current playback. Custom-voice progress checks
 * and synthesis run as asynchronous OkHttp calls and act on their replies from the callback
 * thread.
 */
package app.melvitor;

import com.renralio.voicebook.util.ServerHost;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavador.CloudTTSUtils;
import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.feature.self.view.activity.CommonSentenceActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.netease.CheckPercentEntity;
import com.renralio.voicebook.entity.netease.TTSEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import app.caption.CaptionDialogView;
import app.caption.CaptionModel;

import data.ConfigOptions;

import logging.Logger;

import guard.ActionGuard;

import app.speech.SpeechRecognizer2;
import app.speech.CaptionMessages;

import id.SpeechEvent;
import id.SpeechEvent2;
import event.ChatEvent;
import event.EventMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;

import permission.PermissionManager;

import app.socket.ServerPushManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MelviTorPresenter implements CaptionModel {
    /**
     * Set once by the constructor; the methods cast it to Context, Activity or BaseActivity, so it
     * must be an activity that implements CaptionDialogView.
     */
    public CaptionDialogView view;
    /**
     * Loaded lazily by getMessages; clear, delete, copyMessage, exportChatRecord and playMessage
     * read this field directly, so getMessages must have run before them.
     */
    public List<MessageEntity> messages;
    /**
     * Time in milliseconds at which startSession asked for recognition; 0 means no timing is open.
     * reportTranslateDuration reads it and sets it back to 0 once it has reported.
     */
    public long translateStartTime = 0L;
    /**
     * Index of the message last handed to text-to-speech; -1 until playMessage first runs. The
     * playback callbacks highlight and un-highlight the item at this index.
     */
    public int selectedIndex = -1;
    //常用语
    public List<CommonSentenceEntity> commonSentences;
    /**
     * Non-null only after the sentences have loaded, which is why showCommonSentences checks this
     * field rather than the list.
     */
    public ConfigAdapter adapter;
    /**
     * 是否播放识别完的中文
     */
    public boolean autoSpeak = false;
    /**
     * Latest recognized text; onNormalDisconnect and stopSession send it again as a final message
     * so the last partial result is not lost.
     */
    public String lastText;

    public MelviTorPresenter(CaptionDialogView activity) {
        view = activity;
    }

    @Override
    public void onAttach(Context context) {

    }

    /*---------------------------------------------------------------*/
    @Override
    public List<MessageEntity> getMessages() {
        // The type 3 list is fetched from CaptionMessages only on the first call and cached, so
        // later calls return that same list object.
        if (messages == null) {
            messages = CaptionMessages.getInstance().getMessagesByType(3);
        }
        return messages;
    }

    @Override
    public void showCommonSentences() {
        // adapter is built only when the asynchronous sentence load completes, so before that the
        // user gets a retry toast instead of an empty dialog.
        if (adapter == null) {
            view.showToast2("常用语加载中，请稍后重试");
            return;
        }
        // Inflated with no parent because the layout becomes the custom header of the list dialog
        // created below.
        LinearLayout extraView = (LinearLayout) LayoutInflater.from((Context) view)
                .inflate(R.layout.dialog_extra_config_view, null, false);
        ((TextView) extraView.findViewById(R.id.dialog_title)).setText(((Context) view).getString(R.string.use_sentense));
        ((Button) extraView.findViewById(R.id.add_sentence)).setText("添加常用语");
        extraView.findViewById(R.id.translate).setVisibility(View.VISIBLE);
        // The extra button opens CommonSentenceActivity, where the sentences are managed on their
        // own screen.
        extraView.findViewById(R.id.translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent((Context) view, CommonSentenceActivity.class);
                ((Context) view).startActivity(i);
            }
        });
        // A tap on a row calls onCommonSentenceSelected with the row position as which.
        final AlertDialog alertDialog = view.createCustomViewListDialog(extraView, adapter,
                (dialog, which) -> onCommonSentenceSelected(dialog, which));
        // The dialog is stored as the add button's tag so onAddSentenceClicked can get it back and
        // dismiss it before the editor dialog opens.
        extraView.findViewById(R.id.add_sentence).setTag(alertDialog);
        extraView.findViewById(R.id.add_sentence).setOnClickListener((v) -> onAddSentenceClicked(v));
    }

    /**
     * Dismisses the list dialog first, then shows an editor allowing multi-line text of up to 1000
     * characters with 10 visible lines; the buttons report to onAddSentenceConfirmed, which reads
     * this same EditText.
     */
    public void showAddSentenceDialog(AlertDialog alertDialog) {
        alertDialog.dismiss();
        View contentView = LayoutInflater.from((Context) view).inflate(R.layout.include_sentence, null, false);
        final EditText editText = (EditText) contentView.findViewById(R.id.sentence);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMaxLines(10);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        editText.setText("");
        editText.setHint(R.string.add_common_sentence_hint);
        // The text was just emptied, so this places the cursor at position 0.
        editText.setSelection(editText.getText().toString().length());
        view.createViewDialogDefault(((Context) view).getString(R.string.sentence_add), contentView,
                (dialog, which) -> onAddSentenceConfirmed(editText, dialog, which), false);
    }

    /**
     * 添加常用语按钮
     *
     * @param view
     */
    private void onAddSentenceClicked(View view) {
        // The tag is the list dialog stored by showCommonSentences, so this handler only works for
        // the button set up there.
        AlertDialog alertDialog = (AlertDialog) view.getTag();
        showAddSentenceDialog(alertDialog);
    }

    /*-----------------------------------------event-------------------------------------------------*/
    private void onCommonSentenceSelected(DialogInterface dialog, int which) {
        // which is a position in the adapter's items, which begin in the order of commonSentences
        // and grow by one for each sentence added through the editor.
        String text = adapter.getItems().get(which).text;
        view.appendInputAsync(text);
        // The chosen text is both appended to the input and logged with the tracker under the
        // translate category.
        EventTracker.onEvent("translate", "常用语." + text, 0L, null);
    }

    private void setupCommonSentences(List<CommonSentenceEntity> sentenceEntities) {
        commonSentences = sentenceEntities;
        // Both the list and the adapter are replaced together; a dialog that is already showing
        // keeps the adapter it was created with.
        adapter = new ConfigAdapter((Context) view, toConfigItems(commonSentences));
    }

    /**
     * 添加回调
     *
     * @param editText
     * @param dialog
     * @param which
     */
    private void onAddSentenceConfirmed(EditText editText, DialogInterface dialog, int which) {
        // Only the positive button stores a sentence; any other button falls through to the
        // dismiss at the end.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String inputText = editText.getText().toString().trim();
            // Whitespace-only input is trimmed to empty; the method shows a toast and returns
            // before reaching the dismiss call.
            if (inputText.isEmpty()) {
                ToastUtils.postShortToastRes(R.string.sentence_not_empty);
                return;
            }
            // The new sentence is also placed in the input box, besides being saved.
            view.setInputText(inputText);
            CommonSentenceEntity sentence = new CommonSentenceEntity();
            sentence.setContent(inputText);
            // The new entry gets id -1 before the whole list, with this entry appended, is handed
            // to sortAndSaveSentences.
            sentence.setId(-1);
            commonSentences.add(sentence);
            // When the save finishes, commonSentences is replaced by the sorted result, while the
            // adapter only gets the new item appended at its end, so the two orders can differ
            // until setupCommonSentences runs again.
            RecordService.getInstance().sortAndSaveSentences(commonSentences, new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>() {
                @Override
                public void onResult(List<CommonSentenceEntity> result) {
                    commonSentences = result;
                }
            });
            adapter.getItems().add(toConfigItem(sentence));
        }
        dialog.dismiss();

    }

    /**
     * Resets the view; reached only through delayHideDialog.
     */
    private void hideDialog() {
        view.onReset();
    }

    /**
     * 进行首次使用
     */
    private void delayHideDialog() {
        // Runs on the worker thread started in checkFirstEnter: it sleeps 5 s, then posts the
        // reset to the main thread because it touches the view. If interrupted, the trace is
        // printed and the reset is posted at once.
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        ThreadUtils.runOnMainThread(() -> hideDialog());

    }

    /**
     * Reads the "first_enter_far" preference; while it is false the view shows its voice-ready
     * state, a reset is scheduled 5 s later, and true tells onMicClicked to stop there. This
     * method itself never writes the preference.
     */
    public boolean checkFirstEnter() {
        boolean firstEnter = PrefStore.getInfoBoolean("first_enter_far");
        if (!firstEnter) {
            view.onVoiceReady();
            new Thread(() -> delayHideDialog()).start();
            return true;
        }
        return false;
    }

    public ConfigAdapter.ConfigItemEntity toConfigItem(CommonSentenceEntity sentence) {
        return new ConfigAdapter.ConfigItemEntity(sentence.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    /**
     * Converts the list in order, one item per sentence, each with type OTHER; an empty list gives
     * an empty list.
     */
    public List<ConfigAdapter.ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> list) {
        List<ConfigAdapter.ConfigItemEntity> configItemEntities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            configItemEntities.add(toConfigItem(list.get(i)));
        }
        return configItemEntities;
    }

    @Override
    public void loadCommonSentences() {
        // The result arrives through a callback, so adapter stays null until setupCommonSentences
        // has run.
        RecordService.getInstance().loadCommonSentences(list -> setupCommonSentences(list), Boolean.FALSE);
    }

    @Override
    public void onMicClicked() {
        // On first entry only the guide is shown; otherwise the view is reset and a session starts
        // only when RECORD_AUDIO has been granted.
        if (checkFirstEnter()) {
            return;
        } else {
            view.onReset();
            if (PermissionManager.hasPermission((Activity) view, Manifest.permission.RECORD_AUDIO)) {
                startSession();
                return;
            }
        }
    }


    /*---------------------------------lifecycle-------------------------------------------*/
    @Override
    public void onCreate() {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // An enter event is reported for both the distance-translation task and the general
        // translation task, with time 0.
        ServerPushManager.reportTasks(
                ServerPushManager.translateForDistanceMode,
                ServerPushManager.enterMode, 0L);
        ServerPushManager.reportTasks(
                ServerPushManager.translateMode,
                ServerPushManager.enterMode, 0L);
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        // While a floating service runs, recognition keeps going and only the time so far is
        // reported, which also resets translateStartTime; otherwise the whole session is stopped.
        if (view.isBusy()) {
            view.onRecordStateChanged(false);
        }
        if (!FloatService.serviceRunning) {
            stopSession();
        } else {
            reportTranslateDuration();
        }
    }


    /**
     * 上报翻译时长
     */
    public void reportTranslateDuration() {
        // Nothing is reported when no timing is open or less than one second has passed, and then
        // translateStartTime is kept. Example: start 10000, now 10800 gives 800 ms and is skipped;
        // now 12500 gives 2500 ms, so it is reported and reset to 0.
        if (translateStartTime > 0
                && (System.currentTimeMillis()
                - translateStartTime > 1 * 1000)) {
            String ua;
            // The label depends on the voicer entry at the current language index: only the value
            // "en_us" gives the English label, any other value gives the Mandarin label.
            if (ConfigOptions.voicers.get(
                    UserSession.getLanguageIndex())
                    .value.toString().equals("en_us")) {
                ua = "English(US)";
            } else {
                ua = "普通话";
            }
            // The tracker and both task reports receive the start time, not the elapsed time.
            EventTracker.onEvent(
                    "translate", "远距离翻译." + ua,
                    translateStartTime, null);
            ServerPushManager.reportTasks(
                    ServerPushManager.translateForDistanceMode,
                    ServerPushManager.timingMode, translateStartTime);
            ServerPushManager.reportTasks(
                    ServerPushManager.translateMode,
                    ServerPushManager.timingMode, translateStartTime);
            // Cleared so the same start time cannot be reported a second time.
            translateStartTime = 0;
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so no events reach a
        // destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        ServerPushManager.reportTasks(
                ServerPushManager.translateForDistanceMode,
                ServerPushManager.leaveMode,
                0L);
        ServerPushManager.reportTasks(
                ServerPushManager.translateMode,
                ServerPushManager.leaveMode, 0L);
        // PCM playback is stopped and the MediaPlayer released; after this the player cannot be
        // used again, and the synthesis callback handles that case.
        stopAudioPlayback();
        mediaPlayer.release();
    }

    /**
     * 启动会话事件调用
     */
    public void startSession() {
        //如果你view还是空就直接退出
        if (view == null) return;
        // Repeated taps within the guard's window are dropped.
        if (ActionGuard.isFastClick()) return;
        //处于断网状态
        BaseActivity activity = (BaseActivity) view;
        // With no network, an offline event is posted for other subscribers and this activity
        // finishes instead of starting recognition.
        if (!HttpUtils.isNetworkAvailable(activity)) {
            EventBus.getDefault().post(new EventMessage(BaseEvent.EventType.TO_OFFLINE_ACT));
            activity.finish();
            return;
        }

        // A busy view means a session is already under way, so the call does nothing more in that
        // case.
        if (!view.isBusy()) {
            view.showProgress(0);
            // Per isSpeechActive's contract, true means no engine exists, so recognition is
            // requested and timing starts; otherwise an engine is already present and the view is
            // only moved to its started state.
            if (isSpeechActive()) {
                translateStartTime = System.currentTimeMillis();
                //请求语音识别
                SpeechRecognizer2.getInstance().startRecognition(activity);
            } else {
                view.showProgress(100);
                view.onVoiceStart();
            }
            view.scrollList(true);
        }
    }

    /**
     * True while the recognizer has no engine, that is while it is free for a new start.
     */
    public final boolean isSpeechActive() {
        // Only forwards the recognizer's engine-null flag.
        return SpeechRecognizer2.getInstance().isEngineNull();
    }

    /**
     * Close, error, loading and release events are handled whether or not an engine exists; once
     * the engine is null, every other event is ignored, so message, open and volume events are
     * only acted on while the engine lives.
     */
    public final void handleSpeechEvent(SpeechEvent2 event) {
        BaseEvent.EventType eventType = event.getEventType();
        if (eventType == BaseEvent.EventType.ON_CLOSE
                || eventType == BaseEvent.EventType.ON_ERROR) {
            // For close and error events the event's value is passed on as the close code and its
            // reason as the text.
            onSocketClosed(event.getValue(), event.getReason());
        } else if (eventType == BaseEvent.EventType.ON_LOADING) {
            view.showProgress(0);

        } else if (eventType == BaseEvent.EventType.ON_RELEASE) {
            stopSession();
        } else if (isSpeechActive()) {
            // 其余事件不处理

        } else if (eventType == BaseEvent.EventType.ON_MESSAGE) {
            sendUserMessage(event.getText(), event.isFinal());
        } else if (eventType == BaseEvent.EventType.ON_OPEN) {
            // On open, the view shows the started state only when FarActivity is running; with no
            // such screen and no floating service the recognizer is stopped, and with the floating
            // service running nothing is done.
            if (FarActivity.isStarted) {
                view.showProgress(100);
                view.onVoiceStart();
            } else if (!FloatService.serviceRunning) {
                view.showProgress(100);
                SpeechRecognizer2.getInstance().stopAll();
            }
        } else if (eventType == BaseEvent.EventType.ON_VOICE_CHANGE) {
            view.updateVolume(event.getValue());

        }

    }

    /**
     * Builds a user message stamped with the current user's avatar, nickname, phone and the server
     * time; empty text is ignored. Here autoSpeak is the final flag of the result, and pending
     * messages are flushed only for final results while no floating window runs.
     */
    public final void sendUserMessage(String text, boolean autoSpeak) {
        //防止多个事件一下子调进来
        synchronized ("ON_MESSAGE") {
            UserEntity userEntity = UserSession.getCurrentUser();
            MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    userEntity.getUserAvatar(), userEntity.getUserNick(), userEntity.getUserPhone(),
                    TimeUtils.getServerTimeMillis());
            if (text.length() > 0) {
                lastText = text;
                this.autoSpeak = autoSpeak;
                view.onMessageReceived(text, autoSpeak, message);
                if (this.autoSpeak && !FloatService.serviceRunning) {
                    CaptionMessages.getInstance().flushPending();
                }

            }
        }
    }

    @Override
    public void receiveMessage(String text, boolean autoSpeak) {
        // Same steps as sendUserMessage under the same lock, for text delivered from outside the
        // recognizer.
        synchronized ("ON_MESSAGE") {
            UserEntity userEntity = UserSession.getCurrentUser();
            MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                    userEntity.getUserAvatar(), userEntity.getUserNick(), userEntity.getUserPhone(),
                    TimeUtils.getServerTimeMillis());
            if (text.length() >= 0) {
                lastText = text;
                this.autoSpeak = autoSpeak;
                view.onMessageReceived(text, autoSpeak, message);
                if (this.autoSpeak && !FloatService.serviceRunning) {
                    CaptionMessages.getInstance().flushPending();
                }
            }
        }
    }


    /**
     * Code 1000 is treated as a normal close and every other code, including error events, as
     * abnormal. Both paths post to the main thread because they touch the view.
     */
    public final void onSocketClosed(int code, String reason) {
        if (code == 1000) {
            // 正常断开连接
            Logger.info("正常断开连接");
            ThreadUtils.runOnMainThread(() -> onNormalDisconnect());
        } else {
            // 非正常断开连接
            Logger.info("非正常断开连接");
            ThreadUtils.runOnMainThread(() -> onAbnormalDisconnect());
        }
    }

    /**
     * After a normal close, the last text is committed once more as a final message, and the
     * record state is turned off when the engine is gone.
     */
    private void onNormalDisconnect() {
        view.showProgress(100);
        if (!TextUtils.isEmpty(lastText)) {
            sendUserMessage(lastText, true);
        }
        if (isSpeechActive()) {
            view.onRecordStateChanged(false);
        }
    }

    /**
     * stopSession reports the time, stops the recognizer and commits the last text; the network
     * toast is skipped while the floating service runs.
     */
    private void onAbnormalDisconnect() {
        stopSession();
        SpeechRecognizer2.getInstance().stopAll();
        view.showProgress(100);
        if (!FloatService.serviceRunning) {
            view.showToast2("当前网络不好，请稍后再试");
        }
    }

    /*------------------------view event--------------------------------------------*/
    @Override
    public void clear() {
        // After clearing, one T2V_TIP entry is added so the list shows a tip rather than an empty
        // screen.
        messages.clear();
        messages.add(new MessageEntity(MessageEntity.MessageType.T2V_TIP,
                TimeUtils.getServerTimeMillis(), ""));
        view.notifyDataChanged();
    }

    @Override
    public void refreshAccount() {

        // The account refresh is only tried while the network is up.
        if (HttpUtils.isNetworkAvailable((Context) view)) {
            AccountService.getInstance().refreshAccount();
        }

    }


    @Override
    public void delete(int position) {
        // A position at or beyond the end of the list is ignored.
        if (messages.size() <= position) {
            return;
        }
        messages.remove(position);
        view.notifyDataChanged();
    }

    @Override
    public void copyMessage(int index) {
        if (index < 0 || index >= messages.size()) {
            return;
        }
        MessageEntity message = messages.get(index);
        ClipboardManager clipboardManager = (ClipboardManager) ((Context) view).
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; if the clipboard service is missing, nothing is copied and no
        // toast is shown.
        ClipData clipData = ClipData.newPlainText(null, message.getContent());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            String tip = String.format(((Context) view).getString(R.string.copy_success),
                    message.getContent());
            ToastUtils.show(tip);
        }
    }

    @Override
    public void setTextSize(int selectedIndex) {
        // The parameter shadows the selectedIndex field. The item's text is saved as the text
        // size, and the view is refreshed on the main thread with the same index.
        ConfigAdapter.ConfigItemEntity item = view.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE)
                .get(selectedIndex);
        UserSession.setTextSize(item.text);
        ThreadUtils.runOnMainThread(() -> applyTextSize(selectedIndex));
    }


    private void applyTextSize(int selected) {
        view.refreshMessages(selected);
    }

    @Override
    public void exportChatRecord() {
        // Only user and sent messages are exported, each followed by CR LF. Example: two user
        // messages "a" and "b" give "a\r\nb\r\nb" without the extra b, that is "a\r\nb\r\n".
        StringBuilder sb = new StringBuilder();
        for (MessageEntity recordMessage : messages) {
            if (MessageEntity.MessageType.USER_MESSAGE == recordMessage.getMessageType() ||
                    MessageEntity.MessageType.SEND_MESSAGE == recordMessage.getMessageType()) {
                sb.append(recordMessage.getContent());
                sb.append('\r');
                sb.append('\n');
            }
        }
        // The file name joins the data directory, the current server time formatted by TimeUtils
        // and a fixed suffix; the file is written first and then shared.
        String fileName = UserSession.getDataDir() + TimeUtils.formatChinese(
                0, TimeUtils.getServerTimeMillis())
                + "的聊天记录.txt";
        FileUtils.writeStringToFile(fileName, sb.toString());
        ShareUtil.shareFile((Context) view, new File(fileName));
    }


    @Override
    public void playMessage(int index) {
        if (index < 0 || index >= messages.size()) {
            return;
        }
        // The previous item is un-highlighted before selectedIndex moves, because the playback
        // callbacks all refer to whatever index is stored at that moment.
        view.stopPlaybackAt(selectedIndex);
        selectedIndex = index;
        MessageEntity item = messages.get(selectedIndex);
        String text = item.getContent();
        CloudTTSUtils.getInstance().playText(text);
    }

    @Override
    public void showVoicerPicker() {
        List<ConfigAdapter.ConfigItemEntity> voicers = view.getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        ConfigAdapter configAdapter = new ConfigAdapter((Context) view, voicers);
        // The stored voicer index is preselected in the list.
        configAdapter.setSelectedPosition(UserSession.getVoicerIndex());
        view.showListDialog(
                ((Context) view).getString(R.string.voicer_list_tip), configAdapter,
                (dialog, which) -> onVoiceSelected(voicers, dialog, which));
    }

    /**
     * The chosen name is saved for every position, but only positions 0 to 4 also set the TTS
     * speaker from the item's value.
     */
    public static void onVoiceSelected(List<ConfigAdapter.ConfigItemEntity> voicers, DialogInterface dialog, int which) {
        UserSession.setVoicer(voicers.get(which).text);
        if (which <= 4) {
            CloudTTSUtils.getInstance().setVoiceSpeaker(voicers.get(which).value.toString());
        }
    }

    /**
     * 播放完成回调
     */
    public final void finishSpeaking() {
        // Called on the main thread from onSpeechEvent when speech completes: hides the progress
        // toast, shows the finished tip and clears the highlight at selectedIndex.
        if (view != null) {
            view.hideToastProgress();
            view.showToastRes(R.string.finish_play);
            view.stopPlaybackAt(selectedIndex);
        }
    }

    /**
     * 播放报错回调
     *
     * @param errBtn
     * @param hint
     */
    public final void handleSpeakError(int errBtn, String hint) {
        // Shows the error hint; startSession is called only while the view reports busy.
        if (view != null) {
            view.showTip(hint);
            if (view.isBusy()) {
                startSession();
            }
        }
    }

    /**
     * 播放开始高亮当前正在播放的条目
     */
    public final void highlightCurrent() {
        // Highlights the item that playMessage stored in selectedIndex.
        if (view != null) {
            view.startPlayingAt(selectedIndex);
        }
    }

    /**
     * 更新进度
     * @param entry
     * @param progress
     */
    public final void updateProgress(int entry, int progress) {
        // Only progress is shown; onSpeechEvent passes the buffer percent as entry and the speak
        // percent as progress.
        if (view != null) {
            view.showPlayProgress(progress);
        }
    }

    public final void showPausedTip() {
        if (view != null) {
            view.showToastRes(R.string.speech_paused);
        }
    }

    public final void showResumedTip() {
        if (view != null) {
            view.showToastRes(R.string.speech_resumed);
        }
    }

    /**
     * 停止会话
     */
    public void stopSession() {
        // The time is reported before anything else changes. If the last result was never final,
        // lastText is sent again as final. Example: a partial "hello" with autoSpeak false is
        // resent with true.
        reportTranslateDuration();
        SpeechRecognizer2.getInstance().stopAll();
        if (!autoSpeak && !TextUtils.isEmpty(lastText)) {
            sendUserMessage(lastText, true);
        }
        view.onRecordStateChanged(false);
        view.scrollList(true);
    }

    /*--------------------------------------event bus--------------------------------------------*/


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent message) {
        // Runs on the main thread. Speech events go to handleSpeechEvent, chat events are switched
        // on their type, and a billing-error event shows a long toast and then tries to start a
        // session.
        if (message instanceof SpeechEvent2) {
            handleSpeechEvent((SpeechEvent2) message);
        } else if (message instanceof ChatEvent) {
            ChatEvent msg = (ChatEvent) message;
            switch (msg.getEventType()) {
                case ON_SOCKET_RECONNECT:
                    view.showProgress(0);
                    // The progress is reset to 0 first, then retryConnect runs through
                    // ThreadUtils.runOnMainThread.
                    ThreadUtils.runOnMainThread(() -> retryConnect());
                    break;
                case FAR_USED_TASK_TIPS:
                    String clickMsg = msg.getEventContent().toString();
                    view.showCustomToast(clickMsg);
                    break;
                case NEW_MESSAGE_SCROLL:
                    // A new message scrolls the list only when it is already at the bottom;
                    // otherwise the new-message tip is shown so the user's position is kept.
                    if (view.isAtBottom()) {
                        view.scrollList(false);
                    } else {
                        view.setNewMessageTipVisible(true);
                    }
                    break;
                default:
                    break;
            }
        } else if (message.getEventType() == BaseEvent.EventType.FAR_TRANSLATE_BILLING_ERROR) {
            ToastUtils.postLongToast("当前网络不佳，会影响翻译质量，推荐使用离线翻译");
            startSession();

        }
    }

    private void retryConnect() {
        view.showToast2("正在尝试重新连接...");
        startSession();
    }


    @Override
    public void onSpeechEvent(final SpeechEvent event) {
        // TTS events may arrive on any thread, so all handling is posted to the main thread; both
        // progress event types end in updateProgress.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BaseEvent.EventType eventType = event.getEventType();
                switch (eventType) {
                    case ON_SPEAK_PROGRESS:
                    case ON_SPEAK_BUFFER_PROGRESS:
                        updateProgress(event.getBufferPercent(), event.getSpeakPercent());
                        break;
                    case ON_SPEAK_PAUSED:
                        showPausedTip();
                        break;
                    case ON_SPEAK_RESUMED:
                        showResumedTip();
                        break;
                    case ON_SPEAK_BEGIN:
                        highlightCurrent();
                        break;
                    case ON_SPEAK_COMPLETED:
                        finishSpeaking();
                        break;
                    case ON_SPEAK_ERROR:
                        handleSpeakError(event.getErrorCode(), event.getErrorMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void checkCustomVoiceSchedule(String voiceToken1) {
        // A null token skips the request. A successful reply's percent string is parsed as a
        // float, and only an exact 1 sets "isMyVoiceWork": "1.0" sets it, "0.6" does not. A
        // failure is only logged.
        if (voiceToken1 == null) return;
        OkHttpClient client = ServerHost.newClient();
        //下载声音训练进度
        MultipartBody requestBody2 = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("voice_token", voiceToken1)
                .build();
        Request request = new Request.Builder()
                .url("https://outer-yinshu-tts-client-gzailab.nie.netease.com/custom_tts_schedule")
                .post(requestBody2)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "onFailure: voicework" );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String s = response.body().string();
                    Log.e("TAG", "onResponse: voicework" + s);
                    CheckPercentEntity percent = JSON.parseObject(s, CheckPercentEntity.class);
                    float percentF = Float.parseFloat(percent.getPercent());
                    if ((percentF - 1) == 0) {
                        PrefStore.putAppBoolean("isMyVoiceWork", true);
                    }
                } else {
                    response.close();
                }
            }
        });
    }


    @Override
    public void addCustomVoice() {
        // The shared list is created and stored when null. With 5 or fewer entries, the "self"
        // voicer item is added at the end and "voiceSelf" set true: size 3 becomes 4. With more,
        // entries are removed from the end down to 6 and the flag is set false: size 8 loses two.
        List<ConfigAdapter.ConfigItemEntity> voices = ConfigOptions.customVoices;
        if (voices == null) {
            voices = new ArrayList<>();
            ConfigOptions.customVoices = voices;
        }
        int count = voices.size();

        if (count <= 5) {
            ConfigAdapter.ConfigItemEntity config = new ConfigAdapter.ConfigItemEntity();
            config.value = "self";
            config.text = "我的声音";
            config.type = ConfigAdapter.ConfigTypeEnum.VOICER;
            voices.add(count, config);
            PrefStore.putAppBoolean("voiceSelf", true);
        } else {
            while (voices.size() > 6) {
                voices.remove(voices.size() - 1);
                PrefStore.putAppBoolean("voiceSelf", false);
            }
        }
    }

    /**
     * Decodes the Base64 text and writes the bytes to filePath, replacing any earlier content.
     */
    public static void P(String base64, String filePath) throws IOException {
        byte[] imageByte = null;
        imageByte = Base64.decode(base64, Base64.DEFAULT);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        bos.write(imageByte);
        bos.close();
    }

    /**
     * One player per presenter, reused for each synthesized clip and released in onDestroy.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Read once when the presenter is built; a token stored later is not picked up by this
     * instance.
     */
    public String voiceToken = PrefStore.getAppString("voiceTokenReturn");

    @Override
    public void trimCustomVoices() {
        // Removes entries from the end until 5 remain, setting "voiceSelf" false for each removal:
        // size 7 removes index 6 and then 5.
        List<ConfigAdapter.ConfigItemEntity> voices = ConfigOptions.customVoices;
        if (voices == null) {
            voices = new ArrayList<>();
            ConfigOptions.customVoices = voices;
        }
        if (voices.size() > 5) {
            int count = voices.size();
            for (int i = count; i > 5; i--) {
                voices.remove(i - 1);
                PrefStore.putAppBoolean("voiceSelf", false);
            }
        }
    }

    @Override
    public void synthesizeToFile(String text, String filePath) {
        // Without a token nothing is sent. The form asks for wav audio with raw data for the given
        // text.
        if (voiceToken == null) return;
        OkHttpClient client = ServerHost.newClient();
        //合成语音（单返回）
        MultipartBody requestBody1 = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("voice_token", voiceToken)
                .addFormDataPart("code_type", "wav")
                .addFormDataPart("data_type", "raw")
                .addFormDataPart("text", text)
                //预置情感女声
                .addFormDataPart("token", "YOUR_TTS_TOKEN")
                .addFormDataPart("language_type", "emotion_v2")
                .addFormDataPart("person_type", "emotion_female01")
                .build();
        Request request = new Request.Builder()
                .post(requestBody1)
                .url("https://outer-yinshu-tts-client-gzailab.nie.netease.com/tts")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.show("响应失败，请重试");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    ToastUtils.show("请求失败，请重试");
                } else {
                    String s = response.body().string();
                    //获取合成的语音
                    TTSEntity tsEntity = JSON.parseObject(s, TTSEntity.class);
                    // The reply counts as a success when its message contains "Successful"; the
                    // audio is written to filePath and then played with the MediaPlayer, all on
                    // the OkHttp callback thread.
                    if (tsEntity.getMessage().contains("Successful")) {
                        byte[] imageByte = Base64.decode(tsEntity.getAudio(), Base64.DEFAULT);
                        //播放
                        P(tsEntity.getAudio(), filePath);
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(filePath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // When the MediaPlayer cannot read the file, the same file is played
                            // as raw PCM through AudioTrack instead.
                            playPcmFile(filePath);
                        } catch (IllegalStateException e) {
                            // The player was released by onDestroy before this reply arrived.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show("转译失败，请重试");
                    }
                }
            }
        });
    }

    //播放本地PCM
    public AudioTrack audioTrack;
    /**
     * Set after a PCM clip has been written and cleared by stopAudioPlayback.
     */
    public boolean audioPlaying = false;

    /**
     * Stops any track still playing, then reads the whole file in one buffer sized by available().
     * The data is taken as 24 kHz mono 16-bit PCM, so one second of audio is 48000 bytes. The
     * track uses the minimum buffer in stream mode, and write blocks until all bytes are queued,
     * so the caller's thread waits for it.
     */
    public final void playPcmFile(String filePath) {
        if (audioPlaying) {
            stopAudioPlayback();
        }
        try {
            InputStream inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            int sampleRate = 24000; // PCM文件的采样率
            int channelConfig = AudioFormat.CHANNEL_OUT_MONO; // 通道配置
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 音频格式
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);

            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    audioFormat, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            audioTrack.write(buffer, 0, buffer.length);
            audioPlaying = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void stopAudioPlayback() {
        // Only an initialized track is stopped and released; the field is nulled so the next call
        // skips it, and the flag is cleared in every case.
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        audioPlaying = false;
    }
}
