/*
 * Binds CallActivity's annotated fields to views found under a given root and routes clicks on
 * five views to its onViewClicked. The constructor looks up each required view and casts it to the
 * field's type. It also attaches a DebouncingOnClickListener to each clickable view and keeps its
 * own reference so unbind can detach them later. unbind clears the activity's view fields and the
 * listeners, and may run only once.
 */
package com.renralio.voicebook.app.feature.capcall.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideView;

public class CallActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    public CallActivity target;

    /**
     * Clickable views kept here so unbind can remove their listeners after the activity's fields
     * are nulled.
     */
    public View viewVolteTips;
    public View viewBack;
    public View viewHelp;
    public View viewCloseTips;
    public View viewVideoHelp;

    @UiThread
    public CallActivity_ViewBinding(final CallActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.abtv_call_view_pager, "field 'mViewPager'", ViewPager.class);
        target.gvMain = Utils.findRequiredViewAsType(source, R.id.abtv_call_gvMain, "field 'gvMain'", GuideView.class);
        // Looked up once as a plain view and then cast, because the same view is both the
        // tvVolteTips field and a click target.
        view = Utils.findRequiredView(source, R.id.abtv_call_tv_volte_tips, "field 'tvVolteTips' and method 'onViewClicked'");
        target.tvVolteTips = Utils.castView(view, R.id.abtv_call_tv_volte_tips, "field 'tvVolteTips'", TextView.class);
        viewVolteTips = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly, so rapid repeat taps
        // reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.abtv_call_tv_title, "field 'tvTitle'", TextView.class);
        target.llVolteTips = Utils.findRequiredViewAsType(source, R.id.abtv_call_ll_volte_tips, "field 'llVolteTips'", LinearLayout.class);
        target.tlMain = Utils.findRequiredViewAsType(source, R.id.abtv_call_tab_layout, "field 'tlMain'", TabLayout.class);

        // The back, help menu, close-banner and video-help views are only click targets and get no
        // field in the activity.
        view = Utils.findRequiredView(source, R.id.abtv_call_tv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.abtv_call_iv_help, "method 'onViewClicked'");
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.abtv_call_iv_close_tips, "method 'onViewClicked'");
        viewCloseTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.abtv_call_img_help, "method 'onViewClicked'");
        viewVideoHelp = view;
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
        CallActivity target = this.target;
        // A second unbind fails fast instead of touching already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.gvMain = null;
        target.tvVolteTips = null;
        target.tvTitle = null;
        target.llVolteTips = null;
        target.tlMain = null;

        // Removing each listener drops its reference to the activity before the view reference is
        // released.
        viewVolteTips.setOnClickListener(null);
        viewVolteTips = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewCloseTips.setOnClickListener(null);
        viewCloseTips = null;
        viewVideoHelp.setOnClickListener(null);
        viewVideoHelp = null;

    }

}
