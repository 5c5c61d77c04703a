/*
 * Connects the four dialog buttons to ShowPrivacyDialog.onClick. Each button gets a
 * DebouncingOnClickListener, which filters out rapid repeat taps. The views are kept so that
 * unbind() can detach the listeners later. Utils.findRequiredView throws when an id is missing
 * from the layout, and its message names the bound method.
 */
package com.renralio.voicebook.app.feature.login.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ShowPrivacyDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  public ShowPrivacyDialog target;

  public View agreeView;

  public View continueView;

  public View protocolView;

  public View privacyView;

  @UiThread
  public ShowPrivacyDialog_ViewBinding(ShowPrivacyDialog target, View source) {
    this.target = target;

    View view;
    // Each listener passes on the clicked view itself, so onClick tells the buttons apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onClick'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing each listener drops the anonymous class that holds a reference to the dialog.
    agreeView.setOnClickListener(null);
    agreeView = null;
    continueView.setOnClickListener(null);
    continueView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
