/*
 * Binds the five views of one test record row to the fields of RvAdapter.Holder by id and releases
 * them in unbind. unbind works only once, since the target is nulled first and a repeated call
 * throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
  private RvAdapter.Holder target;

  @UiThread
  public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type, such as tvScore not being a TextView, stops
    // binding with an exception naming the field.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvDate = null;
    target.ivTime = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
