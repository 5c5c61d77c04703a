/*
 * Looks up the history list and title views for HistoryActivity and routes taps on the back view
 * to onViewClicked. unbind() clears both view fields, removes the click listener, and can run only
 * once.
 */
package com.renralio.voicebook.app.feature.paint.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  public View backView;

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back view only needs to exist, not match a type. The quoted method name appears in the
    // error if it is missing.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvHistory = null;
    target.tvTitle = null;

    // Removing the listener drops its reference to the activity before the binding lets go of the
    // view.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
