/*
 * Connects a CaptionCardItemDetailDialog to the views in its inflated layout. The constructor
 * looks up each view by resource id, stores it in the dialog's fields, and sends the clicks of
 * nine views to the dialog's single onViewClicked(View) handler. unbind() reverses this by nulling
 * the dialog's fields and removing every listener it attached. The constructor must run on the UI
 * thread once the layout exists. unbind() may run only once per binding, and a second call throws.
 */
package com.renralio.voicebook.app.feature.payv2.view.dialog;

import android.view.View;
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

public class CaptionCardItemDetailDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled in. unbind() sets it to null, and a null value marks the
   * bindings as already cleared.
   */
  public CaptionCardItemDetailDialog target;

  /**
   * Each view* field keeps a clickable view apart from the dialog's typed field. This lets
   * unbind() still detach the listener after it has nulled the dialog's field.
   */
  public View viewIvClose;

  public View viewTvDownTwoTwo;

  public View viewTvDownTwoFour;

  public View viewTvUpgrade;

  public View viewTvZero;

  public View viewTvOne;

  public View viewTvTwo;

  public View viewTvThree;

  /**
   * Holds the tv_free_num view. It gets a click listener but has no field on the dialog, so this
   * is the only reference unbind() has to it.
   */
  public View viewClickable;

  @UiThread
  public CaptionCardItemDetailDialog_ViewBinding(final CaptionCardItemDetailDialog target,
                                                 View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ut_title, "field 'tvTitle'", TextView.class);
    // When a view needs both a field and a click handler, it is found once as a plain View and
    // then cast for the field. The same instance also receives the listener.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // DebouncingOnClickListener drops any further click that arrives before the main thread
    // re-enables clicks, so a fast double tap reaches onViewClicked once. Each handler passes the
    // clicked view, so the dialog can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llDownTwo = Utils.findRequiredViewAsType(source, R.id.ll_down_two, "field 'llDownTwo'", LinearLayout.class);
    target.tvDownTwoOne = Utils.findRequiredViewAsType(source, R.id.tv_down_two_one, "field 'tvDownTwoOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_down_two_two, "field 'tvDownTwoTwo' and method 'onViewClicked'");
    target.tvDownTwoTwo = Utils.castView(view, R.id.tv_down_two_two, "field 'tvDownTwoTwo'", TextView.class);
    viewTvDownTwoTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDownTwoThree = Utils.findRequiredViewAsType(source, R.id.tv_down_two_three, "field 'tvDownTwoThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_down_two_four, "field 'tvDownTwoFour' and method 'onViewClicked'");
    target.tvDownTwoFour = Utils.castView(view, R.id.tv_down_two_four, "field 'tvDownTwoFour'", TextView.class);
    viewTvDownTwoFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDownTwoFive = Utils.findRequiredViewAsType(source, R.id.tv_down_two_five, "field 'tvDownTwoFive'", TextView.class);
    target.llDefVip = Utils.findRequiredViewAsType(source, R.id.ll_def_vip, "field 'llDefVip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'tvUpgrade' and method 'onViewClicked'");
    target.tvUpgrade = Utils.castView(view, R.id.tv_upgrade, "field 'tvUpgrade'", TextView.class);
    viewTvUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zero, "field 'tvZero' and method 'onViewClicked'");
    target.tvZero = Utils.castView(view, R.id.tv_zero, "field 'tvZero'", TextView.class);
    viewTvZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one, "field 'tvOne' and method 'onViewClicked'");
    target.tvOne = Utils.castView(view, R.id.tv_one, "field 'tvOne'", TextView.class);
    viewTvOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two, "field 'tvTwo' and method 'onViewClicked'");
    target.tvTwo = Utils.castView(view, R.id.tv_two, "field 'tvTwo'", TextView.class);
    viewTvTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three, "field 'tvThree' and method 'onViewClicked'");
    target.tvThree = Utils.castView(view, R.id.tv_three, "field 'tvThree'", TextView.class);
    viewTvThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_free_num is wired only for clicks, and the dialog has no field for it, so its description
    // names the method alone.
    view = Utils.findRequiredView(source, R.id.tv_free_num, "method 'onViewClicked'");
    viewClickable = view;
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
    // The target is copied into a local before the field is nulled, so the rest of the method can
    // still clear the dialog's views.
    CaptionCardItemDetailDialog target = this.target;
    // A second unbind() finds target already null and fails here, before it would touch the view
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.progressBar = null;
    target.tvUseTime = null;
    target.tvTip = null;
    target.llDownTwo = null;
    target.tvDownTwoOne = null;
    target.tvDownTwoTwo = null;
    target.tvDownTwoThree = null;
    target.tvDownTwoFour = null;
    target.tvDownTwoFive = null;
    target.llDefVip = null;
    target.tvUpgrade = null;
    target.tvZero = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;

    // Detaching the listeners drops the anonymous handlers, and each of those holds the dialog.
    // After this the views no longer keep the dialog reachable.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvDownTwoTwo.setOnClickListener(null);
    viewTvDownTwoTwo = null;
    viewTvDownTwoFour.setOnClickListener(null);
    viewTvDownTwoFour = null;
    viewTvUpgrade.setOnClickListener(null);
    viewTvUpgrade = null;
    viewTvZero.setOnClickListener(null);
    viewTvZero = null;
    viewTvOne.setOnClickListener(null);
    viewTvOne = null;
    viewTvTwo.setOnClickListener(null);
    viewTvTwo = null;
    viewTvThree.setOnClickListener(null);
    viewTvThree = null;
    viewClickable.setOnClickListener(null);
    viewClickable = null;
  }
}
