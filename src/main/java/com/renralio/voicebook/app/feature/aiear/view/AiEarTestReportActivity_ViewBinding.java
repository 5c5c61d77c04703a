/*
 * Connects the views of the test report screen to AiEarTestReportActivity fields and sends clicks
 * on six of them to its single onViewClicked handler. The constructor finds each required view in
 * the source view, casts it to the field's type and assigns it. A view that also takes clicks is
 * kept in one of this object's own fields so unbind can detach its listener. unbind may run only
 * once; after it the activity's bound fields are null and clicks no longer reach the activity.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideMaskView;

public class AiEarTestReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; it is set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  public AiEarTestReportActivity target;

  /**
   * Views that carry a listener are kept here only so unbind can clear them; viewTvReport holds
   * the share view, tv_share.
   */
  public View viewTvApply;

  public View viewIvIcon;

  public View viewTvSuggestion2;

  public View viewIvBack;

  public View viewIvGuide;

  public View viewTvReport;

  @UiThread
  public AiEarTestReportActivity_ViewBinding(final AiEarTestReportActivity target, View source) {
    this.target = target;

    View view;
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    // The apply view is both a field and a click source, so it is looked up once as a plain View,
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onViewClicked'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    viewTvApply = view;
    // Every listener forwards the clicked view to onViewClicked, so the activity tells the buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The close view, iv_close, is stored in the field named ivIcon.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_close, "field 'ivIcon'", ImageView.class);
    viewIvIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description string names the field in the error ButterKnife throws when the id is absent
    // from the layout.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvResults = Utils.findRequiredViewAsType(source, R.id.tv_results, "field 'tvResults'", AppCompatTextView.class);
    target.tvSuggestion1 = Utils.findRequiredViewAsType(source, R.id.tv_suggestion1, "field 'tvSuggestion1'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_suggestion_2, "field 'tvSuggestion2' and method 'onViewClicked'");
    target.tvSuggestion2 = Utils.castView(view, R.id.tv_suggestion_2, "field 'tvSuggestion2'", AppCompatTextView.class);
    viewTvSuggestion2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'mScrollView'", ScrollView.class);
    target.mGuideMaskView = Utils.findRequiredViewAsType(source, R.id.gmv, "field 'mGuideMaskView'", GuideMaskView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvNextGuide = Utils.findRequiredViewAsType(source, R.id.tv_next_guide, "field 'tvNextGuide'", TextView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    target.clBody = Utils.findRequiredViewAsType(source, R.id.cl_body, "field 'clBody'", ConstraintLayout.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'clMain'", ConstraintLayout.class);
    target.clOuter = Utils.findRequiredViewAsType(source, R.id.cl_outer, "field 'clOuter'", ConstraintLayout.class);
    // Back, guide and share get a click handler but no activity field.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guide, "method 'onViewClicked'");
    viewIvGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewTvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiEarTestReportActivity target = this.target;
    // A repeated unbind fails here before it can touch fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer reaches the
    // activity.
    this.target = null;

    target.lineChart = null;
    target.tvApply = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.tvTime = null;
    target.tvResults = null;
    target.tvSuggestion1 = null;
    target.tvSuggestion2 = null;
    target.mScrollView = null;
    target.mGuideMaskView = null;
    target.tvGuide = null;
    target.tvNextGuide = null;
    target.rlGuide = null;
    target.clBody = null;
    target.clMain = null;
    target.clOuter = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // listeners that point back at the activity.
    viewTvApply.setOnClickListener(null);
    viewTvApply = null;
    viewIvIcon.setOnClickListener(null);
    viewIvIcon = null;
    viewTvSuggestion2.setOnClickListener(null);
    viewTvSuggestion2 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvGuide.setOnClickListener(null);
    viewIvGuide = null;
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
  }
}
