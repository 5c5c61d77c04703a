/*
 * Binds the views of a RvAdapter.GameButtonHolder with ButterKnife: the constructor looks up the
 * game text view and the ranking frame by id and stores them in the holder, and unbind() clears
 * both fields.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.practise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class RvAdapter$GameButtonHolder_ViewBinding implements Unbinder {
  private RvAdapter.GameButtonHolder holder;

  @UiThread
  public RvAdapter$GameButtonHolder_ViewBinding(RvAdapter.GameButtonHolder holder, View source) {
    this.holder = holder;

    holder.tvGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tvGame'", TextView.class);
    holder.flRankingList = Utils.findRequiredViewAsType(source, R.id.fl_ranking_list, "field 'flRankingList'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.GameButtonHolder holder = this.holder;
    // A second unbind() finds the holder reference already cleared and fails fast.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvGame = null;
    holder.flRankingList = null;
  }
}
