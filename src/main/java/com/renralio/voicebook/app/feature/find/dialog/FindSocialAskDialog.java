/*
 * Shows a message with two choices. Each choice calls its listener, if one is set, and then closes
 * the dialog. The message is written into the text view in show, after onCreate has inflated and
 * bound the layout.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;

public class FindSocialAskDialog extends Dialog {

    @BindView(R.id.tv_tips)
    public TextView tvTips;
    /**
     * Set once in the constructor and written into the tips view on every show.
     */
    public String message;
    public PrimaryClickListener primaryListener;
    public SecondaryClickListener secondaryListener;

    public FindSocialAskDialog(@NonNull Context context, String message) {
        super(context, R.style.normalDialog);
        this.message = message;
    }

    public void setPrimaryListener(PrimaryClickListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    public void setSecondaryListener(SecondaryClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    /**
     * Both buttons dismiss after their listener runs, and the listener is optional. Any other id
     * returns without dismissing.
     */
    @OnClick({R.id.tv_primary, R.id.tv_secondary})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_primary:
                if (primaryListener != null) {
                    primaryListener.onClick();
                }
                break;
            case R.id.tv_secondary:
                if (secondaryListener != null) {
                    secondaryListener.onClick();
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_ask);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so tvTips is bound before it is written.
        super.show();
        tvTips.setText(message);
    }


    public interface PrimaryClickListener {
        void onClick();
    }

    public interface SecondaryClickListener {
        void onClick();
    }
}
