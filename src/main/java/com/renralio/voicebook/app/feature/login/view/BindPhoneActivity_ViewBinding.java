/*
 * Injects the five view fields of BindPhoneActivity from its layout and routes three clickable
 * views to onViewClicked through debouncing listeners. unbind() reverses both steps: it sets the
 * injected fields to null, then detaches the click listeners and drops those views. A second call
 * throws. ivShowNext is both a field and a click target, while ivHideNext gets no listener, so
 * taps on the inactive icon are not handled here.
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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  public BindPhoneActivity target;

  public View showNextView;

  public View backView;

  public View selectAreaView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    View view;
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view is of another type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvNationalFlag = Utils.findRequiredViewAsType(source, R.id.tv_national_flag, "field 'tvNationalFlag'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    target.ivHideNext = Utils.findRequiredViewAsType(source, R.id.iv_hide_next, "field 'ivHideNext'", ImageView.class);
    // The view is looked up once as a plain View for the listener, then cast for the typed field,
    // so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_show_next, "field 'ivShowNext' and method 'onViewClicked'");
    target.ivShowNext = Utils.castView(view, R.id.iv_show_next, "field 'ivShowNext'", ImageView.class);
    showNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_area_view, "method 'onViewClicked'");
    selectAreaView = view;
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
    // The local copy lets the fields be cleared after this.target has been set to null.
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvNationalFlag = null;
    target.tvAreaCode = null;
    target.ivHideNext = null;
    target.ivShowNext = null;

    showNextView.setOnClickListener(null);
    showNextView = null;
    backView.setOnClickListener(null);
    backView = null;
    selectAreaView.setOnClickListener(null);
    selectAreaView = null;
  }
}
