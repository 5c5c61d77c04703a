/*
 * Looks up the nine child views of one score-detail row by resource id and stores them in the row
 * holder's fields, then clears them again on unbind. The constructor must run before the holder
 * uses any of those fields, and unbind may run only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.score_detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.PinyinText;

public class RvAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, so its fields can be nulled; it is null afterwards.
   */
  public RvAdapter.Holder target;

  /**
   * Each lookup throws an exception naming the field if the row layout lacks that id, so a layout
   * change that drops a view fails when the holder is built rather than at first use.
   */
  @UiThread
  public RvAdapter$Holder_ViewBinding(RvAdapter.Holder target, View source) {
    this.target = target;

    target.llExpandPinyinParent = Utils.findRequiredViewAsType(source, R.id.ll_expand_pinyin_parent, "field 'llExpandPinyinParent'", LinearLayout.class);
    target.vPrefix = Utils.findRequiredView(source, R.id.v_prefix, "field 'vPrefix'");
    target.pinYinTextCollapse = Utils.findRequiredViewAsType(source, R.id.pinyin_text_collapse, "field 'pinYinTextCollapse'", PinyinText.class);
    target.tvEllipsis = Utils.findRequiredViewAsType(source, R.id.tv_ellipsis, "field 'tvEllipsis'", TextView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivScoreMark = Utils.findRequiredViewAsType(source, R.id.iv_score_mark, "field 'ivScoreMark'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvFen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tvFen'", TextView.class);
    target.flPlayback = Utils.findRequiredViewAsType(source, R.id.fl_playback, "field 'flPlayback'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind call throw instead of running the
    // cleanup again.
    RvAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llExpandPinyinParent = null;
    target.vPrefix = null;
    target.pinYinTextCollapse = null;
    target.tvEllipsis = null;
    target.ivCollect = null;
    target.ivScoreMark = null;
    target.tvScore = null;
    target.tvFen = null;
    target.flPlayback = null;
  }
}
