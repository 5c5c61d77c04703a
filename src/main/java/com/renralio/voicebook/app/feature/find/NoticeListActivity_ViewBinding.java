/*
 * Binds the notice list screen's views to fields of a NoticeListActivity and sends taps on seven
 * of them to its onClick, then undoes both in unbind. The constructor looks up each id in source
 * and fails at once if a required view is missing or has the wrong type. Each clickable view is
 * also kept in a field of its own here. unbind runs once after the constructor: it clears the
 * activity's view fields, detaches every listener and drops the activity, and a second call
 * throws.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class NoticeListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  public NoticeListActivity target;

  /**
   * Clickable views are held here as well as on the activity so that unbind can detach their
   * listeners, including the four that have no field on the activity.
   */
  public View viewReadMark;

  public View viewAllowNotice;

  public View viewClosePermission;

  public View viewBack;

  public View viewFavorTab;

  public View viewCommentTab;

  public View viewAtMeTab;

  @UiThread
  public NoticeListActivity_ViewBinding(final NoticeListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the description string is only used
    // in the error raised when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.tv_read_mark, "field 'tvReadMark' and method 'onClick'");
    // castView fails if the found view is not a TextView, so changing the view's type in the
    // layout breaks binding here rather than at first use.
    target.tvReadMark = Utils.castView(view, R.id.tv_read_mark, "field 'tvReadMark'", TextView.class);
    viewReadMark = view;
    // The anonymous listener captures target, so while the view keeps this listener it keeps the
    // activity reachable; unbind removes it. DebouncingOnClickListener filters rapid repeat taps
    // before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same target.onClick, so the view passed in is the only
        // thing that tells the taps apart.
        target.onClick(v);
      }
    });
    // findRequiredView returns a plain View, so no type check is made for this field.
    target.vewBgPermission = Utils.findRequiredView(source, R.id.vew_bg_permission_tip, "field 'vewBgPermission'");
    target.linearPermissionTip = Utils.findRequiredViewAsType(source, R.id.linear_permission_tip, "field 'linearPermissionTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_allow_notice, "field 'btnAllowNotice' and method 'onClick'");
    target.btnAllowNotice = Utils.castView(view, R.id.btn_allow_notice, "field 'btnAllowNotice'", Button.class);
    viewAllowNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_permission, "field 'ivClosePermission' and method 'onClick'");
    target.ivClosePermission = Utils.castView(view, R.id.iv_close_permission, "field 'ivClosePermission'", ImageView.class);
    viewClosePermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vewBgNoticeTab = Utils.findRequiredView(source, R.id.vew_bg_notice_tab, "field 'vewBgNoticeTab'");
    target.tvNumFavor = Utils.findRequiredViewAsType(source, R.id.tv_num_favor, "field 'tvNumFavor'", TextView.class);
    target.tvNumComment = Utils.findRequiredViewAsType(source, R.id.tv_num_comment, "field 'tvNumComment'", TextView.class);
    target.tvNumAtMe = Utils.findRequiredViewAsType(source, R.id.tv_num_at_me, "field 'tvNumAtMe'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvNoTip = Utils.findRequiredViewAsType(source, R.id.tv_no_tip, "field 'tvNoTip'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_1, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The back view and the three tab layouts bind only a click handler; nothing on the activity
    // is written, so these local fields are the only references that unbind can use.
    view = Utils.findRequiredView(source, R.id.iv_back_4, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_favor_tab, "method 'onClick'");
    viewFavorTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_comment_tab, "method 'onClick'");
    viewCommentTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_at_me_tab, "method 'onClick'");
    viewAtMeTab = view;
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
    // The local copy lets the rest of the method use the activity after the field is nulled, which
    // marks the binding as cleared before any other work.
    NoticeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it holding views of the old layout after unbind.
    target.tvReadMark = null;
    target.vewBgPermission = null;
    target.linearPermissionTip = null;
    target.btnAllowNotice = null;
    target.ivClosePermission = null;
    target.vewBgNoticeTab = null;
    target.tvNumFavor = null;
    target.tvNumComment = null;
    target.tvNumAtMe = null;
    target.ivEmpty = null;
    target.tvNoTip = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // These fields are null after a first unbind; the target check above throws before reaching
    // here, so a second call never hits a null view.
    viewReadMark.setOnClickListener(null);
    viewReadMark = null;
    viewAllowNotice.setOnClickListener(null);
    viewAllowNotice = null;
    viewClosePermission.setOnClickListener(null);
    viewClosePermission = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFavorTab.setOnClickListener(null);
    viewFavorTab = null;
    viewCommentTab.setOnClickListener(null);
    viewCommentTab = null;
    viewAtMeTab.setOnClickListener(null);
    viewAtMeTab = null;
  }
}
