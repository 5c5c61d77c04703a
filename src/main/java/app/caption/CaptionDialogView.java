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
 * Same signatures as CaptionView, but it lacks finish, onShow, onClose, showToastRes,
 * setRecording, showCount, scrollToEnd, setScrollable and resetState. It does not extend
 * CaptionView, so each must be edited on its own.
 */
public interface CaptionDialogView {

    void showToast2(String toast);

    /**
     * Shares this name with CaptionView.showProgress, but the parameter here is a start value.
     */
    void showProgress(int startProgress);

    void hideProgress();

    void setTitle(String name);

    void dismissDialog();

    boolean isKeyboardShown();

    void hideKeyboard();

    void showIndex(int index);

    boolean isPlaying();

    void setProgress(int msecs);

    void setText(String text);

    void showPopup(String title, View anchor, DialogInterface.OnClickListener listener, boolean editable);

    void showListDialog(String dialogTitle, ListAdapter listAdapter, DialogInterface.OnClickListener listener);

    AlertDialog createListDialog(LinearLayout container, ListAdapter adapter, DialogInterface.OnClickListener listener);

    void setCount(int count);

    void onHide();

    void showError(String e);

    void showStatusRes(@StringRes int resId);

    void showMessageAt(int position);

    void refreshView();

    void setTextRes(int textRes);

    void setVisible(boolean visible);

    void hideLoading();

    void addMessage(String name, boolean isMe, MessageEntity message);

    void clearList();

    List<ConfigAdapter.ConfigItemEntity> getConfigItems(ConfigAdapter.ConfigTypeEnum section);

    void setEnabledFlag(boolean value);

    void showAlertOk(String dialogTitle);
}
