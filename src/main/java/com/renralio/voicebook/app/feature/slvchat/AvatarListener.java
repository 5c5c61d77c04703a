/*
 * Handles the reply to a user lookup by uid. When the reply's code is 0, it reads data.avatar and
 * posts an AvatarLoadRunnable to the activity's UI thread. Any other code is ignored, and JSON
 * errors are only printed.
 */
package com.renralio.voicebook.app.feature.slvchat;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarListener implements Emitter.Listener {

    AvatarListener(MatchListener listener) {
        this.matchListener = listener;
    }

    /**
     * AvatarLoadRunnable reaches the activity through this field.
     */
    final MatchListener matchListener;

    @Override
    public void call(Object... args) {
        try {
            // args[0] must be a JSONObject. Another type throws ClassCastException, which the
            // JSONException catch does not handle.
            JSONObject json = (JSONObject) args[0];
            if (json.getInt("code") == 0) {
                json = json.getJSONObject("data");
                final String avatar = json.getString("avatar");
                matchListener.activity.runOnUiThread(new AvatarLoadRunnable(this, avatar));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
