/*
 * Connects ShoppingHomeFragment's six view fields to views looked up by id in the fragment's
 * layout, and nulls them again on unbind. No click listeners are registered here; the fragment
 * attaches its own. As in other ButterKnife bindings, unbind can run only once.
 */
package com.renralio.voicebook.app.feature.shopping;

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

public class ShoppingHomeFragment_ViewBinding implements Unbinder {
  public ShoppingHomeFragment fragment;

  @UiThread
  public ShoppingHomeFragment_ViewBinding(ShoppingHomeFragment fragment, View source) {
    this.fragment = fragment;
    fragment.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvSearch'", TextView.class);
    fragment.ivGwc = Utils.findRequiredViewAsType(source, R.id.iv_gwc, "field 'ivGwc'", ImageView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_3, "field 'refreshLayout'", SwipeRefreshLayout.class);
    fragment.recyclerPosts = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'recyclerPosts'", RecyclerView.class);
    fragment.recyclerClassification = Utils.findRequiredViewAsType(source, R.id.recycler_classification, "field 'recyclerClassification'", RecyclerView.class);
    fragment.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is captured and the field cleared before the views are nulled, so a second call
    // throws instead of running again.
    ShoppingHomeFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.tvSearch = null;
    fragment.ivGwc = null;
    fragment.refreshLayout = null;
    fragment.recyclerPosts = null;
    fragment.recyclerClassification = null;
    fragment.tvNote = null;
  }
}
