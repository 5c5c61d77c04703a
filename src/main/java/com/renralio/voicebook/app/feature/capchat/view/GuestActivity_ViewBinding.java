/*
 * Binds GuestActivity's title text, title bar and icon, and routes debounced clicks on tv_cancel
 * and tv_guest_list to the activity's onViewClicked. unbind, allowed once, nulls those three
 * fields and detaches both listeners.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class GuestActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and a second unbind call throws because of it.
   */
  public GuestActivity target;

  /**
   * These hold the two click-only views, which have no field on the activity, so unbind can remove
   * their listeners.
   */
  public View view2131363952;

  public View view2131364017;

  @UiThread
  public GuestActivity_ViewBinding(GuestActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title_2, "field 'rlTitle'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    View view;
    // Both clickable views share one handler, so onViewClicked must distinguish them by id.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131363952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest_list, "method 'onViewClicked'");
    view2131364017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before cleanup, so a repeated call fails fast.
    GuestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlTitle = null;
    target.ivIcon = null;

    view2131363952.setOnClickListener(null);
    view2131363952 = null;
    view2131364017.setOnClickListener(null);
    view2131364017 = null;
  }
}
