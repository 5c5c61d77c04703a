/*
 * Binds TipSentenceActivity's title TextView and routes debounced back-row clicks to its
 * no-argument onViewClicked. unbind nulls the title field and removes the back row's listener,
 * releasing the activity. Calling it again throws IllegalStateException because target was already
 * cleared.
 */
package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class TipSentenceActivity_ViewBinding implements Unbinder {
  private TipSentenceActivity target;

  private View backView;

  public TipSentenceActivity_ViewBinding(final TipSentenceActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not forwarded because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TipSentenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
