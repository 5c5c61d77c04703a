package recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM into a file, from startRecord(path) until
 * stopRecord(), and hands each buffer to the buffer listener as it is read (the training screens feed
 * it to live recognition). A new startRecord ends the recording before it.
 */
public class AudioRecorder {
    public static final int SAMPLE_RATE = 16000;

    /** Receives each recorded buffer. */
    public interface OnRecordBufferListener {
        void onRecordBuffer(byte[] buffer, int offset, int length);
    }

    private OnRecordBufferListener bufferListener;
    private volatile Thread thread;
    private volatile boolean recording;

    public void setOnRecordBufferListener(OnRecordBufferListener listener) {
        this.bufferListener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecord(final String path) {
        stopRecord();
        recording = true;
        Thread t = new Thread(() -> record(path), "audio-recorder");
        thread = t;
        t.start();
    }

    public void stopRecord() {
        recording = false;
        Thread t = thread;
        thread = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(String path) {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        int size = Math.max(minBuffer, 1280);
        AudioRecord audioRecord = null;
        try (FileOutputStream out = new FileOutputStream(path)) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                if (thread == Thread.currentThread()) {
                    recording = false;
                }
                return;
            }
            audioRecord.startRecording();
            byte[] buffer = new byte[size];
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
                OnRecordBufferListener listener = bufferListener;
                if (listener != null) {
                    listener.onRecordBuffer(buffer, 0, read);
                }
            }
        } catch (IOException | RuntimeException e) {
            logging.Logger.error(e);
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                audioRecord.release();
            }
        }
    }
}
