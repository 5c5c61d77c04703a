/*
 * Shows a notice that, if a text message fails, family should call a given number to cancel, with
 * that number drawn as an underlined link that places the call. newInstance stores the number in
 * the arguments. setupViews shows a placeholder sentence and turns on link taps, and loadData then
 * replaces that sentence with one built around the stored number. The dismiss row also tells an
 * optional cancel listener, while the close icon only dismisses.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.base.BaseDialogFragment;
import com.renralio.voicebook.util.InputValidator;

import app.contacts.TelephoneAssistant;

import ui.WindowStyler;

/**
 * volte 通话
 */
public class AiCallVolteDialog extends BaseDialogFragment {

    @BindView(R.id.tv_aicall_tip)
    public TextView tvAicallTip;


    /**
     * The number goes into the arguments under "operator_phone", which loadData reads back.
     */
    public static AiCallVolteDialog newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("operator_phone", phone);
        AiCallVolteDialog fragment = new AiCallVolteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getContentView() {
        return R.layout.dialog_ai_call_volte;
    }

    @Override
    public void setupViews() {
        // Placeholder text that stays whenever no usable number arrives.
        tvAicallTip.setText("若短信失败，请让家人帮忙致电运营商取消");
        // Without this movement method, the clickable span set later would be drawn but would not
        // respond to taps.
        tvAicallTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void onWindowReady(Window window) {
        super.onWindowReady(window);
        WindowStyler.apply(window);
    }


    @OnClick({R.id.ll_dismiss_allowing_state_loss, R.id.iv_close_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_1:
                dismissAllowingStateLoss();
                break;
            // Only this row notifies the listener, and it does so after the dismiss has been
            // requested.
            case R.id.ll_dismiss_allowing_state_loss:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    @Override
    public void loadData() {
        // With no arguments, or with a blank number rejected in showTipText, the placeholder from
        // setupViews stays.
        if (getArguments() != null) {
            showTipText(getArguments().getString("operator_phone"));
        }
    }

    public final void showTipText(String phone) {
        if (InputValidator.isBlank(phone)) {
            return;
        }
        String text = "若短信失败，请让家人帮忙致电" + phone + "取消";
        String requireText = phone;
        // The number itself is passed as the part of the sentence that carries the clickable span.
        tvAicallTip.setText(TelephoneAssistant.highlightLink(text, requireText, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap can come after the fragment has left its activity, and in that case
                // nothing is called.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The cast needs the host activity to extend BaseActivity.
                TelephoneAssistant.callWithPermission((BaseActivity) getActivity(), Intent.ACTION_VIEW, phone);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is set after the default link styling so that the number always
                // reads as a link.
                ds.setUnderlineText(true);
            }
        }));
    }

    /**
     * Set by the caller before the dialog is shown. When it is null, the dismiss row only closes
     * the dialog.
     */
    public VolteCancelListener listener;

    public void setListener(VolteCancelListener listener) {
        this.listener = listener;
    }

    public interface VolteCancelListener {
        void onCancel();
    }
}
