/*
 * A centred, wrap-content dialog with two card buttons that passes each click to the PauseListener
 * given at construction. onCreate inflates the layout, binds the cards with ButterKnife, then
 * sizes the window and turns off cancel on outside touch, and onViewClicked sends each click by
 * view id to onResume or onExit.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;

public class PauseDialog extends Dialog {

    public PauseListener listener;

    public PauseDialog(@NonNull Context context, PauseListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
    }


    /**
     * Called from onCreate after setContentView. If getWindow returns null, the window attributes
     * are left unchanged.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_pause);
        ButterKnife.bind(this);
        setupWindow();
        // Outside touches do not dismiss the dialog, so the user has to pick one of the two cards.
        // Back-key cancel is not changed here.
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.cv_resume, R.id.cv_exit})
    public void onViewClicked(View view) {
        // Both cards share this handler, and any other id falls through with no listener call.
        switch (view.getId()) {
            case R.id.cv_resume:
                listener.onResume(view);
                break;
            case R.id.cv_exit:
                listener.onExit(view);
                break;
        }
    }

    public interface PauseListener {
        void onResume(View view);

        void onExit(View view);
    }


    @BindView(R.id.cv_resume)
    public CardView cvResume;
    @BindView(R.id.cv_exit)
    public CardView cvExit;

}
