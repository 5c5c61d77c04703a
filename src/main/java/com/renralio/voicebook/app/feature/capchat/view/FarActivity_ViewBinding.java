/*
 * Connects a FarActivity to its inflated layout. The constructor looks up every required view
 * under the given root and stores it on the activity's fields. It also attaches a debounced click
 * listener to twenty of those views, and each listener forwards the click to the activity's single
 * onViewClicked(View) handler. Every view that got a listener is also kept in one of this object's
 * own View fields, so unbind can reach it later and remove the listener. Construction runs on the
 * UI thread once the layout exists, and unbind may run only once because a second call throws.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import jaygoo.widget.wlv.WaveLineView;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object and release every view
 * reference and click listener with one unbind call during teardown.
 */
public class FarActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, which sets it to null and
   * treats that null as its "already cleared" marker.
   */
  public FarActivity target;

  /**
   * Keeps the close-banner view reachable after construction so unbind can clear its click
   * listener. Each View field below follows the same pattern, one per clickable view.
   */
  public View view2131365482;

  /**
   * Holds record_view, which is also stored on the activity as mRecordView and is one of the views
   * routed to onViewClicked.
   */
  public View view2131362274;

  public View view2131365424;

  public View view2131364020;

  public View view2131365934;

  public View view2131365923;

  public View view2131365917;

  public View view2131365436;

  public View view2131362342;

  public View view2131365548;

  public View view2131362733;

  public View view2131362278;

  public View view2131364086;

  /**
   * From here down, the fields hold views that exist only for their click listener. The activity
   * has no field for them, so these are the only references the binding keeps.
   */
  public View view2131365892;

  public View view2131363104;

  public View view2131363103;

  public View view2131365430;

  public View view2131365460;

  public View view2131366052;

  public View view2131363102;

  /**
   * source is the root searched for every id. If any listed id is missing, or a found view is not
   * of the requested class, the lookup throws IllegalStateException with the quoted description in
   * its message. A layout edit that drops or retypes one of these views therefore fails here at
   * bind time rather than later as a NullPointerException.
   */
  @UiThread
  public FarActivity_ViewBinding(FarActivity target, View source) {
    // Stored first so unbind can find the activity. The listeners below capture the parameter
    // rather than this field, which is why unbind must also detach them.
    this.target = target;

    // Uses the untyped lookup, so rlTitle receives the view as a plain View with no class check.
    target.rlTitle = Utils.findRequiredView(source, R.id.rl_title_1, "field 'rlTitle'");
    // findRequiredViewAsType finds and casts in one step, and a wrong widget class in the layout
    // throws here.
    target.rlCurrentMode = Utils.findRequiredViewAsType(source, R.id.rl_current_mode, "field 'rlCurrentMode'", LinearLayout.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBannerContainer'", FrameLayout.class);
    // Reused scratch variable: each clickable view is fetched untyped once so the same reference
    // can be cast into the activity field, saved in a binding field and given a listener.
    View view;
    // The description names both the field and the method, so a missing tv_close_banner reports
    // both uses in the error message.
    view = Utils.findRequiredView(source, R.id.tv_close_banner, "field 'tvCloseBanner' and method 'onViewClicked'");
    // castView checks the class after the lookup, and on a mismatch it throws naming the field.
    target.tvCloseBanner = Utils.castView(view, R.id.tv_close_banner, "field 'tvCloseBanner'", TextView.class);
    view2131365482 = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After a click it ignores further clicks on any debounced view until a re-enable runnable
    // posted to the main thread has run, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twenty listeners call the same method with the clicked view, so the activity must
        // tell them apart by v.getId(). Adding a clickable view to the layout binding also means
        // handling its id there.
        target.onViewClicked(v);
      }
    });
    target.flCaptionBottomLayout = Utils.findRequiredViewAsType(source, R.id.fl_caption_bottom_layout, "field 'flCaptionBottomLayout'", FrameLayout.class);
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rlRVContent = Utils.findRequiredViewAsType(source, R.id.rl_rv_content_2, "field 'rlRVContent'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_2, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'mRecording'", LinearLayout.class);
    target.mRecordingImageView = Utils.findRequiredViewAsType(source, R.id.recording_image_view, "field 'mRecordingImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.record_view, "field 'mRecordView' and method 'onViewClicked'");
    // AudioRecordView is a custom view class in this package, and the cast fails if the layout
    // declares record_view as any other class.
    target.mRecordView = Utils.castView(view, R.id.record_view, "field 'mRecordView'", AudioRecordView.class);
    view2131362274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard, "field 'tvKeyboard' and method 'onViewClicked'");
    target.tvKeyboard = Utils.castView(view, R.id.tv_keyboard, "field 'tvKeyboard'", TextView.class);
    view2131365424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", LinearLayout.class);
    // mInput is checked as EditText, so the layout must use EditText or a subclass for input_1.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input_1, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_message_tip, "field 'mNewMessageTip' and method 'onViewClicked'");
    target.mNewMessageTip = Utils.castView(view, R.id.new_message_tip, "field 'mNewMessageTip'", LinearLayout.class);
    view2131364020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    view2131365934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToast'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131365923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_video, "field 'tvSeeVideo' and method 'onViewClicked'");
    target.tvSeeVideo = Utils.castView(view, R.id.tv_see_video, "field 'tvSeeVideo'", TextView.class);
    view2131365917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_2, "field 'tvPlay' and method 'onViewClicked'");
    target.tvPlay = Utils.castView(view, R.id.tv_play_2, "field 'tvPlay'", TextView.class);
    view2131365436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four ViewStub fields hold the stubs themselves, not the layouts they inflate. Once a
    // stub is inflated it is replaced in the hierarchy, and the field still points at the detached
    // stub.
    target.vsMask = Utils.findRequiredViewAsType(source, R.id.vs_mask, "field 'vsMask'", ViewStub.class);
    target.vsGuide1 = Utils.findRequiredViewAsType(source, R.id.vs_guide1, "field 'vsGuide1'", ViewStub.class);
    target.vsGuide2 = Utils.findRequiredViewAsType(source, R.id.vs_guide2, "field 'vsGuide2'", ViewStub.class);
    target.vsGuide3 = Utils.findRequiredViewAsType(source, R.id.vs_guide3, "field 'vsGuide3'", ViewStub.class);
    target.toastProgress = Utils.findRequiredViewAsType(source, R.id.toast_progress, "field 'toastProgress'", LinearLayout.class);
    target.tvToastProgressTips = Utils.findRequiredViewAsType(source, R.id.tv_toast_progress_tips, "field 'tvToastProgressTips'", TextView.class);
    target.progressBarToast = Utils.findRequiredViewAsType(source, R.id.progress_bar_toast, "field 'progressBarToast'", ProgressBar.class);
    // WaveLineView comes from an external widget library, and only its class is checked here.
    target.waveLineView = Utils.findRequiredViewAsType(source, R.id.wave_line_view, "field 'waveLineView'", WaveLineView.class);
    target.watchAd = Utils.findRequiredViewAsType(source, R.id.watch_ad, "field 'watchAd'", ImageView.class);
    // The ConstraintLayout container is both stored and clickable, so taps anywhere inside it that
    // children do not consume reach onViewClicked with this id.
    view = Utils.findRequiredView(source, R.id.cl_change_mode, "field 'clChangeMode' and method 'onViewClicked'");
    target.clChangeMode = Utils.castView(view, R.id.cl_change_mode, "field 'clChangeMode'", ConstraintLayout.class);
    view2131362342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialect, "field 'tv_dialect' and method 'onViewClicked'");
    target.tv_dialect = Utils.castView(view, R.id.tv_dialect, "field 'tv_dialect'", TextView.class);
    view2131365548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_adwork, "field 'imgAdwork' and method 'onViewClicked'");
    target.imgAdwork = Utils.castView(view, R.id.img_adwork, "field 'imgAdwork'", ImageView.class);
    view2131362733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_subsidy_benefits, "field 'card_subsidy_benefits' and method 'onViewClicked'");
    target.card_subsidy_benefits = Utils.castView(view, R.id.card_subsidy_benefits, "field 'card_subsidy_benefits'", TextView.class);
    view2131362278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bannerContainer2 = Utils.findRequiredViewAsType(source, R.id.banner_container2, "field 'bannerContainer2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_want_to_see, "field 'llWantToSee' and method 'onViewClicked'");
    target.llWantToSee = Utils.castView(view, R.id.ll_want_to_see, "field 'llWantToSee'", TextView.class);
    view2131364086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the description mentions only the method. These views get a listener and a
    // binding field but are never assigned to the activity, so the activity cannot read them
    // directly.
    view = Utils.findRequiredView(source, R.id.ll_run, "method 'onViewClicked'");
    view2131365892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_far_2, "method 'onViewClicked'");
    view2131363104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_6, "method 'onViewClicked'");
    view2131363103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.common, "method 'onViewClicked'");
    view2131365430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_far_3, "method 'onViewClicked'");
    view2131365460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "method 'onViewClicked'");
    view2131366052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_far_1, "method 'onViewClicked'");
    view2131363102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared before any cleanup. A second call then sees
    // null and throws instead of running the cleanup twice.
    FarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 36 view fields assigned in the constructor, so the activity stops referencing
    // views of the torn-down layout. Activity code that reads any of these after unbind gets null.
    target.rlTitle = null;
    target.rlCurrentMode = null;
    target.mBannerContainer = null;
    target.tvCloseBanner = null;
    target.flCaptionBottomLayout = null;
    target.rlBody = null;
    target.rlMain = null;
    target.rlRVContent = null;
    target.mRecyclerView = null;
    target.mRecording = null;
    target.mRecordingImageView = null;
    target.mRecordView = null;
    target.tvKeyboard = null;
    target.mInputLayout = null;
    target.mInput = null;
    target.mNewMessageTip = null;
    target.tvSetting = null;
    target.tvToast = null;
    target.tvSend = null;
    target.tvSeeVideo = null;
    target.tvPlay = null;
    target.vsMask = null;
    target.vsGuide1 = null;
    target.vsGuide2 = null;
    target.vsGuide3 = null;
    target.toastProgress = null;
    target.tvToastProgressTips = null;
    target.progressBarToast = null;
    target.waveLineView = null;
    target.watchAd = null;
    target.clChangeMode = null;
    target.tv_dialect = null;
    target.imgAdwork = null;
    target.card_subsidy_benefits = null;
    target.bannerContainer2 = null;
    target.llWantToSee = null;

    // Listener removal matters because each anonymous listener captures the activity. A listener
    // left on a view would keep the activity reachable through that view.
    view2131365482.setOnClickListener(null);
    view2131365482 = null;
    view2131362274.setOnClickListener(null);
    view2131362274 = null;
    view2131365424.setOnClickListener(null);
    view2131365424 = null;
    view2131364020.setOnClickListener(null);
    view2131364020 = null;
    view2131365934.setOnClickListener(null);
    view2131365934 = null;
    view2131365923.setOnClickListener(null);
    view2131365923 = null;
    view2131365917.setOnClickListener(null);
    view2131365917 = null;
    view2131365436.setOnClickListener(null);
    view2131365436 = null;
    view2131362342.setOnClickListener(null);
    view2131362342 = null;
    view2131365548.setOnClickListener(null);
    view2131365548 = null;
    view2131362733.setOnClickListener(null);
    view2131362733 = null;
    view2131362278.setOnClickListener(null);
    view2131362278 = null;
    view2131364086.setOnClickListener(null);
    view2131364086 = null;
    // The click-only views are cleared the same way. The binding field is the only handle to each
    // one, so it is nulled right after its listener is removed.
    view2131365892.setOnClickListener(null);
    view2131365892 = null;
    view2131363104.setOnClickListener(null);
    view2131363104 = null;
    view2131363103.setOnClickListener(null);
    view2131363103 = null;
    view2131365430.setOnClickListener(null);
    view2131365430 = null;
    view2131365460.setOnClickListener(null);
    view2131365460 = null;
    view2131366052.setOnClickListener(null);
    view2131366052 = null;
    view2131363102.setOnClickListener(null);
    view2131363102 = null;
  }
}
