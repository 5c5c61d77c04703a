/*
 * Finishes the comment-notice footer on the UI thread when a load-more result has no further page
 * to apply. If the list is empty, the footer is hidden; otherwise the footer is labelled with the
 * load-done text.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;

public class CommentEmptyHintRunnable implements Runnable {
    public final CommentNoticeListCallback callback;

    public CommentEmptyHintRunnable(CommentNoticeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (CommentNoticeActivity.getNoticeList(callback.activity).isEmpty()) {
            callback.footView.setVisibility(View.GONE);
        } else {
            ((TextView) callback.footView.findViewById(R.id.tv_load_info)).setText(CommentNoticeActivity.getHostContext(callback.activity).getResources().getString(R.string.load_done));
        }
    }
}
