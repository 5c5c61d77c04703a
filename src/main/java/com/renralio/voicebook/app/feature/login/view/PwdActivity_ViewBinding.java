/*
 * Connects PwdActivity's views and handlers. The constructor looks up each required view in source
 * by id and casts it into the activity's public fields. It forwards focus changes on the password
 * field to onViewFocusChanged, and clicks on four views to onViewClicked. The views that received
 * listeners are kept here so unbind can detach them. unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.renralio.voicebook.app.feature.login.view;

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

public class PwdActivity_ViewBinding implements Unbinder {
  public PwdActivity target;

  /**
   * These fields keep the views that have listeners, including views with no activity field, so
   * unbind can remove those listeners.
   */
  public View etPswFocusView;

  public View tvLoginView;

  public View ivShowPwdView;

  public View forgetPwdView;

  public View backView;

  @UiThread
  public PwdActivity_ViewBinding(PwdActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method it is for. A missing id makes the lookup
    // fail with that text.
    view = Utils.findRequiredView(source, R.id.et_psw, "field 'etPsw' and method 'onViewFocusChanged'");
    target.etPsw = Utils.castView(view, R.id.et_psw, "field 'etPsw'", EditText.class);
    etPswFocusView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onViewFocusChanged(v, hasFocus);
      }
    });
    // tvTip is bound as a field only, with no listener, so unbind only clears it.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // The debouncing listener ignores repeat clicks until its posted reset runs. A fast double tap
    // therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The forgot-password and back views exist only as click sources. They are kept in this
    // binder, not in the activity.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_white, "method 'onViewClicked'");
    backView = view;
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
    // A local copy is taken so the binder's own reference can be cleared first, which marks the
    // binding as used.
    PwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPsw = null;
    target.tvTip = null;
    target.tvLogin = null;
    target.ivShowPwd = null;
    target.tvPhoneNumber = null;
    target.tvTitle = null;
    target.line = null;

    // The listeners are removed so the views no longer call into the activity after unbinding.
    etPswFocusView.setOnFocusChangeListener(null);
    etPswFocusView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    ivShowPwdView.setOnClickListener(null);
    ivShowPwdView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
