/*
 * Finds each required view in a SignChattingActivity layout by resource id, assigns 22 of them to
 * the activity's fields and attaches click listeners to 13. Every one of those listeners forwards
 * to the activity's single onViewClicked. All binding happens in the constructor, which throws as
 * soon as an id is missing or a view has the wrong type, leaving the fields assigned before that
 * point in place. unbind reverses the work once: it nulls the activity's fields, then clears each
 * listener through the references this object kept. A second call to unbind throws.
 */
package com.renralio.voicebook.app.feature.avchat.sign;

import android.view.View;
import com.renralio.voicebook.R;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignChattingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses this to refuse a second call.
   */
  public SignChattingActivity target;

  /**
   * The seven fields ending in View mirror activity fields that also received click listeners.
   * Holding them here lets unbind detach those listeners without reading the activity's fields,
   * which it nulls first.
   */
  public View ivHangUpOnCallView;

  public View ivVoiceView;

  public View ivChangeMaskView;

  public View ivKeyboardView;

  public View ibSynthesizeView;

  public View ivAddFriendView;

  public View tvTipOffView;

  /**
   * These six fields hold clickable views that have no matching activity field. Without them,
   * unbind would have no way to reach these views.
   */
  public View view2131363050;

  public View view2131363990;

  public View view2131365923;

  public View view2131362935;

  public View view2131363058;

  public View view2131362796;

  @UiThread
  public SignChattingActivity_ViewBinding(SignChattingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method being bound, and it appears in the
    // exception message if the id is not found in source.
    view = Utils.findRequiredView(source, R.id.iv_hang_up_on_call, "field 'ivHangUpOnCall' and method 'onViewClicked'");
    target.ivHangUpOnCall = Utils.castView(view, R.id.iv_hang_up_on_call, "field 'ivHangUpOnCall'", ImageView.class);
    ivHangUpOnCallView = view;
    // The anonymous listener captures the target parameter, so the view keeps the activity
    // reachable until unbind sets its listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click in this class lands in the same onViewClicked with the clicked view as its
        // argument. That view is all the activity has to tell the thirteen sources apart.
        target.onViewClicked(p0);
      }
    });
    // Views bound only as fields get no listener and no reference here, so unbind just nulls them
    // on the activity.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlOnCall = Utils.findRequiredViewAsType(source, R.id.rl_on_call, "field 'rlOnCall'", RelativeLayout.class);
    // findRequiredViewAsType combines the lookup and the type check. If the view's class is not
    // RelativeLayout, binding throws rather than leaving a field of the wrong type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view_2, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMasks = Utils.findRequiredViewAsType(source, R.id.rv_masks, "field 'rvMasks'", RecyclerView.class);
    target.rlMaskSelect = Utils.findRequiredViewAsType(source, R.id.rl_mask_select, "field 'rlMaskSelect'", RelativeLayout.class);
    target.rvMyTxt = Utils.findRequiredViewAsType(source, R.id.rv_my_txt, "field 'rvMyTxt'", RecyclerView.class);
    target.rvOtherTxt = Utils.findRequiredViewAsType(source, R.id.rv_other_txt, "field 'rvOtherTxt'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_change_mask, "field 'ivChangeMask' and method 'onViewClicked'");
    target.ivChangeMask = Utils.castView(view, R.id.iv_change_mask, "field 'ivChangeMask'", ImageView.class);
    ivChangeMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'ivKeyboard' and method 'onViewClicked'");
    target.ivKeyboard = Utils.castView(view, R.id.iv_keyboard, "field 'ivKeyboard'", ImageView.class);
    ivKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_synthesize, "field 'ibSynthesize' and method 'onViewClicked'");
    target.ibSynthesize = Utils.castView(view, R.id.ib_synthesize, "field 'ibSynthesize'", ImageButton.class);
    ibSynthesizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'etEdit'", EditText.class);
    target.llBotKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_bot_keyboard, "field 'llBotKeyboard'", LinearLayout.class);
    // The class argument decides the check, so this view must be a LinearLayout. Changing its type
    // in the layout means changing this argument and the activity field together.
    target.rlMakeCall = Utils.findRequiredViewAsType(source, R.id.rl_make_call, "field 'rlMakeCall'", LinearLayout.class);
    target.tvCaller = Utils.findRequiredViewAsType(source, R.id.tv_caller, "field 'tvCaller'", TextView.class);
    target.rlAcceptCall = Utils.findRequiredViewAsType(source, R.id.rl_accept_call, "field 'rlAcceptCall'", RelativeLayout.class);
    target.ivCallBig = Utils.findRequiredViewAsType(source, R.id.iv_call_big, "field 'ivCallBig'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_friend, "field 'ivAddFriend' and method 'onViewClicked'");
    target.ivAddFriend = Utils.castView(view, R.id.iv_add_friend, "field 'ivAddFriend'", ImageView.class);
    ivAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tip_off, "field 'tvTipOff' and method 'onViewClicked'");
    target.tvTipOff = Utils.castView(view, R.id.tv_tip_off, "field 'tvTipOff'", TextView.class);
    tvTipOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flSelf = Utils.findRequiredViewAsType(source, R.id.fl_self, "field 'flSelf'", FrameLayout.class);
    target.flOther = Utils.findRequiredViewAsType(source, R.id.fl_other, "field 'flOther'", FrameLayout.class);
    // From here on, views are looked up only to attach clicks. The description string names just
    // the method, because the activity stores no field for these views.
    view = Utils.findRequiredView(source, R.id.iv_mask_default, "method 'onViewClicked'");
    view2131363050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    view2131363990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_send and btn_send2 are separate required views. Both must exist in the layout even
    // though they dispatch to the same handler.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view2131365923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send2, "method 'onViewClicked'");
    view2131362935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refuse_on_call, "method 'onViewClicked'");
    view2131363058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last binding. If any earlier lookup threw, none of the listeners after it were
    // attached, and the constructor never finished.
    view = Utils.findRequiredView(source, R.id.iv_accept_on_call, "method 'onViewClicked'");
    view2131362796 = view;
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
    SignChattingActivity target = this.target;
    // target is read and nulled before any other work, so a repeat call fails fast here instead of
    // with a NullPointerException on the view fields cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields first is safe because the listener cleanup below uses this
    // object's own references, not these fields.
    target.ivHangUpOnCall = null;
    target.tvTime = null;
    target.rlOnCall = null;
    target.rootView = null;
    target.ivVoice = null;
    target.rvMasks = null;
    target.rlMaskSelect = null;
    target.rvMyTxt = null;
    target.rvOtherTxt = null;
    target.ivChangeMask = null;
    target.ivKeyboard = null;
    target.ibSynthesize = null;
    target.etEdit = null;
    target.llBotKeyboard = null;
    target.rlMakeCall = null;
    target.tvCaller = null;
    target.rlAcceptCall = null;
    target.ivCallBig = null;
    target.ivAddFriend = null;
    target.tvTipOff = null;
    target.flSelf = null;
    target.flOther = null;

    // Setting each click listener to null releases the anonymous listener and, with it, the
    // captured activity. The reference held here is then dropped too.
    ivHangUpOnCallView.setOnClickListener(null);
    ivHangUpOnCallView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivChangeMaskView.setOnClickListener(null);
    ivChangeMaskView = null;
    ivKeyboardView.setOnClickListener(null);
    ivKeyboardView = null;
    ibSynthesizeView.setOnClickListener(null);
    ibSynthesizeView = null;
    ivAddFriendView.setOnClickListener(null);
    ivAddFriendView = null;
    tvTipOffView.setOnClickListener(null);
    tvTipOffView = null;
    view2131363050.setOnClickListener(null);
    view2131363050 = null;
    view2131363990.setOnClickListener(null);
    view2131363990 = null;
    view2131365923.setOnClickListener(null);
    view2131365923 = null;
    view2131362935.setOnClickListener(null);
    view2131362935 = null;
    view2131363058.setOnClickListener(null);
    view2131363058 = null;
    view2131362796.setOnClickListener(null);
    view2131362796 = null;
  }
}
