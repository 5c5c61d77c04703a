/*
 * Logs each later "join" event, then relays it to the listener held by the JoinCallback that
 * installed it.
 */
package app.socket;

import logging.Logger;

public class JoinRelayCallback implements VarargsCallback {
    public final JoinCallback joinCallback;

    public JoinRelayCallback(JoinCallback joinCallback) {
        this.joinCallback = joinCallback;
    }

    @Override
    public void call(Object... args) {
        Logger.verbose(args[0].toString());
        joinCallback.listener.call(args);
    }
}
