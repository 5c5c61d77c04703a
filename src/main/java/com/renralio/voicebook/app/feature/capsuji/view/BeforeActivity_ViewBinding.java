/*
 * ButterKnife binding for BeforeActivity. The constructor fills the title, text and image fields
 * and attaches a debouncing listener to the back, list and scan buttons. All three listeners call
 * the same onViewClicked, which tells them apart by view id. unbind clears the three fields,
 * removes each listener and drops the stored button references, and a second unbind throws.
 */
package com.renralio.voicebook.app.feature.capsuji.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class BeforeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  public BeforeActivity target;

  /**
   * The three button fields are kept only so unbind can detach their listeners.
   */
  public View backButton;

  public View listButton;

  public View scanButton;

  @UiThread
  public BeforeActivity_ViewBinding(final BeforeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has the wrong type, and the quoted text names the
    // field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.gif = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backButton = view;
    // The clicked view is passed through so onViewClicked can dispatch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_list, "method 'onViewClicked'");
    listButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    scanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeforeActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
    target.gif = null;

    // Each listener is removed before its reference is dropped, so the buttons stop calling into
    // the activity.
    backButton.setOnClickListener(null);
    backButton = null;
    listButton.setOnClickListener(null);
    listButton = null;
    scanButton.setOnClickListener(null);
    scanButton = null;
  }
}
