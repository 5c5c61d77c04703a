/*
 * Connects the settings screen's layout views to the fields of a GalriNexSettingActivity and sends
 * taps on the back row and the voicer frame to its onViewClicked. The constructor looks up each
 * view by id under source and fills the activity's fields. unbind later nulls those same fields
 * and detaches both click listeners, so it should run once, after the constructor, when the views
 * are no longer needed.
 */
package com.renralio.voicebook.app.feature.galrinex.module.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class GalriNexSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; this is how a second unbind call is detected.
   */
  public GalriNexSettingActivity target;

  /**
   * Kept so unbind can remove the listener set on the back row.
   */
  public View viewLlBack;

  public View viewFlVoicer;

  @UiThread
  public GalriNexSettingActivity_ViewBinding(final GalriNexSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing listener filters rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbSpeed1 = Utils.findRequiredViewAsType(source, R.id.rb_speed_1, "field 'rbSpeed1'", RadioButton.class);
    target.rbSpeed2 = Utils.findRequiredViewAsType(source, R.id.rb_speed_2, "field 'rbSpeed2'", RadioButton.class);
    target.rbSpeed3 = Utils.findRequiredViewAsType(source, R.id.rb_speed_3, "field 'rbSpeed3'", RadioButton.class);
    target.rbSpeed4 = Utils.findRequiredViewAsType(source, R.id.rb_speed_4, "field 'rbSpeed4'", RadioButton.class);
    target.rgSpeed = Utils.findRequiredViewAsType(source, R.id.rg_speed, "field 'rgSpeed'", RadioGroup.class);
    target.llTipInArticle = Utils.findRequiredViewAsType(source, R.id.ll_tip_in_article, "field 'llTipInArticle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_voicer, "field 'flVoicer' and method 'onViewClicked'");
    target.flVoicer = Utils.castView(view, R.id.fl_voicer, "field 'flVoicer'", FrameLayout.class);
    viewFlVoicer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurVoicer = Utils.findRequiredViewAsType(source, R.id.tv_cur_voicer, "field 'tvCurVoicer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalriNexSettingActivity target = this.target;
    // A second unbind fails at once instead of nulling the activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.rbSpeed1 = null;
    target.rbSpeed2 = null;
    target.rbSpeed3 = null;
    target.rbSpeed4 = null;
    target.rgSpeed = null;
    target.llTipInArticle = null;
    target.flVoicer = null;
    target.tvCurVoicer = null;

    // The anonymous listeners capture target, so clearing them drops the views' references back to
    // the activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewFlVoicer.setOnClickListener(null);
    viewFlVoicer = null;
  }
}
