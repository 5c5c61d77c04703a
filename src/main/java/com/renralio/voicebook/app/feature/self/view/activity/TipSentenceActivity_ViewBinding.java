/*
 * Binds only the title into a TipSentenceActivity and routes clicks on back to its no-argument
 * onViewClicked. The back view is kept so unbind can remove its listener, and unbind throws if
 * called twice.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class TipSentenceActivity_ViewBinding implements Unbinder {
  public TipSentenceActivity target;

  public View backView;

  @UiThread
  public TipSentenceActivity_ViewBinding(final TipSentenceActivity target, View source) {
    this.target = target;

    View view;
    // The switch, tip text and edit button are not bound here; the activity looks them up itself.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipSentenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
