/*
 * Connects a ShowTipDialog's four TextView fields to views found by id in the given source view,
 * and clears them again on unbind. The constructor looks each view up and casts it to TextView.
 * unbind clears the stored target before nulling the fields, so it can run only once.
 */
package com.renralio.voicebook.app.feature.self.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ShowTipDialog_ViewBinding implements Unbinder {
    public ShowTipDialog target;

    @UiThread
    public ShowTipDialog_ViewBinding(ShowTipDialog target, View source) {
        this.target = target;

        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close_aatd, "field 'tvClose'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content_aatd, "field 'tvContent'", TextView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy_aatd, "field 'tvCopy'", TextView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear_aatd, "field 'tvClear'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowTipDialog target = this.target;
        // A second unbind call finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClose = null;
        target.tvContent = null;
        target.tvCopy = null;
        target.tvClear = null;
    }
}
