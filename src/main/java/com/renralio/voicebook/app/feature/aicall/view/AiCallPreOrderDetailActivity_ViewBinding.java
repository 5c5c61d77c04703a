/*
 * Binds the pre-order detail activity's three view fields and sends clicks on the back and cancel
 * views to onViewClicked, then undoes this in unbind. The constructor looks up each required view
 * in source, and a missing or wrongly typed view fails there. unbind clears the fields and
 * listeners and may run only once.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallPreOrderDetailActivity_ViewBinding implements Unbinder {
    private AiCallPreOrderDetailActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view later.
     */
    private View viewCancelChange;

    private View viewBack;

    public AiCallPreOrderDetailActivity_ViewBinding(final AiCallPreOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvAicallDetail = Utils.findRequiredViewAsType(source, R.id.rv_aicall_detail, "field 'rvAicallDetail'", RecyclerView.class);
        // The cancel view is both stored in a field and given a listener, so it is looked up once
        // and cast separately.
        view = Utils.findRequiredView(source, R.id.tv_aicall_cancel_change, "field 'tvAicallCancelChange' and method 'onViewClicked'");
        target.tvAicallCancelChange = Utils.castView(view, R.id.tv_aicall_cancel_change, "field 'tvAicallCancelChange'", TextView.class);
        viewCancelChange = view;
        // The debouncing listener drops rapid repeat clicks, so one tap opens at most one
        // confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AiCallPreOrderDetailActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvAicallDetail = null;
        target.tvAicallCancelChange = null;

        // Removing the listeners stops the views from holding a reference to the destroyed
        // activity.
        viewCancelChange.setOnClickListener(null);
        viewCancelChange = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
