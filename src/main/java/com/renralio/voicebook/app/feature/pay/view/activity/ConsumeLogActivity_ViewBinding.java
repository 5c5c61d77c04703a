/*
 * Connects ConsumeLogActivity to its layout. The constructor stores the RecyclerView in the
 * activity and sends back-button taps to OnClick; unbind undoes both.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ConsumeLogActivity_ViewBinding implements Unbinder {
  public ConsumeLogActivity target;

  public View backView;

  @UiThread
  public ConsumeLogActivity_ViewBinding(final ConsumeLogActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type, so a layout mismatch fails at bind
    // time.
    target.rvConsumeLog = Utils.findRequiredViewAsType(source, R.id.rv_consume_log, "field 'rvConsumeLog'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumeLogActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConsumeLog = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
