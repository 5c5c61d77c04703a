/*
 * Connects SetNickNameActivity's view fields and click handling to views inside a given root. The
 * constructor looks up the nickname field and both confirm icons, and it routes clicks on the
 * confirm icon, the back row and the skip text to onViewClicked through debouncing listeners.
 * unbind clears those fields and listeners and may run only once.
 */
package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SetNickNameActivity_ViewBinding implements Unbinder {
  private SetNickNameActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewSureShow;

  private View viewSkip;

  private View viewBack;

  public SetNickNameActivity_ViewBinding(final SetNickNameActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view id is missing or has the wrong type, so a layout
    // without these views fails at bind time.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.ivSureHide = Utils.findRequiredViewAsType(source, R.id.iv_sure_hide, "field 'ivSureHide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_sure_show, "field 'ivSureShow' and method 'onViewClicked'");
    target.ivSureShow = Utils.castView(view, R.id.iv_sure_show, "field 'ivSureShow'", ImageView.class);
    viewSureShow = view;
    // Debouncing listeners drop rapid repeated clicks, so one tap triggers a single onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetNickNameActivity target = this.target;
    // A second unbind finds target cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickName = null;
    target.ivSureHide = null;
    target.ivSureShow = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // activity.
    viewSureShow.setOnClickListener(null);
    viewSureShow = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
