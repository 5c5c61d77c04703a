/*
 * Shows a dialog in the R.style.AlertDialog style that explains why there is a charge. onCreate
 * inflates the layout, binds the views and shows the introduction text with part of it colored
 * black. Both buttons only dismiss it.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renralio.voicebook.R;

public class WhyChargeDialog extends Dialog {
    /**
     * Holds the result of ButterKnife.bind from onCreate so the bound views can later be released
     * through unbind.
     */
    public Unbinder unbinder;
    @BindView(R.id.tv_if_can_help)
    public TextView tvIfCanHelp;

    public WhyChargeDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    @OnClick({R.id.btn_close, R.id.btn_go_to_insurance})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_go_to_insurance:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_why_charge);
        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated, and tvIfCanHelp is used right below.
        unbinder = ButterKnife.bind(this);
        // The black span covers characters 7 up to 19, so the why_charge_introduce string must be
        // at least 19 characters long or setSpan throws.
        SpannableString content = new SpannableString(getContext().getResources().getString(R.string.why_charge_introduce));
        //将部分文字设为黑色
        content.setSpan(new ForegroundColorSpan(Color.BLACK), 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIfCanHelp.setText(content);
    }
}
