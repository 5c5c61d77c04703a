/*
 * Binds the views of a user detail screen into fields of a UserDetailActivity, and sends clicks on
 * nine views to that activity's single onViewClicked method. The constructor looks up each view by
 * id inside the given source view and assigns the typed ones to the activity. It keeps the
 * clickable ones in its own fields so that unbind can later detach their listeners. unbind clears
 * the activity's view fields and every listener, and it works only once per binding.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the bound activity until unbind runs; a null value marks the binding as already cleared.
 */
public class UserDetailActivity_ViewBinding implements Unbinder {
  public UserDetailActivity activity;

  /**
   * Each of these fields keeps one clickable view found by the constructor, so that unbind can
   * remove its click listener and drop the reference.
   */
  public View llMenuView;

  public View rlSetNameView;

  public View tvAddContactView;

  public View llVideoChatView;

  public View llAudioChatView;

  public View llSlvChatView;

  public View backView;

  public View clickView;

  public View otherClickView;

  /**
   * Must run on the UI thread. Every lookup is required: the Utils helpers throw an
   * IllegalStateException naming the quoted field or method when an id is absent from source or
   * the view has another type, so a layout that lacks any of these ids fails here rather than
   * later.
   */
  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A clickable view is first found as a plain View and then cast to the field's type, so one
    // lookup serves both the activity field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onViewClicked'");
    activity.llMenu = Utils.castView(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    llMenuView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a rapid double tap reaches onViewClicked once. The tapped view is passed on so that
    // the activity can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setName, "field 'rlSetName' and method 'onViewClicked'");
    activity.rlSetName = Utils.castView(view, R.id.rl_setName, "field 'rlSetName'", RelativeLayout.class);
    rlSetNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_contact, "field 'tvAddContact' and method 'onViewClicked'");
    activity.tvAddContact = Utils.castView(view, R.id.tv_add_contact, "field 'tvAddContact'", TextView.class);
    tvAddContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    // These views are only read or updated by the activity and get no listener.
    activity.llIsContact = Utils.findRequiredViewAsType(source, R.id.ll_is_contact, "field 'llIsContact'", LinearLayout.class);
    activity.tvNotContact = Utils.findRequiredViewAsType(source, R.id.tv_not_contact, "field 'tvNotContact'", TextView.class);
    activity.circleIvAvatar = Utils.findRequiredViewAsType(source, R.id.circle_iv_avatar, "field 'circleIvAvatar'", CircleImageView.class);
    activity.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    activity.tvNewSetName = Utils.findRequiredViewAsType(source, R.id.tv_new_set_name, "field 'tvNewSetName'", TextView.class);
    activity.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tv_display_name, "field 'tvDisplayName'", TextView.class);
    activity.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    activity.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_video_chat, "field 'llVideoChat' and method 'onViewClicked'");
    activity.llVideoChat = Utils.castView(view, R.id.ll_video_chat, "field 'llVideoChat'", LinearLayout.class);
    llVideoChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_audio_chat, "field 'llAudioChat' and method 'onViewClicked'");
    activity.llAudioChat = Utils.castView(view, R.id.ll_audio_chat, "field 'llAudioChat'", LinearLayout.class);
    llAudioChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_slv_chat, "field 'llSlvChat' and method 'onViewClicked'");
    activity.llSlvChat = Utils.castView(view, R.id.ll_slv_chat, "field 'llSlvChat'", LinearLayout.class);
    llSlvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    // The back, close and second button views are bound for clicks alone; the activity has no
    // field for them, so only this binding's fields reference them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_close, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_detail_2, "method 'onViewClicked'");
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local first, so the check and the clearing below keep using the
    // activity after this.activity is set to null.
    UserDetailActivity activity = this.activity;
    // A second call to unbind lands here, because the first call nulled the field.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // After unbinding, each of these activity fields reads as null, so the activity no longer
    // holds the views.
    activity.llChat = null;
    activity.tvTitle = null;
    activity.llMenu = null;
    activity.rlSetName = null;
    activity.tvAddContact = null;
    activity.llIsContact = null;
    activity.tvNotContact = null;
    activity.circleIvAvatar = null;
    activity.tvPhone = null;
    activity.tvNewSetName = null;
    activity.tvDisplayName = null;
    activity.tvNickName = null;
    activity.rlAccount = null;
    activity.llVideoChat = null;
    activity.llAudioChat = null;
    activity.llSlvChat = null;

    // Each listener is removed before its field is dropped, because the listener captures the
    // activity and would otherwise keep it reachable from the view.
    llMenuView.setOnClickListener(null);
    llMenuView = null;
    rlSetNameView.setOnClickListener(null);
    rlSetNameView = null;
    tvAddContactView.setOnClickListener(null);
    tvAddContactView = null;
    llVideoChatView.setOnClickListener(null);
    llVideoChatView = null;
    llAudioChatView.setOnClickListener(null);
    llAudioChatView = null;
    llSlvChatView.setOnClickListener(null);
    llSlvChatView = null;
    backView.setOnClickListener(null);
    backView = null;
    clickView.setOnClickListener(null);
    clickView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
  }
}
