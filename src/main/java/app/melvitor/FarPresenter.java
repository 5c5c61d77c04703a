/*
 * Drives a caption and chat screen: it starts and stops speech recognition, turns recognized text
 * into message entities for the CaptionView, and handles playback, socket and account events that
 * arrive through EventBus on the main thread. Before each start it checks the network, a
 * fast-click guard, the view's recording state and a usage quota, and it chooses the engine from a
 * stored preference or a dialect argument. Recognition results flow through onListenText or
 * onMessageText. These methods share partialText, lastText and listenFinished, so stopRecord and a
 * normal disconnect can commit any unfinished text as a final message. billingStartTime is set
 * when listening starts, reported by reportBilledTime, and then zeroed. onCreate must run before
 * events arrive, and onDestroy unregisters and resets the quota timers.
 */
package app.melvitor;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavador.QuavaDorAuthUtils;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.capchat.view.FarActivity;
import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.app.feature.self.view.activity.CommonSentenceActivity;
import com.renralio.voicebook.core.event.base.BaseEvent;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.core.service.FloatService;
import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.CommonSentenceEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.entity.user.UserEntity;
import com.renralio.voicebook.util.FileUtils;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.PrefStore;
import com.renralio.voicebook.util.SensitiveWordFilter;
import com.renralio.voicebook.util.ShareUtil;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.TimeUtils;
import com.renralio.voicebook.util.ToastUtils;
import com.renralio.voicebook.util.UserSession;

import guard.ActionGuard;

import app.caption.CaptionPresenter;
import app.caption.CaptionView;

import app.speech.CaptionMessages;
import app.speech.SpeechStreamClient;
import app.speech.DialectUsageTimer;
import app.speech.FarTimeQuota;
import app.speech.SpeechRecognizer2;

import event.ChatEvent;
import id.SpeechEvent;
import id.SpeechEvent2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import analytics.EventTracker;
import analytics.SpeechManager;

import app.socket.ServerPushManager;
import app.socket.SocketManager2;

import data.ConfigOptions;

import logging.Logger;

import permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several CaptionPresenter methods do unrelated work here: reset shows common sentences, pause
 * picks the voicer, resume toggles auto-play, stop exports the chat, scroll sets line space, seek
 * sets language, edit speaks a message, select copies it, remove sets text size, save loads
 * sentences, toggleRecord loads the auto-play setting, and isRecording checks the quota.
 */
public class FarPresenter implements CaptionPresenter
{

    /**
     * The view is cast to Context, Activity and BaseActivity throughout, so the implementation
     * passed in must be a BaseActivity.
     */
    public CaptionView view;

    /**
     * Loaded lazily by getMessages; stop, edit, select, delete and clear dereference it directly,
     * so getMessages must have run before any of them.
     */
    public List<MessageEntity> messages;

    /**
     * Null until save() finishes loading sentences and setSentenceList builds it; reset shows a
     * tip while it is null.
     */
    public ConfigAdapter configAdapter;

    /**
     * Receives new sentences from onSentenceAdded and is then replaced by the sorted list returned
     * from RecordService.
     */
    public List<CommonSentenceEntity> sentences;

    /**
     * Most recent non-empty text from onMessageText; stopRecord and onNormalDisconnect resend it
     * as final when the last result was not final.
     */
    public String lastText;

    /**
     * Final flag of the latest recognition result; while it is false, stopRecord treats lastText
     * and partialText as pending and commits them.
     */
    public boolean listenFinished = false;

    /**
     * Auto-play flag, mirrored into UserSession by resume and read back by toggleRecord; send
     * speaks the new message only while it is true.
     */
    public boolean checked = false;

    /**
     * Polls every second for the record-audio permission after a start without it, and is disposed
     * once the permission appears or in onDestroy.
     */
    public Disposable recognizeSubscription;

    /**
     * Start time in milliseconds of the current billed session; zero means there is nothing to
     * report.
     */
    public long billingStartTime = 0;

    /**
     * Once true it stays true for the life of this presenter, so the low-quota card from
     * isRecording appears at most once.
     */
    public boolean remainTipShown = false;

    /**
     * Set when the remainder first reads zero, so the end card from isRecording shows at most once
     * per presenter.
     */
    public boolean endTipShown = false;

    /**
     * Index of the message being spoken, or -1 for none; it drives playAt and stopPlayAt and is
     * returned by getState.
     */
    public int selectedIndex = -1;

    /**
     * Each final result from either recognition path is appended here.
     */
    public StringBuffer finalText = new StringBuffer();

    /**
     * Masked partial text for the onListenText path; it is replaced on every non-empty result and
     * emptied on a final one.
     */
    public StringBuilder partialText = new StringBuilder();
    /**
     * Insertion-ordered map passed to mergeRecognitionResult for each partial result and cleared
     * on each final one.
     */
    public Map<String, String> replaceMap = new LinkedHashMap<>();

    public FarPresenter(CaptionView view)
    {
        this.view = view;
    }

    /**
     * Only a toast is shown when engine authorization failed; nothing else is blocked here.
     */
    @Override
    public void bindContext(Context context)
    {
        //语音引擎授权检查
        if(!QuavaDorAuthUtils.getInstance().isAuthSucceeded)
            ToastUtils.postShortToast(context.getResources().getString(R.string.auth_failed_message));
    }

    @Override
    public List<MessageEntity> getMessages()
    {
        // The messages are fetched once and then reused, so later changes go to this same list
        // instance.
        if (messages == null)
            messages = CaptionMessages.getInstance().getFarMessages(true);
        return messages;
    }

    @Override
    public void reset()
    {
        // Sentences load asynchronously through save(), so the dialog cannot be built until
        // setSentenceList has run.
        if (configAdapter == null)
        {
            view.showTip("常用语加载中，请稍后重试");
            return;
        }

        // The layout is inflated without a parent because the dialog created below hosts it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from((Context) view).inflate(R.layout.layout_dialog_list, null, false);
        ((TextView) layout.findViewById(R.id.dialog_title)).setText(((Context) view).getString(R.string.remote_reset_msg));
        ((Button) layout.findViewById(R.id.add_sentence_btn)).setText("添加常用语");
        // This button opens the sentence management screen; sentences changed there only reach
        // this list after save() runs again.
        layout.findViewById(R.id.set_common_sentence_btn).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.set_common_sentence_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent((Context) view, CommonSentenceActivity.class);
                ((Context) view).startActivity(intent);
            }
        });

        //这里弹出的是常用语的对话框
        AlertDialog dialog = view.createListDialog(layout, configAdapter, this::onSentencePicked);
        // The tag carries the dialog to onAddSentenceClicked, which passes it on so
        // showAddSentenceDialog can dismiss it before opening the input popup.
        layout.findViewById(R.id.add_sentence_btn).setTag(dialog);
        layout.findViewById(R.id.add_sentence_btn).setOnClickListener(v -> onAddSentenceClicked(v));
    }

    //设置发音人
    @Override
    public void pause()
    {
        // The stored voicer index preselects a row, and choosing one writes that item's text
        // through the static onVoicerPicked.
        List<ConfigAdapter.ConfigItemEntity> voicers = view.getConfigItems(ConfigAdapter.ConfigTypeEnum.VOICER);
        ConfigAdapter adapter = new ConfigAdapter((Context) view, voicers);
        adapter.setSelectedPosition(UserSession.getVoicerIndex());
        view.showListDialog(((Context) view).getString(R.string.pause_msg), adapter, (dialog, which) -> onVoicerPicked(voicers, dialog, which));
    }

    @Override
    public void resume()
    {
        // Each call flips the flag, stores it and updates the view, so two calls restore the
        // original state.
        checked = !checked;
        UserSession.setAutoPlay(checked);
        view.onPlayStateChanged(checked);
    }

    @Override
    public void stop()
    {
        StringBuilder builder = new StringBuilder();
        // Only user and sent messages are exported, one per line with CRLF endings; tips and other
        // types are skipped.
        for (MessageEntity message : messages)
        {
            if (MessageEntity.MessageType.USER_MESSAGE == message.getMessageType() ||
                    MessageEntity.MessageType.SEND_MESSAGE == message.getMessageType())
            {
                builder.append(message.getContent());
                builder.append('\r');
                builder.append('\n');
            }
        }
        // The file name is built from the server time under the user data directory, so exports at
        // different times get different files.
        String filePath = UserSession.getDataDir() + TimeUtils.formatChinese(0, TimeUtils.getServerTimeMillis()) + "的聊天记录.txt";
        FileUtils.writeStringToFile(filePath, builder.toString());
        ShareUtil.shareFile((Context) view, new File(filePath));
    }

    @Override
    public void refresh()
    {
        // A false return means first_enter_far is set, so progress is hidden at once and listening
        // starts if the microphone permission is already granted. Otherwise startListenIfAllowed
        // shows progress and hides it five seconds later without starting.
        if (!startListenIfAllowed())
        {
            view.showProgress(100);
            //语音输入授权
            if (PermissionManager.hasPermission((Activity) view, Manifest.permission.RECORD_AUDIO))
                startListening();
        }
    }

    @Override
    public void scroll(int position)
    {
        // The position is stored as the line-space setting and passed to the view as the updated
        // row.
        UserSession.setLineSpace(position);
        view.onMessageUpdated(position);
    }

    public void reportBilledTime()
    {
        // Only sessions longer than one second are reported. Example: start at 10000 ms and now
        // 10800 ms gives 800, which is not above 1000, so nothing is sent and billingStartTime
        // stays 10000 for a later call.
        if (billingStartTime > 0 && System.currentTimeMillis() - billingStartTime > 1000)
        {
            // 记录结束录音功能统计事件
            String attribute = ConfigOptions.languages.get(UserSession.getLanguageIndex()).value.toString()
                    .equals("en_us") ? "English(US)" : "普通话";
            EventTracker.trackEvent("translate", "远距离翻译." + attribute, billingStartTime, null);
            ServerPushManager.reportTasks(ServerPushManager.translateForDistanceMode, ServerPushManager.timingMode, billingStartTime);
            ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.timingMode, billingStartTime);
            // Zeroing prevents a second report when stopRecord and onStop both run after the same
            // session.
            billingStartTime = 0;
        }
    }

    //语言设置
    @Override
    public void seek(int index)
    {
        // Only the first two language options are offered, so index must be 0 or 1 and the view
        // must supply at least two items, or displays.get throws.
        List<ConfigAdapter.ConfigItemEntity> items = view.getConfigItems(ConfigAdapter.ConfigTypeEnum.LANGUAGE);//拿到语言的所有选项
        List<ConfigAdapter.ConfigItemEntity> displays = new ArrayList<>();
        if (items.size() >= 2)
        {
            displays.add(items.get(0));
            displays.add(items.get(1));
        }

        // Automatic splitting is turned on only for the first language option.
        view.setAutoSplit(index == 0);
        UserSession.setLanguage(displays.get(index).text);
        PrefStore.putInfoString("far_auth", "");
        // An active recording is stopped, and its time billed, so the next start uses the new
        // language.
        if (view.isRecording())
            stopRecord();

        // The view is notified through the main thread after the stored setting has changed.
        ThreadUtils.runOnMainThread(() -> notifyLanguageChanged());
    }

    @Override
    public void edit(int index)
    {
        // Out-of-range indices are ignored without stopping the current playback.
        if (index < 0 || index >= messages.size())
            return;
        // The previous row's play state is cleared before selectedIndex moves, and onSpeakBegin
        // later highlights the new row.
        view.stopPlayAt(selectedIndex);
        selectedIndex = index;
        String speakText = messages.get(index).getContent();
        SpeechManager.getInstance().speakWithCustomTone(speakText);
    }

    @Override
    public void select(int index)
    {
        if (index < 0 || index >= messages.size())
            return;
        MessageEntity message = messages.get(index);
        // A missing clipboard service skips both the copy and the toast.
        ClipboardManager clipboard = (ClipboardManager) ((Context) view).getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, message.getContent());
        if (clipboard != null)
        {
            clipboard.setPrimaryClip(clipData);
            ToastUtils.postShortToast(String.format(((Context) view).getString(R.string.copy_msg_tips), message.getContent()));
        }
    }

    @Override
    public void remove(int index)
    {
        // index must be valid for the TEXTSIZE items; that item's text is stored, and the index
        // itself goes to the view as the updated row.
        UserSession.setTextSize(view.getConfigItems(ConfigAdapter.ConfigTypeEnum.TEXTSIZE).get(index).text);
        ThreadUtils.runOnMainThread(() -> setTextSize(index));
    }

    @Override
    public void delete(int index)
    {
        // Indices at or beyond the list size are ignored.
        if (messages.size() <= index)
            return;
        messages.remove(index);
        view.refreshList();
    }

    @Override
    public void save()
    {
        //加载常用语
        RecordService.getInstance().loadCommonSentences(list -> setSentenceList(list), false);
    }

    @Override
    public void clear()
    {
        // After clearing, a single FAR_TIP message remains, so the list is never left empty by
        // this method.
        messages.clear();
        //默认消息
        messages.add(new MessageEntity(MessageEntity.MessageType.FAR_TIP, TimeUtils.getServerTimeMillis(), ""));
        view.refreshList();
    }

    @Override
    public int getState()
    {
        return selectedIndex;
    }

    @Override
    public boolean isRecording()
    {
        // Despite its name, this method is a quota gate. A true result tells callers not to start.
        // lastChoiceOfType 0 selects FarTimeQuota and any other value selects DialectUsageTimer.
        // With no network it shows a toast, finishes the activity and returns false.
        if (HttpUtils.isNetworkAvailable((Context) view))
        {
            int typeOfDialect = PrefStore.getConfigIntDefault("lastChoiceOfType", 0);
            if (typeOfDialect == 0)
            {
                // This end card does not block starting; only the available-time checks below
                // return true.
                if (!endTipShown && FarTimeQuota.getRemainderTime() == 0)
                {
                    endTipShown = true;
                    view.showCaptionCard();
                }
                // If no time is left, recording is stopped and the start is blocked every time.
                if (FarTimeQuota.getAvailableTime() <= 0)
                {
                    this.stopRecord();
                    view.showCaptionCard();
                    Log.e("farPresenter", "checkRemainderAndShowTips: " + FarTimeQuota.getAvailableTime());
                    return true;
                }
                else if (!remainTipShown && FarTimeQuota.getAvailableTime() <= 2)
                {
                    view.showCaptionCard();
                    remainTipShown = true;
                    return true;
                }
            }
            else
            {
                // This branch mirrors the first one using the DialectUsageTimer figures.
                if (!endTipShown && DialectUsageTimer.getRemainderTime3() == 0)
                {
                    endTipShown = true;
                    view.showCaptionCard();
                }
                if ((DialectUsageTimer.getAvailableTime3()) <= 0)
                {
                    this.stopRecord();
                    view.showCaptionCard();
                    return true;
                }
                else if (!remainTipShown && (DialectUsageTimer.getAvailableTime3()) <= 2)
                {
                    view.showCaptionCard();
                    remainTipShown = true;
                    return true;
                }
            }


        }
        else
        {
            // The screen is closed whenever the network is unavailable during this check.
            ToastUtils.postShortToast("网络异常，请稍后重试");
            view.finish();
        }
        return false;
    }

    @Override
    public void toggleRecord()
    {
        checked = UserSession.isAutoPlay();
        view.onPlayStateChanged(checked);
    }

    @Override
    public void send(String text)
    {
        // Blank input is rejected with a toast and nothing is saved.
        if (InputValidator.isBlank(text))
        {
            ToastUtils.postShortToastRes(R.string.send_empty_tips);
            return;
        }
        // The view and the speech engine receive the masked text, not the raw input.
        String maskedText = SensitiveWordFilter.getInstance().maskWords(text, '*', 2);
        MessageEntity.MessageType type;
        // The type is captured here so it can be compared with the last stored message below.
        MessageEntity message = new MessageEntity(type = MessageEntity.MessageType.SEND_MESSAGE,
                UserSession.getCurrentUser().getUserAvatar(),
                UserSession.getCurrentUser().getUserNick(),
                UserSession.getCurrentUser().getUserPhone(),
                TimeUtils.getServerTimeMillis());
        // The view fills in the entity and shows it as final before the entity is saved to
        // history.
        view.onRecognizeResult(maskedText, true, message);
        Log.d("initView", "保存至聊天记录");
        CaptionMessages.getInstance().saveMessage(message);
        if (checked)
        {
            view.stopPlayAt(selectedIndex);
            // The spoken row is the last row if the latest stored message is a sent one, otherwise
            // the row before. Example: with 5 messages and a sent message last, selectedIndex
            // becomes 4; otherwise it becomes 3.
            List<MessageEntity> list = CaptionMessages.getInstance().getFarMessages(true);
            MessageEntity.MessageType messageType = list.get(list.size() - 1).getMessageType();
            int size = list.size();
            // 自动朗读刚发送的消息
            selectedIndex = messageType == type ? size - 1 : size - 2;
            SpeechManager.getInstance().speakWithCustomTone(maskedText);
        }
        view.scrollToBottom(false);
    }

    @Override
    public void stopRecord()
    {


        // Billing is reported before the engines stop, and both engines are stopped because either
        // one may be the active one.
        reportBilledTime();
        SpeechManager.getInstance().stopListening();
        SpeechRecognizer2.getInstance().stopAll();
        view.onRecordStopped();
        //补发尚未结束的识别结果
        if (!listenFinished)
        {
            if (!InputValidator.isBlank(lastText))
                onMessageText(lastText, true);
            if (!InputValidator.isBlank(partialText.toString()))
                onListenText(partialText.toString(), true);
        }

        view.scrollToBottom(true);
    }

    /**
     * This works like startListening, except the engine is picked by the dialect argument, which
     * must not be null: three named dialects go to SpeechManager and any other value to
     * SpeechRecognizer2's language recognition.
     */
    @Override
    public void sendText(String dialect)
    {

        if (view == null)
            return;

        //防重复点击
        if (ActionGuard.isFastClick())
            return;
        BaseActivity activity = (BaseActivity) view;
        //检查网络
        if (!HttpUtils.isNetworkAvailable(activity))
        {
            ToastUtils.postShortToast("请检查网络");
        }
        else
        {
            // A start is attempted only when the view is not already recording and the quota gate
            // in isRecording lets it through.
            if (!view.isRecording())
            {
                if (!isRecording())
                {
                    view.showProgress(0);
                    if (isRecognizerReady())
                    {
                        // The billing start is set before the engine starts, so reportBilledTime measures from
                        // the start request.
                        billingStartTime = System.currentTimeMillis();
                        if(dialect.equals("minnanese")||dialect.equals("hakkanese")||dialect.equals("henanese"))
                        {
                            SpeechManager.getInstance().startListeningForLanguage(dialect);
                        }
                        else
                        {
                            SpeechRecognizer2.getInstance().startLanguageRecognition(activity,dialect);
                        }
                        // Without the permission, a one-second poll runs until the permission is
                        // granted; any earlier poll is disposed first, so at most one runs. The
                        // poll does not restart recognition.
                        if (!PermissionManager.hasPermission((Activity) view, Manifest.permission.RECORD_AUDIO))
                        {
                            if (recognizeSubscription != null)
                                recognizeSubscription.dispose();
                            recognizeSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>()
                                    {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            boolean result = PermissionManager.hasPermission((Activity) view, Manifest.permission.RECORD_AUDIO);
                                            if (result)
                                                recognizeSubscription.dispose();
                                        }
                                    });
                        }
                    }
                    //识别引擎未就绪
                    else
                    {
                        view.showProgress(100);
                        view.onRecognizeIdle();
                    }
                }
                // Scrolling happens whether or not the quota gate allowed the start.
                view.scrollToBottom(true);
            }
        }
    }

    @Override
    public void refreshAccount()
    {
        // The account is refreshed only when a network is available; otherwise the call does
        // nothing.
        if (HttpUtils.isNetworkAvailable((Context) view))
        {
            AccountService.getInstance().refreshAccount();
        }
    }

    @Override
    public void onCreate()
    {

        // The check lets onCreate run again without registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ServerPushManager.reportTasks(ServerPushManager.translateForDistanceMode, ServerPushManager.enterMode, 0);
        ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.enterMode, 0);

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onResume()
    {
        // A pending socket reconnect is retried with the stored token each time the screen
        // resumes.
        if (SocketManager2.isReconnecting()) SocketManager2.getInstance().connectWithToken();
        boolean hasAccess = PermissionManager.hasPermission((Activity) view, Manifest.permission.RECORD_AUDIO);
        // When the recognizer is ready and the permission is granted, unless the isAppleTest flag
        // is set, a background task waits 500 ms and starts listening for dialect choice 0.
        // Without the permission, recording is stopped; if the recognizer is not ready, the view
        // shows idle.
        if (isRecognizerReady())
        {

            if (hasAccess)
            {
                if (!PrefStore.getAppBoolean("isAppleTest"))
                {
                    ThreadUtils.submitTask(() -> checkDialectAndRetry());
                }
            }
            else
            {
                this.stopRecord();
            }
        }
        else
        {
            view.onRecognizeIdle();
        }
        view.onConnected();
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onStop()
    {
        // While the floating service runs, recognition is left going and only the billing is
        // reported and zeroed, so later time is billed only after a new start sets
        // billingStartTime.
        if (view.isRecording())
            view.onRecordStopped();
        if (!FloatService.serviceRunning)
            this.stopRecord();
        else
        {
            reportBilledTime();
        }
    }

    @Override
    public void onDestroy()
    {

        // Unregistering comes first so no event reaches this presenter while it tears down.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        ServerPushManager.reportTasks(ServerPushManager.translateForDistanceMode, ServerPushManager.leaveMode, 0);
        ServerPushManager.reportTasks(ServerPushManager.translateMode, ServerPushManager.leaveMode, 0);


        // Both quota timers restart from zero for the next session.
        FarTimeQuota.getInstance().reset();
        DialectUsageTimer.getInstance().reset();
        //离开页面，关闭语音识别
        SpeechManager.getInstance().stopSpeakingAndPlayback();
        SpeechManager.getInstance().stopListening();
        // The permission poll is disposed here, since it would otherwise keep running after the
        // screen is gone.
        if (recognizeSubscription != null)
            recognizeSubscription.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BaseEvent event)
    {
        // Each event is dispatched by its class; account and billing events are recognized only by
        // event type after the class checks.
        if (event instanceof SpeechEvent2)
        {
            onBaseEvent((SpeechEvent2) event);
        }
        else if (event instanceof SpeechEvent)
        {
            onSpeechEvent((SpeechEvent) event);
        }
        else if (event instanceof ChatEvent)
        {
            switch (((ChatEvent) event).getEventType())
            {
                // The event content is shown as a centred toast.
                case FAR_USED_TASK_TIPS:
                    String content = event.getEventContent().toString();
                    view.showCenterToast(content);
                    break;
                case ON_SOCKET_RECONNECT:
                    view.showProgress(0);
                    // On reconnect, loading starts at 0 and listening is started again through startListening.
                    ThreadUtils.runOnMainThread(() -> onReconnect());
                    break;
                case NEW_MESSAGE_SCROLL:
                    // A new message scrolls the list only when it is already at the bottom;
                    // otherwise a new-message tip is shown.
                    if (view.isAtBottom()) view.scrollToBottom(false);
                    else view.showNewMessageTip(true);
                    break;
                default:
                    break;
            }
        }
        else if (event.getEventType() == BaseEvent.EventType.GET_UPDATE_ACCOUNT_API_CHANGE)
        {
            // Fresh account figures include the minutes counted locally, so both quota timers
            // start again from zero.
            FarTimeQuota.getInstance().reset();
            DialectUsageTimer.getInstance().reset();
        }

        //账户调用异常
        else if (event.getEventType() == BaseEvent.EventType.FAR_TRANSLATE_BILLING_ERROR)
        {
            // The long toast is followed by a new listening attempt, which still passes all the
            // start checks.
            ToastUtils.postLongToast("当前网络不佳，会影响翻译质量，推荐使用离线翻译");
            // After a billing error, listening is started again through startListening.
            startListening();
        }

    }

    /**
     * When first_enter_far is set it returns false and does nothing. Otherwise it shows progress,
     * starts a thread that hides it after five seconds, and returns true without starting
     * recognition.
     */
    public boolean startListenIfAllowed()
    {
        if (PrefStore.getInfoBoolean("first_enter_far")) return false;

        view.showProgress(0);
        new Thread(() -> delayAndRetry()).start();
        return true;
    }

    /**
     * Every start path proceeds only when SpeechRecognizer2 reports isEngineNull as true, and
     * onBaseEvent handles its open, message and volume events only when it is false.
     */
    public final boolean isRecognizerReady()
    {
        return SpeechRecognizer2.getInstance().isEngineNull();
    }

    public final void onBaseEvent(SpeechEvent2 event)
    {
        // Close, error, loading, release and one-minute events are handled in every state; the
        // remaining types are handled only when isRecognizerReady is false.
        BaseEvent.EventType evetType = event.getEventType();
        if (evetType == BaseEvent.EventType.ON_CLOSE || evetType == BaseEvent.EventType.ON_ERROR)
        {
            onSocketClosed(event.getValue(), event.getReason());
        }
        else if (evetType == BaseEvent.EventType.ON_LOADING)
        {
            view.showProgress(0);
        }
        else if (evetType == BaseEvent.EventType.ON_RELEASE)
        {
            this.stopRecord();
        }
        //剩余一分钟时刷新额度并检查剩余时长
        else if (evetType == BaseEvent.EventType.ON_USE_ONE_MINUTE)
        {
            // The return value is ignored here, but isRecording stops the recording itself when no
            // time is left.
            refreshAccount();
            isRecording();
        }
        else if (!isRecognizerReady())
        {
            switch (event.getEventType())
            {
                case ON_OPEN:
                    // On open, a started FarActivity shows idle; otherwise, unless the floating
                    // service runs, the engine is stopped at once.
                    if (FarActivity.isStarted)
                    {
                        view.showProgress(100);
                        view.onRecognizeIdle();
                    }
                    else
                    {
                        if (!FloatService.serviceRunning)
                        {
                            view.showProgress(100);
                            SpeechRecognizer2.getInstance().stopAll();
                        }
                    }
                    break;
                case ON_MESSAGE:
                    onMessageText(event.getText(), event.isFinal());
                    break;
                case ON_VOICE_CHANGE:
                    // The volume value is passed to the view unchanged, unlike the scaled
                    // SpeechEvent path.
                    view.onVolumeChanged(event.getValue());
            }
        }
    }

    public final void onListenText(String event, boolean finish)
    {
        // String literals are interned, so every onListenText call shares this lock; onMessageText
        // locks a different literal, so the two paths do not exclude each other.
        synchronized ("LISTEN_RESULT")
        {
            if (event != null)
            {
                // An empty result keeps the previous partialText, which is then shown again with
                // the new finish flag.
                if (event.length() > 0)
                {
                    String mergedText = SpeechManager.getInstance().mergeRecognitionResult(event, replaceMap);
                    // 过滤敏感词
                    String maskedText = SensitiveWordFilter.getInstance().maskWords(mergedText, '*', 2);
                    partialText.delete(0, partialText.length());
                    partialText.append(maskedText);
                }
                MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                        UserSession.getCurrentUser().getUserAvatar(),
                        UserSession.getCurrentUser().getUserNick(),
                        UserSession.getCurrentUser().getUserPhone(),
                        TimeUtils.getServerTimeMillis());

                // Text made only of punctuation is not shown. Example: "，。" becomes empty after
                // the replaceAll, so the view is skipped, but the finish flag and the commit below
                // still apply.
                if (partialText.toString().replaceAll("\\p{P}+", "").trim().length() > 0) {
                    view.onRecognizeResult(partialText.toString(), finish, message);
                }
                this.listenFinished = finish;
                Log.e("TAG", "initview onListenResult: 1"+partialText);
                // A final result moves the partial text into finalText, clears the replacements
                // and flushes pending history; if the view is still recording, listening restarts
                // on the main thread.
                if (finish)
                {
                    finalText.append(partialText);
                    partialText.delete(0, partialText.length());
                    replaceMap.clear();
                    Log.e("TAG", "onListenResult: ");
                    CaptionMessages.getInstance().flushPending();
                    if(view.isRecording())
                    {
                        ThreadUtils.runOnMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                SpeechManager.getInstance().restartListening();
                            }
                        });
                    }
                }
                // A null event does nothing and leaves listenFinished unchanged.
                return;
            }
        }
    }

    public final void onMessageText(String event, boolean finish)
    {
            synchronized ("ON_MESSAGE")
            {
                UserEntity currentUser = UserSession.getCurrentUser();
                MessageEntity message = new MessageEntity(MessageEntity.MessageType.USER_MESSAGE,
                        currentUser.getUserAvatar(),
                        currentUser.getUserNick(),
                        currentUser.getUserPhone(),
                        TimeUtils.getServerTimeMillis());


                // event must not be null; an empty event is ignored entirely, so lastText and
                // listenFinished keep their previous values.
                if(event.length()>0)
                {
                    lastText = event;
                    listenFinished = finish;
                    view.onRecognizeResult(event, finish, message);
                    if(listenFinished)
                    {
                        // While the floating service runs, final text is shown but not committed
                        // here, and lastText is kept.
                        if(!FloatService.serviceRunning)
                        {
                            Log.d("这里的数据是initView","执行了几次呢");
                            finalText.append(lastText);
                            lastText = "";
                            CaptionMessages.getInstance().flushPending();

                        }
                    }

                }

            }

   }

    /**
     * Pending text from both recognition paths is committed as final after a normal close, and the
     * view stops recording only when isRecognizerReady is true.
     */
    private void onNormalDisconnect()
    {
        view.showProgress(100);
        if (!InputValidator.isBlank(lastText))
            onMessageText(lastText, true);
        if (isRecognizerReady())
        {
            view.onRecordStopped();
        }
        if (!InputValidator.isBlank(partialText.toString()))
            onListenText(partialText.toString(), true);

    }

    private void onReconnect()
    {
        view.showTip("正在尝试重新连接...");
        startListening();
    }

    /**
     * stopRecord already stops both engines and commits pending text; the extra stopAll and the
     * tip follow, and the tip is suppressed while the floating service runs.
     */
    private void onAbnormalDisconnect()
    {
        stopRecord();
        SpeechRecognizer2.getInstance().stopAll();
        view.showProgress(100);
        if (!FloatService.serviceRunning)
        {
            view.showTip("当前网络不好，请稍后再试");
        }
    }

    public final void onSocketClosed(int code, String reason)
    {
        Runnable runnable;
        // Close code 1000 is treated as a normal close, and any other code or an error as an
        // abnormal one.
        if (code == 1000)
        {
            Logger.log("正常断开连接");
            runnable = this::onNormalDisconnect;
        }
        else
        {
            Logger.log("非正常断开连接");
            runnable = this::onAbnormalDisconnect;
        }
        // Both handlers touch the view, so they are posted to the main thread.
        ThreadUtils.runOnMainThread(runnable);
    }

    public final void onSpeechEvent(SpeechEvent event)
    {
        switch (event.getEventType())
        {
            case ON_LISTEN_BEGIN:
                view.showProgress(100);
                view.onRecognizeIdle();
                break;
            case ON_LISTEN_VOLUME_CHANGED:
                // The raw volume is scaled for the two displays. Example: volume 6 gives 35 to
                // onVolumeChanged and 6 / 4 = 1 to updateVolume, because integer division drops
                // the remainder.
                view.onVolumeChanged(5 + event.getVolume() * 5);
                updateVolume(event.getVolume() / 4);
                break;
            case ON_LISTEN_RESULT:
                onListenText(event.getText(), event.isLast());
                break;
            case ON_LISTEN_END:
                // An end event changes the view only when it no longer reports recording.
                if (!view.isRecording())
                    view.onRecordStopped();
                break;
            case ON_LISTEN_ERROR:
                // Errors restart listening only during an active recording, and a non-blank error
                // message is shown as a toast.
                if (view.isRecording())
                {
                    SpeechManager.getInstance().restartListening();
                    if (!InputValidator.isBlank(event.getErrorMessage()))
                        ToastUtils.postShortToast(event.getErrorMessage());
                }
                break;
            case ON_SPEAK_BEGIN:
                onSpeakBegin();
                break;
            case ON_SPEAK_PROGRESS:
            // Buffer and playback progress share one handler, which shows the speaking percent.
            case ON_SPEAK_BUFFER_PROGRESS:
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
        }
    }

    /**
     * The sentence list dialog is closed first. The input allows up to 10 visible lines and 1000
     * characters, and the result goes to onSentenceAdded.
     */
    public void showAddSentenceDialog(AlertDialog dialog)
    {
        dialog.dismiss();
        View layout = LayoutInflater.from((Context) view).inflate(R.layout.layout_dialog_input, null, false);
        EditText editText = (EditText) layout.findViewById(R.id.dialog_content);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMaxLines(10);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        editText.setText("");
        editText.setHint(R.string.add_sentence_hint);
        editText.setSelection(editText.getText().toString().length());
        view.showPopup(((Context) view).getString(R.string.rx_dialog_title), layout, (d, i) -> onSentenceAdded(editText, d, i), false);
    }

    private void checkDialectAndRetry()
    {
        // 等待0.5秒
        try
        {
            // This runs on a ThreadUtils background task, so the sleep does not block the UI; an
            // interruption is logged and the check still runs.
            Thread.sleep(500); // 延迟时间，单位为毫秒
        }
        catch (InterruptedException e)
        {
            e.printStackTrace(); // 处理异常
        }


        // Listening starts automatically only for dialect choice 0.
        boolean dialect_index_0 = PrefStore.getConfigIntDefault("lastChoiceOfDialect", 0) == 0;
        if (dialect_index_0)
        {
            ThreadUtils.runOnMainThread(() -> startListening());
        }

    }

    /**
     * The checks run in order: null view, fast click, network, the view's recording state, the
     * quota gate in isRecording, then engine readiness. A failure at any step stops the start.
     */
    public void startListening()
    {

        if (view == null)
            return;

        //防重复点击
        if (ActionGuard.isFastClick())
            return;
        BaseActivity activity = (BaseActivity) view;
        //检查网络
        if (!HttpUtils.isNetworkAvailable(activity))
        {
            ToastUtils.postShortToast("请检查网络");
        }
        else
        {
            if (!view.isRecording())
            {
                if (!isRecording())
                {
                    view.showProgress(0);
                    if (isRecognizerReady())
                    {
                        billingStartTime = System.currentTimeMillis();
                        // The engine is picked by the stored index: 0–2 and 14 or more use
                        // SpeechRecognizer2, 3–13 use SpeechStreamClient. A negative index falls
                        // into the first range.
                        int dialectIndex = PrefStore.getConfigIntDefault("dialect_recognize", 0);
                        if (dialectIndex <= 2)
                        {
                            SpeechRecognizer2.getInstance().startRecognition(activity);
                        }
                        else
                        {
                            if (dialectIndex >= 3 && dialectIndex <= 13)
                            {
                                SpeechStreamClient.getInstance().start(activity);

                            }
                            else if (dialectIndex >= 14)
                            {
                                SpeechRecognizer2.getInstance().startRecognition(activity);
                            }
                        }
                    }
                    //识别引擎未就绪
                    else
                    {
                        view.showProgress(100);
                        view.onRecognizeIdle();
                    }
                }
                view.scrollToBottom(true);
            }
        }
    }


    /**
     * Runs on the raw thread started by startListenIfAllowed; after five seconds the progress is
     * hidden on the main thread.
     */
    private void delayAndRetry()
    {
        // 等待5秒钟
        try
        {
            Thread.sleep(5000); // 延迟时间，单位为毫秒
        }
        catch (InterruptedException e)
        {
            e.printStackTrace(); // 处理异常
        }

        ThreadUtils.runOnMainThread(() -> hideRecordDialog());
    }


    private void hideRecordDialog()
    {
        view.showProgress(100);
    }

    public final void updateVolume(int volume)
    {
        view.onRecordLevel(volume);
    }

    public final void onSpeakBegin()
    {
        // selectedIndex was set by edit or send before speaking began.
        view.playAt(selectedIndex);
    }

    public final void onSpeakProgress(int start, int end)
    {
        // Only the speaking percent is shown; the buffer percent is ignored.
        view.showPlayProgress(end);
    }

    public final void onSpeakPaused()
    {
        view.showToastRes(R.string.tips_speak_paused);
    }

    public final void onSpeakResumed()
    {
        view.showToastRes(R.string.tips_speak_resumed);
    }

    public final void onSpeakCompleted()
    {
        // The view is checked for null because completion can arrive after the screen is gone.
        if (view != null)
        {
            view.onRecognizeEnd();
            view.showToastRes(R.string.tips_speak_completed);
            view.stopPlayAt(selectedIndex);
        }
    }

    public final void onSpeakError(int code, String error)
    {
        // The error text is shown, and listening is requested again if the view still reports
        // recording.
        view.showCenterToast(error);
        if (view.isRecording())
        {
            startListening();
        }
    }

    /**
     * which indexes the same voicer list shown in the dialog, and only that item's text is stored.
     */
    public static void onVoicerPicked(List<ConfigAdapter.ConfigItemEntity> voicers, DialogInterface dialog, int which)
    {
        UserSession.setVoicer(voicers.get(which).text);
    }

    private void notifyLanguageChanged()
    {
        view.onLanguageChanged();
    }

    private void setTextSize(int which)
    {
        view.onMessageUpdated(which);
    }

    private void setSentenceList(List<CommonSentenceEntity> entities)
    {
        // The entity list is kept for later additions, and the adapter gets one OTHER item per
        // entity in the same order.
        sentences = entities;
        configAdapter = new ConfigAdapter((Context) view, toConfigItems(entities));
    }

    private void onSentencePicked(DialogInterface dialog, int which)
    {
        // The text comes from the adapter, so sentences added in this session can be picked too;
        // picking one is also tracked as an event.
        String text = configAdapter.getItems().get(which).text;
        view.appendInput(text);
        EventTracker.trackEvent("translate", "常用语." + text, 0L, null);
    }

    private void onAddSentenceClicked(View button)
    {
        showAddSentenceDialog((AlertDialog) button.getTag());
    }

    private void onSentenceAdded(EditText input, DialogInterface dialog, int which)
    {
        // Buttons other than the positive one just dismiss the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            String text = input.getText().toString().trim();
            // Blank input returns before dismiss, so the popup stays open for another try.
            if (text.isEmpty())
            {
                ToastUtils.postShortToastRes(R.string.add_sentence_tips);
                return;
            }
            view.showCenterToast(text);
            CommonSentenceEntity sentence = new CommonSentenceEntity();
            sentence.setContent(text);
            // New sentences get id -1.
            sentence.setId(-1);
            sentences.add(sentence);
            // The sorted result replaces sentences asynchronously, but the adapter item is
            // appended at the end right away, so the dialog keeps insertion order until save()
            // reloads.
            RecordService.getInstance().sortAndSaveSentences(sentences, new ThreadUtils.ResultCallback<List<CommonSentenceEntity>>()
            {
                @Override
                public void onResult(List<CommonSentenceEntity> result)
                {
                    sentences = result;
                }
            });
            configAdapter.getItems().add(toConfigItem(sentence));
        }
        dialog.dismiss();
    }

    public ConfigAdapter.ConfigItemEntity toConfigItem(CommonSentenceEntity sentenceEntity)
    {
        // Only the content is carried over, tagged as an OTHER config item.
        return new ConfigAdapter.ConfigItemEntity(sentenceEntity.getContent(), ConfigAdapter.ConfigTypeEnum.OTHER);
    }

    public List<ConfigAdapter.ConfigItemEntity> toConfigItems(List<CommonSentenceEntity> sentenceEntities)
    {
        List<ConfigAdapter.ConfigItemEntity> result = new ArrayList<>();
        // Entities are converted one by one in order, so item positions match the entity list.
        for (int i = 0; i < sentenceEntities.size(); i++)
        {
            result.add(toConfigItem(sentenceEntities.get(i)));
        }
        return result;
    }
}
