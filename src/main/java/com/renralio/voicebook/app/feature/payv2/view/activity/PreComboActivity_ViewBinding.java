/*
 * Binds PreComboActivity's title text and detail list, and routes clicks on back_view and tv_more
 * to its onViewClicked. The constructor keeps both clicked views so that unbind can remove their
 * listeners. unbind then clears the target's fields and the stored views; a second call throws
 * because target is already null.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * 会员待生效套餐页面的 butterknife 的实现
 *
 */
public class PreComboActivity_ViewBinding implements Unbinder {
    public PreComboActivity target;

    public View viewBack;
    public View viewMore;

    @UiThread
    public PreComboActivity_ViewBinding(final PreComboActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
        // back_view and tv_more are only click sources and not fields, so their lookups mention
        // just the method. A missing id throws.
        view = Utils.findRequiredView(source, R.id.back_view, "method 'onViewClicked'");
        viewBack = view;
        // The debouncing listener ignores repeat clicks that arrive before the previous one has
        // been handled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
        viewMore = view;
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
        PreComboActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above rejects any later call.
        this.target = null;

        target.tvTitle = null;
        target.rvDetail = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
    }
}
