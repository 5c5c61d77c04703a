/*
 * Connects a VideoChatActivity to the views of its inflated layout and routes their clicks back to
 * it. The constructor looks up each view by id, casts it and stores it in the matching activity
 * field. For clickable views it also attaches a debounced listener that calls target.onViewClicked
 * and keeps the view in a field here. unbind reverses this once: it nulls the activity's view
 * fields, detaches every stored listener and refuses a second call. The constructor runs on the UI
 * thread against a source view that already contains the layout, and unbind is the only place
 * these listeners are removed.
 */
package com.renralio.voicebook.app.feature.avchat.video;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoChatActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  public VideoChatActivity target;

  /**
   * Each View field below keeps a clickable view only so unbind can detach its listener; it holds
   * the raw lookup result, separate from the activity's typed field.
   */
  public View ivCameraView;

  public View tvSetVolumeView;

  public View tvSubTitleControlView;

  public View tvSettingControlView;

  public View tvHangUpOnCallView;

  public View tvKeyBoardView;

  public View tvSendView;

  public View ibSynthesizeView;

  public View fabLanguageView;

  public View fabVoicerView;

  public View fabRemoteCaptionView;

  public View fabTextSizeView;

  /**
   * Holds the view with id tv_hang_up2, which has no activity field and is bound for clicks only.
   */
  public View tvRefuseOnCallView;

  /**
   * Holds the view with id tv_accept, bound for clicks only.
   */
  public View tvAcceptOnCallView;

  /**
   * Holds the view with id tv_hang_up, bound for clicks only.
   */
  public View tvSwitchCameraView;

  /**
   * Every lookup is required: findRequiredView throws IllegalStateException naming the quoted
   * field or method when the id is missing from source, and castView or findRequiredViewAsType
   * throws when the view has a different class. A failure partway leaves earlier activity fields
   * set and their listeners attached, with no binding object left to unbind them.
   */
  @UiThread
  public VideoChatActivity_ViewBinding(final VideoChatActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is stored in its field and given a listener before the
    // next lookup replaces it.
    View view;
    // Views without a click handler go straight into activity fields through
    // findRequiredViewAsType, which finds and casts in one step.
    target.clMakeCall = Utils.findRequiredViewAsType(source, R.id.cl_make_call, "field 'clMakeCall'", ConstraintLayout.class);
    target.cvTargetAvatar = Utils.findRequiredViewAsType(source, R.id.cv_target_avatar, "field 'cvTargetAvatar'", CircleImageView.class);
    target.tvTargetNickname = Utils.findRequiredViewAsType(source, R.id.tv_target_nickname, "field 'tvTargetNickname'", TextView.class);
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
    target.tvCaller = Utils.findRequiredViewAsType(source, R.id.tv_caller, "field 'tvCaller'", TextView.class);
    target.clAcceptCall = Utils.findRequiredViewAsType(source, R.id.cl_accept_call, "field 'clAcceptCall'", ConstraintLayout.class);
    // Clickable views take two steps: findRequiredView with a description naming both the field
    // and onViewClicked, then castView to the field's type.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    ivCameraView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, and that
    // suppression is shared by all such listeners, so two buttons tapped in rapid succession may
    // yield only the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this one handler, which receives the clicked view itself so
        // it can branch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_volume, "field 'tvSetVolume' and method 'onViewClicked'");
    target.tvSetVolume = Utils.castView(view, R.id.tv_set_volume, "field 'tvSetVolume'", TextView.class);
    tvSetVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_title_control, "field 'tvSubTitleControl' and method 'onViewClicked'");
    target.tvSubTitleControl = Utils.castView(view, R.id.tv_sub_title_control, "field 'tvSubTitleControl'", TextView.class);
    tvSubTitleControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_control, "field 'tvSettingControl' and method 'onViewClicked'");
    target.tvSettingControl = Utils.castView(view, R.id.tv_setting_control, "field 'tvSettingControl'", TextView.class);
    tvSettingControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both caption lists are bound here as plain RecyclerViews; this class sets no adapter on
    // them.
    target.rvMyWords = Utils.findRequiredViewAsType(source, R.id.rv_my_words, "field 'rvMyWords'", RecyclerView.class);
    target.rvRemoteWords = Utils.findRequiredViewAsType(source, R.id.rv_remote_words, "field 'rvRemoteWords'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_hang_up_on_call, "field 'tvHangUpOnCall' and method 'onViewClicked'");
    target.tvHangUpOnCall = Utils.castView(view, R.id.tv_hang_up_on_call, "field 'tvHangUpOnCall'", TextView.class);
    tvHangUpOnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_key_board, "field 'tvKeyBoard' and method 'onViewClicked'");
    target.tvKeyBoard = Utils.castView(view, R.id.tv_key_board, "field 'tvKeyBoard'", TextView.class);
    tvKeyBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'etEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clCallingBottomKeyboard = Utils.findRequiredViewAsType(source, R.id.cl_calling_bottom_keyboard, "field 'clCallingBottomKeyboard'", ConstraintLayout.class);
    target.clOnCall = Utils.findRequiredViewAsType(source, R.id.cl_on_call, "field 'clOnCall'", ConstraintLayout.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_synthesize, "field 'ibSynthesize' and method 'onViewClicked'");
    target.ibSynthesize = Utils.castView(view, R.id.ib_synthesize, "field 'ibSynthesize'", ImageView.class);
    ibSynthesizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_language, "field 'fabLanguage' and method 'onViewClicked'");
    target.fabLanguage = Utils.castView(view, R.id.fab_language, "field 'fabLanguage'", FloatingActionButton.class);
    fabLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_voicer, "field 'fabVoicer' and method 'onViewClicked'");
    target.fabVoicer = Utils.castView(view, R.id.fab_voicer, "field 'fabVoicer'", FloatingActionButton.class);
    fabVoicerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_remote_caption, "field 'fabRemoteCaption' and method 'onViewClicked'");
    target.fabRemoteCaption = Utils.castView(view, R.id.fab_remote_caption, "field 'fabRemoteCaption'", FloatingActionButton.class);
    fabRemoteCaptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // fabCamera is bound as a field only and gets no click listener here, unlike the other menu
    // buttons.
    target.fabCamera = Utils.findRequiredViewAsType(source, R.id.fab_camera, "field 'fabCamera'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_text_size, "field 'fabTextSize' and method 'onViewClicked'");
    target.fabTextSize = Utils.castView(view, R.id.fab_text_size, "field 'fabTextSize'", FloatingActionButton.class);
    fabTextSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCallBig = Utils.findRequiredViewAsType(source, R.id.iv_call_big, "field 'ivCallBig'", ImageView.class);
    target.flSelf = Utils.findRequiredViewAsType(source, R.id.fl_self, "field 'flSelf'", FrameLayout.class);
    target.flOther = Utils.findRequiredViewAsType(source, R.id.fl_other, "field 'flOther'", FrameLayout.class);
    // Bound as a plain View with no cast, so any view type with id layout_setting satisfies it.
    target.layoutSetting = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting'");
    target.tbSubtitle = Utils.findRequiredViewAsType(source, R.id.tb_subtitle, "field 'tbSubtitle'", ToggleButton.class);
    target.recyclerLanguage = Utils.findRequiredViewAsType(source, R.id.recycler_language, "field 'recyclerLanguage'", RecyclerView.class);
    target.recyclerSpeaker = Utils.findRequiredViewAsType(source, R.id.recycler_speaker, "field 'recyclerSpeaker'", RecyclerView.class);
    target.recyclerTextSize = Utils.findRequiredViewAsType(source, R.id.recycler_textSize, "field 'recyclerTextSize'", RecyclerView.class);
    // This view and the next two get only a click listener. Their reference lives in this class
    // alone, so onViewClicked reaches them only through the clicked view passed to it.
    view = Utils.findRequiredView(source, R.id.tv_hang_up2, "method 'onViewClicked'");
    tvRefuseOnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accept, "method 'onViewClicked'");
    tvAcceptOnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hang_up, "method 'onViewClicked'");
    tvSwitchCameraView = view;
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
    VideoChatActivity target = this.target;
    // A second call throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast, even if a step below throws.
    this.target = null;

    // Nulling these fields lets the views be released while the activity object is still
    // referenced.
    target.clMakeCall = null;
    target.cvTargetAvatar = null;
    target.tvTargetNickname = null;
    target.cvAvatar = null;
    target.tvCaller = null;
    target.clAcceptCall = null;
    target.ivCamera = null;
    target.tvSetVolume = null;
    target.tvSubTitleControl = null;
    target.tvSettingControl = null;
    target.rvMyWords = null;
    target.rvRemoteWords = null;
    target.tvHangUpOnCall = null;
    target.tvTime = null;
    target.tvKeyBoard = null;
    target.etEdit = null;
    target.tvSend = null;
    target.clCallingBottomKeyboard = null;
    target.clOnCall = null;
    target.fabMenu = null;
    target.rootView = null;
    target.ibSynthesize = null;
    target.fabLanguage = null;
    target.fabVoicer = null;
    target.fabRemoteCaption = null;
    target.fabCamera = null;
    target.fabTextSize = null;
    target.ivCallBig = null;
    target.flSelf = null;
    target.flOther = null;
    target.layoutSetting = null;
    target.tbSubtitle = null;
    target.recyclerLanguage = null;
    target.recyclerSpeaker = null;
    target.recyclerTextSize = null;

    // Each listener captured the activity, so removing it stops the views from keeping the
    // activity reachable. The field is then nulled so this binding does not hold the view either.
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
    tvSetVolumeView.setOnClickListener(null);
    tvSetVolumeView = null;
    tvSubTitleControlView.setOnClickListener(null);
    tvSubTitleControlView = null;
    tvSettingControlView.setOnClickListener(null);
    tvSettingControlView = null;
    tvHangUpOnCallView.setOnClickListener(null);
    tvHangUpOnCallView = null;
    tvKeyBoardView.setOnClickListener(null);
    tvKeyBoardView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ibSynthesizeView.setOnClickListener(null);
    ibSynthesizeView = null;
    fabLanguageView.setOnClickListener(null);
    fabLanguageView = null;
    fabVoicerView.setOnClickListener(null);
    fabVoicerView = null;
    fabRemoteCaptionView.setOnClickListener(null);
    fabRemoteCaptionView = null;
    fabTextSizeView.setOnClickListener(null);
    fabTextSizeView = null;
    tvRefuseOnCallView.setOnClickListener(null);
    tvRefuseOnCallView = null;
    tvAcceptOnCallView.setOnClickListener(null);
    tvAcceptOnCallView = null;
    // Last of fifteen listener removals, one for each View field declared above; a new clickable
    // binding needs a matching pair here.
    tvSwitchCameraView.setOnClickListener(null);
    tvSwitchCameraView = null;
  }
}
