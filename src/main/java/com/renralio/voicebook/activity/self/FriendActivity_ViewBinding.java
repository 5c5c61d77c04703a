package com.renralio.voicebook.activity.self;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.view.RenraLioSideBar;

/**
 * Connects FriendActivity's annotated fields to views found in the source view and routes clicks
 * on tv_function, ll_back and ll_cancel to onViewClicked. Each lookup fails at once if the id is
 * missing or the view has the wrong type, and the message names the field or method. The three
 * clickable views are kept in fields so unbind can detach their listeners. unbind nulls every
 * field and may run only once.
 */
public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  private View functionView;

  private View backView;

  private View cancelView;

  public FriendActivity_ViewBinding(final FriendActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_friend_list, "field 'mRecyclerView'", RecyclerView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", RenraLioSideBar.class);
    target.autoTvFriend = Utils.findRequiredViewAsType(source, R.id.auto_tv_friend, "field 'autoTvFriend'", AutoCompleteTextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // tv_function is both a field and a click target, so it is looked up once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_function, "field 'tvFunction' and method 'onViewClicked'");
    target.tvFunction = Utils.castView(view, R.id.tv_function, "field 'tvFunction'", TextView.class);
    functionView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContactData = Utils.findRequiredViewAsType(source, R.id.ll_contact_data, "field 'llContactData'", LinearLayout.class);
    target.llWithoutContact = Utils.findRequiredViewAsType(source, R.id.ll_without_contact, "field 'llWithoutContact'", LinearLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.recycler_view_search_list, "field 'searchList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FriendActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;
    target.tvDialog = null;
    target.sidebar = null;
    target.autoTvFriend = null;
    target.ivCancel = null;
    target.tvFunction = null;
    target.llContactData = null;
    target.llWithoutContact = null;
    target.searchList = null;

    // Listeners are detached before the views are dropped, so later clicks no longer reach the
    // activity.
    functionView.setOnClickListener(null);
    functionView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
