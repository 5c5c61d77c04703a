/*
 * Dialog fragment for a call check that reports a confirm tap back to its owner. Close and confirm
 * both dismiss the dialog, and only confirm then calls the optional CheckCallListener. Clicks
 * reach onViewClicked through the generated binding class, which wires the two views named in the
 * OnClick annotation.
 */
package com.renralio.voicebook.app.feature.aicall.dialog.check;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;

import ui.WindowStyler;

/**
 * 检测呼叫弹窗
 */
public class AiCallCheckCallDialog extends BaseDialogFragment {



    /**
     * The argument bundle is empty, so the only setup a caller can add is a listener set
     * afterwards through setListener.
     */
    public static AiCallCheckCallDialog newInstance() {
        Bundle args = new Bundle();
        AiCallCheckCallDialog fragment = new AiCallCheckCallDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May stay null, in which case confirm only closes the dialog.
     */
    public CheckCallListener listener;

    @Override
    public void setupViews() {

    }

    public void setListener(CheckCallListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_aicall_check_call;
    }


    @Override
    public float getDimAmount() {
        // Dim level for the background behind the dialog, on the 0 to 1 scale.
        return 0.4f;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        // Runs after the base window setup, so the shared styling can override it.
        WindowStyler.apply(window);
    }

    @OnClick({R.id.iv_close, R.id.btn_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_confirm) {
            // Dismissal comes before the callback, so the listener runs after the close is already
            // requested. dismissAllowingStateLoss avoids the exception a plain dismiss throws once
            // the host state has been saved.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface CheckCallListener {
        void onConfirm();
    }
}
