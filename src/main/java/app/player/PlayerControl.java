package app.player;

/**
 * Control surface passed to PlaybackListener callbacks as their source.
 */
public interface PlayerControl {

    /**
     * 是否播放中
     *
     * @return true 播放中
     */
    boolean isPlaying();

    void stop();
}
