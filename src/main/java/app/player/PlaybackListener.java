/*
 * Callbacks through which a player reports loading, readiness with duration, end of playback,
 * errors, playing and position.
 */
package app.player;

public interface PlaybackListener {

    void onLoading(PlayerControl source, boolean isLoading);

    void onReady(PlayerControl source, boolean playWhenReady, long duration, String msg);

    // 播放完毕
    void onSourceEmpty(String msg);

    void onError(PlayerControl source, int type, int index);

    void onPlaying(PlayerControl source);

    void onProgress(String msg, long curr);
}
