package com.renralio.voicebook.app.feature.find;

import android.view.View;

/**
 * Finishes a request: stops the pull spinner after a refresh or hides the footer after a
 * load-more, then updates the empty view.
 */
public class RefreshDoneRunnable implements Runnable {
  public final NoticeResponseHandler handler;

  public RefreshDoneRunnable(NoticeResponseHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    handler.activity.adapter.notifyDataSetChanged();
    if (handler.refresh) {
      handler.activity.refreshLayout.setRefreshing(false);
    } else {
      handler.loadingView.setVisibility(View.GONE);
    }
    handler.activity.updateEmptyState();
  }
}
