// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Speaks a plain sound instead of a voice: each character is a short tone and a pause, 200 ms at
 * speed 50, so the length follows the text. The sound is written where tts_audio_path (or the
 * uri of synthesizeToUri) asks, as raw 16-bit PCM, or WAV when audio_format is wav or the path
 * ends in .wav; speaking gives begin, buffer and speak progress and completion in real time.
 */
public class SpeechSynthesizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private int session;
    private boolean speaking, paused;
    private long playedMs, totalMs;
    private int textLength;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) return null;
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) synthesizer.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear();
        else if (value == null) params.remove(key);
        else params.put(key, value);
        return true;
    }

    private int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The sound for text: 16-bit mono PCM at sample_rate. */
    private byte[] sound(String text) {
        int rate = intParam(SpeechConstant.SAMPLE_RATE, 16000);
        int speed = Math.max(1, intParam(SpeechConstant.SPEED, 50));
        int charSamples = rate / 5 * 50 / speed;
        byte[] pcm = new byte[text.length() * charSamples * 2];
        for (int c = 0; c < text.length(); c++) {
            for (int i = 0; i < charSamples * 3 / 4; i++) {
                short s = (short) (3000 * Math.sin(2 * Math.PI * 440 * i / rate));
                int at = (c * charSamples + i) * 2;
                pcm[at] = (byte) s;
                pcm[at + 1] = (byte) (s >> 8);
            }
        }
        return pcm;
    }

    private void write(String path, byte[] pcm) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            if ("wav".equals(params.get(SpeechConstant.AUDIO_FORMAT)) || path.endsWith(".wav")) {
                out.write(AudioSession.wavHeader(pcm.length, intParam(SpeechConstant.SAMPLE_RATE, 16000)));
            }
            out.write(pcm);
        }
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (SpeechConstant.TYPE_LOCAL.equals(params.get(SpeechConstant.ENGINE_TYPE))) {
            return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
        }
        stopSpeaking();
        byte[] pcm = sound(text);
        String path = params.get("tts_audio_path");
        if (path != null) {
            try {
                write(path, pcm);
            } catch (IOException e) {
                return 10102; // the audio file cannot be written
            }
        }
        this.listener = listener;
        final int id = ++session;
        speaking = true;
        paused = false;
        playedMs = 0;
        totalMs = pcm.length * 1000L / 2 / intParam(SpeechConstant.SAMPLE_RATE, 16000);
        textLength = text.length();
        main.post(() -> {
            if (id != session) return;
            Bundle bundle = new Bundle();
            bundle.putString(SpeechEvent.KEY_EVENT_SESSION_ID, UUID.randomUUID().toString());
            listener.onEvent(SpeechEvent.EVENT_SESSION_ID, 0, 0, bundle);
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, textLength, null);
            tick(id);
        });
        return ErrorCode.SUCCESS;
    }

    private void tick(int id) {
        main.postDelayed(() -> {
            if (id != session || !speaking) return;
            if (!paused) playedMs = Math.min(totalMs, playedMs + 100);
            int percent = totalMs == 0 ? 100 : (int) (playedMs * 100 / totalMs);
            listener.onSpeakProgress(percent, 0, textLength * percent / 100);
            if (playedMs >= totalMs) {
                speaking = false;
                listener.onCompleted(null);
            } else {
                tick(id);
            }
        }, 100);
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        stopSpeaking();
        byte[] pcm = sound(text);
        SpeechError error = null;
        try {
            write(uri, pcm);
        } catch (IOException e) {
            error = new SpeechError(10102, "音频文件写入失败");
        }
        final SpeechError result = error;
        main.post(() -> {
            if (result == null) listener.onBufferProgress(100, 0, text.length(), null);
            listener.onCompleted(result);
        });
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) return;
        paused = true;
        listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) return;
        paused = false;
        listener.onSpeakResumed();
    }

    public void stopSpeaking() {
        session++;
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
