/*
 * Binds ShoppingDetailsActivity's view fields to views looked up by id inside a source view, and
 * sends clicks from ten views to the activity's single onViewClicked method. The constructor does
 * every lookup and listener hookup in one pass. unbind reverses it: it nulls the activity's fields
 * and detaches each listener. The clicked views are kept in this object's own fields only so that
 * unbind can reach them later. A binding can be unbound once; a second call throws.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

/**
 * Holds the bound activity and every view that got a click listener, so that both halves of the
 * binding can be undone together.
 */
public class ShoppingDetailsActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live. unbind uses null here as its "already cleared"
   * marker.
   */
  public ShoppingDetailsActivity activity;

  /**
   * The buy view is the only one that is both assigned to an activity field and given a click
   * listener.
   */
  public View buyView;
  /**
   * These nine views only forward clicks and have no matching activity field, so these references
   * are the only way to detach their listeners later.
   */
  public View clickView1;
  public View clickView2;
  public View clickView3;
  public View clickView4;
  public View clickView5;
  public View clickView6;
  public View clickView7;
  public View clickView8;
  public View clickView9;

  /**
   * Must run on the UI thread with a source view that already contains every id used below. A
   * missing id, or a view of the wrong class, makes ButterKnife's required lookups throw here
   * instead of leaving a null field.
   */
  @UiThread
  public ShoppingDetailsActivity_ViewBinding(ShoppingDetailsActivity activity, View
      source) {
    this.activity = activity;
    activity.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    activity.banner = Utils.findRequiredViewAsType(source, R.id.banner_2, "field 'banner'", ViewPager.class);
    activity.constraintDiscountMoney = Utils.findRequiredViewAsType(source, R.id.constraint_discount_money, "field 'constraintDiscountMoney'", ConstraintLayout.class);
    activity.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    activity.tvDiscountMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_discount_money2, "field 'tvDiscountMoney2'", TextView.class);
    activity.tvDiscountDescribe = Utils.findRequiredViewAsType(source, R.id.tv_discount_describe, "field 'tvDiscountDescribe'", TextView.class);
    activity.tvTimeSecond = Utils.findRequiredViewAsType(source, R.id.tv_time_second, "field 'tvTimeSecond'", TextView.class);
    activity.tvTimeDivide = Utils.findRequiredViewAsType(source, R.id.tv_time_divide, "field 'tvTimeDivide'", TextView.class);
    activity.tvTimeTime = Utils.findRequiredViewAsType(source, R.id.tv_time_time, "field 'tvTimeTime'", TextView.class);
    activity.tvTimeDay = Utils.findRequiredViewAsType(source, R.id.tv_time_day, "field 'tvTimeDay'", TextView.class);
    activity.constraintMoney = Utils.findRequiredViewAsType(source, R.id.constraint_money, "field 'constraintMoney'", ConstraintLayout.class);
    activity.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    activity.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
    activity.tvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tvSalesVolume'", TextView.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle'", TextView.class);
    activity.constraintCertificate = Utils.findRequiredViewAsType(source, R.id.constraint_certificate, "field 'constraintCertificate'", ConstraintLayout.class);
    activity.recyclerCertificate = Utils.findRequiredViewAsType(source, R.id.recycler_certificate, "field 'recyclerCertificate'", RecyclerView.class);
    activity.tvSpecifications = Utils.findRequiredViewAsType(source, R.id.tv_specifications, "field 'tvSpecifications'", TextView.class);
    activity.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    activity.recyclerDetails = Utils.findRequiredViewAsType(source, R.id.recycler_details, "field 'recyclerDetails'", RecyclerView.class);
    // A plain lookup followed by castView lets one View reference serve both the tvBuy field and
    // the listener below. The description string names both uses, so an error message points to
    // the right binding.
    View view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'onViewClicked'");
    activity.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    // Kept so unbind can clear this listener.
    buyView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a double tap does not call onViewClicked twice. The activity tells the
    // views apart through the View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvDiscountDescribeDay = Utils.findRequiredViewAsType(source, R.id.tv_discount_describe_day, "field 'tvDiscountDescribeDay'", TextView.class);
    activity.tvTimeDescription = Utils.findRequiredViewAsType(source, R.id.tv_time_description, "field 'tvTimeDescription'", TextView.class);
    activity.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    activity.tvBannerNum = Utils.findRequiredViewAsType(source, R.id.tv_banner_num, "field 'tvBannerNum'", TextView.class);
    activity.tvBannerNum2 = Utils.findRequiredViewAsType(source, R.id.tv_banner_num2, "field 'tvBannerNum2'", TextView.class);
    activity.tvParameter = Utils.findRequiredViewAsType(source, R.id.tv_parameter, "field 'tvParameter'", TextView.class);
    // The same local variable is reused for each click-only view. Each one is copied to its own
    // field before the variable moves on.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCertificateMore, "method 'onViewClicked'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintSpecifications, "method 'onViewClicked'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintAddress, "method 'onViewClicked'");
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraintParameter, "method 'onViewClicked'");
    clickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFeedBack, "method 'onViewClicked'");
    clickView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivService, "method 'onViewClicked'");
    clickView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShoppingCart, "method 'onViewClicked'");
    clickView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShoppingCart, "method 'onViewClicked'");
    clickView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Callers must invoke this once, after the views are no longer needed. Nulling the fields lets
   * the view tree be released while the activity lives on. Subclasses that override it must call
   * super.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShoppingDetailsActivity activity = this.activity;
    // A second unbind lands here, because the next step clears the marker.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the activity's fields are nulled, so the binding counts as
    // cleared from this point on.
    this.activity = null;
    activity.tvToolbarTitle = null;
    activity.banner = null;
    activity.constraintDiscountMoney = null;
    activity.tvDiscountMoney = null;
    activity.tvDiscountMoney2 = null;
    activity.tvDiscountDescribe = null;
    activity.tvTimeSecond = null;
    activity.tvTimeDivide = null;
    activity.tvTimeTime = null;
    activity.tvTimeDay = null;
    activity.constraintMoney = null;
    activity.tvMoney = null;
    activity.tvMoney2 = null;
    activity.tvSalesVolume = null;
    activity.tvTitle = null;
    activity.constraintCertificate = null;
    activity.recyclerCertificate = null;
    activity.tvSpecifications = null;
    activity.tvAddress = null;
    activity.recyclerDetails = null;
    activity.tvBuy = null;
    activity.tvDiscountDescribeDay = null;
    activity.tvTimeDescription = null;
    activity.webView = null;
    activity.tvBannerNum = null;
    activity.tvBannerNum2 = null;
    activity.tvParameter = null;

    // Each listener is detached before the reference is dropped. Otherwise the view would keep the
    // anonymous listener, and through it the activity, alive.
    buyView.setOnClickListener(null);
    buyView = null;
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6 = null;
    clickView7.setOnClickListener(null);
    clickView7 = null;
    clickView8.setOnClickListener(null);
    clickView8 = null;
    clickView9.setOnClickListener(null);
    clickView9 = null;
  }
}
