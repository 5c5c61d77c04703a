// Stand-in for the iFlytek MSC SDK (closed, not served): only the members this app calls; it recognises nothing by itself.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Takes the reading of a text (its audio) and gives volume, begin and end; the scoring comes only
 * from deliver, which plays the cloud's part (tests use it), through the session's listener.
 */
public class SpeechEvaluator extends AudioSession {
    private static SpeechEvaluator last;
    private EvaluatorListener listener;

    private SpeechEvaluator() {
        endOnStop = false;
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) return null;
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (initListener != null) evaluator.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        return evaluator;
    }

    /** Hands the open evaluation of the last started evaluator its result, as the cloud would. */
    public static boolean deliver(String result, boolean isLast) {
        SpeechEvaluator e = last;
        if (e == null) return false;
        EvaluatorListener l = e.listener;
        return e.take(isLast, () -> l.onResult(new EvaluatorResult(result), isLast));
    }

    public int startEvaluating(byte[] text, String params, EvaluatorListener listener) {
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

    public void stopEvaluating() {
        stopAudio(false);
    }

    public void cancel() {
        cancelSession();
    }

    public boolean isEvaluating() {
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
