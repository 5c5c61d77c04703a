/*
 * Connects BindPhoneActivityLike's annotated fields and click handler to views inside a given root
 * view. The constructor looks up each required view, casts it to the field's type and stores it in
 * the activity. The three clickable views also get a debouncing listener that calls onViewClicked
 * with the clicked view, which then switches on its id. Those views are kept here so unbind can
 * detach their listeners.
 */
package com.renralio.voicebook.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class BindPhoneActivityLike_ViewBinding implements Unbinder {
  private BindPhoneActivityLike target;

  private View showNextView;

  private View backView;

  private View countrySelectView;

  public BindPhoneActivityLike_ViewBinding(final BindPhoneActivityLike target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method when the id is
    // missing from the layout.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvNationalFlag = Utils.findRequiredViewAsType(source, R.id.tv_national_flag, "field 'tvNationalFlag'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    target.ivHideNext = Utils.findRequiredViewAsType(source, R.id.iv_hide_next, "field 'ivHideNext'", ImageView.class);
    // iv_show_next is both a field and a click target, so it is found once, cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_show_next, "field 'ivShowNext' and method 'onViewClicked'");
    target.ivShowNext = Utils.castView(view, R.id.iv_show_next, "field 'ivShowNext'", ImageView.class);
    showNextView = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before the first one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_country, "method 'onViewClicked'");
    countrySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivityLike target = this.target;
    // A second unbind throws; nulling target first marks this binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvNationalFlag = null;
    target.tvAreaCode = null;
    target.ivHideNext = null;
    target.ivShowNext = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the activity.
    showNextView.setOnClickListener(null);
    showNextView = null;
    backView.setOnClickListener(null);
    backView = null;
    countrySelectView.setOnClickListener(null);
    countrySelectView = null;
  }
}
