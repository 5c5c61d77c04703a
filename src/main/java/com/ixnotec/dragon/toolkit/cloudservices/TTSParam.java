package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.sources.SingleSinkSource;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.internal.Checker;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionAlreadyFinishedException;
import com.ixnotec.nmsp.client.sdk.components.general.TransactionExpiredException;

import java.util.LinkedList;
import java.util.List;

/**
 * A TTSParam is a Param for sending text data to be vocalized as audio
 * 
 * @see CommandContext
 * @see CloudServices
 */
public class TTSParam extends Param {
    /** The dictionary that constitutes this object */
    private final Data.Dictionary _dict;
    private final AudioType _audioType;
    /**
     * Created lazily by getAudioSource or send and then reused, so both hand out the same source.
     */
    private TTSAudioSource _ttsAudioSource;

    /**
     * Constructs a TTSParam from the specified dictionary containing the text and audio type.
     * 
     * @param key The key for the param
     * @param dict The dictionary for the param.
     * @param audioType The audio type to be returned by the server.
     */
    public TTSParam(String key, Data.Dictionary dict, AudioType audioType) {
        super(2, key);
        Checker.checkArgForNull("dict", dict);
        this._dict = dict;
        this._audioType = audioType;
        _ttsAudioSource = null;
    }

    /**
     * Gets the AudioSource that will be fed with the vocalization of the text in this param. This method should be
     * called before the command is sent to the server.
     * 
     * @return The AudioSource that will be used for the vocalization
     */
    public AudioSource<AudioChunk> getAudioSource() {
        return getAudioSource(null);
    }

    /**
     * Gets the AudioSource that will be fed with the vocalization of the text in this param. This method should be
     * called before the command is sent to the server.
     * 
     * @param nmtHandler
     *            the NMTHandler instance to use for internal operations; may be null.
     * @return The AudioSource that will be used for the vocalization
     */
    public AudioSource<AudioChunk> getAudioSource(NMTHandler nmtHandler) {
        // Only the first call creates the source. A handler passed on a later call is ignored.
        if(_ttsAudioSource == null) {
            _ttsAudioSource = new TTSAudioSource(_audioType, nmtHandler);
        }
        return _ttsAudioSource;
    }

    @Override
    void send(CommandContext context)
            throws TransactionAlreadyFinishedException,
            TransactionExpiredException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionAlreadyFinishedException,
            com.ixnotec.nmsp.client2.sdk.components.general.TransactionExpiredException {
        // If send runs first, a later getAudioSource returns this source with its factory-created
        // handler.
        if (_ttsAudioSource == null) {
            // getAudioSource was not called, so create a source for the param to be sent with
            _ttsAudioSource = new TTSAudioSource(_audioType, Factory.createNMTHandler());
        }

        // The context must be a CommandContextImpl or the cast fails. The returned audio type has
        // to equal the configured player codec.
        Checker.checkState(
                CloudServices.class,
                ((CommandContextImpl) context).getConfig().playerCodec().equals(_ttsAudioSource.getAudioType()),
                "The audio type specified in the TTSSpec does not match the player codec specified in the CloudServices");

        context.sendTTSParam(key, _dict, _ttsAudioSource);
    }

    /**
     * An AudioSource that is fed with the TTS audio received from the server.
     */
    private final static class TTSAudioSource extends SingleSinkSource<AudioChunk> implements
            CommandContext.NMTAudioSink {
        private final AudioType _audioType;
        /**
         * Chunks are added only inside runnables posted to _mainThreadHandler, never on the thread
         * that calls addAudioBuf.
         */
        private final List<AudioChunk> _buffer;

        /**
         * _done is set on the caller's thread and drops every buffer after the last one.
         * _lastBuffReceived is set only on the main thread, after the final chunk's post.
         */
        private boolean _done;
        private boolean _lastBuffReceived;

        TTSAudioSource(AudioType audioType, NMTHandler nmtHandler) {
            super(nmtHandler);
            // The assert runs only when assertions are enabled. Otherwise a null type fails later,
            // when addAudioBuf reads _audioType.encoding.
            assert audioType != null;
            _buffer = new LinkedList<AudioChunk>();
            _audioType = audioType;
            _done = false;
        }

        private void handleLastBuffReceived() {
            // Posted through the same handler as the chunks, so it is queued behind every chunk
            // added before it.
            _mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    _lastBuffReceived = true;
                }
            });
        }

        // posts the chunk to the main thread
        private void handleNewAudio(final AudioChunk chunk) {
            _mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    _buffer.add(chunk);

                    // Let's notify we have audio.
                    notifyChunksAvailable();
                }
            });
        }

        private void handleSourceClosed() {
            _mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifySourceClosed();
                }
            });
        }

        @Override
        public void addAudioBuf(final byte[] buffer, int offset, int length, final boolean last) {
            Logger.verbose(this, "[LATCHK] network TTS: addAudioBuf [" + last + "]: packet size: " + (buffer != null ? buffer.length : "NULL") + " bytes. Offset: " + offset + ", length: " + length);
            // Any call after the one flagged last is ignored, including another last.
            if (_done) {
                return;
            }
            if (last) {
                _done = true;
            }

            // A null or empty buffer adds no chunk, but a last flag still closes the source below.
            if (null != buffer && 0 < length) {
                // An encoding matched by none of these branches adds no chunk and is dropped
                // without notice.
                if (AudioType.Encoding.PCM_16 == _audioType.encoding) {
                    // convert from little-endian raw bytes to shorts
                    final short[] shortSegment = new short[length / 2];
                    // Pairs are little-endian. Bytes 0x34, 0x12 give 0x1234. With an odd length
                    // the trailing byte is dropped, e.g. length 5 gives 2 samples.
                    for (int i = 0; i < length / 2; ++i) {
                        short firstByte = (short) buffer[i * 2 + offset];
                        // The byte cast sign-extends, so 0xFF would become -1. Masking keeps only
                        // the low 8 bits.
                        firstByte &= 0x00FF;
                        short secondByte = (short) buffer[i * 2 + offset + 1];
                        secondByte = (short) (secondByte << 8);
                        secondByte &= 0xFF00;

                        shortSegment[i] = (short) (firstByte | secondByte);
                    }

                    // pass a copy of the info to the main thread
                    handleNewAudio(new AudioChunk(_audioType, shortSegment));
                } else if (AudioType.Encoding.SPEEX == _audioType.encoding) {
                    // The range is copied so the chunk doesn't share the caller's array while it
                    // waits for the main thread.
                    byte[] copy = new byte[length];
                    System.arraycopy(buffer, offset, copy, 0, length);
                    handleNewAudio(new AudioChunk(_audioType, copy, 0));
                } else if (AudioType.Encoding.OPUS == _audioType.encoding) {
                    byte[] copy = new byte[length];
                    System.arraycopy(buffer, offset, copy, 0, length);
                    handleNewAudio(new AudioChunk(_audioType, copy, 0));
                } else if (AudioType.Encoding.ULAW == _audioType.encoding) {
                    byte[] copy = new byte[length];
                    System.arraycopy(buffer, offset, copy, 0, length);
                    handleNewAudio(new AudioChunk(_audioType, copy, 0));
                } else if (AudioType.Encoding.GSM_FR == _audioType.encoding) {
                    byte[] copy = new byte[length];
                    System.arraycopy(buffer, offset, copy, 0, length);
                    handleNewAudio(new AudioChunk(_audioType, copy, 0));
                } else if (AudioType.Encoding.AMR0 == _audioType.encoding
                        || AudioType.Encoding.AMR1 == _audioType.encoding
                        || AudioType.Encoding.AMR2 == _audioType.encoding
                        || AudioType.Encoding.AMR3 == _audioType.encoding
                        || AudioType.Encoding.AMR4 == _audioType.encoding
                        || AudioType.Encoding.AMR5 == _audioType.encoding
                        || AudioType.Encoding.AMR6 == _audioType.encoding
                        || AudioType.Encoding.AMR7 == _audioType.encoding) {

                    byte[] copy = new byte[length];
                    System.arraycopy(buffer, offset, copy, 0, length);
                    handleNewAudio(new AudioChunk(_audioType, copy, 0));
                } else if (AudioType.Encoding.MP3_8KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_16KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_24KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_32KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_40KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_48KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_56KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_64KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_80KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_96KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_112KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_128KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_144KBPS == _audioType.encoding
                        || AudioType.Encoding.MP3_160KBPS == _audioType.encoding) {

                    byte[] copy = new byte[length];
                    System.arraycopy(buffer, offset, copy, 0, length);
                    handleNewAudio(new AudioChunk(_audioType, copy, 0));
                }
            }

            // Both are posted after the final chunk, so the source closes only once every chunk is
            // queued.
            if (last) {
                handleLastBuffReceived();
                handleSourceClosed();
            }
        }

        @Override
        protected AudioChunk getAudioChunk() {
            Logger.verbose(this, "[LATCHK] network TTS: getAudioChunk: chunk count: " + _buffer.size());
            // Chunks come out oldest first. Returns null when none is buffered.
            return _buffer.isEmpty() ? null : _buffer.remove(0);
        }

        @Override
        public AudioType getAudioType() {
            return this._audioType;
        }

        @Override
        public int getChunksAvailable() {
            Logger.verbose(this, "[LATCHK] network TTS: getChunksAvailable: chunk count: " + _buffer.size());
            return _buffer.size();
        }

        @Override
        public boolean isActive() {
            // The source stays active until the last buffer has arrived and every buffered chunk
            // has been taken.
            if (_lastBuffReceived) {
                int count = getChunksAvailable();
                if (count == 0) {
                    return false;
                } else {
                    Logger.debug(this, "still active: " + count + " available audio chunks left");
                }
            }

            return true;
        }
    }
}
