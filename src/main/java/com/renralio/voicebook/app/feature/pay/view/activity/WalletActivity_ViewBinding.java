/*
 * Wires the wallet screen's layout to its WalletActivity. The constructor looks up each required
 * view under source and stores it into the activity's fields. On eleven clickable views it
 * installs a debouncing listener that forwards the click to the activity's single onClick(View).
 * It also keeps its own reference to each of those clickable views so that unbind can detach their
 * listeners later. unbind is meant to run once; afterwards the activity's view fields are null,
 * and a second call throws.
 */
package com.renralio.voicebook.app.feature.pay.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideMaskView;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null once unbind has run, and unbind uses that to detect a
   * repeated call.
   */
  public WalletActivity target;

  /**
   * Kept only so unbind can clear this view's click listener. Each of the View fields below plays
   * the same role for one clickable view.
   */
  public View llBackView;

  public View llDetailView;

  public View tvChangeDistanceView;

  public View tvChangeGalriNexCardView;

  public View tvBuyDistanceOverlayView;

  public View clDistanceCardView;

  public View clDistanceOverlayView;

  public View clGalriNexCardView;

  public View clAiCallCardView;

  public View payTopUpView;

  public View tvBuyView;

  /**
   * Precondition: source must contain every id listed below. findRequiredView throws
   * IllegalStateException carrying the description text if an id is missing, and castView throws
   * if the view has another type. A layout change that drops or retypes one of these views
   * therefore fails here, at bind time, rather than later on first use.
   */
  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler method; it is used only in the
    // error message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Every listener here forwards to the same onClick, so the activity must tell clicks apart by
    // v.getId(). DebouncingOnClickListener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_detail, "field 'llDetail' and method 'onClick'");
    target.llDetail = Utils.castView(view, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    llDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get a plain lookup and cast, with no listener, so no View reference is kept for
    // them here.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvDistanceDueDate = Utils.findRequiredViewAsType(source, R.id.tv_distance_due_date, "field 'tvDistanceDueDate'", TextView.class);
    // The GalriNex fields are bound to ids whose names contain voi_train. A rename on either the
    // layout side or the field side must keep this mapping.
    target.tvGalriNexCard = Utils.findRequiredViewAsType(source, R.id.tv_voi_train_card, "field 'tvGalriNexCard'", TextView.class);
    target.tvGalriNexCardDueDate = Utils.findRequiredViewAsType(source, R.id.tv_voi_train_card_due_date, "field 'tvGalriNexCardDueDate'", TextView.class);
    target.tvGalriNexCardSetMeal = Utils.findRequiredViewAsType(source, R.id.tv_voi_train_card_set_meal, "field 'tvGalriNexCardSetMeal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_distance, "field 'tvChangeDistance' and method 'onClick'");
    target.tvChangeDistance = Utils.castView(view, R.id.tv_change_distance, "field 'tvChangeDistance'", TextView.class);
    tvChangeDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_voi_train_card, "field 'tvChangeGalriNexCard' and method 'onClick'");
    target.tvChangeGalriNexCard = Utils.castView(view, R.id.tv_change_voi_train_card, "field 'tvChangeGalriNexCard'", TextView.class);
    tvChangeGalriNexCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDistanceSetMeal = Utils.findRequiredViewAsType(source, R.id.tv_distance_set_meal, "field 'tvDistanceSetMeal'", TextView.class);
    target.tvDistanceCard = Utils.findRequiredViewAsType(source, R.id.tv_distance_card, "field 'tvDistanceCard'", TextView.class);
    target.tvDistanceExtraRemain = Utils.findRequiredViewAsType(source, R.id.tv_distance_extra_remain, "field 'tvDistanceExtraRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_distance_overlay, "field 'tvBuyDistanceOverlay' and method 'onClick'");
    target.tvBuyDistanceOverlay = Utils.castView(view, R.id.tv_buy_distance_overlay, "field 'tvBuyDistanceOverlay'", TextView.class);
    tvBuyDistanceOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvGotIt = Utils.findRequiredViewAsType(source, R.id.tv_got_it, "field 'tvGotIt'", TextView.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    // The layout must declare guide_mask as a GuideMaskView or a subclass, otherwise the cast
    // fails.
    target.guideMask = Utils.findRequiredViewAsType(source, R.id.guide_mask, "field 'guideMask'", GuideMaskView.class);
    view = Utils.findRequiredView(source, R.id.cl_distance_card, "field 'clDistanceCard' and method 'onClick'");
    target.clDistanceCard = Utils.castView(view, R.id.cl_distance_card, "field 'clDistanceCard'", ConstraintLayout.class);
    clDistanceCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_distance_overlay, "field 'clDistanceOverlay' and method 'onClick'");
    target.clDistanceOverlay = Utils.castView(view, R.id.cl_distance_overlay, "field 'clDistanceOverlay'", ConstraintLayout.class);
    clDistanceOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_voi_train_card, "field 'clGalriNexCard' and method 'onClick'");
    target.clGalriNexCard = Utils.castView(view, R.id.cl_voi_train_card, "field 'clGalriNexCard'", ConstraintLayout.class);
    clGalriNexCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_ai_call_card, "field 'clAiCallCard' and method 'onClick'");
    target.clAiCallCard = Utils.castView(view, R.id.cl_ai_call_card, "field 'clAiCallCard'", ConstraintLayout.class);
    clAiCallCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAicallCard = Utils.findRequiredViewAsType(source, R.id.tv_aicall_card, "field 'tvAicallCard'", TextView.class);
    target.tvAicallDueDate = Utils.findRequiredViewAsType(source, R.id.tv_aicall_due_date, "field 'tvAicallDueDate'", TextView.class);
    // pay_top_up and tv_buy have only a click handler and no field in the activity. The View
    // reference stored here is the only handle used to remove their listeners.
    view = Utils.findRequiredView(source, R.id.pay_top_up, "method 'onClick'");
    payTopUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled. Nulling it first makes any later
    // unbind hit the throw.
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity holds no view references, so any activity code that touches
    // these fields after unbind sees null.
    target.llBack = null;
    target.llDetail = null;
    target.tvBalance = null;
    target.tvDistanceDueDate = null;
    target.tvGalriNexCard = null;
    target.tvGalriNexCardDueDate = null;
    target.tvGalriNexCardSetMeal = null;
    target.tvChangeDistance = null;
    target.tvChangeGalriNexCard = null;
    target.tvDistanceSetMeal = null;
    target.tvDistanceCard = null;
    target.tvDistanceExtraRemain = null;
    target.tvBuyDistanceOverlay = null;
    target.tvGotIt = null;
    target.ivGuide = null;
    target.guideMask = null;
    target.clDistanceCard = null;
    target.clDistanceOverlay = null;
    target.clGalriNexCard = null;
    target.clAiCallCard = null;
    target.tvAicallCard = null;
    target.tvAicallDueDate = null;

    // Removing each listener breaks the view-to-activity reference that the anonymous listener
    // holds. Every clickable view bound in the constructor must also be cleared here, or its
    // listener stays attached.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llDetailView.setOnClickListener(null);
    llDetailView = null;
    tvChangeDistanceView.setOnClickListener(null);
    tvChangeDistanceView = null;
    tvChangeGalriNexCardView.setOnClickListener(null);
    tvChangeGalriNexCardView = null;
    tvBuyDistanceOverlayView.setOnClickListener(null);
    tvBuyDistanceOverlayView = null;
    clDistanceCardView.setOnClickListener(null);
    clDistanceCardView = null;
    clDistanceOverlayView.setOnClickListener(null);
    clDistanceOverlayView = null;
    clGalriNexCardView.setOnClickListener(null);
    clGalriNexCardView = null;
    clAiCallCardView.setOnClickListener(null);
    clAiCallCardView = null;
    payTopUpView.setOnClickListener(null);
    payTopUpView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
  }
}
