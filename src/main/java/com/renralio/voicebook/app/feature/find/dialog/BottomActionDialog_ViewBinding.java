/*
 * Binds BottomActionDialog to its layout. The action view is looked up once, cast to TextView for
 * the tvAction field and also given a debouncing click listener. The cancel view gets only a click
 * listener. Both forward to the dialog's onClick, which tells them apart by id. unbind clears the
 * field and both listeners, and may run only once.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class BottomActionDialog_ViewBinding implements Unbinder {

    public BottomActionDialog target;
    public View actionView;
    public View cancelView;

    @UiThread
    public BottomActionDialog_ViewBinding(final BottomActionDialog dialog, View view) {
        target = dialog;
        View view1 = Utils.findRequiredView(view, R.id.tv_action, "field 'tvAction' and method 'onClick'");
        // castView type-checks the view already found, so the same view serves as both the field
        // and the click target.
        dialog.tvAction = Utils.castView(view1, R.id.tv_action, "field 'tvAction'", TextView.class);
        actionView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onClick(view);
            }
        });
        cancelView = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onClick'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomActionDialog dialog = target;
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeated unbind throw instead of touching nulled views.
        target = null;

        dialog.tvAction = null;

        actionView.setOnClickListener(null);
        actionView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
