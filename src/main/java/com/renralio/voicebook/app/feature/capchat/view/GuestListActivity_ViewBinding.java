/*
 * Binds GuestListActivity's RecyclerView and title TextView and forwards debounced clicks on
 * ll_back to onViewClicked. unbind, allowed once, nulls both fields and detaches that listener.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renralio.voicebook.R;

public class GuestListActivity_ViewBinding implements Unbinder {
  public GuestListActivity target;

  /**
   * The back view is click-only, and this reference is what lets unbind remove its listener, which
   * captures the activity.
   */
  public View view2131363952;

  @UiThread
  public GuestListActivity_ViewBinding(GuestListActivity target, View source) {
    this.target = target;

    target.recycleViewGuestRoomPeople = Utils.findRequiredViewAsType(source, R.id.recycle_view_guest_room_people, "field 'recycleViewGuestRoomPeople'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle'", TextView.class);
    View view;
    // The description names only the method, so a missing ll_back reports that onViewClicked's
    // binding failed.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131363952 = view;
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
    GuestListActivity target = this.target;
    // Throws on a second call, and clearing the field before cleanup makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewGuestRoomPeople = null;
    target.tvTitle = null;

    view2131363952.setOnClickListener(null);
    view2131363952 = null;
  }
}
