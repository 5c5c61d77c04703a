/*
 * Connects the activity's annotated view fields and its click handler to the views of its layout,
 * and undoes this on unbind. The constructor looks up each view by id, failing if one is missing
 * or of the wrong type, and routes clicks on back, auto-renew and the main button to
 * onViewClicked. The three clickable views are kept so unbind can detach their listeners. unbind
 * nulls every field and may succeed only once.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallComboDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind depends on this.
     */
    private AiCallComboDetailsActivity target;

    /**
     * These views are held only so unbind can remove their click listeners; the back view has no
     * matching field in the activity.
     */
    private View viewBack;
    private View viewAutoRenew;
    private View viewBtn;

    public AiCallComboDetailsActivity_ViewBinding(final AiCallComboDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted text names the field in that error.
        target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_combo, "field 'tvPre'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_expire, "field 'tvExpire'", TextView.class);
        target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_surplus, "field 'tvSurplus'", TextView.class);
        target.tvPlan = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_plan, "field 'tvPlan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_aicall_detail_auto_renew, "field 'tvAutoRenew' and method 'onViewClicked'");
        target.tvAutoRenew = Utils.castView(view, R.id.tv_aicall_detail_auto_renew, "field 'tvAutoRenew'", TextView.class);
        viewAutoRenew = view;
        // The debouncing listener ignores clicks that follow right after one it has already passed
        // on, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivSurplusBg = Utils.findRequiredViewAsType(source, R.id.iv_aicall_detail_surplus_bg, "field 'ivSurplusBg'", ImageView.class);
        target.tvSurplusTitle = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_surplus_title, "field 'tvSurplusTitle'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_balance, "field 'tvBalance'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_aicall_detail_btn, "field 'tvBtn' and method 'onViewClicked'");
        target.tvBtn = Utils.castView(view, R.id.tv_aicall_detail_btn, "field 'tvBtn'", TextView.class);
        viewBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_hint, "field 'tvTips'", TextView.class);
        target.tvTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail_hint_title, "field 'tvTipsTitle'", TextView.class);
        // ll_back has only a method binding, so it gets a listener but no activity field.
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
        AiCallComboDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second call throw instead of touching released views.
        this.target = null;

        target.tvPre = null;
        target.tvTitle = null;
        target.tvExpire = null;
        target.tvSurplus = null;
        target.tvPlan = null;
        target.tvAutoRenew = null;
        target.ivSurplusBg = null;
        target.tvSurplusTitle = null;
        target.tvBalance = null;
        target.tvBtn = null;
        target.tvTips = null;
        target.tvTipsTitle = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // click closures.
        viewAutoRenew.setOnClickListener(null);
        viewAutoRenew = null;
        viewBtn.setOnClickListener(null);
        viewBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
