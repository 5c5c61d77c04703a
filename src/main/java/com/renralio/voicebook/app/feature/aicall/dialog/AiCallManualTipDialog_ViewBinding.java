/*
 * Connects AiCallManualTipDialog to its inflated view. It fills tvAiCallContent and gives the
 * close icon and the confirm text debounced click listeners, both forwarding to onViewClicked. The
 * two clickable views are held so that unbind can remove their listeners. unbind also nulls the
 * text field and throws IllegalStateException if it is called again.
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

public class AiCallManualTipDialog_ViewBinding implements Unbinder {
  public AiCallManualTipDialog target;

  public View view2131362871;

  public View view2131365370;

  @UiThread
  public AiCallManualTipDialog_ViewBinding(AiCallManualTipDialog target, View source) {
    this.target = target;

    View view;
    target.tvAiCallContent = Utils.findRequiredViewAsType(source, R.id.tv_aicall_content, "field 'tvAiCallContent'", TextView.class);
    // The close icon has no field in this dialog; it is looked up only as a click source.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131362871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aicall_manual_confirm, "method 'onViewClicked'");
    view2131365370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiCallManualTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAiCallContent = null;

    view2131362871.setOnClickListener(null);
    view2131362871 = null;
    view2131365370.setOnClickListener(null);
    view2131365370 = null;
  }
}
