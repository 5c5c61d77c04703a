/*
 * Binds the five views of a ranking row holder by finding each one by id in the row view and
 * casting it to its field's type, and clears them again on unbind. The constructor fills the
 * holder's fields. unbind can run only once, because a second call throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyRankingAdapter$Holder_ViewBinding implements Unbinder {
  public MyRankingAdapter.Holder target;

  @UiThread
  public MyRankingAdapter$Holder_ViewBinding(MyRankingAdapter.Holder target, View source) {
    this.target = target;

    // A required lookup throws at construction if the id is absent from the row layout or the view
    // has another type, so errors surface here and not later during binding.
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRankingAdapter.Holder target = this.target;
    // The target is nulled before the fields are cleared, so any repeated unbind fails fast here
    // instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRank = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvScore = null;
    target.ivAvatar = null;
  }
}
