/*
 * Declares what a caption screen must do for the code that drives it: toasts, tips and progress
 * bars, the text input, the message list and its scroll position, per-item playback marks, volume,
 * recording state and dialog building. It holds no state itself. Four members return something:
 * isBusy and isAtBottom answer questions about the screen, createCustomViewListDialog returns a
 * dialog, and getConfigItems returns settings entries. All others return nothing.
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
 * What the text-to-voice screen (TextToVoiceActivity) does for its presenter (MelviTorPresenter):
 * input, list, playback marks, volume, tips and dialogs.
 */
public interface CaptionDialogView {

    void showToast2(String toast);

    void showToastRes(@StringRes int resId);

    void showTip(String text);

    void showCustomToast(String text);

    void showProgress(int progress);

    void hideToastProgress();

    void showPlayProgress(int progress);

    void refreshProgressIfBusy();

    void appendInputAsync(String text);

    void setInputText(String text);

    boolean isBusy();

    boolean isAtBottom();

    void scrollList(boolean toLast);

    void setNewMessageTipVisible(boolean visible);

    void notifyDataChanged();

    void refreshMessages(int index);

    void onMessageReceived(String text, boolean isFinal, MessageEntity entity);

    void startPlayingAt(int position);

    void stopPlaybackAt(int position);

    void updateVolume(int volume);

    void onVoiceStart();

    void onVoiceReady();

    void onReset();

    void onRecordStateChanged(boolean isRecording);

    void resetResumeTime();

    void createViewDialogDefault(String title, View view, DialogInterface.OnClickListener listener, boolean cancelable);

    /**
     * Unlike the other two dialog methods, this one hands the built AlertDialog back to the caller
     * instead of returning nothing.
     */
    AlertDialog createCustomViewListDialog(LinearLayout wrapper, ListAdapter adapter, DialogInterface.OnClickListener listener);

    void showListDialog(String title, ListAdapter adapter, DialogInterface.OnClickListener listener);

    List<ConfigAdapter.ConfigItemEntity> getConfigItems(ConfigAdapter.ConfigTypeEnum type);
}
