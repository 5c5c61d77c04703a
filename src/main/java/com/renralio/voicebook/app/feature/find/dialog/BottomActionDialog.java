/*
 * Shows a bottom sheet with a cancel button and one action button whose label is the text given to
 * the constructor. Tapping the action calls the ActionListener, if one is set, and both buttons
 * dismiss the dialog. The window is as wide as the screen, as tall as its content, and slides in
 * from the bottom.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;

public class BottomActionDialog extends Dialog {

    @BindView(R.id.tv_action)
    public TextView tvAction;

    /**
     * Kept until show, because tvAction is bound only in onCreate.
     */
    public String text;
    public ActionListener actionListener;

    public BottomActionDialog(@NonNull Context context, String text) {
        super(context, R.style.CommonDialog);
        this.text = text;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    @OnClick({R.id.tv_action, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_action:
                // The listener runs before dismiss, while the dialog is still showing. Without a
                // listener, the action just closes the dialog.
                if (actionListener != null)
                    actionListener.onClick();
                dismiss();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_action);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Set on every show. The first super.show has already run onCreate, so tvAction is bound
        // by this point.
        tvAction.setText(text);
    }

    public interface ActionListener {
        void onClick();
    }
}
