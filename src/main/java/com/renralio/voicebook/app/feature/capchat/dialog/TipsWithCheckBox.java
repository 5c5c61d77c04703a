package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Usage tip with a "don't show again" box; the box's state goes to the CheckListener when it
 * changes. The message can be changed while the dialog is showing.
 */
public class TipsWithCheckBox extends Dialog {

    public interface CheckListener {
        void onResult(boolean checked);
    }

    private CheckListener listener;
    private String message = "";
    private TextView messageView;

    public TipsWithCheckBox(Context context) {
        super(context);
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setTextSize(16);
        root.addView(messageView);
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText("不再提示");
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) listener.onResult(checked);
        });
        root.addView(checkBox);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
    }
}
