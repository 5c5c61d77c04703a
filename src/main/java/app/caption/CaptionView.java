/*
 * Declares what a far-field caption screen does for its driving code: recording, recognition and
 * playback state, the message list and scrolling, volume, language and split settings, the input
 * area, tips and dialogs. Four members return values: isRecording, isAtBottom, createListDialog
 * and getConfigItems. The rest only push updates to the screen.
 */
package app.caption;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.renralio.voicebook.app.feature.self.adapter.ConfigAdapter;
import com.renralio.voicebook.entity.caption.MessageEntity;

import java.util.List;

/**
 * What the far-field caption screen (FarActivity) does for its presenter (FarPresenter): recording
 * and playback state, messages, volume, tips, settings and dialogs.
 */
public interface CaptionView {

    /**
     * Matches the signature of Activity.finish, so an Activity that implements this interface
     * already satisfies this member.
     */
    void finish();

    void showToast2(String toast);

    void showToastRes(@StringRes int resId);

    void showCenterToast(String text);

    void showTip(String text);

    void showProgress(int progress);

    void hideToastProgress();

    void showPlayProgress(int percent);

    boolean isRecording();

    void onRecognizeIdle();

    void onRecognizeEnd();

    void onRecordStopped();

    void onConnected();

    void onRecordLevel(int level);

    void onVolumeChanged(int volume);

    void onRecognizeResult(String word, boolean isFinal, MessageEntity data);

    void refreshList();

    void onMessageUpdated(int index);

    void scrollToBottom(boolean next);

    boolean isAtBottom();

    void showNewMessageTip(boolean show);

    void playAt(int index);

    void stopPlayAt(int position);

    void onPlayStateChanged(boolean state);

    void onLanguageChanged();

    void setAutoSplit(boolean isSplit);

    void appendInput(String text);

    void setInputText(String message);

    void hideInputLayout();

    void onMessageAdded(int index);

    void onServiceRecordStart();

    void initLessPopup();

    void showCaptionCard();

    void showPopup(String text, View view, DialogInterface.OnClickListener listener, boolean cancelable);

    /**
     * Returns the built AlertDialog, while showListDialog and showPopup return nothing.
     */
    AlertDialog createListDialog(LinearLayout layout, ListAdapter listAdapter, DialogInterface.OnClickListener listener);

    void showListDialog(String title, ListAdapter adapter, DialogInterface.OnClickListener listener);

    List<ConfigAdapter.ConfigItemEntity> getConfigItems(ConfigAdapter.ConfigTypeEnum type);
}
