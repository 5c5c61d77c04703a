/*
 * Sets AtMeNoticeActivity's title, refresh layout, list and empty-state views from the root view,
 * failing through Utils if any required id is missing. It also routes clicks on the back view to
 * the activity's onClick. unbind nulls every field, removes the click listener, and throws if
 * called a second time.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AtMeNoticeActivity_ViewBinding implements Unbinder {
    public AtMeNoticeActivity target;

    /**
     * Back view kept here so unbind can remove its click listener.
     */
    public View clickableView;

    @UiThread
    public AtMeNoticeActivity_ViewBinding(AtMeNoticeActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvNoTip = Utils.findRequiredViewAsType(source, R.id.tv_no_tip, "field 'tvNoTip'", TextView.class);
        clickableView = Utils.findRequiredView(source, R.id.v_back, "method 'onClick'");
        // DebouncingOnClickListener drops repeat clicks until it re-enables itself on the main
        // thread, so a fast double tap calls onClick only once.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtMeNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.ivEmpty = null;
        target.tvNoTip = null;

        // The listener is removed because it refers to the activity through target.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
