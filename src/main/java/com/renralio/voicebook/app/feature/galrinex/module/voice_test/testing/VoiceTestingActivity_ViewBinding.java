/*
 * Binds the test screen's views and click handlers for ButterKnife. The constructor looks up each
 * id in the inflated layout and writes the view into the activity's package-visible fields, and
 * unbind clears them again. The three clickable views (start button, pause button and recording
 * animation) all forward to onViewClicked, which switches on the view id. Their View references
 * are kept only so that unbind can remove the listeners.
 */
package com.renralio.voicebook.app.feature.galrinex.module.voice_test.testing;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.galrinex.widget.SyllableSingleLineText;

public class VoiceTestingActivity_ViewBinding implements Unbinder {
  private VoiceTestingActivity target;

  private View tvStartTestView;

  private View ivPauseView;

  private View ivRecordingGifView;

  @UiThread
  public VoiceTestingActivity_ViewBinding(final VoiceTestingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_start_test, "field 'tvStartTest' and method 'onViewClicked'");
    target.tvStartTest = Utils.castView(view, R.id.tv_start_test, "field 'tvStartTest'", TextView.class);
    tvStartTestView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending, so
    // a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and cast in one call.
    target.tvCountDownTitle = Utils.findRequiredViewAsType(source, R.id.tv_count_down_title, "field 'tvCountDownTitle'", TextView.class);
    target.tvCountDownSecond = Utils.findRequiredViewAsType(source, R.id.tv_count_down_second, "field 'tvCountDownSecond'", TextView.class);
    target.flCountDown = Utils.findRequiredViewAsType(source, R.id.fl_count_down, "field 'flCountDown'", FrameLayout.class);
    target.llTestIntro = Utils.findRequiredViewAsType(source, R.id.ll_test_intro, "field 'llTestIntro'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onViewClicked'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    ivPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurSyllable = Utils.findRequiredViewAsType(source, R.id.tv_cur_syllable, "field 'tvCurSyllable'", TextView.class);
    target.syllableFirst = Utils.findRequiredViewAsType(source, R.id.syllable_first, "field 'syllableFirst'", SyllableSingleLineText.class);
    target.syllableSecond = Utils.findRequiredViewAsType(source, R.id.syllable_second, "field 'syllableSecond'", SyllableSingleLineText.class);
    target.pbTop = Utils.findRequiredViewAsType(source, R.id.pb_top, "field 'pbTop'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_recording_gif, "field 'ivRecordingGif' and method 'onViewClicked'");
    target.ivRecordingGif = Utils.castView(view, R.id.iv_recording_gif, "field 'ivRecordingGif'", ImageView.class);
    ivRecordingGifView = view;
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
    VoiceTestingActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references, and removing the listeners below
    // stops the views from calling back into it.
    target.tvStartTest = null;
    target.tvCountDownTitle = null;
    target.tvCountDownSecond = null;
    target.flCountDown = null;
    target.llTestIntro = null;
    target.ivPause = null;
    target.tvCurSyllable = null;
    target.syllableFirst = null;
    target.syllableSecond = null;
    target.pbTop = null;
    target.ivRecordingGif = null;

    tvStartTestView.setOnClickListener(null);
    tvStartTestView = null;
    ivPauseView.setOnClickListener(null);
    ivPauseView = null;
    ivRecordingGifView.setOnClickListener(null);
    ivRecordingGifView = null;
  }
}
