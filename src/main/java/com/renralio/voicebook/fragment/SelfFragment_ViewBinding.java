/*
 * Looks up required views in a SelfFragment layout, stores five of them in the fragment's fields,
 * and attaches debounced click listeners that pass taps on five other views to the fragment's
 * onViewClicked methods. The constructor needs the inflated layout as source, and unbind undoes
 * every field and listener it set, after which the binding cannot be used again.
 */
package com.renralio.voicebook.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class SelfFragment_ViewBinding implements Unbinder {
  private SelfFragment target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View civPhotoView;
  private View llEditView;
  private View llMyFriendView;
  private View llAddFriendView;
  private View scanView;

  public SelfFragment_ViewBinding(final SelfFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.llUserBody = Utils.findRequiredViewAsType(source, R.id.ll_user_body_one, "field 'llUserBody'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llUserBodyTwo = Utils.findRequiredViewAsType(source, R.id.ll_user_body_two, "field 'llUserBodyTwo'", LinearLayout.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.civ_photo, "method 'onViewClicked'");
    civPhotoView = view;
    // The debouncing listener drops taps that arrive before its re-enable step runs on the main
    // thread, so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit, "method 'onViewClicked'");
    llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_friend, "method 'onViewClicked'");
    llMyFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_friend, "method 'onViewClicked'");
    llAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the four views above, the scan view calls the no-argument onViewClicked instead
        // of passing the tapped view.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelfFragment target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUserBody = null;
    target.tvName = null;
    target.tvPhone = null;
    target.llUserBodyTwo = null;
    target.ivRed = null;

    // Removing each listener ends the anonymous listener's hold on the fragment before the view
    // reference is dropped.
    civPhotoView.setOnClickListener(null);
    civPhotoView = null;
    llEditView.setOnClickListener(null);
    llEditView = null;
    llMyFriendView.setOnClickListener(null);
    llMyFriendView = null;
    llAddFriendView.setOnClickListener(null);
    llAddFriendView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
