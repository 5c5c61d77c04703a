/*
 * Turns match events from the chat socket into changes on SignVideoChatActivity. A conflict shows
 * the message and leaves the match room. Match completion restarts the progress and reloads label
 * info. Success switches the views to the matched state, stops matching, looks up the partner's
 * avatar, stores the partner uid and schedules the room jump on a worker thread.
 */
package com.renralio.voicebook.app.feature.slvchat;

import com.renralio.voicebook.util.CrashReporter;
import com.renralio.voicebook.util.ThreadUtils;
import com.renralio.voicebook.util.ToastUtils;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.socket.ChatterSocketApi;
import app.socket.SocketManager2;

class MatchListener implements ChatterSocketApi.MatchListener {


    MatchListener(SignVideoChatActivity activity) {
        this.activity = activity;
    }

    final SignVideoChatActivity activity;

    @Override
    public void onFail(int i, String msg, JSONObject jsonObject) {
        Logger.logError(i, msg, jsonObject);
    }

    @Override
    public void onConflict(String msg) {
        // A conflict on a finishing screen is dropped entirely, including the cancelMatch that
        // would leave the room.
        if (!activity.isFinishing()) {
            CrashReporter.getInstance().onLogSent("手语视频.匹配失败");
            ToastUtils.postCenteredLongToast(msg);
            activity.cancelMatch();
        }
    }

    @Override
    public void onMatchDone() {
        activity.showProgress(0);
        activity.loadLabelInfo();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            if (!activity.isFinishing()) {
                CrashReporter.getInstance().onLogSent("手语视频.匹配成功");
                activity.runOnUiThread(new MatchSuccessRunnable(this));
                // The UI switch and stopMatching happen before the JSON is read. A reply missing
                // matchUser or roomId therefore leaves the matched view shown, but with no avatar
                // lookup and no room jump.
                activity.stopMatching();
                String matchUser = jsonObject.getString("matchUser");
                int roomId = jsonObject.getInt("roomId");
                SocketManager2.getInstance().findByUid(matchUser, new AvatarListener(this));
                // matchUid must be stored before DelayedRoomJump fires about 3.8 s later, because
                // startChatting reads it.
                activity.matchUid = matchUser;
                ThreadUtils.submitTask(new DelayedRoomJump(this, roomId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
