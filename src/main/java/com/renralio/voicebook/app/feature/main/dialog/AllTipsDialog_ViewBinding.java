/*
 * Connects an AllTipsDialog to its views through ButterKnife. The constructor finds the four
 * TextViews by id under source and stores them in the dialog's public fields. It also gives tv_no
 * and tv_yes debouncing click listeners that forward to the dialog's onClick. unbind reverses all
 * of this: it clears the fields and listeners, and a second call throws.
 */
package com.renralio.voicebook.app.feature.main.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.renralio.voicebook.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AllTipsDialog_ViewBinding implements Unbinder {
  public AllTipsDialog target;

  public View viewTvNo;

  public View viewTvYes;

  @UiThread
  public AllTipsDialog_ViewBinding(final AllTipsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'tvNo' and method 'onClick'");
    target.tvNo = Utils.castView(view, R.id.tv_no, "field 'tvNo'", TextView.class);
    // Kept so unbind can remove the listener; the target field alone would not be enough once it
    // is nulled.
    viewTvNo = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks, so a double tap
    // forwards only one click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'onClick'");
    target.tvYes = Utils.castView(view, R.id.tv_yes, "field 'tvYes'", TextView.class);
    viewTvYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTipsDialog target = this.target;
    // Calling unbind a second time throws, because target is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvNo = null;
    target.tvYes = null;

    // Removing the listener stops later clicks from reaching the unbound dialog.
    viewTvNo.setOnClickListener(null);
    viewTvNo = null;
    viewTvYes.setOnClickListener(null);
    viewTvYes = null;
  }
}
