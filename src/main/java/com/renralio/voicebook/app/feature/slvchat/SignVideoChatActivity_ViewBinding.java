/*
 * Binds SignVideoChatActivity's views. It finds the matching screen's views in the given root and
 * stores them in the activity's fields. It sends clicks from six views to the activity's single
 * onViewClicked through debounced listeners. It keeps those six clicked views so that unbind can
 * detach their listeners after nulling the fields. unbind may run only once.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.GuideView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignVideoChatActivity_ViewBinding implements Unbinder {
  public SignVideoChatActivity target;

  /**
   * Each of the six view fields keeps one clicked view for unbind; their names do not always match
   * the ids they hold.
   */
  public View cancelMatchView;

  public View friendListView;

  public View startMatchView;

  /**
   * Holds the fl_back view.
   */
  public View layoutClickView;

  /**
   * Holds the fl_settings view.
   */
  public View firstImageClickView;

  /**
   * Holds the tv_video_help view.
   */
  public View secondImageClickView;

  @UiThread
  public SignVideoChatActivity_ViewBinding(final SignVideoChatActivity target, View source) {
    this.target = target;

    View view;
    // These views are stored as fields only and get no click handler.
    target.llStartMatch = Utils.findRequiredViewAsType(source, R.id.ll_start_match, "field 'llStartMatch'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.llMatching = Utils.findRequiredViewAsType(source, R.id.ll_matching, "field 'llMatching'", LinearLayout.class);
    target.tvMatchTips = Utils.findRequiredViewAsType(source, R.id.tv_match_tips, "field 'tvMatchTips'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast to its field type,
    // kept for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel_match, "field 'tvCancelMatch' and method 'onViewClicked'");
    target.tvCancelMatch = Utils.castView(view, R.id.tv_cancel_match, "field 'tvCancelMatch'", TextView.class);
    cancelMatchView = view;
    // All six listeners call the same onViewClicked, so the activity must tell the sources apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another run of display-only fields follows, including the GuideView and the circular self
    // avatar.
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.ivMatchSuccess = Utils.findRequiredViewAsType(source, R.id.iv_match_success, "field 'ivMatchSuccess'", ImageView.class);
    target.sdvMatching = Utils.findRequiredViewAsType(source, R.id.sdv_matching, "field 'sdvMatching'", SimpleDraweeView.class);
    target.sdvDot = Utils.findRequiredViewAsType(source, R.id.sdv_dot, "field 'sdvDot'", SimpleDraweeView.class);
    target.sdvMatched = Utils.findRequiredViewAsType(source, R.id.sdv_matched, "field 'sdvMatched'", SimpleDraweeView.class);
    target.civAvatarSelf = Utils.findRequiredViewAsType(source, R.id.civ_avatar_self, "field 'civAvatarSelf'", CircleImageView.class);
    target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GuideView.class);
    view = Utils.findRequiredView(source, R.id.ll_friend_list, "field 'llFriendList' and method 'onViewClicked'");
    target.llFriendList = Utils.castView(view, R.id.ll_friend_list, "field 'llFriendList'", LinearLayout.class);
    friendListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_match, "field 'tvStartMatch' and method 'onViewClicked'");
    target.tvStartMatch = Utils.castView(view, R.id.tv_start_match, "field 'tvStartMatch'", TextView.class);
    startMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_back, fl_settings and tv_video_help have click handlers but no field in the activity.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    layoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_settings, "method 'onViewClicked'");
    firstImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_help, "method 'onViewClicked'");
    secondImageClickView = view;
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
    SignVideoChatActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity holds no view references
    // after unbinding.
    target.llStartMatch = null;
    target.ivAvatar = null;
    target.llMatching = null;
    target.tvMatchTips = null;
    target.tvCancelMatch = null;
    target.tvRule = null;
    target.ivMatchSuccess = null;
    target.sdvMatching = null;
    target.sdvDot = null;
    target.sdvMatched = null;
    target.civAvatarSelf = null;
    target.gvMain = null;
    target.llFriendList = null;
    target.tvStartMatch = null;

    // Detaching each listener removes the reference that the anonymous listener holds back to the
    // activity.
    cancelMatchView.setOnClickListener(null);
    cancelMatchView = null;
    friendListView.setOnClickListener(null);
    friendListView = null;
    startMatchView.setOnClickListener(null);
    startMatchView = null;
    layoutClickView.setOnClickListener(null);
    layoutClickView = null;
    firstImageClickView.setOnClickListener(null);
    firstImageClickView = null;
    secondImageClickView.setOnClickListener(null);
    secondImageClickView = null;
  }
}
