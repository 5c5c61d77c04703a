/*
 * Binds the wallet screen's views into WalletActivity's fields and sends clicks from eight views
 * to its single onViewClicked(View) handler. The constructor looks up each view by resource id in
 * the source hierarchy. The description string names the field or method reported in the error
 * raised when an id is absent or the view has the wrong type. The clickable views are kept in this
 * object's own fields so that unbind can detach their listeners. unbind is meant to run once after
 * construction: it clears the activity's fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.renralio.voicebook.app.feature.payv2.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  public WalletActivity target;

  /**
   * Each View field here holds one clickable view only so unbind can remove its listener. Field
   * names differ from the ids: viewBack is iv_back, viewCaptionTime is view_caption_card, viewTwo
   * is view_coupon, viewAi is tv_ai_recharge, viewVipCaptionDetail is view_consume_detail,
   * viewVipTrainingDetail is tv_upgrade, viewVipAiDetail is tv_more, and viewVipBuy is
   * tv_recharge.
   */
  public View viewBack;

  public View viewCaptionTime;

  public View viewTwo;

  public View viewAi;

  public View viewVipCaptionDetail;

  public View viewVipTrainingDetail;

  public View viewVipAiDetail;

  public View viewVipBuy;

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is both an activity field and a click target, so it is found once untyped, cast for
    // the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its id; every listener
        // in this constructor does the same.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast together, so the activity's field type
    // must accept AppCompatTextView.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", AppCompatTextView.class);
    target.tvBalanceTip = Utils.findRequiredViewAsType(source, R.id.tv_balance_tip, "field 'tvBalanceTip'", AppCompatTextView.class);
    // viewTabBg is bound as a plain View, so no cast is done.
    target.viewTabBg = Utils.findRequiredView(source, R.id.view_tab_bg, "field 'viewTabBg'");
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tvDiscountCoupon'", TextView.class);
    target.tvCaptionTime = Utils.findRequiredViewAsType(source, R.id.tv_caption_time, "field 'tvCaptionTime'", TextView.class);
    target.tvCaptionType = Utils.findRequiredViewAsType(source, R.id.tv_caption_type, "field 'tvCaptionType'", TextView.class);
    target.ivCaptionArrows = Utils.findRequiredViewAsType(source, R.id.iv_caption_arrows, "field 'ivCaptionArrows'", ImageView.class);
    target.progressBarCloseTrans = Utils.findRequiredViewAsType(source, R.id.progress_bar_close_trans, "field 'progressBarCloseTrans'", ProgressBar.class);
    target.progressBarTranslate = Utils.findRequiredViewAsType(source, R.id.progress_bar_translate, "field 'progressBarTranslate'", ProgressBar.class);
    target.progressBarVideo = Utils.findRequiredViewAsType(source, R.id.progress_bar_video, "field 'progressBarVideo'", ProgressBar.class);
    target.tvTrainingTime = Utils.findRequiredViewAsType(source, R.id.tv_training_time, "field 'tvTrainingTime'", TextView.class);
    target.tvTrainingType = Utils.findRequiredViewAsType(source, R.id.tv_training_type, "field 'tvTrainingType'", AppCompatTextView.class);
    target.tvAiTime = Utils.findRequiredViewAsType(source, R.id.tv_ai_time, "field 'tvAiTime'", TextView.class);
    target.tvAiType = Utils.findRequiredViewAsType(source, R.id.tv_ai_type, "field 'tvAiType'", TextView.class);
    // view_caption_card has no activity field; it is bound only for its click handler and kept in
    // viewCaptionTime.
    view = Utils.findRequiredView(source, R.id.view_caption_card, "method 'onViewClicked'");
    viewCaptionTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_coupon, "method 'onViewClicked'");
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ai_recharge, "method 'onViewClicked'");
    viewAi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_consume_detail, "method 'onViewClicked'");
    viewVipCaptionDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "method 'onViewClicked'");
    viewVipTrainingDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    viewVipAiDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    viewVipBuy = view;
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
    // The target is copied to a local so this.target can be cleared first while the activity's
    // fields are still reachable.
    WalletActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity holding no views after unbind.
    target.ivBack = null;
    target.tvBalance = null;
    target.tvBalanceTip = null;
    target.viewTabBg = null;
    target.ivHead = null;
    target.tvDetail = null;
    target.tvDiscountCoupon = null;
    target.tvCaptionTime = null;
    target.tvCaptionType = null;
    target.ivCaptionArrows = null;
    target.progressBarCloseTrans = null;
    target.progressBarTranslate = null;
    target.progressBarVideo = null;
    target.tvTrainingTime = null;
    target.tvTrainingType = null;
    target.tvAiTime = null;
    target.tvAiType = null;

    // Removing each listener drops the anonymous listener, which captures the activity. The field
    // is then nulled.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCaptionTime.setOnClickListener(null);
    viewCaptionTime = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewAi.setOnClickListener(null);
    viewAi = null;
    viewVipCaptionDetail.setOnClickListener(null);
    viewVipCaptionDetail = null;
    viewVipTrainingDetail.setOnClickListener(null);
    viewVipTrainingDetail = null;
    viewVipAiDetail.setOnClickListener(null);
    viewVipAiDetail = null;
    viewVipBuy.setOnClickListener(null);
    viewVipBuy = null;
  }
}
