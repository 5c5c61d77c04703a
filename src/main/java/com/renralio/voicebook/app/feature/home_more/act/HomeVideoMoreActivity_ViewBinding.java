/*
 * Connects HomeVideoMoreActivity to its layout. The constructor looks up the four views by id in
 * source and stores them in the activity's fields, and unbind later sets those fields back to
 * null. Each lookup is required, so a view that is missing or of a different type fails at bind
 * time.
 */
package com.renralio.voicebook.app.feature.home_more.act;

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

public class HomeVideoMoreActivity_ViewBinding implements Unbinder {
  public HomeVideoMoreActivity target;

  @UiThread
  public HomeVideoMoreActivity_ViewBinding(HomeVideoMoreActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvHomeVideoMore = Utils.findRequiredViewAsType(source, R.id.rv_home_video_more, "field 'rvHomeVideoMore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoMoreActivity target = this.target;
    // Unbinding twice throws: the first call clears target, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.swipeRefresh = null;
    target.rvHomeVideoMore = null;
  }
}
