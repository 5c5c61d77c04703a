/*
 * Binds DriverMatchActivity's info text view and three click targets under a given root,
 * forwarding each click to the activity's onClick, whose switch matches these same three ids.
 * unbind() drops the text view reference, detaches the three listeners and throws if called twice.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class DriverMatchActivity_ViewBinding implements Unbinder {
    public DriverMatchActivity target;

    /**
     * These three views have no activity field; they are kept here only so unbind() can remove
     * their listeners.
     */
    public View viewBtnSkip;

    public View viewTvRefuse;

    public View viewTvSure;

    /**
     * Each id must exist in source with a compatible class, or construction throws an exception
     * naming the quoted field or method.
     */
    @UiThread
    public DriverMatchActivity_ViewBinding(final DriverMatchActivity target, View source) {
        this.target = target;

        View view;
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_driver_match_1, "method 'onClick'");
        viewBtnSkip = view;
        // The debouncing listener ignores clicks until its posted re-enable has run, so a double
        // tap does not send two status updates.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sales_volume, "method 'onClick'");
        viewTvRefuse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_driver_match_2, "method 'onClick'");
        viewTvSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverMatchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later unbind() call throws instead of touching views that were
        // already released.
        this.target = null;

        target.tvInfo = null;

        viewBtnSkip.setOnClickListener(null);
        viewBtnSkip = null;
        viewTvRefuse.setOnClickListener(null);
        viewTvRefuse = null;
        viewTvSure.setOnClickListener(null);
        viewTvSure = null;
    }
}
