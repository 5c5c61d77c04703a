/*
 * Connects the assistant-selection dialog's title and grid views to its fields, and sends taps on
 * the close icon and on the view with id layout to onViewClicked. Both clickable views are held so
 * that unbind can remove their listeners and drop the references. unbind may run only once,
 * because it clears target and throws on a second call.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.renralio.voicebook.R;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * AI助理选择
 */
public class AiCallReceiveSelectDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and the check at the start of unbind relies on that.
     */
    public AiCallReceiveSelectDialog target;

    public View closeView;
    public View layoutView;

    @UiThread
    public AiCallReceiveSelectDialog_ViewBinding(final AiCallReceiveSelectDialog target, View source) {
        this.target = target;

        View view;
        target.tvAicallTitle = Utils.findRequiredViewAsType(source, R.id.tv_aicall_title, "field 'tvAicallTitle'", TextView.class);
        target.rvAicall = Utils.findRequiredViewAsType(source, R.id.rv_aicall, "field 'rvAicall'", RecyclerView.class);
        // The close icon has no field on the dialog and is kept only here.
        view = Utils.findRequiredView(source, R.id.iv_close_1, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The view with id layout is wired to the same handler, which dismisses on this id.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
        layoutView = view;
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
        AiCallReceiveSelectDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the null check instead of
        // repeating the cleanup.
        this.target = null;

        target.tvAicallTitle = null;
        target.rvAicall = null;

        closeView.setOnClickListener(null);
        closeView = null;
        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
