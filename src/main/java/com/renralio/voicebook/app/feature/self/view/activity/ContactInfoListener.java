/*
 * Handles the server's user-detail reply in the add-contact flow. On code 0 it builds a
 * ContactEntity from the data object, stores it through ContactDao, and then moves to the UI
 * thread to open the detail page.
 */
package com.renralio.voicebook.app.feature.self.view.activity;

import com.renralio.voicebook.entity.contact.ContactEntity;

import analytics.ContactDao;

import io.socket.emitter.Emitter;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoListener implements Emitter.Listener {

    public final AddFriendListener addFriendListener;

    public ContactInfoListener(AddFriendListener addFriendListener) {
        this.addFriendListener = addFriendListener;
    }

    @Override
    public void call(Object... args) {
        JSONObject response = (JSONObject) args[0];
        try {
            Logger.log(response);
            if (response.getInt("code") == 0) {
                JSONObject details = response.getJSONObject("data");
                // If any of the four keys is missing from data, JSONException is thrown, so
                // nothing is stored and the detail page is not opened.
                ContactEntity contactEntity = new ContactEntity(details.getString("uid"),
                        details.getString("phoneNumber"), details.getString("nickName"), details.getString("avatar"));
                ContactDao.getInstance().insert(contactEntity);
                this.addFriendListener.activity.runOnUiThread(new ContactInfoRunnable(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
