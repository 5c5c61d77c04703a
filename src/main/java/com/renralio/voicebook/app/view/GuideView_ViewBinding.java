/*
 * Connects GuideView's mask, image and "got it" text fields to their views in the inflated layout,
 * failing on any missing id, and sets them back to null on unbind. A second unbind throws
 * IllegalStateException because the target has already been cleared.
 */
package com.renralio.voicebook.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class GuideView_ViewBinding implements Unbinder {
  public GuideView target;

  @UiThread
  public GuideView_ViewBinding(GuideView target, View source) {
    this.target = target;

    target.gmvMain = Utils.findRequiredViewAsType(source, R.id.gmv_main, "field 'gmvMain'", GuideMaskView.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.tvGotIt = Utils.findRequiredViewAsType(source, R.id.tv_got_it, "field 'tvGotIt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gmvMain = null;
    target.ivGuide = null;
    target.tvGotIt = null;
  }
}
