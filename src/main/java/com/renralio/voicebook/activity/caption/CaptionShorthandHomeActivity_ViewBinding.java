/*
 * Binds CaptionShorthandHomeActivity's title, login tip and two action buttons from a source view.
 * It points the start button, list button and back row at onViewClicked through debouncing
 * listeners. The two buttons are both fields and click targets, so each is looked up once, cast
 * for the field and reused for the listener. unbind may run only once; it nulls the four fields
 * and removes the three listeners.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CaptionShorthandHomeActivity_ViewBinding implements Unbinder {
  private CaptionShorthandHomeActivity target;

  /**
   * Click views are kept apart from the activity fields, so their listeners can still be removed
   * in unbind after those fields are nulled.
   */
  private View viewStartFastRemember;

  private View viewCaptionShorthandList;

  private View viewBack;

  public CaptionShorthandHomeActivity_ViewBinding(final CaptionShorthandHomeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llLoginTip = Utils.findRequiredViewAsType(source, R.id.ll_login_tip, "field 'llLoginTip'", LinearLayout.class);
    // One lookup serves both bindings; castView then checks that the view found is a TextView
    // before it is stored.
    view = Utils.findRequiredView(source, R.id.tv_start_fast_remember, "field 'tvStartFastRemember' and method 'onViewClicked'");
    target.tvStartFastRemember = Utils.castView(view, R.id.tv_start_fast_remember, "field 'tvStartFastRemember'", TextView.class);
    viewStartFastRemember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_caption_shorthand_list, "field 'tvCaptionShorthandList' and method 'onViewClicked'");
    target.tvCaptionShorthandList = Utils.castView(view, R.id.tv_caption_shorthand_list, "field 'tvCaptionShorthandList'", TextView.class);
    viewCaptionShorthandList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_back has no matching field, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CaptionShorthandHomeActivity target = this.target;
    // target was nulled by the first unbind, so a second call fails right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llLoginTip = null;
    target.tvStartFastRemember = null;
    target.tvCaptionShorthandList = null;

    viewStartFastRemember.setOnClickListener(null);
    viewStartFastRemember = null;
    viewCaptionShorthandList.setOnClickListener(null);
    viewCaptionShorthandList = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
