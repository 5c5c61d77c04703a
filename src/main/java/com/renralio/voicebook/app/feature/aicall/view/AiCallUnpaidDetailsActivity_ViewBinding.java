/*
 * Binds the unpaid-details activity's three view fields and sends clicks on the pay and back views
 * to onViewClicked, then undoes this in unbind. Each lookup is required, so a missing or wrongly
 * typed view fails in the constructor. unbind may run only once.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallUnpaidDetailsActivity_ViewBinding implements Unbinder {
    private AiCallUnpaidDetailsActivity target;

    /**
     * Both views are kept so unbind can remove their click listeners.
     */
    private View viewPay;
    private View viewBack;

    public AiCallUnpaidDetailsActivity_ViewBinding(final AiCallUnpaidDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.rvAicall = Utils.findRequiredViewAsType(source, R.id.rv_aicall, "field 'rvAicall'", RecyclerView.class);
        // The pay view is looked up once, then cast into its field and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_aicall_pay, "field 'tvAicallPay' and method 'onViewClicked'");
        target.tvAicallPay = Utils.castView(view, R.id.tv_aicall_pay, "field 'tvAicallPay'", TextView.class);
        viewPay = view;
        // The debouncing listener drops rapid repeat taps, so one tap starts payment at most once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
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
        AiCallUnpaidDetailsActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAicall = null;
        target.tvAicallPay = null;
        target.tvTitle = null;

        // Detaching the listeners releases the views' reference to the activity after destroy.
        viewPay.setOnClickListener(null);
        viewPay = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
