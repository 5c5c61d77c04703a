/*
 * Copies the four child views of a RenraLioUsageBar into its public fields and can clear them
 * again. The constructor looks up each view in source by id, and findRequiredViewAsType throws if
 * a view is missing or has the wrong type.
 */
package com.renralio.voicebook.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.renralio.voicebook.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife.bind in RenraLioUsageBar.initView builds this to fill the four annotated fields.
 */
public class RenraLioUsageBar_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null marks the bindings as cleared.
   */
  public RenraLioUsageBar target;

  @UiThread
  public RenraLioUsageBar_ViewBinding(RenraLioUsageBar target, View source) {
    this.target = target;

    target.ivBar = Utils.findRequiredViewAsType(source, R.id.iv_bar, "field 'ivBar'", ImageView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tvRemain'", TextView.class);
    target.tvRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_remain_time, "field 'tvRemainTime'", TextView.class);
    target.llFreeRemainTimeSet = Utils.findRequiredViewAsType(source, R.id.ll_free_remain_time_set, "field 'llFreeRemainTimeSet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenraLioUsageBar target = this.target;
    // unbind works only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBar = null;
    target.tvRemain = null;
    target.tvRemainTime = null;
    target.llFreeRemainTimeSet = null;
  }
}
