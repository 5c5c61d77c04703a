package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds FriendInfoActivity's avatar, identity, remark and nickname views plus six click targets
 * found under source; unbind() releases them all.
 */
public class FriendInfoActivity_ViewBinding implements Unbinder {
  public FriendInfoActivity target;

  /**
   * Each click-bound view is kept in its own field so unbind() can detach its listener later.
   */
  public View view2131362923;

  public View view2131362924;

  public View view2131365618;

  public View view2131366262;

  public View view2131366261;

  public View view2131366260;

  @UiThread
  public FriendInfoActivity_ViewBinding(final FriendInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout and field types must match.
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
    target.ivIdentity = Utils.findRequiredViewAsType(source, R.id.ivIdentity, "field 'ivIdentity'", ImageView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvRemark'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
    // All six buttons call the same target.onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_back_5, "method 'onClick'");
    view2131362923 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onClick'");
    view2131362924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "method 'onClick'");
    view2131365618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "method 'onClick'");
    view2131366262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "method 'onClick'");
    view2131366261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onClick'");
    view2131366260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Bindings can be released only once; a second call finds target null and throws.
    FriendInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvAvatar = null;
    target.ivIdentity = null;
    target.tvRemark = null;
    target.tvNickName = null;

    // Clearing the listeners drops the views' references to the activity so it can be collected.
    view2131362923.setOnClickListener(null);
    view2131362923 = null;
    view2131362924.setOnClickListener(null);
    view2131362924 = null;
    view2131365618.setOnClickListener(null);
    view2131365618 = null;
    view2131366262.setOnClickListener(null);
    view2131366262 = null;
    view2131366261.setOnClickListener(null);
    view2131366261 = null;
    view2131366260.setOnClickListener(null);
    view2131366260 = null;
  }
}
