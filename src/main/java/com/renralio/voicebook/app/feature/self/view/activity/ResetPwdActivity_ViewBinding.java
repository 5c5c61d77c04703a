/*
 * Wires a ResetPwdActivity to its inflated layout. The constructor looks up each view by id from
 * source and stores the typed ones into the activity's fields. It also attaches a debouncing click
 * listener to four views, and all four call the single onViewClicked(View), which must tell them
 * apart by view id. Those four views are also kept in this object's own fields so that unbind can
 * later detach their listeners. unbind works only once: it nulls the target first, so a second
 * call throws.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  public ResetPwdActivity target;

  public View ivShowOldPwdView;

  public View tvSureView;

  public View backView;

  public View otherActionView;

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    // Reused holder for each view that needs a listener. Every block overwrites it before use.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_old_psw, "field 'etOldPsw'", EditText.class);
    // A required lookup throws if the id is missing from the layout, and the message names the
    // field and method. Layout ids and activity members must therefore stay in step.
    view = Utils.findRequiredView(source, R.id.iv_show_old_pwd, "field 'ivShowOldPwd' and method 'onViewClicked'");
    target.ivShowOldPwd = Utils.castView(view, R.id.iv_show_old_pwd, "field 'ivShowOldPwd'", ImageView.class);
    ivShowOldPwdView = view;
    // Debouncing drops a click that arrives while an earlier click is still pending, so a quick
    // double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.etPsw2 = Utils.findRequiredViewAsType(source, R.id.et_psw2, "field 'etPsw2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has no field in the activity; only its listener is bound. The view is kept here
    // just so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_action, "method 'onViewClicked'");
    otherActionView = view;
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
    ResetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.line = null;
    target.etOldPsw = null;
    target.ivShowOldPwd = null;
    target.etPsw = null;
    target.etPsw2 = null;
    target.tvSure = null;

    // The listeners capture the activity, so clearing them stops these views from keeping it
    // reachable after unbind.
    ivShowOldPwdView.setOnClickListener(null);
    ivShowOldPwdView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    backView.setOnClickListener(null);
    backView = null;
    otherActionView.setOnClickListener(null);
    otherActionView = null;
  }
}
