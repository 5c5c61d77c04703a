/*
 * Connects a game-button row holder to its two views by id and disconnects them again. The
 * constructor looks up the text view and the frame in the inflated row and assigns them to the
 * holder's fields. unbind clears those fields and the stored target, so a second unbind throws.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.practise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RvAdapter$GameButtonHolder_ViewBinding implements Unbinder {
  public RvAdapter.GameButtonHolder target;

  @UiThread
  public RvAdapter$GameButtonHolder_ViewBinding(RvAdapter.GameButtonHolder target, View source) {
    this.target = target;

    target.tvGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tvGame'", TextView.class);
    target.flRankingList = Utils.findRequiredViewAsType(source, R.id.flRankingList, "field 'flRankingList'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.GameButtonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGame = null;
    target.flRankingList = null;
  }
}
