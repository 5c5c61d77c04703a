/*
 * Finishes the liked-notice footer on the UI thread when a load-more result has no further page to
 * apply. If the list is empty, the footer is hidden; otherwise the footer is labelled with the
 * load-done text.
 */
package com.renralio.voicebook.app.feature.find;

import android.view.View;
import android.widget.TextView;

import com.renralio.voicebook.R;

public class FavorEmptyHintRunnable implements Runnable {
    public final FavorNoticeListCallback callback;

    public FavorEmptyHintRunnable(FavorNoticeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (FavorNoticesActivity.getNoticeList(callback.activity).isEmpty()) {
            callback.footView.setVisibility(View.GONE);
        } else {
            ((TextView) callback.footView.findViewById(R.id.tv_load_info)).setText(FavorNoticesActivity.getHostContext(callback.activity).getResources().getString(R.string.load_done));
        }
    }
}
