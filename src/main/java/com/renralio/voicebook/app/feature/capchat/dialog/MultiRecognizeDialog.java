/*
 * Shows a bottom sheet holding gender and emotion switches and two close icons. onCreate inflates
 * and binds the layout, after which either close icon dismisses the dialog through onClick; show
 * anchors the window at the bottom at full width.
 */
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
import com.renralio.voicebook.R;

public class MultiRecognizeDialog extends Dialog {

    @BindView(R.id.switch_gender)
    public Switch switchGender;
    @BindView(R.id.switch_emotion)
    public Switch switchEmotion;

    public MultiRecognizeDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    @OnClick({R.id.iv_close_4,R.id.iv_close_5})
    public void onClick(View view) {
        int id = view.getId();
        // Both close icons share this one branch; each dismisses the dialog.
        if (id == R.id.iv_close_4 || id == R.id.iv_close_5) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_recognize);
        // Binding fills switchGender and switchEmotion and attaches the close listeners before
        // setupViews runs.
        ButterKnife.bind(this);
        // Touching outside closes it as well.
        setCanceledOnTouchOutside(true);
        setupViews();
    }

    public final void setupViews() {

    }

    @Override
    public void show() {
        super.show();
        // Window settings are applied after super.show(): bottom gravity, slide animation style,
        // full width and content height.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialogAnimation);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }
}
