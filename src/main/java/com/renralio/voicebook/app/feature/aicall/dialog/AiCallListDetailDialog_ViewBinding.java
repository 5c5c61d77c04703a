/*
 * Connects AiCallListDetailDialog to its inflated view. It fills the title and number text fields
 * and attaches debounced click listeners to the call and edit rows; both forward to onClick, which
 * tells them apart by view id. The two rows are kept so that unbind can remove their listeners.
 * unbind also nulls the dialog's fields and throws IllegalStateException if it is called a second
 * time.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallListDetailDialog_ViewBinding implements Unbinder {
  public AiCallListDetailDialog target;

  public View view2131363988;

  public View view2131362425;

  @UiThread
  public AiCallListDetailDialog_ViewBinding(AiCallListDetailDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout or the view is not a
    // TextView, so a broken layout is caught at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_call, "method 'onClick'");
    view2131363988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit, "method 'onClick'");
    view2131362425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiCallListDetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else is what makes a second unbind throw.
    this.target = null;

    target.tvTitle = null;
    target.tvNumber = null;

    view2131363988.setOnClickListener(null);
    view2131363988 = null;
    view2131362425.setOnClickListener(null);
    view2131362425 = null;
  }
}
