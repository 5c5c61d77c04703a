// Stand-in for the native Opus codec of the closed cloud speech SDK under com.quavador (not served): only the members the app's wrapper calls.
package com.quavador.kernel;

import java.io.ByteArrayOutputStream;

/**
 * No Opus encoder is available here: feed cuts the 16-bit PCM into frames of the length given to
 * start and hands each frame, unencoded, to the callback's enc.
 */
public class Opus {
    private static long nextHandle = 1;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private long handle;
    private opus_callback callback;
    private int frameBytes;
    private boolean started;

    public static class opus_callback {
        public int enc(long handle, byte[] data, long size) {
            return 0;
        }

        public int dec(long handle, byte[] data, long size) {
            return 0;
        }
    }

    public synchronized long init(boolean decode, opus_callback callback) {
        this.callback = callback;
        handle = nextHandle++;
        return handle;
    }

    public synchronized int start(int channels, int sampleRate, int bitrate, int complexity, int frameMs) {
        frameBytes = sampleRate * frameMs / 1000 * 2 * channels;
        pending.reset();
        started = true;
        return 0;
    }

    public synchronized int feed(byte[] pcm) {
        if (!started || callback == null) return -1;
        pending.write(pcm, 0, pcm.length);
        byte[] all = pending.toByteArray();
        int at = 0;
        for (; all.length - at >= frameBytes; at += frameBytes) {
            byte[] frame = new byte[frameBytes];
            System.arraycopy(all, at, frame, 0, frameBytes);
            callback.enc(handle, frame, frameBytes);
        }
        pending.reset();
        pending.write(all, at, all.length - at);
        return 0;
    }

    public synchronized int stop() {
        started = false;
        pending.reset();
        return 0;
    }

    public synchronized int destroy() {
        stop();
        callback = null;
        return 0;
    }
}
