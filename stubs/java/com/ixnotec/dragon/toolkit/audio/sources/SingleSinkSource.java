// Stand-in for the closed speech toolkit under com.ixnotec.dragon (not served): only the members its in-tree parts call.
package com.ixnotec.dragon.toolkit.audio.sources;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.impl.HandlerOem;

/** An AudioSource with one sink, told on the handler's thread (the creating thread's by default). */
public abstract class SingleSinkSource<T extends AudioChunk> extends AudioSource<T> {
    protected final NMTHandler _mainThreadHandler;
    private AudioSink<T> sink;

    protected SingleSinkSource(NMTHandler handler) {
        _mainThreadHandler = handler != null ? handler : new HandlerOem();
    }

    public void connectAudioSink(AudioSink<T> sink) {
        this.sink = sink;
    }

    @Override
    protected void notifyChunksAvailable() {
        if (sink != null) sink.chunksAvailable(this);
    }

    @Override
    protected void notifySourceClosed() {
        if (sink != null) sink.sourceClosed(this);
    }
}
