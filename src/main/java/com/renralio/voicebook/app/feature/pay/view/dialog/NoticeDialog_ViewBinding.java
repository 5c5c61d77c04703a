/*
 * Binds a NoticeDialog. The image view is stored in ivActivity, and it and the close view each get
 * a debouncing listener that forwards to the dialog's onClick, which tells them apart by id. Both
 * views are kept here so unbind can detach their listeners, and unbind throws if called a second
 * time.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class NoticeDialog_ViewBinding implements Unbinder {
    public NoticeDialog target;

    public View activityView;

    public View closeView;

    @UiThread
    public NoticeDialog_ViewBinding(final NoticeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_activity, "field 'ivActivity' and method 'onClick'");
        target.ivActivity = Utils.castView(view, R.id.iv_activity, "field 'ivActivity'", ImageView.class);
        activityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The close view has no dialog field, so it is kept only here, for unbind.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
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
        final NoticeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a repeated unbind throw.
        this.target = null;

        target.ivActivity = null;

        activityView.setOnClickListener(null);
        activityView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
