/*
 * Wires a StartMatchDialog to the views of its inflated layout. The constructor looks views up by
 * id, stores sixteen of them in the dialog's fields and attaches a click listener to nine views;
 * unbind later reverses both steps. Each listener forwards the clicked view to the dialog's single
 * onViewClicked method. The binding keeps its own references to the nine clickable views because
 * three of them (the two gender rows and the close icon) have no field on the dialog, so only the
 * binding can reach them to detach their listeners. The constructor runs once on the UI thread,
 * and unbind may then run at most once.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import org.opencv.android.JavaCameraView;

public class StartMatchDialog_ViewBinding implements Unbinder {
  /**
   * Dialog receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public StartMatchDialog target;

  /**
   * Clickable view kept only so unbind can clear its listener; the same holds for the eight view
   * fields below.
   */
  public View viewTvAge17To24;

  public View viewTvAge24To30;

  public View viewTvAge30To50;

  public View viewTvAgeMoreThan50;

  public View viewTvNext;

  public View viewLlShowPreview;

  public View viewLlMale;

  public View viewLlFemale;

  public View viewIvClose;

  @UiThread
  public StartMatchDialog_ViewBinding(StartMatchDialog target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once, cast into the dialog's field
    // where there is one, remembered here and given a listener.
    View view;
    // A required lookup fails with an IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout without any of these ids cannot be bound.
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tvMale, "field 'tvMale'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_17_24, "field 'tvAge17To24' and method 'onViewClicked'");
    target.tvAge17To24 = Utils.castView(view, R.id.tv_17_24, "field 'tvAge17To24'", TextView.class);
    viewTvAge17To24 = view;
    // The debouncing listener filters rapid repeat taps before calling doClick; every clickable
    // view routes to the same onViewClicked, which gets the clicked view as its only way to tell
    // the nine sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_24_30, "field 'tvAge24To30' and method 'onViewClicked'");
    target.tvAge24To30 = Utils.castView(view, R.id.tv_24_30, "field 'tvAge24To30'", TextView.class);
    viewTvAge24To30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_30_50, "field 'tvAge30To50' and method 'onViewClicked'");
    target.tvAge30To50 = Utils.castView(view, R.id.tv_30_50, "field 'tvAge30To50'", TextView.class);
    viewTvAge30To50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age_more_than50, "field 'tvAgeMoreThan50' and method 'onViewClicked'");
    target.tvAgeMoreThan50 = Utils.castView(view, R.id.tv_age_more_than50, "field 'tvAgeMoreThan50'", TextView.class);
    viewTvAgeMoreThan50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvMask = Utils.findRequiredViewAsType(source, R.id.rvMask, "field 'rvMask'", RecyclerView.class);
    target.llPreviewAndMask = Utils.findRequiredViewAsType(source, R.id.llPreviewAndMask, "field 'llPreviewAndMask'", LinearLayout.class);
    target.clSexAndAge = Utils.findRequiredViewAsType(source, R.id.clSexAndAge, "field 'clSexAndAge'", ConstraintLayout.class);
    target.ivMale = Utils.findRequiredViewAsType(source, R.id.ivMale, "field 'ivMale'", ImageView.class);
    target.ivFemale = Utils.findRequiredViewAsType(source, R.id.ivFemale, "field 'ivFemale'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_show_preview, "field 'llShowPreview' and method 'onViewClicked'");
    target.llShowPreview = Utils.castView(view, R.id.ll_show_preview, "field 'llShowPreview'", LinearLayout.class);
    viewLlShowPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPreview = Utils.findRequiredViewAsType(source, R.id.llPreview, "field 'llPreview'", LinearLayout.class);
    target.jcv = Utils.findRequiredViewAsType(source, R.id.jcv, "field 'jcv'", JavaCameraView.class);
    // This row and the next two have no field on the dialog; only the listener is attached, and
    // the view is held here so the listener can be detached later.
    view = Utils.findRequiredView(source, R.id.ll_select_gender_2, "method 'onViewClicked'");
    viewLlMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_gender_1, "method 'onViewClicked'");
    viewLlFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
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
    // Copying and clearing the target first makes a repeated call fail fast instead of clearing
    // the fields twice.
    StartMatchDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the dialog's view references lets the layout be collected even if the dialog object
    // lives on.
    target.tvMale = null;
    target.tvFemale = null;
    target.tvAge17To24 = null;
    target.tvAge24To30 = null;
    target.tvAge30To50 = null;
    target.tvAgeMoreThan50 = null;
    target.tvNext = null;
    target.tvTitle = null;
    target.rvMask = null;
    target.llPreviewAndMask = null;
    target.clSexAndAge = null;
    target.ivMale = null;
    target.ivFemale = null;
    target.llShowPreview = null;
    target.llPreview = null;
    target.jcv = null;

    // The listeners capture the dialog, so each one is removed from its view before the binding
    // forgets that view.
    viewTvAge17To24.setOnClickListener(null);
    viewTvAge17To24 = null;
    viewTvAge24To30.setOnClickListener(null);
    viewTvAge24To30 = null;
    viewTvAge30To50.setOnClickListener(null);
    viewTvAge30To50 = null;
    viewTvAgeMoreThan50.setOnClickListener(null);
    viewTvAgeMoreThan50 = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewLlShowPreview.setOnClickListener(null);
    viewLlShowPreview = null;
    viewLlMale.setOnClickListener(null);
    viewLlMale = null;
    viewLlFemale.setOnClickListener(null);
    viewLlFemale = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
