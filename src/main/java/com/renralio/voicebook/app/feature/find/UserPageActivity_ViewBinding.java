/*
 * Wires a UserPageActivity to the views of its inflated layout and later undoes that wiring. The
 * constructor finds each required view in source by id and stores it in the activity's field. For
 * ten clickable views it installs a listener that forwards every click to the activity's single
 * onClick, which must tell them apart by the clicked view. Those ten views are also kept in fields
 * here so unbind can detach their listeners. The constructor must run on the UI thread, and unbind
 * may be called only once after it.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserPageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it first so a second unbind call fails instead of repeating
   * the cleanup.
   */
  public UserPageActivity target;

  /**
   * Each view field from here on holds a view that got a click listener. It is kept only so unbind
   * can remove that listener, since the activity holds no reference to some of them.
   */
  public View viewReport;

  public View viewUserBgPic;

  public View viewFollowNum;

  public View viewFansNum;

  public View viewAddFansNum;

  public View viewPostFilter;

  public View viewEmptyPublish;

  public View viewEmptyLayout;

  public View viewFollow;

  public View viewFans;

  @UiThread
  public UserPageActivity_ViewBinding(UserPageActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used for both the typed field and the listener, so both refer
    // to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onClick'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    viewReport = view;
    // DebouncingOnClickListener ignores a repeat click that arrives right after one it has just
    // handled, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one step with findRequiredViewAsType.
    // They need no field here, because unbind only has to null the activity's reference to them.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'rlTitle'", RelativeLayout.class);
    target.clInfo = Utils.findRequiredViewAsType(source, R.id.cl_info, "field 'clInfo'", ConstraintLayout.class);
    target.clPostsTitle = Utils.findRequiredViewAsType(source, R.id.cl_posts_title, "field 'clPostsTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_bg, "field 'ivUserBgPic' and method 'onClick'");
    target.ivUserBgPic = Utils.castView(view, R.id.iv_bg, "field 'ivUserBgPic'", ImageView.class);
    viewUserBgPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.create_user_civ_avatar, "field 'cvAvatar'", CircleImageView.class);
    target.ivVIdentity = Utils.findRequiredViewAsType(source, R.id.user_info_iv_v_identity, "field 'ivVIdentity'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.user_info_tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.user_info_iv_gender, "field 'ivGender'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.user_info_tv_address, "field 'tvAddress'", TextView.class);
    target.tvIdentityTxt = Utils.findRequiredViewAsType(source, R.id.user_info_tv_identity, "field 'tvIdentityTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_following_num, "field 'tvFollowNum' and method 'onClick'");
    target.tvFollowNum = Utils.castView(view, R.id.tv_following_num, "field 'tvFollowNum'", TextView.class);
    viewFollowNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'tvFansNum' and method 'onClick'");
    target.tvFansNum = Utils.castView(view, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    viewFansNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_incr_fans_num, "field 'tvAddFansNum' and method 'onClick'");
    target.tvAddFansNum = Utils.castView(view, R.id.tv_incr_fans_num, "field 'tvAddFansNum'", TextView.class);
    viewAddFansNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBtnFollow = Utils.findRequiredViewAsType(source, R.id.user_info_rl_btn_follow, "field 'rlBtnFollow'", RelativeLayout.class);
    target.tvBtnFollow = Utils.findRequiredViewAsType(source, R.id.user_info_tv_btn_follow, "field 'tvBtnFollow'", TextView.class);
    target.tvCancelFollow = Utils.findRequiredViewAsType(source, R.id.user_info_tv_cancel_follow, "field 'tvCancelFollow'", TextView.class);
    target.tvPostNum = Utils.findRequiredViewAsType(source, R.id.user_info_tv_posts_num, "field 'tvPostNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'ivPostFilter' and method 'onClick'");
    target.ivPostFilter = Utils.castView(view, R.id.iv_filter, "field 'ivPostFilter'", ImageView.class);
    viewPostFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.post_iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmptyTxt = Utils.findRequiredViewAsType(source, R.id.post_tv_empty_txt, "field 'tvEmptyTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_emp, "field 'btnEmptyPublish' and method 'onClick'");
    target.btnEmptyPublish = Utils.castView(view, R.id.btn_emp, "field 'btnEmptyPublish'", Button.class);
    viewEmptyPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three click targets only need the onClick handler, so the activity gets no field
    // for them and only this class keeps them; the iv_back view is held in viewEmptyLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewEmptyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_following_str, "method 'onClick'");
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_str, "method 'onClick'");
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any other step, so a repeated
    // call throws at the null check instead of redoing the cleanup.
    UserPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's 23 view fields stops it from holding the view tree after unbinding.
    // Activity code that runs later will find these fields null.
    target.ivReport = null;
    target.appBarLayout = null;
    target.rlTitle = null;
    target.clInfo = null;
    target.clPostsTitle = null;
    target.ivUserBgPic = null;
    target.cvAvatar = null;
    target.ivVIdentity = null;
    target.tvNickname = null;
    target.ivGender = null;
    target.tvAddress = null;
    target.tvIdentityTxt = null;
    target.tvFollowNum = null;
    target.tvFansNum = null;
    target.tvAddFansNum = null;
    target.rlBtnFollow = null;
    target.tvBtnFollow = null;
    target.tvCancelFollow = null;
    target.tvPostNum = null;
    target.ivPostFilter = null;
    target.ivEmpty = null;
    target.tvEmptyTxt = null;
    target.btnEmptyPublish = null;

    // Each anonymous listener captures the activity, so a view that outlives the binding would
    // otherwise still reach it. The saved views are used here because three of them have no
    // activity field.
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewUserBgPic.setOnClickListener(null);
    viewUserBgPic = null;
    viewFollowNum.setOnClickListener(null);
    viewFollowNum = null;
    viewFansNum.setOnClickListener(null);
    viewFansNum = null;
    viewAddFansNum.setOnClickListener(null);
    viewAddFansNum = null;
    viewPostFilter.setOnClickListener(null);
    viewPostFilter = null;
    viewEmptyPublish.setOnClickListener(null);
    viewEmptyPublish = null;
    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
  }
}
