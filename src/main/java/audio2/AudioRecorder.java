package audio2;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.media.record.AudioRecordConfig;

import accessibility.AccessibilityCallback;
import accessibility.AccessibilityCallbackDefaults;
import recording.RecordListener;

/**
 * This is a singleton recorder started by direct calls or by an accessibility intent. The state is
 * 0 after setup, 1 when stopped or paused, and 2 while recording. The record loop runs only while
 * the state is 2.
 */
public class AudioRecorder implements AccessibilityCallback {
    public Handler handler = new Handler(Looper.getMainLooper());
    public AudioRecordConfig config;
    /*数据回调*/
    public RecordListener callback;
    /*0=未开始，1=录音暂停 2=録音中*/
    public int state = 0;
    public RecordThread recordThread;

    public AudioRecorder() {
    }


    public static AudioRecorder getInstance() {
        return AudioRecorder.InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static final AudioRecorder instance = new AudioRecorder();

        public static AudioRecorder get() {
            return instance;
        }
    }

    private static void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    public void startRecord() {
        startRecording();
    }

    public void stopRecord() {
        stopRecording();
    }

    public class RecordThread extends Thread {
        public com.renralio.voicebook.util.media.record.AudioRecorder recorder;
        public AudioRecord audioRecord;


        public RecordThread() {
            recorder = new com.renralio.voicebook.util.media.record.AudioRecorder();
            // The config is read once here, so setup must supply it before startRecording.
            recorder.init(getConfig());
            audioRecord = recorder.getRecord();
        }

        @Override
        public void run() {
            super.run();
            try {
                state = 2;
                dispatchState(state);
                audioRecord.startRecording();
                int readSize = recorder.getBufferSizeInBytes();
                byte[] readData = new byte[readSize];
                // The loop ends as soon as another thread moves the state away from 2. Both
                // stopRecording and pauseRecording do this, so a pause ends this thread and a
                // later startRecording creates a new one.
                while (2 == state) {
                    int read = audioRecord.read(readData, 0, readSize);
                    dispatchData(readData, read, readSize);
                }
                recorder.stop();
                recorder.release();
                if (callback != null) {
                    callback.stop();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(-1, "录音失败");
                }
            } finally {
                // State 1 is dispatched only if nothing has set it yet, because stopRecording and
                // pauseRecording already dispatch it themselves.
                if (callback != null && state != 1) {
                    dispatchState(1);
                }
                state = 1;
            }

        }
    }

    public boolean handleIntent(AccessibilityService service, Intent intent, int flags, int startId) {
        if (intent == null) return false;
        if (!InputValidator.isBlank(intent.getAction())) {
            if ("accessibility_audio_type_action".equals(intent.getAction())) {
                Bundle resultBundle = intent.getExtras();
                if (resultBundle != null) {
                    int actionMission = resultBundle.getInt("action_mission", 0);
                    // Only action_mission 1 starts recording. Other values, a missing action or
                    // missing extras are ignored, and the method always returns false.
                    if (actionMission == 1) {
                        startRecording();
                    }
                }
            }
        }
        return false;
    }

    public synchronized AudioRecordConfig getConfig() {
        return config;
    }

    public final void startRecording() {
        // This guard prevents a second record thread from starting while one is recording.
        if (2 == state) {
            return;
        } else {
            state = 2;
        }
        recordThread = new RecordThread();
        recordThread.start();
        dispatchState(state);
    }

    public final void stopRecording() {
        state = 1;
        dispatchState(state);
    }

    public void pauseRecording() {
        if (2 == state) {
            state = 1;
            dispatchState(state);
        }
    }

    public void setup(AudioRecordConfig cf, RecordListener call) {
        config = cf;
        callback = call;
        // Setting the state to 0 also ends a running record loop, because that loop only continues
        // while the state is 2.
        state = 0;
    }

    @Override
    public void onStart() {
        AccessibilityCallbackDefaults.onStart(this);
    }

    @Override
    public void onStop() {
        AccessibilityCallbackDefaults.onStop(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityCallbackDefaults.onAccessibilityEvent(this, event);
    }


    public final void dispatchData(final byte[] data, final int offset, final int size) {
        // Data is delivered on the main looper. The callback is checked again inside the runnable
        // because setup may replace it before the post runs.
        if (handler != null && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onData(data, offset, size);
                    }
                }
            });
        }
    }

    /**
     * The parameter shadows the field, so the value posted is the one at call time, not whatever
     * the field holds when the runnable runs.
     */
    public final void dispatchState(final int state) {
        if (handler != null && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStateChanged(state);
                    }
                }
            });
        }

    }


}
