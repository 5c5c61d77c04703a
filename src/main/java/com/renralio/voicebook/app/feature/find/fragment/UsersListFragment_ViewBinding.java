/*
 * ButterKnife binding for UsersListFragment, created when initView calls ButterKnife.bind, which
 * finds this class by its name. The constructor fills the four view fields from the inflated
 * layout, and unbind nulls them again.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class UsersListFragment_ViewBinding implements Unbinder {
  public UsersListFragment target;

  /**
   * Each lookup finds the id under source and casts it; ButterKnife throws if a required view is
   * missing or has the wrong type, naming the field in its message.
   */
  @UiThread
  public UsersListFragment_ViewBinding(UsersListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  /**
   * target is cleared before the fields, so a second unbind throws instead of running twice;
   * afterwards the fragment's view fields are null until bound again.
   */
  @Override
  @CallSuper
  public void unbind() {
    UsersListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
  }
}
