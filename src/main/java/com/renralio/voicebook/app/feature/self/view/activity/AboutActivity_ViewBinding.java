/*
 * Binds AboutActivity's title view and attaches debouncing click listeners to eight views. The
 * back row calls the no-argument onViewClicked, and the seven link rows call onViewClicked with
 * the clicked view, whose id picks the action. Every clickable view is kept in a field so that
 * unbind can remove its listener. The root view must contain all these ids; unbind nulls tvTitle
 * and each stored view and may run only once.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it also serves as the marker that unbind already ran.
   */
  public AboutActivity target;

  public View backView;

  public View versionIntroView;

  public View contactUsView;

  public View checkUpdateView;

  public View marketView;

  public View registerProtocolView;

  public View privacyPolicyView;

  public View internalNavigateView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target,
                                   View source){
    this.target=target;

    View view;
    // Only the title is written into an activity field; the clickable rows are kept in this class
    // instead.
    target.tvTitle= Utils.findRequiredViewAsType(source,
      R.id.tv_title_2,"field 'tvTitle'",TextView.class);
    // Back goes to the no-argument handler, so it skips the network and authentication check in
    // the View overload.
    view=Utils.findRequiredView(source,R.id.ll_back,"method 'onViewClicked'");
    backView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each link row below passes the clicked view; for example, a tap on ll_privacy_policy reaches
    // the privacy-policy case of the activity's switch.
    view=Utils.findRequiredView(source,R.id.btn_about_1,"method 'onViewClicked'");
    versionIntroView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view=Utils.findRequiredView(source,R.id.ll_contact_us,"method 'onViewClicked'");
    contactUsView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view=Utils.findRequiredView(source,R.id.ll_check_for_update,"method 'onViewClicked'");
    checkUpdateView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_about_2 is the row that the activity's switch sends to the app-market page.
    view=Utils.findRequiredView(source,R.id.btn_about_2,"method 'onViewClicked'");
    marketView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view=Utils.findRequiredView(source,R.id.ll_register_protocol,"method 'onViewClicked'");
    registerProtocolView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view=Utils.findRequiredView(source,R.id.ll_privacy_policy,"method 'onViewClicked'");
    privacyPolicyView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view=Utils.findRequiredView(source,R.id.ll_internal_navigation,"method 'onViewClicked'");
    internalNavigateView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind(){
    AboutActivity target=this.target;
    // A second call finds target null and throws before any view is touched.
    if(target==null)throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.tvTitle=null;

    // Each listener is removed before its field is nulled, because that field is the only
    // reference used here to reach the view.
    backView.setOnClickListener(null);
    backView=null;
    versionIntroView.setOnClickListener(null);
    versionIntroView=null;
    contactUsView.setOnClickListener(null);
    contactUsView=null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView=null;
    marketView.setOnClickListener(null);
    marketView=null;
    registerProtocolView.setOnClickListener(null);
    registerProtocolView=null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView=null;
    internalNavigateView.setOnClickListener(null);
    internalNavigateView=null;
  }
}
