/*
 * Links BindPhoneActivity's flag and area-code text views, and its country row click, to the
 * layout. The fields are looked up and cast in the constructor, and the row gets a debouncing
 * listener that calls the no-argument onViewClicked. unbind may run once; it nulls the fields and
 * removes that listener.
 */
package com.renralio.voicebook.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View countrySelectView;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.ivNationalFlag = Utils.findRequiredViewAsType(source, R.id.tv_national_flag, "field 'ivNationalFlag'", TextView.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    // Only the country row is a click target here; the activity wires the fetch and submit buttons
    // itself.
    view = Utils.findRequiredView(source, R.id.ll_select_country, "method 'onViewClicked'");
    countrySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNationalFlag = null;
    target.tvAreaCode = null;

    countrySelectView.setOnClickListener(null);
    countrySelectView = null;
  }
}
