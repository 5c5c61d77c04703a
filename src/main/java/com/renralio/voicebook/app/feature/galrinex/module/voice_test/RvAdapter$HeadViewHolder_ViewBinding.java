/*
 * Connects the four views of the chart header row, found by id in the header layout, to the fields
 * of RvAdapter.HeadViewHolder, and clears them again in unbind. unbind works only once: it nulls
 * the stored target first, so a second call throws IllegalStateException.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.LineCharBottomDateText;
import com.renralio.voicebook.app.feature.galrinex.widget.LineChartView;

public class RvAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private RvAdapter.HeadViewHolder target;

  @UiThread
  public RvAdapter$HeadViewHolder_ViewBinding(RvAdapter.HeadViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type stops binding with an
    // exception that names the field; the layout must hold all four views.
    target.tvStartTest = Utils.findRequiredViewAsType(source, R.id.tv_start_test, "field 'tvStartTest'", TextView.class);
    target.lineChartView = Utils.findRequiredViewAsType(source, R.id.line_chart_view, "field 'lineChartView'", LineChartView.class);
    target.lcBottomText = Utils.findRequiredViewAsType(source, R.id.lc_bottom_text, "field 'lcBottomText'", LineCharBottomDateText.class);
    target.tvTestChanceLeft = Utils.findRequiredViewAsType(source, R.id.tv_test_chance_left, "field 'tvTestChanceLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTest = null;
    target.lineChartView = null;
    target.lcBottomText = null;
    target.tvTestChanceLeft = null;
  }
}
