/*
 * Binds the views of a RoomListActivity layout to that activity, ButterKnife style. The
 * constructor copies five typed views from the given root into the activity's fields. It then
 * hooks five more views' clicks to the activity's single onViewClicked(View) handler, keeping each
 * clicked view in a field of its own. unbind() undoes both steps and may run only once. Build it
 * on the UI thread after the activity's content view exists, since every lookup is required.
 */
package com.renralio.voicebook.app.feature.capchat.view;

import android.view.View;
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

public class RoomListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind() call is detected.
     */
    public RoomListActivity target;

    /**
     * These five fields exist only so unbind() can detach listeners. Each holds whatever view is
     * assigned to it below, for example etFindRoomView holds R.id.ll_cancel, not a view its name
     * suggests.
     */
    public View etNewRoomView;

    public View etFindRoomView;

    public View etJoinRoomView;

    public View tvNewRoomView;

    public View tvJoinRoomView;

    @UiThread
    public RoomListActivity_ViewBinding(final RoomListActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException when the id is absent or the view has
        // another type. A layout missing one of these ids therefore fails here, at bind time,
        // rather than later with a null field.
        target.rcRoomList = Utils.findRequiredViewAsType(source, R.id.rc_room_list, "field 'rcRoomList'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.llWithoutDataPage = Utils.findRequiredViewAsType(source, R.id.ll_without_data_page, "field 'llWithoutDataPage'", LinearLayout.class);
        // No cast is needed here, because these views are used only as click sources. The quoted
        // text names the handler in the exception message if the id is missing.
        view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
        etFindRoomView = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // next frame, so a double tap reaches onViewClicked once. That handler must tell the five
        // views apart by v's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvInvite, "method 'onViewClicked'");
        etJoinRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMaster, "method 'onViewClicked'");
        etNewRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibBack, "method 'onViewClicked'");
        tvNewRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
        tvJoinRoomView = view;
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
        RoomListActivity target = this.target;
        // Calling unbind() a second time fails loudly instead of clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so later calls see the bindings as gone even if a step
        // below were to throw.
        this.target = null;

        target.rcRoomList = null;
        target.tvTitle = null;
        target.ivIcon = null;
        target.ivCancel = null;
        target.llWithoutDataPage = null;

        // Removing each listener drops the anonymous class that captures target, so a view
        // outliving the activity does not hold the activity in memory.
        etFindRoomView.setOnClickListener(null);
        etFindRoomView = null;
        etJoinRoomView.setOnClickListener(null);
        etJoinRoomView = null;
        etNewRoomView.setOnClickListener(null);
        etNewRoomView = null;
        tvNewRoomView.setOnClickListener(null);
        tvNewRoomView = null;
        tvJoinRoomView.setOnClickListener(null);
        tvJoinRoomView = null;
    }
}
