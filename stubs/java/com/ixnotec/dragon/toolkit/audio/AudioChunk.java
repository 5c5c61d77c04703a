// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.audio;

/** A piece of audio: 16-bit samples, or encoded bytes. */
public class AudioChunk {
    public final AudioType audioType;
    public final short[] audio;
    public final byte[] encoded;
    public final int durationMs;

    public AudioChunk(AudioType audioType, short[] audio) {
        this.audioType = audioType;
        this.audio = audio;
        this.encoded = null;
        this.durationMs = audioType.frequency > 0 ? (int) (audio.length * 1000L / audioType.frequency) : 0;
    }

    public AudioChunk(AudioType audioType, byte[] encoded, int durationMs) {
        this.audioType = audioType;
        this.audio = null;
        this.encoded = encoded;
        this.durationMs = durationMs;
    }
}
