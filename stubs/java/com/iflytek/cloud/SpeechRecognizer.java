// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Takes the audio of a session and gives volume, begin and end of speech; its results come only
 * from deliver, which plays the cloud's part (tests use it), through the session's listener.
 */
public class SpeechRecognizer extends AudioSession {
    private static SpeechRecognizer last;
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) return null;
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) recognizer.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        return recognizer;
    }

    /** Hands the open session of the last started recogniser a result, as the cloud would. */
    public static boolean deliver(String result, boolean isLast) {
        SpeechRecognizer r = last;
        if (r == null) return false;
        RecognizerListener l = r.listener;
        return r.take(isLast, () -> l.onResult(new RecognizerResult(result), isLast));
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        if (!open()) return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
        last = this;
        return ErrorCode.SUCCESS;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        if (state != LISTENING) return 20017; // no session open
        feed(data, offset, length);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        stopAudio(false);
    }

    public void cancel() {
        cancelSession();
    }

    public boolean isListening() {
        return state == LISTENING;
    }

    public boolean destroy() {
        cancelSession();
        if (last == this) last = null;
        return true;
    }

    @Override
    void volume(int volume, byte[] data) {
        listener.onVolumeChanged(volume, data);
    }

    @Override
    void begin() {
        listener.onBeginOfSpeech();
    }

    @Override
    void end() {
        listener.onEndOfSpeech();
    }

    @Override
    void error(SpeechError error) {
        listener.onError(error);
    }
}
