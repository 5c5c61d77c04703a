/*
 * Attaches WordActivity's back layout, title and category list fields to their views, and sends
 * back-layout clicks to the no-argument onViewClicked through a debouncing listener. Only the back
 * view gets a listener, so it alone is kept for cleanup in unbind, which may succeed once.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WordActivity_ViewBinding implements Unbinder {
  public WordActivity target;

  public View viewLlBack;

  @UiThread
  public WordActivity_ViewBinding(final WordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no View, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
    // These two views need no listener, so only the lookup and the type check are done.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvWordType = Utils.findRequiredViewAsType(source, R.id.rv_word_type, "field 'rvWordType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.rvWordType = null;

    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
