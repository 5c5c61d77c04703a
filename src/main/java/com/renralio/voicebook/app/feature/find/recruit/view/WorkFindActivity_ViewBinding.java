/*
 * Binds the title and guide views into WorkFindActivity's fields and sends taps on the back view
 * to onViewClicked(View), which finishes the activity. unbind clears those fields and the
 * listener; a second call throws.
 */
package com.renralio.voicebook.app.feature.find.recruit.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideView;

/**
 * 查招工作页面 UI绑定
 *
 */
public class WorkFindActivity_ViewBinding implements Unbinder {

    public WorkFindActivity activity;

    /**
     * The back view has no field on the activity, so unbind needs this reference to detach its
     * listener.
     */
    public View viewBack;

    @UiThread
    public WorkFindActivity_ViewBinding(final WorkFindActivity activity, View source) {
        this.activity = activity;

        View view;
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        activity.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GuideView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkFindActivity activity = this.activity;
        // Guards against a repeated unbind, because the activity reference is cleared on the first
        // call.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.tvTitle = null;
        activity.gvMain = null;

        // The stored reference is used because no activity field points to the back view.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
