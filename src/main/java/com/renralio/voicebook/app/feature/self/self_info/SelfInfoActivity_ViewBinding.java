/*
 * Wires SelfInfoActivity's view fields and click handling to a view tree, and can undo that
 * wiring. Every view is found by id and cast to the type its field needs. Ten views get a listener
 * that sends clicks to the activity's single onViewClicked method. Two of those, rl_safe and
 * btn_account_logout, have no field on the activity and are held only in this class. unbind clears
 * the activity's fields, then detaches and drops the ten listeners, and throws if called again.
 */
package com.renralio.voicebook.app.feature.self.self_info;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.renralio.voicebook.R;

public class SelfInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public SelfInfoActivity target;

  /**
   * Each View field here holds one clickable view so that unbind can still reach it after the
   * activity's fields are cleared.
   */
  public View rlNickNameView;

  public View rlPhonenumberView;

  public View rlSexView;

  public View rlJobView;

  public View rlBirthdayView;

  public View rlGroupView;

  public View btnLogOutView;

  public View rlHeadView;

  /**
   * Holds the rl_safe view, which is bound only for its click and has no field on the activity.
   */
  public View qrcodeEntryView;

  /**
   * Holds the btn_account_logout view, which is likewise bound only for its click.
   */
  public View btnBackView;

  /**
   * Must run on the UI thread. source is the view tree holding every id below, and any missing id
   * fails the whole binding.
   */
  @UiThread
  public SelfInfoActivity_ViewBinding(final SelfInfoActivity target, View source) {
    this.target = target;

    View view;
    // Display-only views are looked up and cast, but they get no listener.
    target.circleIvHead = Utils.findRequiredViewAsType(source, R.id.circle_iv_head, "field 'circleIvHead'", ImageView.class);
    target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
    // The description string names both the field and the method, and appears in the failure
    // message if the id is not found.
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "field 'rlNickName' and method 'onViewClicked'");
    target.rlNickName = Utils.castView(view, R.id.rl_nick_name, "field 'rlNickName'", RelativeLayout.class);
    rlNickNameView = view;
    // Every listener calls the same target.onViewClicked, passing in the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_phone_number, "field 'tvUserPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phonenumber, "field 'rlPhonenumber' and method 'onViewClicked'");
    target.rlPhonenumber = Utils.castView(view, R.id.rl_phonenumber, "field 'rlPhonenumber'", RelativeLayout.class);
    rlPhonenumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onViewClicked'");
    target.rlSex = Utils.castView(view, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserJob = Utils.findRequiredViewAsType(source, R.id.tv_user_job, "field 'tvUserJob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_job, "field 'rlJob' and method 'onViewClicked'");
    target.rlJob = Utils.castView(view, R.id.rl_job, "field 'rlJob'", RelativeLayout.class);
    rlJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tvUserBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onViewClicked'");
    target.rlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserGroup = Utils.findRequiredViewAsType(source, R.id.tv_user_group, "field 'tvUserGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_group, "field 'rlGroup' and method 'onViewClicked'");
    target.rlGroup = Utils.castView(view, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    rlGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivUserQrcode = Utils.findRequiredViewAsType(source, R.id.iv_user_qrcode, "field 'ivUserQrcode'", ImageView.class);
    // rlQrcode is bound as a field only and gets no click listener here.
    target.rlQrcode = Utils.findRequiredViewAsType(source, R.id.rl_qrcode, "field 'rlQrcode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_log_out, "field 'btnLogOut' and method 'onViewClicked'");
    target.btnLogOut = Utils.castView(view, R.id.btn_log_out, "field 'btnLogOut'", Button.class);
    btnLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPersonalData = Utils.findRequiredViewAsType(source, R.id.ll_personal_data, "field 'llPersonalData'", LinearLayout.class);
    // bsRoot is typed as the flipboard BottomSheetLayout, so the layout must use that class for
    // this id or the cast fails.
    target.bsRoot = Utils.findRequiredViewAsType(source, R.id.bs_root, "field 'bsRoot'", BottomSheetLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'onViewClicked'");
    target.rlHead = Utils.castView(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the method is named because no field is bound; the view is held only in
    // qrcodeEntryView.
    view = Utils.findRequiredView(source, R.id.rl_safe, "method 'onViewClicked'");
    qrcodeEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Follows the same pattern for btn_account_logout, which is kept in btnBackView.
    view = Utils.findRequiredView(source, R.id.btn_account_logout, "method 'onViewClicked'");
    btnBackView = view;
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
    SelfInfoActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all nineteen view fields on the activity, so it holds no views after unbind.
    target.circleIvHead = null;
    target.tvUserNickname = null;
    target.rlNickName = null;
    target.tvUserPhoneNumber = null;
    target.rlPhonenumber = null;
    target.tvUserSex = null;
    target.rlSex = null;
    target.tvUserJob = null;
    target.rlJob = null;
    target.tvUserBirthday = null;
    target.rlBirthday = null;
    target.tvUserGroup = null;
    target.rlGroup = null;
    target.ivUserQrcode = null;
    target.rlQrcode = null;
    target.btnLogOut = null;
    target.llPersonalData = null;
    target.bsRoot = null;
    target.rlHead = null;

    // Detaches the listeners from all ten clickable views, including the two with no activity
    // field, so none of them calls back into the activity.
    rlNickNameView.setOnClickListener(null);
    rlNickNameView = null;
    rlPhonenumberView.setOnClickListener(null);
    rlPhonenumberView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlJobView.setOnClickListener(null);
    rlJobView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    rlGroupView.setOnClickListener(null);
    rlGroupView = null;
    btnLogOutView.setOnClickListener(null);
    btnLogOutView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    qrcodeEntryView.setOnClickListener(null);
    qrcodeEntryView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
