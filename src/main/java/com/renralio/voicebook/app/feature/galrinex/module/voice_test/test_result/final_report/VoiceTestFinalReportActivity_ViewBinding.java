/*
 * Connects VoiceTestFinalReportActivity's view fields to the views under source and routes clicks
 * on iv_back to onViewClicked. unbind nulls every field and removes that click listener. The
 * constructor fails fast if any required view is missing or of the wrong type.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.SectorProgressCircle;

public class VoiceTestFinalReportActivity_ViewBinding implements Unbinder {
  public VoiceTestFinalReportActivity target;

  /**
   * Holds the iv_back view only so unbind can detach its click listener.
   */
  public View backClickListener;

  @UiThread
  public VoiceTestFinalReportActivity_ViewBinding(final VoiceTestFinalReportActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View so the same instance can be cast for the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickListener = view;
    // ButterKnife's debouncing listener ignores a repeat click delivered before the previous one
    // is reset on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.sectorCircleProgress = Utils.findRequiredViewAsType(source, R.id.sector_circle_progress, "field 'sectorCircleProgress'", SectorProgressCircle.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.flRoundProgressView = Utils.findRequiredViewAsType(source, R.id.fl_round_progress_view, "field 'flRoundProgressView'", FrameLayout.class);
    target.flReport = Utils.findRequiredViewAsType(source, R.id.fl_report, "field 'flReport'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTestFinalReportActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than touch the already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.sectorCircleProgress = null;
    target.tvDate = null;
    target.tvReport = null;
    target.tab = null;
    target.vp = null;
    target.tvScore = null;
    target.appbar = null;
    target.flRoundProgressView = null;
    target.flReport = null;

    // Removing the listener drops the anonymous listener's reference to the activity held by the
    // back view.
    backClickListener.setOnClickListener(null);
    backClickListener = null;
  }
}
