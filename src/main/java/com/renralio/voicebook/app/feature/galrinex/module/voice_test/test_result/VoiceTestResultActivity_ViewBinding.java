/*
 * Wires the result screen's views to the activity fields and routes taps on the pause icon and the
 * bottom text to onViewClicked. It keeps the two clickable views so unbind can detach their
 * listeners before clearing every field. unbind may run only once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.test_result;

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

public class VoiceTestResultActivity_ViewBinding implements Unbinder {
  public VoiceTestResultActivity target;

  public View viewIvPause;

  public View viewTvBottom;

  @UiThread
  public VoiceTestResultActivity_ViewBinding(final VoiceTestResultActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both as the ivPause field and as the click source, so the view is found
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onViewClicked'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    viewIvPause = view;
    // The debouncing listener ignores further taps until the main thread has run again after a
    // click. A quick double tap therefore cannot open the pause dialog or start the next screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvVoicingCorrect = Utils.findRequiredViewAsType(source, R.id.rv_voicing_correct, "field 'rvVoicingCorrect'", RecyclerView.class);
    target.rvSuitablePractise = Utils.findRequiredViewAsType(source, R.id.rv_suitable_practise, "field 'rvSuitablePractise'", RecyclerView.class);
    target.rvMorePractise = Utils.findRequiredViewAsType(source, R.id.rv_more_practise, "field 'rvMorePractise'", RecyclerView.class);
    target.rvStrengthenPractise = Utils.findRequiredViewAsType(source, R.id.rv_strengthen_practise, "field 'rvStrengthenPractise'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    viewTvBottom = view;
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
    VoiceTestResultActivity target = this.target;
    // target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPause = null;
    target.tvTitle = null;
    target.rvVoicingCorrect = null;
    target.rvSuitablePractise = null;
    target.rvMorePractise = null;
    target.rvStrengthenPractise = null;
    target.tvBottom = null;

    // Listeners are removed from the kept views so they no longer call into the activity after
    // unbinding.
    viewIvPause.setOnClickListener(null);
    viewIvPause = null;
    viewTvBottom.setOnClickListener(null);
    viewTvBottom = null;
  }
}
