/*
 * Binds AudioChatActivity's view fields to views in a source layout using ButterKnife helpers, and
 * routes clicks on fourteen views to the activity's onViewClicked. The constructor looks up each
 * required view by id and casts it to its field's type. For each clickable view, it also keeps the
 * view in a private field and attaches a debouncing listener. unbind reverses all of this,
 * clearing the target's fields and the listeners, and it can succeed only once. The activity must
 * expose every bound field and an onViewClicked(View) method.
 */
package com.renralio.voicebook.app.feature.avchat.audio;

import android.view.View;
import android.widget.EditText;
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

public class AudioChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null means the binding has been released.
   */
  private AudioChatActivity target;

  /**
   * Each of these fields keeps one clickable view so that unbind can remove its listener. This
   * includes views that have no field on the activity.
   */
  private View viewSetVolume;

  private View viewSubTitleControl;

  private View viewSettingControl;

  private View viewHangUpOnCall;

  private View viewKeyBoard;

  private View viewSend;

  private View viewRemoteCaption;

  private View viewTextSize;

  private View viewSynthesize;

  private View viewLanguage;

  private View viewVoicer;

  private View viewHangUp;

  private View viewKeyBoardIcon;

  private View viewEmpty;

  /**
   * Must run on the main thread. A missing id, or a view of the wrong class, makes the lookup
   * throw, and the quoted text names the field or method in that error.
   */
  @UiThread
  public AudioChatActivity_ViewBinding(final AudioChatActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view before the view is saved in its own field.
    View view;
    // Looks up and casts in one step; this form is used for views that only need a field.
    target.ivCallBig = Utils.findRequiredViewAsType(source, R.id.iv_call_big, "field 'ivCallBig'", ImageView.class);
    target.clMakeCall = Utils.findRequiredViewAsType(source, R.id.cl_make_call, "field 'clMakeCall'", ConstraintLayout.class);
    target.cvTargetAvatar = Utils.findRequiredViewAsType(source, R.id.cv_target_avatar, "field 'cvTargetAvatar'", CircleImageView.class);
    // Clickable views are found first and cast separately, so the same View object can fill the
    // field and also be saved for unbind.
    view = Utils.findRequiredView(source, R.id.tv_set_volume, "field 'tvSetVolume' and method 'onViewClicked'");
    target.tvSetVolume = Utils.castView(view, R.id.tv_set_volume, "field 'tvSetVolume'", TextView.class);
    viewSetVolume = view;
    // The debouncing listener drops clicks that arrive in quick succession, then forwards the view
    // to onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_title_control, "field 'tvSubTitleControl' and method 'onViewClicked'");
    target.tvSubTitleControl = Utils.castView(view, R.id.tv_sub_title_control, "field 'tvSubTitleControl'", TextView.class);
    viewSubTitleControl = view;
    // Each anonymous listener captures the final target, so the views keep the activity reachable
    // until unbind removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_control, "field 'tvSettingControl' and method 'onViewClicked'");
    target.tvSettingControl = Utils.castView(view, R.id.tv_setting_control, "field 'tvSettingControl'", TextView.class);
    viewSettingControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The avatars are cast to CircleImageView, so the layout must use that class for these ids.
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
    target.tvSponsorName = Utils.findRequiredViewAsType(source, R.id.tv_sponsorName, "field 'tvSponsorName'", TextView.class);
    target.clAcceptCall = Utils.findRequiredViewAsType(source, R.id.cl_accept_call, "field 'clAcceptCall'", ConstraintLayout.class);
    target.rvWords = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'rvWords'", RecyclerView.class);
    // fabMenu holds the FloatingActionMenu. The menu's buttons further down are bound, and made
    // clickable, one by one.
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.tv_hangup_on_call, "field 'tvHangUpOnCall' and method 'onViewClicked'");
    target.tvHangUpOnCall = Utils.castView(view, R.id.tv_hangup_on_call, "field 'tvHangUpOnCall'", TextView.class);
    viewHangUpOnCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the other plain fields, tvTime gets no listener, so it has no saved view field.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_keyboard, "field 'tvKeyBoard' and method 'onViewClicked'");
    target.tvKeyBoard = Utils.castView(view, R.id.tv_keyboard, "field 'tvKeyBoard'", TextView.class);
    viewKeyBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit text is bound only as a field; clicks come from tvSend.
    target.etEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'etEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clCallingBottomKeyboard = Utils.findRequiredViewAsType(source, R.id.cl_calling_bottom_keyboard, "field 'clCallingBottomKeyboard'", ConstraintLayout.class);
    target.clOnCall = Utils.findRequiredViewAsType(source, R.id.cl_on_call, "field 'clOnCall'", ConstraintLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    // Floating action buttons are cast to the fab library's FloatingActionButton type, not the
    // platform one.
    view = Utils.findRequiredView(source, R.id.fab_remote_caption, "field 'fabRemoteCaption' and method 'onViewClicked'");
    target.fabRemoteCaption = Utils.castView(view, R.id.fab_remote_caption, "field 'fabRemoteCaption'", FloatingActionButton.class);
    viewRemoteCaption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_text_size, "field 'fabTextSize' and method 'onViewClicked'");
    target.fabTextSize = Utils.castView(view, R.id.fab_text_size, "field 'fabTextSize'", FloatingActionButton.class);
    viewTextSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cast to ImageView, so the layout view may be any ImageView subclass, such as ImageButton.
    view = Utils.findRequiredView(source, R.id.ibSynthesize, "field 'ibSynthesize' and method 'onViewClicked'");
    target.ibSynthesize = Utils.castView(view, R.id.ibSynthesize, "field 'ibSynthesize'", ImageView.class);
    viewSynthesize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_language, "field 'fabLanguage' and method 'onViewClicked'");
    target.fabLanguage = Utils.castView(view, R.id.fab_language, "field 'fabLanguage'", FloatingActionButton.class);
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_voicer, "field 'fabVoicer' and method 'onViewClicked'");
    target.fabVoicer = Utils.castView(view, R.id.fab_voicer, "field 'fabVoicer'", FloatingActionButton.class);
    viewVoicer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no cast, so any view class works for this id.
    target.layoutSetting = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting'");
    target.tbSubtitle = Utils.findRequiredViewAsType(source, R.id.tb_subtitle, "field 'tbSubtitle'", ToggleButton.class);
    target.recyclerLanguage = Utils.findRequiredViewAsType(source, R.id.recycler_language, "field 'recyclerLanguage'", RecyclerView.class);
    target.recyclerSpeaker = Utils.findRequiredViewAsType(source, R.id.recycler_speaker, "field 'recyclerSpeaker'", RecyclerView.class);
    target.recyclerTextSize = Utils.findRequiredViewAsType(source, R.id.recycler_textsize, "field 'recyclerTextSize'", RecyclerView.class);
    // A click-only binding. It has no activity field, and the view is kept only in viewHangUp so
    // that its listener can be removed.
    view = Utils.findRequiredView(source, R.id.ll_hang_up, "method 'onViewClicked'");
    viewHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The iv_call_accept view is kept in viewKeyBoardIcon, and iv_call_close below is kept in
    // viewEmpty.
    view = Utils.findRequiredView(source, R.id.iv_call_accept, "method 'onViewClicked'");
    viewKeyBoardIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_close, "method 'onViewClicked'");
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super. A second call throws IllegalStateException,
   * because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    AudioChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From this point on, any later unbind call throws.
    this.target = null;

    // Every field the constructor set is nulled, so the activity no longer holds the views.
    target.ivCallBig = null;
    target.clMakeCall = null;
    target.cvTargetAvatar = null;
    target.tvSetVolume = null;
    target.tvSubTitleControl = null;
    target.tvSettingControl = null;
    target.cvAvatar = null;
    target.tvSponsorName = null;
    target.clAcceptCall = null;
    target.rvWords = null;
    target.fabMenu = null;
    target.tvHangUpOnCall = null;
    target.tvTime = null;
    target.tvKeyBoard = null;
    target.etEdit = null;
    target.tvSend = null;
    target.clCallingBottomKeyboard = null;
    target.clOnCall = null;
    target.rootView = null;
    target.fabRemoteCaption = null;
    target.fabTextSize = null;
    target.ibSynthesize = null;
    target.fabLanguage = null;
    target.fabVoicer = null;
    target.layoutSetting = null;
    target.tbSubtitle = null;
    target.recyclerLanguage = null;
    target.recyclerSpeaker = null;
    target.recyclerTextSize = null;

    // Removing each listener drops the view's reference to the activity, and the saved view is
    // then released.
    viewSetVolume.setOnClickListener(null);
    viewSetVolume = null;
    viewSubTitleControl.setOnClickListener(null);
    viewSubTitleControl = null;
    viewSettingControl.setOnClickListener(null);
    viewSettingControl = null;
    viewHangUpOnCall.setOnClickListener(null);
    viewHangUpOnCall = null;
    viewKeyBoard.setOnClickListener(null);
    viewKeyBoard = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewRemoteCaption.setOnClickListener(null);
    viewRemoteCaption = null;
    viewTextSize.setOnClickListener(null);
    viewTextSize = null;
    viewSynthesize.setOnClickListener(null);
    viewSynthesize = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewVoicer.setOnClickListener(null);
    viewVoicer = null;
    viewHangUp.setOnClickListener(null);
    viewHangUp = null;
    viewKeyBoardIcon.setOnClickListener(null);
    viewKeyBoardIcon = null;
    // The last of the fourteen saved views. A clickable view added to the constructor needs a
    // matching pair of lines here.
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
  }
}
