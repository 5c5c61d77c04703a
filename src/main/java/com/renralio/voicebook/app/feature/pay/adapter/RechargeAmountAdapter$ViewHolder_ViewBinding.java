/*
 * Binds the background image and amount text of a RechargeAmountAdapter.ViewHolder by id, failing
 * if either view is missing or of another type, and unbind clears both fields. The holder's
 * tvMessage and ivBadge are not part of this binding.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RechargeAmountAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RechargeAmountAdapter.ViewHolder target;

    @UiThread
    public RechargeAmountAdapter$ViewHolder_ViewBinding(RechargeAmountAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeAmountAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind throw instead of running again.
        this.target = null;

        target.ivBackground = null;
        target.tvAmount = null;
    }
}
