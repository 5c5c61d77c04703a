/*
 * Connects AiEarAidActivity to its inflated layout using ButterKnife helpers. The constructor
 * looks up each required view by id, stores it into the activity's fields, and routes clicks on
 * eleven views to the activity's single onViewClicked handler. Each view that receives a listener
 * is also kept in this object's own fields so that unbind can detach it later. Construction must
 * happen after the layout is in place. unbind may run only once, and afterwards both the
 * activity's view fields and this object's references are null.
 */
package com.renralio.voicebook.app.feature.aiear.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideMaskView;

/**
 * Writes the activity's view fields directly, so those fields need to be visible from this class;
 * it keeps its own references only to the views that carry click listeners.
 */
public class AiEarAidActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses that null as its already-unbound marker.
   */
  public AiEarAidActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was set on.
   */
  public View ivPlayView;
  public View tvMicView;
  public View tvPhoneMicView;
  public View tvHeadsetMicView;
  public View tvCompensationView;
  /**
   * Each of these fields holds the view found by the id in its matching statement below: backView
   * is ivBack, closeGuideView is btnHelp, startGuideView is tvSetting, skipGuideView is ivHistory,
   * tvVolumeView is tvTutorial and confirmView is tvFeedback.
   */
  public View backView;
  public View closeGuideView;
  public View startGuideView;
  public View skipGuideView;
  public View tvVolumeView;
  public View confirmView;

  @UiThread
  public AiEarAidActivity_ViewBinding(final AiEarAidActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view has a different
    // type, and the quoted description names the field in that error. The layout must therefore
    // contain every id used in this constructor.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", RelativeLayout.class);
    target.denoiseView = Utils.findRequiredViewAsType(source, R.id.denoise_view, "field 'denoiseView'", AiEarAidDenoiseView.class);
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.volume_view, "field 'volumeView'", AiEarAidVolumeView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    // Reused for each view that needs both a field and a listener: it is looked up once, cast into
    // the activity field, remembered here, then given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", AppCompatImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener drops taps that arrive too soon after a previous one. Every
    // listener in this class forwards to the same onViewClicked and passes the clicked view along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mic, "field 'tvMic' and method 'onViewClicked'");
    target.tvMic = Utils.castView(view, R.id.tv_mic, "field 'tvMic'", TextView.class);
    tvMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clSetting = Utils.findRequiredViewAsType(source, R.id.cl_setting, "field 'clSetting'", ConstraintLayout.class);
    target.ivAniEarth = Utils.findRequiredViewAsType(source, R.id.iv_ani_earth, "field 'ivAniEarth'", ImageView.class);
    target.clMicSetting = Utils.findRequiredViewAsType(source, R.id.cl_mic_setting, "field 'clMicSetting'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_mic, "field 'tvPhoneMic' and method 'onViewClicked'");
    target.tvPhoneMic = Utils.castView(view, R.id.tv_phone_mic, "field 'tvPhoneMic'", TextView.class);
    tvPhoneMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_headset_mic, "field 'tvHeadsetMic' and method 'onViewClicked'");
    target.tvHeadsetMic = Utils.castView(view, R.id.tv_headset_mic, "field 'tvHeadsetMic'", TextView.class);
    tvHeadsetMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMicTick = Utils.findRequiredViewAsType(source, R.id.iv_mic_tick, "field 'ivMicTick'", ImageView.class);
    target.ivVolumeGuide = Utils.findRequiredViewAsType(source, R.id.iv_volume_guide, "field 'ivVolumeGuide'", ImageView.class);
    target.guideMask = Utils.findRequiredViewAsType(source, R.id.guide_mask, "field 'guideMask'", GuideMaskView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvNextGuide = Utils.findRequiredViewAsType(source, R.id.tv_next_guide, "field 'tvNextGuide'", TextView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mSv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_compensation, "field 'tvCompensation' and method 'onViewClicked'");
    target.tvCompensation = Utils.castView(view, R.id.tv_compensation, "field 'tvCompensation'", TextView.class);
    tvCompensationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCompensationWhite = Utils.findRequiredViewAsType(source, R.id.tv_compensation_white, "field 'tvCompensationWhite'", TextView.class);
    target.tvMicWhite = Utils.findRequiredViewAsType(source, R.id.tv_mic_white, "field 'tvMicWhite'", TextView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.clBody = Utils.findRequiredViewAsType(source, R.id.cl_body, "field 'clBody'", ConstraintLayout.class);
    // From here on the views are only wired for clicks and are never stored on the activity, so
    // this object's fields are their only references.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHelp, "method 'onViewClicked'");
    closeGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'onViewClicked'");
    startGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHistory, "method 'onViewClicked'");
    skipGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTutorial, "method 'onViewClicked'");
    tvVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFeedback, "method 'onViewClicked'");
    confirmView = view;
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
    AiEarAidActivity target = this.target;
    // A second unbind call fails here rather than dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that the check above catches any repeat call.
    this.target = null;

    // Drops the activity's view references so it no longer points at this layout's views after
    // unbinding.
    target.tvTitle = null;
    target.tb = null;
    target.denoiseView = null;
    target.volumeView = null;
    target.tvVolume = null;
    target.ivPlay = null;
    target.tvMic = null;
    target.clSetting = null;
    target.ivAniEarth = null;
    target.clMicSetting = null;
    target.tvPhoneMic = null;
    target.tvHeadsetMic = null;
    target.ivMicTick = null;
    target.ivVolumeGuide = null;
    target.guideMask = null;
    target.tvGuide = null;
    target.tvNextGuide = null;
    target.rlGuide = null;
    target.mSv = null;
    target.tvCompensation = null;
    target.tvCompensationWhite = null;
    target.tvMicWhite = null;
    target.tvSkip = null;
    target.clBody = null;

    // Each listener is removed before its field is set to null, because that field is the only
    // handle to the view in this class.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvMicView.setOnClickListener(null);
    tvMicView = null;
    tvPhoneMicView.setOnClickListener(null);
    tvPhoneMicView = null;
    tvHeadsetMicView.setOnClickListener(null);
    tvHeadsetMicView = null;
    tvCompensationView.setOnClickListener(null);
    tvCompensationView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeGuideView.setOnClickListener(null);
    closeGuideView = null;
    startGuideView.setOnClickListener(null);
    startGuideView = null;
    skipGuideView.setOnClickListener(null);
    skipGuideView = null;
    tvVolumeView.setOnClickListener(null);
    tvVolumeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
