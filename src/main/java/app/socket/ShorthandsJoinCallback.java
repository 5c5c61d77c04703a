package app.socket;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShorthandsJoinCallback implements ValueCallback2<JSONObject> {
    public final WebTokenCallback webTokenCallback;

    public ShorthandsJoinCallback(WebTokenCallback webTokenCallback) {
        this.webTokenCallback = webTokenCallback;
    }

    @Override
    public void accept(JSONObject jsonObject) {
        try {
            // Second step: a non-zero code reports "result" false, and code 0 reports "result" true,
            // both on the shared result object.
            if (jsonObject.optInt("code", -1) != 0) {
                Logger.error("字幕速记shorthandsJoin失败");
                webTokenCallback.callback.accept(webTokenCallback.result.put("result", false));
                return;
            }
            webTokenCallback.callback.accept(webTokenCallback.result.put("result", true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
