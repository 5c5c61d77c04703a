/*
 * Finds the follow and fans list fragment's views in an inflated layout and stores them in the
 * fragment's fields. It also routes clicks on two of those views to the fragment's onViewClicked
 * handler. The constructor looks up each view by id as a required view of the expected type, so a
 * missing or mistyped view fails at bind time rather than later. unbind clears every field and
 * both click listeners, and it may run only once per binding.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.RenraLioSideBar;

public class FollowFansListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  public FollowFansListFragment target;

  /**
   * The raw clickable views are kept separately so unbind can remove their listeners after the
   * fragment's fields have been cleared.
   */
  public View btnRecommendAllView;

  public View tvOtherGroupView;

  @UiThread
  public FollowFansListFragment_ViewBinding(final FollowFansListFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout_follow, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_follow, "field 'recyclerView'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar_followlist, "field 'sidebar'", RenraLioSideBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.recyclerRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerview_recommend, "field 'recyclerRecommend'", RecyclerView.class);
    // The recommend-all button and the other-group text both call the same onViewClicked, so the
    // handler has to tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.btn_recommend_all, "field 'btnRecommendAll' and method 'onViewClicked'");
    target.btnRecommendAll = Utils.castView(view, R.id.btn_recommend_all, "field 'btnRecommendAll'", Button.class);
    btnRecommendAllView = view;
    // The debouncing listener drops rapid repeat taps instead of invoking the handler once per
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_group, "field 'tvOtherGroup' and method 'onViewClicked'");
    target.tvOtherGroup = Utils.castView(view, R.id.tv_other_group, "field 'tvOtherGroup'", TextView.class);
    tvOtherGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFansEmpty = Utils.findRequiredViewAsType(source, R.id.iv_fans_empty, "field 'ivFansEmpty'", ImageView.class);
    target.tvNoFans = Utils.findRequiredViewAsType(source, R.id.tv_no_fans, "field 'tvNoFans'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansListFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.sidebar = null;
    target.tvDialog = null;
    target.tvRecommend = null;
    target.recyclerRecommend = null;
    target.btnRecommendAll = null;
    target.tvOtherGroup = null;
    target.ivFansEmpty = null;
    target.tvNoFans = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reach it.
    btnRecommendAllView.setOnClickListener(null);
    btnRecommendAllView = null;
    tvOtherGroupView.setOnClickListener(null);
    tvOtherGroupView = null;
  }
}
