/*
 * Attaches click listeners to the three menu items of the function dialog, each forwarding to the
 * dialog's onClick, and removes them on unbind. The dialog stores none of these views, so the
 * three references here are what unbind uses. Every lookup is required and throws if the layout
 * lacks the id.
 */
package com.renralio.voicebook.app.feature.find.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renralio.voicebook.R;

public class FriendFunctionDialog_ViewBinding implements Unbinder {

    public FriendFunctionDialog target;

    /**
     * Held only so unbind can remove the listeners.
     */
    public View myArtworkView;
    public View friendArtworkView;
    public View myFriendView;

    @UiThread
    public FriendFunctionDialog_ViewBinding(final FriendFunctionDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_my_artwork, "method 'onClick'");
        myArtworkView = view;
        // Debounced, so a fast double tap selects once and dismisses once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_friend_artwork, "method 'onClick'");
        friendArtworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_friend, "method 'onClick'");
        myFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * There are no dialog fields to clear; only the target and the three listeners are released. A
     * second call throws because the target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        myArtworkView.setOnClickListener(null);
        myArtworkView = null;
        friendArtworkView.setOnClickListener(null);
        friendArtworkView = null;
        myFriendView.setOnClickListener(null);
        myFriendView = null;
    }
}
