/*
 * Binds the views of an AiEarTestActivity layout to that activity's fields. It also routes clicks
 * on nine views to the activity's single onViewClicked method through debouncing listeners. The
 * constructor looks up each view by id under the source view and fails if a required view is
 * missing or has the wrong type. Every clickable view is also stored in a field of this binding so
 * unbind can later detach its listener. unbind clears the activity's view fields and those
 * listeners, and it may run only once per binding.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideMaskView;

public class AiEarTestActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, and a second unbind call
   * detects that null and throws.
   */
  public AiEarTestActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view object is also stored in
   * target.tvBackToLast.
   */
  public View viewTvBackToLast;

  public View viewTvSure;

  // Further views that only forward clicks to onViewClicked, in binding order
  public View firstClickView;

  public View secondClickView;

  public View thirdClickView;

  public View fourthClickView;

  public View fifthClickView;

  public View sixthClickView;

  public View seventhClickView;

  /**
   * Must run on the UI thread after the layout containing all these ids has been inflated under
   * source; any id missing from it makes the lookup throw, naming the quoted field or method.
   */
  @UiThread
  public AiEarTestActivity_ViewBinding(final AiEarTestActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
    target.tvTipsTop = Utils.findRequiredViewAsType(source, R.id.tv_tips_top, "field 'tvTipsTop'", TextView.class);
    target.tvHz = Utils.findRequiredViewAsType(source, R.id.tv_hz, "field 'tvHz'", TextView.class);
    target.tvTipsTest = Utils.findRequiredViewAsType(source, R.id.tv_tips_test, "field 'tvTipsTest'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.vBarBg = Utils.findRequiredView(source, R.id.v_bar_bg, "field 'vBarBg'");
    target.vBarFg = Utils.findRequiredView(source, R.id.v_bar_fg, "field 'vBarFg'");
    target.ivVolumeMove = Utils.findRequiredViewAsType(source, R.id.iv_volume_move, "field 'ivVolumeMove'", ImageView.class);
    target.clSetting = Utils.findRequiredViewAsType(source, R.id.cl_setting, "field 'clSetting'", ConstraintLayout.class);
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", AiEarTestWaveView.class);
    // One lookup serves both the tvBackToLast field and the click handler, so the message names
    // both; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_back_to_last, "field 'tvBackToLast' and method 'onViewClicked'");
    target.tvBackToLast = Utils.castView(view, R.id.tv_back_to_last, "field 'tvBackToLast'", TextView.class);
    viewTvBackToLast = view;
    // DebouncingOnClickListener suppresses clicks that arrive before the previous click has been
    // handled, so a quick double tap reaches onViewClicked once; target is final so these
    // anonymous listeners can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.guideMask = Utils.findRequiredViewAsType(source, R.id.guide_mask_2, "field 'guideMask'", GuideMaskView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mSv'", ScrollView.class);
    target.clBody = Utils.findRequiredViewAsType(source, R.id.cl_body, "field 'clBody'", ConstraintLayout.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    // From here on the views get no activity field, only a click handler, so onViewClicked has to
    // tell them apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_lg, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_decrease, "method 'onViewClicked'");
    fourthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_increase, "method 'onViewClicked'");
    fifthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tutorial, "method 'onViewClicked'");
    sixthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    seventhClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super because of CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    AiEarTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field resets makes any repeated call fail at the null
    // check above.
    this.target = null;

    target.tvTitle = null;
    target.tvTipsTop = null;
    target.tvHz = null;
    target.tvTipsTest = null;
    target.tvVolume = null;
    target.vBarBg = null;
    target.vBarFg = null;
    target.ivVolumeMove = null;
    target.clSetting = null;
    target.wave = null;
    target.tvBackToLast = null;
    target.guideMask = null;
    target.tvGuide = null;
    target.rlGuide = null;
    target.tvSure = null;
    target.mSv = null;
    target.clBody = null;
    target.tvSkip = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity and would otherwise keep it reachable from its view.
    viewTvBackToLast.setOnClickListener(null);
    viewTvBackToLast = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
    fourthClickView.setOnClickListener(null);
    fourthClickView = null;
    fifthClickView.setOnClickListener(null);
    fifthClickView = null;
    sixthClickView.setOnClickListener(null);
    sixthClickView = null;
    seventhClickView.setOnClickListener(null);
    seventhClickView = null;
  }
}
