/*
 * Connects PinyinDetailActivity's four view fields and two header click handlers to views found in
 * a source view, and reverses that in unbind. Both header views route their clicks to
 * onViewClicked, which chooses the action by view id.
 */
package com.renralio.voicebook.app.feature.galrinex.module.pinyin.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PinyinDetailActivity_ViewBinding implements Unbinder {
  private PinyinDetailActivity target;

  private View viewHeadBack;

  private View viewHeadToCalibration;

  @UiThread
  public PinyinDetailActivity_ViewBinding(final PinyinDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mScoreTip = Utils.findRequiredViewAsType(source, R.id.tv_score_tip, "field 'mScoreTip'", TextView.class);
    target.mHorn = Utils.findRequiredViewAsType(source, R.id.img_horn, "field 'mHorn'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_back, "method 'onViewClicked'");
    viewHeadBack = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_to_calibration, "method 'onViewClicked'");
    viewHeadToCalibration = view;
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
    PinyinDetailActivity target = this.target;
    // Clearing target first makes unbind one-shot: a second call throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mScoreTip = null;
    target.mHorn = null;
    target.tvTitle = null;

    // Listeners are removed so the header views no longer hold the activity through the click
    // handlers.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadToCalibration.setOnClickListener(null);
    viewHeadToCalibration = null;
  }
}
