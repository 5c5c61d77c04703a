/*
 * Modal yes/no dialog whose answer is read after it closes through isConfirmed. Both show methods
 * reset the flag, the confirm button sets it, and cancel, back or an outside tap leave it false.
 * Views exist only after the first show, because onCreate inflates and binds them.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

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

public class BuyConfirmDialog extends Dialog {

    @BindView(R.id.tv_tip)
    public TextView tvTip;


    @BindView(R.id.tv_message)
    public TextView tvMessage;


    /**
     * Reset by showDefault and showWithMessage, so the value reflects only the latest showing; a
     * plain show() keeps the previous answer.
     */
    public boolean confirmed = false;


    public BuyConfirmDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Meaningful once the dialog has been dismissed: true only if the confirm button ended the
     * last showing.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public void showDefault() {
        confirmed = false;
        this.show();
    }

    public void showWithMessage(String message) {
        confirmed = false;
        // show() must run before the setters: on the first showing it triggers onCreate, which
        // binds tvTip and tvMessage, and calling them earlier would hit null fields.
        this.show();
        tvTip.setVisibility(View.GONE);
        tvMessage.setText(message);
    }


    @OnClick({
            R.id.tv_cancel,
            R.id.tv_confirm
    })
    public void onClick(View view) {
        // Both ids reach here through the generated binding; any other id falls through and
        // nothing happens.
        switch (view.getId()) {
            case R.id.tv_cancel:
                confirmed = false;
                dismiss();
                break;
            case R.id.tv_confirm:
                confirmed = true;
                dismiss();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_confirm);
        // Must follow setContentView so the bound ids can be found in the inflated layout.
        ButterKnife.bind(this);
        // An outside tap dismisses without passing through onClick, so confirmed keeps the false
        // value set when the dialog was shown.
        setCanceledOnTouchOutside(true);
    }
}
