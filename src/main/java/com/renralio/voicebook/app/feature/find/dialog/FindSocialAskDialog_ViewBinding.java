/*
 * Binds the tips text view of the two-choice dialog and routes taps on its primary and secondary
 * views to the dialog's onClick, which tells them apart by id. unbind clears the text view field
 * and detaches both listeners. A second call to unbind throws.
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

public class FindSocialAskDialog_ViewBinding implements Unbinder {

    public FindSocialAskDialog target;

    /**
     * Kept only so unbind can detach the listeners; the dialog has no fields for these views.
     */
    public View primaryView;
    public View secondaryView;

    @UiThread
    public FindSocialAskDialog_ViewBinding(final FindSocialAskDialog target, View source) {
        this.target = target;

        View view;
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_primary, "method 'onClick'");
        primaryView = view;
        // Debounced, so a fast double tap runs the listener and the dismiss once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_secondary, "method 'onClick'");
        secondaryView = view;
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
        FindSocialAskDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTips = null;

        primaryView.setOnClickListener(null);
        primaryView = null;
        secondaryView.setOnClickListener(null);
        secondaryView = null;
    }
}
