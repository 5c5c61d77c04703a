/*
 * Wires AiCallComboDetaiDialog's views to the inflated layout. The constructor looks up eight
 * required views by id and stores seven of them in the dialog's fields through a type-checked
 * cast. It gives all eight a debouncing listener that forwards to onViewClicked, and keeps each
 * view in a private field so unbind can remove that listener later. unbind is meant to be called
 * once after the constructor; it clears the dialog fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallComboDetaiDialog_ViewBinding implements Unbinder {

    /**
     * unbind sets this to null, and that null value is how a repeated unbind is detected.
     */
    private AiCallComboDetaiDialog target;
    /**
     * These views are kept only so unbind can detach their click listeners; spanView has no
     * matching dialog field.
     */
    private View closeView;
    private View expireView;
    private View surplusBgView;
    private View surplusTitleView;
    private View surplusView;
    private View planView;
    private View balanceView;
    private View spanView;

    public AiCallComboDetaiDialog_ViewBinding(AiCallComboDetaiDialog target, View source) {
        this.target = target;


        // findRequiredView throws if the id is missing from source, and this description text
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        // castView checks the view's class and fails with the same description if the layout
        // declares a different view type.
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so rapid taps reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_aicall_detail_expire, "field 'tvExpire' and method 'onViewClicked'");
        target.tvExpire = Utils.castView(view, R.id.tv_aicall_detail_expire, "field 'tvExpire'", TextView.class);
        expireView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_aicall_detail_surplus_bg, "field 'ivSurplusBg' and method 'onViewClicked'");
        target.ivSurplusBg = Utils.castView(view, R.id.iv_aicall_detail_surplus_bg, "field 'ivSurplusBg'", ImageView.class);
        surplusBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_aicall_detail_surplus_title, "field 'tvSurplusTitle' and method 'onViewClicked'");
        target.tvSurplusTitle = Utils.castView(view, R.id.tv_aicall_detail_surplus_title, "field 'tvSurplusTitle'", AppCompatTextView.class);
        surplusTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_aicall_detail_surplus, "field 'tvSurplus' and method 'onViewClicked'");
        target.tvSurplus = Utils.castView(view, R.id.tv_aicall_detail_surplus, "field 'tvSurplus'", AppCompatTextView.class);
        surplusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // plan
        view = Utils.findRequiredView(source, R.id.tv_aicall_detail_plan, "field 'tvPlan' and method 'onViewClicked'");
        target.tvPlan = Utils.castView(view, R.id.tv_aicall_detail_plan, "field 'tvPlan'", AppCompatTextView.class);
        planView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_aicall_detail_balance, "field 'tvBalance' and method 'onViewClicked'");
        target.tvBalance = Utils.castView(view, R.id.tv_aicall_detail_balance, "field 'tvBalance'", AppCompatTextView.class);
        balanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        // v_span is looked up only for its click, so it is assigned to no dialog field.
        view = Utils.findRequiredView(source, R.id.v_span, "method 'onViewClicked'");
        spanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


    }

    @Override
    public void unbind() {
        AiCallComboDetaiDialog target = this.target;
        // Guards against a double unbind: target is cleared just below, so any later call fails
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the dialog's fields means it no longer refers to the views once its layout is
        // gone.
        target.ivClose = null;
        target.tvExpire = null;
        target.tvPlan = null;
        target.ivSurplusBg = null;
        target.tvSurplusTitle = null;
        target.tvSurplus = null;
        target.tvBalance = null;


        // Listeners are removed from all eight views so that none of them still refers to this
        // binding or its dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        expireView.setOnClickListener(null);
        expireView = null;
        surplusBgView.setOnClickListener(null);
        surplusBgView = null;
        surplusTitleView.setOnClickListener(null);
        surplusTitleView = null;
        surplusView.setOnClickListener(null);
        surplusView = null;
        planView.setOnClickListener(null);
        planView = null;

        balanceView.setOnClickListener(null);
        balanceView = null;
        spanView.setOnClickListener(null);
        spanView = null;

    }
}
