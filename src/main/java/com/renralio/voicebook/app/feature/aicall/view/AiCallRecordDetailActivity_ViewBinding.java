/*
 * Wires the views of the record-detail screen into AiCallRecordDetailActivity's fields and sends
 * clicks on back, delete, play, add and call to the activity's single onClick(View). The
 * constructor must run after the activity's layout is in place under source, because each lookup
 * is a required lookup that fails when the id is absent. The five click-bearing views are also
 * kept in this object's own fields so unbind can remove their listeners. unbind reverses the whole
 * constructor and may run only once per binding.
 */
package com.renralio.voicebook.app.feature.aicall.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.RecyclerView;

import com.renralio.voicebook.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the activity can release every view reference and listener
 * set here with one call.
 */
public class AiCallRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value marks the binding as already cleared.
   */
  public AiCallRecordDetailActivity target;

  /**
   * The clickable views are kept separately from the activity's typed fields so unbind can still
   * detach their listeners after the activity's fields are nulled.
   */
  public View ivBackView;

  public View ivDeleteView;

  public View ivAicallPlayView;

  public View layerAicallAddView;

  public View layerAicallCallView;

  @UiThread
  public AiCallRecordDetailActivity_ViewBinding(final AiCallRecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the click method, so an error for a missing
    // iv_back names what needs it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables. Every tap
    // on these views then reaches target.onClick, which must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAicallPhone = Utils.findRequiredViewAsType(source, R.id.tv_aicall_phone, "field 'mTvAicallPhone'", AppCompatTextView.class);
    target.mTvAicallDetail = Utils.findRequiredViewAsType(source, R.id.tv_aicall_detail, "field 'mTvAicallDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_aicall_play, "field 'mIvAicallPlay' and method 'onClick'");
    target.mIvAicallPlay = Utils.castView(view, R.id.iv_aicall_play, "field 'mIvAicallPlay'", ImageView.class);
    ivAicallPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSbAicallProgress = Utils.findRequiredViewAsType(source, R.id.sb_aicall_progress, "field 'mSbAicallProgress'", AppCompatSeekBar.class);
    // These spacer and progress views are only looked up, not cast, because the fields take a
    // plain View.
    target.mVProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'mVProgress'");
    target.mVSpan3 = Utils.findRequiredView(source, R.id.v_span_3, "field 'mVSpan3'");
    target.mRvAicall = Utils.findRequiredViewAsType(source, R.id.rv_aicall, "field 'mRvAicall'", RecyclerView.class);
    target.mVSpan2 = Utils.findRequiredView(source, R.id.v_span_2, "field 'mVSpan2'");
    view = Utils.findRequiredView(source, R.id.layer_aicall_add, "field 'mLayerAicallAdd' and method 'onClick'");
    // The add and call controls are ConstraintLayout Layer helpers, so the click listener is set
    // on the helper view itself.
    target.mLayerAicallAdd = Utils.castView(view, R.id.layer_aicall_add, "field 'mLayerAicallAdd'", Layer.class);
    layerAicallAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layer_aicall_call, "field 'mLayerAicallCall' and method 'onClick'");
    target.mLayerAicallCall = Utils.castView(view, R.id.layer_aicall_call, "field 'mLayerAicallCall'", Layer.class);
    layerAicallCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.SbProgress_container = Utils.findRequiredViewAsType(source, R.id.SbProgress_container, "field 'SbProgress_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and nulls the field before clearing anything. A second unbind then fails
    // fast with IllegalStateException instead of touching released views.
    AiCallRecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvDelete = null;
    target.mTvAicallPhone = null;
    target.mTvAicallDetail = null;
    target.mIvAicallPlay = null;
    target.mSbAicallProgress = null;
    target.mVProgress = null;
    target.mVSpan3 = null;
    target.mRvAicall = null;
    target.mVSpan2 = null;
    target.mLayerAicallAdd = null;
    target.mLayerAicallCall = null;
    target.SbProgress_container = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep the closed screen in memory.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivAicallPlayView.setOnClickListener(null);
    ivAicallPlayView = null;
    layerAicallAddView.setOnClickListener(null);
    layerAicallAddView = null;
    layerAicallCallView.setOnClickListener(null);
    layerAicallCallView = null;
  }
}
