/*
 * Centred popup with three choices, each reported to an OptionListener as a number: 0 for the
 * iv_continue view, 1 for iv_restart and 2 for tv_exit. None of the clicks dismisses the dialog
 * here; what happens next is left to the listener passed to the constructor.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;

import logging.Logger;

public class StopDialog extends Dialog {
    @BindView(R.id.iv_continue)
    public ImageView ivContinue;
    @BindView(R.id.iv_restart)
    public ImageView ivRestart;
    @BindView(R.id.tv_exit)
    public ImageView tvExit;
    /**
     * Must be non-null before any option is tapped, since onViewClicked calls it without a check.
     */
    public OptionListener listener;

    public interface OptionListener {
        void onOptionSelected(int index);
    }

    public StopDialog(@NonNull Context context, OptionListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
    }

    public final void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            Logger.warn("window==null");
            return;
        }
        // Gravity is set through the window first; getAttributes then returns params that already
        // hold it, so setAttributes keeps CENTER.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_stop_tips);
        ButterKnife.bind(this);
        setupWindow();
    }

    @OnClick({R.id.iv_continue, R.id.iv_restart, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_continue:
                listener.onOptionSelected(0);
                break;
            case R.id.iv_restart:
                listener.onOptionSelected(1);
                break;
            case R.id.tv_exit:
                listener.onOptionSelected(2);
                break;
        }
    }
}
