/*
 * Connects GuestRoomPeopleActivity to its layout. The constructor looks up the list and title
 * views by id, stores them in the activity's fields, and hooks the back view to onViewClicked
 * through a debounced listener. unbind reverses this by clearing the fields and the listener, and
 * it may be called only once.
 */
package com.renralio.voicebook.activity.caption;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class GuestRoomPeopleActivity_ViewBinding implements Unbinder {
    private GuestRoomPeopleActivity target;

    private View backView;

    public GuestRoomPeopleActivity_ViewBinding(final GuestRoomPeopleActivity target, View source) {
        this.target = target;

        View view;
        target.recycleViewGuestRoomPeople = Utils.findRequiredViewAsType(source, R.id.recycle_view_guest_room_people, "field 'recycleViewGuestRoomPeople'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        GuestRoomPeopleActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleViewGuestRoomPeople = null;
        target.tvTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
