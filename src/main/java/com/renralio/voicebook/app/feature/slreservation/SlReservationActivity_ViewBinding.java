/*
 * Binds the reservation screen's views and click handlers. The constructor looks up each required
 * view by id, stores it in the activity's fields, and routes clicks on the back button, the city
 * row and the reservation button to onViewClicked. The three clickable views are kept in fields so
 * unbind can detach their listeners and null every reference, and unbind may run only once.
 */
package com.renralio.voicebook.app.feature.slreservation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SlReservationActivity_ViewBinding implements Unbinder {
  public SlReservationActivity activity;

  public View makeReservationView;

  public View backView;

  public View cityView;

  @UiThread
  public SlReservationActivity_ViewBinding(final SlReservationActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so renaming an id needs a matching layout change.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lineTb = Utils.findRequiredView(source, R.id.line_tb, "field 'lineTb'");
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_make_reservation, "field 'tvMakeReservation' and method 'onViewClicked'");
    target.tvMakeReservation = Utils.castView(view, R.id.tv_make_reservation, "field 'tvMakeReservation'", TextView.class);
    makeReservationView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a quick double tap does not open two pages or pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_layout, "method 'onViewClicked'");
    cityView = view;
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
    // A second call finds activity already null and throws.
    SlReservationActivity target = this.activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.tvTitle = null;
    target.lineTb = null;
    target.tvCity = null;
    target.tvTip = null;
    target.tvMakeReservation = null;
    target.llTip = null;

    // Detaching removes the reference each anonymous listener holds to the activity.
    makeReservationView.setOnClickListener(null);
    makeReservationView = null;
    backView.setOnClickListener(null);
    backView = null;
    cityView.setOnClickListener(null);
    cityView = null;
  }
}
