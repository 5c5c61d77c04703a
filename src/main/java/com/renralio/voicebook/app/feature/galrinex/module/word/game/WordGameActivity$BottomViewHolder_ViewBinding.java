/*
 * Looks up the four progress-strip views of a BottomViewHolder inside the given source view and
 * stores them in the holder's fields. Each lookup is required, so a layout missing one of these
 * ids, or holding the wrong view type, fails in the constructor.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WordGameActivity$BottomViewHolder_ViewBinding implements Unbinder {
  private WordGameActivity.BottomViewHolder target;

  @UiThread
  public WordGameActivity$BottomViewHolder_ViewBinding(WordGameActivity.BottomViewHolder target,
      View source) {
    this.target = target;

    target.pbSite = Utils.findRequiredViewAsType(source, R.id.pbSite, "field 'pbSite'", ProgressBar.class);
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite, "field 'tvSite'", TextView.class);
    target.llSite = Utils.findRequiredViewAsType(source, R.id.llSite, "field 'llSite'", LinearLayout.class);
    target.flSiteParent = Utils.findRequiredViewAsType(source, R.id.flSiteParent, "field 'flSiteParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordGameActivity.BottomViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws here instead of clearing
    // a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbSite = null;
    target.tvSite = null;
    target.llSite = null;
    target.flSiteParent = null;
  }
}
