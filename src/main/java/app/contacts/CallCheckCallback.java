/*
 * Handles the blocked-number check, the second step of an outgoing assisted call, using the phone,
 * result callback and context held by the CallStartCallback that created it. On success it parses
 * the returned list of numbers and then either rejects the call with 63004 or opens the call
 * screen and reports 0. Any other code is passed through unchanged.
 */
package app.contacts;

import com.alibaba.fastjson.JSON;
import com.renralio.voicebook.app.feature.aicall.view.AiCallReceiveActivity;

import callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class CallCheckCallback implements ResponseCallback {

    private final CallStartCallback startCallback;

    CallCheckCallback(CallStartCallback startCallback) {
        this.startCallback = startCallback;
    }

    @Override
    public void call(int i, String s, JSONObject json) {
        try {
            if (i == 0) {
                JSONArray array = json.getJSONArray("list");
                List<String> forbidPhones = JSON.parseObject(array.toString(), new StringListType());
                // An exact string match, so list entries must be in the same form as the stored
                // phone to block it.
                if (forbidPhones.contains(startCallback.phone)) {
                    if (startCallback.callback != null)
                        startCallback.callback.call(63004, "暂不支持拨打该号码", null);
                } else {
                    AiCallReceiveActivity.start(startCallback.context, startCallback.phone, "call_out");
                    if (startCallback.callback != null)
                        startCallback.callback.call(0, "正在呼叫...", null);
                }
            } else {
                if (startCallback.callback != null) startCallback.callback.call(i, s, null);
            }
        } catch (Exception e) {
            // A missing or malformed list, including null json, or a call screen that cannot open
            // reports a failure (-1 in place of a success code), and no call is made.
            if (startCallback.callback != null) startCallback.callback.call(i == 0 ? -1 : i, s, null);
        }
    }
}
