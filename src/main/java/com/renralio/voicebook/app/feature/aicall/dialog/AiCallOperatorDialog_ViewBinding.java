/*
 * Connects the operator dialog's views to its fields and sends taps on the close icon and on the
 * manual-confirm view to the dialog's single onViewClicked handler. The constructor looks up each
 * view in the source layout, and a missing view makes the lookup fail. It keeps both clickable
 * views so that unbind can detach their listeners later. unbind may run only once, because it
 * clears target and throws on a second call.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

/**
 * 设置运营商
 */
public class AiCallOperatorDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, so null here means the bindings are already
     * released.
     */
    public AiCallOperatorDialog target;

    public View closeView;
    public View actionView;

    @UiThread
    public AiCallOperatorDialog_ViewBinding(final AiCallOperatorDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_aicall_title, "field 'tvTitle'", TextView.class);
        target.tvAicallContent = Utils.findRequiredViewAsType(source, R.id.tv_aicall_content, "field 'tvAicallContent'", TextView.class);
        target.tvAicallTip = Utils.findRequiredViewAsType(source, R.id.tv_aicall_tip, "field 'tvAicallTip'", TextView.class);
        // The close icon is both a field and a click target, so one lookup serves both: the view
        // is found once and then cast to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The confirm view has no field of its own and is held only in actionView, so that its
        // listener can be removed.
        view = Utils.findRequiredView(source, R.id.tv_aicall_manual_confirm, "method 'onViewClicked'");
        actionView = view;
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
        AiCallOperatorDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means a repeated call stops at the null check above
        // instead of touching the dialog's fields again.
        this.target = null;

        target.tvTitle = null;
        target.tvAicallContent = null;
        target.tvAicallTip = null;
        target.ivClose = null;

        closeView.setOnClickListener(null);
        closeView = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
