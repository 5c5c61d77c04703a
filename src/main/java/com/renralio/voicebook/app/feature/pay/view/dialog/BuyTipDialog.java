/*
 * Tip dialog with a guide link. Tapping the guide opens CardGuideActivity for card 1 and then
 * dismisses, while the close icon only dismisses. If tipEnabled is set before the first show,
 * onCreate replaces the tip text with the practise-book message.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.pay.view.activity.CardGuideActivity;

public class BuyTipDialog extends Dialog {

    @BindView(R.id.tv_tip)
    public TextView tvTip;


    /**
     * Read only in onCreate, which runs on the first show, so it must be set before that call;
     * changes made afterwards have no effect.
     */
    public boolean tipEnabled = false;


    public BuyTipDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    @OnClick({
            R.id.tv_guide,
            R.id.iv_close_1,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guide:
                Intent intent = new Intent(getContext(), CardGuideActivity.class);
                // The guide screen reads which_card to pick the card; 1 here, the same value
                // ConsumptionDialog sends for card type 1.
                intent.putExtra("which_card", 1);
                getContext().startActivity(intent);
            // The guide case has no break, so it falls through here and the dialog dismisses right
            // after starting the guide activity.
            case R.id.iv_close_1:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_tip);
        ButterKnife.bind(this);
        // An outside tap closes the dialog without going through onClick.
        setCanceledOnTouchOutside(true);

        if (tipEnabled) {
            // Replaces the text inflated from the layout; without the flag the layout's own tip
            // stays.
            tvTip.setText(R.string.buy_voi_train_card_to_unlock_practise_book);
        }
    }
}
