/*
 * Connects a UserRightsDialog to its inflated layout. The constructor finds eight text views and a
 * confirm button inside the given source view, stores the text views in the dialog's fields and
 * routes button taps to onButtonClick. unbind reverses this by nulling the dialog's fields and
 * detaching the listener, and it may run only once per binding. Both steps are marked to run on
 * the UI thread.
 */
package com.renralio.voicebook.app.feature.pay.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class UserRightsDialog_ViewBinding implements Unbinder {
  public UserRightsDialog target;

  /**
   * Kept so that unbind can still reach the confirm button and remove its click listener after the
   * dialog reference has been cleared.
   */
  public View okButtonView;

  @UiThread
  public UserRightsDialog_ViewBinding(final UserRightsDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: if the id is absent from source or the view is not a TextView, the
    // lookup throws an exception whose message names the field it was meant for.
    target.tvLongDistanceIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_long_distance_introduce, "field 'tvLongDistanceIntroduce'", TextView.class);
    target.tvLongDistanceRemainder = Utils.findRequiredViewAsType(source, R.id.tv_long_distance_remainder, "field 'tvLongDistanceRemainder'", TextView.class);
    target.tvGalrinexIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_galrinex_introduce, "field 'tvGalrinexIntroduce'", TextView.class);
    target.tvVideoIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_video_introduce, "field 'tvVideoIntroduce'", TextView.class);
    target.tvVideoRemainder = Utils.findRequiredViewAsType(source, R.id.tv_video_remainder, "field 'tvVideoRemainder'", TextView.class);
    target.tvQuickRememberIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_quick_remember_introduce, "field 'tvQuickRememberIntroduce'", TextView.class);
    target.tvQuickRememberRemainder = Utils.findRequiredViewAsType(source, R.id.tv_quick_remember_remainder, "field 'tvQuickRememberRemainder'", TextView.class);
    target.tvGalrinexRemainder = Utils.findRequiredViewAsType(source, R.id.tv_galrinex_remainder, "field 'tvGalrinexRemainder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onButtonClick'");
    okButtonView = view;
    // DebouncingOnClickListener ignores taps that arrive too soon after the previous one, so a
    // quick double tap calls onButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRightsDialog target = this.target;
    // A second unbind finds target already null and throws, rather than repeating the cleanup on
    // fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLongDistanceIntroduce = null;
    target.tvLongDistanceRemainder = null;
    target.tvGalrinexIntroduce = null;
    target.tvVideoIntroduce = null;
    target.tvVideoRemainder = null;
    target.tvQuickRememberIntroduce = null;
    target.tvQuickRememberRemainder = null;
    target.tvGalrinexRemainder = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
