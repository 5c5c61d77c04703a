/*
 * Looks up the activity's views from a source view, casts each to its declared type and stores it
 * in the activity's field. Four views forward clicks to onViewClicked through
 * DebouncingOnClickListener, and those views are kept in fields so unbind can detach their
 * listeners. unbind clears every field that was set and may run only once.
 */
package com.renralio.voicebook.app.feature.shopping;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renralio.voicebook.R;

public class ShoppingCartListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  public ShoppingCartListActivity target;

  /**
   * Kept only so unbind can remove its listener.
   */
  public View viewBack;

  public View viewManage;

  public View viewSelectAll;

  public View viewNext;

  /**
   * The findRequired calls throw if an id is absent; the quoted strings name the field or method
   * in that error.
   */
  @UiThread
  public ShoppingCartListActivity_ViewBinding(final ShoppingCartListActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, so the same instance is both cast into the field and given a
    // listener.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onViewClicked'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    viewManage = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession before passing
    // the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerShoppingCart = Utils.findRequiredViewAsType(source, R.id.recycler_shopping_cart, "field 'recyclerShoppingCart'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAmountTo = Utils.findRequiredViewAsType(source, R.id.tv_amount_to, "field 'tvAmountTo'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for its click only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'onViewClicked'");
    viewBack = view;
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
    ShoppingCartListActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later call.
    this.target = null;

    target.tvTitle = null;
    target.tvManage = null;
    target.refreshLayout = null;
    target.recyclerShoppingCart = null;
    target.tvSelectAll = null;
    target.tvAmountTo = null;
    target.tvMoney = null;
    target.tvNext = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the activity.
    viewManage.setOnClickListener(null);
    viewManage = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
