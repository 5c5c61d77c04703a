/*
 * Binds PaintPictureActivity's list and two toolbar icons to its fields, and sends clicks on those
 * icons and on the back row to its onViewClicked(View). Each clickable view is kept in a field
 * here, so unbind() can remove its listener. unbind() also clears the activity's fields and throws
 * if it is called a second time.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class PaintPictureActivity_ViewBinding implements Unbinder {
    public PaintPictureActivity target;

    /**
     * Kept only so unbind() can detach listeners. viewBack has no matching field in the activity.
     */
    public View viewToolbarIcon1;
    public View viewToolbarIcon2;
    public View viewBack;

    @UiThread
    public PaintPictureActivity_ViewBinding(PaintPictureActivity target, View source) {
        this.target = target;

        target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_toolbar_icon1, "field 'ivToolbarIcon1' and method 'onViewClicked'");
        target.ivToolbarIcon1 = Utils.castView(view, R.id.iv_toolbar_icon1, "field 'ivToolbarIcon1'", ImageView.class);
        viewToolbarIcon1 = view;
        // Every listener calls the activity passed in, not this.target, so clicks keep working
        // until unbind detaches the listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_toolbar_icon2, "field 'ivToolbarIcon2' and method 'onViewClicked'");
        target.ivToolbarIcon2 = Utils.castView(view, R.id.iv_toolbar_icon2, "field 'ivToolbarIcon2'", ImageView.class);
        viewToolbarIcon2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a repeated unbind fails on the null check
        // instead of calling methods on views that are already null.
        PaintPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMain = null;
        target.ivToolbarIcon1 = null;
        target.ivToolbarIcon2 = null;

        viewToolbarIcon1.setOnClickListener(null);
        viewToolbarIcon1 = null;
        viewToolbarIcon2.setOnClickListener(null);
        viewToolbarIcon2 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
