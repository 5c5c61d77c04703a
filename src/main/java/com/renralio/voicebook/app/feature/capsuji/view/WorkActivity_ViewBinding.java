/*
 * Sets WorkActivity's two icon fields and touch area from the given root view, failing through
 * Utils if any required id is missing. unbind nulls those fields and can run only once.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WorkActivity_ViewBinding implements Unbinder {
    public WorkActivity target;

    @UiThread
    public WorkActivity_ViewBinding(WorkActivity target, View source) {
        this.target = target;

        target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.touchArea = Utils.findRequiredView(source, R.id.touch_area, "field 'touchArea'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivOpen = null;
        target.ivClose = null;
        target.touchArea = null;
    }
}
