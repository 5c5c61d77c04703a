package com.renralio.voicebook.app.feature.main.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user that there is no network and offers the offline mode; "确定" tells the listener.
 */
public class NoNetTipDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public NoNetTipDialog(@NonNull Context context) {
        super(context);
        setTitle("网络不可用");
        setMessage("当前网络不可用，是否使用离线模式？");
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dialog.dismiss());
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
