/*
 * Switches the matching views to their matched state on the UI thread: the searching animation,
 * dot and cancel button are hidden, and the matched animation and success icon are shown. It also
 * clears matching, so onDestroy no longer leaves the room.
 */
package com.renralio.voicebook.app.feature.slvchat;

import android.view.View;

class MatchSuccessRunnable implements Runnable {
    MatchSuccessRunnable(MatchListener listener) {
        this.listener = listener;
    }

    private final MatchListener listener;

    @Override
    public void run() {
        listener.activity.tvMatchTips.setText("匹配成功");
        listener.activity.sdvDot.setVisibility(View.GONE);
        listener.activity.sdvMatching.setVisibility(View.GONE);
        listener.activity.sdvMatched.setVisibility(View.VISIBLE);
        listener.activity.tvCancelMatch.setVisibility(View.GONE);
        listener.activity.ivMatchSuccess.setVisibility(View.VISIBLE);
        listener.activity.matching = false;
    }
}
