/*
 * Handles the server reply to a background-image upload. On success it shows a confirmation toast
 * and schedules the picked image for display on the UI thread; on failure it toasts the server
 * message.
 */
package com.renralio.voicebook.app.feature.find;

import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

/** 上传背景图文件处理 callback */
public class BackgroundUploadCallback implements ResponseCallback {

    public final UserPageActivity activity;
    public final LocalMedia media;

    public BackgroundUploadCallback(UserPageActivity activity, LocalMedia media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void call(int code, String msg, JSONObject data) {
        if (code == 0) {
            ToastUtils.postShortToast(activity.context.getResources().getString(R.string.post_click_picture));
            if (activity == null || activity.ivUserBgPic == null)
                return;
            // The view is filled from the picked file's local path, not from the reply, whose data
            // is never read.
            activity.runOnUiThread(new BackgroundUpdateTask(this));
        } else {
            ToastUtils.postShortToast(msg);
        }
    }

}
