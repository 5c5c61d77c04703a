/*
 * Binds ConsumeListActivity's list and refresh-layout fields and routes the close button to
 * onBackClick through a debouncing listener. unbind clears both fields and the listener, and
 * throws if it is called twice.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ConsumeListActivity_ViewBinding implements Unbinder {

    public ConsumeListActivity target;

    public View backView;

    @UiThread
    public ConsumeListActivity_ViewBinding(ConsumeListActivity target, View source) {
        this.target = target;

        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PtrClassicFrameLayout.class);

        // The close view is only a click target. It is kept in backView so that unbind can remove
        // its listener.
        backView = Utils.findRequiredView(source, R.id.cl_close, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {

        ConsumeListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any later call fail at the check above.
        this.target = null;

        target.recycleView = null;
        target.refreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
