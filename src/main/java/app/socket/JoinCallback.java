/*
 * Handles the first reply to a room join. The reply goes to the caller's listener, and on code 0 a
 * lasting "join" listener is added on the shared socket, so later join events reach that same
 * listener through JoinRelayCallback.
 */
package app.socket;

import io.socket.emitter.Emitter;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinCallback implements VarargsCallback {
    public final Emitter.Listener listener;

    public JoinCallback(@SuppressWarnings("unused") SocketManager2 socketManager2, Emitter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object... args) {
        Logger.verbose(args[0].toString());
        listener.call(args);
        try {
            if (((JSONObject) args[0]).getInt("code") == 0) {
                SocketManager2.getSharedSocket().on("join", ListenerWrapper.wrap(new JoinRelayCallback(
                        this)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
