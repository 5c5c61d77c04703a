/*
 * Connects CaptionShorthandEditActivity's fields to views found under a given source view, and
 * wires the back row to the activity's no-argument onViewClicked. The constructor fills every
 * field and attaches the listener. unbind reverses this once: it nulls the fields and detaches the
 * listener, so the activity stops holding the views.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CaptionShorthandEditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs and set to null afterwards; that null is how a second unbind call is
   * detected.
   */
  private CaptionShorthandEditActivity target;

  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  private View viewBack;

  public CaptionShorthandEditActivity_ViewBinding(final CaptionShorthandEditActivity target,
      View source) {
    this.target = target;

    View view;
    // The description text only appears in the error raised when ll_back is missing from the
    // layout. This one view is used both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    CaptionShorthandEditActivity target = this.target;
    // A second unbind call fails here instead of working on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.llMenu = null;
    target.llTitle = null;
    target.ivIcon = null;
    target.etTitle = null;
    target.etContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
