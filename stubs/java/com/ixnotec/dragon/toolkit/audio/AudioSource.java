// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.audio;

/** Gives audio chunks to its sinks, which take them with getAudioChunk when told there are some. */
public abstract class AudioSource<T extends AudioChunk> {

    protected abstract T getAudioChunk();

    public abstract AudioType getAudioType();

    public abstract int getChunksAvailable();

    public abstract boolean isActive();

    protected abstract void notifyChunksAvailable();

    protected abstract void notifySourceClosed();
}
