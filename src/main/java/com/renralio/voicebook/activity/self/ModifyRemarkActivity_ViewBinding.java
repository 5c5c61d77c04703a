package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * Connects ModifyRemarkActivity's three fields to views in the source view and sends clicks on
 * ll_back and ll_text to onViewClicked through debouncing listeners. unbind nulls the fields,
 * detaches both listeners and throws if called a second time.
 */
public class ModifyRemarkActivity_ViewBinding implements Unbinder {
  private ModifyRemarkActivity target;

  private View backView;

  private View textView;

  public ModifyRemarkActivity_ViewBinding(final ModifyRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_text triggers the save; its view is kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'onViewClicked'");
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyRemarkActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvText = null;
    target.etRemark = null;

    backView.setOnClickListener(null);
    backView = null;
    textView.setOnClickListener(null);
    textView = null;
  }
}
