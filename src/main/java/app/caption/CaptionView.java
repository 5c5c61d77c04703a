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
 * Contract the caption screen implements. Every method in CaptionDialogView has the same signature
 * here, but that interface is not a supertype, so a change must be made in both.
 */
public interface CaptionView {

    void showToastRes(int id);

    void showToast2(String toast);

    /**
     * The value is in milliseconds, as the parameter name says.
     */
    void setProgress(int msecs);

    void showPopup(String title, View anchor, DialogInterface.OnClickListener listener, boolean editable);

    void hideProgress();

    void finish();

    void setEnabledFlag(boolean value);

    void setRecording(boolean value);

    void onHide();

    void hideLoading();

    boolean isPlaying();

    void setText(String text);

    void setCount(int count);

    void setTextRes(int value);

    /**
     * isMe marks the message as the local user's.
     */
    void addMessage(String name, boolean isMe, MessageEntity message);

    void setTitle(String name);

    void dismissDialog();

    void setVisible(boolean visible);

    void clearList();

    void scrollToEnd();

    void setScrollable(boolean scrollable);

    boolean isKeyboardShown();

    void hideKeyboard();

    void refreshView();

    void onShow();

    void resetState();

    void showAlertOk(String dialogTitle);

    void showIndex(int index);

    void showListDialog(String title, ListAdapter adapter, DialogInterface.OnClickListener listener);

    /**
     * Unlike showListDialog, this returns the dialog to the caller.
     */
    AlertDialog createListDialog(LinearLayout layout, ListAdapter adapter, DialogInterface.OnClickListener listener);

    void showCount(int integerLength);

    void showProgress(int progress);

    void onClose();

    void showError(String e);

    /**
     * Takes a string resource id, not text.
     */
    void showStatusRes(@StringRes int resId);

    void showMessageAt(int position);

    List<ConfigAdapter.ConfigItemEntity> getConfigItems(ConfigAdapter.ConfigTypeEnum section);
}
