package com.renralio.voicebook.app.feature.self.view.activity;

import com.renralio.voicebook.app.feature.self.view.dialog.InviteDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the findByPhone reply on the UI thread, and does nothing once the activity is finishing.
 */
public class InviteResultRunnable implements Runnable {

    public final JSONObject response;
    public final InviteSearchListener listener;

    public InviteResultRunnable(InviteSearchListener inviteSearchListener, JSONObject response) {
        this.listener = inviteSearchListener;
        this.response = response;
    }

    @Override
    public void run() {
        if (!listener.activity.isFinishing()) {
            try {
                // Code 0 opens the detail page for the typed number; any other code opens the
                // invite dialog, unless the activity was destroyed (a rotation) and has no window
                // for it. A missing "code" is only logged.
                if(response.getInt("code") == 0){
                    ContactActivity.openDetailByPhone(listener.activity, listener.phone);
                }else if (!listener.activity.isDestroyed()){
                    new InviteDialog(listener.activity).fetchInviteInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
