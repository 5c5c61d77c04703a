/*
 * Runs the first step of verifyWebToken. It reads the setWebToken reply and either reports failure
 * through the caller's callback or hands the same token and result object to shorthandsJoin, with
 * a ShorthandsJoinCallback that finishes the chain.
 */
package app.socket;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WebTokenCallback implements ValueCallback2<JSONObject> {
    public final SocketManager2 socketManager2;
    public final ValueCallback2          callback;
    public final JSONObject              result;
    public final String                  webToken;

    public WebTokenCallback(SocketManager2 socketManager2, ValueCallback2 callback, JSONObject result, String webToken) {
        this.socketManager2 = socketManager2;
        this.callback = callback;
        this.result = result;
        this.webToken = webToken;
    }

    @Override
    public void accept(JSONObject jsonObject) {
        try {
            // A non-zero setWebToken code ends the chain with "result" false. Otherwise the same token
            // goes on to shorthandsJoin.
            if (jsonObject.getInt("code") != 0) {
                Logger.error("字幕速记wetWebToken失败");
                callback.accept(result.put("result", false));
                return;
            }
        } catch (JSONException e) {
            // A reply without a readable code is printed and still falls through to
            // shorthandsJoin.
            e.printStackTrace();
        }
        SocketManager2.invokeShorthandsJoin(socketManager2, webToken, new ShorthandsJoinCallback(this));
    }
}
