/*
 * Binds the views of AudioRecordActivity's layout into the activity's fields and sends clicks on
 * four of them to the activity's single onClick(View), which has to tell the buttons apart by view
 * id. The constructor does every lookup at once. unbind reverses it: it clears the activity's
 * fields and detaches the click listeners through the four views this object keeps for that. It
 * implements ButterKnife's Unbinder, so whoever binds holds this object and calls unbind once.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import jaygoo.widget.wlv.WaveLineView;

public class AudioRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public AudioRecordActivity target;

  /**
   * Kept only so unbind can remove the click listener; the other clickable views below are held
   * the same way.
   */
  public View ivRecordView;

  public View ivBackView;

  public View tvUploadAudioView;

  public View ivUploadAgainView;

  @UiThread
  public AudioRecordActivity_ViewBinding(final AudioRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception whose message names this field and method if the layout
    // lacks the id, so a layout change fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    // DebouncingOnClickListener swallows rapid repeat clicks before delegating, so one quick
    // double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need only a field and no click handler are found and cast in one call and are not
    // remembered here.
    target.ivRecordCenter = Utils.findRequiredViewAsType(source, R.id.iv_record_center, "field 'ivRecordCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvButtonDesc = Utils.findRequiredViewAsType(source, R.id.tv_button_desc, "field 'tvButtonDesc'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.mWaveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'mWaveLineView'", WaveLineView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_audio, "field 'tvUploadAudio' and method 'onClick'");
    target.tvUploadAudio = Utils.castView(view, R.id.tv_upload_audio, "field 'tvUploadAudio'", TextView.class);
    tvUploadAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_again, "field 'ivUploadAgain' and method 'onClick'");
    target.ivUploadAgain = Utils.castView(view, R.id.iv_upload_again, "field 'ivUploadAgain'", ImageView.class);
    ivUploadAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'mRelativeLayout1'", RelativeLayout.class);
    target.mRelativeLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'mRelativeLayout2'", RelativeLayout.class);
    target.mRelativeLayout3 = Utils.findRequiredViewAsType(source, R.id.layout_3, "field 'mRelativeLayout3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecordActivity target = this.target;
    // Clearing target before anything else makes this check reject any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecord = null;
    target.ivRecordCenter = null;
    target.ivBack = null;
    target.tvButtonDesc = null;
    target.tvRecordTime = null;
    target.mWaveLineView = null;
    target.tvUploadAudio = null;
    target.progressBar = null;
    target.ivUploadAgain = null;
    target.mRelativeLayout1 = null;
    target.mRelativeLayout2 = null;
    target.mRelativeLayout3 = null;

    // Listeners are removed through the saved views, because the activity's fields were nulled
    // just above.
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvUploadAudioView.setOnClickListener(null);
    tvUploadAudioView = null;
    ivUploadAgainView.setOnClickListener(null);
    ivUploadAgainView = null;
  }
}
