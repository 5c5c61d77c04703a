/*
 * Connects AiCallLogSelectDialog to its inflated view. llLog is looked up as a plain field, while
 * clLog and the two option texts each get a debounced click listener that forwards to onClick.
 * clLog is both a field and a click source, so one lookup serves both uses. The three clickable
 * views are held in fields so that unbind can remove their listeners. unbind also nulls the
 * dialog's fields and throws IllegalStateException on a second call.
 */
package com.renralio.voicebook.app.feature.aicall.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class AiCallLogSelectDialog_ViewBinding implements Unbinder {
  public AiCallLogSelectDialog target;

  public View view2131362361;

  public View view2131365300;

  public View view2131365299;

  @UiThread
  public AiCallLogSelectDialog_ViewBinding(AiCallLogSelectDialog target, View source) {
    this.target = target;

    View view;
    target.llLog = Utils.findRequiredViewAsType(source, R.id.ll_log, "field 'llLog'", LinearLayout.class);
    // The description string names both the field and the method, so a missing cl_log reports both
    // uses in its error.
    view = Utils.findRequiredView(source, R.id.cl_log, "field 'clLog' and method 'onClick'");
    target.clLog = Utils.castView(view, R.id.cl_log, "field 'clLog'", ConstraintLayout.class);
    view2131362361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two option texts have no fields in the dialog; they are looked up only as click sources.
    view = Utils.findRequiredView(source, R.id.tv_mine_xf, "method 'onClick'");
    view2131365300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_nl, "method 'onClick'");
    view2131365299 = view;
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
    AiCallLogSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail instead of running twice.
    this.target = null;

    target.llLog = null;
    target.clLog = null;

    view2131362361.setOnClickListener(null);
    view2131362361 = null;
    view2131365300.setOnClickListener(null);
    view2131365300 = null;
    view2131365299.setOnClickListener(null);
    view2131365299 = null;
  }
}
