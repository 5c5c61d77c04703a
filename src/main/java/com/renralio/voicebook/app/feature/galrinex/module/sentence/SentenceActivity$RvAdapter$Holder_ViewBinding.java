/*
 * A ButterKnife binding for a SentenceActivity grid item holder. The constructor looks up five
 * required views in the item layout and stores them on the holder, and unbind clears them.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SentenceActivity$RvAdapter$Holder_ViewBinding implements Unbinder {
  public SentenceActivity.RvAdapter.Holder target;

  @UiThread
  public SentenceActivity$RvAdapter$Holder_ViewBinding(SentenceActivity.RvAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // string names the field in that error.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvCurProgress = Utils.findRequiredViewAsType(source, R.id.tv_cur_progress, "field 'tvCurProgress'", TextView.class);
    target.shadeBlack = Utils.findRequiredView(source, R.id.shade_black, "field 'shadeBlack'");
    target.shadeWhite = Utils.findRequiredView(source, R.id.shade_white, "field 'shadeWhite'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceActivity.RvAdapter.Holder target = this.target;
    // Unbinding is only allowed once, because target is nulled right below, so a second call
    // throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv = null;
    target.tvType = null;
    target.tvCurProgress = null;
    target.shadeBlack = null;
    target.shadeWhite = null;
  }
}
