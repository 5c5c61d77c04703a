/*
 * Receives the server's reply to a phone lookup and passes it, with the typed number, to
 * InviteResultRunnable on the UI thread, which chooses between the detail page and the invite
 * dialog.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class InviteSearchListener implements Emitter.Listener {

    public final ContactActivity activity;
    public final String phone;

    public InviteSearchListener(ContactActivity contactActivity, String phone){
        this.activity = contactActivity;
        this.phone = phone;
    }

    @Override
    public void call(final Object... args) {
        final JSONObject response = (JSONObject) args[0];
        activity.runOnUiThread(new InviteResultRunnable(this, response));
    }
}
