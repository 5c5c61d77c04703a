/*
 * Binds FriendListActivity's views from a root view and forwards their events to the activity. The
 * constructor fills each view field and throws if an id is absent or of the wrong type. It routes
 * edits in the search box to afterTextChanged and clicks on the back icon, both tabs and the
 * cancel row to onViewClicked. The views that carry listeners are also kept in fields here, so
 * unbind can detach exactly those listeners. unbind works only once: it clears the target first,
 * then the fields and the listeners.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.RenraLioSideBar;

public class FriendListActivity_ViewBinding implements Unbinder {
  public FriendListActivity target;

  public View viewIvBack;

  public TextWatcher viewAutoTvFriendTextWatcher;

  public View viewAutoTvFriend;

  public View viewTvFriends;

  public View viewTvBlockers;

  public View viewLlCancel;

  @UiThread
  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", RenraLioSideBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tvDialog, "field 'tvDialog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_tv_friend, "field 'autoTvFriend' and method 'afterTextChanged'");
    target.autoTvFriend = Utils.castView(view, R.id.auto_tv_friend, "field 'autoTvFriend'", AutoCompleteTextView.class);
    viewAutoTvFriend = view;
    // The watcher forwards from onTextChanged, not afterTextChanged, so the activity reacts to
    // every change; the CharSequence is cast to Editable, and the other two callbacks do nothing.
    viewAutoTvFriendTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewAutoTvFriendTextWatcher);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_friends, "field 'tvFriends' and method 'onViewClicked'");
    target.tvFriends = Utils.castView(view, R.id.tv_friends, "field 'tvFriends'", TextView.class);
    viewTvFriends = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one it has just handled,
    // so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blockers, "field 'tvBlockers' and method 'onViewClicked'");
    target.tvBlockers = Utils.castView(view, R.id.tv_blockers, "field 'tvBlockers'", TextView.class);
    viewTvBlockers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flFriend = Utils.findRequiredViewAsType(source, R.id.fl_friend, "field 'flFriend'", FrameLayout.class);
    target.llWithoutFriend = Utils.findRequiredViewAsType(source, R.id.ll_without_friend, "field 'llWithoutFriend'", LinearLayout.class);
    // iv_back and ll_cancel only get click handlers; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
    viewLlCancel = view;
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
    FriendListActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.sidebar = null;
    target.tvDialog = null;
    target.autoTvFriend = null;
    target.ivCancel = null;
    target.tvFriends = null;
    target.tvBlockers = null;
    target.flFriend = null;
    target.llWithoutFriend = null;

    ((TextView) viewAutoTvFriend).removeTextChangedListener(viewAutoTvFriendTextWatcher);
    viewAutoTvFriendTextWatcher = null;
    viewAutoTvFriend = null;
    // Each stored view drops its click listener, so the views no longer point back at the
    // activity.
    viewTvFriends.setOnClickListener(null);
    viewTvFriends = null;
    viewTvBlockers.setOnClickListener(null);
    viewTvBlockers = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlCancel.setOnClickListener(null);
    viewLlCancel = null;
  }
}
