/*
 * Wires FarOverlayActivity to its layout. Both tab TextViews are stored as fields and also act as
 * click targets. The pager is a field only, and the back button is a click target only. Every
 * click goes to the activity's onClick, and unbind clears the fields and detaches each listener.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.main.custem_view.NoScrollViewPager;

public class FarOverlayActivity_ViewBinding implements Unbinder {
  public FarOverlayActivity target;

  public View buyView;

  public View boughtView;

  public View backView;

  @UiThread
  public FarOverlayActivity_ViewBinding(final FarOverlayActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field cast and for the listener, so the tab
    // field and its click source are the same object.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    buyView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bought, "field 'tvBought' and method 'onClick'");
    target.tvBought = Utils.castView(view, R.id.tv_bought, "field 'tvBought'", TextView.class);
    boughtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager takes no listener; paging happens only through switchTab.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
    backView = view;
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
    FarOverlayActivity target = this.target;
    // target is nulled on the first call, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBuy = null;
    target.tvBought = null;
    target.vp = null;

    buyView.setOnClickListener(null);
    buyView = null;
    boughtView.setOnClickListener(null);
    boughtView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
