/*
 * Binds the score detail screen's background, back button, score texts and list to the activity's
 * fields, and routes taps on the back view to onViewClicked. unbind clears those fields, removes
 * the click listener and may run only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.sentence.score_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SentenceScoreDetailActivity_ViewBinding implements Unbinder {
  public SentenceScoreDetailActivity target;

  /**
   * The back view is kept separately so unbind can remove its click listener after the activity's
   * fields are nulled.
   */
  public View backView;

  @UiThread
  public SentenceScoreDetailActivity_ViewBinding(final SentenceScoreDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores taps that follow one another too quickly, so a rapid double
    // tap leads to a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SentenceScoreDetailActivity target = this.target;
    // A second unbind call throws here instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.ivBack = null;
    target.tvTotalScore = null;
    target.tvPercent = null;
    target.rv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
