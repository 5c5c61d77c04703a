// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio side shared by the recogniser and the evaluator: parameters, a session that takes
 * 16-bit mono PCM (written by the app with audio_source -1, else read from the microphone),
 * volume (0-30) per block, start and end of speech by the vad_bos/vad_eos limits, and an optional
 * copy of the audio at asr_audio_path. Results are never made here: the cloud's part is played by
 * whoever hands one to deliver, and they reach the app only through the listener.
 */
abstract class AudioSession {
    static final int IDLE = 0, LISTENING = 1, WAITING = 2;
    /** Volume from which a block counts as speech. */
    private static final int SPEECH_VOLUME = 4;

    final Handler main = new Handler(Looper.getMainLooper());
    final Map<String, String> params = new HashMap<>();
    volatile int state = IDLE;
    private boolean speech;
    private long heardMs, silentMs;
    private Thread mic;
    private RandomAccessFile copy;
    private boolean copyWav;
    /** Whether a stop by the app also tells end of speech (the recogniser); else only the VAD tells it. */
    boolean endOnStop = true;

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear();
        else if (value == null) params.remove(key);
        else params.put(key, value);
        return true;
    }

    int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    abstract void volume(int volume, byte[] data);

    abstract void begin();

    abstract void end();

    abstract void error(SpeechError error);

    /** Opens a session; false when the local engine is asked for, which this stand-in lacks. */
    synchronized boolean open() {
        if (SpeechConstant.TYPE_LOCAL.equals(params.get(SpeechConstant.ENGINE_TYPE))) return false;
        close();
        speech = false;
        heardMs = silentMs = 0;
        String path = params.get("asr_audio_path");
        if (path != null) {
            try {
                File f = new File(path);
                if (f.getParentFile() != null) f.getParentFile().mkdirs();
                copy = new RandomAccessFile(f, "rw");
                copy.setLength(0);
                copyWav = "wav".equals(params.get(SpeechConstant.AUDIO_FORMAT)) || path.endsWith(".wav");
                if (copyWav) copy.write(new byte[44]);
            } catch (IOException e) {
                copy = null;
            }
        }
        state = LISTENING;
        main.post(this::begin);
        if (!"-1".equals(params.get("audio_source"))) startMic();
        return true;
    }

    private void startMic() {
        final int rate = intParam(SpeechConstant.SAMPLE_RATE, 16000);
        mic = new Thread(() -> {
            AudioRecord record = null;
            try {
                int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), rate / 25 * 2);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
                byte[] buf = new byte[rate / 25 * 2];
                long started = System.currentTimeMillis(), fed = 0;
                while (state == LISTENING && mic == Thread.currentThread()) {
                    int n = record.read(buf, 0, buf.length);
                    if (n < 0) throw new IllegalStateException("read " + n);
                    if (n == 0) Thread.sleep(10);
                    else feed(buf, 0, n);
                    // audio comes in real time: a recorder that returns faster is waited for
                    fed += n;
                    long ahead = fed * 1000 / 2 / rate - (System.currentTimeMillis() - started);
                    if (ahead > 0) Thread.sleep(ahead);
                }
            } catch (Exception e) {
                if (state == LISTENING) fail(20006, "录音失败");
            } finally {
                if (record != null) record.release();
            }
        });
        mic.start();
    }

    /** One block of audio: copy, volume, and the vad_bos/vad_eos limits. */
    synchronized void feed(byte[] data, int offset, int length) {
        if (state != LISTENING || length <= 0) return;
        byte[] block = new byte[length];
        System.arraycopy(data, offset, block, 0, length);
        if (copy != null) {
            try {
                copy.write(block);
            } catch (IOException ignored) {
            }
        }
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            int s = (short) ((block[i] & 0xff) | (block[i + 1] << 8));
            sum += (long) s * s;
        }
        double rms = samples == 0 ? 0 : Math.sqrt((double) sum / samples);
        int vol = rms < 1 ? 0 : Math.min(30, (int) (20 * Math.log10(rms) / 3));
        main.post(() -> volume(vol, block));
        long ms = samples * 1000L / intParam(SpeechConstant.SAMPLE_RATE, 16000);
        if (!speech) {
            heardMs += ms;
            if (vol >= SPEECH_VOLUME) speech = true;
            else if (heardMs >= intParam(SpeechConstant.VAD_BOS, 5000)) fail(10118, "您好像没有说话哦.");
        } else {
            silentMs = vol >= SPEECH_VOLUME ? 0 : silentMs + ms;
            if (silentMs >= intParam(SpeechConstant.VAD_EOS, 1800)) stopAudio(true);
        }
    }

    /** End of the audio (by the VAD, or not): the session then waits for its result. */
    synchronized void stopAudio(boolean vad) {
        if (state != LISTENING) return;
        state = WAITING;
        close();
        if (vad || endOnStop) main.post(this::end);
    }

    synchronized void fail(int code, String description) {
        if (state == IDLE) return;
        state = IDLE;
        close();
        main.post(() -> error(new SpeechError(code, description)));
    }

    synchronized void cancelSession() {
        state = IDLE;
        close();
    }

    /** A handed result for the session; the last one closes it. False when no session takes it. */
    synchronized boolean take(boolean isLast, Runnable onResult) {
        if (state == IDLE) return false;
        if (state == LISTENING && isLast) stopAudio(false);
        if (isLast) state = IDLE;
        main.post(onResult);
        return true;
    }

    private void close() {
        mic = null;
        if (copy == null) return;
        try {
            if (copyWav) {
                int dataLen = (int) copy.length() - 44;
                copy.seek(0);
                copy.write(wavHeader(dataLen, intParam(SpeechConstant.SAMPLE_RATE, 16000)));
            }
            copy.close();
        } catch (IOException ignored) {
        }
        copy = null;
    }

    static byte[] wavHeader(int dataLen, int rate) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLen);
        return b.array();
    }
}
