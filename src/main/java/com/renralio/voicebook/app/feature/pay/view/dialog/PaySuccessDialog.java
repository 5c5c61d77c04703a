/*
 * Shows a payment-success dialog, centred at 90% of the screen width on a transparent background,
 * that also closes on an outside touch. Of its two actions, the see action first calls the
 * optional confirm listener, and both actions dismiss.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.dialog.NoNetTipDialog;

public class PaySuccessDialog extends Dialog {

    public Context context;
    public NoNetTipDialog.OnConfirmListener onConfirmListener;

    public PaySuccessDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * context must be an Activity or the cast throws ClassCastException; the width comes from the
     * default display's metrics.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paysuccess);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is 90% of the screen width, truncated toward zero; a 1080-pixel screen gives
        // 972.
        p.width = (int) ((double) getScreenWidth(context) * 0.9d);
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(NoNetTipDialog.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @OnClick({R.id.tv_see, R.id.tv_upgrade})
    public void onClick(View view) {
        switch (view.getId()) {
            // With no break, tv_see falls through to the tv_upgrade case after calling the
            // listener, so both ids reach dismiss; a null listener just skips the call.
            case R.id.tv_see: {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
            case R.id.tv_upgrade:
                break;
            default:
                // Any other id returns without dismissing.
                return;
        }
        dismiss();
    }
}
