/*
 * Shows the matched user's avatar on the UI thread. Glide loads the avatar URL into ivAvatar and
 * falls back to the girl_1of3 drawable if loading fails.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.view.View;

import com.bumptech.glide.Glide;
import com.renralio.voicebook.R;

class AvatarLoadRunnable implements Runnable {
    AvatarLoadRunnable(AvatarListener listener, final String avatar) {
        this.listener = listener;
        this.avatar = avatar;
    }

    private final AvatarListener listener;
    private final String avatar;

    @Override
    public void run() {
        // This runs after an asynchronous lookup that can outlive the screen, so nothing is
        // touched once the activity is finishing.
        if (!listener.matchListener.activity.isFinishing()) {
            listener.matchListener.activity.ivAvatar.setVisibility(View.VISIBLE);
            Glide.with(listener.matchListener.activity).load(avatar).error(R.drawable.girl_1of3)
                    .into(listener.matchListener.activity.ivAvatar);
        }
    }
}
