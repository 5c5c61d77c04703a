package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * Binds ShoppingConfirmOrderActivity's views and routes clicks on back, submit, the three pay rows and the
 * two address views to onViewClicked.
 */
public class ShoppingConfirmOrderActivity_ViewBinding implements Unbinder {
    public ShoppingConfirmOrderActivity target;
    public View[] clicked = new View[7];

    @UiThread
    public ShoppingConfirmOrderActivity_ViewBinding(final ShoppingConfirmOrderActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
        target.constraintAddress = Utils.findRequiredViewAsType(source, R.id.constraint_address, "field 'constraintAddress'", ConstraintLayout.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvWXSelect = Utils.findRequiredViewAsType(source, R.id.tv_wx_select, "field 'tvWXSelect'", TextView.class);
        target.tvZFBSelect = Utils.findRequiredViewAsType(source, R.id.tv_zfb_select, "field 'tvZFBSelect'", TextView.class);
        target.tvQBSelect = Utils.findRequiredViewAsType(source, R.id.tv_qb_select, "field 'tvQBSelect'", TextView.class);
        int[] ids = {R.id.iv_back_arrow, R.id.tv_submit_order, R.id.rl_wx_pay, R.id.rl_zfb_pay, R.id.rl_qb_pay, R.id.rl_address, R.id.constraint_address};
        for (int k = 0; k < ids.length; k++) {
            View view = Utils.findRequiredView(source, ids[k], "method 'onViewClicked'");
            clicked[k] = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingConfirmOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recycler = null;
        target.etNotes = null;
        target.tvName = null;
        target.tvAddress = null;
        target.rlAddress = null;
        target.constraintAddress = null;
        target.tvTotalPrice = null;
        target.tvCoupon = null;
        target.tvTotal = null;
        target.tvMoney = null;
        target.tvWXSelect = null;
        target.tvZFBSelect = null;
        target.tvQBSelect = null;

        for (View view : clicked) {
            view.setOnClickListener(null);
        }
        clicked = null;
    }
}
