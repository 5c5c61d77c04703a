package com.renralio.voicebook.app.feature.main.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user that the offline mode needs a card and offers the two ways to buy one; the choice
 * goes to the listener.
 */
public class WarmTipsDialog extends AlertDialog {

    public interface OnTipsChoiceListener {
        void onMonthSelected();

        void onAllSelected();
    }

    private OnTipsChoiceListener listener;

    public WarmTipsDialog(@NonNull Context context) {
        super(context);
        setTitle("温馨提示");
        setMessage("离线模式的可用时长已用完，开通字幕卡后可继续使用");
        setButton(DialogInterface.BUTTON_POSITIVE, "开通月卡", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) listener.onMonthSelected();
        });
        setButton(DialogInterface.BUTTON_NEUTRAL, "开通全能卡", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) listener.onAllSelected();
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());
    }

    public void setListener(OnTipsChoiceListener listener) {
        this.listener = listener;
    }
}
