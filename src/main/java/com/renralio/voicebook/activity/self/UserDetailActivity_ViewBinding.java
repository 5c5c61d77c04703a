/*
 * Binds UserDetailActivity's views and clicks for ButterKnife in the same way as the Like variant.
 * The constructor assigns ten view fields from source, and only ll_remark, tv_add_to_contact and
 * circle_iv_photo forward their clicks to onViewClicked through a debouncing listener. unbind
 * nulls the ten fields, detaches those three listeners and throws if called twice.
 */
package com.renralio.voicebook.activity.self;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.renralio.voicebook.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  /**
   * These three clickable views are kept here only so unbind can detach their listeners.
   */
  private View remarkView;

  private View addToContactView;

  private View photoView;

  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.ivRemark = Utils.findRequiredViewAsType(source, R.id.iv_remark, "field 'ivRemark'", ImageView.class);
    // Views that are fields and also click targets are found once and then cast, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.ll_remark, "field 'llRemark' and method 'onViewClicked'");
    target.llRemark = Utils.castView(view, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_to_contact, "field 'tvAddToContact' and method 'onViewClicked'");
    target.tvAddToContact = Utils.castView(view, R.id.tv_add_to_contact, "field 'tvAddToContact'", TextView.class);
    addToContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_iv_photo, "field 'circleIvPhoto' and method 'onViewClicked'");
    target.circleIvPhoto = Utils.castView(view, R.id.circle_iv_photo, "field 'circleIvPhoto'", CircleImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", BottomSheetLayout.class);
    target.llUserDetail = Utils.findRequiredViewAsType(source, R.id.ll_user_detail, "field 'llUserDetail'", LinearLayout.class);
    // ll_menu is bound as a field only here; unlike the Like screen, it gets no click listener.
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserDetailActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemark = null;
    target.ivRemark = null;
    target.llRemark = null;
    target.tvAddToContact = null;
    target.circleIvPhoto = null;
    target.tvPhone = null;
    target.tvNickName = null;
    target.bottomSheet = null;
    target.llUserDetail = null;
    target.llMenu = null;

    // Listeners are detached because each holds the target, so leaving them would keep the
    // activity reachable from its views.
    remarkView.setOnClickListener(null);
    remarkView = null;
    addToContactView.setOnClickListener(null);
    addToContactView = null;
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
