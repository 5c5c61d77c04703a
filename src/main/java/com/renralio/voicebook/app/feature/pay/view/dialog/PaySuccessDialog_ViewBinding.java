/*
 * Attaches debouncing click listeners to the see and upgrade views of a PaySuccessDialog, each
 * forwarding to its onClick. Neither view is stored on the dialog, so this binder keeps them for
 * unbind to detach. unbind clears target first, so a second call throws.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PaySuccessDialog_ViewBinding implements Unbinder {
    public PaySuccessDialog target;

    public View seeView;

    public View upgradeView;

    @UiThread
    public PaySuccessDialog_ViewBinding(final PaySuccessDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_see, "method 'onClick'");
        seeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upgrade, "method 'onClick'");
        upgradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and cleared directly; each listener holds its own captured reference
        // until it is removed below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        seeView.setOnClickListener(null);
        seeView = null;
        upgradeView.setOnClickListener(null);
        upgradeView = null;
    }
}
