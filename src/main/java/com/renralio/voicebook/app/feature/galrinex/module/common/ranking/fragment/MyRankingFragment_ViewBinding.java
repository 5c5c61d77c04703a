/*
 * Binds the ranking RecyclerView and the swipe-refresh container from a source view into the
 * fragment's rv and swipe fields, and clears them again on unbind.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common.ranking.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MyRankingFragment_ViewBinding implements Unbinder {
  public MyRankingFragment target;

  @UiThread
  public MyRankingFragment_ViewBinding(MyRankingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRankingFragment target = this.target;
    // A second unbind throws, since the first one already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipe = null;
  }
}
