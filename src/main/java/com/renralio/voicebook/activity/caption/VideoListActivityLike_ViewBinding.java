/*
 * Connects a VideoListActivityLike to its layout and later undoes that link. The constructor
 * stores thirteen views in the activity's fields. Three of them, the back, clear and confirm
 * views, also get a click listener that forwards to onViewClicked. unbind nulls every field,
 * removes those three listeners and may run only once.
 */
package com.renralio.voicebook.activity.caption;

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
 * The three listener views are kept apart from the activity's fields so that unbind can still
 * reach them after it has cleared the target reference.
 */
public class VideoListActivityLike_ViewBinding implements Unbinder {
    private VideoListActivityLike target;
    private View backView;
    private View cancelView;
    private View functionView;

    public VideoListActivityLike_ViewBinding(final VideoListActivityLike target, View source) {
        this.target = target;

        View view;
        // For a view that is both a field and a click target, the lookup is split:
        // findRequiredView fails if the id is missing, castView fails if the view is not the
        // declared type, and the description names both the field and the method in those errors.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // The debouncing listener ignores further clicks on any debounced view until a task it
        // posts to the view has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.autoTvFriend = Utils.findRequiredViewAsType(source, R.id.auto_tv_friend, "field 'autoTvFriend'", AutoCompleteTextView.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_function, "field 'tvFunction' and method 'onViewClicked'");
        target.tvFunction = Utils.castView(view, R.id.tv_function, "field 'tvFunction'", TextView.class);
        functionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The friend and search lists, side bar, dialog text and the two data containers are bound
        // only as fields and take no clicks here.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_friend_list, "field 'mRecyclerView'", RecyclerView.class);
        target.searchList = Utils.findRequiredViewAsType(source, R.id.recycler_view_search_list, "field 'searchList'", RecyclerView.class);
        target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", RenraLioSideBar.class);
        target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
        target.llContactData = Utils.findRequiredViewAsType(source, R.id.ll_contact_data, "field 'llContactData'", LinearLayout.class);
        target.llWithoutContact = Utils.findRequiredViewAsType(source, R.id.ll_without_contact, "field 'llWithoutContact'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoListActivityLike target = this.target;
        // A second call throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.llTitle = null;
        target.autoTvFriend = null;
        target.ivCancel = null;
        target.llCancel = null;
        target.tvFunction = null;
        target.mRecyclerView = null;
        target.searchList = null;
        target.sidebar = null;
        target.tvDialog = null;
        target.llContactData = null;
        target.llWithoutContact = null;

        // The listeners are removed from the saved views because the anonymous listeners hold the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        functionView.setOnClickListener(null);
        functionView = null;
    }
}
