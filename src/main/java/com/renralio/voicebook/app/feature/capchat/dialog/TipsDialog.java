package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt with a title, a message and confirm / cancel buttons (the caption screens' silence
 * prompt). Each button dismisses the dialog, then calls its listener.
 */
public class TipsDialog extends Dialog {

    public interface ConfirmListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }

    private final String title;
    private final String message;
    private final String confirmText;
    private final boolean showCancel;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public TipsDialog(Context context, String title, String message, String confirmText, boolean showCancel) {
        super(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.showCancel = showCancel;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setTextSize(16);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        if (showCancel) {
            Button cancel = new Button(getContext());
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                dismiss();
                if (cancelListener != null) cancelListener.onClick();
            });
            buttons.addView(cancel);
        }
        Button confirm = new Button(getContext());
        confirm.setText(TextUtils.isEmpty(confirmText) ? getContext().getString(android.R.string.ok) : confirmText);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) confirmListener.onClick();
        });
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }
}
