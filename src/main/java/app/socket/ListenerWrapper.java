package app.socket;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;
import io.socket.emitter.Emitter;

/**
 * Adapts the app's callbacks to socket.io listeners. A reply event carries one JSON object
 * {code, errMsg, data}; wrapResponse hands its parts on, with an empty object when data is absent.
 */
public final class ListenerWrapper {
    private ListenerWrapper() {
    }

    public static Emitter.Listener wrap(final VarargsCallback callback) {
        return new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                callback.call(args);
            }
        };
    }

    public static Emitter.Listener wrapResponse(final ResponseCallback callback) {
        return new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject reply = args.length > 0 && args[0] instanceof JSONObject
                            ? (JSONObject) args[0] : new JSONObject(String.valueOf(args.length > 0 ? args[0] : "{}"));
                    JSONObject data = reply.optJSONObject("data");
                    callback.call(reply.optInt("code", -1), reply.optString("errMsg"), data == null ? new JSONObject() : data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
