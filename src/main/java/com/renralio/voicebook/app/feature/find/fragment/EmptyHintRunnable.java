/*
 * Posted to the UI thread by UserListCallback when a load-more request has no next cursor: with no
 * users loaded it hides the footer, otherwise it sets the footer note to the to_bottom_tips
 * string.
 */
package com.renralio.voicebook.app.feature.find.fragment;

import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;

public class EmptyHintRunnable implements Runnable {

    public final UserListCallback callback;

    public EmptyHintRunnable(UserListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (UsersListFragment.getSocialUsers(callback.fragment).isEmpty()) {
            callback.footView.setVisibility(View.GONE);
        } else {
            int str = R.string.to_bottom_tips;
            ((TextView) callback.footView.findViewById(R.id.txt_note)).setText(UsersListFragment.getAppContext(callback.fragment).getResources().getString(str));
        }
    }
}
