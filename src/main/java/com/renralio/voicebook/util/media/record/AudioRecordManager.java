/*
 * Wraps the shared audio2.AudioRecorder so its calls run on the main thread. start() keeps a weak
 * context reference and hands this instance's 16000 Hz mono config and a listener to the recorder.
 * startRecord and stopRecord then post the matching recorder calls to the main looper.
 * postStartRecord does nothing until start() has stored a context that is still alive.
 */
package com.renralio.voicebook.util.media.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;

import recording.RecordListener;
import audio2.AudioRecorder;

/**
 * @description: 录音控制器
 */
public class AudioRecordManager {
    public Handler handler;
    public AudioRecordConfig config;
    private static final String TEST_NAME = "test";
    public WeakReference<Context> contextRef;

    static {
        // 拼接默认 PCM 目录路径，结果未被保存
        String defaultPcmRecorderDir = Environment.getExternalStorageDirectory().getPath() + File.separator + TEST_NAME;
    }

    {
        // Bound to the main looper, so posted recorder calls run on the UI thread whichever thread
        // calls startRecord or stopRecord.
        handler = new Handler(Looper.getMainLooper());
        config = new AudioRecordConfig.Builder()
                .setAudioSampleRate2(16000)
                .setBufferSizeInBytes2(1280)
                .setAudioChannel2(AudioFormat.CHANNEL_IN_MONO)
                .build();
    }

    /**
     * 初始化录音管理器
     */
    public AudioRecordManager start(Context context,RecordListener p_resultListener) {
        this.contextRef = new WeakReference<>(context);

        AudioRecorder.getInstance().setup(config,p_resultListener);
        return this;
    }

    public final void postStartRecord(int sessionId) {
        if (handler != null && getContext() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AudioRecorder.getInstance().startRecord();
                }
            });
        }
    }

    public synchronized void startRecord(final int sessionId) {
        // Puts the source back to voice recognition on every start, before the start is posted.
        this.config.setAudioInput(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        postStartRecord(sessionId);
    }


    public void stopRecord() {
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AudioRecorder.getInstance().stopRecord();
                }
            });

        }
    }

    public Context getContext() {
        // Returns null both when start() was never called and when the context has been garbage
        // collected.
        return contextRef == null ? null : contextRef.get() == null ? null : contextRef.get();
    }
}
