package com.renralio.voicebook.app.feature.find;

import android.widget.TextView;

import com.renralio.voicebook.R;

/**
 * Puts the no-more text in the load-more footer; the handler posts this only when loadingView is
 * non-null.
 */
public class EmptyTipRunnable implements Runnable {
  public final NoticeResponseHandler handler;

  public EmptyTipRunnable(NoticeResponseHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    ((TextView) handler.loadingView.findViewById(R.id.tvMessage)).setText(
        handler.activity.context.getResources().getString(R.string.to_bottom_tips));
  }
}
