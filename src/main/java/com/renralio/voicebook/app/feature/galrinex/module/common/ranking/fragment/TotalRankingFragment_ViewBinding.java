/*
 * Binds the ranking RecyclerView from a source view into the fragment's rvMyRanking field and
 * clears it on unbind.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class TotalRankingFragment_ViewBinding implements Unbinder {
  public TotalRankingFragment target;

  @UiThread
  public TotalRankingFragment_ViewBinding(TotalRankingFragment target, View source) {
    this.target = target;

    // This throws if the layout has no view with this id, or if that view is not a RecyclerView.
    target.rvMyRanking = Utils.findRequiredViewAsType(source, R.id.rv_my_ranking, "field 'rvMyRanking'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalRankingFragment target = this.target;
    // Unbinding a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyRanking = null;
  }
}
