/*
 * Connects PostContentDialog's five clickable views to its onClick. The constructor finds each
 * view by id inside source, keeps a reference to it and installs a debouncing listener that
 * forwards the tapped view. unbind reverses this by removing every listener and dropping the
 * references, and it may run only once per binding.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class PostContentDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  public PostContentDialog target;

  public View postView;

  public View imageView;

  public View videoView;

  public View topicView;

  public View closeView;

  @UiThread
  public PostContentDialog_ViewBinding(final PostContentDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id. The text names, in that error, what the
    // view was needed for.
    view = Utils.findRequiredView(source, R.id.postView, "method 'onClick'");
    postView = view;
    // DebouncingOnClickListener ignores a tap that arrives before an earlier tap has been handled,
    // so a quick double tap does not open the publish screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "method 'onClick'");
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoView, "method 'onClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topicView, "method 'onClick'");
    topicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeView, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of silently repeating, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    postView.setOnClickListener(null);
    postView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    topicView.setOnClickListener(null);
    topicView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
