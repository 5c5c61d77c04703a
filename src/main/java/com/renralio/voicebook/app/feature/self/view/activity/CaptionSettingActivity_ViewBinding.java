/*
 * Connects the chat settings activity to its layout in the ButterKnife style. The constructor
 * assigns captionSet and tvTitle from the source view and attaches debounced click listeners.
 * These listeners forward logout taps to the one-argument onViewClicked and back taps to the
 * no-argument overload. unbind reverses this once, clearing the fields and listeners so the views
 * no longer reference the activity.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CaptionSettingActivity_ViewBinding implements Unbinder {
    public CaptionSettingActivity target;

    public View backView;
    public View logoutView;

    @UiThread
    public CaptionSettingActivity_ViewBinding(final CaptionSettingActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw if the id is missing or has the wrong type; the quoted
        // text names the field or method in that error.
        target.captionSet = Utils.findRequiredViewAsType(source, R.id.caption_set, "field 'captionSet'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptionSettingActivity target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.captionSet = null;
        target.tvTitle = null;

        // Listeners are removed before the references are dropped, so later taps cannot reach the
        // old activity.
        logoutView.setOnClickListener(null);
        logoutView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
