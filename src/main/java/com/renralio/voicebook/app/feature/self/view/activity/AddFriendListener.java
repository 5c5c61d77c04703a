/*
 * Handles the server's reply to an add-contact request. On success it asks the server for that
 * user's details and passes itself along, so the next listener can still reach the activity, the
 * uid and the tapped row.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import android.view.View;

import app.socket.SocketManager2;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendListener implements Emitter.Listener {
    public final ContactActivity activity;
    public final String uid;
    public final View view;

    public AddFriendListener(ContactActivity activity, String uid, View view) {
        this.activity = activity;
        this.uid = uid;
        this.view = view;
    }

    @Override
    public void call(Object... args) {
        JSONObject response = (JSONObject) args[0];
        try {
            // Only code 0 goes on to the detail lookup; any other code ends the flow here.
            if (response.getInt("code") == 0) {
                SocketManager2.getInstance().findByUid(uid, new ContactInfoListener(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
