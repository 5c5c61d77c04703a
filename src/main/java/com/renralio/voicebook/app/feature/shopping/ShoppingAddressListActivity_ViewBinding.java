/*
 * Connects the receiver list screen's layout to its fields and its back and add buttons. The
 * constructor finds the required title, refresh layout and recycler views, and routes both button
 * clicks to onViewClicked through debouncing listeners. unbind clears those fields and listeners,
 * and it throws if called twice.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renralio.voicebook.R;

public class ShoppingAddressListActivity_ViewBinding implements Unbinder {
    public ShoppingAddressListActivity target;
    /**
     * Both buttons are kept only so unbind can detach their listeners; neither has an activity
     * field.
     */
    public View viewBack;
    public View viewNext;

    @UiThread
    public ShoppingAddressListActivity_ViewBinding(final ShoppingAddressListActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        viewNext = view;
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
        ShoppingAddressListActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind fail at once instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.refreshLayout = null;
        target.recycler = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
