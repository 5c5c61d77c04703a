package recording;

/**
 * What the recorder (audio2.AudioRecorder) reports: its state (1 stopped, 2 recording), each PCM
 * buffer read, a failure, and that it has stopped.
 */
public interface RecordListener {

    void onStateChanged(int state);

    void onData(byte[] data, int offset, int length);

    void onError(int code, String message);

    void stop();
}
