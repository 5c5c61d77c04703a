package com.renralio.voicebook.app.feature.find;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.feature.find.entity.NoticeEntity;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

/**
 * Handles one announce-list response; refresh tells whether it starts a fresh list or appends a
 * page, and loadingView is the footer for load-more.
 */
public class NoticeResponseHandler implements ResponseCallback {
  public final NoticeListActivity activity;
  public final boolean refresh;
  public final View loadingView;

  public NoticeResponseHandler(NoticeListActivity activity, boolean refresh, View loadingView) {
    this.activity = activity;
    this.refresh = refresh;
    this.loadingView = loadingView;
  }

  @Override
  public void call(int code, String msg, JSONObject jsData) {
    // A load-more with no stored cursor, or an empty one, means no more pages: the footer shows
    // the end text and the response is dropped.
    if (!refresh && (activity.noticeEntity == null
        || activity.noticeEntity.getCursor()
        .equals(""))) {
      if (activity != null && loadingView != null) {//没有更多了
        activity.runOnUiThread(new EmptyTipRunnable(this));
      }
      return;
    }
    if (code == 0) {
      // The stored entity is replaced so its cursor drives the next page; items are appended to
      // the list.
      final NoticeEntity page = JSON.parseObject(jsData.toString(), NoticeEntity.class);
      activity.noticeEntity = page;
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.noticeList.addAll(page.getList());
        }
      });
    } else {//接口调用失败
      ToastUtils.postShortToast(msg);
    }
    if (activity != null && activity.refreshLayout != null) {
      // List and spinner updates are posted to the UI thread.
      activity.runOnUiThread(new RefreshDoneRunnable(this));
    }
  }

}
