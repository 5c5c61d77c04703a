/*
 * Finds the post list fragment's four required views by id, casts them to their expected types and
 * stores them in its fields, failing at bind time if any is missing. unbind clears those fields.
 * It throws if called a second time, because the target reference is dropped on the first call.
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

public class PostsListFragment_ViewBinding implements Unbinder {
  public PostsListFragment target;

  @UiThread
  public PostsListFragment_ViewBinding(PostsListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout_posts, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerPosts = Utils.findRequiredViewAsType(source, R.id.recyclerview_posts, "field 'recyclerPosts'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostsListFragment target = this.target;
    // Repeating unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // A null refreshLayout is what makes the fragment's handleResult skip UI updates after the
    // view is gone.
    target.refreshLayout = null;
    target.recyclerPosts = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
  }
}
