/*
 * Wires a FarOverlayAdapter.ViewHolder to the three views in its row layout and later detaches
 * them. The constructor looks up each id under the given root view and casts it, so a missing view
 * or one of the wrong type fails as soon as the holder is bound, not later when a field is used.
 */
package com.renralio.voicebook.app.feature.pay.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.RenraLioUsageBar;

public class FarOverlayAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FarOverlayAdapter.ViewHolder target;

    @UiThread
    public FarOverlayAdapter$ViewHolder_ViewBinding(FarOverlayAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
        target.usageBar = Utils.findRequiredViewAsType(source, R.id.usage_bar, "field 'usageBar'", RenraLioUsageBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FarOverlayAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind call hits the check above and
        // throws instead of clearing again.
        this.target = null;

        target.tvContent = null;
        target.tvExpire = null;
        target.usageBar = null;
    }
}
