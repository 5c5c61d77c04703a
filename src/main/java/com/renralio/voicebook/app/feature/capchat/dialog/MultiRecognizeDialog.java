package com.renralio.voicebook.app.feature.capchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Bottom sheet with two bound switches. Both click targets only dismiss it; this class never reads
 * the switches' state.
 */
public class MultiRecognizeDialog extends Dialog {

    @BindView(2131365105)
    public Switch switchGender;
    @BindView(2131365103)
    public Switch switchEmotion;

    public MultiRecognizeDialog(@NonNull Context context) {
        super(context, 2131951922);
    }

    @OnClick({2131362978,2131365935})
    public void onClick(View view) {
        int id = view.getId();
        // Either id closes the dialog.
        if (id == 2131362978 || id == 2131365935) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558775);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        setupViews();
    }

    public final void setupViews() {

    }

    @Override
    public void show() {
        // Applied on every show: full width, height wrapping content, anchored to the bottom.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(2131951847);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }
}
