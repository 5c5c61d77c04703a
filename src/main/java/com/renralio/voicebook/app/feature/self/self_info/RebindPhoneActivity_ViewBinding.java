/*
 * Wires RebindPhoneActivity's view fields and click handling to a view tree, and can undo that
 * wiring. The constructor finds each view by id, casts it to its field's type and stores it on the
 * activity. The four clickable views also get a listener that calls onViewClicked, and they are
 * kept here so that unbind can detach them. unbind clears the activity's fields and the listeners,
 * and may run only once.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class RebindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public RebindPhoneActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  public View llSelectCountryView;

  public View btnBindFetchCodeBtView;

  public View btnNextView;

  public View llBackView;

  @UiThread
  public RebindPhoneActivity_ViewBinding(final RebindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field in its message, if the id is missing
    // or the view has another type.
    target.tvNationalFlag = Utils.findRequiredViewAsType(source, R.id.tv_national_flag, "field 'tvNationalFlag'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    // Each clickable view is found once, cast for the field, and kept in a local so that the same
    // instance receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_select_country, "field 'llSelectCountry' and method 'onViewClicked'");
    target.llSelectCountry = Utils.castView(view, R.id.ll_select_country, "field 'llSelectCountry'", LinearLayout.class);
    llSelectCountryView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etBindPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'etBindPhone'", EditText.class);
    target.bindSmsCodeEt = Utils.findRequiredViewAsType(source, R.id.bind_sms_code_et, "field 'bindSmsCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_fetch_code_bt, "field 'btnBindFetchCodeBt' and method 'onViewClicked'");
    target.btnBindFetchCodeBt = Utils.castView(view, R.id.btn_bind_fetch_code_bt, "field 'btnBindFetchCodeBt'", Button.class);
    btnBindFetchCodeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebindPhoneActivity target = this.target;
    // A second call throws, since the fields it would clear are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNationalFlag = null;
    target.tvAreaCode = null;
    target.llSelectCountry = null;
    target.etBindPhone = null;
    target.bindSmsCodeEt = null;
    target.btnBindFetchCodeBt = null;
    target.btnNext = null;
    target.llBack = null;
    target.tvTitle = null;

    // Removing the listeners breaks the link from the views back to the activity.
    llSelectCountryView.setOnClickListener(null);
    llSelectCountryView = null;
    btnBindFetchCodeBtView.setOnClickListener(null);
    btnBindFetchCodeBtView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
