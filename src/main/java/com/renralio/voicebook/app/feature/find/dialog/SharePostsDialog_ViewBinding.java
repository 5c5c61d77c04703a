/*
 * Links SharePostsDialog's five clickable views to its onClick. Each view is found by id in
 * source, kept in a field and given a debouncing listener that forwards the tapped view. unbind
 * removes all five listeners and references; a second unbind throws because target is already
 * null.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SharePostsDialog_ViewBinding implements Unbinder {
  public SharePostsDialog target;

  public View wechatFriendView;

  public View wechatMomentsView;

  public View qqFriendView;

  public View qzoneView;

  /**
   * Holds the shareCloseView view, so the field name differs from the layout id.
   */
  public View closeView;

  @UiThread
  public SharePostsDialog_ViewBinding(final SharePostsDialog target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail at bind time. The text names the onClick method the
    // view was needed for.
    view = Utils.findRequiredView(source, R.id.wechatFriendView, "method 'onClick'");
    wechatFriendView = view;
    // Debouncing ignores a tap made while an earlier one is still pending, so a quick double tap
    // does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatMomentsView, "method 'onClick'");
    wechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqFriendView, "method 'onClick'");
    qqFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qzoneView, "method 'onClick'");
    qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareCloseView, "method 'onClick'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the dialog after unbinding.
    wechatFriendView.setOnClickListener(null);
    wechatFriendView = null;
    wechatMomentsView.setOnClickListener(null);
    wechatMomentsView = null;
    qqFriendView.setOnClickListener(null);
    qqFriendView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
