/*
 * Connects ChatRecordMainActivity's title text view and routes clicks on its back and text views
 * to onViewClicked. unbind undoes all of this.
 */
package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class ChatRecordMainActivity_ViewBinding implements Unbinder {
  private ChatRecordMainActivity target;

  private View llBack;

  private View llText;

  public ChatRecordMainActivity_ViewBinding(final ChatRecordMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBack = view;
    // DebouncingOnClickListener drops a click that follows another one too closely, then forwards
    // the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'onViewClicked'");
    llText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChatRecordMainActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    llBack.setOnClickListener(null);
    llBack = null;
    llText.setOnClickListener(null);
    llText = null;
  }
}
