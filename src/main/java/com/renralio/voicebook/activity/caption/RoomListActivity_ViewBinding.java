/*
 * Connects a RoomListActivity to the views of its inflated layout and later undoes that link. The
 * constructor looks up five views by id and stores them in the activity's fields. It then wires
 * five more views so that a click on any of them calls the activity's onViewClicked with the
 * clicked view, and the activity tells them apart by id. unbind reverses both steps and may run
 * only once.
 */
package com.renralio.voicebook.activity.caption;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

/**
 * Holds the target and the five click-wired views so that unbind can reach them later; none of the
 * click views is stored on the activity itself.
 */
public class RoomListActivity_ViewBinding implements Unbinder {
    private RoomListActivity target;
    private View backView;
    private View menuView;
    private View cancelView;
    private View enterView;
    private View createHouseView;

    public RoomListActivity_ViewBinding(final RoomListActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, and the quoted text names the field in that error.
        target.rcRoomList = Utils.findRequiredViewAsType(source, R.id.recycle_view_master_in_room_list, "field 'rcRoomList'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.llWithoutDataPage = Utils.findRequiredViewAsType(source, R.id.ll_without_data_page, "field 'llWithoutDataPage'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
        // Butter Knife's debouncing listener ignores further clicks on any debounced view until a
        // task it posts to the view has run, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu, "method 'onViewClicked'");
        menuView = view;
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
        view = Utils.findRequiredView(source, R.id.tv_enter, "method 'onViewClicked'");
        enterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_create_house, "method 'onViewClicked'");
        createHouseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RoomListActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcRoomList = null;
        target.tvTitle = null;
        target.ivIcon = null;
        target.ivCancel = null;
        target.llWithoutDataPage = null;

        // Each listener is removed before its view reference is dropped, because the anonymous
        // listeners hold the activity and the views could otherwise keep calling into it.
        backView.setOnClickListener(null);
        backView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        enterView.setOnClickListener(null);
        enterView = null;
        createHouseView.setOnClickListener(null);
        createHouseView = null;
    }
}
