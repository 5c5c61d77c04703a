package webbridge;

/**
 * Listener for start, volume, result, stop and error events.
 */
public interface JsCallback {
    /**
     * 开始事件回调
     */
    void onStarted();

    /**
     * 音量回调
     *
     * @param volume 录音音量
     */
    void onVolumeChanged(int volume);

    /**
     * 结束事件回调
     */
    void onStopped();

    /**
     * @param resultText 结果文本
     * @param hasTrans   是否已变换
     */
    void onResultReady(String resultText, boolean hasTrans);

    /**
     * 错误回调
     *
     * @param code int 错误码
     */
    void onError(int code, String reason);
}
