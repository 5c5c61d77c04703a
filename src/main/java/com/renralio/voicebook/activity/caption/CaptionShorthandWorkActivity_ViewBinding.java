/*
 * Connects CaptionShorthandWorkActivity's three bound view fields to views found by id in a source
 * layout, and clears them again on unbind.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CaptionShorthandWorkActivity_ViewBinding implements Unbinder {
    private CaptionShorthandWorkActivity target;

    public CaptionShorthandWorkActivity_ViewBinding(CaptionShorthandWorkActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is absent.
        target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.touchArea = Utils.findRequiredView(source, R.id.touch_area, "field 'touchArea'");
    }

    @Override
    public void unbind() {
        CaptionShorthandWorkActivity target = this.target;
        // A second unbind throws, since target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivOpen = null;
        target.ivClose = null;
        target.touchArea = null;
    }
}
