/*
 * Finds the confirm and cancel views by id, keeps each one on this binder and gives it a
 * debouncing click listener. Neither view is stored on the dialog, and the dialog argument is not
 * read.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class LessTipDialog_ViewBinding implements Unbinder {
    public View confirmView;

    public View cancelView;

    @UiThread
    public LessTipDialog_ViewBinding(LessTipDialog target, View source) {
        View view;
        // The quoted text names the bound method in the error thrown when the id is absent from
        // source.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The dialog has no click handler to forward to.
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind throws on every call, and the listeners set above stay on the views.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
