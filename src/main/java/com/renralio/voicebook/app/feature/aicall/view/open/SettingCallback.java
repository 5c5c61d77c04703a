/*
 * Receives the settings response and posts a SettingParseTask carrying it and the request type
 * onto the activity's Handler, so parsing and the follow-up step run on that handler's thread.
 */
package com.renralio.voicebook.app.feature.aicall.view.open;

import callback.ResponseCallback;

import org.json.JSONObject;

public class SettingCallback implements ResponseCallback {
    public final AiCallOpenActivity activity;
    public final int requestType;

    public SettingCallback(AiCallOpenActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void call(int code, String message, JSONObject data) {
        // The response code is ignored; failures show up as a parse error or blank numbers.
        if (activity.handler != null) {
            activity.handler.post(new SettingParseTask(this, data, message));
        }
    }
}
