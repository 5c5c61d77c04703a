/*
 * Fills MasterListActivity's recycler view, title and icon fields from a source view, and routes
 * clicks on the back, open-room and add-contact views to its onViewClicked. unbind nulls those
 * fields and detaches the three listeners, using the clicked views stored in fields for that
 * purpose. Calling unbind a second time throws, because the first call clears the target.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class MasterListActivity_ViewBinding implements Unbinder {
  public MasterListActivity target;

  public View view2131363952;

  public View view2131364017;

  public View view2131364814;

  @UiThread
  public MasterListActivity_ViewBinding(final MasterListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong class; for example, the
    // recycler view in the layout must be a MasterRecyclerView.
    target.recycleViewMasterRoomPeople = Utils.findRequiredViewAsType(source, R.id.recycile_view_master_room_people, "field 'recycleViewMasterRoomPeople'", MasterRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131363952 = view;
    // The three listeners share onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_open_room, "method 'onViewClicked'");
    view2131364017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_add_contact, "method 'onViewClicked'");
    view2131364814 = view;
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
    MasterListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind hits the exception above.
    this.target = null;

    target.recycleViewMasterRoomPeople = null;
    target.tvTitle = null;
    target.ivIcon = null;

    view2131363952.setOnClickListener(null);
    view2131363952 = null;
    view2131364017.setOnClickListener(null);
    view2131364017 = null;
    view2131364814.setOnClickListener(null);
    view2131364814 = null;
  }
}
