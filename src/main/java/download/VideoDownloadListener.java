package download;

/**
 * Callback of VideoCacheManager.downloadVideo; every method is called on an IO thread.
 */
public interface VideoDownloadListener {
    /** Percentage downloaded, 0..100; only when the server sends the length. */
    void onProgress(int progress);

    /** Path of the cached file (already cached or just downloaded). */
    void onSuccess(String localPath);

    void onFailure(Exception e);
}
