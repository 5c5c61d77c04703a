/*
 * Connects ContactActivity to its layout. The constructor finds each required view in the inflated
 * source, stores it in the activity's fields, and registers debouncing click listeners on four
 * views that all route to onViewClicked. unbind reverses this by clearing the fields and detaching
 * the listeners; it is the Unbinder that ContactActivity keeps from ButterKnife.bind and calls in
 * onDestroy. The four view fields are kept so unbind can reach the clickable views again.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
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

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public ContactActivity target;

  public View functionView;

  public View backView;

  public View cancelView;

  public View inviteView;

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // class, so a layout mismatch fails at bind time instead of leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", RenraLioSideBar.class);
    target.autoTvFriend = Utils.findRequiredViewAsType(source, R.id.auto_tv_friend, "field 'autoTvFriend'", AutoCompleteTextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // tv_function is both a bound field and a click target, so the view is fetched once untyped,
    // then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_function, "field 'tvFunction' and method 'onViewClicked'");
    target.tvFunction = Utils.castView(view, R.id.tv_function, "field 'tvFunction'", TextView.class);
    functionView = view;
    // Each listener forwards the clicked view so onViewClicked can switch on its id; the
    // debouncing base drops repeated taps in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llContactData = Utils.findRequiredViewAsType(source, R.id.ll_contact_data, "field 'llContactData'", LinearLayout.class);
    target.llWithoutContact = Utils.findRequiredViewAsType(source, R.id.ll_without_contact, "field 'llWithoutContact'", LinearLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.llNoPermission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'llNoPermission'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onViewClicked'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // A second unbind fails fast instead of touching fields that are already cleared.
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
    target.llNoPermission = null;

    // Listeners are removed along with the references, so the views no longer hold callbacks into
    // the activity.
    functionView.setOnClickListener(null);
    functionView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
