/*
 * Binds AiCallActivity's fields to views by id and routes clicks on three views to onViewClicked
 * through debouncing listeners. The constructor sets the fields and listeners, and unbind clears
 * both. A second unbind throws, because target is null after the first.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.tab.BottomNavigationLayout;

public class AiCallActivity_ViewBinding implements Unbinder {
  public AiCallActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  public View tvTextClickView;

  public View actionView;

  public View secondaryActionView;

  @UiThread
  public AiCallActivity_ViewBinding(final AiCallActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_text is both a bound field and a click target, so one lookup feeds both the field cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'onViewClicked'");
    target.tvText = Utils.castView(view, R.id.tv_text, "field 'tvText'", TextView.class);
    tvTextClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after a previous one, so fast
    // double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vSpan = Utils.findRequiredView(source, R.id.v_span, "field 'vSpan'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.bottomNavigationLayout = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_layout, "field 'bottomNavigationLayout'", BottomNavigationLayout.class);
    target.mFlAiCallOpen = Utils.findRequiredViewAsType(source, R.id.fl_aicall_open, "field 'mFlAiCallOpen'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_goback_bt, "method 'onViewClicked'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_aicall_help, "method 'onViewClicked'");
    secondaryActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiCallActivity target = this.target;
    // Clearing target first makes a second call fail here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
    target.vSpan = null;
    target.mViewPager = null;
    target.bottomNavigationLayout = null;
    target.mFlAiCallOpen = null;

    // Listeners are removed so the views stop holding a reference to the activity.
    tvTextClickView.setOnClickListener(null);
    tvTextClickView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    secondaryActionView.setOnClickListener(null);
    secondaryActionView = null;
  }
}
