/*
 * ButterKnife binding for ExpiredDialog. The constructor fills the image and tip fields from the
 * source view and attaches a debouncing listener to the close, action and confirm buttons. Every
 * listener forwards the clicked view to onViewClicked, which chooses the action by id. unbind
 * clears the two fields, detaches the three listeners and drops the stored button references, and
 * calling it again throws.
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

public class ExpiredDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  public ExpiredDialog target;

  /**
   * The button fields exist only so unbind can remove the listeners attached here.
   */
  public View closeButton;

  public View actionButton;

  public View confirmButton;

  @UiThread
  public ExpiredDialog_ViewBinding(final ExpiredDialog target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes the lookup throw, and the quoted text names the field
    // in that error.
    target.ivSuji = Utils.findRequiredViewAsType(source, R.id.iv_suji, "field 'ivSuji'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeButton = view;
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onViewClicked'");
    actionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    confirmButton = view;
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
    ExpiredDialog target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSuji = null;
    target.tvTip = null;

    // Each listener is removed before its reference is dropped, so the buttons stop calling into
    // the dialog.
    closeButton.setOnClickListener(null);
    closeButton = null;
    actionButton.setOnClickListener(null);
    actionButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
