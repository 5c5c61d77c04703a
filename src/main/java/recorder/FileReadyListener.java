package recorder;

import java.io.File;

/**
 * Called with the audio file once it is ready.
 */
public interface FileReadyListener {
    /**
     * 准备就绪
     *
     * @param file 音频文件
     */
    void onFileReady(File file);
}
