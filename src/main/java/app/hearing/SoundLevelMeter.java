/*
 * Samples the microphone on a background thread for about three seconds and reports a running
 * average level. SamplingThread reads 16-bit mono PCM at 8000 Hz and converts each buffer with
 * computeDb. It folds each value into a running mean and posts it to the main thread as onAverage.
 * A one-time onDetectStart fires after 2500 ms. onLevel carries the final mean once the loop ends
 * by timeout or stop, and the finished thread clears samplingThread so the next start builds a new
 * one.
 */
package app.hearing;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.renralio.voicebook.util.ThreadUtils;

public class SoundLevelMeter {

    public SamplingThread samplingThread;
    public LevelListener listener;

    public SoundLevelMeter(LevelListener listener) {
        this.listener = listener;
    }


    /**
     * Pairs bytes as little-endian samples, takes the mean square and returns 10*log10(1 + mean
     * square); an all-zero buffer gives 0. The buffer length must be even.
     */
    public final double computeDb(byte[] buffer) {
        double actBuffer = 0;
        for (int i = 0; i < buffer.length; i += 2) {
            //16位 2字节 转成一个short 一个采样点
            int audioData = (buffer[i] & 0xff) + ((buffer[i + 1] & 0xff) << 8);
            // Values of 32768 and up are folded to 65535 - value, so 0xFFFF becomes 0 and 0x8000
            // becomes 32767.
            audioData = audioData >= 32768 ? 65535 - audioData : audioData;
            //累加
            actBuffer += Math.abs(audioData * audioData);
        }
        //均方
        actBuffer = actBuffer / (buffer.length / 2);
        //db 是对数表示，加1防止log10(0)  取10倍
        double db = 10 * Math.log10(1 + actBuffer);
        return db;
    }

    public void start() {
        if (samplingThread == null) {
            samplingThread = new SamplingThread();
        }
        // A second start while the thread runs is ignored by SamplingThread.start; once the thread
        // ends, samplingThread is null and a new one is built.
        samplingThread.start();
    }


    public void stop() {
        if (samplingThread != null) {
            // Only clears the flag: the loop exits after its current read, then still releases the
            // recorder and sends onLevel.
            samplingThread.cancel();
        }
    }

    public class SamplingThread extends Thread {

        public int sampleRate = 8000;
        public int durationMs = 3000;
        /**
         * Set to 0 once it fires, so each thread instance sends onDetectStart at most once.
         */
        public int calibrateMs = 2500;
        public int bufferSize;
        public AudioRecord recorder;
        public boolean recording = false;
        public long startTime;
        public int count = 0;
        public double average;

        private void notifyStart() {
            listener.onDetectStart();
        }

        private void notifyLevel() {
            listener.onAverage(average);
        }

        private void notifyEnd() {
            listener.onLevel(average);
        }

        public SamplingThread() {
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The recorder is opened when the thread object is built, before start is called.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        public void cancel() {
            recording = false;
        }


        @Override
        public void run() {
            super.run();
            average = 0;
            count = 0;
            startTime = System.currentTimeMillis();
            recorder.startRecording();
            byte[] buffer = new byte[bufferSize];
            recording = true;

            // Ends on cancel or after 3000 ms, whichever comes first.
            while (recording && (System.currentTimeMillis() - startTime) < durationMs) {
                // Fires onDetectStart exactly once after 2500 ms; zeroing calibrateMs marks it done.
                if (calibrateMs != 0 && (System.currentTimeMillis() - startTime) >= calibrateMs) {
                    calibrateMs = 0;
                    ThreadUtils.runOnMainThread(this::notifyStart);
                }
                recorder.read(buffer, 0, bufferSize);
                double lastLevel = computeDb(buffer);
                // Incremental mean: with average 40 after 2 reads and a new reading of 46, (40*2 +
                // 46) / 3 = 42.
                average = (average * count + lastLevel) / ++count;
                // Posted asynchronously, so the main thread reads average when the task runs,
                // which may be after later updates.
                ThreadUtils.runOnMainThread(this::notifyLevel);
            }

            recorder.stop();
            recorder.release();

            if (listener != null) {
                ThreadUtils.runOnMainThread(this::notifyEnd);
            }
            // Lets the outer start create a fresh thread, since a finished Thread cannot be
            // restarted.
            samplingThread = null;
        }

        @Override
        public void start() {
            // Starts only once; later calls on this thread are skipped.
            if (getState() == Thread.State.NEW) {
                super.start();
            }
        }
    }

    public interface LevelListener {
        void onDetectStart();

        void onAverage(double average);

        void onLevel(double level);
    }

}
