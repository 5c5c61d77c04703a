/*
 * Declares the controls of a live audio path: sample rate and audio API, microphone and device
 * choices, echo cancellation and delay, noise reduction, balance, per-side volume and band gains,
 * start and stop with status queries, play-state listeners, and voice dumping to a host.
 */
package com.pelvifen.hearingaid.audio;

public interface AudioAid {
    void setPrefor_simple_rate(final int rate);
    
    void setAudioApi(final int api);
    
    void setMicrophone(final int microphone);
    void setRecordingDeviceId(final int recordingId);
    
    void enableEchoCancellation(final boolean enable);
    void setNoiseReduceLevel(final int level);
    
    void setEchoDelay(final int delay);
    
    void setBalance(final float balance);
    
    
    int isPhoneMicrophone();
    
    // 设置音频的音量
    void setVolume(float volume, boolean left);
    
    void setBandGain(int index, int gain);
    void setBandGains(int[] gains);
    
    void setPlaybackDeviceId(final int playbackId);
    
    void setPlayStateListener(PlayStateListener listener);
    void removePlayStateListener(PlayStateListener listener);
    
    boolean isPlaying();
    void start();
    void stop();
    int status();
    
    void enableVoiceDump(boolean enable, boolean raw);
    void setDumpHost(final String host);
}
