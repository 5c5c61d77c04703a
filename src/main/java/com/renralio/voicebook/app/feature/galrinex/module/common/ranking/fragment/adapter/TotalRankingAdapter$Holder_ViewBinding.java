/*
 * Binds the six views of a total-ranking row holder, including a ViewStub for the medal, by
 * finding each one by id and casting it to its field's type. unbind clears them again. A second
 * unbind call throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TotalRankingAdapter$Holder_ViewBinding implements Unbinder {
  public TotalRankingAdapter.Holder target;

  @UiThread
  public TotalRankingAdapter$Holder_ViewBinding(TotalRankingAdapter.Holder target, View source) {
    this.target = target;

    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    // The stub must exist in the row layout at bind time, even though the holder later replaces it
    // in the hierarchy by inflating it.
    target.stub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'stub'", ViewStub.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalRankingAdapter.Holder target = this.target;
    // Clearing the target first makes a repeated unbind fail here instead of nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRank = null;
    target.stub = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvScore = null;
    target.ivAvatar = null;
  }
}
