/*
 * Attaches SmsActivity's five annotated view fields by id and routes clicks on the back row and
 * the resend row to onViewClicked. The two clickable rows have no field on the activity, so only
 * this object holds them. unbind() nulls the fields, removes both listeners and throws if called
 * again.
 */
package com.renralio.voicebook.activity.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.view.verificationCode.VerificationCodeEditText;

public class SmsActivity_ViewBinding implements Unbinder {
    private SmsActivity target;

    /**
     * These two rows are referenced only here, so unbind() can detach their listeners.
     */
    private View viewLlBack;
    private View viewLlSentOnceMore;

    public SmsActivity_ViewBinding(final SmsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or has the wrong type,
        // so binding fails at once and not on first use.
        target.llSmsAuthenticationCode = Utils.findRequiredViewAsType(source, R.id.ll_sms_authentication_code,
                "field 'llSmsAuthenticationCode'", LinearLayout.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tip'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etInputVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_input_verification_code,
                "field 'etInputVerificationCode'", VerificationCodeEditText.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewLlBack = view;
        // ButterKnife's debouncing listener, so a rapid double tap on back or resend reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sent_once_more, "method 'onViewClicked'");
        viewLlSentOnceMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SmsActivity target = this.target;
        // After the first unbind, target is null, and a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSmsAuthenticationCode = null;
        target.tip = null;
        target.tvPhone = null;
        target.etInputVerificationCode = null;
        target.tvLogin = null;

        // The listeners are removed after the fields are nulled, so no click can reach the
        // activity once its views are cleared.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewLlSentOnceMore.setOnClickListener(null);
        viewLlSentOnceMore = null;
    }
}
