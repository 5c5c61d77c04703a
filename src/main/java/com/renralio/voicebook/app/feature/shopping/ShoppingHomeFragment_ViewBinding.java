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

/**
 * Binds the fragment's six views from source. unbind nulls them and throws if called twice.
 */
public class ShoppingHomeFragment_ViewBinding implements Unbinder {
  public ShoppingHomeFragment fragment;

  @UiThread
  public ShoppingHomeFragment_ViewBinding(ShoppingHomeFragment fragment, View source) {
    this.fragment = fragment;
    // Throws if the inflated layout lacks an id or holds another view type there, so all six must
    // be present.
    fragment.tvSearch = Utils.findRequiredViewAsType(source, 2131366090, "field 'tvSearch'", TextView.class);
    fragment.ivGwc = Utils.findRequiredViewAsType(source, 2131362831, "field 'ivGwc'", ImageView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, 2131365197, "field 'refreshLayout'", SwipeRefreshLayout.class);
    fragment.recyclerPosts = Utils.findRequiredViewAsType(source, 2131364815, "field 'recyclerPosts'", RecyclerView.class);
    fragment.recyclerClassification = Utils.findRequiredViewAsType(source, 2131364788, "field 'recyclerClassification'", RecyclerView.class);
    fragment.tvNote = Utils.findRequiredViewAsType(source, 2131365353, "field 'tvNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingHomeFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that a second unbind fails the check above.
    this.fragment = null;
    fragment.tvSearch = null;
    fragment.ivGwc = null;
    fragment.refreshLayout = null;
    fragment.recyclerPosts = null;
    fragment.recyclerClassification = null;
    fragment.tvNote = null;
  }
}
