/*
 * Binds the activity's four views from its layout and routes clicks on the LL row, the icon and
 * the call button to onClickView through debouncing listeners. The activity keeps this object as
 * its Unbinder and calls unbind in onDestroy, which clears both the fields and the listeners.
 */
package com.renralio.voicebook.app.feature.aicall.view.open;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallOpenActivity_ViewBinding implements Unbinder {
  public AiCallOpenActivity target;

  public View llView;

  public View ivIconView;

  public View callView;

  @UiThread
  public AiCallOpenActivity_ViewBinding(final AiCallOpenActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, naming the field in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.LL, "field 'LL' and method 'onClickView'");
    target.LL = Utils.castView(view, R.id.LL, "field 'LL'", LinearLayout.class);
    llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClickView'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.vSpan = Utils.findRequiredView(source, R.id.v_span, "field 'vSpan'");
    // tv_call has no field, only a click handler, so the view is kept just to remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClickView'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiCallOpenActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.LL = null;
    target.ivIcon = null;
    target.vSpan = null;

    // Removing listeners stops the views from keeping the activity reachable through onClickView.
    llView.setOnClickListener(null);
    llView = null;
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
