/*
 * Binds CaptionShorthandFirstActivity's title, text and GIF views from a source view. It attaches
 * a debouncing click listener to each of three views: the back row, the text row and the scan
 * button. Each listener forwards the clicked view to onViewClicked, which branches on the view id.
 * unbind clears the three fields and detaches the three listeners, and it may run only once.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class CaptionShorthandFirstActivity_ViewBinding implements Unbinder {
  private CaptionShorthandFirstActivity target;

  /**
   * The three click views are stored only so that unbind can remove their listeners; they are not
   * set as activity fields.
   */
  private View viewBack;

  private View viewText;

  private View viewScan;

  public CaptionShorthandFirstActivity_ViewBinding(
      final CaptionShorthandFirstActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.gif = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'gif'", ImageView.class);
    // Only a method is bound to this view, so it is looked up but never cast or assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'onViewClicked'");
    viewText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClicked'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CaptionShorthandFirstActivity target = this.target;
    // A null target means unbind has already run; failing here prevents clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
    target.gif = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewText.setOnClickListener(null);
    viewText = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
