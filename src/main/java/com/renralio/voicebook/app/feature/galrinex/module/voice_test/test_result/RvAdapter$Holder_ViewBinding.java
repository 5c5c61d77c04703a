/*
 * Looks up the three views of a score cell in the item view and assigns them to the holder's
 * fields. unbind detaches them again and may run only once per binding.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.renralio.voicebook.R;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
  public RvAdapter.Holder target;

  @UiThread
  public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
    this.target = target;

    target.circlePb = Utils.findRequiredViewAsType(source, R.id.circle_pb, "field 'circlePb'", CircleProgressBar.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.Holder target = this.target;
    // target is cleared before the fields, so a second unbind call sees null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circlePb = null;
    target.tvKey = null;
    target.tvScore = null;
  }
}
