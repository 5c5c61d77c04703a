/*
 * ButterKnife binder for HearingFragment. The constructor looks up two required buttons and
 * attaches debounced listeners that forward clicks to the fragment's onViewClicked. It keeps each
 * view so that unbind can detach the listener later.
 */
package com.renralio.voicebook.app.feature.main.hearing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class HearingFragment_ViewBinding implements Unbinder {
  public HearingFragment target;

  public View watchView;

  public View aiEarView;

  @UiThread
  public HearingFragment_ViewBinding(final HearingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout; the text is used only
    // in that error message.
    view = Utils.findRequiredView(source, R.id.btn_hearing_2, "method 'onViewClicked'");
    watchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hearing_1, "method 'onViewClicked'");
    aiEarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call fails here, before the already cleared view fields are dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    watchView.setOnClickListener(null);
    watchView = null;
    aiEarView.setOnClickListener(null);
    aiEarView = null;
  }
}
