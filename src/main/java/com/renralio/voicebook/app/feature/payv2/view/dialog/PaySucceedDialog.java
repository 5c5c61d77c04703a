/*
 * Shows a short payment-success popup. The factory stores an optional message under "key_msg", and
 * loadData puts it in the title only when it is not blank. setupViews refreshes the account, dims
 * the root background and schedules the dialog to close itself after two seconds. A caller can
 * register a DismissListener, which onDismiss calls after the base dismissal, however the dialog
 * was closed.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.core.service.AccountService;
import com.renralio.voicebook.util.InputValidator;

import ui.WindowStyler;

/**
 * 支付成功页面
 */
public class PaySucceedDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;

    public PaySucceedDialog.DismissListener dismissListener;

    public static PaySucceedDialog newInstance(String str) {
        Bundle args = new Bundle();
        args.putString("key_msg", str);
        PaySucceedDialog fragment = new PaySucceedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_pay_succeed;
    }

    @Override
    public void setupViews() {
        AccountService.getInstance().refreshAccount();
        // 190 of 255 leaves the root background about 75% opaque; getBackground() must not be
        // null, so ll_root needs a background in the layout.
        llRoot.getBackground().setAlpha(190);
        // Closes automatically after 2000 ms. dismissAllowingStateLoss avoids the
        // IllegalStateException a plain dismiss would throw if the host's state was saved during
        // the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 2000);
    }


    @Override
    public boolean isCanceledOnTouchOutside() {
        // Taps outside the dialog are ignored, which leaves the timer to close it.
        return false;
    }

    @Override
    public void setupListeners() {

    }

    public void setDismissListener(PaySucceedDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }


    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            String str = getArguments().getString("key_msg");
            // A null or blank message keeps the layout's default title text.
            if (!InputValidator.isBlank(str)) {
                mTvTitle.setText(str);
            }
        }
    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }

    public interface DismissListener {
        void onDismissed();
    }
}
