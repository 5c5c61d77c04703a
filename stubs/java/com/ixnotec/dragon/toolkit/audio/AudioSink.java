// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.audio;

/** Reads an AudioSource: told when chunks can be taken and when the source has closed. */
public interface AudioSink<T extends AudioChunk> {
    void chunksAvailable(AudioSource<T> source);

    void sourceClosed(AudioSource<T> source);
}
