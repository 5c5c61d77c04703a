/*
 * Looks up the five views of PayAnswerCardActivity's layout and stores them in its fields, and
 * unbind sets them back to null. No click listeners are attached, so unbind only clears fields.
 * Calling it twice throws, because target is null after the first call.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PayAnswerCardActivity_ViewBinding implements Unbinder {
    public PayAnswerCardActivity target;

    @UiThread
    public PayAnswerCardActivity_ViewBinding(PayAnswerCardActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and the message names the field.
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
        target.ivCheckbok = Utils.findRequiredViewAsType(source, R.id.iv_checkbok, "field 'ivCheckbok'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayAnswerCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAnswer = null;
        target.ivCheckbok = null;
        target.tvName = null;
        target.tvTip = null;
        target.tvPrice = null;
    }
}
