/*
 * Binds six views of the AI call receive screen into fields of the target activity and sends a
 * click on any of them to the activity's one onClick method. The constructor finds each view by id
 * in the source view, casts it into the matching activity field, keeps its own reference and
 * attaches a debouncing listener. unbind undoes all of this. unbind works once per binding,
 * because it clears target and a second call finds it null and throws.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.helper.widget.Layer;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallReceiveActivity_ViewBinding implements Unbinder {
    public AiCallReceiveActivity target;

    /**
     * These references are kept apart from the activity's fields, so unbind can still detach the
     * listeners after it has set those fields to null.
     */
    public View tvAicallPhoneView;
    public View tvAicallTipView;
    public View layerAicallRejectView;
    public View layerAicallInterveneView;
    public View tvAicallInterveneTitleView;
    public View tvAicallRejectTitleView;

    @UiThread
    public AiCallReceiveActivity_ViewBinding(final AiCallReceiveActivity target, View source) {
        this.target = target;


        View view;
        // findRequiredView throws if the id is not under source. The description string names the
        // field and method in that error. castView throws if the view is not of the requested
        // class.
        view = Utils.findRequiredView(source, R.id.tv_aicall_phone, "field 'mTvAicallPhone' and method 'onClick'");
        target.mTvAicallPhone = Utils.castView(view, R.id.tv_aicall_phone, "field 'mTvAicallPhone'", TextView.class);
        tvAicallPhoneView = view;
        // The debouncing listener filters rapid repeat clicks before calling doClick. All six
        // views share this path into target.onClick, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_aicall_tip, "field 'mTvAicallTip' and method 'onClick'");
        target.mTvAicallTip = Utils.castView(view, R.id.tv_aicall_tip, "field 'mTvAicallTip'", TextView.class);
        tvAicallTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two layer ids are cast to the ConstraintLayout Layer helper rather than TextView.
        view = Utils.findRequiredView(source, R.id.layer_aicall_reject, "field 'mLayerAicallReject' and method 'onClick'");
        target.mLayerAicallReject = Utils.castView(view, R.id.layer_aicall_reject, "field 'mLayerAicallReject'", Layer.class);
        layerAicallRejectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layer_aicall_intervene, "field 'mLayerAicallIntervene' and method 'onClick'");
        target.mLayerAicallIntervene = Utils.castView(view, R.id.layer_aicall_intervene, "field 'mLayerAicallIntervene'", Layer.class);
        layerAicallInterveneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_aicall_intervene_title, "field 'mTvAicallInterveneTitle' and method 'onClick'");
        target.mTvAicallInterveneTitle = Utils.castView(view, R.id.tv_aicall_intervene_title, "field 'mTvAicallInterveneTitle'", TextView.class);
        tvAicallInterveneTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_aicall_reject_title, "field 'mTvAicallRejectTitle' and method 'onClick'");
        target.mTvAicallRejectTitle = Utils.castView(view, R.id.tv_aicall_reject_title, "field 'mTvAicallRejectTitle'", TextView.class);
        tvAicallRejectTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking target into a local and then setting it to null makes unbind one-shot. A second
        // call reaches the null check and throws IllegalStateException.
        AiCallReceiveActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Clearing the activity's fields drops its hold on the bound views.
        t.mTvAicallPhone = null;
        t.mTvAicallTip = null;
        t.mLayerAicallReject = null;
        t.mLayerAicallIntervene = null;
        t.mTvAicallInterveneTitle = null;
        t.mTvAicallRejectTitle = null;

        // Each listener is an anonymous class that captures target, so it is removed before the
        // view reference is dropped.
        tvAicallPhoneView.setOnClickListener(null);
        tvAicallPhoneView = null;
        tvAicallTipView.setOnClickListener(null);
        tvAicallTipView = null;
        layerAicallRejectView.setOnClickListener(null);
        layerAicallRejectView = null;
        layerAicallInterveneView.setOnClickListener(null);
        layerAicallInterveneView = null;
        tvAicallInterveneTitleView.setOnClickListener(null);
        tvAicallInterveneTitleView = null;
        tvAicallRejectTitleView.setOnClickListener(null);
        tvAicallRejectTitleView = null;
    }
}
