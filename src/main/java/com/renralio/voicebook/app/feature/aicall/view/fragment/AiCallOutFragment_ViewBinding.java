/*
 * Binds the views of an AiCallOutFragment layout to the fragment's fields and sends every
 * registered click to the fragment's single onViewClicked method, which has to tell the views
 * apart by id. The constructor looks up each id under source. Field-only views are assigned
 * directly. For a clickable view, the same View is cast into the fragment field when there is one
 * and is also kept in a field here. unbind then nulls the fragment's fields, removes every
 * listener and drops the held views; it must follow the constructor, and a second call throws
 * because target is already null.
 */
package com.renralio.voicebook.app.feature.aicall.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.aicall.view.SideFloatView;
import com.renralio.voicebook.app.view.TouchRootLayout;

public class AiCallOutFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; set by the constructor and nulled first in unbind, so null here means the
   * bindings are already cleared.
   */
  public AiCallOutFragment target;

  /**
   * Each ...View field here holds one clickable view only so unbind can detach its listener; which
   * id each one holds is fixed in the constructor, not by the field name.
   */
  public View clAiCallCopyView;

  /**
   * Holds the view found under R.id.tv_dial.
   */
  public View flRechargeView;

  /**
   * Holds the view found under R.id.tv_cancel_copy.
   */
  public View flViewBottomView;

  /**
   * Holds the view found under R.id.ll_delete; the fragment's tvAicallImport comes from
   * R.id.tv_aicall_import and gets no listener.
   */
  public View flAicallImportView;

  /**
   * Holds the view found under R.id.iv_call_setting; the fragment's ivService, from
   * R.id.iv_service, gets no click listener.
   */
  public View ivServiceImageView;

  public View ivCloseView;

  public View optionZeroView;

  public View optionOneView;

  public View optionTwoView;

  public View optionThreeView;

  public View optionFourView;

  public View optionFiveView;

  public View optionSixView;

  public View optionSevenView;

  public View optionEightView;

  public View optionNineView;

  /**
   * Holds the view found under R.id.tv_key_star.
   */
  public View optionReturnView;

  /**
   * Holds the view found under R.id.tv_key_ring.
   */
  public View optionEtcView;

  public View tvServiceTipView;

  /**
   * Must run on the main thread because it touches views. findRequiredViewAsType throws if the id
   * is missing under source or the view is not of the given class, and the description string
   * names the field in that error. Clickable views go through findRequiredView plus castView, so
   * one View instance is both the fragment field and the one kept here.
   */
  @UiThread
  public AiCallOutFragment_ViewBinding(final AiCallOutFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view; only the copy saved into the matching field
    // outlives each step.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", TouchRootLayout.class);
    target.sideFloatView = Utils.findRequiredViewAsType(source, R.id.side_view, "field 'sideFloatView'", SideFloatView.class);
    target.tvAicallImport = Utils.findRequiredViewAsType(source, R.id.tv_aicall_import, "field 'tvAicallImport'", TextView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.tvRechargeTip = Utils.findRequiredViewAsType(source, R.id.tv_recharge_tip, "field 'tvRechargeTip'", TextView.class);
    target.clEmptyGuide = Utils.findRequiredViewAsType(source, R.id.cl_empty_guide, "field 'clEmptyGuide'", ConstraintLayout.class);
    // The description names both the field and the method, so a missing iv_close reports both
    // users of the id.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the previous
    // click's re-enable has been posted back to the main thread, so a quick double tap calls
    // onViewClicked once. The anonymous class captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the fragment can branch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    // Bound as a field only; no listener is set on iv_service here.
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_service_tip, "field 'tvServiceTip' and method 'onViewClicked'");
    target.tvServiceTip = Utils.castView(view, R.id.tv_service_tip, "field 'tvServiceTip'", TextView.class);
    tvServiceTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_aicall_copy, "field 'clAiCallCopy' and method 'onViewClicked'");
    target.clAiCallCopy = Utils.castView(view, R.id.cl_aicall_copy, "field 'clAiCallCopy'", ConstraintLayout.class);
    clAiCallCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAiCallCopyTxt = Utils.findRequiredViewAsType(source, R.id.tv_aicall_copy_txt, "field 'tvAiCallCopyTxt'", TextView.class);
    // The key views are bound only for clicks. The fragment gets no field for them, so this
    // class is their only holder.
    view = Utils.findRequiredView(source, R.id.tv_key_1, "method 'onViewClicked'");
    optionOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_2, "method 'onViewClicked'");
    optionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_3, "method 'onViewClicked'");
    optionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_4, "method 'onViewClicked'");
    optionFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_5, "method 'onViewClicked'");
    optionFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_6, "method 'onViewClicked'");
    optionSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_7, "method 'onViewClicked'");
    optionSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_8, "method 'onViewClicked'");
    optionEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view under tv_key_9 is the one stored in optionNineView, and unbind clears it
    // through that field.
    view = Utils.findRequiredView(source, R.id.tv_key_9, "method 'onViewClicked'");
    optionNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_key_0 is bound after keys 1 to 9, and its view lands in optionZeroView.
    view = Utils.findRequiredView(source, R.id.tv_key_0, "method 'onViewClicked'");
    optionZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_ring, "method 'onViewClicked'");
    optionEtcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key_star, "method 'onViewClicked'");
    optionReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the ids and the holding field names differ; unbind clears them through the
    // fields, so keep each id paired with its field.
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
    flAicallImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_setting, "method 'onViewClicked'");
    ivServiceImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dial, "method 'onViewClicked'");
    flRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_copy, "method 'onViewClicked'");
    flViewBottomView = view;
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
    AiCallOutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field set in the constructor, so the fragment holds no views once they
    // are unbound.
    target.rootLayout = null;
    target.sideFloatView = null;
    target.tvAicallImport = null;
    target.rvSearch = null;
    target.tvRechargeTip = null;
    target.clEmptyGuide = null;
    target.ivClose = null;
    target.tvHelp = null;
    target.ivService = null;
    target.tvServiceTip = null;
    target.clAiCallCopy = null;
    target.tvAiCallCopyTxt = null;

    // Each listener is removed before its view reference is dropped; the listener captures the
    // fragment, so a view still alive elsewhere would otherwise keep the fragment reachable. These
    // fields are non-null only between the constructor and this call.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvServiceTipView.setOnClickListener(null);
    tvServiceTipView = null;
    clAiCallCopyView.setOnClickListener(null);
    clAiCallCopyView = null;
    optionOneView.setOnClickListener(null);
    optionOneView = null;
    optionTwoView.setOnClickListener(null);
    optionTwoView = null;
    optionThreeView.setOnClickListener(null);
    optionThreeView = null;
    optionFourView.setOnClickListener(null);
    optionFourView = null;
    optionFiveView.setOnClickListener(null);
    optionFiveView = null;
    optionSixView.setOnClickListener(null);
    optionSixView = null;
    optionSevenView.setOnClickListener(null);
    optionSevenView = null;
    optionEightView.setOnClickListener(null);
    optionEightView = null;
    optionNineView.setOnClickListener(null);
    optionNineView = null;
    optionZeroView.setOnClickListener(null);
    optionZeroView = null;
    optionEtcView.setOnClickListener(null);
    optionEtcView = null;
    optionReturnView.setOnClickListener(null);
    optionReturnView = null;
    flAicallImportView.setOnClickListener(null);
    flAicallImportView = null;
    ivServiceImageView.setOnClickListener(null);
    ivServiceImageView = null;
    flRechargeView.setOnClickListener(null);
    flRechargeView = null;
    flViewBottomView.setOnClickListener(null);
    flViewBottomView = null;
  }
}
