/*
 * Connects UserDetailActivityLike's layout to its fields and click handler for ButterKnife. The
 * constructor finds each view by id in source, casts it, and assigns it to the activity. A missing
 * required view fails at bind time with a message naming the field. Six views send clicks to
 * onViewClicked through a debouncing listener that ignores rapid repeat clicks. unbind reverses
 * this by nulling the activity's fields and detaching every listener, and a second unbind throws.
 */
package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailActivityLike_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone.
   */
  private UserDetailActivityLike target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, even for ll_back and
   * fl_mask, which have no field in the activity.
   */
  private View menuView;

  private View remarkView;

  private View addContactView;

  private View avatarView;

  private View backView;

  private View maskView;

  public UserDetailActivityLike_ViewBinding(final UserDetailActivityLike target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ll_menu both fills a field and takes clicks, so it is looked up once and then cast, rather
    // than using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onViewClicked'");
    target.llMenu = Utils.castView(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remark, "field 'rlRemark' and method 'onViewClicked'");
    target.rlRemark = Utils.castView(view, R.id.rl_remark, "field 'rlRemark'", RelativeLayout.class);
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_contact, "field 'tvAddContact' and method 'onViewClicked'");
    target.tvAddContact = Utils.castView(view, R.id.tv_add_contact, "field 'tvAddContact'", TextView.class);
    addContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHaveRemark = Utils.findRequiredViewAsType(source, R.id.ll_have_remark, "field 'llHaveRemark'", LinearLayout.class);
    target.tvNoRemark = Utils.findRequiredViewAsType(source, R.id.tv_no_remark, "field 'tvNoRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_iv_avatar, "field 'circleIvAvatar' and method 'onViewClicked'");
    target.circleIvAvatar = Utils.castView(view, R.id.circle_iv_avatar, "field 'circleIvAvatar'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", BottomSheetLayout.class);
    // ll_back and fl_mask are only click sources with no matching field, so they are found but
    // never cast or assigned.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_mask, "method 'onViewClicked'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserDetailActivityLike target = this.target;
    // The target is copied to a local and the field cleared first, so a repeated call fails here
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llMenu = null;
    target.rlRemark = null;
    target.tvAddContact = null;
    target.llHaveRemark = null;
    target.tvNoRemark = null;
    target.circleIvAvatar = null;
    target.tvPhone = null;
    target.tvRemark = null;
    target.tvName = null;
    target.tvNickName = null;
    target.bottomSheet = null;

    // Removing the listeners drops their references to the target, so the views no longer hold the
    // finished activity.
    menuView.setOnClickListener(null);
    menuView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;
    addContactView.setOnClickListener(null);
    addContactView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    backView.setOnClickListener(null);
    backView = null;
    maskView.setOnClickListener(null);
    maskView = null;
  }
}
