/*
 * Connects SmsActivity's annotated fields and clicks to its layout. The constructor looks up five
 * required views and assigns them to the activity's fields. It also routes taps on the back and
 * resend views to onViewClicked through debouncing listeners. unbind reverses all of this and may
 * be called only once.
 */
package com.renralio.voicebook.app.feature.login.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.verificationCode.VerificationCodeEditText;

public class SmsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  public SmsActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  public View view2131363952;

  public View view2131364043;

  @UiThread
  public SmsActivity_ViewBinding(final SmsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id, naming the field in the message.
    target.llSmsAuthenticationCode = Utils.findRequiredViewAsType(source, R.id.ll_sms_authentication_code, "field 'llSmsAuthenticationCode'", LinearLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etInputVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_input_verification_code, "field 'etInputVerificationCode'", VerificationCodeEditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131363952 = view;
    // DebouncingOnClickListener drops taps that come too close together, so a rapid double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sms, "method 'onViewClicked'");
    view2131364043 = view;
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
    SmsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is what updateResendText checks for.
    target.llSmsAuthenticationCode = null;
    target.tip = null;
    target.tvPhone = null;
    target.etInputVerificationCode = null;
    target.tvLogin = null;

    view2131363952.setOnClickListener(null);
    view2131363952 = null;
    view2131364043.setOnClickListener(null);
    view2131364043 = null;
  }
}
