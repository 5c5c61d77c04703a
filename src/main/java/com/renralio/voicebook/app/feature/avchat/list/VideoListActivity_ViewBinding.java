/*
 * Looks up the views of a VideoListActivity layout by resource id, stores them in the activity's
 * fields and connects their click, editor-action and text-change events to the activity's
 * handlers. The constructor does all of the binding in one pass. unbind may run only once after
 * that; it clears the activity's fields and detaches each listener the constructor added. Views
 * that carry listeners are also kept in this object's own fields, so unbind can still reach them
 * after the activity's fields are nulled.
 */
package com.renralio.voicebook.app.feature.avchat.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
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

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.view.RenraLioSideBar;

public class VideoListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared on the first unbind. A null here is how unbind detects a
   * repeat call.
   */
  public VideoListActivity target;

  /**
   * Each field ending in View holds a view that received a listener. It is kept only so unbind can
   * remove that listener.
   */
  public View llBackView;

  /**
   * Kept so unbind can pass this exact watcher instance to removeTextChangedListener.
   */
  public TextWatcher autoTvFriendTextWatcher;

  public View autoTvFriendView;

  public View tvTextView;

  /**
   * The numerically named fields hold views that are bound only for clicks and have no field on
   * the activity.
   */
  public View view2131362956;

  public View view2131365671;

  public View view2131363964;

  public View view2131362938;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent from source, and the
    // description string goes into its message. castView then checks the type, so a missing or
    // wrongly typed view fails at bind time rather than showing up later as a null.
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The listener captures the constructor's target parameter, so the view keeps the activity
    // reachable until unbind removes the listener. DebouncingOnClickListener drops repeat clicks
    // that arrive before an earlier click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All click bindings here route to the same onViewClicked. The clicked view passed in is
        // the only thing that tells the sources apart.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title_2, "field 'rlTitle'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_4, "field 'mRecyclerView'", RecyclerView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", RenraLioSideBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.llContactData = Utils.findRequiredViewAsType(source, R.id.ll_contact_data, "field 'llContactData'", LinearLayout.class);
    target.llWithoutContact = Utils.findRequiredViewAsType(source, R.id.ll_without_contact, "field 'llWithoutContact'", LinearLayout.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.auto_tv_friend, "field 'autoTvFriend', method 'onEditorAction', and method 'afterTextChanged'");
    target.autoTvFriend = Utils.castView(view, R.id.auto_tv_friend, "field 'autoTvFriend'", AutoCompleteTextView.class);
    autoTvFriendView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's boolean result is handed back to the framework as the answer to whether
        // the action was consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    autoTvFriendTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // This forwards from onTextChanged rather than afterTextChanged, so the activity's
        // afterTextChanged runs during every edit with the current text. castParam casts the
        // CharSequence to Editable, and its strings describe the mapping for the error message if
        // the cast fails.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Left empty because the activity's handler is already driven from onTextChanged.
      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(autoTvFriendTextWatcher);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'onViewClicked'");
    target.tvText = Utils.castView(view, R.id.tv_text, "field 'tvText'", TextView.class);
    tvTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_manage_contact, "method 'onViewClicked'");
    view2131362956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manage_contact, "method 'onViewClicked'");
    view2131365671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llClear, "method 'onViewClicked'");
    view2131363964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onViewClicked'");
    view2131362938 = view;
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
    VideoListActivity target = this.target;
    // target is nulled before anything else is cleared, so a second call throws here instead of
    // dereferencing the view fields already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.mRecyclerView = null;
    target.searchList = null;
    target.sidebar = null;
    target.tvDialog = null;
    target.llContactData = null;
    target.llWithoutContact = null;
    target.llContact = null;
    target.autoTvFriend = null;
    target.ivCancel = null;
    target.tvText = null;

    // Clearing each listener drops the captured activity reference that the view holds.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ((TextView) autoTvFriendView).setOnEditorActionListener(null);
    ((TextView) autoTvFriendView).removeTextChangedListener(autoTvFriendTextWatcher);
    // The watcher is nulled only after removal, because removeTextChangedListener needs this same
    // instance.
    autoTvFriendTextWatcher = null;
    autoTvFriendView = null;
    tvTextView.setOnClickListener(null);
    tvTextView = null;
    view2131362956.setOnClickListener(null);
    view2131362956 = null;
    view2131365671.setOnClickListener(null);
    view2131365671 = null;
    view2131363964.setOnClickListener(null);
    view2131363964 = null;
    view2131362938.setOnClickListener(null);
    view2131362938 = null;
  }
}
