/*
 * Looks up the five views of one category grid item for a WordViewHolder and clears them again in
 * unbind. No click listeners are set here, because taps on items are caught by the RvClickHelper
 * in WordActivity.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WordRvAdapter$WordViewHolder_ViewBinding implements Unbinder {
  public WordRvAdapter.WordViewHolder target;

  @UiThread
  public WordRvAdapter$WordViewHolder_ViewBinding(WordRvAdapter.WordViewHolder target,
      View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.wordType = Utils.findRequiredViewAsType(source, R.id.word_type, "field 'wordType'", TextView.class);
    target.tvCurProgress = Utils.findRequiredViewAsType(source, R.id.tv_cur_progress, "field 'tvCurProgress'", TextView.class);
    // The two shades are kept as plain View, since the adapter only changes their alpha and
    // visibility.
    target.shadeBlack = Utils.findRequiredView(source, R.id.shade_black, "field 'shadeBlack'");
    target.shadeWhite = Utils.findRequiredView(source, R.id.shade_white, "field 'shadeWhite'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WordRvAdapter.WordViewHolder target = this.target;
    // Each holder has its own binding, and unbinding it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.wordType = null;
    target.tvCurProgress = null;
    target.shadeBlack = null;
    target.shadeWhite = null;
  }
}
