package recorder;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's WAV recorder: start records from the microphone into a new .wav file of the record
 * directory (or resumes a paused one), pause stops reading but keeps the file open, stop closes the
 * file and writes its RIFF header.
 */
public class WavRecorder {
    private static final String TAG = "WavRecorder";
    private static final WavRecorder INSTANCE = new WavRecorder();

    /** Sample rate and PCM encoding (AudioFormat.ENCODING_PCM_16BIT = 2, ENCODING_PCM_8BIT = 3). */
    public static class RecordConfig {
        private int sampleRate = 16000;
        private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;

        public int getSampleRate() {
            return sampleRate;
        }

        public RecordConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public int getEncodingConfig() {
            return encodingConfig;
        }

        public RecordConfig setEncodingConfig(int encodingConfig) {
            this.encodingConfig = encodingConfig;
            return this;
        }

        int bitsPerSample() {
            return encodingConfig == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        }
    }

    private RecordConfig config = new RecordConfig();
    private String recordDir;
    private boolean showLog;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean reading;
    private File current;
    private RandomAccessFile out;
    private long dataBytes;

    public static WavRecorder getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.showLog = showLog;
        if (recordDir == null) {
            recordDir = application.getFilesDir() + "/record/";
        }
    }

    public RecordConfig getConfig() {
        return config;
    }

    public void changeConfig(RecordConfig config) {
        this.config = config;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    /** The file being (or last) recorded, or null. */
    public File getCurrentFile() {
        return current;
    }

    public synchronized void start() {
        if (reading) {
            return;
        }
        try {
            if (out == null) {
                File dir = new File(recordDir);
                dir.mkdirs();
                current = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".wav");
                out = new RandomAccessFile(current, "rw");
                out.setLength(0);
                out.write(new byte[44]);
                dataBytes = 0;
            }
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(config.getSampleRate(),
                    AudioFormat.CHANNEL_IN_MONO, config.getEncodingConfig()), 2048);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                    AudioFormat.CHANNEL_IN_MONO, config.getEncodingConfig(), bufferSize);
            audioRecord.startRecording();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start failed", e);
            release();
            return;
        }
        reading = true;
        final AudioRecord record = audioRecord;
        final byte[] buffer = new byte[2048];
        thread = new Thread(() -> {
            while (reading) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    writeData(buffer, read);
                }
            }
        }, "wav-recorder");
        thread.start();
        if (showLog) Log.d(TAG, "recording " + current);
    }

    public synchronized void pause() {
        stopReading();
    }

    public synchronized void stop() {
        stopReading();
        if (out == null) {
            return;
        }
        try {
            writeHeader();
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "stop failed", e);
        }
        out = null;
        if (showLog) Log.d(TAG, "saved " + current + " (" + dataBytes + " bytes)");
    }

    // Called by the reader thread alone; pause and stop hold the monitor while they join it, and
    // touch the file only after it has ended.
    private void writeData(byte[] data, int length) {
        if (out == null) {
            return;
        }
        try {
            out.write(data, 0, length);
            dataBytes += length;
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }

    private void stopReading() {
        reading = false;
        Thread reader = thread;
        thread = null;
        if (reader != null && reader != Thread.currentThread()) {
            try {
                reader.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void release() {
        stopReading();
        if (out != null) {
            try {
                writeHeader();
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    private void writeHeader() throws IOException {
        int channels = 1;
        int bits = config.bitsPerSample();
        int byteRate = config.getSampleRate() * channels * bits / 8;
        byte[] header = new byte[44];
        put(header, 0, "RIFF");
        putInt(header, 4, (int) (36 + dataBytes));
        put(header, 8, "WAVE");
        put(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, config.getSampleRate());
        putInt(header, 28, byteRate);
        putShort(header, 32, channels * bits / 8);
        putShort(header, 34, bits);
        put(header, 36, "data");
        putInt(header, 40, (int) dataBytes);
        out.seek(0);
        out.write(header);
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
