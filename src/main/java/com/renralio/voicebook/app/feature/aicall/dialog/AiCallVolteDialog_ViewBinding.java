/*
 * Connects the notice dialog's tip text to its field, and sends taps on the dismiss row and on the
 * close icon to onViewClicked, which tells them apart by id. Both clickable views are kept so that
 * unbind can detach their listeners. unbind may run only once, because it clears target and throws
 * on a second call.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

/**
 * volte 通话
 */
public class AiCallVolteDialog_ViewBinding implements Unbinder {
    public AiCallVolteDialog target;

    /**
     * Holds the dismiss row, the one tap target that also notifies the dialog's cancel listener.
     */
    public View actionView;
    public View closeView;

    @UiThread
    public AiCallVolteDialog_ViewBinding(final AiCallVolteDialog target, View source) {
        this.target = target;

        View view;
        target.tvAicallTip = Utils.findRequiredViewAsType(source, R.id.tv_aicall_tip, "field 'tvAicallTip'", TextView.class);
        // The dismiss row has no field on the dialog, so this reference is the only way to reach
        // it again.
        view = Utils.findRequiredView(source, R.id.ll_dismiss_allowing_state_loss, "method 'onViewClicked'");
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The close icon is likewise kept here only, so that its listener can be cleared.
        view = Utils.findRequiredView(source, R.id.iv_close_1, "method 'onViewClicked'");
        closeView = view;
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
        AiCallVolteDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind fails at the check above.
        this.target = null;

        target.tvAicallTip = null;

        // Removing the listeners stops a late tap from calling into the dialog after its fields
        // are nulled.
        actionView.setOnClickListener(null);
        actionView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
