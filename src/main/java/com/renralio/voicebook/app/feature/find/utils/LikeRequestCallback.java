/*
 * Receives the server's reply to a like request. On a non-zero result it undoes the optimistic
 * change by posting a LikeRetryRunnable to the like button's thread, and it shows the server
 * message.
 */
package com.renralio.voicebook.app.feature.find.utils;

import android.widget.TextView;

import com.renralio.voicebook.app.feature.find.entity.CommentEntity;
import com.renralio.voicebook.util.ToastUtils;

import callback.ResponseCallback;

import org.json.JSONObject;

public class LikeRequestCallback implements ResponseCallback {
    public final CommentActionHelper helper;
    /**
     * The like state that was sent: 1 for liked, 0 for not liked.
     */
    public final int likeState;
    public final CommentEntity.CommentsBean bean;
    /**
     * The count change already applied: +1 or -1.
     */
    public final int delta;
    public final TextView view;

    public LikeRequestCallback(CommentActionHelper commentActionHelper, int isLike, TextView likeButton, CommentEntity.CommentsBean bean, int likeDeltaCount) {
        this.helper = commentActionHelper;
        this.likeState = isLike;
        this.view = likeButton;
        this.bean = bean;
        this.delta = likeDeltaCount;
    }

    @Override
    public void call(int resultCode, String msg, JSONObject data) {
        if (resultCode != 0) {
            int rollbackLike = likeState == 1 ? 0 : 1;
            // Posting through the view runs the rollback on the UI thread, whatever thread
            // delivers this callback.
            view.post(new LikeRetryRunnable(this,rollbackLike));
            ToastUtils.postShortToast(msg);
        }
    }
}
