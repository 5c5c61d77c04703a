/*
 * Attaches MainVideoActivity's four view fields to the views of its layout and clears them again.
 * The constructor looks up each view by id in source and fails if a view is missing or of the
 * wrong type. unbind nulls the same fields and may be called only once.
 */
package com.renralio.voicebook.app.feature.video.act;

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

public class MainVideoActivity_ViewBinding implements Unbinder {
  public MainVideoActivity target;

  @UiThread
  public MainVideoActivity_ViewBinding(MainVideoActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.rvMainVideo = Utils.findRequiredViewAsType(source, R.id.rvMainVideo, "field 'rvMainVideo'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVideoActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rvMainVideo = null;
    target.swipeRefreshLayout = null;
    target.tvTitle = null;
  }
}
