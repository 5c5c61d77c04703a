package webbridge;

/**
 * Listener for start, cache size, result, stop and error events.
 */
public interface JsCallback {
    /**
     * 开始事件回调
     */
    void onStarted();

    /**
     * 缓存大小回调
     *
     * @param lastCacheSize 缓存的数据大小
     */
    void onCacheSizeChanged(int lastCacheSize);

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
