/*
 * Connects CaptionCardDetailsActivity to its view tree. The constructor fills the four @BindView
 * fields and routes ivBack and tvBuyCoupon clicks to onViewClicked(), and unbind() reverses all of
 * it. The two click views are kept in fields so unbind() can detach their listeners.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CaptionCardDetailsActivity_ViewBinding implements Unbinder {
    public CaptionCardDetailsActivity target;

    public View backView;
    public View buyCouponView;

    @UiThread
    public CaptionCardDetailsActivity_ViewBinding(final CaptionCardDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required and fails when the id is absent, so the source view must contain
        // all six ids.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", PtrClassicFrameLayout.class);
        target.groupBuy = Utils.findRequiredViewAsType(source, R.id.groupBuy, "field 'groupBuy'", Group.class);
        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rvDetail, "field 'rvDetail'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener ignores further clicks until it re-enables itself after a
        // handled one, so a fast double tap calls onViewClicked() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBuyCoupon, "method 'onViewClicked'");
        buyCouponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptionCardDetailsActivity target = this.target;
        // target is cleared on the first call, so a second unbind() throws; afterwards the
        // activity's bound view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.groupBuy = null;
        target.rvDetail = null;
        target.tvTitle = null;

        backView.setOnClickListener(null);
        backView = null;
        buyCouponView.setOnClickListener(null);
        buyCouponView = null;
    }
}
