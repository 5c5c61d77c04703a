/*
 * Two static hooks that take a listener and a control, plus the play-when-ready flag for changes.
 */
package app.player;

public final class PlaybackNotifier {

    public static void onPlaybackChanged(PlaybackListener listener, PlayerControl control, boolean playWhenReady) {
    }

    public static void onPlaybackStopped(PlaybackListener listener, PlayerControl control) {
    }
}
