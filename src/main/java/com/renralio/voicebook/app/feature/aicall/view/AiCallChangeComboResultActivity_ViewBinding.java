/*
 * Binds the change-result page. The constructor fills tvTitle and rvAicallDetail from source. It
 * sends clicks on the back area and the action button, through debouncing listeners, to
 * onViewClicked. unbind, allowed only once, nulls both fields and detaches both listeners using
 * the views kept here.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallChangeComboResultActivity_ViewBinding implements Unbinder {
  private AiCallChangeComboResultActivity target;

  private View backView;

  private View btnView;

  public AiCallChangeComboResultActivity_ViewBinding(final AiCallChangeComboResultActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvAicallDetail = Utils.findRequiredViewAsType(source, R.id.rv_aicall_detail, "field 'rvAicallDetail'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The action button is bound for clicks only, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_aicall_btn, "method 'onViewClicked'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiCallChangeComboResultActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvAicallDetail = null;

    backView.setOnClickListener(null);
    backView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
