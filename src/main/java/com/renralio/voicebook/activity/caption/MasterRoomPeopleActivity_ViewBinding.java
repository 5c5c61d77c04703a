/*
 * Binds MasterRoomPeopleActivity's views. The custom recycler, title and lock-icon fields are
 * filled by id and type. The back, menu and invite-contacts views each get a debounced listener
 * that forwards to onViewClicked, where the view id picks the action. The three clickable views
 * are kept only so unbind can remove their listeners. unbind nulls the target first, so calling it
 * twice throws, and then it clears the three fields and the three listeners.
 */
package com.renralio.voicebook.activity.caption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;
import com.renralio.voicebook.view.CustomRecyclerView;

public class MasterRoomPeopleActivity_ViewBinding implements Unbinder {
    private MasterRoomPeopleActivity target;

    private View backView;
    private View menuView;
    private View inviteContactsView;

    public MasterRoomPeopleActivity_ViewBinding(final MasterRoomPeopleActivity target, View source) {
        this.target = target;

        View view;
        // The layout's recycler must be a CustomRecyclerView, or the typed lookup throws an
        // exception naming the field.
        target.recycleViewMasterRoomPeople = Utils.findRequiredViewAsType(source, R.id.recycle_view_master_room_people, "field 'recycleViewMasterRoomPeople'", CustomRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu, "method 'onViewClicked'");
        menuView = view;
        // The menu view drives the lock toggle, so debouncing also keeps a fast double tap from
        // starting two toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_invite_contacts, "method 'onViewClicked'");
        inviteContactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MasterRoomPeopleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind fails at the check above.
        this.target = null;

        target.recycleViewMasterRoomPeople = null;
        target.tvTitle = null;
        target.ivIcon = null;

        backView.setOnClickListener(null);
        backView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        inviteContactsView.setOnClickListener(null);
        inviteContactsView = null;
    }
}
