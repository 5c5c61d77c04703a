/*
 * Binds PrivateActivity's title text and title layout fields from the source view, and routes the
 * back view's debounced clicks to onViewClicked. unbind clears both fields and the listener, and
 * it throws if called a second time.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PrivateActivity_ViewBinding implements Unbinder {
    private PrivateActivity target;

    private View backView;

    public PrivateActivity_ViewBinding(final PrivateActivity target, View source) {
        this.target = target;

        View view;
        // If either id is missing or has another view type, the lookup throws with the field name,
        // so the layout must provide both.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PrivateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
