/*
 * Connects TaskAreaActivity to its inflated layout. The constructor looks up the title text view
 * and the finish button in the given source view. It stores the title on the activity and routes
 * finish-button clicks to the activity's onViewClicked. unbind reverses this and may run only
 * once.
 */
package com.renralio.voicebook.app.feature.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class TaskAreaActivity_ViewBinding implements Unbinder {
    public TaskAreaActivity target;

    public View finishView;

    @UiThread
    public TaskAreaActivity_ViewBinding(final TaskAreaActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imb_finish, "method 'onViewClicked'");
        finishView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap does not fire
        // onViewClicked twice.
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
        TaskAreaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        // Detaching the listener removes the anonymous class's reference to the activity before
        // the button reference is dropped.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
