/*
 * Declares a test-playback interface: audio API, per-side volume, a test tone switch and
 * frequency, play-state listeners, and play, pause, stop and status calls.
 */
package com.pelvifen.hearingaid.audio;

public interface TestAudio {
    void setAudioApi(int api);
    
    void setVolume(final float volume,final boolean left);
    
    void setTestFrequency(final int switcher,final int frequency);
    
    void setPlayStateListener(PlayStateListener listener);
    void removePlayStateListener(PlayStateListener listener);
    
    boolean isPlaying();
    
    void play();
    void pause(boolean pause);
    void stop();
    
    int status();
}
