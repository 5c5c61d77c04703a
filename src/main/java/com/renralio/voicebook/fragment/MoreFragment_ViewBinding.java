/*
 * Binds MoreFragment's scan button to its onViewClicked method. The constructor finds the required
 * view and sets a debouncing listener, and unbind, which is allowed once, removes the listener and
 * drops both references.
 */
package com.renralio.voicebook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MoreFragment_ViewBinding implements Unbinder {

    private MoreFragment target;

    private View scanView;

    public MoreFragment_ViewBinding(MoreFragment target, View view) {
        this.target = target;

        scanView = Utils.findRequiredView(view, R.id.scan, "method 'onViewClicked'");
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing the listener keeps the view from referencing the fragment after it is unbound.
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
