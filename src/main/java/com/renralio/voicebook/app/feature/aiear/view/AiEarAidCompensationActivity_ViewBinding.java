/*
 * Connects AiEarAidCompensationActivity to its layout. The constructor fills the activity's view
 * fields by id and sends clicks on seven views, including back and save, which have no field, to
 * the activity's onViewClicked. Those seven views are remembered here so that unbind can remove
 * their listeners. unbind may run only once and clears both the activity's fields and this
 * object's own.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * The activity's onViewClicked switch handles exactly the seven ids wired here, so adding a click
 * id needs a matching case there.
 */
public class AiEarAidCompensationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeat unbind is detected.
   */
  public AiEarAidCompensationActivity target;

  /**
   * Held only so that unbind can clear the listener on the same view it was set on.
   */
  public View ivIconView;
  public View denoiseStrongView;
  public View denoiseModerateView;
  public View denoiseNilView;
  public View resetView;
  public View backView;
  public View saveView;

  @UiThread
  public AiEarAidCompensationActivity_ViewBinding(final AiEarAidCompensationActivity target,
      View source) {
    this.target = target;

    // Throws if the id is absent from the layout or has another type, using the quoted description
    // in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // Looked up once, cast into the activity field, kept for unbind, then given a debounced
    // listener that forwards the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_denoise_strong, "field 'tvDenoiseStrong' and method 'onViewClicked'");
    target.tvDenoiseStrong = Utils.castView(view, R.id.tv_denoise_strong, "field 'tvDenoiseStrong'", TextView.class);
    denoiseStrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_denoise_moderate, "field 'tvDenoiseModerate' and method 'onViewClicked'");
    target.tvDenoiseModerate = Utils.castView(view, R.id.tv_denoise_moderate, "field 'tvDenoiseModerate'", TextView.class);
    denoiseModerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_denoise_nil, "field 'tvDenoiseNil' and method 'onViewClicked'");
    target.tvDenoiseNil = Utils.castView(view, R.id.tv_denoise_nil, "field 'tvDenoiseNil'", TextView.class);
    denoiseNilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no click listener here; the activity attaches its own change listeners to
    // the compensation and balance views in initData.
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    target.compensationLeftView = Utils.findRequiredViewAsType(source, R.id.compensationLeftView, "field 'compensationLeftView'", AiEarCompensationLeftView.class);
    target.compensationRightView = Utils.findRequiredViewAsType(source, R.id.compensationRightView, "field 'compensationRightView'", AiEarCompensationRightView.class);
    target.balanceView = Utils.findRequiredViewAsType(source, R.id.balanceView, "field 'balanceView'", AiEarBalanceView.class);
    target.tvBalanceLeft = Utils.findRequiredViewAsType(source, R.id.tv_balance_left, "field 'tvBalanceLeft'", TextView.class);
    target.tvBalanceRight = Utils.findRequiredViewAsType(source, R.id.tv_balance_right, "field 'tvBalanceRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back and tv_save get a listener but no activity field, so this object's fields are their
    // only references.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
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
    AiEarAidCompensationActivity target = this.target;
    // Fails fast on a second call instead of reaching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to this layout's views.
    target.tvTitle = null;
    target.ivIcon = null;
    target.tvDenoiseStrong = null;
    target.tvDenoiseModerate = null;
    target.tvDenoiseNil = null;
    target.tvDateTime = null;
    target.compensationLeftView = null;
    target.compensationRightView = null;
    target.balanceView = null;
    target.tvBalanceLeft = null;
    target.tvBalanceRight = null;
    target.tvReset = null;

    // Each listener is cleared before its reference is dropped, because the field is the only
    // handle to that view here.
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    denoiseStrongView.setOnClickListener(null);
    denoiseStrongView = null;
    denoiseModerateView.setOnClickListener(null);
    denoiseModerateView = null;
    denoiseNilView.setOnClickListener(null);
    denoiseNilView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
