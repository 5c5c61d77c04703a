package recorder;

/**
 * Receives recorded audio as raw byte buffers.
 */
public interface AudioDataListener {
    /**
     * 录音结果回调
     *
     * @param buffer 音频流数据
     */
    void onAudioData(byte[] buffer);
}
