/*
 * A dialog placed near the top of the screen that shows how many test chances remain and offers
 * two text buttons, passing their clicks to a WarnExitListener. onCreate inflates and binds the
 * views and positions the window. onStart rewrites the chance text from the shared
 * AppConstants.testChancesLeft on every show, so the count is read when the dialog is shown, not
 * when it is built.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing.dialog;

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
import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.util.DensityUtils;
import config.AppConstants;

public class WarnExitDialog extends Dialog {

    /**
     * Computed once, when the class loads, from 174 dp through DensityUtils and the application
     * context, so RenraLioApplication.getAppContext must already work by then.
     */
    public static final int TOP_MARGIN = DensityUtils.dp2px(RenraLioApplication.getAppContext(), 174.0F);

    public WarnExitListener listener;
    public String chanceText;

    public WarnExitDialog(@NonNull Context context, WarnExitListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
    }

    public final void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Because the gravity includes TOP, attr.y is an offset down from the top edge rather than
        // from the centre.
        attr.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attr.y = TOP_MARGIN;
        window.setAttributes(attr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_warn_exit);
        ButterKnife.bind(this);
        setupWindow();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt each time the dialog is shown, so changes to testChancesLeft between shows
        // appear. For example, 3 gives "本周剩余测试次数：3次".
        chanceText = "本周剩余测试次数：" + AppConstants.testChancesLeft + "次";
        // tvChanceLeft is bound in onCreate, which runs before the first onStart, so it is
        // non-null here.
        tvChanceLeft.setText(chanceText);
    }

    @OnClick({R.id.tv_confirm_exit, R.id.tv_resume_test})
    public void onViewClicked(View view) {
        // Same id-switch routing as PauseDialog, and any unknown id is ignored.
        switch (view.getId()) {
            case R.id.tv_confirm_exit:
                listener.onConfirmExit(view);
                break;
            case R.id.tv_resume_test:
                listener.onResume(view);
                break;
        }
    }

    public interface WarnExitListener {
        void onResume(View view);

        void onConfirmExit(View view);
    }

    @BindView(R.id.tv_chance_left)
    public TextView tvChanceLeft;
    @BindView(R.id.tv_confirm_exit)
    public TextView tvConfirmExit;
    @BindView(R.id.tv_resume_test)
    public TextView tvResumeTest;

}
