/*
 * A dialog in the CommonDialog style that shows a list of rule strings as one text block and
 * closes on the close icon or on a touch outside it.
 */
package com.renralio.voicebook.app.feature.slvchat;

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

import java.util.List;

public class RuleDialog extends Dialog {
    @BindView(R.id.tv_rule)
    public TextView tvRule;

    public RuleDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * show() must come first: the dialog's onCreate, which binds tvRule, runs on the first show,
     * so setting the text before it would use an unbound field. Each rule is followed by a
     * newline, so two rules "a" and "b" give "a\nb\n", and an empty list gives empty text.
     */
    public void showRules(List<String> rules) {
        show();
        StringBuilder stringBuilder = new StringBuilder();
        for (String rule : rules) {
            stringBuilder.append(rule).append('\n');
        }
        tvRule.setText(stringBuilder.toString());
    }

    @OnClick(R.id.iv_close)
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

}
