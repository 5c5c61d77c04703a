/*
 * Connects ReportFragment's four RecyclerView fields to views in the fragment's layout and clears
 * them again; ReportFragment keeps the instance returned by ButterKnife.bind as its Unbinder.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result.final_report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ReportFragment_ViewBinding implements Unbinder {
  public ReportFragment target;

  @UiThread
  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found is not a RecyclerView.
    target.rvVoicingCorrect = Utils.findRequiredViewAsType(source, R.id.rv_voicing_correct, "field 'rvVoicingCorrect'", RecyclerView.class);
    target.rvSuitablePractise = Utils.findRequiredViewAsType(source, R.id.rv_suitable_practise, "field 'rvSuitablePractise'", RecyclerView.class);
    target.rvMorePractise = Utils.findRequiredViewAsType(source, R.id.rv_more_practise, "field 'rvMorePractise'", RecyclerView.class);
    target.rvStrengthenPractise = Utils.findRequiredViewAsType(source, R.id.rv_strengthen_practise, "field 'rvStrengthenPractise'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's RecyclerView fields are null, so dispatchScoreLists must not run
    // again without a new bind.
    target.rvVoicingCorrect = null;
    target.rvSuitablePractise = null;
    target.rvMorePractise = null;
    target.rvStrengthenPractise = null;
  }
}
