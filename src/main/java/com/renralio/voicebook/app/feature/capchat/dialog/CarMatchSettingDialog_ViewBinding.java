/*
 * Binds CarMatchSettingDialog to its layout: each of the eight font-size and line-space text views
 * is looked up, cast to TextView, stored in the dialog's matching field and given a debouncing
 * listener that forwards to the dialog's onClick. The close icon gets only a listener. Each view
 * with a listener is also kept here in view through view9, so unbind can clear the dialog's
 * fields, detach every listener and drop the references.
 */
package com.renralio.voicebook.app.feature.capchat.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class CarMatchSettingDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to detect a repeat call.
   */
  public CarMatchSettingDialog target;

  /**
   * Font size one; view2 to view5 hold the other font sizes, view6 to view8 the line spaces and
   * view9 the close icon.
   */
  public View view;

  public View view2;

  public View view3;

  public View view4;

  public View view5;

  public View view6;

  public View view7;

  public View view8;

  public View view9;

  @UiThread
  public CarMatchSettingDialog_ViewBinding(final CarMatchSettingDialog target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing; the description names both the field and the method so the error
    // points at what needs it.
    view = Utils.findRequiredView(source, R.id.tv_font_size_one, "field 'tvFontSizeOne' and method 'onClick'");
    // castView fails if the found view is not a TextView.
    target.tvFontSizeOne = Utils.castView(view, R.id.tv_font_size_one, "field 'tvFontSizeOne'", TextView.class);
    this.view = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view, so the dialog's onClick tells items apart by
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_size_two, "field 'tvFontSizeTwo' and method 'onClick'");
    target.tvFontSizeTwo = Utils.castView(view, R.id.tv_font_size_two, "field 'tvFontSizeTwo'", TextView.class);
    this.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_size_three, "field 'tvFontSizeThree' and method 'onClick'");
    target.tvFontSizeThree = Utils.castView(view, R.id.tv_font_size_three, "field 'tvFontSizeThree'", TextView.class);
    this.view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_size_four, "field 'tvFontSizeFour' and method 'onClick'");
    target.tvFontSizeFour = Utils.castView(view, R.id.tv_font_size_four, "field 'tvFontSizeFour'", TextView.class);
    this.view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_size_five, "field 'tvFontSizeFive' and method 'onClick'");
    target.tvFontSizeFive = Utils.castView(view, R.id.tv_font_size_five, "field 'tvFontSizeFive'", TextView.class);
    this.view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_line_space_one_time, "field 'tvLineSpaceOneTime' and method 'onClick'");
    target.tvLineSpaceOneTime = Utils.castView(view, R.id.tv_line_space_one_time, "field 'tvLineSpaceOneTime'", TextView.class);
    this.view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_line_space_double, "field 'tvLineSpaceDouble' and method 'onClick'");
    target.tvLineSpaceDouble = Utils.castView(view, R.id.tv_line_space_double, "field 'tvLineSpaceDouble'", TextView.class);
    this.view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_line_space_triple, "field 'tvLineSpaceTriple' and method 'onClick'");
    target.tvLineSpaceTriple = Utils.castView(view, R.id.tv_line_space_triple, "field 'tvLineSpaceTriple'", TextView.class);
    this.view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close icon has no field in the dialog, so only its listener is attached.
    view = Utils.findRequiredView(source, R.id.iv_close_2, "method 'onClick'");
    this.view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A local copy lets the dialog's fields be cleared after this.target is nulled.
    CarMatchSettingDialog target = this.target;
    // Calling unbind twice throws here, so clearing happens once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's bound fields drops its references to the layout's views.
    target.tvFontSizeOne = null;
    target.tvFontSizeTwo = null;
    target.tvFontSizeThree = null;
    target.tvFontSizeFour = null;
    target.tvFontSizeFive = null;
    target.tvLineSpaceOneTime = null;
    target.tvLineSpaceDouble = null;
    target.tvLineSpaceTriple = null;

    // Each listener is removed before its reference is dropped, so later clicks no longer reach
    // the released dialog.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
  }
}
